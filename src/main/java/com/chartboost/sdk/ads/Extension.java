/*
 * Gives the AIR runtime a new AdsContext on every call and ignores the context type.
 */
package com.chartboost.sdk.ads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer: the AIR runtime loads it and takes the context from it.
 */
public class Extension implements FREExtension {
	@Override
	public FREContext createContext(String contextType) {
		return new AdsContext();
	}
}
