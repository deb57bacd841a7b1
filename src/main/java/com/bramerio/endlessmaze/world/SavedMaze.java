package com.bramerio.endlessmaze.world;

/**
 * Container class for a maze that can be saved as savegame.
 */
public class SavedMaze {

    public long[] Maze;
    public int Width;
    public int Height;
    public int StartX;
    public int StartY;
    public int EndX;
    public int EndY;
    public int ActX;
    public int ActY;
    public float PlayerActX;
    public float PlayerActY;
    public long WalkedDistance;
    public long TimeElapsed;
}
