/*
 * Shows the splash image and chooses the first screen. When the stored versionCode is lower than
 * the installed one it opens LaunchActivity at once; otherwise, after 2000 ms, it opens
 * VerifyActivity when a password is set, ViewSelectActivity when no account 1 exists, or else
 * MainActivity. With no account 1 the profile's default view is reset to -1 before leaving.
 */
package com.valbevan.vssmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import com.valbevan.hidview.R;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.utils.Profile;

public class SplashActivity extends Activity {
	private Profile profile;
	LoginDBManager ldb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.splash);
		
		profile = Profile.getInstance(SplashActivity.this);
		ldb = LoginDBManager.getInstance(SplashActivity.this);
		switchModel();
	}

	/**
	 * Left empty so the back key cannot leave the splash before it forwards to the next screen.
	 */
	@Override
	public void onBackPressed() {
	}

	private void switchModel() {
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int nowVersion = packageInfo.versionCode;
	
			SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(this);
			// A missing key defaults to the current versionCode, so a first install is never
			// treated as an upgrade. Only a stored code lower than the current one opens
			// LaunchActivity. Every start stores the current code.
			int lastVersion = pref.getInt("versionCode", nowVersion);
			if(nowVersion > lastVersion){
				Intent intent = new Intent(this, LaunchActivity.class);
				startActivity(intent);
				finish();
				pref.edit().putInt("versionCode", nowVersion).commit();
			}else{
				pref.edit().putInt("versionCode", nowVersion).commit();
				// The delayed route runs on the main thread through a Handler created there; each
				// branch calls finish so the splash is not left on the back stack.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (profile.getIsPasswordOn()) {
							// The password screen is still shown without an account, but the
							// default view is cleared first, as in the ViewSelectActivity branch.
							if(ldb.getAccount(1) == null){
								profile.setDefaultView(-1);
								profile.flush();
							}
							Intent intent = new Intent(SplashActivity.this,
									VerifyActivity.class);
							startActivity(intent);
							finish();
						} else if (ldb.getAccount(1) == null) {
							profile.setDefaultView(-1);
							profile.flush();
							Intent intent = new Intent(SplashActivity.this,
									ViewSelectActivity.class);
							startActivity(intent);
							finish();	
						} else {
							Intent mainIntent = new Intent(SplashActivity.this,
									MainActivity.class);
							startActivity(mainIntent);
							finish();	
						}
						
					}
				}, 2000);
					
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	

}
