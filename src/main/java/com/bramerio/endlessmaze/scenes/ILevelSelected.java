/*
 * Declares the contract for an object that level-selection listeners can subscribe to and
 * unsubscribe from; implementers hold the registered listeners.
 */
package com.bramerio.endlessmaze.scenes;

/**
 * The ILevelSelected interface
 *
 */
public interface ILevelSelected {
	
	// ===========================================================
	// Methods
	// ===========================================================		
	
	public void registerLevelSelectedListener(final ILevelSelectedListener pListener);
	
	public void unregisterLevelSelectedListener(final ILevelSelectedListener pListener);

}
