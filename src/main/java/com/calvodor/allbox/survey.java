/*
 * Lists one organisation's open surveys and opens one when it is tapped. onCreateView opens the
 * database, takes OrgId from the fragment arguments and settles the text and line colours. It then
 * calls fillList, which queries SurveyQuestion and either binds the rows to the list or shows the
 * lmtError panel instead. OrgId, the colours and mItems are fields so that the adapter and the
 * click listener fillList installs can read them afterwards.
 */
package com.calvodor.allbox;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The surveys tab of servicecomm, subtabhost and SlidingSurvey: the organisation's open surveys
 * (active, not deleted, not yet ended or lifetime), newest first, as surveybind rows. A tap opens
 * surveydetails for that survey.
 */
public class survey extends Fragment {

	/**
	 * Key under which newInstance stores the tab position in the arguments bundle.
	 */
	private static final String ARG_POSITION = "position";

	View rootView;
	DataBaseAdapter DataBaseAdapter;
	ListView GvSurvey;
	LinearLayout lmtError;
	String OrgId = "";
	String TextColor = "", LineColor = "";
	ArrayList<surveysearchbind> mItems = new ArrayList<surveysearchbind>();

	public static survey newInstance(int position, Bundle b) {
		survey f = new survey();
		// b is the caller's bundle, changed in place, so it must not be null; the position is
		// added beside the keys it already holds, such as OrgId.
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inbox, container, false);
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
		GvSurvey = (ListView) view.findViewById(android.R.id.list);
		Bundle b = getArguments();
		if (b != null && b.getString("OrgId") != null) {
			OrgId = b.getString("OrgId");
		}
		rootView = view;
		// Text and line colours from the organisation's panel (Type 4 and 5), or from DefaultColor
		// when the organisation has no row for one.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=?", new String[] { OrgId });
		// Type 4 and 5 are looked up only when the organisation has some panel row; a missing one
		// leaves its colour "" for the fallback below.
		if (cursor.getCount() > 0) {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=4", new String[] { OrgId });
			if (cursor.getCount() > 0) {
				TextColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=5", new String[] { OrgId });
			if (cursor.getCount() > 0) {
				LineColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
		}
		// Each colour falls back on its own: with a Type 4 row but no Type 5 row, only LineColor
		// comes from DefaultColor. If DefaultColor has no row either, "" goes on to surveybind.
		if (TextColor.equals("") || LineColor.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
			}
		}
		fillList();
		return view;
	}

	void fillList() {
		mItems.clear();
		// Flags are compared as text ('true', 'false'). date(EndDate) >= date('now') keeps a
		// survey through its end day, and IsLifeTimeEvent=1 keeps it whatever its end date.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT QueId,Subject,IsAnswer,IsRead,SubMemId,DtTime,IsResultShow from SurveyQuestion where OrgId=? and IsActive='true' and IsDeleted='false' and (date(EndDate) >= date('now') or IsLifeTimeEvent=1) order by ModifyOn DESC", new String[] { OrgId });
		if (cursor.getCount() > 0) {
			// The do/while reads the row the cursor stands on before it calls moveToNext, so the
			// first row is read without a move.
			do {
				surveysearchbind obj = new surveysearchbind();
				obj.setQueIds(cursor.getString(cursor.getColumnIndex("QueId")));
				obj.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
				obj.setType(cursor.getString(cursor.getColumnIndex("IsAnswer")));
				obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
				obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
				obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
				obj.setIsResultShow(cursor.getString(cursor.getColumnIndex("IsResultShow")));
				// Every row built here is marked "S" and starts unchecked.
				obj.setImgType("S");
				obj.setIsChecked(false);
				mItems.add(obj);
			} while (cursor.moveToNext());
		}
		if (mItems.size() > 0) {
			GvSurvey.setVisibility(View.VISIBLE);
			lmtError.setVisibility(View.GONE);
			GvSurvey.setAdapter(new surveybind(rootView.getContext(), mItems, TextColor, LineColor));
			GvSurvey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The same arguments SurveysNew gives surveydetails.
					DialogFragment fragment = new surveydetails();
					Bundle args = new Bundle();
					args.putString("Type", "3");
					args.putString("OrgId", OrgId);
					// mItems is read when the tap happens, at the tapped position.
					args.putString("SubMemId", mItems.get(position).getSubMemId());
					args.putString("QueId", mItems.get(position).getQueId());
					args.putString("MessageType", mItems.get(position).getType());
					args.putString("SubType", "3");
					args.putString("Date", "");
					args.putString("Color", "1");
					fragment.setArguments(args);
					// The child fragment manager ties the dialog to this fragment rather than to
					// the activity.
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					fragment.show(ft, "surveydetails");
				}
			});
		} else {
			lmtError.setVisibility(View.VISIBLE);
			GvSurvey.setVisibility(View.GONE);
		}
	}
}
