/*
 * Runs the main screen: four fragments declared in activity_main sit behind a four-tab bar and are
 * switched by hiding all of them and showing one. onCreate does the one-time setup (static
 * instance and client manager, a smaller size setting on high-memory devices, resetting P2P state,
 * GCM registration when no id is stored) and then handles a "notification" launch by opening the
 * event tab once the event fragment and a token exist. The static inBackGround and instance
 * fields, and Constants.isEventShown, are shared state that other code can read. A receiver
 * registered from onStart to onStop marks the event tab as unread.
 */
package com.valbevan.vssmobile;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valbevan.hidview.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.s3.AmazonClientManager;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.FileSizeUtil;
import com.valbevan.vssmobile.utils.Profile;

import java.io.IOException;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout m_tabLayout01 = null;
	private LinearLayout m_tabLayout02 = null;
	private LinearLayout m_tabLayout03 = null;
	private LinearLayout m_tabLayout04 = null;
	FragmentManager m_fragmentManager = null;
	public static String TAG = "MainActivity";
	/**
	 * Set false in onCreate and onResume and true in onStop, so it is false only while the
	 * activity is between a start and a stop.
	 */
	public static boolean inBackGround = true;
	private MessageReceiver messageReceiver;
	private GoogleCloudMessaging gcm;
	private Profile profile;
	public static AmazonClientManager clientManager = null;
	private LoginDBManager ldb;
	/**
	 * Assigned in onCreate; being static, it keeps pointing at the last created MainActivity.
	 */
	public static MainActivity instance;

	private Dialog eventDialog;

	private Fragment[] mFragments;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gcm = GoogleCloudMessaging.getInstance(getBaseContext());
		clientManager = new AmazonClientManager();
		profile = Profile.getInstance(MainActivity.this);
		instance = this;
		long totalMemorySize = FileSizeUtil.getTotalMemorySize(this);
		// Only a total above 1000000000, as FileSizeUtil reports it, sets the 1280 by 720 size;
		// otherwise Constants keeps whatever width and height it already holds.
		if (totalMemorySize > 1000000000) {
			Constants.width = 1280;
			Constants.height = 720;
		}
		ldb = LoginDBManager.getInstance(MainActivity.this);

		// Any P2P state for record 1 other than "-1" is reset to "0"; a "-1" value is left as it
		// is.
		if (!ldb.getP2PState(1).equals("-1")) {
			ldb.updateP2PState(1, "0");
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Common.getInstance().setDisplayMetrics(dm);
		new MediaManager(this);
		new ThumbnailsManager(this);
		DBManager dbManager = new DBManager(this);
		dbManager.openDatabase();
		dbManager.closeDatabase();

		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_main);

        if(getIntent().getIntExtra("CloudviewActivity",-1)==0){
        	FLAlertView.showAlertDialog(MainActivity.this, R.string.sync_login_success);
        }
        
		// The four fragments come from the inflated layout; setFragmentIndicator hides all four in
		// every call, so none of these ids may be missing.
		m_fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[4];
		mFragments[0] = m_fragmentManager
				.findFragmentById(R.id.home_fragment);
		mFragments[1] = m_fragmentManager
				.findFragmentById(R.id.playback_fragment);
		mFragments[2] = m_fragmentManager
				.findFragmentById(R.id.event_fragment);
		mFragments[3] = m_fragmentManager
				.findFragmentById(R.id.more_fragment);			
		

		m_tabLayout01 = findViewById(R.id.main_tab_layout01);
		m_tabLayout02 = findViewById(R.id.main_tab_layout02);
		m_tabLayout03 = findViewById(R.id.main_tab_layout03);
		m_tabLayout04 = findViewById(R.id.main_tab_layout04);
		m_tabLayout01.setOnClickListener(this);
		m_tabLayout02.setOnClickListener(this);
		m_tabLayout03.setOnClickListener(this);
		m_tabLayout04.setOnClickListener(this);
		setFragmentIndicator(0);
		inBackGround = false;
		// An empty id starts registration; register stores the new id in the profile, so later
		// starts skip this branch unless registration failed.
		if (profile.getRegistrationId().equals("")) {
			register();
		} else {
			System.out.println(profile.getRegistrationId());
		}

		String action = getIntent().getAction();
		if(action != null){
			// A notification launch stores the device serial before the event tab is shown and its
			// list is loaded.
			if(action.equals("notification")){
				String devicesn = getIntent().getStringExtra("devicesn");		
				profile.setDevicesn(devicesn);
				profile.flush();
				setFragmentIndicator(2);
				if (ldb.getAccount(1) == null) {
					Toast.makeText(MainActivity.this,
							R.string.sync_login_first, Toast.LENGTH_SHORT).show();
				}
				else{
					eventDialog = FLAlertView.createDialog(MainActivity.this,R.string.sync_logining);
					eventDialog.show();
					// wait until the event fragment exists and a token is available
					new Thread(){
						public void run(){
							int count = 0;
							while(Common.getInstance().getEventFragment()==null || Constants.token.equals("")){
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								count = count+1;
								if(count>100){
									break;
								}
							}
							if(count>100){
								eventHandler.sendEmptyMessage(0);
							}
							else{
								eventHandler.sendEmptyMessage(1);
							}
						}
					}.start();
				}
			}
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		inBackGround = false;
        // resetBtn and setFragmentIndicator can drop the unread icon, so it is re-applied on each
        // resume while the profile still reports unread events.
        if((MainActivity.this.profile.getHasUnread()) ){
			if(Constants.isEventShown){
	        	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
	                    .setImageResource(R.drawable.main_event_selected_unread);
			}
			else{
	        	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
	                    .setImageResource(R.drawable.main_event_default_unread);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so each start pairs with exactly one stop;
		// unread broadcasts are missed while the activity is stopped.
		messageReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TAG);
		registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		unregisterReceiver(messageReceiver);
		super.onStop();
		inBackGround = true;
	}
	
	/**
	 * Created as a field initialiser during construction on the main thread, so handleMessage runs
	 * there. 0 means the wait timed out and only closes the dialog; 1 also loads the event list.
	 */
	private Handler eventHandler = new Handler(){
		public void handleMessage(Message msg) {
			eventDialog.dismiss();
			switch(msg.what){
				case 0:
					break;
					
				case 1:
					Common.getInstance().getEventFragment().initLv();
					break;
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Example: a press at t shows the toast; a second press before t + 2000 ms
				// finishes and ends the process, while a later one shows the toast again and
				// restarts the window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(
							this,
							MainActivity.this.getResources().getString(
									R.string.home_exit), Toast.LENGTH_SHORT)
							.show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: 1 refreshes the devices list, 2 refreshes the
		// my-device list, and case 2 then falls into default, which does nothing.
		switch (resultCode) {
		case 1:
			Common.getInstance().getDevicesListLayout().pullToRefreshListView();
			break;
		case 2:
			Common.getInstance().getMyDeviceListLayout()
					.pullToRefreshListView();
		default:
			break;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_layout01:
			setFragmentIndicator(0);
			// The home tab is shown first and then told to switch its layout; the event tab loads
			// its list before it is shown.
			Common.getInstance().getHomeFragment().switchLayout();
			break;
		case R.id.main_tab_layout02:
			Common.getInstance().getPlaybackFragment().initDeviceList();			
			setFragmentIndicator(1);
			break;
		case R.id.main_tab_layout03:
			Common.getInstance().getEventFragment().initLv();
			setFragmentIndicator(2);
			break;
		case R.id.main_tab_layout04:
			setFragmentIndicator(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets every tab to its default look, re-applies the unread event icon, then hides all four
	 * fragments and shows only the chosen one in a single transaction. Constants.isEventShown ends
	 * true only for index 2. A value outside 0 to 3 matches no case, so the transaction is never
	 * committed and every tab stays unselected.
	 */
	private void setFragmentIndicator(int which) {
		resetBtn();
		
		// resetBtn has just set the plain event icon, so unread has to be applied again here.
		if(MainActivity.this.profile.getHasUnread()){
        	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
            .setImageResource(R.drawable.main_event_default_unread);
		}
		fragmentTransaction = m_fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1])
				  .hide(mFragments[2]).hide(mFragments[3]);
		switch (which) {
		case 0:
			((ImageButton) m_tabLayout01.findViewById(R.id.main_tab_btn01))
					.setImageResource(R.drawable.main_home_selected);
			((TextView) m_tabLayout01.findViewById(R.id.main_tab_tv01))
					.setTextColor(Color.rgb(231, 108, 18));
			fragmentTransaction.show(mFragments[0]).commit();
			Constants.isEventShown = false;
			break;
		case 1:
			((ImageButton) m_tabLayout02.findViewById(R.id.main_tab_btn02))
					.setImageResource(R.drawable.main_playback_selected);
			((TextView) m_tabLayout02.findViewById(R.id.main_tab_tv02))
					.setTextColor(Color.rgb(231, 108, 18));
			fragmentTransaction.show(mFragments[1]).commit();
			Constants.isEventShown = false;
			break;
		case 2:
            // The selected event tab also has an unread variant, chosen from the same profile
            // flag.
            if((MainActivity.this.profile.getHasUnread()) ){
            	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
                        .setImageResource(R.drawable.main_event_selected_unread);
            }
            else{
            	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
                .setImageResource(R.drawable.main_event_selected);
            }
			((TextView) m_tabLayout03.findViewById(R.id.main_tab_tv03))
					.setTextColor(Color.rgb(231, 108, 18));
			fragmentTransaction.show(mFragments[2]).commit();
			Constants.isEventShown = true;
			break;
		case 3:
			((ImageButton) m_tabLayout04.findViewById(R.id.main_tab_btn04))
					.setImageResource(R.drawable.main_more_selected);
			((TextView) m_tabLayout04.findViewById(R.id.main_tab_tv04))
					.setTextColor(Color.rgb(231, 108, 18));
			fragmentTransaction.show(mFragments[3]).commit();
			Constants.isEventShown = false;
			break;
		}
	}

	private void resetBtn() {
		((ImageButton) m_tabLayout01.findViewById(R.id.main_tab_btn01))
				.setImageResource(R.drawable.main_home_default);
		((TextView) m_tabLayout01.findViewById(R.id.main_tab_tv01))
				.setTextColor(Color.rgb(46, 46, 46));
		((ImageButton) m_tabLayout02.findViewById(R.id.main_tab_btn02))
				.setImageResource(R.drawable.main_playback_default);
		((TextView) m_tabLayout02.findViewById(R.id.main_tab_tv02))
				.setTextColor(Color.rgb(46, 46, 46));
		((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
				.setImageResource(R.drawable.main_event_default);
		((TextView) m_tabLayout03.findViewById(R.id.main_tab_tv03))
				.setTextColor(Color.rgb(46, 46, 46));
		((ImageButton) m_tabLayout04.findViewById(R.id.main_tab_btn04))
				.setImageResource(R.drawable.main_more_default);
		((TextView) m_tabLayout04.findViewById(R.id.main_tab_tv04))
				.setTextColor(Color.rgb(46, 46, 46));
	}

	private void register() {
		@SuppressWarnings("rawtypes")
		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					String registrationId = gcm
							.register(getString(R.string.project_number));
					Log.i("registrationId", registrationId);
					profile.setRegistrationId(registrationId);
					profile.flush();

				} catch (IOException e) {
					Log.i("Registration Error", e.getMessage());
				}
				return true;
			}


		};

		task.execute(null, null, null);
	}

	/**
	 * Reacts only to broadcasts whose action equals TAG, and only changes the event tab icon to
	 * its unread form, selected or not according to Constants.isEventShown; it does not change the
	 * profile.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(TAG)){
				if(Constants.isEventShown){
		        	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
		                    .setImageResource(R.drawable.main_event_selected_unread);
				}
				else{
		        	((ImageButton) m_tabLayout03.findViewById(R.id.main_tab_btn03))
		                    .setImageResource(R.drawable.main_event_default_unread);
				}
			}
		}
	}

}
