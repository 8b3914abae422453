/*
 * Shows one organisation's outbox messages in a grid, loading them from the local database on a
 * worker thread and letting the user mark selected ones as deleted. onCreateView picks the text
 * and line colours and then calls FillDeatils. FillDeatils shows a loader dialog and fills four
 * parallel arrays, indexed by row, which a Handler then binds to the grid or replaces with the
 * empty view. A tap opens outboxdet for that message. A multi-choice mode collects Pkids in list,
 * and its delete action flags them and reloads through FillDeatils. The static mode1 lets leaving
 * the page end any open selection mode.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OutBoxGrid extends Fragment {

	DataBaseAdapter DataBaseAdapter;
	GridView GvInboxMsg;

	private String OrgId;
	Globledec globalDeclarations;

	/**
	 * Parallel arrays rebuilt by every FillDeatils run; index i of each holds row i of the query,
	 * so MsgId[position] maps a grid position back to its Pkid.
	 */
	private String[] MsgId;
	private String[] Title;
	private String[] Date;
	private String[] Type;
	View rootView;
	LinearLayout lmtError;
	/**
	 * Pkids of the currently checked cells, kept in step by onItemCheckedStateChanged and emptied
	 * whenever the action mode ends or the page is hidden.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Static so that setUserVisibleHint and refreshLists can finish the open action mode; it is
	 * set in onCreateActionMode and shared by every instance of this fragment.
	 */
	static ActionMode mode1;

	private static final String ARG_POSITION = "position";

	/**
	 * Writes the position into the caller's own bundle, which also carries OrgId, and uses that
	 * bundle as the fragment's arguments.
	 */
	public static OutBoxGrid newInstance(int position, Bundle b) {
		OutBoxGrid f = new OutBoxGrid();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	String TextColor = "";
	String LineColor = "";
	int showf = 0;

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.outboxgrid, container, false);
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
		GvInboxMsg = (GridView) view.findViewById(R.id.InboxGV);
		// Stays empty when there are no arguments, which leaves the message query below ending in
		// "OrgId=" with nothing after it.
		OrgId = "";
		Bundle b = getArguments();
		if (b != null) {
			OrgId = b.getString("OrgId");
		}

		rootView = view;

		// Use the organisation's own colours if it has any, otherwise the defaults; an empty OrgId
		// skips the organisation's query.
		Cursor cursor = "".equals(OrgId) ? null : DataBaseAdapter
				.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgId,
						null);
		// Any OrgColorPanel row for the organisation switches to per-organisation colours; Type 4
		// gives the text colour and Type 5 the line colour, and either is taken from the defaults if
		// its row is missing.
		if (cursor != null && cursor.getCount() > 0) {
			// Each query replaces cursor, so the earlier result is only used for its row count.
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=4", null);
			if (cursor.getCount() > 0) {
				TextColor = cursor.getString(cursor
						.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=5", null);
			if (cursor.getCount() > 0) {
				LineColor = cursor.getString(cursor
						.getColumnIndex("Color"));
			}
		}
		// Runs only when an organisation colour is missing, and fills only the empty ones; for
		// example, with a Type 4 row but no Type 5 row, TextColor keeps the organisation's value
		// and LineColor comes from DefaultColor.
		if (LineColor.equals("") || TextColor.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (LineColor.equals("")) LineColor = cursor.getString(cursor
						.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor.getString(cursor
						.getColumnIndex("TextColor"));
			}
		}

		FillDeatils(view, TextColor, LineColor);
		rootView = view;

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			try {
				if (mode1 != null) {
					mode1.finish();
				}
				list.clear();
			} catch (Exception e) {

			}

		}
	}

	void refreshLists() {
		if (mode1 != null) {
			mode1.finish();
		}
	}

	@SuppressLint("SimpleDateFormat")
	void FillDeatils(final View view, final String TextColor,
			final String LineColor) {
		// Translucent full-screen loader, shown until the worker thread finishes; run dismisses it
		// whether the load succeeded or threw.
		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popuploader);
		dialog.show();
		Thread mSplashThread = new Thread() {

			@SuppressLint("HandlerLeak")
			private final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					if ((null != aResponse)) {
						if (aResponse != "") {
							// Title has zero length when the query found no rows, which switches
							// to the lmtError panel instead of the grid.
							if (Title.length > 0) {

								GvInboxMsg.setVisibility(View.VISIBLE);
								lmtError.setVisibility(View.GONE);
								GvInboxMsg.setAdapter(new outboxbind(view
										.getContext(), MsgId, Date, Title,
										Type, TextColor, LineColor));
								GvInboxMsg
										.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
								GvInboxMsg
										.setMultiChoiceModeListener(new MultiChoiceModeListener());
								GvInboxMsg.setSmoothScrollbarEnabled(true);
								GvInboxMsg
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@SuppressLint("NewApi")
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View v, int position,
													long id) {
												try {

													// Opens the detail dialog for the tapped cell,
													// passing its Pkid as MessageId along with the fixed
													// Type, SubType and Color values the dialog reads.
													DialogFragment fragment = new outboxdet();
													Bundle args = new Bundle();
													args.putString("Type", "1");
													args.putString("OrgId",
															OrgId);

													args.putString(
															"MessageId",
															MsgId[position]
																	.toString());
													args.putString(
															"MessageType", "");
													args.putString("SubType",
															"1");
													args.putString("Date", "");
													fragment.setArguments(args);
													FragmentTransaction ft = getChildFragmentManager()
															.beginTransaction();
													args.putString("Color", "1");
													fragment.setArguments(args);
													fragment.show(ft,
															"outboxdet");

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							} else {
								lmtError.setVisibility(View.VISIBLE);
								GvInboxMsg.setVisibility(View.GONE);
							}
						} else {
							Toast.makeText(getActivity(),
									"An unexpected error has occurred. Please try again",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			};

			@Override
			public void run() {
				try {

					// Deleted messages are excluded and rows come in Pkid order, which fixes the
					// order of the four arrays.
					Cursor cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT  * from OutBoxMessage where OrgId="
											+ OrgId
											+ " and IsDeleted=0 order by Pkid ASC",
									null);
					if (cursor.getCount() > 0) {
						int i = 0;
						// All four arrays are sized to the row count before the loop; the do-while
						// reads the current row before calling moveToNext, so it expects the
						// cursor to already sit on its first row.
						MsgId = new String[cursor.getCount()];
						Title = new String[cursor.getCount()];
						Date = new String[cursor.getCount()];

						Type = new String[cursor.getCount()];

						String dateTemplate = "dd MMMM, yyyy";

						do {
							MsgId[i] = cursor.getString(cursor
									.getColumnIndex("Pkid"));
							Title[i] = (cursor.getString(cursor
									.getColumnIndex("Title")));

							// A MsgDate that fails to parse leaves ds null, and the stored text is
							// then shown as it is.
							Date ds = null;
							try {
								SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
										"yyyy-MM-dd");
								ds = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("MsgDate")));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							String EndDate = cursor.getString(cursor.getColumnIndex("MsgDate"));
							if (ds != null) {
							// Splits the parsed date into year, month and day, then rebuilds it in
							// a Calendar, with the month lowered by one because Calendar months
							// count from zero, and formats it as two-digit day, full month name,
							// comma, four-digit year.
							final SimpleDateFormat df = new SimpleDateFormat("yyyy");
							final String years = df.format(ds);

							final SimpleDateFormat df1 = new SimpleDateFormat("MM");
							String mm = df1.format(ds);
							final SimpleDateFormat df2 = new SimpleDateFormat("dd");
							String dd = df2.format(ds);
							final Calendar _calendar = Calendar.getInstance(Locale.getDefault());
							_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1, Integer.parseInt(dd));
							EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
							}
							Date[i] = EndDate;
							Type[i] = "";
							i++;
						} while (cursor.moveToNext());

					} else {

						MsgId = new String[0];
						Title = new String[0];
						Date = new String[0];

						Type = new String[0];
					}
					// Posted only after the arrays are complete; if the query or loop throws, no
					// message is sent and the grid keeps its previous contents.
					threadMsg("1");
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			// Any non-empty text queues a message for the handler, which only checks that the text
			// is present and not empty.
			private void threadMsg(String msg) {

				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}
		};
		mSplashThread.start();
	}

	public class MultiChoiceModeListener implements
			GridView.MultiChoiceModeListener {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Stored so the mode can be ended from outside the listener.
			mode1 = mode;
			getActivity().getMenuInflater().inflate(R.menu.contextual_menu,
					menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Only the delete action stays visible; the read and edit items of the shared menu are
			// hidden.
			menu.findItem(R.id.item_delete).setIcon(R.drawable.delete);
			MenuItem item_read = menu.findItem(R.id.item_read);
			item_read.setVisible(false);
			MenuItem svs = menu.findItem(R.id.item_edit);
			svs.setVisible(false);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {

			case R.id.item_delete:
				try {
					DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(
							getActivity().getApplicationContext(), "");
					DataBaseAdapter = DataBaseAdapter.open();
					// Mark the selected messages as deleted
					for (int i = 0; i < list.size(); i++) {
						// Each selected Pkid gets its own update that sets IsDeleted to 1;
						// getCount forces the returned cursor to run the statement.
						Cursor curLogins = DataBaseAdapter
								.getSqlQueryData(
										"update  OutBoxMessage set IsDeleted=1 where Pkid ="
												+ list.get(i), null);
						curLogins.getCount();
					}
					// Reloads the grid; the query skips IsDeleted rows, so flagged messages
					// disappear, and the mode is finished once the loop is done.
					FillDeatils(rootView, TextColor, LineColor);
					list.clear();
					DataBaseAdapter.close();
				} catch (Exception e) {

				}
				mode.finish();
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			list.clear();
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {

			// The selection is tracked in list rather than through this count; the switch on it
			// has only a default case.
			final int selectCount = GvInboxMsg.getCheckedItemCount();
			final String orgid = MsgId[position];

			if (checked) {
				list.add(orgid);
			} else {
				list.remove(orgid);
			}

			// Unchecking the last cell empties list and closes the action mode.
			if (list.size() <= 0) {
				mode.finish();
			}
			switch (selectCount) {
			default:
				break;
			}

		}
	}

}
