package com.bramerio.endlessmaze.scenes;

import org.andengine.entity.scene.Scene;

/**
 * The ILevelSelectedListener interface
 *
 */
public interface ILevelSelectedListener {
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	public void onLevelSelected(Scene pFromScene, int pDifficulty, int pLevel);
}
