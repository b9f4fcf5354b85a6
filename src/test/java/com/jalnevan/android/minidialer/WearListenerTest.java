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

import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;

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
		listener = Robolectric.setupService(WearListener.class);
		audioManager = (AudioManager) listener.getSystemService(Context.AUDIO_SERVICE);
	}

	private void setCallState(int state) {
		shadowOf((TelephonyManager) listener.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}

	private Intent nextStartedActivity() {
		return shadowOf(listener.getApplication()).getNextStartedActivity();
	}

	private boolean speakerphoneOnWithin(long millis) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; CallUtils.sleep(100)) {
			if (audioManager.isSpeakerphoneOn())
				return true;
		}
		return false;
	}

	@Test
	public void callStartDialsAndTurnsOnSpeakerphoneOnceActive() {
		listener.a(new l("CMD_TYPE_CALL_START", "5550101".getBytes()));
		Intent call = nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550101", call.getDataString());
		assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(speakerphoneOnWithin(9000));
	}

	@Test
	public void callStartLeavesSpeakerphoneOffWhenSettingIsOff() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(listener).edit().putBoolean("pref_key_audio_speakerphone", false).commit();
		listener.a(new l("CMD_TYPE_CALL_START", "5550101".getBytes()));
		assertEquals("tel:5550101", nextStartedActivity().getDataString());
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(speakerphoneOnWithin(3500));
	}

	@Test
	public void callStartWhileActiveStartsNothing() {
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		listener.a(new l("CMD_TYPE_CALL_START", "5550101".getBytes()));
		assertNull(nextStartedActivity());
	}

	@Test
	public void callEndAnswersTrueWhenIdleAndFalseWhenHiddenEndCallIsGone() {
		listener.a(new l("CMD_TYPE_CALL_END", new byte[0]));
		assertTrue(CallUtils.endCall2(listener));
		setCallState(TelephonyManager.CALL_STATE_RINGING);
		listener.a(new l("CMD_TYPE_CALL_END", new byte[0]));
		assertFalse(CallUtils.endCall2(listener));
	}

	@Test
	public void peersAreLoggedAndOtherCommandsIgnored() {
		listener.a(new m("node-7", "Watch"));
		listener.b(new m("node-7", "Watch"));
		String logs = ShadowLog.getLogsForTag("WearListener").toString();
		assertTrue(logs.contains("onPeerConnected() peer name/id: Watch | node-7"));
		assertTrue(logs.contains("onPeerDisconnected() peer name/id: Watch | node-7"));
		listener.a(new l("CMD_TYPE_OTHER", "5550101".getBytes()));
		assertNull(nextStartedActivity());
	}

}
