/*
 * Shows twelve speed-dial slots, each an image and a name. Tapping a slot opens the system phone
 * picker with the slot number (1 to 12) as request code. The picked row is saved to preferences
 * under keys suffixed by that number, shown in the slot and pushed to the watch. On creation, and
 * on the sync menu item, a background task reloads all slots from preferences; the menu path also
 * resends every slot to the watch.
 */
package com.jalnevan.android.minidialer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactsActivity extends AppCompatActivity {

	/**
	 * Fallback bitmap for contacts without a photo, decoded once in onCreate and also read by the
	 * loader task and the slot updater.
	 */
	Bitmap defaultPhoto;

	/**
	 * Index is slot minus one; the arrays are filled in onCreate, so their entries are null before
	 * it runs.
	 */
	ImageView[] contactPhotos = new ImageView[12];

	TextView[] contactNames = new TextView[12];

	/**
	 * slot is 1-based. The lookup key is resolved to a numeric id; if the contact cannot be found,
	 * parsing the null id throws and the whole update, including the watch sync, is skipped
	 * silently.
	 */
	private void updateContactSlot(int slot, String name, String number, String type, String lookup) {
		try {
			int contactId = Integer.valueOf(ContactUtils.lookupContactId(this, lookup)).intValue();
			Bitmap photo = ContactUtils.loadContactPhoto(this, contactId, true);
			if (photo == null)
				photo = defaultPhoto;
			contactPhotos[slot - 1].setImageBitmap(photo);
			contactNames[slot - 1].setText(name);
			// The timestamp is sent so the watch sees a changed item even when the same contact is
			// picked again.
			WearSync.sendContactData(slot, photo, name, number, type, lookup, true);
		} catch (Exception exception) {
		}
	}

	/**
	 * Static so the key scheme can be used without an activity. requestCode is the 1-based slot:
	 * slot 3 writes pref_key_contact_name_3 and the other three keys, which are the same keys
	 * LoadSpeedDialsTask reads.
	 */
	public static void setContactInfo(Context context, int requestCode, String name, String phone, String type, String lookup) {
		try {
			PrefUtils.putString(context, "pref_key_contact_name_" + requestCode, name);
			PrefUtils.putString(context, "pref_key_contact_phone_" + requestCode, phone);
			PrefUtils.putString(context, "pref_key_contact_type_" + requestCode, type);
			PrefUtils.putString(context, "pref_key_contact_lookup_" + requestCode, lookup);
		} catch (Exception exception) {
			Log.d("ContactsActivity", "setContactInfo() EXCEPTION!");
		}
	}

	/**
	 * Picks from phone entries rather than contacts, so the returned URI points to one number row
	 * carrying name, type, label and lookup key.
	 */
	private void pickContact(int requestCode) {
		try {
			Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(pickIntent, requestCode);
		} catch (Exception exception) {
		}
	}

	/**
	 * The boolean decides whether the task also resends each slot to the watch.
	 */
	private void syncContacts(boolean fromButtonPress) {
		try {
			LoadSpeedDialsTask taskLoadSpeedDials = new LoadSpeedDialsTask(this);
			taskLoadSpeedDials.execute(fromButtonPress);
		} catch (Exception exception) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker is dismissed, which leaves the slot unchanged.
		if (data != null) {
			Cursor cursor = null;
			try {
				Uri result = data.getData();
				// The picked URI is queried directly; resultCode is not consulted, only the
				// presence of data.
				cursor = getContentResolver().query(result, null, null, null, null);
				cursor.moveToFirst();
				int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				int labelColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
				int lookupColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY);
				String name = cursor.getString(nameColumn);
				String phone = cursor.getString(phoneColumn);
				String lookup = cursor.getString(lookupColumn);
				int typeInt = cursor.getInt(typeColumn);  // phoneType
				String type;
				// Type 0 is the custom type, whose text lives in the label column. Other types are
				// turned into the localized standard label, for example the mobile label.
				if (typeInt == 0) {
					type = cursor.getString(labelColumn);
					if (type == null)
						type = "";
				} else {
					type = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), typeInt, "");
				}
				// Preferences are written before the UI update, so the choice persists even if the
				// slot update below fails.
				setContactInfo(this, requestCode, name, phone, type, lookup);
				updateContactSlot(requestCode, name, phone, type, lookup);
			} catch (Exception exception) {
			}
			if (cursor != null)
				cursor.close();
		}
	}

	public void onClick(View view) {
		try {
			int viewId = view.getId();
			// Maps the tapped view to its slot by id: index 0 gives request code 1.
			for (int slot = 0; slot < contactPhotos.length; slot++) {
				if (contactPhotos[slot].getId() == viewId) {
					pickContact(slot + 1);
					return;
				}
			}
		} catch (Exception exception) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		defaultPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_picture);
		contactPhotos[0] = (ImageView) findViewById(R.id.imageViewContact1);
		contactPhotos[1] = (ImageView) findViewById(R.id.imageViewContact2);
		contactPhotos[2] = (ImageView) findViewById(R.id.imageViewContact3);
		contactPhotos[3] = (ImageView) findViewById(R.id.imageViewContact4);
		contactPhotos[4] = (ImageView) findViewById(R.id.imageViewContact5);
		contactPhotos[5] = (ImageView) findViewById(R.id.imageViewContact6);
		contactPhotos[6] = (ImageView) findViewById(R.id.imageViewContact7);
		contactPhotos[7] = (ImageView) findViewById(R.id.imageViewContact8);
		contactPhotos[8] = (ImageView) findViewById(R.id.imageViewContact9);
		contactPhotos[9] = (ImageView) findViewById(R.id.imageViewContact10);
		contactPhotos[10] = (ImageView) findViewById(R.id.imageViewContact11);
		contactPhotos[11] = (ImageView) findViewById(R.id.imageViewContact12);
		contactNames[0] = (TextView) findViewById(R.id.textViewContact1);
		contactNames[1] = (TextView) findViewById(R.id.textViewContact2);
		contactNames[2] = (TextView) findViewById(R.id.textViewContact3);
		contactNames[3] = (TextView) findViewById(R.id.textViewContact4);
		contactNames[4] = (TextView) findViewById(R.id.textViewContact5);
		contactNames[5] = (TextView) findViewById(R.id.textViewContact6);
		contactNames[6] = (TextView) findViewById(R.id.textViewContact7);
		contactNames[7] = (TextView) findViewById(R.id.textViewContact8);
		contactNames[8] = (TextView) findViewById(R.id.textViewContact9);
		contactNames[9] = (TextView) findViewById(R.id.textViewContact10);
		contactNames[10] = (TextView) findViewById(R.id.textViewContact11);
		contactNames[11] = (TextView) findViewById(R.id.textViewContact12);
		// Loads the saved slots without resending them to the watch.
		syncContacts(false /*fromButtonPress*/);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contacts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result;
		int id = menuItem.getItemId();
		// The sync item reloads the slots and pushes all of them to the watch.
		if (id == R.id.action_sync) {
			syncContacts(true /*fromButtonPress*/);
			result = true;
		} else {
			result = super.onOptionsItemSelected(menuItem);
		}
		return result;
	}

}
