// Stand-in for the Adobe AIR runtime's FREExtension: the extension's initializer.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String contextType);
}
