package com.jalnevan.android.minidialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.SwitchPreference;

import com.google.android.gms.wearable.q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PhoneActivityTest {

	static PhoneActivity launch() {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.jalnevan.android.minidialer", PhoneActivity.class.getName());
		return Robolectric.buildActivity(PhoneActivity.class, launchIntent).setup().get();
	}

	@Test
	public void launchShowsMenuAndConnectsWatchClient() throws Exception {
		Field apiClient = WearSync.class.getDeclaredField("apiClient");
		apiClient.setAccessible(true);
		apiClient.set(null, null);
		PhoneActivity activity = launch();
		assertNotNull(activity.findViewById(android.R.id.content));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertEquals("Speed dials", menu.findItem(R.id.action_speed_dials).getTitle().toString());
		q.a.items.clear();
		WearSync.sendContactData(1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "n", "1", "t", "k", false);
		assertTrue(q.a.items.containsKey("/contact1"));
	}

	@Test
	public void settingsKeepsSpeakerphoneAndGoesUp() {
		PhoneActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		SwitchPreference speakerphone = (SwitchPreference) settings.findPreference("pref_key_audio_speakerphone");
		assertTrue(speakerphone.isChecked());
		speakerphone.setChecked(false);
		assertFalse(PrefUtils.getBoolean(settings, "pref_key_audio_speakerphone", true));
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertEquals(PhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

}
