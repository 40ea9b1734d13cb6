/*
 * Drives the me tab and the screens it opens end to end against ApiServer, seeded afresh before
 * each test. Tests sign in through AppTestSupport or the login screen and open screens with the
 * MeScreens helpers. They feed picked and cropped pictures back through Robolectric's activity
 * results and wait for toasts or texts that arrive after background requests. Finally they check
 * what ApiServer stored, read through the app's own Api.
 */
package com.dalralin.android.client;

import static com.dalralin.android.client.MeScreens.click;
import static com.dalralin.android.client.MeScreens.meTab;
import static com.dalralin.android.client.MeScreens.open;
import static com.dalralin.android.client.MeScreens.text;
import static com.dalralin.android.client.MeScreens.type;
import static com.dalralin.android.client.MeScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalralin.android.client.activity.AlterPassWordActivity;
import com.dalralin.android.client.activity.AuthenticationActivity;
import com.dalralin.android.client.activity.ClientLoginActivity;
import com.dalralin.android.client.activity.MainTabActivity;
import com.dalralin.android.client.activity.ShowAuthenticationFailedInfoActivity;
import com.dalralin.android.client.activity.ShowAuthenticationInfoActivity;
import com.dalralin.android.client.activity.UserInfoDetailsActivity;
import com.dalralin.android.client.bean.AuthenticationInfo;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** The me tab, profile, password and authentication (jobs E1-E4) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeAccountTest {

	@Before
	public void setUp() {
		// A new server per test keeps data changed by one test, such as a new password or a
		// submitted verification, from leaking into the next.
		AppTestSupport.freshServer();
	}

	/** E1: logged out, the tab says so and every row asks to log in; after logging in it shows the user. */
	@Test
	public void meTabBeforeAndAfterLogin() {
		ActivityController<MainTabActivity> tabs = meTab();
		MainTabActivity tab = tabs.get();
		assertTrue(AppTestSupport.visibleTexts(tab).contains("您还未登录哦"));
		// Every one of these rows needs a signed-in user, so each click while logged out must
		// raise the toast and start the login screen.
		int[] rows = { R.id.rl_my_set, R.id.my_iv_avatar, R.id.rl_my_user_info, R.id.rl_my_author_info,
				R.id.rl_my_fav, R.id.rl_my_bill, R.id.rl_my_invoice };
		Intent login = null;
		for (int row : rows) {
			// The toast is cleared first so the assertion reads this row's toast, not the one left
			// by the previous row.
			ShadowToast.reset();
			click(tab, row);
			assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
			// Reading the started intent also removes it, so each round checks the intent its own
			// click started; the last one is kept for logging in.
			login = shadowOf(tab).getNextStartedActivity();
			assertEquals(ClientLoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("MainSlideActivity", login.getStringExtra("comefrom"));
		}

		// The tab is paused while the login screen runs and resumed after it, as happens when
		// another screen covers it and then closes.
		tabs.pause();
		Activity screen = AppTestSupport.launch(login);
		type(screen, R.id.rl_rl_phone_nmb_et, "13800000004");
		type(screen, R.id.rl_rl_pwd_et, AppTestSupport.PASSWORD);
		click(screen, R.id.rl_rl_login_btn);
		AppTestSupport.waitForToast("登录成功");
		tabs.resume();
		// The state label comes from a request, so it is awaited; nickname and account are
		// asserted only after it shows.
		waitForText(tab, R.id.my_tv_auth_state, "认证中");
		assertEquals("昵称：赵六", text(tab, R.id.my_tv_nickname));
		assertEquals("账号：13800000004", text(tab, R.id.my_tv_info));
	}

	/**
	 * The state label and the screen the authentication row opens, for each seeded role and
	 * action: role 1 with action 0, 1 and 3; role 2 with 0 and 2; role 3 with 0.
	 */
	@Test
	public void authStateByRoleAndAction() throws Exception {
		// Each row holds a phone number, the state label that user should see, and which screen
		// the authentication row should open.
		String[][] users = { { "13800000001", "未认证", "Authentication" }, { "13800000004", "认证中", "ShowAuthenticationInfo" },
				{ "13800000005", "认证失败", "Authentication" }, { "13800000002", "已认证", "ShowAuthenticationInfo" },
				{ "13800000007", "已认证", "ShowAuthenticationInfo" }, { "13800000003", "已认证", "ShowAuthenticationInfo" } };
		for (String[] u : users) {
			AppTestSupport.signIn(u[0]);
			// A new tab is built after each sign-in, so the label belongs to the user just signed
			// in.
			MainTabActivity tab = meTab().get();
			waitForText(tab, R.id.my_tv_auth_state, u[1]);
			Class<? extends Activity> screen = u[2].equals("Authentication") ? AuthenticationActivity.class
					: ShowAuthenticationInfoActivity.class;
			// Finishing the opened screen keeps the next round from stacking on top of it.
			open(tab, R.id.rl_my_author_info, screen).finish();
		}
	}

	/**
	 * E2 and E3: the profile loads; a wrong e-mail is refused; a picked and cropped picture is
	 * uploaded and saved with a new nickname, shown again after a restart; the password is
	 * changed and the new one logs in.
	 */
	@Test
	public void profileAvatarAndPassword() throws Exception {
		AppTestSupport.signIn("13800000001");
		Activity details = open(meTab().get(), R.id.rl_my_user_info, UserInfoDetailsActivity.class);
		waitForText(details, R.id.rl_rl_personal_detail_name_et, "小王");
		assertEquals("13800000001", text(details, R.id.rl_rl_personal_detail_phone_tv));
		assertEquals("未认证！", text(details, R.id.rl_rl_tv_id));
		// The old avatar is kept to prove later that the upload produced a new avatar address.
		String oldAvatar = Api.getInstance(AppTestSupport.context()).getUserInfo().getAvatar();

		click(details, R.id.rl_personal_detail_picture_iv);
		MeScreens.clickInPopup(R.id.rl_selcect_pic_photo);
		IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picker is answered with a test picture, which makes the screen ask for a crop next.
		shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MeScreens.picture()));
		IntentForResult crop = shadowOf(details).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries the cropped image as a Bitmap in the data extra; a blank 200 by
		// 200 bitmap is enough.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		shadowOf(details).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		// Background work started by the crop result is allowed to finish before the form is
		// saved.
		MeScreens.waitForTasks();

		type(details, R.id.rl_rl_personal_detail_name_et, "王大锤");
		// An address with nothing after @ must be refused, so the stored e-mail stays unchanged
		// until the valid one below is saved.
		type(details, R.id.rl_rl_personal_detail_email_et, "wang@");
		click(details, R.id.title_btn_menu);
		assertEquals("请填写正确的邮箱号", ShadowToast.getTextOfLatestToast());
		type(details, R.id.rl_rl_personal_detail_email_et, "wang@example.com");
		click(details, R.id.title_btn_menu);
		AppTestSupport.waitForToast("修改信息成功！");
		UserInfo saved = Api.getInstance(AppTestSupport.context()).getUserInfo();
		assertEquals("王大锤", saved.getName());
		assertEquals("wang@example.com", saved.getEmail());
		assertTrue(saved.getAvatar().contains("/api/download/avatar/") && !saved.getAvatar().equals(oldAvatar));
		// A fresh tab reads the profile again, so the new nickname must reach the me tab too.
		assertEquals("昵称：王大锤", text(meTab().get(), R.id.my_tv_nickname));

		Activity password = open(details, R.id.rl_rl_persona_det_alt_pwd, AlterPassWordActivity.class);
		type(password, R.id.rl_rl_et_old_pwd, AppTestSupport.PASSWORD);
		type(password, R.id.rl_rl_et_new_pwd, "654321");
		click(password, R.id.rl_rl_btn_forget_pwd);
		AppTestSupport.waitForToast("修改密码成功");
		assertTrue(password.isFinishing());
		Api api = Api.getInstance(AppTestSupport.context());
		// Both logins go through Api with the MD5 hex: the new password must answer code 0 and the
		// old one any other code.
		assertEquals(0, api.login("13800000001", MD5Utils.md5Digest("654321")).getCode());
		assertTrue(api.login("13800000001", MD5Utils.md5Digest(AppTestSupport.PASSWORD)).getCode() != 0);
	}

	/**
	 * E4: the ID-card check, three photos picked and uploaded, submitted and shown pending; the
	 * read-only screen masks the number; after a refusal "verify again" resubmits the same photos.
	 */
	@Test
	public void authenticationSubmitAndRetry() throws Exception {
		AppTestSupport.signIn("13800000001");
		ActivityController<MainTabActivity> tabs = meTab();
		waitForText(tabs.get(), R.id.my_tv_auth_state, "未认证");
		Activity auth = open(tabs.get(), R.id.rl_my_author_info, AuthenticationActivity.class);
		MeScreens.waitForTasks();
		type(auth, R.id.autherntication_edt_name, "王小明");
		// The check character fails here: the first 17 digits weigh to 81, 81 mod 11 = 4, and
		// CHECK_CODES[4] is '8'. So the trailing 0 is refused and the 8 below passes.
		type(auth, R.id.autherntication_edt_idcard, "110105200001011230");
		click(auth, R.id.autherntication_btn_commit);
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.autherntication_edt_idcard, "110105200001011238");
		// There is one round per photo slot, each picking the same test picture and waiting for
		// its upload.
		for (int photo : new int[] { R.id.autherntication_iv_positive, R.id.autherntication_iv_negative,
				R.id.autherntication_iv_handheld }) {
			click(auth, photo);
			MeScreens.clickInPopup(R.id.rl_selcect_pic_photo);
			IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
			shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MeScreens.picture()));
			AppTestSupport.waitForToast("上传图片成功！");
			// Without the reset, the next round's wait would be satisfied at once by this round's
			// identical toast.
			ShadowToast.reset();
		}
		click(auth, R.id.autherntication_btn_commit);
		AppTestSupport.waitForToast("提交成功！");
		assertTrue(auth.isFinishing());
		// Pausing and resuming the tab brings it back as if the form had just closed over it, so
		// the label can show the pending state.
		tabs.pause().resume();
		waitForText(tabs.get(), R.id.my_tv_auth_state, "认证中");
		Activity info = open(tabs.get(), R.id.rl_my_author_info, ShowAuthenticationInfoActivity.class);
		// Here the number shows only its first four and last four characters, with four asterisks
		// between them.
		waitForText(info, R.id.show_autherntication_info_tv_idcard, "1101****1238");
		assertEquals("王小明", text(info, R.id.show_autherntication_info_tv_name));

		// ApiServer records a refusal with this reason for the signed-in user.
		ApiServer.reviewVerification("13800000001", false, "照片不清晰");
		Intent failed = new Intent(AppTestSupport.context(), ShowAuthenticationFailedInfoActivity.class);
		// The failure screen is opened directly, with the reason in the des extra it displays.
		Activity failure = AppTestSupport.launch(failed.putExtra("des", "照片不清晰"));
		assertEquals("照片不清晰", text(failure, R.id.tv_des));
		Activity again = open(failure, R.id.bt_re_verify, AuthenticationActivity.class);
		// The form comes back filled from the earlier submission, so it is committed again without
		// picking new photos.
		waitForText(again, R.id.autherntication_edt_idcard, "110105200001011238");
		click(again, R.id.autherntication_btn_commit);
		AppTestSupport.waitForToast("提交成功！");
		// The resubmission must still carry uploaded photo addresses, showing the earlier photos
		// were kept.
		AuthenticationInfo sent = Api.getInstance(AppTestSupport.context()).getAuthenticationInfo();
		assertTrue(sent.getIdcardPositive().contains("/api/download/identity/"));
		assertTrue(sent.getIdcardHandheld().contains("/api/download/identity/"));
	}

	/** E4: a second photo picked before the first one's upload has returned; each keeps its own slot. */
	@Test
	public void photosPickedBeforeEarlierUploadsReturnKeepTheirSlots() throws Exception {
		AppTestSupport.signIn("13800000001");
		Activity auth = open(meTab().get(), R.id.rl_my_author_info, AuthenticationActivity.class);
		MeScreens.waitForTasks();
		type(auth, R.id.autherntication_edt_name, "王小明");
		type(auth, R.id.autherntication_edt_idcard, "110105200001011238");
		for (int photo : new int[] { R.id.autherntication_iv_positive, R.id.autherntication_iv_negative }) {
			// Both picks are answered before the looper runs, so the second photo is chosen while
			// the first upload's reply is still pending. The asserts below check that both slots
			// still end up with an uploaded address.
			auth.findViewById(photo).performClick(); // no idling: the first upload's answer is still queued
			MeScreens.clickInPopup(R.id.rl_selcect_pic_photo);
			IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
			shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MeScreens.picture()));
		}
		// Both pending uploads are allowed to return before the form is submitted.
		MeScreens.waitForTasks();
		click(auth, R.id.autherntication_btn_commit);
		AppTestSupport.waitForToast("提交成功！");
		AuthenticationInfo sent = Api.getInstance(AppTestSupport.context()).getAuthenticationInfo();
		assertTrue(sent.getIdcardPositive().contains("/api/download/identity/"));
		assertTrue(sent.getIdcardNegative().contains("/api/download/identity/"));
	}
}
