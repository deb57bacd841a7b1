/*
 * Checks IAPHelper's string encryption. A 16-character key gives a non-empty token that differs
 * from the text and decrypts back to it. A key of another length gives a null or empty token and
 * an empty decryption. Another 16-character key does not give the text back.
 */
package com.bramerio.endlessmaze.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPHelperTest {
	private static final String TEXT = "endless_maze_full";
	private static final String KEY = "0123456789abcdef";

	@Test
	public void tokenDecryptsBackWithTheSameSixteenCharKey() {
		String token = IAPHelper.encryptString(TEXT, KEY);
		assertNotEquals(TEXT, token);
		assertTrue(token.length() > 0);
		assertEquals(TEXT, IAPHelper.decryptString(token, KEY));
	}

	@Test
	public void keyOfAnotherLengthGivesNoToken() {
		String token = IAPHelper.encryptString(TEXT, "unknown");
		// Both null and empty pass here, so this test does not fix which of the two encryptString
		// returns for a bad key.
		assertTrue(token == null || token.isEmpty());
		assertEquals("", IAPHelper.decryptString(IAPHelper.encryptString(TEXT, KEY), "unknown"));
	}

	@Test
	public void anotherKeyDoesNotDecryptTheToken() {
		String token = IAPHelper.encryptString(TEXT, KEY);
		assertNotEquals(TEXT, IAPHelper.decryptString(token, "fedcba9876543210"));
	}
}
