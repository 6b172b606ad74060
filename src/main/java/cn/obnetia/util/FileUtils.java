/*
 * Static file helpers: a cached channel id from the manifest, a check for mounted external
 * storage, and reading and writing whole files as byte arrays. The id has to be loaded once with a
 * Context before the no-argument LoadChannelID() returns anything but "".
 */
package cn.obnetia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具: 渠道号, SD卡, 读写文件
 * 
 * @className FileUtils
 * 
 */
public class FileUtils {

	/**
	 * null means not yet loaded; volatile so a value loaded on one thread is seen by others, such
	 * as request threads.
	 */
	private static volatile String mChannelId;

	/**
	 * 渠道号 as last read by LoadChannelID(Context); "" before that.
	 */
	public static String LoadChannelID() {
		return mChannelId == null ? "" : mChannelId;
	}

	/**
	 * 渠道号, read once from the manifest's meta-data "ChannelId" and cached.
	 */
	public static String LoadChannelID(Context context) {
		if (mChannelId == null) {
			String channelId = "";
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null && info.metaData.get("ChannelId") != null) {
					// String.valueOf() because a numeric meta-data value comes back as an Integer,
					// not a String.
					channelId = String.valueOf(info.metaData.get("ChannelId"));
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package leaves the id "", and "" is cached like any other value, so
				// the lookup is not repeated.
				e.printStackTrace();
			}
			mChannelId = channelId;
		}
		return mChannelId;
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Reads to the end in 4096-byte chunks; the caller keeps the stream and closes it.
	 */
	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	public static void createDirFile(String path) {
		new File(path).mkdirs();
	}

	public static boolean ExistsFile(String path) {
		return new File(path).exists();
	}

	/**
	 * 读文件, null when it cannot be read.
	 */
	public static byte[] ReadFile(String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return readStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void SaveFile(String path, byte[] data) throws IOException {
		// Replaces any existing file; the stream is closed even when the write fails, and the
		// IOException still reaches the caller.
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
