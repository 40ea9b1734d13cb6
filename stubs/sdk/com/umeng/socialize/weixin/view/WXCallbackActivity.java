/*
 * Stand-in for the Umeng social SDK's WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which no package registry serves. The
 * app's wxapi.WXEntryActivity extends it. Without WeChat there is no callback to handle, so it
 * closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent is ignored, unlike Umeng's screen, which passes it to WeChat.
		finish();
	}
}
