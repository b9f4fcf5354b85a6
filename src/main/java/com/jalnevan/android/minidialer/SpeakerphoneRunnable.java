package com.jalnevan.android.minidialer;

import android.content.Context;
import android.media.AudioManager;

final class SpeakerphoneRunnable implements Runnable {

	final Context context;

	final boolean speakerphoneOn;

	SpeakerphoneRunnable(Context context, boolean speakerphoneOn) {
		super();
		this.context = context;
		this.speakerphoneOn = speakerphoneOn;
	}

	@Override
	public void run() {
		try {
			for (int ms = 0; !CallUtils.isCallActive(context) && ms <= 7500; ms += 500) {  // Waiting up to 7500ms for "call active" detection.
				CallUtils.sleep(500);
			}
			CallUtils.sleep(2000);  // Additionally waiting another 2000ms for call ringing hopefully finished.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(speakerphoneOn);
		} catch (Exception exception) {
		}
	}

}
