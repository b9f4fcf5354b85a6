// Stand-in for the watch data layer's node, under the short name that the code uses: an id and a display name.
package com.google.android.gms.wearable;

public class m {

	private final String id;

	private final String displayName;

	public m(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String a() {
		return id;
	}

	public String b() {
		return displayName;
	}

}
