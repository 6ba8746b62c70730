/*
 * Holds a title and message and applies them to the builder only when show is called, adding an OK
 * button with no listener.
 */
package com.valtelin.android.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorDialog extends AlertDialog.Builder {
	private String title = "Error!";
	private String message = "";
	private Context context;
	
	public ErrorDialog(Context context, String message) {
		super(context);
		this.message = message;
		this.context = context;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public AlertDialog show() {
		// The String setTitle overload here only stores the title, so the builder's own setTitle
		// must be called.
		super.setTitle(title);
		setMessage(message);
		setPositiveButton("OK",null);
		return super.show();
	}

}
