// The start (README): the manifest's application, then the package's launcher activity, under
// Robolectric. -Dsim=MCCMNC sets the SIM operator; -Ditem=N buys item N as the game does.
package com.raltelin.bwpg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// With no -Dsim the operator is empty, which the test table maps to carrier type 0.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator(System.getProperty("sim", ""));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolves whatever activity the manifest marks as launcher; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("launcher: " + launcher.getName());
		// Read after setup, so it shows the carrier type the activity chose during creation.
		System.out.println("phonetype: " + HelloCocoStudio.tSMS.phonetype);
		System.out.println("view: " + content.getChildAt(0).getClass().getName());
		String item = System.getProperty("item");
		if (item != null) {
			// Integer.parseInt throws NumberFormatException if -Ditem is not a whole number.
			HelloCocoStudio.setSMSType(Integer.parseInt(item));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Prints a toast only when one was shown.
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Never reset here, so this list also holds callbacks from launch, such as
		// nativePaySuccess(10000) on 46000.
		System.out.println("native: " + ShadowHelloCocoStudio.received);
	}
}
