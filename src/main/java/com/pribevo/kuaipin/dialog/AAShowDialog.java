/*
 * Builds and shows a one-button alert through AAMyAlertDialog. Every overload except the last
 * funnels into the five-argument showAlert, which decides whether pressing the button also closes
 * the hosting activity.
 */
package com.pribevo.kuaipin.dialog;

import android.app.Activity;
import android.view.View;

import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AACom;

public class AAShowDialog {
	/**
	 * 将标题，填写成null或""，则标题不会显示
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlert(Activity activity, String title, String message) {
		// Passing false here means the button press dismisses the dialog and then tries to close
		// the activity.
		showAlert(false, activity, null, title, message);
	}

	public static void showAlert(Activity activity, String message) {
		showAlert(false, activity, null, null, message);
	}

	/**
	 * 将标题，填写成null或""，则标题不会显示
	 * 
	 * @param isOnlyShowAlert
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlert(boolean isOnlyShowAlert, Activity activity, String title, String message) {
		showAlert(isOnlyShowAlert, activity, null, title, message);
	}

	/**
	 * 无标题提示框，isOnlyShowAlert为false时点击按钮后关闭页面
	 * 
	 * @param isOnlyShowAlert
	 * @param activity
	 * @param message
	 */
	public static void showAlert(boolean isOnlyShowAlert, Activity activity, String message) {
		showAlert(isOnlyShowAlert, activity, null, null, message);
	}

	/**
	 * 自定义按钮标题+信息
	 * 
	 * @param isOnlyShowAlert
	 * @param context
	 * @param buttonTitle
	 * @param title
	 * @param msg
	 */
	public static void showAlert(boolean isOnlyShowAlert, final Activity context, String buttonTitle, String title, String msg) {
		final AAMyAlertDialog dialog = new AAMyAlertDialog(context);
		// When AACom.isEmpty reports the label empty, a fixed default label is used instead.
		buttonTitle = AACom.isEmpty(buttonTitle) ? "确 定" : buttonTitle;
		dialog.setPositiveButton(buttonTitle, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Closing only works when the activity is a BaseFragmentActivity; for any
						// other activity the cast throws, the exception is printed and the page
						// stays open.
						if (!isOnlyShowAlert)
							try {
								((BaseFragmentActivity) context).animFinish();
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				});
		dialog.setMessage(msg);
		if (!AACom.isEmpty(title))
			dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * 自定义按钮标题+信息
	 * 
	 * @param context
	 * @param buttonTitle
	 * @param title
	 * @param msg
	 */
	public static void showAlert(final Activity context, String buttonTitle, String title, String msg) {
		final AAMyAlertDialog dialog = new AAMyAlertDialog(context);
		buttonTitle = AACom.isEmpty(buttonTitle) ? "确 定" : buttonTitle;
		dialog.setPositiveButton(buttonTitle, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// This variant has no flag and always finishes the activity with the plain
						// finish call after dismissing.
						context.finish();
					}
				});
		dialog.setMessage(msg);
		if (!AACom.isEmpty(title))
			dialog.setTitle(title);
		dialog.show();
	}
}
