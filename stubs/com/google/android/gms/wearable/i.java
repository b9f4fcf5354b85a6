// Stand-in for the watch data layer's data map, under the short name that the code uses.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class i {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void a(String key, String value) {
		values.put(key, value);
	}

	public void a(String key, long value) {
		values.put(key, value);
	}

	public void a(String key, Asset value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

}
