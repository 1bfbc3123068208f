// Stand-in for China Unicom's billing SDK (a billing service, not rebuilt here): it logs each call
// and answers unpaid (2) unless a test's own call to setAnswer gives another result code.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils instance = new Utils();
	private static int answer = 2;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, int flag, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public static void setAnswer(int resultCode) {
		answer = resultCode;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, answer, 0, answer == 1 ? null : "unpaid");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
