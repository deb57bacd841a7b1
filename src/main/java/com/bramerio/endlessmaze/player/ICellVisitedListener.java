package com.bramerio.endlessmaze.player;

import com.bramerio.endlessmaze.world.IMazeCell;

public interface ICellVisitedListener
{
	/**
	 * Fired when the player enters another cell.
	 * 
	 * @param pOldCell
	 *            Old cell
	 * @param pNewCell
	 *            New cell
	 */
	public void onCellVisited(IMazeCell pOldCell, IMazeCell pNewCell);
}
