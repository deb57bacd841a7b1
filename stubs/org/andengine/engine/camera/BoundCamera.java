// Stand-in for AndEngine: a camera whose view can be kept inside bounds.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private boolean mBoundsEnabled = false;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		if (!this.mBoundsEnabled) {
			super.setCenter(pCenterX, pCenterY);
			return;
		}
		final float halfWidth = this.getWidth() * 0.5f;
		final float halfHeight = this.getHeight() * 0.5f;
		super.setCenter(Math.max(this.mBoundsXMin + halfWidth, Math.min(this.mBoundsXMax - halfWidth, pCenterX)),
				Math.max(this.mBoundsYMin + halfHeight, Math.min(this.mBoundsYMax - halfHeight, pCenterY)));
	}
}
