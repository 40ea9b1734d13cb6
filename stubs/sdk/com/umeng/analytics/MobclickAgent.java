/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no package
 * registry serves. Only the member the app calls. There is no analytics service to report to,
 * so nothing is sent.
 */
package com.umeng.analytics;

public class MobclickAgent {

	/** Would tag later analytics events with this user id; there is no service, so it does nothing. */
	public static void onProfileSignIn(String userId) {
	}
}
