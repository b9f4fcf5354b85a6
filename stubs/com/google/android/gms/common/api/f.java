// Stand-in for Google Play services' API client, under the short name that the code uses:
// the link to the watch is a device's, so here it is only connected or not.
package com.google.android.gms.common.api;

public class f {

	private volatile boolean connected = false;

	public void a() {
		connected = true;
	}

	public boolean c() {
		return connected;
	}

}
