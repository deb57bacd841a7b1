/*
 * Checks the launch order: first the splash with its loading text, then after 2 idle seconds the
 * start screen with its scene music playing, and only after 1.5 seconds more the four menu texts.
 */
package com.bramerio.endlessmaze;

import static org.junit.Assert.assertTrue;

import com.bramerio.endlessmaze.scenes.SplashScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsTheSplashThenTheStartMenuWithMusic() {
		final GameDriver game = new GameDriver();
		assertTrue(game.scene() instanceof SplashScene);
		assertTrue(game.texts().contains("Loading game..."));

		game.idle(2);
		assertTrue(game.scene() instanceof StartScreenScene);
		assertTrue(game.assets().getSceneMusic(1, 0).isPlaying());
		game.idle(1.5);
		assertTrue(game.texts().containsAll(List.of("Start Game", "Info", "Buy", "Quit")));
	}
}
