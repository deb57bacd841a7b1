package com.bramerio.endlessmaze.player;

public interface IPlayerWalkedListener
{
	/**
	 * Fired when the player walks. Only fired when player position actually
	 * changed.
	 * 
	 * @param pMovement
	 *            movement
	 */
	public void onPlayerWalked(float pMovement);
}
