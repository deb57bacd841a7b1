// Stand-in for AndEngine: an item of a menu.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	public int getID();

	public void onSelected();

	public void onUnselected();
}
