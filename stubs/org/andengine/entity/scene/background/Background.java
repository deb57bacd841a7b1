// Stand-in for AndEngine: a scene's background colour.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private Color mColor;

	public Background(final Color pColor) {
		this.mColor = pColor;
	}

	public void setColor(final Color pColor) {
		this.mColor = pColor;
	}
}
