// Stand-in for AndEngine: a digital on-screen control (the game makes none; nothing is drawn here).
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DigitalOnScreenControl extends BaseOnScreenControl {
	public DigitalOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
			final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates,
			final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		// Only sets the position; AndEngine also builds the base and knob.
		this.setPosition(pX, pY);
	}

	@Override
	public void refreshControlKnobPosition() {
	}
}
