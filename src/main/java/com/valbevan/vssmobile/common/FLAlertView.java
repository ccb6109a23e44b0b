/*
 * Dialog helpers taking a string resource id: showAlertDialog shows a message with an OK button
 * that only dismisses, while createDialog returns a progress dialog that is not yet shown, leaving
 * show to the caller.
 */
package com.valbevan.vssmobile.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class FLAlertView {

	public static void showAlertDialog(Context context, int message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static Dialog createDialog(Context context, int message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(message));
		return dialog;
	}
}
