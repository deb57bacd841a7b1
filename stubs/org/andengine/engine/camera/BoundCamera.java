// Stand-in for AndEngine: a camera whose view can be kept inside bounds (nothing is drawn here).
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
	}
}
