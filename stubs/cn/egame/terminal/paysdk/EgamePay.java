// Stand-in for China Telecom's billing SDK (a billing service, not rebuilt here): it logs each call
// and answers payFailed unless a test's own call to setAnswer gives 1 (paySuccess) or 3 (payCancel).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	private static int answer = 2;

	public static void setAnswer(int resultCode) {
		answer = resultCode;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		if (answer == 1) {
			listener.paySuccess(params);
		} else if (answer == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, answer);
		}
	}
}
