// Stand-in for Google Play services' API client builder, under the short name that the code uses.
package com.google.android.gms.common.api;

import android.content.Context;

public class g {

	public g(Context context) {
	}

	public g a(Object api) {
		return this;
	}

	public f b() {
		return new f();
	}

}
