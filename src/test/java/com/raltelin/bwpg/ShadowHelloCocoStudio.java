// Stands in for the game's native library (cocos2dcpp, not rebuilt here): records what the
// Java side tells the game through HelloCocoStudio's native callbacks.
package com.raltelin.bwpg;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(HelloCocoStudio.class)
public class ShadowHelloCocoStudio extends ShadowActivity {
	/**
	 * This list is static and shared by every activity instance, and it keeps startup calls.
	 * Callers reset it after setup to drop calls such as nativePaySuccess(10000).
	 */
	public static final List<String> received = new ArrayList<String>();

	@Implementation
	protected static void nativePaySuccess(int i) {
		received.add("nativePaySuccess(" + i + ")");
	}

	@Implementation
	protected static void nativePayFail(int i) {
		received.add("nativePayFail(" + i + ")");
	}

	public static void reset() {
		received.clear();
	}
}
