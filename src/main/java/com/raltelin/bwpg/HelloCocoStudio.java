/*
 * Cocos2d-x game activity that sends in-app purchase requests to one of three carrier billing
 * SDKs, chosen once in onCreate from the SIM operator. The static setSMSType posts an item type
 * through mHandler to sendSMS. sendSMS maps the type to a carrier-specific billing code, stores it
 * in BuyNum and BuyPayDNum, and starts the payment. Each SDK callback reads BuyNum when the result
 * arrives and reports success to native code, but reports failure or cancel only for item 12.
 * Every handled outcome also shows a toast. onCreate must run before setSMSType, because
 * setSMSType relies on the static tSMS instance.
 */
package com.raltelin.bwpg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HelloCocoStudio extends Cocos2dxActivity {
	/**
	 * Static handle to the running activity, set in onCreate; setSMSType dereferences it, so it is
	 * null until then.
	 */
	public static HelloCocoStudio tSMS;
	public String PayDNum = "";
	public String BuyPayDNum = "";
	/**
	 * Item type of the purchase in progress; payment callbacks read it when they fire, so starting
	 * another purchase before one completes changes which item they report.
	 */
	public int BuyNum = 0;

	/**
	 * Carrier code from getMobileType, fixed in onCreate; it selects the billing branch in
	 * sendSMS.
	 */
	public int phonetype = 0;

	/**
	 * Built with the default constructor, so it is bound to the looper of the thread that
	 * constructs the activity; each message carries the item type in what.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			sendSMS(msg.what);
		};
	};

	/**
	 * Result callback for GameInterface.doBilling: code 1 is success, 2 is failure, and any other
	 * code is handled as a cancel.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			switch (resultCode) {
			case 1:
				nativePaySuccess(BuyNum);
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u6210\u529f\uff01",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Only item 12 notifies native code of a non-success outcome; other items get just
				// the toast.
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u5931\u8d25\uff01",
						Toast.LENGTH_SHORT).show();

				break;
			default:
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u53d6\u6d88\uff01",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	static {
		// Loaded in the static initializer so the native methods below are bound before any
		// instance calls them.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before the SDK init calls so that setSMSType can find this instance.
		tSMS = this;
		GameInterface.initializeApp(this);
		EgamePay.init(this);
		phonetype = getMobileType(tSMS);
		
		// On China Mobile SIMs, native code receives a success notification for item 10000 at
		// startup, before any billing call.
		if(phonetype ==1)
		{
		nativePaySuccess(10000);
		}
		
	}

	// 1 = China Mobile, 2 = China Unicom, 3 = China Telecom, 0 = unknown
	public static int getMobileType(Context context) {
		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumeric = iPhoneManager.getSimOperator();
		if (iNumeric.equals("46000") || iNumeric.equals("46002")
				|| iNumeric.equals("46007"))
		{
			return 1;
		} else if (iNumeric.equals("46001") || iNumeric.equals("46006")) {
			return 2;
		} else if (iNumeric.equals("46003") || iNumeric.equals("46005")
				|| iNumeric.equals("46011")) {
			return 3;
		} else
			return 0;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// HelloCocoStudio should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * Posts to the handler rather than calling sendSMS directly, so billing starts on the
	 * handler's thread whatever thread calls this.
	 */
	public static void setSMSType(int type) {
		Message message = new Message();
		message.what = type;
		tSMS.mHandler.sendMessage(message);

	}

	public static void bbxGameExit() {
		// Ends the process immediately; onPause and later lifecycle callbacks do not run.
		System.exit(0);
	}

	private void sendSMS(int type) {
		
		if(phonetype == 1  )
		{
			// Codes are zero-padded to three digits, for example type 3 gives 003 and type 10
			// gives 010; type 12 also maps to 010. Types above 12 keep BuyNum and BuyPayDNum from
			// the previous call.
			if (type < 10) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "00" + this.PayDNum;
			} else if (type == 10) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "0" + this.PayDNum;
			} else if (type == 11) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "0" + this.PayDNum;
			} else if (type == 12) {
				this.BuyNum = type;
				this.BuyPayDNum = "010";
			}
			final String paylibao = "001";
			// Only code 001 passes false as the third doBilling argument; every other code passes
			// true.
			if (BuyPayDNum.equals(paylibao)) {
				GameInterface.doBilling(this, true, false, BuyPayDNum, null,
						payCallback);

			} else {
				GameInterface.doBilling(this, true, true, BuyPayDNum, null,
						payCallback);

			}

			

		}
		if (phonetype == 2)
		{
			// Unicom codes: types below 9 are zero-padded, so type 5 gives 005; type 9 maps to
			// 008, 12 to 009, and both 10 and 11 to 010.
			if (type < 9) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "00" + this.PayDNum;
			} else if (type == 9) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "008";
			} else if (type == 10) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "0" + this.PayDNum;
			} else if (type == 11) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "010";
			} else if (type == 12) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "009";
			}
			// The result arrives in a new paylistener, which reads BuyNum.
			Utils.getInstances().pay(this, BuyPayDNum, new paylistener());
		}
		if (phonetype == 3)
		{
			// Telecom aliases are TOOL plus a number: types below 9 and type 10 use the type
			// itself, so type 4 gives TOOL4, while 9, 11 and 12 map to TOOL8, TOOL10 and TOOL9.
			if (type < 9) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "TOOL" + this.PayDNum;
			} else if (type == 9) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "TOOL8";
			} else if (type == 10) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "TOOL" + this.PayDNum;
			} else if (type == 11) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "TOOL10";
			} else if (type == 12) {
				this.BuyNum = type;
				this.PayDNum = Integer.toString(type);
				this.BuyPayDNum = "TOOL9";
			}
			// EgamePay receives the alias under toolsAlias and sms as the priority value.
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", BuyPayDNum);
			payParams.put("priority", "sms");
			Pay(payParams);

		}

		// Unknown operators get only a toast; no billing call is made and BuyNum is left
		// unchanged.
		if (phonetype == 0) {
			Toast.makeText(getApplicationContext(), "\u672a\u77e5\u53f7\u7801", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void Pay(final HashMap<String, String> payParams) {

		// These callbacks follow the same rules as payCallback: success always notifies native
		// code, while failure and cancel do so only for item 12.
		EgamePay.pay(HelloCocoStudio.this, payParams, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				nativePaySuccess(BuyNum);
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u6210\u529f\uff01",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u5931\u8d25\uff01",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void payCancel(Map<String, String> params) {
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(HelloCocoStudio.this, "\u8d2d\u4e70\u53d6\u6d88\uff01",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards lifecycle events to EgameAgent; onResume also forwards to the Unicom Utils SDK.
		EgameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
		Utils.getInstances().onResume(HelloCocoStudio.this);
	}

	/**
	 * Implemented in native code loaded from cocos2dcpp; the argument is the item type, or 10000
	 * in the startup call.
	 */
	public static native void nativePayFail(int i);

	public static native void nativePaySuccess(int i);

	public static native void nativePlayCount();

	/**
	 * Unicom result listener: 1 is success, 2 is failure and 3 is cancel; any other code does
	 * nothing and shows no toast.
	 */
	private class paylistener implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String payCode, int resultCode, int flag,
				String error) {
			String result = "\u8d2d\u4e70\u9053\u5177 ";
			switch (resultCode) {
			case 1:
				nativePaySuccess(BuyNum);
				result = result + "\u6210\u529f\uff01";
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(getApplicationContext(), "\u8d2d\u4e70\u5931\u8d25\uff01",
						Toast.LENGTH_SHORT).show();

				break;
			case 3:
				if (BuyNum == 12) {
					nativePayFail(BuyNum);
				}
				Toast.makeText(getApplicationContext(), "\u8d2d\u4e70\u53d6\u6d88\uff01",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	}

}
