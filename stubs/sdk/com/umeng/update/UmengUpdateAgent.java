/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no package
 * registry serves. Only the member the app calls. The app has no update server, so the check
 * always finds no newer version.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	/** Checks for a newer version at the user's request: there is none, which a toast says. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
