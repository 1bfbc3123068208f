// Stand-in for China Mobile's billing SDK (a billing service, not rebuilt here): it logs each call
// and answers unpaid (2) unless a test's own call to setAnswer gives another result code.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static int answer = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void setAnswer(int resultCode) {
		answer = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " repeated=" + isRepeated);
		callback.onResult(answer, billingIndex, null);
	}
}
