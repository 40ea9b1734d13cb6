/*
 * Sets up process-wide state once per process start, before any screen runs: it re-initialises the
 * shared ImageLoader with the default configuration for this context and creates the image and
 * report folders. It also keeps user as a static field that any screen can read or replace.
 */
package com.dalralin.android.client;

import android.app.Application;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 应用入口: sets up the image loader and the app's folders.
 */
public class RenRenApplication extends Application {
	/** The user logged in during this run, or null. */
	public static UserInfo user;

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader is a process-wide singleton; a new Application (as in each test) must not
		// keep the previous one's configuration and context.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Camera output, cached images and downloaded reports are written here.
		new File(Constants.FOLDER_IMAGE).mkdirs();
		new File(Constants.FOLDER_REPORT).mkdirs();
	}
}
