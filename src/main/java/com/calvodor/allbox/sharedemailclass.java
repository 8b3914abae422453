/*
 * Lists shared-email entries and removes one when its close button is tapped. getView shows each
 * InboxData category name as the heading and its title as the organisation line, coloured from the
 * TextColor and LineColor given to the constructor. A tap checks the connection, shows a loader
 * and posts OrgId, EmailID and UserId to the deleteshareduserreqapp endpoint on a background
 * thread. A Handler then takes the reply to the UI thread, where the matching Sharedemail row is
 * deleted, the row hidden, the item removed from the list and a toast shown.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewHolder")
public class sharedemailclass extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list itself, so removals made by the close handler change
	 * that list too.
	 */
	ArrayList<InboxData> items;
	/**
	 * A single holder field is reassigned on every getView call; the row's own holder lives in the
	 * convertView tag.
	 */
	ViewHolder holder;
	private Context context;
	String LineColor;
	/**
	 * Holds the adapter for the anonymous listener and handler classes, where this refers to those
	 * objects.
	 */
	sharedemailclass madapter;
	String TextColor;

	public sharedemailclass(Context context, ArrayList<InboxData> items,
			String TextColor, String LineColor) {

		this.items = items;
		this.context = context;
		this.LineColor = LineColor;
		this.TextColor = TextColor;
		this.madapter = this;

	}

	@Override
	public int getCount() {

		return items.size();

	}

	@Override
	public long getItemId(int position) {

		// Ids come from the item's hashCode, so two equal items get the same id.
		return getItem(position).hashCode();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	class ViewHolder {
		TextView txtHeadingNot;
		TextView OrgName;
		ImageButton Close;
		View ViewLine;
		Typeface TOpenSansRegular;
		RelativeLayout relrow;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			String OpenSansRegular = "";

			// New rows are inflated and styled once; recycled rows only get their text and
			// listener rebound. An invalid TextColor or LineColor makes parseColor throw, and the
			// outer catch then returns the view as it stands.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.sharedemailgrid,
						parent, false);

				holder = new ViewHolder();

				holder.relrow = (RelativeLayout) convertView
						.findViewById(R.id.relrow);
				OpenSansRegular = "fonts/OpenSans-Regular.ttf";
				holder.TOpenSansRegular = Typeface.createFromAsset(
						context.getAssets(), OpenSansRegular);

				holder.txtHeadingNot = (TextView) convertView
						.findViewById(R.id.txtHeadingNot);
				holder.txtHeadingNot.setTextColor(Color.parseColor(TextColor));
				holder.txtHeadingNot.setTypeface(holder.TOpenSansRegular);

				holder.OrgName = (TextView) convertView
						.findViewById(R.id.txtOrgName);
				holder.OrgName.setTextColor(context.getResources().getColor(
						R.color.textblackcolor1));
				holder.OrgName.setTypeface(holder.TOpenSansRegular);
				holder.Close = (ImageButton) convertView
						.findViewById(R.id.imgClose);

				holder.ViewLine = (View) convertView.findViewById(R.id.ViewLine);
				// setBackground exists only from API 16 (Jelly Bean), so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					holder.ViewLine.setBackgroundDrawable(new ColorDrawable(
							Color.parseColor(LineColor)));
				} else {
					holder.ViewLine.setBackground(new ColorDrawable(Color
							.parseColor(LineColor)));
				}

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtHeadingNot.setText(items.get(position).getCategoryName());

			holder.OrgName.setText(items.get(position).getTitle());

			holder.relrow.setVisibility(View.VISIBLE);
			// The item keeps its row view so the reply handler can hide that row after the delete.
			items.get(position).setTableView(holder.relrow);
			// The tag ties the button to the item bound now; the click reads EmailID and the
			// delete keys from it.
			holder.Close.setTag(items.get(position)); // INBOX MESSAGE BEAN

			holder.Close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						final InboxData d = (InboxData) v.getTag();

						final webservicecall com = new webservicecall();
						// Only the result "1" starts the request; anything else shows the
						// connection toast.
						final String s = com.CheckConnection(v.getContext());

						if (s.equals("1")) {
							final Dialog dialog = new Dialog(v.getContext(),
									android.R.style.Theme_Translucent);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.popuploader);
							dialog.show();

							Thread mSplashThread = new Thread() {
								@Override
								public void run() {
									try {
										final List<NameValuePair> params = new ArrayList<NameValuePair>();

										params.add(new BasicNameValuePair(
												"OrgId", items.get(position)
														.getOrgId()));

										params.add(new BasicNameValuePair(
												"EmailID", d.getCategoryName()));
										params.add(new BasicNameValuePair(
												"UserId", com.getUserId(v
														.getContext())));
										// The request URL is the azurestring resource followed by
										// the endpoint path.
										String jsonStr = com.CallApi(
												context.getResources()
														.getString(
																R.string.azurestring)
														+ "api/deleteshareduserreqapp/",
												params);
										// threadMsg forwards only a non-empty reply. Whatever the
										// outcome, the loader is dismissed after this try block.
										threadMsg(jsonStr);
									} catch (Exception ex) {

										ex.printStackTrace();

									}

									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}

								}

								@SuppressLint("HandlerLeak")
								private Handler handler = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										String aResponse = msg.getData()
												.getString("message");

										if ((null != aResponse)) {

											if (aResponse != "") {

												try {

													JSONObject jsonResponse = new JSONObject(
															aResponse);
													// The reply is expected as an object holding a
													// SharedReq array of entries with a Msg field, for
													// example {"SharedReq":[{"Msg":"1,Removed"}]}, which
													// shows the toast "Removed".
													JSONArray UserRegistration = jsonResponse
															.getJSONArray("SharedReq");
													for (int i = 0; i < UserRegistration
															.length(); i++) {

														JSONObject c = null;

														c = UserRegistration
																.getJSONObject(i);

														String Msg = c.getString("Msg");
														if (Msg != "") {
															String[] Str = Msg
																	.split(",");
															// A non-empty Msg is split on commas and Str[1] is
															// shown as the toast text when present, otherwise
															// the whole Msg is shown.
															if(Str.length>0)
															{
																DataBaseAdapter baseAdapter;
																baseAdapter = new DataBaseAdapter(
																		context,
																		"");
																baseAdapter = baseAdapter
																		.open();

																// Deletes only the local row that matches both the
																// organisation and the email id.
																String CrmOrgIds = "DELETE FROM Sharedemail where OrgId="
																		+ DatabaseUtils.sqlEscapeString(d.getOrgId())
																		+ " and EmailId="
																		+ DatabaseUtils.sqlEscapeString(d.getCategoryName());

																Cursor curCategory = baseAdapter
																		.getSqlQueryData(
																				CrmOrgIds,
																				null);
																int Count = curCategory
																		.getCount();

																curCategory
																		.close();
																baseAdapter
																		.close();
																// The row is hidden first, then the item is removed
																// and the list redrawn, so the deleted entry
																// disappears at once.
																d.getTableView()
																		.setVisibility(
																				View.GONE);
																items.remove(d);
																madapter.notifyDataSetChanged();
																Toast.makeText(
																		v.getContext(),
																		Str.length > 1 ? Str[1] : Msg,
																		Toast.LENGTH_LONG)
																		.show();
															}
															
															
														}

													}
												}

												catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Toast.makeText(
														v.getContext(),
														" An unexpected error has occurred. Please try again",
														Toast.LENGTH_LONG)
														.show();

											}
										}
									}
								};

								private void threadMsg(String msg) {

									if (!msg.equals(null) && !msg.equals("")) {
										Message msgObj = handler
												.obtainMessage();
										Bundle b = new Bundle();
										b.putString("message", msg);
										msgObj.setData(b);
										handler.sendMessage(msgObj);

									}
								}

							};

							mSplashThread.start();

						} else {
							Toast.makeText(v.getContext(),
									"Connection Unavailbale", Toast.LENGTH_LONG)
									.show();

						}

					} catch (Exception e) {
						// Any exception in the click path shows the same toast as a missing
						// connection.
						Toast.makeText(v.getContext(),
								"Connection Unavailbale", Toast.LENGTH_LONG)
								.show();

					}

				}
			});

		} catch (Exception e) {

		}
		return convertView;
	}
}
