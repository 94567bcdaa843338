/*
 * Invokes the extension's functions in the order the calls property gives, and uses the default
 * sequence when the property is unset. Each entry is a name, optionally followed by a colon and
 * one argument. An argument of digits with an optional minus becomes an int FREObject, and
 * anything else becomes a string. The main looper is advanced 3 s after each call, which is long
 * enough for InitAdMob's 3000 ms delayed request.
 */
package com.chartboost.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the AIR runtime's part for the functions in the system property calls: see README.md. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		FREContext context = new Extension().createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		for (String call : System.getProperty("calls", "InitAdMob GetBannerDim:4 LoadInterstitial DestroyAd").split(" +")) {
			String[] parts = call.split(":", 2);
			FREObject[] args = {};
			if (parts.length > 1)
				args = new FREObject[] { parts[1].matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(parts[1])) : FREObject.newObject(parts[1]) };
			System.out.println("> " + call);
			context.getFunctions().get(parts[0]).call(context, args);
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		context.dispose();
	}
}
