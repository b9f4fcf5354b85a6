/*
 * Runnable posted to the UI thread by LoadSpeedDialsTask. It writes one slot's photo and name into
 * the activity's views, using the activity's default photo when the bitmap is null.
 */
package com.jalnevan.android.minidialer;

import android.graphics.Bitmap;
import android.util.Log;

class SpeedDialUpdater implements Runnable {

	final Bitmap bitmap;

	final LoadSpeedDialsTask loadTask;

	final String name;

	/**
	 * Zero-based index into the activity's view arrays, that is, slot minus one.
	 */
	final int slotIndex;

	SpeedDialUpdater(LoadSpeedDialsTask loadTask, int slotIndex, Bitmap bitmap, String name) {
		super();
		this.loadTask = loadTask;
		this.slotIndex = slotIndex;
		this.bitmap = bitmap;
		this.name = name;
	}

	@Override
	public void run() {
		try {
			loadTask.activity.contactPhotos[slotIndex].setImageBitmap((bitmap != null) ? bitmap : loadTask.activity.defaultPhoto);
			loadTask.activity.contactNames[slotIndex].setText(name);
		} catch (Exception exception) {
			Log.d("LoadSpeedDialsTask", "EXCEPTION(1)!");
		}
	}

}
