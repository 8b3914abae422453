package com.calvodor.allbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A pop-up option menu held in a Dialog, dropped from the top right corner below the action bar.
 * The caller fills the menu's list (optionsListView) through getView. The first menu built in a
 * screen (a dialog fragment shown over the activity) shows itself; later ones, and a menu built on
 * the activity itself, wait for toggleDisplay, which shows the menu when it is hidden and hides it
 * when it is shown.
 */
public class AlternateOptionMenu {
	/** The menu opens and closes without a window animation. */
	public static final int NOANIM = 0;

	/** The screens (dialog fragments shown over the activity) in which a menu has been built. */
	private static final Map<Fragment, Boolean> SCREENS = new WeakHashMap<Fragment, Boolean>();

	private final Dialog dialog;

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
		// The menu drops by the action bar's height from the theme. getDimension gives 0 when the
		// theme has no such value, and the menu then sits at the very top.
		TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		params.y = (int) styledAttributes.getDimension(0, 0);
		// A TypedArray goes back to the pool once its value is read.
		styledAttributes.recycle();
		// Any other animMode keeps the dialog's default window animation.
		if (animMode == NOANIM) {
			params.windowAnimations = 0;
		}
		window.setAttributes(params);
		// The first menu built in a screen shows itself; the menu counts as built in each screen shown now.
		boolean first = false;
		// A plain Activity, or a manager with no fragments, leaves first false, so the menu waits
		// for toggleDisplay.
		List<Fragment> fragments = activity instanceof FragmentActivity
				? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : null;
		if (fragments != null) {
			for (Fragment f : fragments) {
				Dialog shown = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
				// put returns null only when the screen is recorded for the first time. The loop
				// still records every showing screen after first is set. Weak keys drop screens
				// once they are collected.
				if (shown != null && shown.isShowing() && SCREENS.put(f, Boolean.TRUE) == null) {
					first = true;
				}
			}
		}
		if (first) {
			dialog.show();
		}
	}

	/** The menu's Dialog, on which the caller looks up optionsListView. */
	public Dialog getView() {
		return dialog;
	}

	/**
	 * This is the only way to show a menu that did not show itself when built.
	 */
	public void toggleDisplay() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}
}
