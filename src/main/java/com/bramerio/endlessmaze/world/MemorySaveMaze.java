/*
 * Stores a grid maze as one bit set per row, with six bits per cell: four wall flags, a visited
 * flag and a solution flag, at offset x*6 within row y. initMaze first checks an estimate of free
 * heap, throwing OutOfMemoryError if it falls short, and then sets all four walls of every cell.
 * Passages are carved with setVisited, getRandomNeighbor and breakWall, which clears the matching
 * wall bit on both cells. setAllUnvisited then resets the visited flags so that isSolutionDeadEnd,
 * getRandomConnectedNeighbor and setSolution can reuse them while walking the carved passages.
 * dumpMaze flattens all rows into one long array, and getCellWalls maps a cell's walls to an
 * AssetManager constant.
 */
package com.bramerio.endlessmaze.world;

import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.util.MyBitSet;

import java.util.ArrayList;
import java.util.Random;

/**
 * Memory saving implementation of a maze. Internals are based on bit sets, one per maze row.
 */
public class MemorySaveMaze extends IMaze {

    /**
     * Bit k of cell x sits at index x*6+k of its row's bit set; for example, the visited flag of
     * cell x=3 is bit 3*6+4 = 22.
     */
    private static final int BITS_PER_CELL = 6;
    private static final int BIT_WALL_NORTH = 0;
    private static final int BIT_WALL_WEST = 1;
    private static final int BIT_WALL_SOUTH = 2;
    private static final int BIT_WALL_EAST = 3;
    private static final int BIT_VISITED = 4;
    private static final int BIT_SOLUTION = 5;

    /**
     * Scratch list shared by getRandomNeighbor and getRandomConnectedNeighbor and cleared at the
     * start of each call; the array returned is a fresh element, so it stays valid after the next
     * call.
     */
    private final ArrayList<int[]> mTempNeighbors = new ArrayList<int[]>();

    /**
     * Indexed by row y; set to null by oomErrorHandling.
     */
    private MyBitSet[] mWallsEtc;

    /**
     * Dumps the internal maze to a raw long array values.
     *
     * @return the long array representing the maze.
     */
    public long[] dumpMaze() {
        // Rows are appended in order from y = 0 upward, each contributing the words from its
        // toLongArray, so a reader must split the dump by the same per-row word count.
        ArrayList<Long> words = new ArrayList<Long>();
        for (int i = 0; i < mWallsEtc.length; i++) {
            long[] row = mWallsEtc[i].toLongArray();

            for (int j = 0; j < row.length; j++) {
                words.add(row[j]);
            }
        }

        // Unboxes the collected words into the result in the same order.
        long[] result = new long[words.size()];
        int index = 0;
        for (Long next : words) {
            result[index++] = next;
        }

        return result;
    }


    /**
     * Calculates whether the free memory is expected to be enough to initialize the maze.
     *
     * @param pWidth  width of the maze.
     * @param pHeight height of the maze.
     * @return true if initialization is expected to be successful otherwise false.
     */
    public static boolean isMemorySaveExpected(int pWidth, int pHeight) {
        Runtime rt = Runtime.getRuntime();
        // The budget is 90 % of the heap that is free right now; with 100,000,000 bytes free it is
        // 90,000,000.
        long reserveMem = rt.freeMemory() - rt.freeMemory() / 10; // Always 10 % Reserve
        // Estimated bytes: 12 per row, 12 for the row array, six bits per cell rounded down to
        // bytes, and 200 extra; a 100 by 100 maze gives 1200 + 12 + 7500 + 200 = 8912.
        long aprxMemUsedWallsEtc = pHeight * 12 + 12 + pWidth * BITS_PER_CELL * pHeight / 8 + 200;
        return aprxMemUsedWallsEtc <= reserveMem;
    }

    public MemorySaveMaze(int width, int height) throws OutOfMemoryError {
        super(width, height);
    }

    @Override
    protected void oomErrorHandling() {
        mWallsEtc = null;
    }

    @Override
    protected void initMaze() {
        // Refuses to allocate when the estimate exceeds the budget, raising the same error type a
        // real allocation failure would.
        if (!MemorySaveMaze.isMemorySaveExpected(getWidth(), getHeight())) {
            throw new OutOfMemoryError();
        }

        mWallsEtc = new MyBitSet[getHeight()];

        int width = getWidth();
        int height = getHeight();
        // Only the four wall bits of each cell are set explicitly, so every cell starts fully
        // enclosed.
        int rowBits = width * BITS_PER_CELL;
        for (int y = 0; y < height; y++) {
            mWallsEtc[y] = new MyBitSet(rowBits);
            for (int x = 0; x < width; x++) {
                mWallsEtc[y].set(x * BITS_PER_CELL + BIT_WALL_NORTH);
                mWallsEtc[y].set(x * BITS_PER_CELL + BIT_WALL_WEST);
                mWallsEtc[y].set(x * BITS_PER_CELL + BIT_WALL_SOUTH);
                mWallsEtc[y].set(x * BITS_PER_CELL + BIT_WALL_EAST);
            }
        }
    }

    @Override
    protected void setNeighbors() {
        // not implemented
    }

    @Override
    public boolean isDeadEnd(int x, int y) {
        // Walls are ignored; out-of-grid sides count as blocked, so corner (0,0) is a dead end
        // once (1,0) and (0,1) are visited.
        return (x <= 0 || isVisited(x - 1, y))
                && (x + 1 >= getWidth() || isVisited(x + 1, y))
                && (y <= 0 || isVisited(x, y - 1))
                && (y + 1 >= getHeight() || isVisited(x, y + 1));
    }

    @Override
    public boolean isStartCell(int x, int y) {
        // Compares against the startCell coordinates held by the base class.
        return startCell[0] == x && startCell[1] == y;
    }

    @Override
    public boolean isEndCell(int x, int y) {
        return endCell[0] == x && endCell[1] == y;
    }

    @Override
    public void setVisited(int x, int y) {
        mWallsEtc[y].set(x * BITS_PER_CELL + BIT_VISITED);
    }

    @Override
    public boolean isVisited(int x, int y) {
        return mWallsEtc[y].get(x * BITS_PER_CELL + BIT_VISITED);
    }

    @Override
    public int[] getRandomNeighbor(int x, int y, Random r) {
        // A candidate must lie inside the grid and be unvisited; walls are not consulted, since
        // carving decides which walls to break.
        boolean hasNorth = (y - 1 >= 0 && !isVisited(x, y - 1));
        boolean hasWest = (x - 1 >= 0 && !isVisited(x - 1, y));
        boolean hasSouth = (y + 1 < getHeight() && !isVisited(x, y + 1));
        boolean hasEast = (x + 1 < getWidth() && !isVisited(x + 1, y));

        mTempNeighbors.clear();

        // The east, north, south, west order fixes which cell each random index selects, so a
        // given Random sequence reproduces the same maze only while this order is kept.
        if (hasEast) {
            mTempNeighbors.add(new int[]{x + 1, y});
        }
        if (hasNorth) {
            mTempNeighbors.add(new int[]{x, y - 1});
        }
        if (hasSouth) {
            mTempNeighbors.add(new int[]{x, y + 1});
        }
        if (hasWest) {
            mTempNeighbors.add(new int[]{x - 1, y});
        }

        // With no candidates the list is empty and nextInt(0) throws IllegalArgumentException, so
        // callers must first make sure isDeadEnd is false.
        return mTempNeighbors.get(r.nextInt(mTempNeighbors.size()));
    }

    @Override
    public void breakWall(int x1, int y1, int x2, int y2) {
        // The cells must be adjacent; both facing walls are cleared so either cell reports the
        // passage. For (2,5) to (3,5), x1 < x2, so cell 1 loses its east wall and cell 2 its west
        // wall.
        mWallsEtc[y1].set(x1 * BITS_PER_CELL + getWallCell1(x1, y1, x2, y2), false);
        mWallsEtc[y2].set(x2 * BITS_PER_CELL + getWallCell2(x1, y1, x2, y2), false);
    }

    private int getWallCell1(int x1, int y1, int x2, int y2) {
        // Falls through to south whenever x1 == x2 and y1 <= y2, including the case of identical
        // cells.
        return (x1 > x2) ? BIT_WALL_WEST : (x1 < x2) ? BIT_WALL_EAST : (y1 > y2) ? BIT_WALL_NORTH : BIT_WALL_SOUTH;
    }

    private int getWallCell2(int x1, int y1, int x2, int y2) {
        // Mirror of getWallCell1: returns the side of cell 2 that faces cell 1.
        return (x1 > x2) ? BIT_WALL_EAST : (x1 < x2) ? BIT_WALL_WEST : (y1 > y2) ? BIT_WALL_SOUTH : BIT_WALL_NORTH;
    }

    /**
     * xy holds {x, y}, matching the column and row order used elsewhere.
     */
    public boolean hasNorthWall(int[] xy) {
        return mWallsEtc[xy[1]].get(xy[0] * BITS_PER_CELL + BIT_WALL_NORTH);
    }

    public boolean hasWestWall(int[] xy) {
        return mWallsEtc[xy[1]].get(xy[0] * BITS_PER_CELL + BIT_WALL_WEST);
    }

    public boolean hasSouthWall(int[] xy) {
        return mWallsEtc[xy[1]].get(xy[0] * BITS_PER_CELL + BIT_WALL_SOUTH);
    }

    public boolean hasEastWall(int[] xy) {
        return mWallsEtc[xy[1]].get(xy[0] * BITS_PER_CELL + BIT_WALL_EAST);
    }

    @Override
    public void setSolution(int x, int y, boolean isSolution) {
        mWallsEtc[y].set(x * BITS_PER_CELL + BIT_SOLUTION, isSolution);
    }

    @Override
    public boolean isSolution(int x, int y) {
        return mWallsEtc[y].get(x * BITS_PER_CELL + BIT_SOLUTION);
    }

    /**
     * Walks every cell and counts those whose solution bit is set.
     */
    public int getSolutionCellCount() {
        int count = 0;
        for (int y = 0, width = getWidth(), height = getHeight(); y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (mWallsEtc[y].get(x * BITS_PER_CELL + BIT_SOLUTION)) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isSolutionDeadEnd(int[] xy) {
        // A side is open when it lies inside the grid, this cell has no wall there, and the
        // neighbor is unvisited; reading only this cell's walls is enough because breakWall clears
        // both sides.
        boolean hasNorth = (xy[1] - 1 >= 0 && !hasNorthWall(xy) && !isVisited(xy[0], xy[1] - 1));
        boolean hasWest = (xy[0] - 1 >= 0 && !hasWestWall(xy) && !isVisited(xy[0] - 1, xy[1]));
        boolean hasSouth = (xy[1] + 1 < getHeight() && !hasSouthWall(xy) && !isVisited(xy[0], xy[1] + 1));
        boolean hasEast = (xy[0] + 1 < getWidth() && !hasEastWall(xy) && !isVisited(xy[0] + 1, xy[1]));

        // True when no open, unvisited neighbor remains.
        return !(hasNorth || hasWest || hasSouth || hasEast);
    }

    public int[] getRandomConnectedNeighbor(int[] xy, Random r) {
        // Uses the same candidates as isSolutionDeadEnd; call only when that returns false, or
        // nextInt(0) throws.
        boolean hasNorth = (xy[1] - 1 >= 0 && !hasNorthWall(xy) && !isVisited(xy[0], xy[1] - 1));
        boolean hasWest = (xy[0] - 1 >= 0 && !hasWestWall(xy) && !isVisited(xy[0] - 1, xy[1]));
        boolean hasSouth = (xy[1] + 1 < getHeight() && !hasSouthWall(xy) && !isVisited(xy[0], xy[1] + 1));
        boolean hasEast = (xy[0] + 1 < getWidth() && !hasEastWall(xy) && !isVisited(xy[0] + 1, xy[1]));

        mTempNeighbors.clear();

        if (hasEast) {
            mTempNeighbors.add(new int[]{xy[0] + 1, xy[1]});
        }
        if (hasNorth) {
            mTempNeighbors.add(new int[]{xy[0], xy[1] - 1});
        }
        if (hasSouth) {
            mTempNeighbors.add(new int[]{xy[0], xy[1] + 1});
        }
        if (hasWest) {
            mTempNeighbors.add(new int[]{xy[0] - 1, xy[1]});
        }

        return mTempNeighbors.get(r.nextInt(mTempNeighbors.size()));
    }

    @Override
    public void setAllUnvisited() {
        // Clears only the visited bits; walls and solution flags are kept, so the solution walk
        // can reuse the visited flag.
        for (int y = 0, width = getWidth(), height = getHeight(); y < height; y++) {
            for (int x = 0; x < width; x++) {
                mWallsEtc[y].set(x * BITS_PER_CELL + BIT_VISITED, false);
            }
        }
    }

    @Override
    public IMazeCell getCell(int x, int y) {
        // Builds a new cell from copied booleans, so later changes to the returned object do not
        // alter the maze.
        IMazeCell cell = new MazeCell(x, y);
        cell.isEndCell = isEndCell(x, y);
        cell.isStartCell = isStartCell(x, y);
        cell.hasWall[MazeCell.NORTH] = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_NORTH);
        cell.hasWall[MazeCell.WEST] = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_WEST);
        cell.hasWall[MazeCell.SOUTH] = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_SOUTH);
        cell.hasWall[MazeCell.EAST] = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_EAST);
        return cell;
    }

    @Override
    public int getCellWalls(int x, int y) {
        // The sixteen branches below cover every combination of the four wall flags, so one always
        // overwrites this initial value. Constant suffixes list the walls that are present, for
        // example CELL_SW for south and west.
        int walls = AssetManager.CELL_LEER; // All Walls
        boolean hasNorth = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_NORTH);
        boolean hasWest = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_WEST);
        boolean hasSouth = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_SOUTH);
        boolean hasEast = mWallsEtc[y].get(x * BITS_PER_CELL + BIT_WALL_EAST);

        if (hasNorth && hasSouth && hasEast && hasWest) {
            walls = AssetManager.CELL_LEER;
        } else if (!hasNorth && !hasSouth && !hasWest && !hasEast) {
            walls = AssetManager.CELL_NOWALL;
        } else if (!hasNorth && !hasSouth && !hasWest && hasEast) {
            walls = AssetManager.CELL_E;
        } else if (!hasNorth && !hasSouth && hasWest && hasEast) {
            walls = AssetManager.CELL_WE;
        } else if (!hasNorth && hasSouth && hasWest && hasEast) {
            walls = AssetManager.CELL_SWE;
        } else if (hasNorth && hasSouth && hasWest && !hasEast) {
            walls = AssetManager.CELL_NSW;
        } else if (hasNorth && hasSouth && !hasWest && hasEast) {
            walls = AssetManager.CELL_NSE;
        } else if (hasNorth && !hasSouth && hasWest && hasEast) {
            walls = AssetManager.CELL_NWE;
        } else if (hasNorth && hasSouth && !hasWest && !hasEast) {
            walls = AssetManager.CELL_NS;
        } else if (hasNorth && !hasSouth && !hasWest && hasEast) {
            walls = AssetManager.CELL_NE;
        } else if (!hasNorth && !hasSouth && hasWest && !hasEast) {
            walls = AssetManager.CELL_W;
        } else if (!hasNorth && hasSouth && !hasWest && !hasEast) {
            walls = AssetManager.CELL_S;
        } else if (hasNorth && !hasSouth && !hasWest && !hasEast) {
            walls = AssetManager.CELL_N;
        } else if (!hasNorth && hasSouth && !hasWest && hasEast) {
            walls = AssetManager.CELL_SE;
        } else if (!hasNorth && hasSouth && hasWest && !hasEast) {
            walls = AssetManager.CELL_SW;
        } else if (hasNorth && !hasSouth && hasWest && !hasEast) {
            walls = AssetManager.CELL_NW;
        }
        return walls;
    }
}
