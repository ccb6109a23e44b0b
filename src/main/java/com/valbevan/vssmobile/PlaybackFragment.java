/*
 * Playback tab listing local device names: onCreateView registers the fragment with Common and
 * keeps the list, which stays without an adapter until initDeviceList reads vss.db.
 */
package com.valbevan.vssmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbevan.hidview.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.DBManager;

public class PlaybackFragment extends Fragment {
	private ListView m_lvDevices;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Common.getInstance().setPlaybackFragment(this);
		View view = inflater.inflate(R.layout.fragment_playback, container, false);
		m_lvDevices = view.findViewById(R.id.playback_list);
		return view;
	}

	/**
	 * Needs onCreateView to have run first, since m_lvDevices is only set there; each call
	 * rebuilds the adapter from the current table.
	 */
	public void initDeviceList() {
		m_lvDevices.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new DBManager(getActivity()).queryDeviceNames()));
	}
}
