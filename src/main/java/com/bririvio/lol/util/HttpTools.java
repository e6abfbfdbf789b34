package com.bririvio.lol.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP file downloads.
 */
public class HttpTools {

	/**
	 * Downloads url into dslol/dwonload under PathUtil.getSDPath(), named after the last part of
	 * the URL path, and shows the progress in KB on pd. Runs on the calling thread; throws when
	 * the server does not answer 200 or the transfer fails.
	 */
	public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + url);
		}
		pd.setMax(conn.getContentLength() / 1024);

		String name = new URL(url).getPath();
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = "update.apk";
		}
		File dir = new File(PathUtil.getSDPath() + "dslol/dwonload");
		dir.mkdirs();
		File file = new File(dir, name);

		InputStream is = conn.getInputStream();
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			long total = 0;
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
				total += n;
				pd.setProgress((int) (total / 1024));
			}
		} finally {
			os.close();
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
