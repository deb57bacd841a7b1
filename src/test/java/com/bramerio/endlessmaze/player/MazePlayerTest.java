/*
 * Puts a MazePlayer in the centre cell of a seeded 3 by 3 maze and pushes it in each direction for
 * 60 updates of 1/60 s, one second in all. maze.actualCell then shows whether the player stayed in
 * the centre or moved one cell that way. Which case applies depends on the wall read from the same
 * maze before the move.
 */
package com.bramerio.endlessmaze.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.bramerio.endlessmaze.EndlessMazeActivity;
import com.bramerio.endlessmaze.GameDriver;
import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.world.MazeGenerator;
import com.bramerio.endlessmaze.world.MemorySaveMaze;

import java.util.Random;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MazePlayerTest {
	// N, W, S, E as in IMazeCell.hasWall
	private static final int[][] STEPS = { { 0, -1 }, { -1, 0 }, { 0, 1 }, { 1, 0 } };

	@After
	public void resetRandom() {
		// RAND is static, so a seeded generator would otherwise leak into later tests.
		MazeGenerator.RAND = new Random();
	}

	@Test
	public void wallsStopThePlayerAndOpenSidesLetItIntoTheNextCell() {
		GameDriver game = new GameDriver();
		EndlessMazeActivity activity = game.activity;
		AssetManager assets = game.assets();
		// seed 2: the centre cell is open to N and W, walled to S and E; seed 3: the other way round
		for (long seed = 2; seed <= 3; seed++) {
			for (int dir = 0; dir < 4; dir++) {
				// A fresh Random for each direction rebuilds the same maze for the seed, so all
				// four runs start from identical walls.
				MazeGenerator.RAND = new Random(seed);
				MemorySaveMaze maze = (MemorySaveMaze) MazeGenerator.generateIMaze(3, 3);
				maze.setStartCell(1, 1);
				boolean wall = maze.getCell(1, 1).hasWall[dir];
				MazePlayer player = new MazePlayer(assets, maze, new TiledTextureRegion(116, 160, 4, 4),
						activity.getVertexBufferObjectManager());
				float x = player.getX(), y = player.getY();
				player.setSpeed(STEPS[dir][0], STEPS[dir][1]);
				for (int i = 0; i < 60; i++) {
					player.onUpdate(1 / 60f);
				}
				String where = "seed " + seed + " direction " + dir;
				if (wall) {
					assertArrayEquals(where, new int[] { 1, 1 }, maze.actualCell);
					// A walled player may still move inside its cell, but the x and y distances
					// added together must stay under 128.
					assertTrue(where, Math.abs(player.getX() - x) + Math.abs(player.getY() - y) < 128);
				} else {
					assertArrayEquals(where, new int[] { 1 + STEPS[dir][0], 1 + STEPS[dir][1] }, maze.actualCell);
				}
			}
		}
	}
}
