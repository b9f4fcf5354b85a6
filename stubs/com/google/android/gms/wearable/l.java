// Stand-in for the watch data layer's message, under the short name that the code uses: a path and bytes.
package com.google.android.gms.wearable;

public class l {

	private final String path;

	private final byte[] data;

	public l(String path, byte[] data) {
		this.path = path;
		this.data = data;
	}

	public String a() {
		return path;
	}

	public byte[] b() {
		return data;
	}

}
