/*
 * Activity subclass with no members; it inherits everything from Activity.
 */
package com.valbevan.vssmobile;

import android.app.Activity;

public class VerifyActivity extends Activity {
}
