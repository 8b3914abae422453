package com.calvodor.allbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A pop-up option menu held in a Dialog, dropped from the top right corner below the action bar.
 * The caller fills the menu's list (optionsListView) through getView. A new menu shows itself once
 * the tap that built it has been handled, unless the caller has called toggleDisplay by then;
 * toggleDisplay shows it when it is hidden and hides it when it is shown.
 */
public class AlternateOptionMenu {
	/** The menu opens and closes without a window animation. */
	public static final int NOANIM = 0;

	private final Dialog dialog;
	private boolean toggled;

	public AlternateOptionMenu(Activity activity, int layoutRes, int animMode) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutRes);
		// A tap outside the menu closes it, the same as choosing nothing.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		params.y = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		if (animMode == NOANIM) {
			params.windowAnimations = 0;
		}
		window.setAttributes(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!toggled) {
					dialog.show();
				}
			}
		});
	}

	/** The menu's Dialog, on which the caller looks up optionsListView. */
	public Dialog getView() {
		return dialog;
	}

	public void toggleDisplay() {
		toggled = true;
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}
}
