/*
 * Registers itself with Common when built and, on each refresh, replaces its adapter with the
 * device names read synchronously from the local vss.db through a fresh DBManager.
 */
package com.valbevan.vssmobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.DBManager;

/** The local devices. */
public class MyDeviceListLayout extends ListView {

	public MyDeviceListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Common.getInstance().setMyDeviceListLayout(this);
	}

	public void pullToRefreshListView() {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
				new DBManager(getContext()).queryDeviceNames()));
	}
}
