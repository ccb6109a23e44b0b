package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the push service, which can't be had here: register() issues a new registration id
 * for a numeric sender id.
 */
public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String senderId) throws IOException {
		if (!senderId.matches("[0-9]+")) {
			throw new IOException("INVALID_SENDER");
		}
		return senderId + ":" + UUID.randomUUID();
	}
}
