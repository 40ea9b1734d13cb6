/*
 * Shared steps for the me-area tests: building the main tabs on the me tab, tapping views with the
 * main looper drained, setting and reading TextView text, and waiting for a text or for a loading
 * dialog to close. open chains click, AppTestSupport.waitForStarted and AppTestSupport.launch, so
 * callers get the started screen already running.
 */
package com.dalralin.android.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalralin.android.client.activity.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.concurrent.Callable;

/** Steps the me-area tests share: the me tab, taps, texts and the screens a tap opens. */
final class MeScreens {
	private MeScreens() {
	}

	/** The main tabs opened on the "我的" tab (selectedFragment 3). */
	static ActivityController<MainTabActivity> meTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		intent.putExtra("selectedFragment", 3);
		return Robolectric.buildActivity(MainTabActivity.class, intent).setup();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Drains work the click posted to the main thread, so its toasts and dialogs exist when
		// the caller checks them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, without focus or key events; the view must be a TextView.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitForText(final Activity a, final int id, final String text) {
		AppTestSupport.idleUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Reads the view afresh on each poll, since the screen fills it in after an
				// asynchronous load.
				return text.equals(text(a, id));
			}
		});
	}

	/** Taps the view and opens the screen it starts, checking which one that is. */
	static Activity open(Activity a, int id, Class<? extends Activity> expected) {
		click(a, id);
		Intent started = AppTestSupport.waitForStarted(a);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return AppTestSupport.launch(started);
	}

	/** Taps a button of the popup window shown last (e.g. the picture source chooser). */
	static void clickInPopup(int id) {
		// Uses the popup window the application shadow saw last; the main looper is not idled
		// afterwards, so callers wait for any effect themselves.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.findViewById(id).performClick();
	}

	/** A picture file as the gallery hands it back (a file Uri). */
	static Uri picture() throws IOException {
		// Writes a real 40x30 PNG to a temporary file, so code that decodes the picked picture
		// gets valid image data.
		File file = File.createTempFile("picked", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** Waits until the loading dialog of the screen's last task has gone, i.e. the task is done. */
	static void waitForTasks() {
		AppTestSupport.idleUntil("the task to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// Also true when no dialog was ever shown, so this returns at once if the task
				// showed none.
				return dialog == null || !dialog.isShowing();
			}
		});
	}
}
