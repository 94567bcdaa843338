// Stand-in for the InMobi SDK's IMInterstitial: a shown ad is logged and closed at once.
package com.inmobi.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No ad request is made: loading succeeds whenever a network is connected and fails with
 * NETWORK_ERROR otherwise, while the SDK fetches an ad.
 */
public class IMInterstitial {
	public enum State { INIT, READY }

	private final Activity activity;
	private final String propertyId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String propertyId) {
		this.activity = activity;
		this.propertyId = propertyId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		NetworkInfo n = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean online = n != null && n.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (online) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else
				listener.onInterstitialFailed(this, IMErrorCode.NETWORK_ERROR);
		});
	}

	public void show() {
		if (state != State.READY)
			return;
		Log.i("InMobi", "show interstitial " + propertyId);
		state = State.INIT;
		listener.onShowInterstitialScreen(this);
		new Handler(Looper.getMainLooper()).post(() -> listener.onDismissInterstitialScreen(this));
	}
}
