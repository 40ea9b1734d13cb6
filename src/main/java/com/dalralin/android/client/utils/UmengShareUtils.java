/*
 * Sends text to other apps through the system share chooser. Every public share method builds one
 * text and hands it to shareText. The two long overloads put title, content and url on three
 * separate lines and also use the title as the subject.
 */
package com.dalralin.android.client.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享
 *
 * Shares through the system share sheet (an ACTION_SEND chooser) as plain text. The image
 * arguments are not sent: a text share carries no picture.
 */
public class UmengShareUtils {

	/** Shares title, content and url; imageRes is not sent. */
	public static void share(Activity activity, String title, String content, int imageRes,
			String url) {
		shareText(activity, title, title + "\n" + content + "\n" + url);
	}

	/** Shares title, content and url; imageUrl is not sent. */
	public static void share(Activity activity, String title, String content, String imageUrl,
			String url) {
		shareText(activity, title, title + "\n" + content + "\n" + url);
	}

	/** Shares the given text as it is. */
	public static void share(Activity activity, String content) {
		shareText(activity, null, content);
	}

	/**
	 * Called from onActivityResult. The system share sheet needs no result handling, so there is
	 * nothing to finish here.
	 */
	public static void sinaShareResult(int requestCode, int resultCode, Intent data) {
	}

	private static void shareText(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The short overload passes no subject, so the subject extra is left out rather than set
		// to null.
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
