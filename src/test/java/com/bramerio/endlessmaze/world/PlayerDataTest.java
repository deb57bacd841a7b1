package com.bramerio.endlessmaze.world;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {
	private static final int E = PlayerData.EASY;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("endlessMazeData", Context.MODE_PRIVATE);
	}

	private static PlayerData open() {
		Application app = RuntimeEnvironment.getApplication();
		return new PlayerData(prefs(), app);
	}

	private static void win(PlayerData pData, int pLevel, boolean pPerfect) {
		pData.setLevelData(E, pLevel, true, pPerfect, 1000, 50);
	}

	@Test
	public void finishedMaxLevelOnlyRises() {
		PlayerData data = open();
		win(data, 5, false);
		// A lower win after level 5 leaves the finished level at 5, yet the played count still
		// counts both wins (2).
		win(data, 3, false);
		assertEquals(5, data.getFinishedLevel(E));
		assertEquals(2, data.getPlayedLevel(E));
		assertEquals(5, open().getFinishedLevel(E));
	}

	@Test
	public void perfectWinsBuildARowThatANonPerfectWinResets() {
		PlayerData data = open();
		win(data, 1, true);
		win(data, 2, true);
		win(data, 3, false);
		win(data, 4, true);
		win(data, 5, true);
		// Trace: perfect wins 1 and 2 make a row of 2, win 3 breaks it, and perfect wins 4 and 5
		// make another row of 2. That gives 4 perfect levels and a best row of 2; win 6 then
		// stretches the row to 3.
		assertEquals(4, data.getPerfectLevelCount(E));
		assertEquals(2, data.getPerfectLevelRowMax(E));
		win(data, 6, true);
		assertEquals(3, data.getPerfectLevelRowMax(E));
		PlayerData reopened = open();
		assertEquals(5, reopened.getPerfectLevelCount(E));
		assertEquals(3, reopened.getPerfectLevelRowMax(E));
	}

	@Test
	public void lostLevelAddsOnlyTimeAndDistance() {
		PlayerData data = open();
		win(data, 1, true);
		win(data, 2, true);
		// A loss at level 9 leaves the finished and played counts at 2. It adds 700 of time (2000
		// to 2700) and 20 of distance (100 to 120).
		data.setLevelData(E, 9, false, false, 700, 20);
		assertEquals(2, data.getFinishedLevel(E));
		assertEquals(2, data.getPlayedLevel(E));
		assertEquals(2700, data.getTimeSpentOnLevel(E));
		assertEquals(120, data.getWalkedDistance(E));
		win(data, 3, true);
		PlayerData reopened = open();
		// The row counts 3 across the loss, so a lost level does not reset the perfect row.
		assertEquals(3, reopened.getPerfectLevelRowMax(E));
		assertEquals(3700, reopened.getTimeSpentOnLevel(E));
		assertEquals(170, reopened.getWalkedDistance(E));
	}
}
