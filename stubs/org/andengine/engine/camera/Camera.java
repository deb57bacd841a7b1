// Stand-in for AndEngine: the camera, a rectangle of the scene that can chase an entity (nothing is drawn here).
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;

public class Camera {
	private final float mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
	}

	public void onUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
	}
}
