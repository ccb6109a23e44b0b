/*
 * Chooses which device list the home tab shows: onCreateView registers with Common, inflates the
 * layout and calls switchLayout, which reads the stored default view each time, then toggles and
 * refreshes the two lists that registered themselves with Common.
 */
package com.valbevan.vssmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.hidview.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.utils.Profile;

public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Common.getInstance().setHomeFragment(this);
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		switchLayout();
		return view;
	}

	/** Shows and refreshes the local devices when the default view is -1, else the cloud ones. */
	public void switchLayout() {
		// Both lists must already have registered with Common, which they do in their constructors
		// when inflated.
		MyDeviceListLayout myDeviceList = Common.getInstance().getMyDeviceListLayout();
		DevicesListLayout devicesList = Common.getInstance().getDevicesListLayout();
		// Only -1 picks the local list; the unset default of 0, or any other value, picks the
		// cloud one.
		boolean local = Profile.getInstance(getActivity()).getDefaultView() == -1;
		myDeviceList.setVisibility(local ? View.VISIBLE : View.GONE);
		devicesList.setVisibility(local ? View.GONE : View.VISIBLE);
		if (local) {
			myDeviceList.pullToRefreshListView();
		} else {
			devicesList.pullToRefreshListView();
		}
	}
}
