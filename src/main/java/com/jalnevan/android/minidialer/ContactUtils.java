package com.jalnevan.android.minidialer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

public class ContactUtils {

	public static Bitmap loadContactPhoto(Context context, long contactId, boolean highRes) {
		Bitmap result = null;
		try {
			Uri contentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream inputStream;
			if (highRes && SdkVersion.getSdkVersion() >= 14)
				inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contentUri, true /*preferHighres*/);
			else
				inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contentUri);
			if (inputStream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				result = bitmap;
				inputStream.close();
			}
		} catch (Exception exception) {
		}
		return result;
	}

	public static String lookupContactId(Context context, String lookup) {
		String result = null;
		Cursor cursor = null;
		if (lookup != null && !lookup.isEmpty()) {
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup);
			Uri uri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);
			if (uri != null) {
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int contactIdColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
					String contactId = cursor.getString(contactIdColumn);
					result = contactId;
				}
			}
		}
		if (cursor != null)
			cursor.close();
		return result;
	}

}
