// Stand-in for the InMobi SDK's InMobi.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	public static void initialize(Activity activity, String propertyId) {
		// Only logs; nothing is initialized.
		Log.i("InMobi", "initialize " + propertyId);
	}
}
