/*
 * Checks, under Robolectric, how the game activity picks a carrier billing SDK from the SIM
 * operator and reports each purchase result back through toasts and native callbacks. start sets
 * the SIM operator, builds the activity, then clears logs and recorded callbacks, so each test
 * sees only what happens after launch. buy asks for an item and drains the main looper before it
 * reads the latest toast. Each billing class logs its calls under its own tag and answers with a
 * static result code that setAnswer changes and unpaidAgain puts back to 2 after every test.
 */
package com.raltelin.bwpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelloCocoStudioTest {
	/**
	 * Toast texts expected after a bought, failed and cancelled purchase; the Unicom success toast
	 * is a different text, checked in buyOnUnicom.
	 */
	static final String SUCCESS = "\u8d2d\u4e70\u6210\u529f\uff01";
	static final String FAILED = "\u8d2d\u4e70\u5931\u8d25\uff01";
	static final String CANCELLED = "\u8d2d\u4e70\u53d6\u6d88\uff01";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the SIM operator before setup, because the activity reads the carrier while it is
	 * created.
	 */
	ActivityController<HelloCocoStudio> start(String sim) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
		ActivityController<HelloCocoStudio> game = Robolectric.buildActivity(HelloCocoStudio.class).setup();
		// Clearing after setup drops launch output, such as nativePaySuccess(10000) on 46000, so
		// later assertions see only the purchase.
		ShadowLog.clear();
		ShadowHelloCocoStudio.reset();
		return game;
	}

	String buy(int item) {
		HelloCocoStudio.setSMSType(item);
		// Runs work posted to the main looper, so the toast and the native callback exist before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Collects the message texts logged under one tag, in the order they were logged.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void setAnswer(int resultCode) {
		GameInterface.setAnswer(resultCode);
		Utils.setAnswer(resultCode);
		EgamePay.setAnswer(resultCode);
	}

	@After
	public void unpaidAgain() {
		// The stubs keep their answer in static fields, so a code set in one test would otherwise
		// carry into the next.
		setAnswer(2);
	}

	@Test
	public void appStartsApplicationThenLauncher() {
		assertTrue(app instanceof CmgameApplication);
		// Nothing clears the log before this line, so it holds only what the application logged on
		// creation: one initSDK call.
		assertEquals(Arrays.asList("initSDK"), logs("Utils"));
		assertEquals(HelloCocoStudio.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
	}

	@Test
	public void gameScreenShowsGlViewKeptOn() {
		HelloCocoStudio game = start("").get();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void carrierFromSimOperatorChinaMobileTellsGame() {
		String[][] table = { { "46000", "46002", "46007" }, { "46001", "46006" },
				{ "46003", "46005", "46011" }, { "", "46004", "310260" } };
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		for (int type = 0; type < 4; type++) {
			for (String sim : table[type]) {
				shadowOf(phone).setSimOperator(sim);
				// Each row maps to (row + 1) % 4, so the China Mobile codes give 1, Unicom 2,
				// Telecom 3, and "", 46004 and 310260 give 0.
				assertEquals(sim, (type + 1) % 4, HelloCocoStudio.getMobileType(app));
			}
		}
		shadowOf(phone).setSimOperator("46000");
		// Clears callbacks left from earlier activities, so only this launch's report is seen.
		ShadowHelloCocoStudio.reset();
		Robolectric.buildActivity(HelloCocoStudio.class).setup();
		assertEquals(Arrays.asList("nativePaySuccess(10000)"), ShadowHelloCocoStudio.received);
	}

	@Test
	public void buyOnChinaMobile() {
		start("46000");
		GameInterface.setAnswer(1);
		assertEquals(SUCCESS, buy(3));
		// Item 3 is sent as billing index "003", with repeated set to true.
		assertEquals(Arrays.asList("doBilling 003 repeated=true"), logs("GameInterface"));
		assertEquals(Arrays.asList("nativePaySuccess(3)"), ShadowHelloCocoStudio.received);
	}

	@Test
	public void buyOnUnicom() {
		start("46001");
		Utils.setAnswer(1);
		assertEquals("\u8d2d\u4e70\u9053\u5177 \u6210\u529f\uff01", buy(3));
		assertEquals(Arrays.asList("pay 003"), logs("Utils"));
		assertEquals(Arrays.asList("nativePaySuccess(3)"), ShadowHelloCocoStudio.received);
	}

	@Test
	public void buyOnTelecom() {
		start("46003");
		EgamePay.setAnswer(1);
		assertEquals(SUCCESS, buy(3));
		assertEquals(Arrays.asList("pay {priority=sms, toolsAlias=TOOL3}"), logs("EgamePay"));
		assertEquals(Arrays.asList("nativePaySuccess(3)"), ShadowHelloCocoStudio.received);
	}

	@Test
	public void buyWithUnknownCarrier() {
		start("");
		assertEquals("\u672a\u77e5\u53f7\u7801", buy(3));
		// No log at all means no billing SDK was called for an unknown carrier.
		assertTrue(ShadowLog.getLogs().isEmpty());
	}

	@Test
	public void pauseAndResumeReported() {
		start("").pause().resume();
		assertEquals(Arrays.asList("onPause", "onResume"), logs("EgameAgent"));
		// Only EgameAgent reports the pause; Utils logs just the resume.
		assertEquals(Arrays.asList("onResume"), logs("Utils"));
	}

	List<String> codesAtTableEdges(String sim, String tag) {
		start(sim);
		// Buys items at both ends of the code tables and one past them, so each carrier's mapping
		// can be checked.
		for (int item : new int[] { 1, 9, 10, 11, 12 }) {
			buy(item);
		}
		return logs(tag);
	}

	@Test
	public void itemCodesAtTableEdges() {
		// China Mobile maps 1 to 001 (not repeated) and 9 to 11 to their own codes, while 12
		// reuses 010; Unicom and Telecom map 9 to 8, 11 to 10 and 12 to 9.
		assertEquals(Arrays.asList("doBilling 001 repeated=false", "doBilling 009 repeated=true",
				"doBilling 010 repeated=true", "doBilling 011 repeated=true",
				"doBilling 010 repeated=true"), codesAtTableEdges("46000", "GameInterface"));
		assertEquals(Arrays.asList("pay 001", "pay 008", "pay 010", "pay 010", "pay 009"),
				codesAtTableEdges("46001", "Utils"));
		assertEquals(Arrays.asList("pay {priority=sms, toolsAlias=TOOL1}", "pay {priority=sms, toolsAlias=TOOL8}",
				"pay {priority=sms, toolsAlias=TOOL10}", "pay {priority=sms, toolsAlias=TOOL10}",
				"pay {priority=sms, toolsAlias=TOOL9}"), codesAtTableEdges("46003", "EgamePay"));
	}

	@Test
	public void failedAndCancelledTellGameOnlyForItem12() {
		for (String sim : new String[] { "46000", "46001", "46003" }) {
			start(sim);
			setAnswer(2);
			assertEquals(sim, FAILED, buy(3));
			assertEquals(sim, FAILED, buy(12));
			setAnswer(3);
			assertEquals(sim, CANCELLED, buy(3));
			assertEquals(sim, CANCELLED, buy(12));
			// Items 3 and 12 both show the failure or cancel toast, but only item 12 calls
			// nativePayFail, once per answer.
			assertEquals(sim, Arrays.asList("nativePayFail(12)", "nativePayFail(12)"), ShadowHelloCocoStudio.received);
		}
	}
}
