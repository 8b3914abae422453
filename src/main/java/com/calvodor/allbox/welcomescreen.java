/*
 * Shows a splash screen with up to three welcome lines read from the local DynamicWelcome table,
 * fades them in, then hands off to a background thread that syncs data before opening
 * pokketslidemenu. After a two-second wait that thread runs defaultsettings and UpdateOUI, writes
 * today's date into OneTimeCall under Type 'Welcome', finishes this activity and starts the menu.
 * The other methods pull organization and category data from web endpoints, either as JSON merged
 * row by row or as XML that replaces a whole table. Every sync method reads and writes through the
 * DataBaseAdapter field, so onResume must have opened it before any of them runs.
 */
package com.calvodor.allbox;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodor.allbox.xmlparsing.XMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The annotation silences lint about SimpleDateFormat instances built without a Locale, as
 * dateFormatter2 in the splash thread is.
 */
@SuppressLint("SimpleDateFormat")
public class welcomescreen extends Activity {
	/**
	 * Opened in onResume and shared by the splash thread and every sync method, so those methods
	 * depend on onResume having run first; each resume replaces it with a newly opened adapter.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Recreated and started on every onResume, so each resume schedules another delayed sync and
	 * another launch of the menu activity.
	 */
	private Thread mSplashThread;
	AnimationSet anim;
	Button animate;
	ImageView allbox;
	TextView tx1;
	TextView tx2;
	TextView tx3;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle icicle) {
		// The pending transition set here pairs with the one in onPause, giving enter and exit
		// animations for this screen.
		super.onCreate(icicle);
		setContentView(R.layout.welcome_animation);
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The field is assigned twice because open() returns the adapter the rest of the class
		// must use, not necessarily the constructed one.
		DataBaseAdapter = new DataBaseAdapter(getApplicationContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		// Permitting everything on the main thread's policy keeps StrictMode from rejecting disk
		// or network work done on that thread; the sync itself runs on mSplashThread below.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		try {
			// A second, local adapter is opened only for the welcome text query; the field adapter
			// stays reserved for the sync work.
			DataBaseAdapter db = new DataBaseAdapter(getBaseContext(), "");
			db = db.open();
			Cursor c = db.getSqlQueryData(" SELECT * from DynamicWelcome ",
					null);
			tx1 = (TextView) findViewById(R.id.text_second);
			tx2 = (TextView) findViewById(R.id.text_third);
			tx3 = (TextView) findViewById(R.id.text_fourth);
			// Only the row the cursor points at is read, so with several DynamicWelcome rows only
			// one set of three lines is shown; with none, the layout's own text stays.
			if (c.getCount() > 0) {
				tx1.setText(c.getString(c
						.getColumnIndex("LineFirst")));
				tx2.setText(c.getString(c
						.getColumnIndex("LineSecond")));
				tx3.setText(c.getString(c
						.getColumnIndex("LineThird")));
			}
			Log.v("GifAnimationDrawable", "===>One");
			allbox = (ImageView) findViewById(R.id.imageView_allbox);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/OpenSans-Light.ttf");
			tx1.setTypeface(font);
			tx2.setTypeface(font);
			tx3.setTypeface(font);
			tx1.setTextColor(Color.WHITE);
			tx2.setTextColor(Color.WHITE);
			tx3.setTextColor(Color.WHITE);
			DisplayMetrics metrics;
			// Every branch starts the same three one-second alpha fades from 0 to 1 on tx1, tx2
			// and tx3, so the density value changes nothing on screen; the metrics filled in most
			// branches are not read afterwards.
			switch (getResources().getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// These ObjectAnimator locals are declared in the first case but scoped to the
				// whole switch block, which is why later cases assign them without a declaration;
				// they also shadow the AnimationSet field named anim.
				ObjectAnimator anim = ObjectAnimator.ofFloat(tx1,
						"alpha", 0.0f, 1.0f);
				anim.setDuration(1000);
				anim.start();
				ObjectAnimator anim2 = ObjectAnimator.ofFloat(tx2,
						"alpha", 0.0f, 1.0f);
				anim2.setDuration(1000);
				anim2.start();
				ObjectAnimator anim3 = ObjectAnimator.ofFloat(tx3,
						"alpha", 0.0f, 1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();
				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			case 240:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();
				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			case 320:
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();
				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			case 480:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();
				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			case 640:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();
				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;
			default:
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				anim = ObjectAnimator.ofFloat(tx1, "alpha", 0.0f,
						1.0f);
				anim.setDuration(1000);
				anim.start();
				anim2 = ObjectAnimator.ofFloat(tx2, "alpha", 0.0f,
						1.0f);
				anim2.setDuration(1000);
				anim2.start();

				anim3 = ObjectAnimator.ofFloat(tx3, "alpha", 0.0f,
						1.0f);
				anim3.setDuration(1000);
				anim3.start();
				break;

			}
			Log.v("GifAnimationDrawable", "===>Four");
			// Runs off the main thread so the fades play while the app sleeps, syncs, and then
			// moves on.
			mSplashThread = new Thread() {
				@Override
				public void run() {
					// Waiting on the thread's own monitor pauses for up to 2000 ms unless the wait
					// is interrupted, giving the splash at least that long before any sync work
					// starts.
					synchronized (this) {
						try {
							wait(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Any exception from the sync or the date bookkeeping is caught here, so
					// finish() and the menu launch below still happen when the network or database
					// step fails.
					try {
						new defaultsettings(getApplicationContext());
						UpdateOUI(getApplicationContext());
						// sdf writes the stored date as yyyy-MM-dd with a US locale, matching the
						// format kept in OneTimeCall.TypeDate.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", java.util.Locale.US);
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormatter2 = new SimpleDateFormat(
								"dd-MM-yyyy");
						Date TTdate = null;
						try {
							// Builds today's date as day-month-year text and parses it back, which
							// drops the time of day; for day 5 of the third month the text is
							// 5-3-<year> and sdf later renders it as <year>-03-05.
							TTdate = dateFormatter2.parse(new StringBuilder()
									.append(cal.get(Calendar.DAY_OF_MONTH))
									.append("-")
									.append(Integer.toString((cal
											.get(Calendar.MONTH) + 1)))
									.append("-")
									.append(cal.get(Calendar.YEAR)).toString());
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						} catch (ParseException e2) {
							e2.printStackTrace();
						}
						ContentValues Values = new ContentValues();
						Cursor curOrgd = DataBaseAdapter
								.getSqlQueryData(
										" SELECT TypeDate from OneTimeCall where Type='Welcome' ; ",
										null);
						// Keeps a single 'Welcome' row: an existing one gets its date overwritten,
						// otherwise one row is inserted.
						if (curOrgd.getCount() >= 1) {

							Cursor curOrg = DataBaseAdapter
									.getSqlQueryData(
											" update OneTimeCall set TypeDate='"
													+ sdf.format(TTdate
															.getTime())
													+ "'  where Type='Welcome' ; ",
											null);
							curOrg.getCount();

						} else {

							Values.put("Type", "Welcome");
							Values.put("TypeDate",
									sdf.format(TTdate.getTime()));

							DataBaseAdapter.insertEntry("OneTimeCall", Values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The activity is finished before the next one starts so back navigation does
					// not return to the splash screen.
					finish();

					Intent intent = new Intent(getApplicationContext(),
							pokketslidemenu.class);
					// Raw flag values are added here beside FLAG_ACTIVITY_NEW_TASK, which Android
					// requires when starting an activity from the application context rather than
					// an activity.
					intent.addFlags(65536);
					intent.addFlags(32768);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// StartApp set to "1" tells the menu activity it was opened from this launch
					// path.
					intent.putExtra("StartApp", "1");
					startActivity(intent);
				}
			};
			mSplashThread.start();

		} catch (Exception e) {

		}
	}

	/**
	 * Requests changed request categories for every installed organization and merges the reply
	 * into Category, inserting unknown CategoryIds and updating known ones.
	 */
	void CatDownd(Context c) {
		try {

			String startc = "";
			String OrgIds = "";

			// Collects each organization that has at least one OrganizationIU row marked IsInstall
			// 'I', once per OrgId because of the group by.
			Cursor curOrg = DataBaseAdapter
					.getSqlQueryData(
							" SELECT O.OrgId from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ",
							null);
			if (curOrg.getCount() >= 1) {

				do {
					OrgIds += ","
							+ curOrg.getString(curOrg.getColumnIndex("OrgId"));

				} while (curOrg.moveToNext());

			}
			// Strips the leading comma added before every id; with no installed organization the
			// string is empty, this call throws, and the outer catch ends the method with no
			// request sent.
			OrgIds = OrgIds.substring(1, OrgIds.length());
			String[] orgidss = OrgIds.split(",");
			if (orgidss.length > 0) {

				for (int i = 0; i < orgidss.length; i++) {
					// For each organization, the ModifyOn of its highest-Pkid category is taken as
					// the point to sync from.
					Cursor curCategory = DataBaseAdapter
							.getSqlQueryData(
									"Select ModifyOn FROM Category where OrgId="
											+ sqlNumber(orgidss[i])
											+ " order by Pkid desc LIMIT 1",
									null);

					if (curCategory.getCount() >= 1) {
						startc += ","
								+ curCategory.getString(curCategory
										.getColumnIndex("ModifyOn"));

					} else {
						// An organization with no categories still adds an empty slot, so the Date
						// list stays aligned with OrgId by position; for orgs 3 and 7 where only 3
						// has categories, OrgId is 3,7 and Date is the date for 3 followed by a
						// lone trailing comma.
						startc += ",";
					}

				}

			}
			startc = startc.substring(1, startc.length());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			webservicecall webService = new webservicecall();

			// Both parameters are comma-separated lists matched index by index on the server side.
			params.add(new BasicNameValuePair("OrgId", OrgIds));
			params.add(new BasicNameValuePair("Date", startc));

			String jsonStr = webService.CallApi(c.getResources().getString(
					R.string.azurestring)
					+ "/api/getoutboxrequesttype/", params);
			JSONObject jsonObj = new JSONObject(jsonStr);

			JSONArray CalenderEvent = jsonObj.getJSONArray("OutboxReqCatData");
			ContentValues Values = new ContentValues();
			// Each array item is handled in its own try, so one malformed item is skipped without
			// stopping the rest.
			for (int i = 0; i < CalenderEvent.length(); i++) {

				try {
					JSONObject cc = CalenderEvent.getJSONObject(i);

					// sqlNumber throws for a non-numeric ReqCatId, which lands in the per-item
					// catch and skips that item.
					Cursor curdet = DataBaseAdapter
							.getSqlQueryData(
									"select CategoryId FROM Category where CategoryId ="
											+ sqlNumber(cc.getString("ReqCatId")), null);
					if (curdet.getCount() <= 0) {
						Values.put("CategoryId", cc.getString("ReqCatId"));
						Values.put("OrgId", cc.getString("OrgId"));
						Values.put("CategoryName",
								cc.getString("CategoryText"));
						// Server timestamps are stored as date and time separated by a space; for
						// example a value ending T10:20:30.000Z is stored ending 10:20:30.
						Values.put("ModifyOn", cc.getString("ModifyOn")
								.replace("T", " ").replace(".000Z", ""));
						DataBaseAdapter.insertEntry("Category", Values);

					} else {
						// An existing category gets its name, timestamp and owning OrgId replaced
						// from the server copy; text values pass through sqlEscapeString so quotes
						// inside them stay literal.
						Cursor curorgs = DataBaseAdapter
								.getSqlQueryData(
										" update Category set CategoryName="
												+ DatabaseUtils.sqlEscapeString(cc.getString("CategoryText"))
												+ ",ModifyOn="
												+ DatabaseUtils.sqlEscapeString(cc.getString("ModifyOn")
														.replace("T", " ")
														.replace(".000Z", ""))
												+ ",OrgId="
												+ DatabaseUtils.sqlEscapeString(cc.getString("OrgId"))
												+ "  where CategoryId="
												+ sqlNumber(cc.getString("ReqCatId"))
												+ "; ", null);

					}
					// Values is reused across items, so clearing it stops one category's columns
					// from leaking into the next insert.
					Values.clear();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Downloads an XML file of categories into the app's data directory, replaces the entire
	 * Category table with its Table nodes, then removes the file.
	 */
	void CategoryDownload(Context context, String urls) {

		try {
			webservicecall webService = new webservicecall();

			// Nothing is downloaded or deleted unless the connection check returns "1".
			if (webService.CheckConnection(context).equals("1")) {

				URL url = new URL(urls);
				PackageManager packageManager = context.getPackageManager();
				String dataDir = context.getPackageName();
				PackageInfo p = null;
				try {
					p = packageManager.getPackageInfo(context.getPackageName(),
							0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				// The file lands under <dataDir>/Squid/xml/, named after the last path segment of
				// the URL.
				dataDir = p.applicationInfo.dataDir;
				File file = new File(dataDir + "/Squid" + "/xml/");
				File file1 = new File(urls);
				if (!file.exists()) {
					file.mkdirs();
				}
				File file2 = new File(dataDir + "/Squid" + "/xml/"
						+ file1.getName());

				// Any earlier copy is removed so the file written below holds only this download.
				if (file2.exists())
					file2.delete();
				URLConnection ucon = url.openConnection();
				/* Define InputStreams to read from the URLConnection. */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read bytes to the Buffer until there is nothing more to read(-1).
				 */
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				// The whole response body is read one byte at a time into a growable buffer whose
				// starting capacity is 5000 bytes, then written to disk in one call.
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				FileOutputStream fos = new FileOutputStream(file2);
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();
				// The XML is parsed from the saved file, not straight from the network stream.
				if (file2.exists()) {
					String xml = "";

					XMLParser parser = new XMLParser();
					try {
						xml = parser.getXmlFromFile(
								context.getApplicationContext(), file2.getPath());
						// Removes every character outside printable ASCII 0x20 to 0x7E, including
						// tabs, line breaks and any non-ASCII letters, before DOM parsing.
						xml = xml.replaceAll("[^\\x20-\\x7e]", "");
					} catch (IOException e) {

						e.printStackTrace();
					}
					// An empty result, from a read failure or a file with nothing printable,
					// leaves the Category table untouched.
					if (!xml.equals("")) {
						Document doc = parser.getDomElement(xml); // getting DOM
																	// element

						NodeList nl = doc.getElementsByTagName("Table");
						ContentValues Values = new ContentValues();
						// Category is emptied before inserting, so afterwards it holds only the
						// rows from this file.
						Cursor curCategory = DataBaseAdapter.getSqlQueryData(
								"DELETE FROM Category", null);
						curCategory.getCount();
						curCategory.close();
						// looping through all Table nodes
						for (int i = 0; i < nl.getLength(); i++) {
							Element ele = (Element) nl.item(i);

							// Either branch stores the tag's text or an empty string, so every
							// inserted row gets all six columns.
							if (parser.getValue(ele, "CategoryId") != "")
								Values.put("CategoryId",
										parser.getValue(ele, "CategoryId"));
							else
								Values.put("CategoryId", "");

							if (parser.getValue(ele, "CategoryName") != "")
								Values.put("CategoryName",
										parser.getValue(ele, "CategoryName"));
							else
								Values.put("CategoryName", "");
							if (parser.getValue(ele, "CateType") != "")
								Values.put("CateType",
										parser.getValue(ele, "CateType"));
							else
								Values.put("CateType", "");
							if (parser.getValue(ele, "TypeName") != "")
								Values.put("TypeName",
										parser.getValue(ele, "TypeName"));
							else
								Values.put("TypeName", "");
							if (parser.getValue(ele, "TagId") != "")
								Values.put("TagId",
										parser.getValue(ele, "TagId"));
							else
								Values.put("TagId", "");
							if (parser.getValue(ele, "Tagsname") != "")
								Values.put("Tagsname",
										parser.getValue(ele, "Tagsname"));
							else
								Values.put("Tagsname", "");

							// Values is cleared after each insert because the same instance serves
							// every Table node.
							DataBaseAdapter.insertEntry("Category", Values);
							Values.clear();
						}
					}

				}
				// The downloaded file is removed whether or not parsing produced any rows.
				if (file2.exists())
					file2.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Same download, clean-up and parse sequence as CategoryDownload, but it rebuilds the
	 * Organization table from Organization nodes and then merges server records through UpdateOUI.
	 */
	void organization(Context context, String urls) {
		try {
			webservicecall webService = new webservicecall();
			if (webService.CheckConnection(context).equals("1")) {

				URL url = new URL(urls);
				PackageManager packageManager = context.getPackageManager();
				String dataDir = context.getPackageName();
				PackageInfo p = null;
				try {
					p = packageManager.getPackageInfo(context.getPackageName(),
							0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				dataDir = p.applicationInfo.dataDir;
				File file = new File(dataDir + "/Squid" + "/xml/");
				File file1 = new File(urls);
				if (!file.exists()) {
					file.mkdirs();
				}
				File file2 = new File(dataDir + "/Squid" + "/xml/"
						+ file1.getName());

				if (file2.exists())
					file2.delete();
				URLConnection ucon = url.openConnection();
				/* Define InputStreams to read from the URLConnection. */
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				/*
				 * Read bytes to the Buffer until there is nothing more to read(-1).
				 */
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				FileOutputStream fos = new FileOutputStream(file2);
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();
				if (file2.exists()) {

					String xml = "";

					XMLParser parser = new XMLParser();
					try {
						xml = parser.getXmlFromFile(
								context.getApplicationContext(), file2.getPath());
						xml = xml.replaceAll("[^\\x20-\\x7e]", "");
					} catch (IOException e) {

						e.printStackTrace();
					}
					if (!xml.equals("")) {
						Document doc = parser.getDomElement(xml); // getting DOM
																	// element

						NodeList nl = doc.getElementsByTagName("Organization");
						ContentValues Values = new ContentValues();
						// Organization is emptied first, so its contents come only from this file
						// plus whatever UpdateOUI adds.
						Cursor curOrganization = DataBaseAdapter.getSqlQueryData(
								"DELETE FROM Organization", null);
						curOrganization.getCount();
						curOrganization.close();
						// looping through all Organization nodes
						for (int i = 0; i < nl.getLength(); i++) {
							Element ele = (Element) nl.item(i);

							// Each column gets the tag text or an empty string, giving every row
							// all eight columns.
							if (parser.getValue(ele, "OrgId") != "")
								Values.put("OrgId",
										parser.getValue(ele, "OrgId"));
							else
								Values.put("OrgId", "");

							if (parser.getValue(ele, "OrganizationName") != "")
								Values.put("OrganizationName", parser.getValue(
										ele, "OrganizationName"));
							else
								Values.put("OrganizationName", "");
							if (parser.getValue(ele, "ImagePath") != "")
								Values.put("ImagePath",
										parser.getValue(ele, "ImagePath"));
							else
								Values.put("ImagePath", "");
							if (parser.getValue(ele, "SubMemId") != "")
								Values.put("SubMemId",
										parser.getValue(ele, "SubMemId"));
							else
								Values.put("SubMemId", "");
							if (parser.getValue(ele, "EmailID") != "")
								Values.put("EmailID",
										parser.getValue(ele, "EmailID"));
							else
								Values.put("EmailID", "");
							if (parser.getValue(ele, "SharedId") != "")
								Values.put("SharedId",
										parser.getValue(ele, "SharedId"));
							else
								Values.put("SharedId", "");

							if (parser.getValue(ele, "SharedName") != "")
								Values.put("SharedName", parser.getValue(ele,
										"SharedName"));
							else
								Values.put("SharedName", "");

							if (parser.getValue(ele, "Type") != "")
								Values.put("Type", parser.getValue(ele, "Type"));
							else
								Values.put("Type", "");
							DataBaseAdapter.insertEntry("Organization", Values);
							Values.clear();
						}
						Values.clear();
						// Runs only when the XML had content, so a failed download skips the
						// server merge too.
						UpdateOUI(context);
					}

				}
				// The downloaded file is deleted whether or not the parse succeeded.
				if (file2.exists())
					file2.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Fetches organization records for the current user changed since the newest local RecUpdateDt
	 * and merges them into Organization, OrgNotif, OrganizationIU and OrgpopUp, then fills in
	 * missing OrganizationIU rows.
	 */
	void UpdateOUI(Context context) {
		String date = "";
		try {

			// With no organizations stored, date stays empty and that empty value is sent as the
			// Date parameter.
			Cursor curOrg = DataBaseAdapter
					.getSqlQueryData(
							" SELECT RecUpdateDt from Organization order by RecUpdateDt desc LIMIT 1; ",
							null);
			if (curOrg.getCount() >= 1) {
				date = curOrg.getString(curOrg.getColumnIndex("RecUpdateDt"));
			}

			// An OrgNotif row flagged IsSingleUpdate=1 supplies the notification settings copied
			// to each newly added organization.
			Cursor curSingle = DataBaseAdapter
					.getSqlQueryData(
							" SELECT Inb,Cal,Sur,Atnd,Valt,IsSingleUpdate from OrgNotif where IsSingleUpdate=1  LIMIT 1; ",
							null);

			String Inb = "";
			String Cal = "";
			String Sur = "";
			String Atnd = "";
			String Valt = "";
			String IsSingleUpdate = "";

			if (curSingle.getCount() >= 1) {

				IsSingleUpdate = curSingle.getString(curSingle
						.getColumnIndex("IsSingleUpdate"));
				Inb = curSingle.getString(curSingle.getColumnIndex("Inb"));
				Cal = curSingle.getString(curSingle.getColumnIndex("Cal"));
				Sur = curSingle.getString(curSingle.getColumnIndex("Sur"));
				Atnd = curSingle.getString(curSingle.getColumnIndex("Atnd"));
				Valt = curSingle.getString(curSingle.getColumnIndex("Valt"));

			} else {
				// Without such a row, new organizations get Inb on, the other four settings off
				// and IsSingleUpdate 1.
				IsSingleUpdate = "1";
				Inb = "1";
				Cal = "0";
				Sur = "0";
				Atnd = "0";
				Valt = "0";
			}

			webservicecall webService = new webservicecall();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("UserId", webService
					.getUserId(context)));
			params.add(new BasicNameValuePair("Date", date));

			// The reply must hold an Organizer array; a missing key or malformed JSON throws to
			// the outer catch, so nothing is merged.
			String jsonStr = webService.CallApi(context.getResources()
					.getString(R.string.azurestring) + "/api/getorganizerrec/",
					params);

			JSONObject jsonObj = new JSONObject(jsonStr);

			JSONArray CalenderEvent = jsonObj.getJSONArray("Organizer");
			String IMEINo = "";
			ContentValues Values = new ContentValues();
			// Each organizer record sits in its own try, so a bad record is logged and skipped
			// while the others continue.
			for (int i = 0; i < CalenderEvent.length(); i++) {

				try {
					JSONObject c = CalenderEvent.getJSONObject(i);
					Cursor curdet = DataBaseAdapter
							.getSqlQueryData(
									"select OrgId,ImgUpdateDt FROM Organization where OrgId ="
											+ sqlNumber(c.getString("OrgId")), null);

					// No local row for this OrgId means the organization is new and gets inserted
					// along with its OrgNotif defaults.
					if (curdet.getCount() <= 0) {
						date = c.getString("RecUpdateDt");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
						// Server timestamps are split by hand: the date part on dashes, the time
						// part with its dot turned into a colon and split on colons; for
						// T10:20:30.000Z that gives 10, 20, 30 and a fraction piece that is
						// ignored.
						String[] dateInString1 = date.split("T");
						String[] dateInString = dateInString1[0].split("-");
						String dd = dateInString1[1].replace(".", ":");
						String[] dateInStringhrmin = dd.split(":");
						Calendar newDate = Calendar.getInstance();
						// Calendar months start at zero, so the month taken from the text has 1
						// subtracted.
						newDate.set(Integer.parseInt(dateInString[0]),
								Integer.parseInt(dateInString[1]) - 1,
								Integer.parseInt(dateInString[2]),
								Integer.parseInt(dateInStringhrmin[0]),
								Integer.parseInt(dateInStringhrmin[1]),
								Integer.parseInt(dateInStringhrmin[2]));

						date = c.getString("ImgUpdateDt");
						dateInString1 = date.split("T");
						dateInString = dateInString1[0].split("-");
						dd = dateInString1[1].replace(".", ":");

						dateInStringhrmin = dd.split(":");
						Calendar newDateImg = Calendar.getInstance();
						newDateImg.set(Integer.parseInt(dateInString[0]),
								Integer.parseInt(dateInString[1]) - 1,
								Integer.parseInt(dateInString[2]),
								Integer.parseInt(dateInStringhrmin[0]),
								Integer.parseInt(dateInStringhrmin[1]),
								Integer.parseInt(dateInStringhrmin[2]));
						// Only the image date has its milliseconds cleared here; sdf drops
						// milliseconds when formatting, so the stored text is the same either way.
						newDateImg.set(Calendar.MILLISECOND, 0);
						Values.put("OrgId", c.getString("OrgId"));
						Values.put("OrganizationName",
								c.getString("OrganizationName"));
						Values.put("IsSchool", c.getString("IsSchool"));
						Values.put("ImagePath", "");
						Values.put("ImgUpdateDt",
								sdf.format(newDateImg.getTime()));
						Values.put("RecUpdateDt", sdf.format(newDate.getTime()));
						Values.put("OrginalImagePath",
								c.getString("ImagePath"));

						Values.put("IsImageUpload", "0");

						Cursor curdets = DataBaseAdapter
								.getSqlQueryData(
										"select SortOrdId FROM Organization order by SortOrdId  desc LIMIT 1;",
										null);
						// SortOrdId becomes one above the current largest, so the first
						// organization stored in an empty table gets 0.
						int lastcount = -1;
						if (curdets.getCount() > 0) {
							lastcount = Integer
									.parseInt(curdets.getString(curdets
											.getColumnIndex("SortOrdId")));
						}

						Values.put("SortOrdId", lastcount + 1);
						Values.put("OrgShortName", c.getString("OrgShortName"));
						Values.put("IsAllowCharge",
								c.getString("IsAllowCharge"));
						Values.put("OrgType", c.getString("OrgType"));
						Values.put("IsBilEdtAllow",
								c.getString("IsBilEdtAllow"));
						DataBaseAdapter.insertEntry("Organization", Values);
						Values.clear();
						// Every new organization gets an OrgNotif row holding the settings read or
						// defaulted above.
						Values.put("OrgId", c.getString("OrgId"));
						Values.put("Inb", Inb);
						Values.put("Cal", Cal);
						Values.put("Sur", Sur);
						Values.put("Atnd", Atnd);
						Values.put("Valt", Valt);
						Values.put("IsSingleUpdate", IsSingleUpdate);
						DataBaseAdapter.insertEntry("OrgNotif", Values);
						Values.clear();

					} else {
						// An existing organization: the server image date is compared with the
						// stored one to decide whether IsImageUpload is reset.
						date = c.getString("ImgUpdateDt");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
						String[] dateInString1 = date.split("T");
						String[] dateInString = dateInString1[0].split("-");
						String dd = dateInString1[1].replace(".", ":");
						String[] dateInStringhrmin = dd.split(":");
						Calendar newDate = Calendar.getInstance();
						newDate.set(Integer.parseInt(dateInString[0]),
								Integer.parseInt(dateInString[1]) - 1,
								Integer.parseInt(dateInString[2]),
								Integer.parseInt(dateInStringhrmin[0]),
								Integer.parseInt(dateInStringhrmin[1]),
								Integer.parseInt(dateInStringhrmin[2]));
						// Milliseconds are zeroed on both compared calendars, because
						// Calendar.getInstance starts from the current time and leftover
						// milliseconds would tilt the before() test.
						newDate.set(Calendar.MILLISECOND, 0);

						date = curdet.getString(curdet
								.getColumnIndex("ImgUpdateDt"));

						// The stored ImgUpdateDt is expected as date and time separated by a
						// space, the form sdf writes; any T00:00:00.000Z suffix is removed before
						// splitting.
						dateInString = date.replace("T00:00:00.000Z", "")
								.split(" ");
						dateInString1 = dateInString[0].replace(
								"T00:00:00.000Z", "").split("-");
						String[] dateInString2 = dateInString[1].split(":");

						Calendar newDatePrev = Calendar.getInstance();
						newDatePrev.set(Integer.parseInt(dateInString1[0]),
								Integer.parseInt(dateInString1[1]) - 1,
								Integer.parseInt(dateInString1[2]),
								Integer.parseInt(dateInString2[0]),
								Integer.parseInt(dateInString2[1]),
								Integer.parseInt(dateInString2[2]));

						newDatePrev.set(Calendar.MILLISECOND, 0);
						date = c.getString("RecUpdateDt");

						dateInString1 = date.split("T");
						dateInString = dateInString1[0].split("-");
						dd = dateInString1[1].replace(".", ":");
						String[] dateInStringhrmin2 = dd.split(":");
						Calendar newDateR = Calendar.getInstance();
						newDateR.set(Integer.parseInt(dateInString[0]),
								Integer.parseInt(dateInString[1]) - 1,
								Integer.parseInt(dateInString[2]),
								Integer.parseInt(dateInStringhrmin2[0]),
								Integer.parseInt(dateInStringhrmin2[1]),
								Integer.parseInt(dateInStringhrmin2[2]));

						Values.put("OrganizationName",
								c.getString("OrganizationName"));

						// a newer image on the server marks the stored image for re-download
						if (newDatePrev.before(newDate)) {
							Cursor curorgs = DataBaseAdapter
									.getSqlQueryData(
											" update Organization set OrganizationName="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrganizationName"))
													+ ",ImgUpdateDt='"
													+ sdf.format(newDate
															.getTime())
													+ "',RecUpdateDt='"
													+ sdf.format(newDateR
															.getTime())
													+ "',IsImageUpload='0',OrgShortName="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrgShortName"))
													+ ",IsAllowCharge = "
													+ DatabaseUtils.sqlEscapeString(c.getString("IsAllowCharge"))
													+ ",OrgType="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrgType"))
													+ ",IsBilEdtAllow="
													+ DatabaseUtils.sqlEscapeString(c.getString("IsBilEdtAllow"))
													+ ",IsSchool="
													+ DatabaseUtils.sqlEscapeString(c.getString("IsSchool"))
													+ "   where OrgId="
													+ sqlNumber(c.getString("OrgId"))
													+ "; ", null);
						} else {
							// With an image that is not newer, the same fields are refreshed but
							// IsImageUpload keeps its current value.
							Cursor curorgs = DataBaseAdapter
									.getSqlQueryData(
											" update Organization set OrganizationName="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrganizationName"))
													+ ",ImgUpdateDt='"
													+ sdf.format(newDate
															.getTime())
													+ "',RecUpdateDt='"
													+ sdf.format(newDateR
															.getTime())
													+ "',OrgShortName="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrgShortName"))
													+ ",IsAllowCharge = "
													+ DatabaseUtils.sqlEscapeString(c.getString("IsAllowCharge"))
													+ ",OrgType="
													+ DatabaseUtils.sqlEscapeString(c.getString("OrgType"))
													+ ",IsBilEdtAllow="
													+ DatabaseUtils.sqlEscapeString(c.getString("IsBilEdtAllow"))
													+ ",IsSchool="
													+ DatabaseUtils.sqlEscapeString(c.getString("IsSchool"))
													+ "   where OrgId= "
													+ sqlNumber(c.getString("OrgId"))
													+ "; ", null);

						}

						Values.clear();
					}

					// The OrganizationIU link is matched on OrgId, UserId and SubmemId together,
					// so each combination gets its own row.
					Cursor curOrgIU = DataBaseAdapter
							.getSqlQueryData(
									"select OrgId FROM OrganizationIU where OrgId ="
											+ sqlNumber(c.getString("OrgId"))
											+ " and UserId="
											+ DatabaseUtils.sqlEscapeString(c.getString("UserId"))
											+ " and SubmemId="
											+ DatabaseUtils.sqlEscapeString(c.getString("SubmemId")) + " ",
									null);
					if (curOrgIU.getCount() <= 0) {

						Values.put("OrgId", c.getString("OrgId"));
						// IMEINo is taken only from records that create a new OrganizationIU row,
						// so the last such record processed decides the value saved below.
						IMEINo = c.getString("IMEINo");

						Values.put("IsInstall", c.getString("IsInstall"));
						Values.put("SharedType", c.getString("SharedType"));
						Values.put("UserId", c.getString("UserId"));
						Values.put("SubmemId", c.getString("SubmemId"));
						Values.put("EmailID", c.getString("EmailId"));

						DataBaseAdapter.insertEntry("OrganizationIU", Values);

						Values.clear();

					} else {
						// An existing link gets its install state and email refreshed from the
						// server record.
						Cursor curorgsIU = DataBaseAdapter
								.getSqlQueryData(
										" update OrganizationIU set IsInstall="
												+ DatabaseUtils.sqlEscapeString(c.getString("IsInstall"))
												+ ",SubmemId="
												+ DatabaseUtils.sqlEscapeString(c.getString("SubmemId"))
												+ ",EmailID="
												+ DatabaseUtils.sqlEscapeString(c.getString("EmailId"))
												+ " where OrgId ="
												+ sqlNumber(c.getString("OrgId"))
												+ " and UserId="
												+ DatabaseUtils.sqlEscapeString(c.getString("UserId"))
												+ " and SubmemId="
												+ DatabaseUtils.sqlEscapeString(c.getString("SubmemId"))
												+ " ", null);

					}

					// OrgpopUp gets one row per organization the first time it is seen and is
					// never updated afterwards here.
					Cursor curOrgCheckPopUp = DataBaseAdapter
							.getSqlQueryData(
									"select OrgId FROM OrgpopUp where OrgId ="
											+ sqlNumber(c.getString("OrgId")), null);
					if (curOrgCheckPopUp.getCount() <= 0) {
						Values.put("OrgId", c.getString("OrgId"));
						Values.put("IsInstall", c.getString("IsInstall"));
						// Organizations with IsInstall 'H' are stored unread (0); any other state
						// is stored as already read (1).
						if (c.getString("IsInstall").equals("H"))
							Values.put("IsRead", 0);
						else
							Values.put("IsRead", 1);
						DataBaseAdapter.insertEntry("OrgpopUp", Values);
						Values.clear();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// LatestIMEINo lives in the login database and holds only one row, the value captured
			// above.
			if (!IMEINo.equals("")) {
				DataBaseALogin dbL = new DataBaseALogin(context, "");
				dbL = dbL.open();
				Cursor curLogins = dbL.getSqlQueryData("DELETE FROM LatestIMEINo",
						null);
				curLogins.getCount();
				curLogins.close();
				Values.put("IMEINo", IMEINo);
				dbL.insertEntry("LatestIMEINo", Values);
				dbL.close();
			}

			// Any organization with no OrganizationIU row at all, such as one from the XML import,
			// gets a row with IsInstall 'H'.
			Cursor curOrganization = DataBaseAdapter
					.getSqlQueryData(
							"select OrgId FROM Organization where OrgId not in (select OrgId from OrganizationIU)",
							null);

			if (curOrganization.getCount() >= 1) {
				do {
					Values.put("OrgId", curOrganization.getString(curOrganization
							.getColumnIndex("OrgId")));
					Values.put("IsInstall", "H");

					DataBaseAdapter.insertEntry("OrganizationIU", Values);
					Values.clear();
				} while (curOrganization.moveToNext());
			}
			curOrganization.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Trims the text, parses it as a long and returns its plain decimal form, so " 007 " becomes
	 * 7; empty, non-numeric or out-of-range text throws NumberFormatException to the caller's
	 * catch.
	 */
	private static String sqlNumber(String value) {
		return Long.toString(Long.parseLong(value.trim()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the exit transition that mirrors the one chosen in onCreate.
		overridePendingTransition(R.anim.activity_open_scale,
				R.anim.activity_close_translate);
	}
}
