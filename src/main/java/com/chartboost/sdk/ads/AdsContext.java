/*
 * Routes ActionScript calls to the Chartboost, InMobi, AdMob and Umeng SDKs. getFunctions gives
 * the runtime inner FREFunction objects, and each of them acts on this instance. InitAdMob must
 * come first: it stores ctx, which cb() and sendExit() use, starts the SDKs and schedules the
 * first AdMob interstitial. Interstitial requests chain through SDK callbacks, so AdMob falls back
 * to InMobi and a Chartboost interstitial falls back to More Apps. The static flags cb_show,
 * admob_show and isbExit tell those callbacks whether a show or an exit is pending, so an ad shown
 * for a back press can end in sendExit(). GetBannerDim sets the banner gravity and then builds an
 * AdMob banner, which is attached to the activity on its first load.
 */
package com.chartboost.sdk.ads;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * AIR native-extension context that connects ActionScript calls to the Chartboost, InMobi, AdMob
 * and Umeng SDKs. The static flags are shared by every instance.
 */
public class AdsContext extends FREContext  {
	
	/**
	 * Set when a Chartboost interstitial was requested but not cached yet, so the next cache
	 * callback shows it.
	 */
	public static boolean cb_show = false;
	
	/**
	 * Created lazily by Inmobi_Interstitial and reused after that. The listener's
	 * onInterstitialLoaded reads it back, so it must be set before loadInterstitial runs.
	 */
	public static IMInterstitial inmobi = null; 
	/**
	 * Set before showing an ad on back press. Each dismiss or failure callback clears it first,
	 * then calls sendExit(), so the exit event fires once.
	 */
	public static boolean isbExit = false;
	/**
	 * Lets AdMob load callbacks show or fall back only while a show request is pending.
	 */
	public static boolean admob_show = false;
	
	// air context
	protected AdsContext ctx;
	
	// chartboost
	private ChartboostDelegate Delegate = new ChartboostDelegate() 
	{
		// Fires for every cached interstitial, including the one cb() requests, but shows one only
		// when CB_ShowInterstitial left cb_show set. Clearing the flag first keeps later caches
		// from showing by themselves.
		@Override
		public void didCacheInterstitial(String location) {
			if(cb_show)
			{
				cb_show = false;
				Chartboost.showInterstitial("Default");
			}
			
		}
		// Completes an exit only for an interstitial that onBackPressed showed. For any other
		// interstitial isbExit is false and nothing is dispatched.
		@Override
		public void didDismissInterstitial(String location) {
			if(isbExit)
			{
				isbExit = false;
				sendExit();
			}
		}
		// The same exit rule applies to More Apps shown by onBackPressed.
		@Override
		public void didDismissMoreApps(String location) {
			if(isbExit)
			{
				isbExit = false;
				sendExit();
			}
		}
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			// If a requested interstitial fails to load, More Apps (or a cached interstitial) is
			// tried instead.
			if(cb_show)
			{
				cb_show = false;
				CB_ShowMore();
			}
			super.didFailToLoadInterstitial(location, error);
		}
	};
	
	/**
	 * Used as the InMobi.initialize id in InitAdMob and also as the IMInterstitial id.
	 */
	private String ads_id = "YOUR_INMOBI_PROPERTY_ID";
	
	/**
	 * Bound again to the shared interstitial on each Inmobi_Interstitial call. Every end state
	 * completes a pending exit: dismiss, leaving the app, failure, or a load that is not READY. So
	 * an exit that reached InMobi through the AdMob fallback still ends in sendExit().
	 */
	public IMInterstitialListener inmobi_listener = new IMInterstitialListener() {
		@Override
		public void onDismissInterstitialScreen(IMInterstitial ad) {
			if(isbExit)
			{
				isbExit = false;
				sendExit();
			}
		}
		// No action is taken here; an exit waits for the dismiss or leave callback.
		@Override
		public void onInterstitialInteraction(IMInterstitial ad, Map<String, String> params) {
		}
		@Override
		public void onShowInterstitialScreen(IMInterstitial ad) {
		}
		@Override
		public void onLeaveApplication(IMInterstitial ad) {
			if(isbExit)
			{
				isbExit = false;
				sendExit();
			}
		}
		@Override
		public void onInterstitialFailed(IMInterstitial ad,
				IMErrorCode errorCode) {
			if(isbExit)
			{
				isbExit = false;
				sendExit();
			}
		}
		@Override
		public void onInterstitialLoaded(IMInterstitial ad) {
			// A loaded ad is shown only when its state is READY. Otherwise a pending exit is
			// dispatched so the app is not left waiting.
			if(inmobi != null)
			{
				if(inmobi.getState() == IMInterstitial.State.READY)
				{
					inmobi.show();
				}else
				{
					if(isbExit)
					{
						isbExit = false;
						sendExit();
					}
				}
			}
		}
	};
 
 	
	/**
	 * Uses ctx, so it is only reached through InitAdMob after ctx is set.
	 */
	public void cb()
	{ 
		Chartboost.startWithAppId(ctx.getActivity(), "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		
		// Runs create, start and resume in that order after the delegate is set. dispose() undoes
		// them in reverse.
		Chartboost.setDelegate(Delegate);
		Chartboost.onCreate(getActivity());
		Chartboost.onStart(getActivity());
		Chartboost.onResume(getActivity());
		
		
		// Caching both placements ahead of time lets onBackPressed show one at once.
		Chartboost.cacheMoreApps("Default");
		Chartboost.cacheInterstitial("Default");
		
	}
	
	/**
	 * Shows a cached interstitial at once. Otherwise it sets cb_show and requests one, so
	 * didCacheInterstitial shows it or didFailToLoadInterstitial falls back to CB_ShowMore. A
	 * second call before the answer arrives just requests again.
	 */
	public void CB_ShowInterstitial()
	{
		
		if(Chartboost.hasInterstitial("Default")){
			Chartboost.showInterstitial("Default");
		}else{
			cb_show = true;
			Chartboost.cacheInterstitial("Default");
		}
	}
	
	/**
	 * Prefers More Apps, then a cached interstitial. With neither cached it shows nothing and
	 * requests nothing, so no delegate callback follows.
	 */
	public void CB_ShowMore()
	{
		
		if(Chartboost.hasMoreApps("Default")){
			Chartboost.showMoreApps("Default");
		}else
		{
			if(Chartboost.hasInterstitial("Default")){
			  Chartboost.showInterstitial("Default");
			}
		}
	}
	
	/**
	 * Fallback for an AdMob interstitial that failed or was not loaded. The listener shows the ad
	 * once it has loaded and is READY.
	 */
	public void Inmobi_Interstitial()
	{
		// One static instance is reused, but the listener is bound again on every call.
		if(inmobi == null)
			inmobi = new IMInterstitial(getActivity(), ads_id);
		inmobi.setIMInterstitialListener(inmobi_listener);
		inmobi.loadInterstitial();
	}
	
	
	/**
	 * After Chartboost's teardown, closes the Umeng session that InitAdMob opened with onResume,
	 * then calls onKillProcess.
	 */
	@Override
	public void dispose() {
		Chartboost.onPause(getActivity());
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity());
		
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onKillProcess(getActivity());
	}
	
	/**
	 * Made by the first Admob_InterstitialAd call and kept after that. onBackPressed reads a
	 * non-null value as the signal to use AdMob for the exit ad.
	 */
	private InterstitialAd admob = null;
	/**
	 * adView is the banner being loaded or shown. gView is set only after that banner is attached,
	 * so RemoveAdsView detaches only a view that has a parent.
	 */
	private AdView adView = null;
	private View gView = null;
	
	/**
	 * Every call marks a show as pending and starts a fresh load, and the listener then decides
	 * what happens. Example from onBackPressed with isbExit set: a fill shows the ad and
	 * onAdClosed sends the exit, while a failure falls back to Inmobi_Interstitial, whose listener
	 * sends it.
	 */
	public void Admob_InterstitialAd()
	{
		admob_show = true;
		if(admob == null)
		{
			admob = new InterstitialAd(getActivity());
			admob.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID"); 
		}
		
		if(admob != null)
		{
		    
		    // Begin loading your interstitial. 
		    admob.loadAd(new AdRequest.Builder().build());
		   
		    // Set Ad Listener to use the callbacks below
		    admob.setAdListener(new AdListener() { 
		    	@Override 
		    	public void onAdLoaded() 
		    	{ 
		    	  // admob_show is cleared after either branch, so a later load never shows an ad
		    	  // by itself.
		    	  if(admob.isLoaded() && admob_show)
		    	  {
		    		  admob.show();
		    	  }
		    	  else if(admob_show)
		    	  {
		    		  Inmobi_Interstitial();
		    	  }
		    	  admob_show = false;
		    	} 
		    	
		    	@Override 
		    	public void onAdFailedToLoad(int errorCode) 
		    	{ 	  
		    	  // With a show pending, a failure falls back to InMobi. Without one, only a
		    	  // pending exit is completed.
		    	  if(admob_show)
		    	  {
		    		  Inmobi_Interstitial();
		    	  }else
		    	  {
		    		if(isbExit)
					{
						isbExit = false;
						sendExit();
					}
		    	  }
		    	  admob_show = false;
		    	} 
		    	
		    	// Ends the exit for an ad shown on a back press. When other shows close, isbExit
		    	// is false and nothing is sent.
		    	@Override 
		    	public void onAdClosed() 
		    	{ 
		    		if(isbExit)
					{
						isbExit = false;
						sendExit();
					}
		    	} 
		    	}); 
		    	
		}
	}
	
	public void Admob_AdBanner()
	{
		// Destroys any banner already made, shown or still loading, before building a new one.
		if (adView != null) 
		{
			RemoveAdsView();
		}

		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.FULL_BANNER);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");

		// The banner is attached only in its first onAdLoaded, so a failed load leaves nothing on
		// screen.
		adView.loadAd(new AdRequest.Builder().build());
		
		adView.setAdListener(new AdListener() { 
	    	@Override 
	    	public void onAdLoaded() 
	    	{
	    		// gView stays non-null after the first add, so repeated loads add the view only
	    		// once.
	    		if (gView == null) {
    				FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    				// ad_position is read when the load completes, so it holds the latest
    				// setPositon value. For example, 4 gives bottom centre across a full-width
    				// row.
    				adLayoutParams.gravity = ad_position;
    				
    				// setAlpha exists only from API level 11.
    				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
    					adView.setAlpha(0.8f);
    				}
    				
    				// addContentView adds the banner above the activity's content inside a
    				// FrameLayout, which is why FrameLayout params and gravity apply.
    				getActivity().addContentView(adView, adLayoutParams);
    				adView.setVisibility(View.VISIBLE);
    				gView = adView;
    			}
	    	}
	    	
	    	@Override 
	    	public void onAdFailedToLoad(int errorCode) 
	    	{ 	  
	    	  
	    	}
		});
	}
	
	/**
	 * destroy runs even for a banner that never loaded. Clearing both fields lets the next
	 * banner's onAdLoaded attach it, since that callback checks gView.
	 */
	public void RemoveAdsView() {
		if (adView != null) {
			
			adView.destroy();
			if (gView != null)
				((ViewGroup) gView.getParent()).removeView(gView);
			adView = null;
			gView = null;
		}
	}

	
    /**
     * Gravity for banners. GetBannerDim sets it through setPositon before every Admob_AdBanner
     * call, so the initial 0 is never used there.
     */
    private int ad_position = 0;
    
    /**
     * Positions 0 to 4 map to the gravities below. Any other value, including negatives, gives
     * bottom right.
     */
    private void setPositon(int adPos) {
    	switch(adPos) {
    	case 0:
    		ad_position = (Gravity.LEFT | Gravity.TOP);
    		break;
    	case 1:
    		ad_position = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    		break;
    	case 2:
    		ad_position = (Gravity.TOP | Gravity.RIGHT);
    		break;
    	case 3:
    		ad_position = (Gravity.LEFT | Gravity.BOTTOM);
    		break;
    	case 4:
    		ad_position = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    		break;
    	default:
    		ad_position = (Gravity.RIGHT | Gravity.BOTTOM);
    		break;
    	}
    }
	
	/**
	 * Dispatches through ctx rather than this, so it needs InitAdMob to have run; if ctx is null,
	 * this throws NullPointerException.
	 */
	public void sendExit()
	{
		ctx.dispatchStatusEventAsync("GameStatus", "ondestroy") ;
	}
	
	public Boolean onBackPressed()
	{
		// True means Chartboost handled the back press itself. Otherwise the first available ad is
		// shown before exit, or sendExit() runs at once.
		if (Chartboost.onBackPressed())
		{
			return true;
		}
		else
		{
			// AdMob is used whenever its object exists, and InitAdMob's delayed call makes it at
			// 3000 ms. Before that, the Chartboost ads cached by cb() serve the exit. Example: a
			// back press at 1 s shows the cached interstitial, while one at 4 s starts a fresh
			// AdMob load.
			if(admob != null)
			{
				isbExit = true;
				Admob_InterstitialAd();
			}
			else if(Chartboost.hasInterstitial("Default")){
				isbExit = true;
				Chartboost.showInterstitial("Default");
			}else if(Chartboost.hasMoreApps("Default"))
			{
				isbExit = true;
				Chartboost.showMoreApps("Default");
			}else
			{
				sendExit();
			}
			// Returns false even when an exit ad was started; the exit itself reaches ActionScript
			// as the status event.
			return false;
		}
		
		
	}

	/**
	 * Builds a new map and new function objects on each call. Every function acts on this
	 * instance, not on the context passed to it, except InitAdMob, which stores that context as
	 * ctx.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("InitAdMob", new InitAdMob());
		functionMap.put("GetBannerDim", new GetBannerDim());
		functionMap.put("LoadInterstitial", new LoadInterstitial());
		functionMap.put("IsInterstitialReady", new IsInterstitialReady());
		functionMap.put("RefreshAd", new RefreshAd());
		functionMap.put("DestroyAd", new DestroyAd()); 
		return functionMap;
	}
	
	public class InitAdMob implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			// cb() and sendExit() read ctx, so InitAdMob must run before any other function.
			ctx = (AdsContext)context;
			//Umeng Analytics
			AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
			
			//chartboost
			cb();
			
			//inmobi
			InMobi.initialize(getActivity(), ads_id);

			//Umeng
			MobclickAgent.onResume(getActivity());
			
			// The Handler uses the calling thread's looper. The AdMob interstitial is requested
			// 3000 ms after init.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Shows the ad if it loads, since admob_show is set; otherwise it falls back
					// to InMobi.
					Admob_InterstitialAd();
				}
			}, 3000);

			return null;
		}
	}

	/**
	 * A non-int argument makes getAsInt throw FRETypeMismatchException before setPositon runs, so
	 * the position and the current banner stay unchanged. The exception is only printed.
	 */
	public class GetBannerDim implements FREFunction {
	 
		@Override
		public FREObject call(FREContext context, FREObject[] args) {

			try {
				// args[0] is the banner position index passed to setPositon.
				setPositon(args[0].getAsInt());
				Admob_AdBanner();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (FRETypeMismatchException e1) {
				e1.printStackTrace();
			} catch (FREInvalidObjectException e1) {
				e1.printStackTrace();
			} catch (FREWrongThreadException e1) {
				e1.printStackTrace();
			}
			
			return null;
		}
	}

	public class LoadInterstitial implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			// nextInt(3) gives 0, 1 or 2, so AdMob is chosen about one time in three and
			// Chartboost two in three.
			if(new Random().nextInt(3) == 0)
				Admob_InterstitialAd();
			else
				CB_ShowMore();
			
			return null;
		}
	}
	
	/**
	 * Starts an AdMob show, with InMobi as fallback, and returns null, so ActionScript receives no
	 * readiness value.
	 */
	public class IsInterstitialReady implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			Admob_InterstitialAd();
			return null;
		}
	}
	
	/**
	 * Shows More Apps or a cached interstitial through CB_ShowMore without requesting new ones.
	 */
	public class RefreshAd implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			CB_ShowMore();
    		return null;
		}
	}

	public class DestroyAd implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
    		// The back-press result is dropped, and null goes back to ActionScript.
    		onBackPressed();
			return null;
		}
	}
}
