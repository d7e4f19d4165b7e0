/*
 * Builds, configures and shows an alert dialog in one call and returns the builder, whose public
 * dialog field the caller can reach. Null or empty strings leave that part unset, so
 * AlertDialogBuilder.show() applies its defaults.
 */
package com.dallatia.camviewplus.uisdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

public final class AlertDialogFactory {

	public static AlertDialogBuilder showDialog(Context context, String title, String msg, String positiveString, final View.OnClickListener positiveListener, boolean isCancelable) {
		return showDialog(context, title, msg, positiveString, positiveListener, null, null, isCancelable);
	}

	/**
	 * Negative button without its own listener, and the dialog is cancelable.
	 */
	public static AlertDialogBuilder showDialog(Context context, String title, String msg, String positiveString, final View.OnClickListener positiveListener, String negativeString) {
		return showDialog(context, title, msg, positiveString, positiveListener, negativeString, null, true);
	}

	public static AlertDialogBuilder showDialog(Context context, String title, String msg, String positiveString, final View.OnClickListener positiveListener, String negativeString, final View.OnClickListener negativeListener, final boolean isCancelable) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context).inflate();

		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}

		if (!TextUtils.isEmpty(positiveString)) {
			// The wrapper allows a null caller listener, while the builder's handler still
			// dismisses first.
			builder.setPositiveButton(positiveString, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(positiveListener != null) {
						positiveListener.onClick(v);
					}
				}
			});
		}

		if (!TextUtils.isEmpty(negativeString)) {
			builder.setNegativeButton(negativeString, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(v);
					}
				}
			});
		}

		// Back is always consumed but dismisses only when cancelable; other keys return false to
		// default handling.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isCancelable) {
						dialog.dismiss();
					}
					return true;
				} else {
					return false;
				}
			}
		}).setCancelable(isCancelable);

		builder.show();

		return builder;
	}
}
