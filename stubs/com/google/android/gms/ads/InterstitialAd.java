// Stand-in for Google Mobile Ads' InterstitialAd: a shown ad is logged and closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		request.send(context, () -> {
			loaded = true;
			listener.onAdLoaded();
		}, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("AdMob", "show interstitial " + adUnitId);
		// Closes at once on the next main-looper turn, while the SDK's ad stays until the user
		// closes it.
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
	}
}
