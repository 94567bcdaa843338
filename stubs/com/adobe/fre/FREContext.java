// Stand-in for the Adobe AIR runtime's FREContext: the runtime hands it the activity and writes its status events to the log.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	/** The runtime hands the context the activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// Only logs here, while in AIR this dispatches a StatusEvent to the ActionScript
		// ExtensionContext.
		Log.i("AIR", code + " " + level);
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
