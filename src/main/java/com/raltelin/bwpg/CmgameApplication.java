package com.raltelin.bwpg;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {

@Override
public void onCreate() {
	Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
		
		@Override
		public void PayResult(String arg0, int arg1, int arg2, String arg3) {
		
	}
	});
	System.loadLibrary("megjb");
}
}
