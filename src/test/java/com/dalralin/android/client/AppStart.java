/*
 * Runs the app from its launcher screen under Robolectric and prints each of up to five screens it
 * passes through. start idles each screen, prints its class and visible texts, then asks next for
 * the activity that screen started. next polls for about five seconds and presses Back halfway
 * through, so a screen waiting for the user still moves on.
 */
package com.dalralin.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalralin.android.client.activity.APPStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ApiServer;

/**
 * Starts the app as its host would: the API stand-in on 127.0.0.1, then the manifest's launcher
 * activity under Robolectric, following each screen it opens and printing the screen's class and
 * visible texts. Run with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("API stand-in at " + ApiServer.start());
		Activity screen = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		for (int i = 0; i < 5 && screen != null; i++) {
			idle(15);
			System.out.println("== " + screen.getClass().getName());
			System.out.println("   " + AppTestSupport.visibleTexts(screen));
			screen = next(screen);
		}
	}

	/** The screen the current one opens; a guide waiting for the user is left with Back. */
	private static Activity next(Activity screen) {
		for (int t = 0; t < 50; t++) {
			Intent intent = shadowOf(screen).getNextStartedActivity();
			if (intent != null) {
				return AppTestSupport.launch(intent);
			}
			idle(1);
			if (t == 25 && !screen.isFinishing()) {
				screen.onBackPressed();
			}
		}
		return null;
	}

	/** Lets the screen's requests come back: real time for their threads, looper time for its delays. */
	private static void idle(int tenthsOfSecond) {
		for (int t = 0; t < tenthsOfSecond; t++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// Sleeping in real time alongside advancing the looper clock gives background
				// request threads time to answer before their results are posted to the main
				// thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
