/*
 * Abstract base for a grid maze of width by height cells. Subclasses store the cells and implement
 * the per-cell queries and changes, while the int[] overloads here unpack {x, y} and forward to
 * them. The constructor runs the initMaze and setNeighbors hooks in that order, and on
 * OutOfMemoryError calls oomErrorHandling before rethrowing. The class also keeps a cursor,
 * actualCell, that the step methods move one cell at a time within the grid bounds. It also holds
 * the start and end cells and a finished flag.
 */
package com.bramerio.endlessmaze.world;

import java.util.Random;

/*
 * Interface defining an Maze and utils for building and working with Mazes.
 */
public abstract class IMaze {
	// ===========================================================
	// Fields
	// ===========================================================
	private int mWidth;
	private int mHeight;
	/**
	 * Cursor position as {x, y}, moved by the step methods and setStartCell.
	 */
	public int[] actualCell = new int[2];
	/**
	 * Replaced by setStartCell with a copy of the cursor, so later steps do not change it.
	 */
	public int[] startCell = new int[2];
	/**
	 * Written in place by setEndCell and compared against the cursor by isActualCellEndCell.
	 */
	public int[] endCell = new int[2];
	private boolean isFinished;

	// ===========================================================
	// Methods
	// ===========================================================
	public IMaze(int width, int height) throws OutOfMemoryError {
		mWidth = width;
		mHeight = height;
		isFinished = false;
		// These hooks run before any subclass field initializers, so implementations can't rely on
		// values those initializers set.
		try {
			initMaze();
			setNeighbors();
		} catch (OutOfMemoryError e) {
			// Gives the subclass a chance to react before the error is rethrown to the caller.
			oomErrorHandling();
			throw e;
		}
	}

	public void setFinished() {
		isFinished = true;
	}

	public boolean isFinished() {
		return isFinished;
	}

	protected abstract void initMaze();

	protected abstract void setNeighbors();

	protected abstract void oomErrorHandling();

	public boolean isDeadEnd(int[] cell) {
		return this.isDeadEnd(cell[0], cell[1]);
	}

	public abstract boolean isDeadEnd(int x, int y);

	public boolean isStartCell(int[] cell) {
		return this.isStartCell(cell[0], cell[1]);
	}

	public abstract boolean isStartCell(int x, int y);

	public boolean isEndCell(int[] cell) {
		return this.isEndCell(cell[0], cell[1]);
	}

	public abstract boolean isEndCell(int x, int y);

	public void setVisited(int[] cell) {
		this.setVisited(cell[0], cell[1]);
	}

	public abstract void setVisited(int x, int y);

	public boolean isVisited(int[] cell) {
		return this.isVisited(cell[0], cell[1]);
	}

	public abstract boolean isVisited(int x, int y);

	public int[] getRandomNeighbor(int[] cell, Random rand) {
		return this.getRandomNeighbor(cell[0], cell[1], rand);
	}

	public abstract int[] getRandomNeighbor(int x, int y, Random rand);

	public void breakWall(int[] cell1, int[] cell2) {
		this.breakWall(cell1[0], cell1[1], cell2[0], cell2[1]);
	}

	public abstract void breakWall(int x1, int y1, int x2, int y2);

	public IMazeCell getCell(int[] cell) {
		return this.getCell(cell[0], cell[1]);
	}

	public abstract IMazeCell getCell(int x, int y);

	public int getCellWalls(int[] cell) {
		return this.getCellWalls(cell[0], cell[1]);
	}

	public abstract int getCellWalls(int x, int y);

	public void setSolution(int[] cell, boolean isSolution) {
		this.setSolution(cell[0], cell[1], isSolution);
	}

	public abstract void setSolution(int x, int y, boolean isSolution);

	public boolean isSolution(int[] cell) {
		return this.isSolution(cell[0], cell[1]);
	}

	public abstract boolean isSolution(int x, int y);

	public abstract void setAllUnvisited();

	/**
	 * Looks up the cell at the cursor through the subclass's getCell.
	 */
	public IMazeCell getActualCell() { // IMaze merkt sich actualCell und gibt
										// die von Schritten zurück
		return getCell(actualCell[0], actualCell[1]);
	}

	public void setActualCell(IMazeCell pCell) {
		actualCell[0] = pCell.cellX;
		actualCell[1] = pCell.cellY;
	}

	public IMazeCell getNextXCell() {
		// Moves only when the step stays inside the grid, e.g. with width 5 and x at 4 the check 5
		// < 5 fails, so it returns null and the cursor stays put.
		if (actualCell[0] + 1 < mWidth) {
			actualCell[0]++;
			return getActualCell();
		} else {
			return null;
		}
	}

	public IMazeCell getNextYCell() {
		if (actualCell[1] + 1 < mHeight) {
			actualCell[1]++;
			return getActualCell();
		} else {
			return null;
		}
	}

	/**
	 * At x 0 the check -1 >= 0 fails, so it returns null without moving.
	 */
	public IMazeCell getPrevXCell() {
		if (actualCell[0] - 1 >= 0) {
			actualCell[0]--;
			return getActualCell();
		} else {
			return null;
		}
	}

	public IMazeCell getPrevYCell() {
		if (actualCell[1] - 1 >= 0) {
			actualCell[1]--;
			return getActualCell();
		} else {
			return null;
		}
	}

	/**
	 * Each has-method runs the same bounds check as its step method but never moves the cursor.
	 */
	public boolean hasNextXCell() {
		return (actualCell[0] + 1 < mWidth);
	}

	public boolean hasNextYCell() {
		return (actualCell[1] + 1 < mHeight);
	}

	public boolean hasPrevXCell() {
		return (actualCell[0] - 1 >= 0);
	}

	public boolean hasPrevYCell() {
		return (actualCell[1] - 1 >= 0);
	}

	public void setStartCell(int x, int y) {
		// Setting the start also moves the cursor there.
		actualCell[0] = x;
		actualCell[1] = y;
		// Cloning keeps startCell fixed while actualCell keeps moving.
		startCell = actualCell.clone();
	}

	public void setEndCell(int x, int y) {
		endCell[0] = x;
		endCell[1] = y;
	}

	public boolean isActualCellEndCell() {
		// True only when both coordinates match the end cell.
		return ((actualCell[0] == endCell[0]) && (actualCell[1] == endCell[1]));
	}

	public IMazeCell getStart() {
		return getCell(startCell[0], startCell[1]);
	}

	public IMazeCell getEnd() {
		return getCell(endCell[0], endCell[1]);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
