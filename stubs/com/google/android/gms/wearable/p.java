// Stand-in for the watch data layer's put request of a data map under a path, under the short name that the code uses.
package com.google.android.gms.wearable;

public class p {

	final String path;

	private final i dataMap = new i();

	private p(String path) {
		this.path = path;
	}

	public static p a(String path) {
		return new p(path);
	}

	public i a() {
		return dataMap;
	}

	public p b() {
		return this;
	}

}
