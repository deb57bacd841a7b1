// Stand-in for AndEngine: an area of the scene that can be touched.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	/** @return whether the point, in scene coordinates, is inside the area. */
	public boolean contains(float pX, float pY);

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
