/*
 * Lists cloud events in the fragment's event list: onCreateView registers the fragment with
 * Common, finds the list in the inflated layout and starts a fetch through initLv, whose lines
 * arrive later on the UI thread.
 */
package com.valbevan.vssmobile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valbevan.hidview.R;
import com.valbevan.vssmobile.common.CloudClient;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.utils.Profile;

public class EventFragment extends Fragment {
	private ListView m_lvEvents;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Common.getInstance().setEventFragment(this);
		View view = inflater.inflate(R.layout.fragment_event, container, false);
		m_lvEvents = view.findViewById(R.id.event_list);
		initLv();
		return view;
	}

	public void initLv() {
		String devicesn = Profile.getInstance(getActivity()).getDevicesn();
		// An empty stored serial asks for every event; otherwise the serial is escaped into the
		// query, e.g. SN0002 gives events?devicesn=SN0002, and CloudClient then appends &token=.
		new CloudClient(m_lvEvents).execute(devicesn.equals("") ? "events" : "events?devicesn=" + Uri.encode(devicesn));
	}
}
