/*
 * Receives Wear messages and turns them into call actions. Path CMD_TYPE_CALL_START dials the
 * number carried in the message bytes, CMD_TYPE_CALL_END hangs up, and other paths are only
 * logged. Data changes are ignored, and peer connect or disconnect events are logged.
 */
package com.jalnevan.android.minidialer;

import android.os.Binder;
import android.util.Log;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class WearListener extends WearableListenerService {

	@Override
	public void onDataChanged(DataEventBuffer data) {
	}

	@Override
	public void onMessageReceived(MessageEvent message) {
		Log.d("WearListener", "onMessageReceived()=" + message.getPath() + " | " + new String(message.getData()));
		// Clears the caller's identity so the call actions run under this app's own identity; the
		// finally block restores it even when a call action throws.
		long token = Binder.clearCallingIdentity();
		try {
			if (message.getPath().equals("CMD_TYPE_CALL_START")) {
				// The payload bytes are decoded with the platform default charset and used as the
				// dialed number.
				CallUtils.startCall(this, new String(message.getData()));
			} else if (message.getPath().equals("CMD_TYPE_CALL_END")) {
				CallUtils.endCall(this);
			}
		} catch (Exception exception) {
			Log.d("WearListener", "onMessageReceived() EXCEPTION!");
		} finally {
			Binder.restoreCallingIdentity(token);
		}
	}

	@Override
	public void onPeerConnected(Node peer) {
		super.onPeerConnected(peer);
		String peerId = peer.getId();
		Log.d("WearListener", "onPeerConnected() peer name/id: " + peer.getDisplayName() + " | " + peerId);
	}

	@Override
	public void onPeerDisconnected(Node peer) {
		super.onPeerDisconnected(peer);
		String peerId = peer.getId();
		Log.d("WearListener", "onPeerDisconnected() peer name/id: " + peer.getDisplayName() + " | " + peerId);
	}

}
