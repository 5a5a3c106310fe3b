/*
 * Shares one loading dialog, which the user cannot cancel. getLoadingDialog builds it lazily on
 * the top-most parent of the given activity and returns the singleton, whose show and dismiss act
 * on that static dialog. dismiss also drops the dialog, so the next getLoadingDialog builds a new
 * one.
 */
package me.android.sportsland.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class MyLoading {

	private static MyLoading instance = new MyLoading();

	private MyLoading() {
	}

	private static Dialog myDialog;

	public static MyLoading getLoadingDialog(MainActivity context) {
		if (myDialog == null) {
			Activity a = context;
			// Walks up getParent, so an activity embedded in another uses the outermost one as the
			// dialog's owner.
			while (a.getParent() != null) {
				a = a.getParent();
			}
			Dialog dialog = new Dialog(a, R.style.yunka_dialog);
			View view = View.inflate(a, R.layout.my_loading_dialog, null);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			myDialog = dialog;
		}
		return instance;
	}

	public static void clearDialog() {
		myDialog = null;
	}

	public void show() {
		// After dismiss or clearDialog, show on an instance already held does nothing until
		// getLoadingDialog runs again.
		if (myDialog != null) {
			if (!myDialog.isShowing()) {
				myDialog.show();
			}
		}
	}

	public void dismiss() {
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			clearDialog();
		}
	}
}
