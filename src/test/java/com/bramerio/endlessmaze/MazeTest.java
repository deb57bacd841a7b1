/*
 * Plays levels through GameDriver and checks the maze scene: the splash before a level, the player
 * on the start cell, walls, solution marks and fog by difficulty, the finished popup, the pause
 * menu, partial drawing of big mazes and the database save. Each level starts from a maze the test
 * builds itself by seeding the generator with 7 just before the game builds one, so
 * GameDriver.path yields a shortest route as keys.
 */
package com.bramerio.endlessmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.bramerio.endlessmaze.player.MazePlayer;
import com.bramerio.endlessmaze.scenes.FinishedScene;
import com.bramerio.endlessmaze.scenes.MazeScene;
import com.bramerio.endlessmaze.scenes.PauseScene;
import com.bramerio.endlessmaze.scenes.SplashScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;
import com.bramerio.endlessmaze.world.CellSprite;
import com.bramerio.endlessmaze.world.MazeGenerator;
import com.bramerio.endlessmaze.world.MemorySaveMaze;
import com.bramerio.endlessmaze.world.PlayerData;

import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.ouya.console.api.OuyaFacade;

@RunWith(RobolectricTestRunner.class)
public class MazeTest {
	/**
	 * JUnit makes a new instance for each test method, so every test launches its own activity.
	 */
	private final GameDriver game = new GameDriver();

	/**
	 * Replaces the seeded static generator so no seed reaches the next test.
	 */
	@After
	public void unseed() {
		MazeGenerator.RAND = new Random();
	}

	/** From the splash to the level-select page of a difficulty (0 Easy, 1 Normal, 2 Hard). */
	private void toLevelSelect(final int pDifficulty) {
		this.game.idle(3.5);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		for (int i = 0; i < pDifficulty; i++) {
			this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
	}

	/** Starts level 1 of a difficulty with a known maze. */
	private MemorySaveMaze playLevel1(final int pDifficulty) {
		this.toLevelSelect(pDifficulty);
		// Level 1 is seeded as 3 by 3 after the level page opens and before the press that starts
		// the level, so the game builds this same maze.
		final MemorySaveMaze maze = GameDriver.seedMaze(7, 3, 3);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		return maze;
	}

	private MazePlayer player() {
		return GameDriver.find(this.game.scene(), MazePlayer.class).get(0);
	}

	/** The player's cell, from the centre of its sprite. */
	private int[] playerCell() {
		final float[] center = this.player().getSceneCenterCoordinates();
		// Cells are taken as 128 pixels square, so a centre at (192, 64) falls in cell (1, 0).
		return new int[] { (int) (center[0] / 128), (int) (center[1] / 128) };
	}

	private PlayerData playerData() {
		return this.game.assets().getPlayerData();
	}

	@Test
	public void nextLevelShowsTheSplashThenTheMazeWithPlayerOnStartAndHud() {
		this.toLevelSelect(0);
		final MemorySaveMaze maze = GameDriver.seedMaze(7, 3, 3);
		// Holding A for half a second catches the splash before it gives way; one more second
		// later the maze scene is up.
		this.game.hold(KeyEvent.KEYCODE_BUTTON_A, 0.5);
		assertTrue(this.game.scene() instanceof SplashScene);
		assertTrue(this.game.texts().contains("Endless Maze"));

		this.game.idle(1);
		assertTrue(this.game.scene() instanceof MazeScene);
		assertEquals(maze.startCell[0], this.playerCell()[0]);
		assertEquals(maze.startCell[1], this.playerCell()[1]);
		// The HUD texts come in this order, time then distance then level, which the walking test
		// relies on when it reads them by index.
		assertEquals("[Time  0:00:00, Walked 0 m, Level  001]", this.game.texts().toString());
	}

	@Test
	public void walkingIsStoppedByWallsAndPassesOpenSidesWhileTheClockRuns() {
		final MemorySaveMaze maze = this.playLevel1(0);
		for (final CellSprite cell : GameDriver.find(this.game.scene(), CellSprite.class)) {
			// On Easy each cell on the solution path uses a tile index of 16 or more and every
			// other cell a lower one.
			assertEquals(maze.isSolution(cell.CellX, cell.CellY), cell.getCurrentTileIndex() >= 16);
		}
		final List<SpriteParticleSystem> fog = GameDriver.find(this.game.scene(), SpriteParticleSystem.class);
		assertEquals(4, fog.size());
		for (final SpriteParticleSystem system : fog) {
			assertFalse(system.isVisible());
		}

		this.game.hold(KeyEvent.KEYCODE_DPAD_UP, 1); // the start cell is on the top row: a wall
		assertEquals(maze.startCell[1], this.playerCell()[1]);
		assertTrue(this.player().getY() > 0);

		final int key = GameDriver.path(maze).get(0);
		this.game.hold(key, 1);
		// Cells are compared as x * 10 + y, which is unique while both coordinates stay below ten,
		// as in this 3 by 3 maze; cell (1, 0) gives 10.
		assertNotEquals(maze.startCell[0] * 10 + maze.startCell[1], this.playerCell()[0] * 10 + this.playerCell()[1]);
		final List<String> hud = this.game.texts();
		assertNotEquals("Walked 0 m", hud.get(1));
		assertNotEquals("Time  0:00:00", hud.get(0));
	}

	@Test
	public void hardShowsFog() {
		this.playLevel1(2);
		final List<SpriteParticleSystem> fog = GameDriver.find(this.game.scene(), SpriteParticleSystem.class);
		assertEquals(4, fog.size());
		for (final SpriteParticleSystem system : fog) {
			assertTrue(system.isVisible() && system.isParticlesSpawnEnabled());
		}
		for (final CellSprite cell : GameDriver.find(this.game.scene(), CellSprite.class)) {
			assertTrue(cell.getCurrentTileIndex() < 16);
		}
	}

	@Test
	public void finishingShowsThePopupStoresTheResultAndNextLoadsTheNextLevel() {
		final MemorySaveMaze maze = this.playLevel1(0);
		this.game.walk(GameDriver.path(maze));
		this.game.idle(0.5);

		assertTrue(this.game.scene().getChildScene().getChildScene() instanceof FinishedScene);
		final List<String> texts = this.game.texts();
		assertTrue(texts.toString(), texts.contains("Perfect! Level Complete"));
		assertTrue(texts.contains("Easy, Lvl 1"));
		assertEquals(1, this.playerData().getFinishedLevel(0));
		assertEquals(1, this.playerData().getPerfectLevelCount(0));

		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(this.game.scene() instanceof MazeScene);
		assertTrue(this.game.texts().contains("Level  002"));
	}

	@Test
	public void backOnTheFinishedPopupShowsTheStartMenuWithTheProgress() {
		final MemorySaveMaze maze = this.playLevel1(0);
		final List<Integer> path = GameDriver.path(maze);
		this.game.hold(path.get(0), 2); // a step too far: not perfect
		// Goes back one cell, left after a first step right and up otherwise, so the rest of the
		// path starts from its second cell again.
		this.game.hold(path.get(0) == KeyEvent.KEYCODE_DPAD_RIGHT ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP, 1);
		this.game.walk(path.subList(1, path.size()));
		this.game.idle(0.5);
		final List<String> texts = this.game.texts();
		assertTrue(texts.toString(), texts.contains("Level Complete"));
		// The popup names the perfect distance as five metres per path step; a path of 4 keys is
		// expected as (P: 20 m).
		assertTrue(texts.stream().anyMatch(t -> t.contains("(P: " + (path.size() * 5) + " m)")));

		this.game.press(KeyEvent.KEYCODE_BACK);
		assertTrue(this.game.scene() instanceof StartScreenScene);
		assertTrue(this.game.texts().contains("Next Level (2)"));
	}

	@Test
	public void pauseResumesAndBackToMenuStoresTimeAndDistance() {
		this.playLevel1(0);
		this.game.hold(KeyEvent.KEYCODE_DPAD_DOWN, 0.5);
		this.game.press(KeyEvent.KEYCODE_BACK);
		assertTrue(this.game.scene().getChildScene().getChildScene() instanceof PauseScene);
		assertTrue(this.game.texts().containsAll(List.of("Paused", "Resume", "Music", "Quit")));

		this.game.press(KeyEvent.KEYCODE_BUTTON_B);
		assertEquals(null, this.game.scene().getChildScene().getChildScene());

		this.game.press(KeyEvent.KEYCODE_MENU);
		final Music music = this.game.assets().getSceneMusic(1, 0);
		assertTrue(music.isPlaying());
		// One DOWN from Resume selects Music, whose A both stores playMusic as false and stops the
		// scene music.
		this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A); // Music
		assertFalse(this.game.activity.getSharedPreferences(EndlessMazeActivity.SHARED_PREFS_NAME, 0).getBoolean("playMusic", true));
		assertFalse(music.isPlaying());
		this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(this.game.texts().containsAll(List.of("Back to Menu", "Exit Game")));
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);

		assertTrue(this.game.scene() instanceof StartScreenScene);
		// Times are in milliseconds; the presses after the level starts span well over two seconds
		// of engine time, so at least 2000 is expected.
		assertTrue(this.playerData().getTimeSpentOnLevel(0) >= 2000);
		assertTrue(this.playerData().getWalkedDistance(0) > 0);
		assertEquals(0, this.playerData().getFinishedLevel(0));
	}

	@Test
	public void backToOsStoresTheTimeAndEndsTheActivity() {
		this.playLevel1(0);
		this.game.press(KeyEvent.KEYCODE_MENU);
		this.game.press(KeyEvent.KEYCODE_DPAD_UP);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(this.game.activity.isFinishing());
		assertTrue(this.playerData().getTimeSpentOnLevel(0) > 0);
	}

	@Test
	public void bigLevelsShowOnlyTheCellsNearThePlayer() {
		// The flag is set only while the Buy item is pressed, and the finally block sets it back
		// to false even if a press throws.
		OuyaFacade.setPaid(true);
		try {
			this.game.idle(3.5);
			this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
			this.game.press(KeyEvent.KEYCODE_DPAD_DOWN);
			this.game.press(KeyEvent.KEYCODE_BUTTON_A); // Buy
		} finally {
			OuyaFacade.setPaid(false);
		}
		// Fifty finished Easy levels make level 51 the next one, which the test seeds as a 21 by
		// 16 maze.
		this.playerData().setLevelData(0, 50, true, false, 0, 0);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		final MemorySaveMaze maze = GameDriver.seedMaze(7, 21, 16);
		this.game.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(this.game.describe(), this.game.texts().contains("Level  051"));

		final int startX = maze.startCell[0];
		int shown = 0;
		for (final CellSprite cell : GameDriver.find(this.game.scene(), CellSprite.class)) {
			// Right after the start, only cells within six rows of the top and nine columns of the
			// start column exist.
			assertTrue(cell.CellY <= 6 && Math.abs(cell.CellX - startX) <= 9);
			shown++;
		}
		// Fewer sprites than the 21 * 16 = 336 cells show that not the whole maze is drawn.
		assertTrue(shown < 21 * 16);

		final List<Integer> path = GameDriver.path(maze);
		this.game.walk(path.subList(0, 12));
		final int[] at = this.playerCell();
		boolean added = false;
		for (final CellSprite cell : GameDriver.find(this.game.scene(), CellSprite.class)) {
			// Recycled sprites are skipped; each live one lies within seven rows and ten columns
			// of the player's cell.
			if (!cell.IsRecycled) {
				assertTrue(Math.abs(cell.CellY - at[1]) <= 7 && Math.abs(cell.CellX - at[0]) <= 10);
				added |= cell.CellY > 6 || Math.abs(cell.CellX - startX) > 9;
			}
		}
		assertTrue(added);
	}

	@Test
	public void saveAndQuitWritesTheMazeToTheDatabase() {
		final MemorySaveMaze maze = this.playLevel1(0);
		final int key = GameDriver.path(maze).get(0);
		this.game.hold(key, 1);
		final int[] at = this.playerCell();
		((MazeScene) this.game.scene()).onPauseMenuAction(PauseScene.SAVEBACKTOOS);
		assertTrue(this.game.activity.isFinishing());

		final SQLiteDatabase db = SQLiteDatabase.openDatabase(this.game.activity.getDatabasePath("MazePlayerData").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor row = db.query("player_maze", null, "player_nr=?", new String[] { "1" }, null, null, null)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			final int[] expected = { at[0], at[1], maze.startCell[0], maze.startCell[1], maze.endCell[0], maze.endCell[1] };
			// Each column is checked against the value at the same index of expected, so i_a_a_a
			// must hold the player's x and i_a_e_e the end cell's y.
			final String[] columns = { "i_a_a_a", "i_e_e_e", "i_e_a_e", "i_a_a_e", "i_e_a_a", "i_a_e_e" };
			for (int i = 0; i < columns.length; i++) {
				assertEquals(columns[i], expected[i], row.getInt(row.getColumnIndex(columns[i])));
			}
			assertTrue(row.getLong(row.getColumnIndex("l_a_a_a")) >= 1000);
			assertTrue(row.getLong(row.getColumnIndex("l_e_e_e")) > 0);
		}
		final long[] longs = maze.dumpMaze();
		// The data rows, read in id order, must match dumpMaze long for long, one row per long.
		try (Cursor data = db.query("player_maze_data", null, "player_nr=?", new String[] { "1" }, null, null, "id ASC")) {
			assertEquals(longs.length, data.getCount());
			while (data.moveToNext()) {
				assertEquals(longs[data.getPosition()], data.getLong(data.getColumnIndex("i_e_a_e")));
			}
		}
		db.close();
	}
}
