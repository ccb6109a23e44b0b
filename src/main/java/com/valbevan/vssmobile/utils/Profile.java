/*
 * Wraps the default SharedPreferences: getters read stored values directly, with defaults of empty
 * string, false or 0, while setters only stage changes in this instance's editor. getInstance
 * builds a new wrapper on every call, so a setter and flush must go through the same instance or
 * the staged change is lost.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings; setters take effect on flush(). */
public class Profile {
	private final SharedPreferences pref;
	private final SharedPreferences.Editor editor;

	private Profile(Context context) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
	}

	public static Profile getInstance(Context context) {
		return new Profile(context);
	}

	public void flush() {
		// commit writes synchronously and returns only once the values are stored.
		editor.commit();
	}

	public String getRegistrationId() {
		return pref.getString("registrationId", "");
	}

	public void setRegistrationId(String registrationId) {
		editor.putString("registrationId", registrationId);
	}

	public String getDevicesn() {
		return pref.getString("devicesn", "");
	}

	public void setDevicesn(String devicesn) {
		editor.putString("devicesn", devicesn);
	}

	public boolean getHasUnread() {
		return pref.getBoolean("hasUnread", false);
	}

	public boolean getIsPasswordOn() {
		return pref.getBoolean("isPasswordOn", false);
	}

	public int getDefaultView() {
		return pref.getInt("defaultView", 0);
	}

	public void setDefaultView(int defaultView) {
		editor.putInt("defaultView", defaultView);
	}
}
