package com.bramerio.endlessmaze;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerio.endlessmaze.scenes.SplashScene;
import com.bramerio.endlessmaze.scenes.StartScreenScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsSplashThenStartMenu() {
		EndlessMazeActivity activity = Robolectric.buildActivity(EndlessMazeActivity.class).setup().get();
		assertTrue(activity.getEngine().getScene() instanceof SplashScene);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.getEngine().getScene() instanceof StartScreenScene);
	}
}
