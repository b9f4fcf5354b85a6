/*
 * Robolectric tests for the speed-dial screen that PhoneActivity's menu opens. setUp installs
 * FakeContacts as the contacts provider and makes AsyncTask work run inline on the calling thread.
 * It also pairs a fresh Watch from PhoneActivityTest, so each data request the screen puts is kept
 * under its path. Tests open the screen through openSpeedDials, store or pick contacts, and then
 * check the views, the stored preferences and the data maps sent to "/contactN" paths.
 */
package com.jalnevan.android.minidialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	// Plays the phone's contacts: "ann" (id 1) has a photo, "bob" (id 2) has none, and any other lookup key is gone.
	// Data rows: 1 is ann's mobile number, 2 is bob's number with the custom label "Boat".
	public static class FakeContacts extends ContentProvider {

		/**
		 * Static because Robolectric is handed the provider class, not an instance, so setUp can
		 * only pass the photo bytes in this way; the provider returns them as contact 1's photo
		 * column.
		 */
		static byte[] annPhoto;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// query picks its answer from the URI path alone and ignores projection, selection and
			// sort order.
			String path = uri.getPath();
			String last = uri.getLastPathSegment();
			if (path.startsWith("/contacts/lookup/")) {
				// The last segment of a lookup path is the lookup key; an unknown key such as
				// "gone" gives an _ID-only cursor with no rows, so the lookup finds nothing.
				long id = last.equals("ann") ? 1 : last.equals("bob") ? 2 : 0;
				return id == 0 ? new MatrixCursor(new String[] { ContactsContract.Contacts._ID }) : row(ContactsContract.Contacts._ID, id);
			} else if (path.matches("/contacts/\\d+")) {
				// Echoes the id back as a string row, e.g. "/contacts/2" gives _ID "2".
				return row(ContactsContract.Contacts._ID, last);
			} else if (path.equals("/contacts/1/photo")) {
				// Only contact 1 has a photo path, so "/contacts/2/photo" falls through to null.
				return row(ContactsContract.Contacts.Photo.PHOTO, annPhoto);
			} else if (path.equals("/data/phones/1")) {
				return row(Phone.DISPLAY_NAME, "Ann", Phone.NUMBER, "555-0101", Phone.TYPE, Phone.TYPE_MOBILE, Phone.LABEL, null, Phone.LOOKUP_KEY, "ann");
			} else if (path.equals("/data/phones/2")) {
				// Type 0 is Phone.TYPE_CUSTOM, which is why the label "Boat" is the type the
				// screen is expected to store and send.
				return row(Phone.DISPLAY_NAME, "Bob", Phone.NUMBER, "555-0202", Phone.TYPE, 0, Phone.LABEL, "Boat", Phone.LOOKUP_KEY, "bob");
			}
			// Any other path answers null rather than an empty cursor.
			return null;
		}

		/**
		 * Takes alternating column names and values and builds a one-row MatrixCursor, e.g.
		 * row("_id", 1) gives column "_id" with the single row [1]; integer division drops an odd
		 * trailing element.
		 */
		private static Cursor row(Object... columnsAndValues) {
			String[] columns = new String[columnsAndValues.length / 2];
			Object[] values = new Object[columns.length];
			for (int n = 0; n < columns.length; n++) {
				columns[n] = (String) columnsAndValues[2 * n];
				values[n] = columnsAndValues[2 * n + 1];
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(values);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Answers true so the provider counts as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

	}

	/**
	 * Receives whatever the screen puts to the wearable client; a new one is paired before each
	 * test, so items start empty.
	 */
	PhoneActivityTest.Watch watch;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 10x10 PNG, so a test can tell ann's decoded photo apart from the default photo by its
		// width.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		FakeContacts.annPhoto = png.toByteArray();
		// Registers under the contacts authority, so resolver queries for ContactsContract URIs
		// reach FakeContacts.
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		// Runs each AsyncTask's background work synchronously on the calling thread, so results
		// exist once the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		watch = new PhoneActivityTest.Watch();
		// pair replaces WearSync's static client with this watch; the client it returns is not
		// kept.
		PhoneActivityTest.Watch.pair(watch);
	}

	/**
	 * Clicks the phone's menu item, asserts that the started intent targets ContactsActivity,
	 * builds the screen from that same intent, and idles the main looper so posted work finishes
	 * before the views are read.
	 */
	private static ContactsActivity openSpeedDials(PhoneActivity phone) {
		shadowOf(phone).clickMenuItem(R.id.action_speed_dials);
		Intent started = shadowOf(phone).getNextStartedActivity();
		assertEquals(ContactsActivity.class.getName(), started.getComponent().getClassName());
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	// Opens Speed dials with slots 1 and 2 stored for ann and bob, and slot 3 for a contact that is gone.
	private static ContactsActivity openWithStoredSlots() {
		// The slots are stored before the screen opens, so the screen can only show them by
		// reading what was stored; slot 3's lookup key is unknown to FakeContacts.
		PhoneActivity phone = PhoneActivityTest.launch();
		ContactsActivity.setContactInfo(phone, 1, "Ann", "555-0101", "Mobile", "ann");
		ContactsActivity.setContactInfo(phone, 2, "Bob", "555-0202", "Boat", "bob");
		ContactsActivity.setContactInfo(phone, 3, "Gone", "555-0303", "Mobile", "gone");
		return openSpeedDials(phone);
	}

	private static Bitmap photo(ContactsActivity activity, int slot) {
		// Slots are 1-based and the view arrays 0-based, so slot 1 is index 0; a drawable that is
		// not a BitmapDrawable fails the cast.
		return ((BitmapDrawable) activity.contactPhotos[slot - 1].getDrawable()).getBitmap();
	}

	private static String name(ContactsActivity activity, int slot) {
		return activity.contactNames[slot - 1].getText().toString();
	}

	@Test
	public void openingShowsStoredSlotsAndSendsNothing() {
		// Bob has no photo, so his slot must show the defaultPhoto object itself; slot 3's contact
		// is gone, so its name is empty, and merely opening the screen puts nothing to the watch.
		ContactsActivity activity = openWithStoredSlots();
		assertEquals("Ann", name(activity, 1));
		assertEquals(10, photo(activity, 1).getWidth());
		assertEquals("Bob", name(activity, 2));
		assertSame(activity.defaultPhoto, photo(activity, 2));
		assertEquals("", name(activity, 3));
		assertTrue(watch.items.isEmpty());
	}

	private static void pick(ContactsActivity activity, int photoViewId, int resultCode, Intent result) {
		// Clicks a slot's photo, asserts that it asked to pick from phone numbers, and hands back
		// the given result code and intent as the picker's answer.
		activity.findViewById(photoViewId).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Phone.CONTENT_URI, pick.getData());
		shadowOf(activity).receiveResult(pick, resultCode, result);
	}

	@Test
	public void pickingStoresShowsAndSendsTheNumber() {
		ContactsActivity activity = openSpeedDials(PhoneActivityTest.launch());
		// A cancelled pick (null data) stores nothing and sends nothing.
		pick(activity, R.id.imageViewContact4, Activity.RESULT_CANCELED, null);
		assertEquals("", PrefUtils.getString(activity, "pref_key_contact_name_4", ""));
		assertTrue(watch.items.isEmpty());
		// Data row 1 is ann, so slot 4 gets her number and name, and "/contact4" carries the slot
		// as the string "4", the type "Mobile" from TYPE_MOBILE, a positive time and an image
		// asset.
		pick(activity, R.id.imageViewContact4, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
		assertEquals("555-0101", PrefUtils.getString(activity, "pref_key_contact_phone_4", ""));
		assertEquals("Ann", name(activity, 4));
		DataMap sent = watch.get("/contact4");
		assertEquals("4", sent.getString("slot"));
		assertEquals("Ann", sent.getString("name"));
		assertEquals("555-0101", sent.getString("number"));
		assertEquals("Mobile", sent.getString("type"));
		assertEquals("ann", sent.getString("lookup"));
		assertTrue(sent.getLong("time") > 0);
		assertNotNull(watch.image("/contact4"));
		// Bob's row has type 0, so his custom label "Boat" is what gets stored and sent as the
		// type.
		pick(activity, R.id.imageViewContact2, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "2")));
		assertEquals("Boat", PrefUtils.getString(activity, "pref_key_contact_type_2", ""));
		assertEquals("Boat", watch.get("/contact2").getString("type"));
	}

	@Test
	public void syncSendsEveryExistingSlot() {
		// Sync sends ann and bob, two items, and skips slot 3, whose lookup key no longer
		// resolves.
		ContactsActivity activity = openWithStoredSlots();
		shadowOf(activity).clickMenuItem(R.id.action_sync);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, watch.items.size());
		assertEquals("Ann", watch.get("/contact1").getString("name"));
		ByteArrayOutputStream defaultPng = new ByteArrayOutputStream();
		// Bob has no photo, so his sent image is compared with the default photo encoded in the
		// same PNG form.
		activity.defaultPhoto.compress(Bitmap.CompressFormat.PNG, 100, defaultPng);
		assertEquals(Asset.createFromBytes(defaultPng.toByteArray()), watch.image("/contact2"));
		assertNull(watch.get("/contact3"));
	}

}
