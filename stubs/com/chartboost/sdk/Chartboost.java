// Stand-in for the Chartboost SDK: a shown impression is logged and closed at once.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public enum CBFramework { CBFrameworkAir }

	private static final String TAG = "Chartboost";
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static Activity activity;
	private static ChartboostDelegate delegate;
	private static Runnable close; // closes the impression on screen

	public static void startWithAppId(Activity a, String appId, String appSignature) {
		activity = a;
		Log.i(TAG, "startWithAppId " + appId);
	}

	/**
	 * These three ignore their settings in this stub, while the SDK applies them.
	 */
	public static void setFramework(CBFramework framework) {}

	public static void setImpressionsUseActivities(boolean useActivities) {}

	public static void setLoggingLevel(CBLogging.Level level) {}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity a) { Log.i(TAG, "create"); }
	public static void onStart(Activity a) { Log.i(TAG, "start"); }
	public static void onResume(Activity a) { Log.i(TAG, "resume"); }
	public static void onPause(Activity a) { Log.i(TAG, "pause"); }
	public static void onStop(Activity a) { Log.i(TAG, "stop"); }

	public static void onDestroy(Activity a) {
		Log.i(TAG, "destroy");
		interstitials.clear();
		moreApps.clear();
		close = null;
	}

	public static void cacheInterstitial(String location) {
		cache(interstitials, location);
	}

	public static void cacheMoreApps(String location) {
		cache(moreApps, location);
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void showInterstitial(String location) {
		show(interstitials, "interstitial", location, () -> delegate.didDismissInterstitial(location));
	}

	public static void showMoreApps(String location) {
		show(moreApps, "More Apps", location, () -> delegate.didDismissMoreApps(location));
	}

	public static boolean onBackPressed() {
		Runnable c = close;
		close = null;
		if (c != null)
			c.run();
		return c != null;
	}

	private static void cache(Set<String> cache, String location) {
		NetworkInfo n = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean online = n != null && n.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (online)
				cache.add(location);
			if (cache != interstitials)
				return;
			// Only interstitials get cache callbacks here, while the SDK also reports More Apps
			// results through its own delegate callbacks.
			if (online)
				delegate.didCacheInterstitial(location);
			else
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
		});
	}

	private static void show(Set<String> cache, String kind, String location, Runnable dismiss) {
		if (!cache.remove(location))
			return;
		Log.i(TAG, "show " + kind + " " + location);
		close = dismiss;
		// The impression closes on the next main-looper turn, unlike the SDK, where it stays until
		// the user closes it.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (close == dismiss)
				onBackPressed();
		});
	}
}
