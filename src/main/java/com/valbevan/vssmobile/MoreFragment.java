/*
 * Shows the inflated fragment_more layout and nothing else; unlike the other tabs it does not
 * register with Common, so no other code can reach it.
 */
package com.valbevan.vssmobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.hidview.R;

public class MoreFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, container, false);
	}
}
