// Stand-in for AndEngine: a scene's background colour.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	public Background(final Color pColor) {
	}

	public void setColor(final Color pColor) {
	}
}
