/*
 * Robolectric tests for WearListener's answers to watch messages. A CMD_TYPE_CALL_START message
 * dials the number it carries and turns the speakerphone on once the call is off-hook, unless the
 * speakerphone setting is off or a call is already active. Tests set the call state on the shadow
 * TelephonyManager, deliver fake messages from "node-7", and read started activities from the
 * application's shadow.
 */
package com.jalnevan.android.minidialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WearListenerTest {

	WearListener listener;

	AudioManager audioManager;

	@Before
	public void setUp() {
		// setupService creates the service and runs its onCreate.
		listener = Robolectric.setupService(WearListener.class);
		audioManager = (AudioManager) listener.getSystemService(Context.AUDIO_SERVICE);
	}

	private void setCallState(int state) {
		shadowOf((TelephonyManager) listener.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}

	private Intent nextStartedActivity() {
		// The service starts activities through the application, so its shadow records them; null
		// means nothing was started.
		return shadowOf(listener.getApplication()).getNextStartedActivity();
	}

	private void receive(String path, String data) {
		listener.onMessageReceived(new MessageEvent() {
			public int getRequestId() { return 0; }
			public String getPath() { return path; }
			// The payload is the string's bytes in the platform default charset.
			public byte[] getData() { return data.getBytes(); }
			public String getSourceNodeId() { return "node-7"; }
		});
	}

	private static Node watch() {
		return new Node() {
			public String getId() { return "node-7"; }
			public String getDisplayName() { return "Watch"; }
			public boolean isNearby() { return true; }
		};
	}

	private boolean speakerphoneOnWithin(long millis) {
		// Polls every 100 ms in real time until the speakerphone is on or time runs out, so a
		// false answer waits the full span, e.g. about 35 checks for 3500 ms.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; CallUtils.sleep(100)) {
			if (audioManager.isSpeakerphoneOn())
				return true;
		}
		return false;
	}

	@Test
	public void callStartDialsAndTurnsOnSpeakerphoneOnceActive() {
		receive("CMD_TYPE_CALL_START", "5550101");
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101", call.getDataString());
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The speakerphone is expected only after the call goes off-hook, which is set here, after
		// dialing.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(speakerphoneOnWithin(9000));
	}

	@Test
	public void callStartLeavesSpeakerphoneOffWhenSettingIsOff() {
		// Written straight to default shared preferences under the same key the settings screen
		// uses.
		android.preference.PreferenceManager.getDefaultSharedPreferences(listener).edit().putBoolean("pref_key_audio_speakerphone", false).commit();
		receive("CMD_TYPE_CALL_START", "5550101");
		assertEquals("tel:5550101", nextStartedActivity().getDataString());
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(speakerphoneOnWithin(3500));
	}

	@Test
	public void callStartWhileActiveStartsNothing() {
		// A call is already off-hook before the message arrives, so no new call may be started.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		receive("CMD_TYPE_CALL_START", "5550101");
		assertNull(nextStartedActivity());
	}

	@Test
	public void callEndAnswersTrueWhenIdleAndFalseWhenHiddenEndCallIsGone() {
		// The receive calls only have to complete without throwing; the answers are checked by
		// calling CallUtils.endCall directly, true when idle and false while ringing.
		receive("CMD_TYPE_CALL_END", "");
		assertTrue(CallUtils.endCall(listener));
		setCallState(TelephonyManager.CALL_STATE_RINGING);
		receive("CMD_TYPE_CALL_END", "");
		assertFalse(CallUtils.endCall(listener));
	}

	@Test
	public void peersAreLoggedAndOtherCommandsIgnored() {
		listener.onPeerConnected(watch());
		listener.onPeerDisconnected(watch());
		String logs = ShadowLog.getLogsForTag("WearListener").toString();
		// Peers are logged as "display name | id".
		assertTrue(logs.contains("onPeerConnected() peer name/id: Watch | node-7"));
		assertTrue(logs.contains("onPeerDisconnected() peer name/id: Watch | node-7"));
		receive("CMD_TYPE_OTHER", "5550101");
		assertNull(nextStartedActivity());
	}

}
