package com.jalnevan.android.minidialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.q;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class WearSync {

	private static com.google.android.gms.common.api.f apiClient = null;

	private static Asset createAssetFromBitmap(Bitmap bitmap) {
		Asset result;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
			Asset asset = Asset.a(byteStream.toByteArray());
			result = asset;
		}
		catch (Exception exception)
		{
			Log.d("GoogleApiClient_Helper", "wearCreateAssetFromBitmap() EXCEPTION!");
			result = null;
		}
		return result;
	}

	public static synchronized void disconnectClient() {
		if (apiClient != null && !apiClient.c())
			apiClient.a();
	}

	public static void sendContactData(int slot, Bitmap bitmap, String name, String number, String type, String lookup, boolean sendTimestamp) {
		try
		{
			Asset asset = createAssetFromBitmap(bitmap);
			p dataMapRequest = p.a("/contact" + slot);
			com.google.android.gms.wearable.i dataMap = dataMapRequest.a();
			dataMap.a("slot", String.valueOf(slot));
			dataMap.a("name", name);
			dataMap.a("number", number);
			dataMap.a("type", type);
			dataMap.a("lookup", lookup);
			if (sendTimestamp)
			{
				dataMap.a("time", new Date().getTime() /*timestamp*/);
			}
			dataMap.a("image", asset);
			q.a.a(apiClient, dataMapRequest.b());
		}
		catch (Exception exception)
		{
			Log.d("GoogleApiClient_Helper", "wearCreateDataMap() EXCEPTION!");
		}
	}

	public static synchronized void connectClient(Context context) {
		if (apiClient == null)
		{
			com.google.android.gms.common.api.g apiClientBuilder = new com.google.android.gms.common.api.g(context);
			apiClient = apiClientBuilder.a(q.f).b();
		}
		disconnectClient();
	}

}
