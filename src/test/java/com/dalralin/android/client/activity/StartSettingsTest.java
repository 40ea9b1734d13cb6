/*
 * Exercises the settings rows, the feedback form, logging out from the me tab and the API test
 * screen. Each step clicks a view and waits for the toast, popup or started intent that the click
 * produces. clickFor clears the toast record before each click, so an earlier toast cannot satisfy
 * the wait. open clicks a row, checks the class of the started screen and launches it, so a test
 * can carry on inside the new screen. Most tests call signIn first; feedbackNeedsASignedInUser
 * runs without one to reach the refusal.
 */
package com.dalralin.android.client.activity;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.freshServer;
import static com.dalralin.android.client.AppTestSupport.idleUntil;
import static com.dalralin.android.client.AppTestSupport.launch;
import static com.dalralin.android.client.AppTestSupport.visibleTexts;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralin.android.client.AppTestSupport;
import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** E5 settings, F3 the API test screen. */
@RunWith(RobolectricTestRunner.class)
public class StartSettingsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the state freshServer() leaves.
		freshServer();
	}

	/** Clicks the view and waits for the toast it should show. */
	private static void clickFor(Activity screen, int id, String toast) {
		// Without this reset, a toast left over from an earlier step could satisfy waitForToast
		// before this click shows its own.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		waitForToast(toast);
	}

	/**
	 * Returns the launched screen rather than the intent, so the following checks run against the
	 * live activity; the class check fails before launching a wrong screen.
	 */
	private static Activity open(Activity screen, int id, Class<?> expected) {
		screen.findViewById(id).performClick();
		Intent intent = waitForStarted(screen);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	@Test
	public void settingsRowsDoTheirWork() throws Exception {
		AppTestSupport.signIn("13800000002");
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		// The file must be new; createNewFile returns false if it already exists, which would make
		// the later deletion check prove nothing.
		File cached = new File(context().getCacheDir(), "image.tmp");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.set_btn_clearcache).performClick();
		// This is checked right after the click with no waiting, so the cache must already be
		// cleared when performClick returns.
		assertFalse(cached.exists());
		// The confirmation appears in a popup, not a toast, and its text is the first child of the
		// popup's content view.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView notice = (TextView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals("缓存已清除", notice.getText().toString());

		// The message-flag and update rows answer only with toasts.
		clickFor(settings, R.id.set_iv_messageflag, "打开成功");
		clickFor(settings, R.id.set_btn_update, "当前已是最新版本");

		settings.findViewById(R.id.set_btn_share).performClick();
		// Share goes through a chooser; the real share intent sits inside it under EXTRA_INTENT,
		// and its text must start with the app name.
		Intent share = waitForStarted(settings);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(settings.getString(R.string.app_name)));

		assertTrue(visibleTexts(open(settings, R.id.set_btn_aboutus, AboutUsActivity.class)).contains("关于我们"));
		WebView help = (WebView) open(settings, R.id.set_btn_help, UseHelpActivity.class).findViewById(R.id.webview);
		// The help screen's WebView must have loaded exactly Constants.urlHelper.
		assertEquals(Constants.urlHelper, shadowOf(help).getLastLoadedUrl());

		Activity feedback = open(settings, R.id.set_btn_feedback, FeedBackActivity.class);
		TextView count = (TextView) feedback.findViewById(R.id.feedback_tv_contentcount);
		// The counter shows the characters left out of 500.
		assertEquals("500", count.getText().toString());
		// An empty form is refused before any text is entered.
		clickFor(feedback, R.id.feedback_btn_commit, "内容不能为空！");
		((EditText) feedback.findViewById(R.id.feedback_edt_content)).setText("希望增加更多仪器");
		// The eight-character text leaves 500 - 8 = 492.
		assertEquals("492", count.getText().toString());
		clickFor(feedback, R.id.feedback_btn_commit, "提交成功！");
		// A successful commit closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackNeedsASignedInUser() {
		// There is no signIn here, so the commit is refused even though the form has content.
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_edt_content)).setText("好用");
		clickFor(feedback, R.id.feedback_btn_commit, "获取手机号码失败，请重新登录后在提交！");
	}

	@Test
	public void logOutFromTheMeTabsSettingsReturnsToTheLoginScreen() throws Exception {
		AppTestSupport.signIn("13800000002");
		// selectedFragment 3 opens the main tabs on the tab that holds rl_my_set.
		Activity main = launch(new Intent(context(), MainTabActivity.class).putExtra("selectedFragment", 3));
		Activity settings = open(main, R.id.rl_my_set, SettingActivity.class);
		clickFor(settings, R.id.set_btn_exit, "退出成功！");
		Intent login = waitForStarted(settings);
		assertEquals(ClientLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("SettingActivity", login.getStringExtra("comefrom"));
		assertTrue(settings.isFinishing());
		// Logging out finishes both the settings screen and the main tabs beneath it, and clears
		// the in-memory user.
		assertTrue(main.isFinishing());
		assertNull(RenRenApplication.user);
		SPUtil sp = SPUtil.getInstance(context());
		// The saved password and user_info are removed. The phone number stays, which is why only
		// the password is typed on the login screen below.
		assertNull(sp.getString("key_password", null));
		assertNull(sp.getObj("user_info", null));

		// The login intent is launched to show that signing in again from it reaches the main
		// tabs.
		Activity loginScreen = launch(login);
		((EditText) loginScreen.findViewById(R.id.rl_rl_pwd_et)).setText(AppTestSupport.PASSWORD);
		clickFor(loginScreen, R.id.rl_rl_login_btn, "登录成功");
		assertEquals(MainTabActivity.class.getName(), waitForStarted(loginScreen).getComponent().getClassName());
	}

	@Test
	public void apiTestButtonsShowTheServersAnswer() {
		Activity screen = Robolectric.buildActivity(TestApiActivity.class).setup().get();
		// Each button's answer comes back as a toast; only the named part of it is checked.
		tapAndWaitForAnswer(screen, R.id.login, "phone=13800000002");
		tapAndWaitForAnswer(screen, R.id.logout, "code=0");
	}

	private static void tapAndWaitForAnswer(Activity screen, int id, final String part) {
		// Clearing first means a toast from the previous button cannot match.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		idleUntil("an answer with " + part, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest toast is null until one appears after the reset, so the check returns
				// false and does not throw.
				String text = ShadowToast.getTextOfLatestToast();
				return text != null && text.contains(part);
			}
		});
	}
}
