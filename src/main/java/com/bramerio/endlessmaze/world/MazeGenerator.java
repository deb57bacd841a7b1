/*
 * Builds a random maze in two depth-first passes that share one stack of {x, y} cells. The first
 * pass carves passages from a random interior cell until every cell has been visited. The second
 * pass clears the visited flags and walks the connected cells from the start cell to the end cell,
 * marking solution cells and unmarking them when it backtracks. The shared RAND drives every
 * choice, and an optional listener receives progress tagged with a phase code.
 */
package com.bramerio.endlessmaze.world;

import com.bramerio.endlessmaze.util.IProgressListener;

import java.util.Random;
import java.util.Stack;

public class MazeGenerator {

    /**
     * Index positions within an int[] cell pair.
     */
    public static final int CELL_X = 0;
    public static final int CELL_Y = 1;

    /**
     * Phase codes passed as the listener's second argument.
     */
    public static final int PROGRESS_GEN = 0;
    public static final int PROGRESS_SOL = 1;

    /**
     * Shared by all calls, so assigning a seeded Random makes generation repeatable.
     */
    public static Random RAND = new Random();

    public static IMaze generateIMaze(final int pWidth, final int pHeight)
            throws OutOfMemoryError {
        return generateIMaze(pWidth, pHeight, null);
    }

    public static IMaze generateIMaze(final int pWidth, final int pHeight,
                                      final IProgressListener<Integer> pListener)
                                                throws OutOfMemoryError {
        final int mazeWidth = pWidth;
        final int mazeHeight = pHeight;
        // One percent of the cell count, e.g. 50x40 gives 2000 / 100 = 20; under 100 cells it is
        // 0, so above100 selects a path that avoids modulo by zero.
        final int onePercent = pWidth * pHeight / 100;
        final boolean above100 = onePercent > 0;
        final boolean listenerAttached = pListener != null;

        if (listenerAttached) pListener.progressChanged(0, PROGRESS_GEN);

        final Stack<int[]> dstack = new Stack<int[]>();
        final MemorySaveMaze maze;
        try {
            maze = new MemorySaveMaze(mazeWidth, mazeHeight);
        } catch (OutOfMemoryError e) {
            throw e;
        }

        // A value of 5..9 puts the end on the right column at a random row, and 0..4 puts it on
        // the bottom row at a random column.
        final int rowOrCol = RAND.nextInt(10);
        final int endX = rowOrCol > 4 ? mazeWidth - 1 : RAND.nextInt(mazeWidth);
        final int endY = rowOrCol > 4 ? RAND.nextInt(mazeHeight) : mazeHeight - 1;
        // The start lies in the top row within the first third of columns, and Random.nextInt
        // throws if the width is below 3.
        final int startX = RAND.nextInt(mazeWidth / 3);

        maze.setEndCell(endX, endY);
        maze.setStartCell(startX, 0);

        final int maxCells = mazeWidth * mazeHeight;
        int cellsVisited;

        // Recursive-Backtracking Maze Generation
        int[] c;
        int[] nextC;

        // get a random cell outside the start/end columns and the start/end rows
        int rX = startX;
        // Retries until the seed column differs from both the start and end columns, and the seed
        // row below does the same for row 0 and the end row.
        while(rX == startX || rX == endX) {
            rX = RAND.nextInt(mazeWidth);
        }

        int rY = 0;
        while(rY == 0 || rY == endY) {
            rY = RAND.nextInt(mazeHeight);
        }

        c = new int[] {rX, rY};
        maze.setVisited(c);
        cellsVisited = 1;

        if (listenerAttached) pListener.progressChanged(0, PROGRESS_GEN);

        //fill maze with defined maze size
        nextC = maze.getRandomNeighbor(c, RAND);
        maze.setVisited(nextC);
        cellsVisited++;
        maze.breakWall(c, nextC);
        dstack.push(c);
        c = nextC;

        while (cellsVisited < maxCells) {
            // Start and end cells are never carved onward from, so the carve only enters them and
            // then backtracks.
            if (maze.isDeadEnd(c) || maze.isEndCell(c) || maze.isStartCell(c)) {
                try {
                    c = dstack.pop();
                } catch (OutOfMemoryError e) {
                    dstack.clear();
                    throw e;
                }
            } else {
                try {
                    nextC = maze.getRandomNeighbor(c, RAND);
                    maze.setVisited(nextC);
                    cellsVisited++;
                    maze.breakWall(c, nextC);
                    dstack.push(c);
                    if (listenerAttached) {
                        // With 2000 cells, reports fire at 20, 40, … visited, giving 1..100.
                        if (above100 && cellsVisited % onePercent == 0) {
                            pListener.progressChanged(cellsVisited / onePercent, PROGRESS_GEN);
                        } else if (!above100) {
                            // For small mazes each step reports a direct ratio, e.g. 30 of 60
                            // cells gives 50.
                            pListener.progressChanged((int)(((double)cellsVisited / maxCells) * 100), PROGRESS_GEN);
                        }
                    }
                    c = nextC;
                } catch (OutOfMemoryError e) {
                    dstack.clear();
                    throw e;
                }
            }
        }
        dstack.clear();

        //search valid solution path
        maze.setAllUnvisited();
        c = new int[] {startX, 0};
        maze.setVisited(c);
        maze.setSolution(c, true);
        cellsVisited = 1;

        if (listenerAttached) pListener.progressChanged(cellsVisited, PROGRESS_SOL);

        nextC = maze.getRandomConnectedNeighbor(c, RAND);
        maze.setVisited(nextC);
        maze.setSolution(nextC, true);
        cellsVisited++;
        dstack.push(c);
        c = nextC;

        try {
            while(!maze.isEndCell(c)) {
                // Stepping back clears the solution flag, so only the final path stays marked.
                if (maze.isSolutionDeadEnd(c)) {
                    // leave the dead end and step back to the previous cell
                    nextC = dstack.pop();
                    maze.setSolution(c, false);
                    c = nextC;
                } else {
                    nextC = maze.getRandomConnectedNeighbor(c, RAND);
                    maze.setVisited(nextC);
                    maze.setSolution(nextC, true);
                    cellsVisited++;
                    dstack.push(c);
                    c = nextC;
                }
                // Stops after more forward steps than there are cells.
                if (cellsVisited > maxCells) break;
            }
        } catch (OutOfMemoryError e) {
            dstack.clear();
            throw e;
        }

        maze.setFinished();
        // Clears the search marks, so the returned maze has no cells flagged as visited.
        maze.setAllUnvisited();

        return maze;
    }
}
