/*
 * Process-wide registry through which fragments and list views find each other: each registers in
 * its constructor or onCreateView, and others read it back, as HomeFragment does for both device
 * lists. Each slot holds only the latest registration, so recreating a fragment replaces the old
 * reference, and a getter returns null until the matching view or fragment has been created.
 */
package com.valbevan.vssmobile.common;

import android.util.DisplayMetrics;

import com.valbevan.vssmobile.DevicesListLayout;
import com.valbevan.vssmobile.EventFragment;
import com.valbevan.vssmobile.HomeFragment;
import com.valbevan.vssmobile.MyDeviceListLayout;
import com.valbevan.vssmobile.PlaybackFragment;

/** The tab fragments and device lists register themselves here when they are created. */
public class Common {
	/**
	 * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final Common instance = new Common();

	private DisplayMetrics displayMetrics;
	private HomeFragment homeFragment;
	private PlaybackFragment playbackFragment;
	private EventFragment eventFragment;
	private DevicesListLayout devicesListLayout;
	private MyDeviceListLayout myDeviceListLayout;

	public static Common getInstance() {
		return instance;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public HomeFragment getHomeFragment() {
		return homeFragment;
	}

	public void setHomeFragment(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	public PlaybackFragment getPlaybackFragment() {
		return playbackFragment;
	}

	public void setPlaybackFragment(PlaybackFragment playbackFragment) {
		this.playbackFragment = playbackFragment;
	}

	public EventFragment getEventFragment() {
		return eventFragment;
	}

	public void setEventFragment(EventFragment eventFragment) {
		this.eventFragment = eventFragment;
	}

	public DevicesListLayout getDevicesListLayout() {
		return devicesListLayout;
	}

	public void setDevicesListLayout(DevicesListLayout devicesListLayout) {
		this.devicesListLayout = devicesListLayout;
	}

	public MyDeviceListLayout getMyDeviceListLayout() {
		return myDeviceListLayout;
	}

	public void setMyDeviceListLayout(MyDeviceListLayout myDeviceListLayout) {
		this.myDeviceListLayout = myDeviceListLayout;
	}
}
