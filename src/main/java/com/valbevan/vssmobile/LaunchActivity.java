/*
 * Activity without members of its own; all behaviour comes from Activity.
 */
package com.valbevan.vssmobile;

import android.app.Activity;

public class LaunchActivity extends Activity {
}
