// Stand-in for the watch data layer's asset: bytes sent beside a data map.
package com.google.android.gms.wearable;

public class Asset {

	public final byte[] data;

	private Asset(byte[] data) {
		this.data = data;
	}

	public static Asset a(byte[] data) {
		return new Asset(data);
	}

}
