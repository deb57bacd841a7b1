package com.bramerio.endlessmaze.iap;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.andengine.util.adt.array.ArrayUtils;

/**
 * In App Purchase Helper
 */
public class IAPHelper
{
	/**
	 * Encrypt string
	 * 
	 * @param pText
	 *            Text
	 * @param pKey
	 *            Key
	 * @return Generated string
	 */
	public static String encryptString(String pText, String pKey)
	{
		String retString = "";

		if (pText != null && !pText.equals("") && pKey != null && !pKey.equals(""))
		{
			byte[] tempByteArray = pKey.getBytes();
			ArrayUtils.reverse(tempByteArray);
			IvParameterSpec IV = new IvParameterSpec(tempByteArray);
			SecretKeySpec SKS = new SecretKeySpec(pKey.getBytes(), "AES");
			retString = bytesToHex(encrypt(pText, IV, SKS));
		}

		return retString;
	}

	/**
	 * Decrypt string
	 * 
	 * @param pText
	 *            Text
	 * @param pKey
	 *            Key
	 * @return Generated string
	 */
	public static String decryptString(String pText, String pKey)
	{
		String retString = "";

		if (pText != null && !pText.equals("") && pKey != null && !pKey.equals(""))
		{
			byte[] tempByteArray = pKey.getBytes();
			ArrayUtils.reverse(tempByteArray);
			IvParameterSpec IV = new IvParameterSpec(tempByteArray);
			SecretKeySpec SKS = new SecretKeySpec(pKey.getBytes(), "AES");
			try
			{
				byte[] decrypted = decrypt(pText, IV, SKS);
				if (decrypted != null)
				{
					retString = new String(decrypted, "UTF-8");
				}
			}
			catch (UnsupportedEncodingException e)
			{
				retString = "";
			}
		}

		return retString;
	}

	private static final String ACTIVITY_TAG = "EndlessMaze";

	/**
	 * Encrypt
	 * 
	 * @param text
	 *            Text
	 * @param ivspec
	 *            AES Parameter
	 * @param keyspec
	 *            Key
	 * @return Data
	 */
	private static byte[] encrypt(String text, IvParameterSpec ivspec, SecretKeySpec keyspec)
	{
		byte[] encrypted = null;

		try
		{
			Cipher cipher;
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
			encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		}
		catch (NoSuchAlgorithmException e1)
		{
			Log.e(ACTIVITY_TAG, "NoSuchAlgorithmException", e1);
		}
		catch (NoSuchPaddingException e)
		{
			Log.e(ACTIVITY_TAG, "NoSuchPaddingException", e);
		}
		catch (Exception e)
		{
			Log.e(ACTIVITY_TAG, "Exception", e);
		}

		return encrypted;
	}

	/**
	 * Decrypt
	 * 
	 * @param code
	 *            Code
	 * @param ivspec
	 *            AES Parameter
	 * @param keyspec
	 *            Key
	 * @return Data
	 */
	private static byte[] decrypt(String code, IvParameterSpec ivspec, SecretKeySpec keyspec)
	{
		byte[] decrypted = null;

		try
		{
			Cipher cipher;
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			decrypted = cipher.doFinal(hexToBytes(code));
		}
		catch (NoSuchAlgorithmException e1)
		{
			Log.e(ACTIVITY_TAG, "NoSuchAlgorithmException", e1);
		}
		catch (NoSuchPaddingException e)
		{
			Log.e(ACTIVITY_TAG, "NoSuchPaddingException", e);
		}
		catch (Exception e)
		{
			Log.e(ACTIVITY_TAG, "Exception", e);
		}

		return decrypted;
	}

	/**
	 * Convert bytes to hex
	 * 
	 * @param data
	 *            Data to convert
	 * @return Hex bytes as string
	 */
	private static String bytesToHex(byte[] data)
	{
		if (data == null)
		{
			return null;
		}

		int len = data.length;
		String str = "";
		for (int i = 0; i < len; i++)
		{
			if ((data[i] & 0xFF) < 16)
			{
				str = str + "0" + Integer.toHexString(data[i] & 0xFF);
			}
			else
			{
				str = str + Integer.toHexString(data[i] & 0xFF);
			}
		}
		return str;
	}

	/**
	 * Converting hex string to bytes
	 * 
	 * @param str
	 *            Data as string
	 * @return Binary data
	 */
	private static byte[] hexToBytes(String str)
	{
		if (str == null)
		{
			return null;
		}
		else if (str.length() < 2)
		{
			return null;
		}
		else
		{
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++)
			{
				buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}
}
