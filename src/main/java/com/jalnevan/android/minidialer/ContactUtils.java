/*
 * Reads contact data through the contacts provider. It resolves a stored lookup key to the current
 * numeric contact id and loads that contact's photo as a bitmap; both return null when the contact
 * or photo is missing.
 */
package com.jalnevan.android.minidialer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.InputStream;

public class ContactUtils {

	/**
	 * Returns null when the contact has no photo or any step fails. The high-resolution request is
	 * only made on API 14 and later, where the three-argument overload exists.
	 */
	public static Bitmap loadContactPhoto(Context context, long contactId, boolean highRes) {
		Bitmap result = null;
		try {
			Uri contentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream inputStream;
			if (highRes && SdkVersion.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contentUri, true /*preferHighres*/);
			else
				inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contentUri);
			if (inputStream != null) {
				result = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			}
		} catch (Exception exception) {
		}
		return result;
	}

	public static String lookupContactId(Context context, String lookup) {
		String result = null;
		Cursor cursor = null;
		// A null or empty lookup key skips the query and yields null.
		if (lookup != null && !lookup.isEmpty()) {
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup);
			// lookupContact resolves the key even if the contact's row id has changed since the
			// key was stored; null means the contact no longer exists.
			Uri uri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);
			if (uri != null) {
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int contactIdColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
					// The id comes back as a string, and callers parse it themselves.
					result = cursor.getString(contactIdColumn);
				}
			}
		}
		if (cursor != null)
			cursor.close();
		return result;
	}

}
