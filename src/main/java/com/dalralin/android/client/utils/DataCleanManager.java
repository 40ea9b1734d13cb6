/*
 * Clears cached files. cleanApplicationData empties the app's internal cache, the external cache
 * only while external storage is mounted, and each extra path. It runs the recursive
 * deleteFilesByDirectory on each one and ANDs the results, so a single failure makes the whole
 * call return false while the remaining deletions still run.
 */
package com.dalralin.android.client.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

	/**
	 * Empties the app's internal and external cache dirs (the image cache lives there) and any
	 * extra directories given; null or empty paths are skipped. Login data and settings are kept.
	 *
	 * @return true when every file could be deleted
	 */
	public static boolean cleanApplicationData(Context context, String... filepath) {
		boolean success = deleteFilesByDirectory(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			success &= deleteFilesByDirectory(context.getExternalCacheDir());
		}
		if (filepath != null) {
			for (String path : filepath) {
				if (path != null && !path.equals("")) {
					success &= deleteFilesByDirectory(new File(path));
				}
			}
		}
		return success;
	}

	/** Deletes everything inside directory, keeping the directory itself. */
	private static boolean deleteFilesByDirectory(File directory) {
		boolean success = true;
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File item : files) {
					if (item.isDirectory()) {
						// Children are emptied first, because File.delete only removes a directory
						// once it is empty.
						success &= deleteFilesByDirectory(item);
					}
					success &= item.delete();
				}
			}
		}
		return success;
	}
}
