// Stand-in for Umeng analytics' MobclickAgent: records sessions in the log instead of reporting them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Every method ignores its Context, and nothing is stored or sent.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
		Log.i("Umeng", "session start " + AnalyticsConfig.appKey);
	}

	public static void onPause(Context context) {
		Log.i("Umeng", "session end " + AnalyticsConfig.appKey);
	}

	public static void onKillProcess(Context context) {
		Log.i("Umeng", "kill process");
	}
}
