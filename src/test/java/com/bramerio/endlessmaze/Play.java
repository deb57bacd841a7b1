package com.bramerio.endlessmaze;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game and plays the keys of the system property "keys" (see the README),
 * printing what the screen shows after the launch and after each key. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		final GameDriver game = new GameDriver();
		System.out.println("== launch\n" + game.describe());
		// Keys are separated by whitespace. An unset or blank property splits into one empty
		// string, which the check below skips.
		for (final String key : System.getProperty("keys", "").trim().split("\\s+")) {
			if (key.isEmpty()) {
				continue;
			}
			final String[] parts = key.split(":");
			// A token is a key name, optionally followed by :seconds to hold it, and wait:seconds
			// idles. Missing seconds count as 0.
			final double seconds = parts.length > 1 ? Double.parseDouble(parts[1]) : 0;
			if (parts[0].equals("wait")) {
				game.idle(seconds);
			} else if (parts.length > 1) {
				game.hold(KeyEvent.keyCodeFromString("KEYCODE_" + name(parts[0])), seconds);
			} else {
				game.press(KeyEvent.keyCodeFromString("KEYCODE_" + name(parts[0])));
			}
			System.out.println("== " + key + "\n" + game.describe());
		}
	}

	/** up, down, left, right, a, b, back, menu: the Android key names of the OUYA controller's keys. */
	private static String name(final String pKey) {
		switch (pKey) {
			case "up": case "down": case "left": case "right":
				return "DPAD_" + pKey.toUpperCase();
			case "a": case "b":
				return "BUTTON_" + pKey.toUpperCase();
			default:
				return pKey.toUpperCase();
		}
	}
}
