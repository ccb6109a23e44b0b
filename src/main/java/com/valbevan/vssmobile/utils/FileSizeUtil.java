/*
 * Returns the device's total memory in bytes, as ActivityManager reports it in
 * MemoryInfo.totalMem.
 */
package com.valbevan.vssmobile.utils;

import android.app.ActivityManager;
import android.content.Context;

public class FileSizeUtil {

	public static long getTotalMemorySize(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return memoryInfo.totalMem;
	}
}
