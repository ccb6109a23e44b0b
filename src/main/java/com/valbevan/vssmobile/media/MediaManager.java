/*
 * Constructing it ensures a media folder exists under the app's files directory.
 */
package com.valbevan.vssmobile.media;

import android.content.Context;

import java.io.File;

public class MediaManager {

	public MediaManager(Context context) {
		new File(context.getFilesDir(), "media").mkdirs();
	}
}
