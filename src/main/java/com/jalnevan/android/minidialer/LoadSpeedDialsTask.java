/*
 * Rebuilds all twelve speed-dial slots from saved preferences in the background. doInBackground
 * walks slots 1 to 12 and resolves each saved lookup key to a live contact. For each slot it posts
 * a SpeedDialUpdater to the activity's UI thread and optionally resends the slot to the watch. The
 * post-execute and progress hooks do nothing observable.
 */
package com.jalnevan.android.minidialer;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

class LoadSpeedDialsTask extends AsyncTask<Boolean, Integer, Boolean> {

	final ContactsActivity activity;

	LoadSpeedDialsTask(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only fromButtonPress[0] is read. Slots whose contact no longer resolves, including
	 * never-filled slots with an empty key, keep what is on screen and are not sent. Returns true
	 * on both success and failure.
	 */
	protected Boolean loadSpeedDials(Boolean... fromButtonPress) {
		try {
			Bitmap bitmap;
			String bName = "";
			String number = "";
			String type = "";
			String lookup = "";
			String contactId;
			for (int slot = 1; slot <= 12; slot++) {
				int slotIndex = slot - 1;
				bName = PrefUtils.getString(activity, "pref_key_contact_name_" + slot, "");
				number = PrefUtils.getString(activity, "pref_key_contact_phone_" + slot, "");
				type = PrefUtils.getString(activity, "pref_key_contact_type_" + slot, "");
				lookup = PrefUtils.getString(activity, "pref_key_contact_lookup_" + slot, "");
				contactId = ContactUtils.lookupContactId(activity, lookup);  // "contactId" is null if the contact is gone from contacts.
				if (contactId != null) {
					bitmap = ContactUtils.loadContactPhoto(activity, Integer.valueOf(contactId).intValue(), true /*highRes*/);
					if (bName != null && activity.contactPhotos[slotIndex] != null && activity.contactNames[slotIndex] != null) {
						SpeedDialUpdater speedDialUpdater = new SpeedDialUpdater(this, slotIndex, bitmap, bName);
						// Views may only be changed on the UI thread, so the updater carries the
						// slot data there instead of touching the views from this worker thread.
						activity.runOnUiThread(speedDialUpdater);
					}
					if (fromButtonPress[0]) {
						if (bitmap == null)
							bitmap = activity.defaultPhoto;
						WearSync.sendContactData(slot, bitmap, bName, number, type, lookup, true /*sendTimestamp*/);
					}
				}
			}
			return true;
		} catch (Exception e) {
			Log.d("LoadSpeedDialsTask", "EXCEPTION(2)!");
		}
		return true;
	}

	protected void onLoadFinished(Boolean result) {
		if (result) {
		}
	}

	protected void onLoadProgress(Integer... progresses) {
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		return loadSpeedDials(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoadFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		onLoadProgress(progresses);
	}

}
