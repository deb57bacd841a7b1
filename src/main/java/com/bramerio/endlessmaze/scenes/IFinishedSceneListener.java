package com.bramerio.endlessmaze.scenes;

/**
 * The IFinishedSceneListener interface
 *
 */
public interface IFinishedSceneListener {
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	public void onFinishedAction(int pActionID);
}
