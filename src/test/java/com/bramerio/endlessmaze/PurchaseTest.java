/*
 * Drives the game to the Buy item of the start menu with the stub store set unpaid or paid, then
 * checks the toast, the full-game flag, whether Buy is still listed and the stored token. The
 * @After method puts back the paid flag and Build.SERIAL, because both are static and would
 * otherwise carry into later tests. buy() is the path both tests share: idle 3.5 s until the menu
 * shows, press down twice to reach Buy, then press A.
 */
package com.bramerio.endlessmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.KeyEvent;

import com.bramerio.endlessmaze.iap.IAPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tv.ouya.console.api.OuyaFacade;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private static final String SERIAL = "0123456789abcdef";
	/**
	 * Holds Build.SERIAL as it was before a test replaces it, so unpaid() can restore it.
	 */
	private final String mSerial = Build.SERIAL;

	@After
	public void unpaid() {
		OuyaFacade.setPaid(false);
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", this.mSerial);
	}

	/** Launches the game and presses Buy on the start menu. */
	private GameDriver buy() {
		final GameDriver game = new GameDriver();
		game.idle(3.5);
		game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		game.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("Buy", game.selected().get(1));
		game.press(KeyEvent.KEYCODE_BUTTON_A);
		return game;
	}

	@Test
	public void anUnpaidStoreLeavesTheDemoAndSaysSo() {
		final GameDriver game = this.buy();
		assertEquals("An error occured during purchase request!", game.toast());
		assertFalse(game.assets().isFullGame());
		assertTrue(game.texts().contains("Buy"));
	}

	@Test
	public void aPaidPurchaseRemovesBuyOpensTheLevelsPast20AndStoresTheToken() {
		// The token is decrypted below with this serial as its key, so the serial must be a known
		// 16-character value.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", SERIAL); // a device's 16 characters
		OuyaFacade.setPaid(true);
		final GameDriver game = this.buy();
		assertTrue(game.assets().isFullGame());
		assertFalse(game.texts().contains("Buy"));
		assertEquals("endless_maze_full", IAPHelper.decryptString(game.assets().getPlayerData().getUserData().Token, SERIAL));

		// Shuts the first activity down before a second launch. The second game can then show the
		// full game only from what was stored or from the still-paid store.
		game.controller.pause().stop().destroy();

		final GameDriver again = new GameDriver(); // the store is still paid
		again.idle(3.5);
		assertTrue(again.assets().isFullGame());
		assertFalse(again.texts().contains("Buy"));
		// Records level 20 as finished at difficulty 0. The menu then offers level 21, a level
		// past the 20 that the test name ties to the full game.
		again.assets().getPlayerData().setLevelData(0, 20, true, false, 0, 0);
		again.press(KeyEvent.KEYCODE_BUTTON_A);
		again.press(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("Next Level (21)", again.selected().get(0));
		again.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(again.texts().contains("Level  021"));
	}
}
