package com.brilenia.hotspot.ui.networksetting.Utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {
	/**
	 * This flag is static and shared by every download. Calling setInputTag(false) from another
	 * thread ends the read loop; volatile, so the reading thread sees it.
	 */
	public static volatile boolean isInputTag;

    public static void setInputTag(boolean tag) {
        isInputTag = tag;
    }

    public static byte[] getFileFromUrl(String path) {
	/*Fetch data from specified url and return the read buffer*/
		InputStream is = null;
		byte[] bytetemp = null;

		// This is reset to true on each call, so a stop requested before the call has no effect.
		isInputTag = true;
		try {
			URL url = null;
			try {
				Log.d("URL:", path);
				url = new URL(path);
			} catch (Exception e) {
				Log.e("exception : ", "" + e.getMessage());
				// A malformed path returns null.
				return bytetemp;
			}
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(20*1000);
			conn.setReadTimeout(20*1000);
			is = conn.getInputStream();

			// Each read fills this 1024-byte buffer, and what it read is added to the file's bytes.
			bytetemp = new byte[1024];
			ByteArrayOutputStream file = new ByteArrayOutputStream();
			int read;

			// 读取直到结束或被 setInputTag(false) 中断
			while ( isInputTag && (read = is.read(bytetemp)) != -1 ) {
				file.write(bytetemp, 0, read);
			}
			bytetemp = file.toByteArray();
		} catch (Exception e) {
			Log.e("exception : ", "" + e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				Log.e("exception : ",e.getMessage());
			}
		}
		return bytetemp;
	}

}
