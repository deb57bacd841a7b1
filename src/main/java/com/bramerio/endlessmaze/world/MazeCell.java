/*
 * Creates a grid cell at the given coordinates with all four walls standing; NORTH, WEST, SOUTH
 * and EAST index the hasWall array.
 */
package com.bramerio.endlessmaze.world;

public class MazeCell extends IMazeCell {
    public static final int NORTH = 0;
    public static final int WEST = 1;
    public static final int SOUTH = 2;
    public static final int EAST = 3;

    public MazeCell(int x, int y) {
        this.cellX = x;
        this.cellY = y;

        hasWall = new boolean[4];
        hasWall[NORTH] = true;
        hasWall[WEST] = true;
        hasWall[SOUTH] = true;
        hasWall[EAST] = true;
    }
}
