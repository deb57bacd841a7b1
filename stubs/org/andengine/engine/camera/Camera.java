// Stand-in for AndEngine: the camera, a rectangle of the scene that can chase an entity.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

public class Camera {
	private final float mInitialCenterX, mInitialCenterY;
	private final float mWidth, mHeight;
	private float mCenterX, mCenterY;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = this.mInitialCenterX = pX + pWidth * 0.5f;
		this.mCenterY = this.mInitialCenterY = pY + pHeight * 0.5f;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}

	public void reset() {
		this.mCenterX = this.mInitialCenterX;
		this.mCenterY = this.mInitialCenterY;
	}
}
