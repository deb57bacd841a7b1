/*
 * Checks mazes from MazeGenerator.generateIMaze on three sizes with fixed seeds. Every cell must
 * be reachable from the start by a breadth-first walk through open sides. The solution cells must
 * form one unforked path from start to end whose length is getSolutionCellCount. Walls must agree
 * from both neighbours and the border must be closed. getCellWalls must give a distinct code for
 * each of the 16 wall sets. Cells are {x, y} arrays, and STEPS and open() share the N, W, S, E
 * direction order.
 */
package com.bramerio.endlessmaze.world;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class MazeGeneratorTest {
	/**
	 * Width by height; the sizes include a square, a tall and a wide, narrow maze.
	 */
	private static final int[][] SIZES = { { 11, 14 }, { 8, 8 }, { 20, 5 } };
	// N, W, S, E steps, in the order of IMazeCell.hasWall
	private static final int[][] STEPS = { { 0, -1 }, { -1, 0 }, { 0, 1 }, { 1, 0 } };
	// code of getCellWalls by wall set, bits N=8 W=4 S=2 E=1 (AssetManager.CELL_* names)
	private static final int[] CODES = { 0xA, 0xB, 0xE, 0xF, 0x9, 0x4, 0xD, 0x8,
			0x6, 0x7, 0x2, 0x3, 0x5, 0x0, 0x1, 0xC };

	@After
	public void resetRandom() {
		// RAND is static; the seeded generator must not reach other tests.
		MazeGenerator.RAND = new Random();
	}

	private static MemorySaveMaze generate(long pSeed, int[] pSize) {
		// Seeding the shared generator makes each maze repeatable.
		MazeGenerator.RAND = new Random(pSeed);
		return (MemorySaveMaze) MazeGenerator.generateIMaze(pSize[0], pSize[1]);
	}

	private static boolean open(MemorySaveMaze pMaze, int[] pCell, int pDir) {
		switch (pDir) {
		case 0: return !pMaze.hasNorthWall(pCell);
		case 1: return !pMaze.hasWestWall(pCell);
		case 2: return !pMaze.hasSouthWall(pCell);
		default: return !pMaze.hasEastWall(pCell);
		}
	}

	private static int[] step(int[] pCell, int pDir) {
		return new int[] { pCell[0] + STEPS[pDir][0], pCell[1] + STEPS[pDir][1] };
	}

	@Test
	public void everyCellIsReachableFromTheStart() {
		for (int[] size : SIZES) {
			// The seed depends on the size, e.g. 11 by 14 gives 11*31+14 = 355.
			MemorySaveMaze maze = generate(size[0] * 31 + size[1], size);
			Set<Integer> seen = new HashSet<Integer>();
			ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
			queue.add(maze.startCell.clone());
			// Cells are keyed as y*width+x, e.g. (3,2) in width 11 gives 25.
			seen.add(maze.startCell[1] * size[0] + maze.startCell[0]);
			while (!queue.isEmpty()) {
				int[] cell = queue.poll();
				for (int dir = 0; dir < 4; dir++) {
					int[] next = step(cell, dir);
					// seen.add is false for a visited cell, so each cell is queued at most once.
					if (open(maze, cell, dir) && seen.add(next[1] * size[0] + next[0])) {
						queue.add(next);
					}
				}
			}
			assertEquals(size[0] * size[1], seen.size());
		}
	}

	@Test
	public void solutionIsAPathFromStartToEnd() {
		for (int[] size : SIZES) {
			MemorySaveMaze maze = generate(size[0] * 7 + size[1], size);
			int[] cell = maze.startCell.clone();
			int[] previous = null;
			int length = 1;
			assertTrue(maze.isSolution(cell));
			while (!maze.isEndCell(cell)) {
				int[] next = null;
				for (int dir = 0; dir < 4; dir++) {
					int[] candidate = step(cell, dir);
					if (open(maze, cell, dir) && maze.isSolution(candidate)
							&& (previous == null || candidate[0] != previous[0] || candidate[1] != previous[1])) {
						assertTrue("the solution forks at " + cell[0] + "," + cell[1], next == null);
						next = candidate;
					}
				}
				assertTrue("the solution ends at " + cell[0] + "," + cell[1], next != null);
				previous = cell;
				cell = next;
				length++;
			}
			// length counts both the start and the end cell.
			assertEquals(maze.getSolutionCellCount(), length);
		}
	}

	@Test
	public void wallsAgreeOnBothSidesAndTheBorderIsClosed() {
		for (int[] size : SIZES) {
			MemorySaveMaze maze = generate(size[0] + size[1], size);
			for (int y = 0; y < size[1]; y++) {
				for (int x = 0; x < size[0]; x++) {
					int[] c = { x, y };
					if (x + 1 < size[0]) {
						assertEquals(maze.hasEastWall(c), maze.hasWestWall(new int[] { x + 1, y }));
					}
					if (y + 1 < size[1]) {
						assertEquals(maze.hasSouthWall(c), maze.hasNorthWall(new int[] { x, y + 1 }));
					}
					// Each of these four holds at once for an inner cell; on an edge it requires
					// the outer wall.
					assertTrue(x > 0 || maze.hasWestWall(c));
					assertTrue(x < size[0] - 1 || maze.hasEastWall(c));
					assertTrue(y > 0 || maze.hasNorthWall(c));
					assertTrue(y < size[1] - 1 || maze.hasSouthWall(c));
				}
			}
		}
	}

	@Test
	public void cellWallCodeNamesEachWallSet() {
		Set<Integer> codes = new HashSet<Integer>();
		for (int set = 0; set < 16; set++) {
			MemorySaveMaze maze = new MemorySaveMaze(3, 3);
			int[] center = { 1, 1 };
			// The walls follow the N, W, S, E order of hasWall, e.g. set 5 (0101) walls W and E
			// and opens N and S.
			boolean[] walls = { (set & 8) != 0, (set & 4) != 0, (set & 2) != 0, (set & 1) != 0 };
			for (int dir = 0; dir < 4; dir++) {
				if (!walls[dir]) {
					maze.breakWall(center, step(center, dir));
				}
			}
			assertArrayEquals(walls, maze.getCell(1, 1).hasWall);
			assertEquals("wall set " + set, CODES[set], maze.getCellWalls(1, 1));
			codes.add(maze.getCellWalls(1, 1));
		}
		// Sixteen distinct values show that no two wall sets share a code.
		assertEquals(16, codes.size());
	}
}
