/*
 * Checks the demo limit on levels by driving the launched activity: a level past twenty is refused
 * with the buy message while level twenty loads, and finishing level twenty offers Buy instead of
 * a next level. Before a level starts, each test seeds the static maze generator, so the test can
 * compute the same maze and walk its shortest path.
 */
package com.bramerio.endlessmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bramerio.endlessmaze.scenes.MazeScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;
import com.bramerio.endlessmaze.world.LevelConstants;
import com.bramerio.endlessmaze.world.MazeGenerator;
import com.bramerio.endlessmaze.world.MemorySaveMaze;

import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoCapTest {
	/**
	 * MazeGenerator.RAND is static, so a seeded generator would carry into later tests unless it
	 * is replaced after each one.
	 */
	@After
	public void unseed() {
		MazeGenerator.RAND = new Random();
	}

	private GameDriver startMenu() {
		GameDriver driver = new GameDriver();
		// Three and a half seconds of engine time take the game past its opening to the start
		// menu, which the next line checks.
		driver.idle(3.5);
		assertTrue(driver.scene() instanceof StartScreenScene);
		return driver;
	}

	@Test
	public void demoDoesNotLoadLevelsPastTwenty() {
		GameDriver driver = startMenu();
		driver.activity.onLevelSelected(null, 21, 0);
		driver.idle(1.5);
		assertEquals(driver.activity.getString(R.string.iap_msg_buy), driver.toast());
		assertTrue(driver.scene() instanceof StartScreenScene);
		driver.activity.onLevelSelected(null, 20, 0);
		driver.idle(1.5);
		assertTrue(driver.scene() instanceof MazeScene);
	}

	@Test
	public void nextAfterLevelTwentyAsksForThePurchaseInTheDemo() {
		GameDriver driver = startMenu();
		driver.assets().getPlayerData().setLevelData(0, 18, true, false, 0, 0);
		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("Next Level (19)", driver.selected().get(0));
		// Seeded before the press that starts level 19, so the maze built here matches the one the
		// game builds.
		MemorySaveMaze maze = GameDriver.seedMaze(7, LevelConstants.getLevelX(19), LevelConstants.getLevelY(19));
		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		driver.walk(GameDriver.path(maze));
		driver.idle(0.5);
		maze = GameDriver.seedMaze(7, LevelConstants.getLevelX(20), LevelConstants.getLevelY(20));
		driver.press(KeyEvent.KEYCODE_BUTTON_A); // Next
		assertTrue(driver.texts().contains("Level  020"));
		driver.walk(GameDriver.path(maze));
		driver.idle(0.5);
		assertTrue(driver.texts().containsAll(List.of("Easy, Lvl 20", "Buy")));

		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("An error occured during purchase request!", driver.toast());
		assertFalse(driver.assets().isFullGame());
	}
}
