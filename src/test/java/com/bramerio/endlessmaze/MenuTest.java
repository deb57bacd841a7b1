/*
 * Drives the start menu with keys and touches and checks which page each key opens, what the
 * level, progress, settings and credits pages show, that settings are stored and applied, and that
 * pausing the app pauses the music. Pages are known by the number getActivePage reports: 0 start,
 * 1 difficulty, 2 level select, 3 info, 4 credits, 5 settings, 6 progress.
 */
package com.bramerio.endlessmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bramerio.endlessmaze.scenes.MazeScene;
import com.bramerio.endlessmaze.scenes.PagedMenuScene;
import com.bramerio.endlessmaze.util.BaseTitleButton;
import com.bramerio.endlessmaze.world.PlayerData;

import java.util.List;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final int A = KeyEvent.KEYCODE_BUTTON_A, B = KeyEvent.KEYCODE_BUTTON_B, BACK = KeyEvent.KEYCODE_BACK;
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	private final GameDriver game = new GameDriver();

	private void keys(final int... pKeyCodes) {
		for (final int key : pKeyCodes) {
			this.game.press(key);
		}
	}

	private PlayerData playerData() {
		return this.game.assets().getPlayerData();
	}

	/**
	 * Presses the keys, each followed by the settle time of press, then checks the page number of
	 * the menu scene.
	 */
	private void assertPageAfter(final int pPage, final int... pKeyCodes) {
		this.keys(pKeyCodes);
		assertEquals(pPage, ((PagedMenuScene) this.game.scene()).getActivePage());
	}

	/** The centre of a menu item in scene coordinates, where a player touches it. */
	private static float[] centre(final IMenuItem pItem) {
		// Adds half the item's size to its local origin in scene coordinates.
		final float[] origin = pItem.convertLocalToSceneCoordinates(0, 0);
		return new float[] { origin[0] + pItem.getWidth() / 2, origin[1] + pItem.getHeight() / 2 };
	}

	@Test
	public void dpadMovesAndWrapsTheSelectionAOpensAPageBAndBackReturn() {
		this.game.idle(3.5);
		assertEquals(List.of("Start Game"), this.game.selected());
		this.keys(UP);
		assertEquals(List.of("Leave Game", "Quit"), this.game.selected());
		// UP from the first item wraps to the last one, and two DOWN presses from there pass Start
		// Game and land on Info.
		this.keys(DOWN, DOWN);
		assertEquals(List.of("Info"), this.game.selected());

		this.assertPageAfter(3, A); // info
		this.assertPageAfter(6, A); // progress
		// B and BACK each return from a sub page to its parent page; BACK on page 0 ends the
		// activity.
		this.assertPageAfter(3, B);
		this.assertPageAfter(5, DOWN, A); // settings
		this.assertPageAfter(3, BACK);
		this.assertPageAfter(4, DOWN, DOWN, A); // credits
		this.assertPageAfter(3, B);
		this.assertPageAfter(0, BACK);
		this.assertPageAfter(1, A); // difficulty
		this.assertPageAfter(2, A); // level select
		this.assertPageAfter(1, B);
		this.assertPageAfter(0, BACK);
		assertFalse(this.game.activity.isFinishing());
		this.keys(BACK);
		assertTrue(this.game.activity.isFinishing());
	}

	@Test
	public void theLevelPageShowsTheNextLevelOfTheDifficultyCappedInTheDemo() {
		this.game.idle(3.5);
		// Normal has 4 finished levels and Hard 25; the three level pages are expected to show
		// next levels 1, 5 and 10, so the Hard page shows 10, not 26.
		this.playerData().setLevelData(1, 4, true, false, 0, 0);
		this.playerData().setLevelData(2, 25, true, false, 0, 0);
		this.keys(A, A);
		assertTrue(this.game.texts().contains("Next Level (1)"));
		this.keys(BACK, DOWN, A);
		assertTrue(this.game.texts().contains("Next Level (5)"));
		this.keys(BACK, DOWN, DOWN, A);
		assertTrue(this.game.texts().contains("Next Level (10)"));
	}

	@Test
	public void theNumberButtonPicksALevelWithinTheAllowedOnesAndIsRemembered() {
		this.game.idle(3.5);
		this.playerData().setLevelData(0, 5, true, false, 0, 0);
		this.playerData().setRememberLevel(true);
		// The second item of the level page is a number button that starts at 1.
		this.keys(A, A, DOWN);
		assertTrue(this.game.texts().contains("1"));
		// Seven RIGHT presses stop at 6, one past the five finished levels; three LEFT presses
		// then give 3.
		this.keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
		assertTrue(this.game.texts().contains("6"));
		this.keys(LEFT, LEFT, LEFT, DOWN, A);
		assertTrue(this.game.scene() instanceof MazeScene);
		assertTrue(this.game.texts().contains("Level  003"));
		// With remember level on, the choice 3 is stored for Easy and shown again beside Next
		// Level (6) after returning.
		assertEquals(3, this.playerData().getLastSelectedLevel(0));

		this.keys(KeyEvent.KEYCODE_MENU, UP, A, A, B, A); // pause, quit, back to the menu, Easy again
		assertTrue(this.game.texts().containsAll(List.of("Next Level (6)", "3")));
	}

	@Test
	public void theProgressPageShowsThePlayerDatabase() {
		this.game.idle(3.5);
		// 61000 ms shows as 0:01:01, and the walked distances 42 and 8 of the two difficulties
		// show together as 50 m.
		this.playerData().setLevelData(0, 3, true, true, 61000, 42);
		this.playerData().setLevelData(1, 7, true, true, 0, 8);
		this.keys(DOWN, A, A);
		assertTrue(this.game.texts().containsAll(List.of("3", "7", "0", "1", "0:01:01", "50 m")));
	}

	@Test
	public void settingsAreStoredAndTakeEffect() {
		this.game.idle(3.5);
		this.playerData().setLevelData(0, 5, true, false, 0, 0);
		this.playerData().setLastSelectedLevel(0, 2);
		final SharedPreferences prefs = this.game.activity.getSharedPreferences(EndlessMazeActivity.SHARED_PREFS_NAME, 0);
		// DOWN, A opens Info and DOWN, A there opens Settings, whose items the next line checks.
		this.keys(DOWN, A, DOWN, A);
		assertTrue(this.game.texts().containsAll(List.of("Play Music", "Remember Level")));

		// Each A on Play Music flips the stored playMusic flag and starts or stops the scene music
		// with it.
		this.keys(A);
		assertFalse(prefs.getBoolean("playMusic", true));
		assertFalse(this.game.assets().getSceneMusic(1, 0).isPlaying());
		this.keys(A);
		assertTrue(prefs.getBoolean("playMusic", false));
		assertTrue(this.game.assets().getSceneMusic(1, 0).isPlaying());

		// With remember level off, the level page shows the next level, 6, not the stored 2.
		this.keys(B, B, A, A);
		assertTrue(this.game.texts().contains("6"));
		// The last DOWN, A toggles Remember Level on, after which the same page shows the stored
		// 2.
		this.keys(B, B, DOWN, A, DOWN, A, DOWN, A);
		assertTrue(prefs.getBoolean("rememberSelectedLevel", false));
		this.keys(B, B, A, A);
		assertTrue(this.game.texts().contains("2"));
	}

	@Test
	public void theCreditsPageShowsTitlesAndTexts() {
		this.game.idle(3.5);
		this.keys(DOWN, A, DOWN, DOWN, A);
		final String credits = this.game.texts().toString();
		for (final int id : new int[] { R.string.text_menu_credits_title, R.string.text_menu_txt_credits_prog_title,
				R.string.text_menu_txt_credits_engine, R.string.text_menu_txt_credits_engine_link }) {
			assertTrue(credits.contains(this.game.activity.getString(id)));
		}
	}

	@Test
	public void touchingTheEngineLinkOnTheCreditsPageOpensIt() {
		this.game.idle(3.5);
		this.keys(DOWN, A, DOWN, DOWN, A);
		TextMenuItem link = null;
		for (final TextMenuItem item : GameDriver.find(this.game.scene(), TextMenuItem.class)) {
			if (item.getText().toString().equals("http://www.andengine.org")) {
				link = item;
			}
		}
		final float[] centre = centre(link);
		// A touch down and up at the item's centre is a tap, which is expected to start a view
		// intent for the link.
		this.game.touch(MotionEvent.ACTION_DOWN, centre[0], centre[1]);
		this.game.touch(MotionEvent.ACTION_UP, centre[0], centre[1]);
		final Intent intent = shadowOf(this.game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.andengine.org", intent.getDataString());
		assertNull(shadowOf(this.game.activity).getNextStartedActivity()); // one tap, one page
	}

	@Test
	public void quitEndsTheActivity() {
		this.game.idle(3.5);
		this.keys(UP, A);
		assertTrue(this.game.activity.isFinishing());
	}

	@Test
	public void touchDownSelectsAnItemAndTouchUpClicksIt() {
		this.game.idle(3.5);
		BaseTitleButton info = null;
		for (final BaseTitleButton button : GameDriver.find(this.game.scene(), BaseTitleButton.class)) {
			// The title button with ID 1 is the one labelled Info.
			if (button.getID() == 1) {
				info = button;
			}
		}
		final float[] centre = centre(info);
		this.game.touch(MotionEvent.ACTION_DOWN, centre[0], centre[1]);
		// Touch down only selects the item; the page changes after touch up.
		assertEquals(List.of("Info"), this.game.selected());
		this.game.touch(MotionEvent.ACTION_UP, centre[0], centre[1]);
		// 1.6 seconds match what press waits after a key: a tenth plus one and a half.
		this.game.idle(1.6);
		assertEquals(3, ((PagedMenuScene) this.game.scene()).getActivePage());
	}

	@Test
	public void pausingTheAppPausesTheMusicAndResumingResumesIt() {
		this.game.idle(3.5);
		this.game.controller.pause();
		assertFalse(this.game.assets().getSceneMusic(1, 0).isPlaying());
		this.game.controller.resume();
		assertTrue(this.game.assets().getSceneMusic(1, 0).isPlaying());
	}
}
