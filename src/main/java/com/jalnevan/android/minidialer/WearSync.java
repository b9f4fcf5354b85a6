/*
 * Holds one static Google API client for the Wearable API and publishes speed-dial slots as data
 * items. connectClient must run first to build the client, as PhoneActivity does; until then
 * apiClient is null. Each slot goes to its own path, /contact1 to /contact12, with the photo
 * attached as a PNG asset.
 */
package com.jalnevan.android.minidialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class WearSync {

	/**
	 * Created once and shared across the process. The connect methods are synchronized so two
	 * callers cannot build two clients.
	 */
	private static GoogleApiClient apiClient = null;

	/**
	 * PNG is lossless, so the quality argument has no effect. A failure, including a null bitmap,
	 * returns null.
	 */
	private static Asset createAssetFromBitmap(Bitmap bitmap) {
		Asset result;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
			result = Asset.createFromBytes(byteStream.toByteArray());
		}
		catch (Exception exception)
		{
			Log.d("GoogleApiClient_Helper", "wearCreateAssetFromBitmap() EXCEPTION!");
			result = null;
		}
		return result;
	}

	public static synchronized void connectClientIfDisconnected() {
		if (apiClient != null && !apiClient.isConnected())
			apiClient.connect();
	}

	public static void sendContactData(int slot, Bitmap bitmap, String name, String number, String type, String lookup, boolean sendTimestamp) {
		try
		{
			Asset asset = createAssetFromBitmap(bitmap);
			// Writing to the same path replaces the previous item for that slot.
			PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/contact" + slot);
			DataMap dataMap = dataMapRequest.getDataMap();
			dataMap.putString("slot", String.valueOf(slot));
			dataMap.putString("name", name);
			dataMap.putString("number", number);
			dataMap.putString("type", type);
			dataMap.putString("lookup", lookup);
			if (sendTimestamp)
			{
				dataMap.putLong("time", new Date().getTime() /*timestamp*/);
			}
			dataMap.putAsset("image", asset);
			// The request is queued without waiting for a result, so failures are not reported
			// back here.
			Wearable.DataApi.putDataItem(apiClient, dataMapRequest.asPutDataRequest());
		}
		catch (Exception exception)
		{
			Log.d("GoogleApiClient_Helper", "wearCreateDataMap() EXCEPTION!");
		}
	}

	public static synchronized void connectClient(Context context) {
		// Builds the client only once; later calls reuse it with whatever context was given first.
		if (apiClient == null)
		{
			GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(context);
			apiClient = apiClientBuilder.addApi(Wearable.API).build();
		}
		connectClientIfDisconnected();
	}

}
