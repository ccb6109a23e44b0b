/*
 * Robolectric tests of MainActivity: start-up sizes and p2p state, tab switching, the push id, the
 * unread badge, the back key, notifications, and the cloud and local device lists. CloudServer
 * runs on localhost port 18080 for the whole class. setUp runs before each test so it starts with
 * no account and no token; helpers seed account and device rows, start the activity, and poll the
 * main looper until asynchronous loads land.
 */
package com.valbevan.vssmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valbevan.hidview.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.utils.Constants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static HttpServer server;
	private Application app;

	@BeforeClass
	public static void startCloud() throws Exception {
		server = CloudServer.start(18080);
	}

	@AfterClass
	public static void stopCloud() {
		// stop(0) closes the server at once without waiting for open exchanges.
		server.stop(0);
	}

	/** Waits for the last test's cloud requests, then drops its account database and token. */
	@Before
	public void setUp() throws Exception {
		// CloudClient tasks run on AsyncTask's serial executor, so queuing a no-op and waiting for
		// it returns only after every earlier task has finished, keeping a previous test's
		// requests out of this one.
		FutureTask<Void> drained = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		drained.get();
		// Clears the private static singleton, so the next getInstance builds a helper for this
		// test's application instead of reusing the previous test's.
		Field instance = LoginDBManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// An empty token makes CloudClient log in again instead of reusing a previous test's
		// session.
		Constants.token = "";
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Inserts account row 1 as admin, the id CloudClient.get logs in with; static so
	 * SplashActivityTest can seed it too. The tests expect the server to accept admin123 and
	 * refuse other passwords.
	 */
	static void addAccount(String password, String p2pState) {
		ContentValues account = new ContentValues();
		account.put("id", 1);
		account.put("username", "admin");
		account.put("password", password);
		account.put("p2pstate", p2pState);
		LoginDBManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("account", null, account);
	}

	private void addDevice(String name) {
		// Opening and closing through DBManager first creates the device table if absent; the row
		// is then inserted directly, since DBManager offers no insert.
		DBManager dbManager = new DBManager(app);
		dbManager.openDatabase();
		dbManager.closeDatabase();
		SQLiteDatabase db = app.openOrCreateDatabase("vss.db", Context.MODE_PRIVATE, null);
		ContentValues device = new ContentValues();
		device.put("name", name);
		db.insert("device", null, device);
		db.close();
	}

	private MainActivity start(Intent intent) {
		// setup drives create, start, resume and visible, so the fragments exist when this
		// returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Polls for up to 200 rounds, about 10 s: each round runs pending main-looper work, where
	 * AsyncTask delivers onPostExecute, then checks the condition before sleeping 50 ms.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	private static int imageOf(MainActivity activity, int id) {
		// Resource id that the button's drawable was created from, so icons can be compared with
		// R.drawable ids.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int count(ListView list) {
		// -1 means no adapter yet, distinct from 0 for a loaded but empty list, which
		// wrongPasswordGivesNoTokenAndNoEvents waits for.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void startsMainScreen() {
		// Fakes 2,000,000,000 bytes of total memory and a stored p2p state of 1; the first start
		// must then give a 1280 by 720 size, reset the state to 0 and select the home tab.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.totalMem = 2000000000L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		addAccount("admin123", "1");
		MainActivity activity = start(new Intent());
		assertEquals(1280, Constants.width);
		assertEquals(720, Constants.height);
		assertEquals("0", LoginDBManager.getInstance(app).getP2PState(1));
		assertTrue(Common.getInstance().getHomeFragment().isVisible());
		assertEquals(R.drawable.main_home_selected, imageOf(activity, R.id.main_tab_btn01));

		// Second start with a preset width of 640, half the memory and a state of -1: both the
		// width and the state must stay as they were.
		Constants.width = 640;
		memoryInfo.totalMem = 1000000000L;
		LoginDBManager.getInstance(app).updateP2PState(1, "-1");
		start(new Intent());
		assertEquals(640, Constants.width);
		assertEquals("-1", LoginDBManager.getInstance(app).getP2PState(1));
	}

	@Test
	public void tabTapShowsItsFragmentOnly() {
		MainActivity activity = start(new Intent());
		// Idling after the tap lets the fragment transaction commit before visibility is checked.
		activity.findViewById(R.id.main_tab_layout04).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.more_fragment).isVisible());
		assertFalse(Common.getInstance().getHomeFragment().isVisible());
		assertEquals(R.drawable.main_more_selected, imageOf(activity, R.id.main_tab_btn04));
		assertEquals(R.drawable.main_home_default, imageOf(activity, R.id.main_tab_btn01));
		// The selected tab's text is orange, rgb(231,108,18), and the others are dark grey,
		// rgb(46,46,46).
		assertEquals(Color.rgb(231, 108, 18), ((TextView) activity.findViewById(R.id.main_tab_tv04)).getCurrentTextColor());
		assertEquals(Color.rgb(46, 46, 46), ((TextView) activity.findViewById(R.id.main_tab_tv01)).getCurrentTextColor());
	}

	@Test
	public void loginSuccessExtraShowsAlert() {
		// A plain start shows no alert; only the CloudviewActivity extra brings the
		// sync_login_success message.
		start(new Intent());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		start(new Intent().putExtra("CloudviewActivity", 0));
		assertEquals(app.getString(R.string.sync_login_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void registersForPushOnceThenPrintsTheId() throws Exception {
		start(new Intent());
		// Registration finishes asynchronously, so the test waits until an id beginning with the
		// project_number string is stored.
		waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app).getString("registrationId", "").equals(""));
		String registrationId = PreferenceManager.getDefaultSharedPreferences(app).getString("registrationId", "");
		assertTrue(registrationId.startsWith(app.getString(R.string.project_number)));

		// System.out is swapped to capture what the second start prints, and restored in finally
		// even if starting throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			start(new Intent());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains(registrationId));
	}

	@Test
	public void unreadBadgeFollowsBroadcastAndStoredFlag() {
		MainActivity activity = start(new Intent());
		// A broadcast whose action is MainActivity.TAG marks events unread; selecting the events
		// tab then shows the plain selected icon.
		app.sendBroadcast(new Intent(MainActivity.TAG));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.main_event_default_unread, imageOf(activity, R.id.main_tab_btn03));
		activity.findViewById(R.id.main_tab_layout03).performClick();
		assertEquals(R.drawable.main_event_selected, imageOf(activity, R.id.main_tab_btn03));

		// With the stored hasUnread flag set, the unread mark stays through selecting the events
		// tab and leaving it for the fourth.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hasUnread", true).commit();
		activity = start(new Intent());
		assertEquals(R.drawable.main_event_default_unread, imageOf(activity, R.id.main_tab_btn03));
		activity.findViewById(R.id.main_tab_layout03).performClick();
		assertEquals(R.drawable.main_event_selected_unread, imageOf(activity, R.id.main_tab_btn03));
		activity.findViewById(R.id.main_tab_layout04).performClick();
		assertEquals(R.drawable.main_event_default_unread, imageOf(activity, R.id.main_tab_btn03));
	}

	@Test
	public void firstBackShowsExitHint() {
		MainActivity activity = start(new Intent());
		// The first back press is consumed and only shows the home_exit toast; the activity keeps
		// running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(app.getString(R.string.home_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void notificationListsThatDevicesEvents() throws Exception {
		addAccount("admin123", "0");
		// A notification intent for SN0002 opens the events tab; the dialog is read right after
		// start, before it can close.
		MainActivity activity = start(new Intent("notification").putExtra("devicesn", "SN0002"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Common.getInstance().getEventFragment().isVisible());
		ListView events = activity.findViewById(R.id.event_list);
		// Done once the dialog is gone and both events have arrived; the server sends event lines
		// without their leading word, so each starts with the serial.
		waitFor(() -> !dialog.isShowing() && count(events) == 2);
		assertTrue(events.getAdapter().getItem(0).toString().startsWith("SN0002 "));
		assertTrue(events.getAdapter().getItem(1).toString().startsWith("SN0002 "));
	}

	@Test
	public void notificationWithoutAccountAsksForLogin() {
		// Without account row 1 the notification only shows the sync_login_first toast and opens
		// no dialog.
		start(new Intent("notification").putExtra("devicesn", "SN0002"));
		assertEquals(app.getString(R.string.sync_login_first), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongPasswordGivesNoTokenAndNoEvents() throws Exception {
		addAccount("wrong", "0");
		ListView events = (ListView) start(new Intent()).findViewById(R.id.event_list);
		// The server answers 403, so the login throws, the list gets an empty adapter and the
		// token stays empty.
		waitFor(() -> count(events) == 0);
		assertEquals("", Constants.token);
	}

	@Test
	public void resultOneReloadsCloudDevices() throws Exception {
		addAccount("admin123", "0");
		MainActivity activity = start(new Intent());
		DevicesListLayout devices = Common.getInstance().getDevicesListLayout();
		waitFor(() -> count(devices) == 2);
		// Clearing the adapter makes count return -1, so the wait below sees only the reload
		// caused by result code 1.
		devices.setAdapter(null);
		activity.onActivityResult(0, 1, null);
		waitFor(() -> count(devices) == 2);
		// Devices keep the server's line order, so this is the account's first device line.
		assertEquals("SN0001 Front door", devices.getAdapter().getItem(0));
	}

	@Test
	public void homeShowsLocalDevicesOnlyForDefaultViewMinusOne() {
		addDevice("Porch");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
		// defaultView -1 is committed before start, since HomeFragment reads it through a fresh
		// Profile each time.
		pref.edit().putInt("defaultView", -1).commit();
		MainActivity activity = start(new Intent());
		MyDeviceListLayout myDevices = Common.getInstance().getMyDeviceListLayout();
		assertEquals("Porch", myDevices.getAdapter().getItem(0));
		assertEquals(View.GONE, Common.getInstance().getDevicesListLayout().getVisibility());
		// After the stored value goes back to 0, tapping the home tab must rerun the layout choice
		// and show the cloud list.
		pref.edit().putInt("defaultView", 0).commit();
		activity.findViewById(R.id.main_tab_layout01).performClick();
		assertEquals(View.GONE, myDevices.getVisibility());
		assertEquals(View.VISIBLE, Common.getInstance().getDevicesListLayout().getVisibility());
	}

	@Test
	public void playbackTabListsLocalDevices() {
		MainActivity activity = start(new Intent());
		// The device is added after start, so the tap itself has to read vss.db again.
		addDevice("Porch");
		activity.findViewById(R.id.main_tab_layout02).performClick();
		assertEquals("Porch", ((ListView) activity.findViewById(R.id.playback_list)).getAdapter().getItem(0));
	}

	@Test
	public void resultTwoReloadsLocalDevices() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("defaultView", -1).commit();
		MainActivity activity = start(new Intent());
		// Also added after start: result code 2 must reload the local list shown for defaultView
		// -1.
		addDevice("Porch");
		activity.onActivityResult(0, 2, null);
		assertEquals("Porch", Common.getInstance().getMyDeviceListLayout().getAdapter().getItem(0));
	}
}
