// Stand-in for the Chartboost SDK's ChartboostDelegate: the callbacks that the stand-in makes.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {}
	public void didDismissInterstitial(String location) {}
	public void didDismissMoreApps(String location) {}
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}
}
