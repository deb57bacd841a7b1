// Stand-in for AndEngine: an on-screen control (the game makes none; nothing is drawn here).
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.hud.HUD;

public abstract class BaseOnScreenControl extends HUD {
	public abstract void refreshControlKnobPosition();

	/**
	 * Empty here; AndEngine moves the knob.
	 */
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
	}

	public static interface IOnScreenControlListener {
	}
}
