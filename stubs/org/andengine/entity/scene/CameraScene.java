// Stand-in for AndEngine: a scene laid out in camera coordinates.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

public class CameraScene extends Scene {
	public CameraScene(final Camera pCamera) {
	}

	public void setCamera(final Camera pCamera) {
	}
}
