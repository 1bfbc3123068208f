/*
 * Application subclass that initializes the Unicom Utils payment SDK with a listener that ignores
 * every result, then loads the native library megjb.
 */
package com.raltelin.bwpg;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {

@Override
public void onCreate() {
	Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
		
		@Override
		public void PayResult(String payCode, int resultCode, int flag, String error) {
		
	}
	});
	System.loadLibrary("megjb");
}
}
