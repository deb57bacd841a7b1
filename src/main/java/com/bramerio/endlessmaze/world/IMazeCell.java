package com.bramerio.endlessmaze.world;

/*
 * Interface defining an Cell in an Maze.
 */
public abstract class IMazeCell {
	// ===========================================================
	// Fields
	// ===========================================================
	public int cellX, cellY;
	public boolean[] hasWall;
	public boolean isVisited;
	public boolean isStartCell;
	public boolean isEndCell;

	// ===========================================================
	// Methods
	// ===========================================================

	public void setAt(int pX, int pY) {
		// Moving a cell changes its equals and hashCode, so do not move it while it sits in a hash
		// set or map.
		cellX = pX;
		cellY = pY;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean equals(Object c) {
		// Bedingungen für Gleichheit zwischen zwei IMazeCell-Objekten:
		// cellX muss gleich sein
		// cellY muss gleich sein
		if (c != null) {
			if (c instanceof IMazeCell) {
				// Only the coordinates count; walls and flags are ignored.
				return ((cellX == ((IMazeCell) c).cellX) && (cellY == ((IMazeCell) c).cellY));
			}
		}
		return false;
	}

	/**
	 * Cell (2,3) hashes to 65.
	 */
	@Override
	public int hashCode() {
		// equal cells stand at the same cellX and cellY
		return 31 * cellX + cellY;
	}
}
