package com.bririvio.lol.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives shipped in the assets.
 */
public class ZipUtil {

	/**
	 * Unpacks the asset assetName into outDir, keeping the entries' folders (entry "img/a.png"
	 * becomes outDir/img/a.png). Existing files are overwritten.
	 */
	public static void unZip(Context context, String assetName, String outDir) throws IOException {
		ZipInputStream zin = new ZipInputStream(context.getAssets().open(assetName));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = zin.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
