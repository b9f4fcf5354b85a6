/*
 * Main screen. On creation it builds and connects the shared wear client, and its menu opens the
 * settings or the speed-dial screen.
 */
package com.jalnevan.android.minidialer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class PhoneActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		WearSync.connectClient(this);
		WearSync.connectClientIfDisconnected();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.phone, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result;
		int itemId = menuItem.getItemId();
		if (itemId == R.id.action_settings) {
			Intent intentSettings = new Intent(this, SettingsActivity.class);
			startActivity(intentSettings);
			result = true;
		} else {
			// After the speed-dial screen is launched, the item still goes to the superclass, so
			// the return value is whatever the superclass reports.
			if (itemId == R.id.action_speed_dials) {
				Intent intentContacts = new Intent(this, ContactsActivity.class);
				startActivity(intentContacts);
			}
			result = super.onOptionsItemSelected(menuItem);
		}
		return result;
	}

}
