// Stand-in for the watch data layer's listener service, under the short name that the code uses:
// the data layer binds it and hands it data events, messages and peers; here each does nothing.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class u extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void a(f dataEvents) {
	}

	public void a(l message) {
	}

	public void a(m peer) {
	}

	public void b(m peer) {
	}

}
