/*
 * Holds one blocking helper that fetches an image over HTTP and decodes it into a Bitmap.
 */
package com.bririvio.lol.widget.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for the QQ sign-in screens.
 */
public class Util {

	/**
	 * Downloads the image at url and decodes it; null when it cannot be fetched or decoded. It
	 * blocks, so call it off the main thread.
	 */
	public static Bitmap getbitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both waits are capped at 10000 ms, so a stalled server ends in the catch and a null
			// result instead of hanging the calling thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
