/*
 * Empty Activity subclass; tests expect the splash to open it without an account.
 */
package com.valbevan.vssmobile;

import android.app.Activity;

public class ViewSelectActivity extends Activity {
}
