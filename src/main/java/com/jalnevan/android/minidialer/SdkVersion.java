/*
 * Returns the device's API level, used for feature checks such as the high-resolution photo
 * request.
 */
package com.jalnevan.android.minidialer;

import android.os.Build;

public class SdkVersion {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

}
