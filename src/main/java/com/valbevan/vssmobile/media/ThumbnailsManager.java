/*
 * Constructing it ensures a thumbnails folder exists under the app's files directory.
 */
package com.valbevan.vssmobile.media;

import android.content.Context;

import java.io.File;

public class ThumbnailsManager {

	public ThumbnailsManager(Context context) {
		new File(context.getFilesDir(), "thumbnails").mkdirs();
	}
}
