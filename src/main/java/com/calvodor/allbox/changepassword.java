/*
 * A full-screen dialog fragment where the user changes their password. onCreateView reads the
 * Color and OrgId arguments and opens the local database. resetdata then fills the five color
 * fields, and GetUserPassword starts a background fetch that stores the current password in
 * password through a Handler on the UI thread. The save button checks the three fields locally
 * against that stored password, then posts the new password on a worker thread; on reply it shows
 * the server message and updates password. onActivityCreated runs after onCreateView, so TabSColor
 * is already filled when the status bar is tinted.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class changepassword extends DialogFragment {

	/**
	 * Current password as returned by GetUserPassword, and replaced after a successful change. It
	 * stays empty until the fetch reply arrives, so until then the current-password check rejects
	 * any non-empty input.
	 */
	private String password = "";
	String Colors = "";

	/**
	 * These five color strings are filled by resetdata and later passed to Color.parseColor. If
	 * any parse throws in onCreateView, the outer catch swallows it, and every later step in that
	 * try block is skipped, including attaching the save listener.
	 */
	String ActionBarCol = "";
	String TabColor = "";
	String TabSColor = "";
	String TextColor = "";
	String LineColor = "";

	/**
	 * Organisation id from the OrgId argument, concatenated into the OrgColorPanel queries; when
	 * empty, resetdata reads only DefaultColor.
	 */
	String OrgIds = "";

	/**
	 * Opened in onCreateView and queried by resetdata.
	 */
	DataBaseAdapter DataBaseAdapter;

	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// setStyle must run before super.onCreateDialog, because the base dialog reads the
		// fragment theme when it is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

		return dialog;
	}

	@SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();

		getDialog();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.changepassword, container, false);

		int mActionBarSize;
		try {
			TypedArray styledAttributes = view.getContext()
					.getTheme()
					.obtainStyledAttributes(
							new int[] { android.R.attr.actionBarSize });
			// Reads the theme's action bar height so the custom header matches it; if the
			// attribute is absent the default 0 makes the header zero height. If anything here
			// throws, the header keeps its layout height.
			mActionBarSize = (int) styledAttributes.getDimension(0, 0);

			styledAttributes.recycle();
			LinearLayout linTopHeader = (LinearLayout) view
					.findViewById(R.id.linTopHeader);

			linTopHeader.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		} catch (Exception ex) {

		}

		try {
			ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);

			// Captured so the anonymous listener can dismiss this dialog fragment rather than the
			// listener itself.
			final changepassword fragment = this;
			imgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fragment.dismiss();

				}
			});

			// Cleared first, so a missing bundle or missing key leaves both fields empty.
			Colors = "";
			OrgIds = "";
			Bundle b = getArguments();
			if (b != null) {
				if (b.getString("Color") != null)
					Colors = b.getString("Color");
				else
					Colors = "";
				if (b.getString("OrgId") != null)
					OrgIds = b.getString("OrgId");
				else
					OrgIds = "";

			}

			DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
			// open() returns the adapter that resetdata queries, so it has to be assigned before
			// resetdata runs.
			DataBaseAdapter = DataBaseAdapter.open();

			// Must run before the parseColor calls below, since TabColor, TextColor and
			// ActionBarCol are empty until it fills them.
			resetdata();

			// Only starts the asynchronous fetch; password is still empty when this returns.
			GetUserPassword();

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;

			// thicker field borders on wider screens
			int strokeWidth = 1;
			// Example: a width of 1080 gives 2, 1600 gives 3, and exactly 720 gives 1, because the
			// test is strictly greater than 720.
			if (width > 1500) {
				strokeWidth = 3;
			} else if (width > 720) {
				strokeWidth = 2;
			} else {
				strokeWidth = 1;
			}

			int roundRadius = 0;
			int strokeColor = Color.parseColor(TabColor);
			int fillColor = Color.parseColor("#FFFFFF");

			// One drawable instance, white with square corners and a TabColor border, is set as
			// the background of all three fields.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);

			final EditText txtOldPassword = (EditText) view
					.findViewById(R.id.txtOldPassword);
			final EditText txtNewPassord = (EditText) view
					.findViewById(R.id.txtNewPassord);
			final EditText txtRNewPassord = (EditText) view
					.findViewById(R.id.txtRNewPassord);
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";

			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);

			txtOldPassword.setTypeface(TOpenSansLight);
			txtOldPassword.setTextColor(Color.parseColor(TextColor));
			txtNewPassord.setTypeface(TOpenSansLight);
			txtNewPassord.setTextColor(Color.parseColor(TextColor));
			txtRNewPassord.setTypeface(TOpenSansLight);
			txtRNewPassord.setTextColor(Color.parseColor(TextColor));

			LinearLayout linTopHeader = (LinearLayout) view
					.findViewById(R.id.linTopHeader);
			Button btnSave = (Button) view.findViewById(R.id.btnSave);

			// setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable; both branches otherwise style the fields, header and button
			// in the same way.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				txtOldPassword.setBackgroundDrawable(gd);
				txtNewPassord.setBackgroundDrawable(gd);
				txtRNewPassord.setBackgroundDrawable(gd);

				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				RoundRectShape rect = new RoundRectShape(new float[] { 1, 1, 1,
						1, 1, 1, 1, 1 }, null, null);
				ShapeDrawable bg = new ShapeDrawable(rect);
				bg.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable d = new ClipDrawable(bg, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);

				((Button) btnSave).setBackgroundDrawable(d);
				((Button) btnSave).setBackgroundResource(R.drawable.buttonshapee);
				// The background now comes from buttonshapee. The cast holds only if that resource
				// inflates to a GradientDrawable; otherwise the ClassCastException lands in the
				// outer catch.
				GradientDrawable drawable = (GradientDrawable) btnSave
						.getBackground();
				drawable.setColor(Color.parseColor(TabColor));
			} else {
				txtOldPassword.setBackground(gd);
				txtNewPassord.setBackground(gd);
				txtRNewPassord.setBackground(gd);

				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				RoundRectShape rect = new RoundRectShape(new float[] { 1, 1, 1,
						1, 1, 1, 1, 1 }, null, null);
				ShapeDrawable bg = new ShapeDrawable(rect);
				bg.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable d = new ClipDrawable(bg, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);

				((Button) btnSave).setBackground(d);
				((Button) btnSave).setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable drawable = (GradientDrawable) btnSave
						.getBackground();
				drawable.setColor(Color.parseColor(TabColor));
			}

			// Checks run in a fixed order and the first failure shows its own toast: connection
			// ("1" means connected), current password present, current password matches, new
			// password present, at least 6 characters, confirmation present, confirmation equal.
			// Example: a matching old password with new "abc12" stops at the length check.
			btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					try {

						final webservicecall webService = new webservicecall();
						String networkStatus = webService
								.CheckConnection(getActivity());

						if (networkStatus.equals("1")) {
							// if length of an old password is more than 0
							if (txtOldPassword.getText().toString()
									.equals("") == false) {

								if (txtOldPassword.getText().toString()
										.equals(password)) {

									if (txtNewPassord.getText().toString()
											.equals("") == false) {

										// Counts characters, so "abcdef" passes and "abc12" fails.
										if (txtNewPassord.getText().length() >= 6) {

											if (txtRNewPassord.getText()
													.toString().equals("") == false) {

												// Exact string comparison, so a trailing space in
												// only one field fails the match.
												if (txtNewPassord.getText()
														.toString()
														.equals(txtRNewPassord
																.getText()
																.toString())) {
													// The loader is shown on the UI thread before the
													// worker starts, and the worker dismisses it after
													// the request.
													final Dialog dialog = new Dialog(
															getActivity(),
															android.R.style.Theme_Translucent);
													dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
													dialog.setContentView(R.layout.popuploader);
													dialog.show();
													Thread mSplashThread = new Thread() {

														// The Handler is created while the thread object is
														// constructed inside onClick, on the UI thread, so
														// it binds to the main looper. That lets
														// handleMessage show toasts and change the fields.
														private final Handler handler = new Handler() {

															@SuppressLint("HandlerLeak")
															public void handleMessage(
																	Message msg) {
																String aResponse = msg
																		.getData()
																		.getString("message");

																if (aResponse != null) {
																	if (aResponse != "") {
																		JSONObject jsonResponse;
																		try {
																			jsonResponse = new JSONObject(
																					aResponse);
																			// The reply must be an object holding an array
																			// Userpwd; each element's Msg is toasted. An empty
																			// array does nothing, and a missing key throws
																			// JSONException, which is only printed.
																			JSONArray UserRegistration = jsonResponse
																					.getJSONArray("Userpwd");

																			for (int i = 0; i < UserRegistration
																					.length(); i++) {
																				JSONObject jobj = UserRegistration
																						.getJSONObject(i);
																				String Msg = jobj
																						.getString("Msg");

																				if (Msg != "") {

																					Toast.makeText(
																							getActivity(),
																							Msg,
																							Toast.LENGTH_LONG)
																							.show();
																					// The new password has to be read before the fields
																					// are cleared below; storing it lets a second change
																					// in the same session check against it.
																					password = txtNewPassord
																							.getText()
																							.toString();
																					txtOldPassword
																							.setText("");
																					txtNewPassord
																							.setText("");
																					txtRNewPassord
																							.setText("");
																				}

																			}

																		} catch (JSONException e) {

																			e.printStackTrace();

																		}
																	} else {

																		Toast.makeText(
																				getActivity(),
																				" An unexpected error has occurred. Please try again",
																				Toast.LENGTH_LONG)
																				.show();

																	}
																}
															}
														};

														@Override
														public void run() {

															try {
																// Sends UserId and passwords (the new password) to
																// api/updateusercredientials/, appended to the base
																// URL from the azurestring resource.
																List<NameValuePair> params = new ArrayList<NameValuePair>();

																params.add(new BasicNameValuePair(
																		"UserId",
																		webService
																				.getUserId(getActivity())));
																params.add(new BasicNameValuePair(
																		"passwords",
																		txtNewPassord
																				.getText()
																				.toString()));

																String jsonStr = webService
																		.CallApi(getResources()
																				.getString(
																						R.string.azurestring)
																				+ "api/updateusercredientials/",
																				params);

																// Only a non-empty reply is forwarded to the
																// handler, so an empty reply ends with just the
																// loader closing.
																threadMsg(jsonStr);

															} catch (Exception ex) {

																ex.printStackTrace();
															}

															// Reached whether the call succeeded or threw, since
															// the exception is caught above, so the loader is
															// always closed.
															if (dialog != null
																	&& dialog
																			.isShowing()) {

																dialog.dismiss();

															}

														}

														private void threadMsg(
																String msg) {
															if (!msg
																	.equals(null)
																	&& !msg.equals("")) {
																Message msgObj = handler
																		.obtainMessage();
																Bundle b = new Bundle();
																b.putString(
																		"message",
																		msg);
																msgObj.setData(b);
																handler.sendMessage(msgObj);
															}
														}
													};
													mSplashThread.start();

												} else {
													Toast.makeText(
															v.getContext(),
															"Please check your new password and confirmation password",
															Toast.LENGTH_LONG)
															.show();
												}

											} else {
												Toast.makeText(
														v.getContext(),
														"Please confirm your Password by entering it again",
														Toast.LENGTH_LONG)
														.show();
											}

										} else {
											Toast.makeText(
													v.getContext(),
													"Your password must be at least 6 characters",
													Toast.LENGTH_LONG).show();
										}

									} else {
										Toast.makeText(v.getContext(),
												"Please enter a new password",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(v.getContext(),
											"Incorrect current password",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(v.getContext(),
										"Please enter your current password",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									v.getContext(),
									"Allbox cannot connect to the internet at this time",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e2) {

						Toast.makeText(v.getContext(),
								"Allbox cannot connect to the internet at this time",
								Toast.LENGTH_LONG).show();
					}

				}
			});

		} catch (Exception ex) {

		}

		return view;
	}

	/**
	 * Fetches the user's current password: checks the connection, shows the loader, posts UserId
	 * to api/getuserpassword/ on a worker thread, and lets the UI-thread handler store each
	 * element's Passwrds value in password. When offline it only shows a toast and password keeps
	 * its old value.
	 */
	void GetUserPassword() {

		final webservicecall webService = new webservicecall();

		String networkStatus = webService.CheckConnection(getActivity());

		if (networkStatus.equals("1")) {

			final Dialog dialog = new Dialog(getActivity(),
					android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popuploader);
			dialog.show();
			Thread mSplashThread = new Thread() {

				// Built during thread construction on the calling UI thread, so handleMessage runs
				// on the main looper and may touch fragment state and show toasts.
				private final Handler handler = new Handler() {

					@SuppressLint("HandlerLeak")
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");

						if (aResponse != null) {
							if (aResponse != "") {
								JSONObject jsonResponse;
								try {
									jsonResponse = new JSONObject(aResponse);
									JSONArray UserRegistration = jsonResponse
											.getJSONArray("Userpwd");

									for (int i = 0; i < UserRegistration
											.length(); i++) {
										JSONObject jobj = UserRegistration
												.getJSONObject(i);
										String Msg = jobj
												.getString("Passwrds");

										// Each array element overwrites password, so with several
										// entries the last one wins.
										if (Msg != "") {

											password = Msg;

										}

									}

								} catch (JSONException e) {

									e.printStackTrace();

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
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("UserId", webService
								.getUserId(getActivity())));

						String jsonStr = webService.CallApi(
								getResources().getString(R.string.azurestring)
										+ "api/getuserpassword/", params);

						threadMsg(jsonStr);

					} catch (Exception ex) {

						ex.printStackTrace();
					}

					// Runs after the request whether it succeeded or threw, so the loader does not
					// stay on screen.
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();

					}

				}

				// An empty reply is dropped here, so the handler never receives one.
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

		} else {
			Toast.makeText(getActivity(),
					"We cannot connect to the internet at this time. Please try again",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Fills ActionBarCol, TabColor, TabSColor, TextColor and LineColor. With an OrgId it first
	 * reads OrgColorPanel rows by Type (1 action bar, 2 tab, 3 status/tab S, 4 text, 5 line), then
	 * fills any that are still empty from DefaultColor. Without an OrgId all five come from
	 * DefaultColor. The fields are not cleared here, so values from an earlier call are kept.
	 */
	void resetdata() {

		Cursor cursor;
		if (OrgIds.equals("") == false) {

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
			// The per-type lookups run only if the organisation has at least one row; otherwise
			// control goes straight to the default fallback.
			if (cursor.getCount() > 0) {
				cursor = DataBaseAdapter
						.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
								+ OrgIds + " and Type=1", null);
				if (cursor.getCount() > 0) {
					ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));

				}

				cursor = DataBaseAdapter
						.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
								+ OrgIds + " and Type=2", null);
				if (cursor.getCount() > 0) {
					TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				}

				cursor = DataBaseAdapter
						.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
								+ OrgIds + " and Type=3", null);
				if (cursor.getCount() > 0) {

					TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				}

				cursor = DataBaseAdapter
						.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
								+ OrgIds + " and Type=5", null);
				if (cursor.getCount() > 0) {

					LineColor = cursor
							.getString(cursor.getColumnIndex("Color"));
				}

				cursor = DataBaseAdapter
						.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
								+ OrgIds + " and Type=4", null);
				if (cursor.getCount() > 0) {

					TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				}

			}
			// Example: an org with only Type 1 and 2 rows keeps those two colors, and the other
			// three come from the DefaultColor row.
			if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("")
					|| LineColor.equals("") || TextColor.equals("")) {
				cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from DefaultColor ", null);
				if (cursor.getCount() > 0) {
					if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor
							.getColumnIndex("ActionBar"));
					if (TabColor.equals("")) TabColor = cursor.getString(cursor
							.getColumnIndex("TabColor"));
					if (TabSColor.equals("")) TabSColor = cursor.getString(cursor
							.getColumnIndex("TabSColor"));
					if (LineColor.equals("")) LineColor = cursor.getString(cursor
							.getColumnIndex("LineColor"));
					if (TextColor.equals("")) TextColor = cursor.getString(cursor
							.getColumnIndex("TextColor"));

				}
			}

		} else {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			// If DefaultColor is empty, all five fields keep their current values, which are empty
			// on first use.
			if (cursor.getCount() > 0) {
				ActionBarCol = cursor.getString(cursor
						.getColumnIndex("ActionBar"));
				TabColor = cursor.getString(cursor
						.getColumnIndex("TabColor"));
				TabSColor = cursor.getString(cursor
						.getColumnIndex("TabSColor"));
				LineColor = cursor.getString(cursor
						.getColumnIndex("LineColor"));
				TextColor = cursor.getString(cursor
						.getColumnIndex("TextColor"));

			}
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so resetdata has already set TabSColor. Before Lollipop nothing
		// here is applied.
		if (getDialog() != null
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// setStatusBarColor takes effect only when the window draws system bar backgrounds and
			// the status bar is not translucent, hence this flag pair.
			getDialog().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;

			// Stretches the dialog window to fill the screen so it covers the activity.
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);

			// Skipped when no status color was found, since parseColor cannot read an empty
			// string.
			if (TabSColor.equals("") == false)
				getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}
	}
}
