/*
 * Robolectric tests of where SplashActivity goes: a stored versionCode of 0 opens LaunchActivity
 * at once; otherwise, after two seconds, it opens VerifyActivity, ViewSelectActivity or
 * MainActivity depending on the password flag and account row 1, and writes defaultView and
 * versionCode.
 */
package com.valbevan.vssmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private SharedPreferences pref;

	@Before
	public void setUp() throws Exception {
		// Reuses MainActivityTest's drain and reset, so each test starts with no account and no
		// token.
		new MainActivityTest().setUp();
		pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The activity that the splash opens after 2 s, and not before. */
	private String route() {
		// Removing defaultView first means each caller's check sees only what this splash run
		// wrote.
		pref.edit().remove("defaultView").commit();
		ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Nothing may start after 1 s; the second 1 s crosses the 2 s mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(splash.getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return splash.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newerVersionOpensLaunchAtOnce() {
		// Storing 0 forces the first branch, which opens LaunchActivity without any idling and
		// records 1.
		pref.edit().putInt("versionCode", 0).commit();
		ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(LaunchActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, pref.getInt("versionCode", 0));
	}

	@Test
	public void routesByPasswordAndAccount() {
		pref.edit().putBoolean("isPasswordOn", true).commit();
		assertEquals(VerifyActivity.class.getName(), route());
		assertEquals(-1, pref.getInt("defaultView", 0));
		assertEquals(1, pref.getInt("versionCode", 0));
		pref.edit().putBoolean("isPasswordOn", false).commit();
		assertEquals(ViewSelectActivity.class.getName(), route());
		assertEquals(-1, pref.getInt("defaultView", 0));
		// Once account 1 exists and the password is off, the splash opens MainActivity and sets
		// defaultView to 0 instead of -1.
		MainActivityTest.addAccount("admin123", "0");
		assertEquals(MainActivity.class.getName(), route());
		assertEquals(0, pref.getInt("defaultView", 0));
	}

	@Test
	public void backDoesNothing() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back is ignored, so the splash is not finishing afterwards.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
	}
}
