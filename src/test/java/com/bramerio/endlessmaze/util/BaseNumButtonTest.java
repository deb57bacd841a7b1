package com.bramerio.endlessmaze.util;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;

public class BaseNumButtonTest {
	private static BaseNumButton button(int pMin, int pMax, int pStart) {
		return new BaseNumButton(0, 0, 0, pMin, pMax, pStart, new TiledTextureRegion(300, 231, 1, 3),
				new Font(38), "Choose Level", new Font(38), null);
	}

	private static int press(BaseNumButton pButton, int pKeyCode, int pTimes) {
		for (int i = 0; i < pTimes; i++) {
			pButton.onKeyDown(pKeyCode, null);
		}
		return pButton.getValue();
	}

	@Test
	public void leftAndRightStayWithinTheBounds() {
		BaseNumButton level = button(1, 3, 2);
		assertEquals(3, press(level, KeyEvent.KEYCODE_DPAD_RIGHT, 2));
		assertEquals(1, press(level, KeyEvent.KEYCODE_DPAD_LEFT, 3));
		assertEquals(2, press(level, KeyEvent.KEYCODE_DPAD_RIGHT, 1));
	}

	@Test
	public void setValueWidensTheBoundsOnlyWhenAsked() {
		BaseNumButton level = button(1, 3, 1);
		level.setValue(9, false);
		assertEquals(3, level.getValue());
		level.setValue(7, true);
		assertEquals(7, press(level, KeyEvent.KEYCODE_DPAD_RIGHT, 1));
		level.setValue(0, true);
		level.setValue(-4, false);
		assertEquals(0, level.getValue());
	}
}
