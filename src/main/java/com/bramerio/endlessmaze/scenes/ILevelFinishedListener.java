package com.bramerio.endlessmaze.scenes;

import org.andengine.entity.scene.Scene;

/**
 * The ILevelFinishedListener interface
 *
 */
public interface ILevelFinishedListener {
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	public void onLevelFinished(Scene pFromScene, MazeScene.MazeDataObj pData);
}
