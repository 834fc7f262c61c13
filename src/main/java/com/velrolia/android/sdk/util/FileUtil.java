package com.velrolia.android.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrolia.android.sdk.Assets;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class to access assets files.
 *
 */
public class FileUtil {
	
	/**
	 * Provides access to the BASE64 encoded resources.
	 * 
	 * To avoid memory allocations on application-start of the
	 * required Bitmap data, the application is able to access the
	 * {@link Assets} class to get BASE64 formatted data and
	 * decode it.
	 * 
	 * The getter is looked up by name: all '-', '.' and '@'
	 * characters are removed from the given name and its first
	 * letter is upper-cased. For a given resource file 'close.png',
	 * the method 'getClosepng' is invoked.
	 * 
	 * @param name the name of the resource
	 * @return the Base64 decoded content, or an empty string if it
	 *         could not be loaded
	 */
	public static String getBase64Asset(String name) {
		String assetPath = "";
		// Strips '-', '.' and '@', then upper-cases the first letter, so "close.png" becomes
		// "getClosepng". An empty result yields plain "get".
		String methodName = 
				"get"+
				((name.replaceAll("-|\\.|@", "").length() > 0) ?
					name.replaceAll("-|\\.|@", "").substring(0, 1).toUpperCase()+
					name.replaceAll("-|\\.|@", "").substring(1)
				: name.replaceAll("-|\\.|@", ""));
		Method method = null;
		try {
			// A missing getter is logged and the method returns the empty string instead of
			// throwing.
			method = Assets.class.getMethod(methodName,  (Class<?>[]) null);
		} catch (NoSuchMethodException e) {
			Log.e(e);
		}
		if(method != null) {
			try {
				assetPath = (String) method.invoke(null);
				// Decode the Base64 data
				assetPath = new String(Base64.decode(assetPath));
			} catch (IllegalArgumentException e) {
				Log.e(e);
			} catch (IllegalAccessException e) {
				Log.e(e);
			} catch (InvocationTargetException e) {
				Log.e(e);
			} catch (IOException e) {
				Log.e(e);
			}
		}
		// Holds the raw getter result if decoding failed after the invoke, otherwise the decoded
		// text, or "" if the getter was not found.
		return assetPath;
	}

	/**
	 * Returns null when the input is not valid Base64 or not a decodable image; every exception is
	 * logged and swallowed.
	 */
	public static Bitmap stringToBitmap(final String asset) {
	    Bitmap result = null;
		try {
			byte[] data = Base64.decode(asset);
			result = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch(Exception e) {
			Log.e(e);
		}
	    return result;
	}
}
