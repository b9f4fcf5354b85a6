package com.jalnevan.android.minidialer;

import android.os.Binder;
import android.util.Log;

import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.u;

public class WearListener extends u {

	@Override
	public void a(com.google.android.gms.wearable.f data) {
	}

	@Override
	public void a(l message) {
		Log.d("WearListener", "onMessageReceived()=" + message.a() + " | " + new String(message.b()));
		long token = Binder.clearCallingIdentity();
		try {
			if (message.a().equals("CMD_TYPE_CALL_START")) {
				CallUtils.startCall(this, new String(message.b()));
			} else if (message.a().equals("CMD_TYPE_CALL_END")) {
				CallUtils.endCall2(this);
			}
		} catch (Exception exception) {
			Log.d("WearListener", "onMessageReceived() EXCEPTION!");
		} finally {
			Binder.restoreCallingIdentity(token);
		}
	}

	@Override
	public void a(m peer) {
		super.a(peer);
		String peerId = peer.a();
		Log.d("WearListener", "onPeerConnected() peer name/id: " + peer.b() + " | " + peerId);
	}

	@Override
	public void b(m peer) {
		super.b(peer);
		String peerId = peer.a();
		Log.d("WearListener", "onPeerDisconnected() peer name/id: " + peer.b() + " | " + peerId);
	}

}
