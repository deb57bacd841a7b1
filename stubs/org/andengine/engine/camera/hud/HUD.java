// Stand-in for AndEngine: a heads-up display, a scene drawn over the camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		super(null);
		this.setBackgroundEnabled(false);
	}
}
