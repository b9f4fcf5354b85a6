// Stand-in for the watch data layer's entry point, under the short name that the code uses: q.f is the
// wearable API for the client builder, q.a the data API, which keeps each data map put through a connected
// client under its path, where a test playing the watch reads it back.
package com.google.android.gms.wearable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class q {

	public static final Object f = new Object();

	public static final DataApi a = new DataApi();

	public static class DataApi {

		public final Map<String, i> items = new ConcurrentHashMap<String, i>();

		public void a(com.google.android.gms.common.api.f client, p request) {
			if (client != null && client.c())
				items.put(request.path, request.a());
		}

	}

}
