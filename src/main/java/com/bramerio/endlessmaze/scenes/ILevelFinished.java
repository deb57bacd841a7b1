/*
 * Declares the contract for an object that level-finished listeners can subscribe to and
 * unsubscribe from, together with int codes for how a level ended (won, lost, save) and which
 * action follows.
 */
package com.bramerio.endlessmaze.scenes;

/**
 * The ILevelFinished interface
 *
 */
public interface ILevelFinished {
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	public static final int LEVEL_WON = 0;
	public static final int LEVEL_LOST = 1;
	public static final int LEVEL_SAVE = 2;
	
	/**
	 * The action codes reuse the values 0 and 1 of the outcome codes, so a bare int cannot show
	 * which set it belongs to.
	 */
	public static final int ACTION_GO_BACK = 0;
	public static final int ACTION_GO_NEXT = 1;
	
	// ===========================================================
	// Methods
	// ===========================================================		
	
	public void registerLevelFinishedListener(final ILevelFinishedListener pListener);
	
	public void unregisterLevelFinishedListener(final ILevelFinishedListener pListener);

}
