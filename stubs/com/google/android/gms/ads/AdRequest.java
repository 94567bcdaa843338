// Stand-in for Google Mobile Ads' AdRequest: the request fills when the device is online.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	/** Sends the request; filled or failed runs later on the main looper. */
	void send(Context context, Runnable filled, Runnable failed) {
		NetworkInfo n = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean online = n != null && n.isConnected();
		// Fill depends only on connectivity here, while the SDK's server may still return no fill.
		new Handler(Looper.getMainLooper()).post(online ? filled : failed);
	}
}
