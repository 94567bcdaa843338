/*
 * Checks AdsContext's functions end to end under Robolectric by reading the INFO lines that the
 * SDK classes and FREContext log. Each test resets the static flags and the shared InMobi
 * instance, which would otherwise carry over between tests. It then builds a fresh activity and
 * context and disposes of them afterwards. Posted SDK callbacks and InitAdMob's 3 s delay run only
 * as the main looper is advanced, and going offline makes later cache and load requests fail.
 */
package com.chartboost.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	/**
	 * These are the lines the SDK classes and FREContext log for each event, in the form log()
	 * builds.
	 */
	private static final String ADMOB = "AdMob: show interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID\n";
	private static final String EXIT = "AIR: GameStatus ondestroy\n";
	private static final String INTERSTITIAL = "Chartboost: show interstitial Default\n";
	private static final String MORE_APPS = "Chartboost: show More Apps Default\n";

	private Activity activity;
	private ConnectivityManager connectivity;
	private NetworkInfo network;
	private AdsContext context;

	@Before
	public void start() {
		AdsContext.inmobi = null;
		AdsContext.cb_show = AdsContext.isbExit = AdsContext.admob_show = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		connectivity = activity.getSystemService(ConnectivityManager.class);
		// Saved so that online(true) can put the connected network back.
		network = connectivity.getActiveNetworkInfo();
		context = (AdsContext) new Extension().createContext("");
		context.setActivity(activity);
	}

	@After
	public void stop() {
		context.dispose();
	}

	private void call(String function, FREObject... args) {
		context.getFunctions().get(function).call(context, args);
	}

	private void run(int seconds) {
		// Runs the main-looper tasks due within the span, so delayed posts such as InitAdMob's
		// fire once enough time has passed.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** InitAdMob and the 3 s in which its ads arrive, then a clear log. */
	private void init() {
		call("InitAdMob");
		run(3);
		ShadowLog.clear();
	}

	/**
	 * Requests read connectivity when they are sent, so this affects only requests made after it.
	 */
	private void online(boolean on) {
		shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
	}

	/**
	 * Keeps only INFO entries and writes each as tag, colon and message on its own line, to match
	 * the constants above.
	 */
	private String log() {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.type == Log.INFO)
				lines.append(item.tag).append(": ").append(item.msg).append('\n');
		return lines.toString();
	}

	/**
	 * addContentView appends, so the newest banner is the content view's last child.
	 */
	private View lastContentView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * At 2 s only the start-up lines are logged. The third second adds the AdMob interstitial,
	 * which is shown because admob_show is set when the delayed call loads it.
	 */
	@Test
	public void initAdMobStartsTheSdksAndShowsAnAdMobInterstitialAfterThreeSeconds() {
		call("InitAdMob");
		run(2);
		assertEquals("Chartboost: startWithAppId YOUR_CHARTBOOST_APP_ID\nChartboost: create\nChartboost: start\n"
				+ "Chartboost: resume\nInMobi: initialize YOUR_INMOBI_PROPERTY_ID\nUmeng: session start YOUR_UMENG_APP_KEY\n", log());
		run(1);
		assertTrue(log().endsWith("YOUR_UMENG_APP_KEY\n" + ADMOB));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void getBannerDimAddsTheBannerAtThePositionAndDestroysTheOneBeforeButNotForANonInt() {
		// Positions 5 and -1 both take the default gravity. Each pass expects the new banner to be
		// full-width, loaded and on top, and the one before it to be destroyed (no background) and
		// detached.
		int[] positions = { 4, 0, 1, 2, 3, 5, -1 };
		int[] gravities = { Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.LEFT | Gravity.TOP, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				Gravity.TOP | Gravity.RIGHT, Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM };
		View before = null;
		for (int p = 0; p < positions.length; p++) {
			call("GetBannerDim", FREObject.newObject(positions[p]));
			run(1);
			AdView banner = (AdView) lastContentView();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			assertEquals(gravities[p], params.gravity);
			assertTrue(params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT);
			assertTrue(banner.getAlpha() == 0.8f && banner.isShown() && banner.getBackground() != null);
			assertTrue(before == null || before.getBackground() == null && before.getParent() == null);
			before = banner;
		}
		// A string makes getAsInt throw before anything changes, so the last banner stays loaded
		// and on top.
		call("GetBannerDim", FREObject.newObject("top"));
		run(1);
		assertTrue(lastContentView() == before && before.getBackground() != null);
	}

	/**
	 * The pick is random: a nextInt(3) of 0 gives AdMob, and any other value gives the More Apps
	 * that cb() cached.
	 */
	@Test
	public void loadInterstitialShowsAdMobOrChartboost() {
		init();
		call("LoadInterstitial");
		run(1);
		assertTrue(log(), log().matches(ADMOB + "|" + MORE_APPS));
	}

	/**
	 * The first request fills. The second is sent offline, so AdMob fails with a show pending and
	 * falls back to InMobi, whose interstitial is the second logged line.
	 */
	@Test
	public void isInterstitialReadyShowsAdMobOrInMobiWhenAdMobFails() {
		init();
		call("IsInterstitialReady");
		run(1);
		online(false);
		call("IsInterstitialReady");
		online(true);
		run(1);
		assertEquals(ADMOB + "InMobi: show interstitial YOUR_INMOBI_PROPERTY_ID\n", log());
	}

	/**
	 * The first call takes the cached More Apps, so the second finds only the cached interstitial.
	 * Neither close sends an exit, because isbExit is unset.
	 */
	@Test
	public void refreshAdShowsMoreAppsThenTheCachedInterstitial() {
		init();
		call("RefreshAd");
		call("RefreshAd");
		run(1);
		assertEquals(MORE_APPS + INTERSTITIAL, log());
	}

	/**
	 * At 1 s admob is still null, so the back press shows the interstitial cached by cb(), and its
	 * dismiss sends the exit. After the 3 s mark admob exists, so the next back press goes through
	 * a fresh AdMob load.
	 */
	@Test
	public void destroyAdShowsAnExitAdThenSendsTheExitEvent() {
		call("InitAdMob");
		run(1);
		call("DestroyAd");
		run(1);
		assertTrue(log().endsWith(INTERSTITIAL + EXIT));
		run(1);
		ShadowLog.clear();
		call("DestroyAd");
		run(1);
		assertEquals(ADMOB + EXIT, log());
	}

	/**
	 * Straight after InitAdMob nothing is cached, since caching is posted, so the exit is sent at
	 * once. Later, offline, the AdMob load fails and falls back to InMobi, and the exit event is
	 * the only logged line.
	 */
	@Test
	public void theExitEventComesAtOnceWithNoAdAndWhenTheExitAdFails() {
		call("InitAdMob");
		call("DestroyAd");
		assertTrue(log().endsWith(EXIT));
		run(3);
		ShadowLog.clear();
		online(false);
		call("DestroyAd");
		run(1);
		assertEquals(EXIT, log());
	}

	/**
	 * With More Apps on screen, Chartboost.onBackPressed closes it and returns true, so no exit ad
	 * or event follows. The dismiss callback also sees isbExit unset.
	 */
	@Test
	public void destroyAdWhileAnAdIsOnScreenOnlyClosesIt() {
		init();
		call("RefreshAd");
		call("DestroyAd");
		run(3);
		assertEquals(MORE_APPS, log());
	}

	/**
	 * The first call finds nothing cached yet and sets cb_show, so the cache callback shows the
	 * interstitial. Offline, the third request fails, and didFailToLoadInterstitial falls back to
	 * the More Apps cached by cb().
	 */
	@Test
	public void cbShowInterstitialShowsItOnceCachedOrCachedOrMoreAppsWhenTheLoadFails() {
		call("InitAdMob");
		ShadowLog.clear();
		context.CB_ShowInterstitial();
		run(1);
		assertEquals(INTERSTITIAL, log());
		// The second of the two requests made by then has cached another one.
		context.CB_ShowInterstitial();
		online(false);
		context.CB_ShowInterstitial();
		run(1);
		assertEquals(INTERSTITIAL + INTERSTITIAL + MORE_APPS, log());
	}

	/**
	 * stop() runs dispose again; only the lines from this first call are checked.
	 */
	@Test
	public void disposeEndsChartboostAndTheUmengSession() {
		init();
		context.dispose();
		assertEquals("Chartboost: pause\nChartboost: stop\nChartboost: destroy\n"
				+ "Umeng: session end YOUR_UMENG_APP_KEY\nUmeng: kill process\n", log());
	}
}
