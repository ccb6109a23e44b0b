/*
 * Registers the list with the Common singleton as soon as it is built, so HomeFragment can reach
 * it, and fills it asynchronously with the cloud's devices response through CloudClient.
 */
package com.valbevan.vssmobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.valbevan.vssmobile.common.CloudClient;
import com.valbevan.vssmobile.common.Common;

/** The cloud devices of account 1. */
public class DevicesListLayout extends ListView {

	public DevicesListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Common.getInstance().setDevicesListLayout(this);
	}

	public void pullToRefreshListView() {
		new CloudClient(this).execute("devices");
	}
}
