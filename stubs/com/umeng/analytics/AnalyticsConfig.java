// Stand-in for Umeng analytics' AnalyticsConfig.
package com.umeng.analytics;

/**
 * Only the MobclickAgent stub reads the stored key, for its log lines.
 */
public class AnalyticsConfig {
	static String appKey;

	public static void setAppkey(String key) {
		appKey = key;
	}
}
