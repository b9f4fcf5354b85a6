/*
 * Places and ends phone calls and reports whether one is in progress, all based on the telephony
 * call state. startCall dials only when no call is offhook or ringing. When the speakerphone
 * preference is on (default true), it also starts a background thread that waits for the call and
 * then switches the audio output. endCall reaches hidden telephony methods by reflection to hang
 * up, and sleep is the pause used by that background wait.
 */
package com.jalnevan.android.minidialer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class CallUtils {

	/**
	 * Interruption is swallowed, so a sleep may end early without the caller knowing.
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception exception) {
		}
	}

	public static void startCall(Context context, String number) {
		if (!isCallActive(context)) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + number));
			// NEW_TASK is needed because the context may be a service rather than an activity, as
			// it is when the wear listener starts a call.
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
			boolean speakerphone = PrefUtils.getBoolean(context, "pref_key_audio_speakerphone", true /*defValue*/);
			if (speakerphone) {
				setSpeakerphoneDelayed(context, true /*onOrOff*/);  // Tries to detect call started & ringing is finished, then sets audio output.
			}
		} else {
			Log.d("CallUtils", "callStart() skipped as isCallActive()=true");
		}
	}

	/**
	 * Returns at once; the change is applied later on a separate thread, so callers cannot tell
	 * when or whether it took effect.
	 */
	public static void setSpeakerphoneDelayed(Context context, boolean speakerphoneOn) {
		new Thread(new SpeakerphoneRunnable(context, speakerphoneOn)).start();
	}

	public static boolean endCall(Context context) {
		// Starts true so that the method still reports success when no call is active; only an
		// exception during the reflective hang-up yields false.
		boolean result = true;
		try {
			if (isCallActive(context)) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// getITelephony is a hidden method on TelephonyManager, so it is looked up by its
				// declared name and made accessible before it is invoked.
				Class<?> class1 = Class.forName(telephonyManager.getClass().getName());
				Method method1 = class1.getDeclaredMethod("getITelephony");
				method1.setAccessible(true);
				Object iTelephony = method1.invoke(telephonyManager);
				// Again, use reflection to get the hidden method "endCall" from the ITelephony class
				Class<?> class2 = Class.forName(iTelephony.getClass().getName());
				Method method2 = class2.getDeclaredMethod("endCall");
				method2.invoke(iTelephony);
				result = true;
			} else {
				Log.d("CallUtils", "callEnd() skipped as isCallActive()=false");
			}
		} catch (Exception exception) {
			Log.d("CallUtils", "endCall() EXCEPTION!");
			result = false;
		}
		return result;
	}

	public static boolean isCallActive(Context context) {
		boolean result = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Both OFFHOOK (dialing or connected) and RINGING count as active; IDLE or any unknown
			// state is inactive, and a failed lookup also reports inactive.
			switch (telephonyManager.getCallState()) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				result = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				result = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
			default:
				result = false;
				break;
			}
		} catch (Exception exception) {
			result = false;
			Log.d("CallUtils", "isCallActive() EXCEPTION!");
		}
		return result;
	}

}
