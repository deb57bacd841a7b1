package com.bramerio.endlessmaze.scenes;

/**
 * The IPauseSceneListener interface
 *
 */
public interface IPauseSceneListener {
	
	// ===========================================================
	// Methods
	// ===========================================================
	public void onPauseMenuAction(int pActionID);
}
