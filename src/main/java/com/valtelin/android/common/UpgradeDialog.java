package com.valtelin.android.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the paid version of an app. The positive button opens the store page of the package
 * given; the dialog takes no payment and unlocks nothing.
 */
public class UpgradeDialog extends AlertDialog.Builder {
	
	public UpgradeDialog(final String packageName, final Context context) {
		super(context);
		setTitle("Upgrade");
		setMessage("Get the full version, without ads, from the Market.");
		setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + packageName));
				context.startActivity(i);
			}
		});
		setNegativeButton("No thanks", null);
	}
}
