/*
 * Helpers shared by the tests. freshServer restarts ApiServer and clears the static signed-in
 * user, and idleUntil drives the main looper while background requests finish. waitForToast and
 * waitForStarted build on idleUntil, and launch turns a captured intent into a running activity.
 * signIn logs in through Api and writes the preferences the app reads, while visibleTexts walks a
 * window's views for assertions.
 */
package com.dalralin.android.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ApiServer;

/** What the tests share: the API stand-in, waiting on the main looper, signing in, reading screens. */
public final class AppTestSupport {
	public static final String PASSWORD = "123456";

	private AppTestSupport() {
	}

	/** A freshly seeded stand-in and no signed-in user left over from an earlier test. */
	public static void freshServer() {
		ApiServer.stop();
		ApiServer.start();
		// The user field is static, so without this it would outlive the test that signed in.
		RenRenApplication.user = null;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, for 10 s at most. */
	public static void idleUntil(String what, Callable<Boolean> condition) {
		// The deadline is measured in real time, not looper time, because each round also sleeps
		// so request threads can run.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Assertion failures, including the timeout raised by fail, are rethrown unchanged.
			// Other exceptions from the condition are wrapped so callers need not declare them.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen shows this toast text. */
	public static void waitForToast(final String text) {
		idleUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the activity starts another one, and returns that intent. */
	public static Intent waitForStarted(final Activity activity) {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] started = new Intent[1];
		idleUntil("a started activity", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each started activity
				// is reported once and a later wait looks for a newer one.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// The intent must name an explicit component. The activity class is loaded by that
			// name and taken through create, start and resume by setup.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the app's Api and keeps the user as the login screen does. */
	public static UserInfo signIn(String phone) throws Exception {
		// Only the MD5 hex of the password is sent to login and stored in preferences.
		String md5 = MD5Utils.md5Digest(PASSWORD);
		UserInfo user = Api.getInstance(context()).login(phone, md5);
		if (user.getCode() != 0) {
			fail("sign-in refused: " + user.getDescription());
		}
		SPUtil sp = SPUtil.getInstance(context());
		sp.putString("key_user_name", phone);
		sp.putString("key_password", md5);
		sp.putObj("user_info", user);
		RenRenApplication.user = user;
		return user;
	}

	/** The texts of the visible views of the activity's window, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so children of a gone or invisible
		// parent are skipped even when they are visible themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
