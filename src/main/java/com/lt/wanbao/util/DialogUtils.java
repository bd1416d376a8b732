/*
 * Two confirmation dialogs where only OK acts and Cancel just dismisses. Logout resets the static
 * current user to GUEST. Exit finishes the given activity and those below it in the task that
 * share its affinity.
 */
package com.lt.wanbao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lt.econimics.utils.UserChangeListener;
import com.lt.wanbao.R;

public class DialogUtils {

	// 确认后注销：当前用户回到游客，之后的请求不带 access_token
	public static void showLogoutDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_logout_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Replaces the user everywhere at once, since the current user is a single
						// static field.
						UserChangeListener.setUser(UserChangeListener.GUEST);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	// 确认后关闭应用的所有界面
	public static void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_exit_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finishAffinity();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
