/*
 * Shows three lines of text over a translucent black dialog pinned to the bottom of the screen,
 * which only its button can close. The texts, colours and Type live in fields set by the
 * six-argument constructor. They are saved as a six-string array and read back in onCreateDialog
 * when the system recreates the fragment. The button marks Gotittbl rows of this Type as got-it
 * before dismissing.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class showdailogmessage extends DialogFragment {
	String msga;
	String msgb;
	String msgc;
	TextView t1;
	TextView t2;
	TextView t3;
	String TextColor;
	String TabColor;
	String Type;

	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// The indices must match the order written in onSaveInstanceState: three texts, TextColor,
		// TabColor, Type.
		if (savedInstanceState != null) {
			String[] texts = savedInstanceState.getStringArray("texts");
			msga = texts[0];
			msgb = texts[1];
			msgc = texts[2];
			TextColor = texts[3];
			TabColor = texts[4];
			Type = texts[5];
		}
		Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.share_or_die, null);
		Drawable d = new ColorDrawable(Color.BLACK);
		// An alpha of 180 out of 255 leaves the black about 71% opaque.
		d.setAlpha(180);
		dialog.getWindow().setBackgroundDrawable(d);
		dialog.getWindow().setContentView(view);
		// With both outside touches and back disabled, the button's dismiss is the only way out.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(false);

		return dialog;
	}

	@SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
		if (d != null) {
			DisplayMetrics dm = new DisplayMetrics();

			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
            int h= dm.heightPixels;

			try {

				int actionBarHeight = 0;

				TypedArray styledAttributes = getActivity()
						.getApplicationContext()
						.getTheme()
						.obtainStyledAttributes(
								new int[] { android.R.attr.actionBarSize });
				actionBarHeight = (int) styledAttributes.getDimension(0, 0);
				styledAttributes.recycle();

				Rect r = new Rect();

				Window w = getActivity().getWindow();

				w.getDecorView().getWindowVisibleDisplayFrame(r);
				int statusBarHeight = r.top;

			} catch (Exception e1) {

			}

			
			Window window = d.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			// Bottom gravity on the window attributes pins the dialog to the bottom edge;
			// setAttributes applies the change.
			wlp.gravity = Gravity.BOTTOM;

			d.getWindow().setAttributes((android.view.WindowManager.LayoutParams) wlp);
			

			d.setCancelable(false);
		}
	}

	/** The system recreates the dialog through this constructor; the texts come from the saved state. */
	public showdailogmessage() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("texts", new String[] { msga, msgb, msgc, TextColor, TabColor, Type });
	}

	/**
	 * The messages, colours and Type are kept only in fields, not in arguments; a recreated
	 * fragment gets them back from its saved state.
	 */
	public showdailogmessage(String msga, String msgb,
			String msgc,String TextColor,String TabColor,String Type) {
		super();
		this.msga = msga;
		this.msgb = msgb;
		this.msgc = msgc;
		this.Type = Type;
		this.TextColor=TextColor;
		this.TabColor=TabColor;
	}

	@SuppressLint("ResourceAsColor")
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// DialogFragment puts the view returned here into the dialog, so these texts and this
		// button are what the user sees.
		View view = inflater.inflate(R.layout.share_or_die, container, false);
		t1 = (TextView) view.findViewById(R.id.txtTxt1);
		t2 = (TextView) view.findViewById(R.id.txtTxt2);
		t3 = (TextView) view.findViewById(R.id.txtTxt3);
		t1.setTextColor(getResources().getColor(R.color.white));
		t2.setTextColor(getResources().getColor(R.color.white));
		t3.setTextColor(getResources().getColor(R.color.white));
		t1.setText(msga);
		t2.setText(msgb);
		t3.setText(msgc);

		Button btnGet = (Button) view.findViewById(R.id.btnGet);
		btnGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mark the got-it flag of this message type as set
				DataBaseAdapter baseAdapter;
				baseAdapter = new DataBaseAdapter(view.getContext(), "");
				baseAdapter = baseAdapter.open();

				// The update runs only when some row of this Type still has IsGotIt=0, and then
				// sets every row of that Type. For example, Type "2" with one unread row becomes
				// 1; a later click finds no row and skips the update.
				String GetStr = " SELECT * from Gotittbl Where Type="
						+ DatabaseUtils.sqlEscapeString(Type)
						+ " and IsGotIt=0 ";

				Cursor curOrgName = baseAdapter
						.getSqlQueryData(GetStr, null);
				int GetCountList = curOrgName.getCount();

				if (GetCountList > 0) {
					GetStr = " update Gotittbl set IsGotIt=1  Where Type="
							+ DatabaseUtils.sqlEscapeString(Type);
					Cursor curInsert = baseAdapter.getSqlQueryData(GetStr, null);
					int COUNTCURID = curInsert.getCount();

				}
				// The dialog closes whether or not a row was updated.
				showdailogmessage.this.dismiss();

			}
		});

		return view;

	}

}
