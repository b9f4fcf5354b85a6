/*
 * Settings screen built on the platform preference activity. isSimplePreferences returns true, so
 * headers are never loaded and multi-pane is off. After creation, the single general preference
 * list is added. The action bar's up button returns to the parent activity.
 */
package com.jalnevan.android.minidialer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import java.util.List;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Sets a preference's summary to its new value. For list preferences it shows the readable
	 * entry matching the value instead, or clears the summary when the value is not among the
	 * entries. Returning true accepts the change.
	 */
	private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			String string = value.toString();
			if (!(preference instanceof ListPreference)) {
				preference.setSummary(string);
			} else {
				ListPreference listPreference = (ListPreference) preference;
				int index = listPreference.findIndexOfValue(string);
				if (index >= 0) {
					CharSequence charSequence = listPreference.getEntries()[index];
					preference.setSummary(charSequence);
				} else {
					preference.setSummary(null);
				}
			}
			return true;
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private static boolean isLargeScreen(Context context) {
		boolean result;
		// Masks the size bits of the screen layout; only the extra-large bucket qualifies.
		result = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
		return result;
	}

	private void setupSimplePreferences() {
		if (isSimplePreferences(this))
			addPreferencesFromResource(R.xml.pref_general);
	}

	private static boolean isSimplePreferences(Context context) {
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		if (!isSimplePreferences(this))
			loadHeadersFromResource(R.xml.pref_headers, target);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
	}

	@Override
	public boolean onIsMultiPane() {
		return isLargeScreen(this) && !isSimplePreferences(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int itemId = item.getItemId();
		// Up navigation goes to the parent activity declared for this one rather than simply
		// finishing.
		if (itemId == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Preferences are added in onPostCreate, after the activity's content view exists.
		setupSimplePreferences();
	}

}
