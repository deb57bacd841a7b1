/*
 * Callback that objects implement to be told when player data has changed.
 */
package com.bramerio.endlessmaze.world;

// ===========================================================
// Event relevant Classes
// ===========================================================
public interface IPlayerDataChangedListener {
	public void onPlayerDataChanged();
}
