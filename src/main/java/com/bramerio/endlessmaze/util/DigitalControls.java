/*
 * Provides an on-screen digital pad whose knob is redrawn with a zero offset on every refresh.
 * Construction is handed unchanged to the AndEngine digital control, which keeps all the touch and
 * listener handling.
 */
package com.bramerio.endlessmaze.util;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DigitalControls extends DigitalOnScreenControl {

  /**
   * Each argument is forwarded in the same order to the parent constructor, with nothing stored or
   * changed here.
   */
  public DigitalControls(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion,
      final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager,
      final BaseOnScreenControl.IOnScreenControlListener pOnScreenControlListener) {
    super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager,
        pOnScreenControlListener);
  }

  @Override
  public void refreshControlKnobPosition() {
    // Both axes are passed as zero, so any refresh places the knob at a zero offset from the base.
    this.onUpdateControlKnob(0, 0);
  }

}
