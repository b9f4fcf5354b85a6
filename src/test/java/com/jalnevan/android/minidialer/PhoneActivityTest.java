/*
 * Robolectric tests for PhoneActivity's launch and menu and for the settings screen it opens, plus
 * the Watch fake that ContactsActivityTest also uses. Watch replaces WearSync's private static
 * client by reflection. Its enqueue pulls any PutDataRequest out of the call and files it under
 * the request's URI path, so get and image can read back what the phone sent. launch builds
 * PhoneActivity from a launcher intent and is shared by both test classes.
 */
package com.jalnevan.android.minidialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.support.v4.app.NavUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PhoneActivityTest {

	// Plays the watch at the end of a connected link: it keeps each data request that the phone puts, under its path.
	static class Watch extends GoogleApiClient {

		/**
		 * Keyed by URI path such as "/contact1"; a later put to the same path replaces the earlier
		 * request.
		 */
		final Map<String, PutDataRequest> items = new HashMap<String, PutDataRequest>();

		// Sets WearSync's client to the watch, or with null to none, and answers the client that it replaces.
		static GoogleApiClient pair(Watch watch) throws Exception {
			// apiClient is a private static field, so get and set take null as the instance.
			Field apiClient = WearSync.class.getDeclaredField("apiClient");
			apiClient.setAccessible(true);
			GoogleApiClient replaced = (GoogleApiClient) apiClient.get(null);
			apiClient.set(null, watch);
			return replaced;
		}

		// The data map put under the path, as the watch reads it (an asset in it only by its key), or null.
		DataMap get(String path) {
			final PutDataRequest request = items.get(path);
			// Wraps the stored request as a DataItem so DataMapItem.fromDataItem decodes its bytes
			// just as the watch side would.
			return request == null ? null : DataMapItem.fromDataItem(new DataItem() {
				public Uri getUri() { return request.getUri(); }
				public byte[] getData() { return request.getData(); }
				// setData ignores its argument and freeze returns the same item, since the wrapper
				// only needs to be read.
				public DataItem setData(byte[] data) { return this; }
				public DataItem freeze() { return this; }
				public boolean isDataValid() { return true; }
				public Map<String, DataItemAsset> getAssets() {
					Map<String, DataItemAsset> assets = new HashMap<String, DataItemAsset>();
					// Each asset key of the request becomes a DataItemAsset whose id is that key,
					// which image then uses to find the asset again.
					for (final String key : request.getAssets().keySet()) {
						assets.put(key, new DataItemAsset() {
							public String getId() { return key; }
							public String getDataItemKey() { return key; }
							public DataItemAsset freeze() { return this; }
							public boolean isDataValid() { return true; }
						});
					}
					return assets;
				}
			}).getDataMap();
		}

		// The image asset put under the path, found by the key that its data map holds for it.
		Asset image(String path) {
			// Nothing put under the path gives a NullPointerException rather than null.
			return items.get(path).getAsset(get(path).getAsset("image").getDigest());
		}

		@Override
		public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
			// The call is never run; only fields declared by the call's own class, not by its
			// superclasses, are scanned for a PutDataRequest to record.
			try {
				for (Field field : call.getClass().getDeclaredFields()) {
					if (field.getType() == PutDataRequest.class) {
						field.setAccessible(true);
						PutDataRequest request = (PutDataRequest) field.get(call);
						items.put(request.getUri().getPath(), request);
					}
				}
			} catch (IllegalAccessException exception) {
				// A field that stays unreadable fails the test instead of being skipped.
				throw new AssertionError(exception);
			}
			// Returned as is; this fake sets no result on it.
			return call;
		}

		@Override
		public Looper getLooper() {
			// Reports the main looper, the one the tests idle.
			return Looper.getMainLooper();
		}

		@Override
		public boolean isConnected() {
			// Always reports a live link, so code that checks isConnected goes on to send.
			return true;
		}

		/**
		 * The remaining client methods are inert: every API counts as connected, results are null
		 * and callback registration does nothing.
		 */
		public boolean hasConnectedApi(Api<?> api) { return true; }
		public ConnectionResult getConnectionResult(Api<?> api) { return null; }
		public void connect() { }
		public ConnectionResult blockingConnect() { return null; }
		public ConnectionResult blockingConnect(long timeout, TimeUnit unit) { return null; }
		public void disconnect() { }
		public void reconnect() { }
		public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
		public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { }
		public boolean isConnecting() { return false; }
		public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
		public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
		public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
		public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
		public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
		public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }

	}

	static PhoneActivity launch() {
		// An explicit MAIN/LAUNCHER intent, as a home screen sends; setup takes the activity
		// through create, start and resume to visible.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.jalnevan.android.minidialer", PhoneActivity.class.getName());
		return Robolectric.buildActivity(PhoneActivity.class, launchIntent).setup().get();
	}

	@Test
	public void launchShowsMenuAndConnectsWatchClient() throws Exception {
		// Clears WearSync's client first, so the client checked below can only have been set up by
		// the launch.
		Watch.pair(null);
		PhoneActivity activity = launch();
		assertNotNull(activity.findViewById(android.R.id.content));
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertEquals("Speed dials", menu.findItem(R.id.action_speed_dials).getTitle().toString());
		Watch watch = new Watch();
		// pair returns the client that launch installed, which must have the Wearable API added.
		assertTrue(Watch.pair(watch).hasApi(Wearable.API));
		// Sends through the paired watch, so the put lands in watch.items under "/contact1".
		WearSync.sendContactData(1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "n", "1", "t", "k", false);
		assertEquals("n", watch.get("/contact1").getString("name"));
	}

	@Test
	public void settingsKeepsSpeakerphoneAndGoesUp() {
		PhoneActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		SwitchPreference speakerphone = (SwitchPreference) settings.findPreference("pref_key_audio_speakerphone");
		// The speakerphone switch starts checked, and unchecking it must write false, read back
		// here with true as the fallback.
		assertTrue(speakerphone.isChecked());
		speakerphone.setChecked(false);
		assertFalse(PrefUtils.getBoolean(settings, "pref_key_audio_speakerphone", true));
		// The home button must be handled, and the declared parent of settings is PhoneActivity.
		assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
		assertEquals(PhoneActivity.class.getName(), NavUtils.getParentActivityIntent(settings).getComponent().getClassName());
	}

}
