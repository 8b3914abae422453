/*
 * Shows three on/off switches for Inbox, CalenderEvent and Survey alerts, each backed by a row of
 * the AlertSettings table keyed by Type with an IsOn value. onCreateView opens the database
 * adapter and reads each row to set its switch. It then attaches listeners that write the new
 * state back with an UPDATE sent through getSqlQueryData. Reads come before listeners so that
 * loading the saved state does not trigger writes. The back image tints itself and hands a fresh
 * settings fragment to webservicecall.redfragmentBack to return to the Settings screen.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public class AlertSettings extends Fragment{

	/**
	 * Each switch mirrors the IsOn column of one Type row.
	 */
	Switch wstInbox;
	Switch swtCalEvt;
	Switch swtSurvey;
	/**
	 * Opened in onCreateView and kept for the listeners, which write through it after the view is
	 * built.
	 */
	DataBaseAdapter DataBaseAdapter;
	Globledec gdc;
	public static final String TAG = AlertSettings.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.alertsettings, container, false);
		ImageView backcal = (ImageView)view.findViewById(R.id.backcal);

		backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// setBackground only exists from API 16 (Jelly Bean), so older devices use the
				// deprecated setBackgroundDrawable; the lint suppression covers the newer call.
				int sdk = Build.VERSION.SDK_INT;
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					arg0.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8E2929")));
				}
				else
				{
					arg0.setBackground(new ColorDrawable(Color.parseColor("#8E2929")));
				}
				Fragment newFragment = new settings();
				Bundle args = new Bundle();
				// The settings fragment gets an empty argument bundle.
				newFragment.setArguments(args);
				webservicecall ws = new webservicecall();
				ws.redfragmentBack(newFragment,getActivity(),gdc,"Settings");
			}
		});

		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		// open() returns the adapter to use, and that result replaces the field the listeners
		// capture.
		DataBaseAdapter = DataBaseAdapter.open();

		Cursor mCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='Inbox'", null);

		// When no row exists for the type, the switch is left in its current state.
		if(mCursor.getCount()>0)
		{

			// Only the exact string "1" counts as on; "0" or any other value unchecks the switch.
			if(mCursor.getString(mCursor.getColumnIndex("IsOn")).equals("1"))
			{
				wstInbox.setChecked(true);
			}else
			{
				wstInbox.setChecked(false);
			}

		}

		mCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='CalenderEvent'", null);

		if(mCursor.getCount()>0)
		{

			if(mCursor.getString(mCursor.getColumnIndex("IsOn")).equals("1"))
			{
				swtCalEvt.setChecked(true);
			}else
			{
				swtCalEvt.setChecked(false);
			}

		}

		mCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='Survey'", null);

		if(mCursor.getCount()>0)
		{

			if(mCursor.getString(mCursor.getColumnIndex("IsOn")).equals("1"))
			{
				swtSurvey.setChecked(true);
			}else
			{
				swtSurvey.setChecked(false);
			}

		}
		// Attached only after the initial setChecked calls, so restoring saved values does not
		// fire these writes.
		wstInbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Log.d(TAG, "onChechedChanged(checked = " + isChecked + ")");
				if(isChecked)
				{
					// The UPDATE is passed through the query helper, which returns a Cursor. The
					// count is not used, but reading it is what makes a lazily run cursor execute
					// the statement.
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='Inbox'", null);
					mCursor.getCount();
					
				}else
				{
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='Inbox'", null);
					mCursor.getCount();
				}
			}
		});


		// Same pattern as the Inbox switch, for the CalenderEvent row.
		swtCalEvt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Log.d(TAG, "onChechedChanged(checked = " + isChecked + ")");
				if(isChecked)
				{
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='CalenderEvent'", null);
					mCursor.getCount();
					
				}else
				{
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='CalenderEvent'", null);
					mCursor.getCount();
				}
			}
		});

		// Same pattern again, for the Survey row.
		swtSurvey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				Log.d(TAG, "onChechedChanged(checked = " + isChecked + ")");
				if(isChecked)
				{
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='Survey'", null);
					mCursor.getCount();
				}else
				{
					Cursor mCursor= DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='Survey'", null);
					mCursor.getCount();
				}
			}
		});

		ImageView imgInbox = (ImageView) view.findViewById(R.id.imgInbox);
		ImageView imgCalevent= (ImageView) view.findViewById(R.id.imgCalEvt);
		ImageView imgSurvey= (ImageView) view.findViewById(R.id.imgSurvey);

		TextView lblInbox = (TextView) view.findViewById(R.id.lblInbox);
		TextView lblCalEvt = (TextView) view.findViewById(R.id.lblCalEvt);
		TextView lblSurvey = (TextView) view.findViewById(R.id.lblSurvey);
		
		ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Fills displaymetrics with the default display's size, so widthPixels holds the screen
		// width in pixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int pixel =displaymetrics.widthPixels;

		TextView lblDetails = (TextView) view.findViewById(R.id.ttxHeading);
		
		
		
		return view;
	}
}
