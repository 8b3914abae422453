package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytetix.lib.utility.Constants;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/**
 * A box tapped on Home opens the organisation's own menu, whose tiles open the organisation's
 * screens and keep the order they are dragged into; paying a bill asks for the payment option
 * before the billing address.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgMenuTest {
	private static final String DEVICE_ID = "358240051111110";
	private final Application app = RuntimeEnvironment.getApplication();
	private Server server;
	private ActivityController<pokketslidemenu> controller;
	private pokketslidemenu home;

	private static ContentValues values(String... keysAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return values;
	}

	/** A signed-in user with two boxes installed: a school (5) and a club (7). */
	@Before
	public void signedInWithTwoBoxes() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		server = Server.start(8765, Paths.get("stubs/backend/seed.json"), Paths.get("target/test-mail-outbox.txt"));
		Globledec.count = 0;
		Globledec.FirstOpen = "0";
		Globledec.OrgIds = "";
		DataBaseALogin login = new DataBaseALogin(app, "").open();
		login.insertEntry("Logins", values("UserId", "1", "EmailID", "demo@allbox.test", "Firstname", "Demo", "Lastname", "Parent"));
		login.insertEntry("LoginsD", values("IsLogin", "1"));
		login.insertEntry("LatestIMEINo", values("IMEINo", DEVICE_ID));
		DataBaseAdapter db = new DataBaseAdapter(app, "").open();
		db.insertEntry("DefaultColor", values("ActionBar", "#E53935", "TabColor", "#D32F2F", "TabSColor", "#B71C1C",
				"TextColor", "#212121", "LineColor", "#E0E0E0", "ThirdTab", "#FFCDD2"));
		db.insertEntry("DashboardSort", values("Type", "1", "ISDone", "1"));
		db.insertEntry("Organization", values("OrgId", "5", "OrganizationName", "Green Valley School", "OrgShortName", "GVS",
				"IsSchool", "1", "ImagePath", "", "OrginalImagePath", "", "IsImageUpload", "0", "SortOrdId", "0",
				"IsBilEdtAllow", "0", "IsAllowCharge", "1"));
		db.insertEntry("Organization", values("OrgId", "7", "OrganizationName", "City Sports Club", "OrgShortName", "CSC",
				"IsSchool", "0", "ImagePath", "", "OrginalImagePath", "", "IsImageUpload", "0", "SortOrdId", "1",
				"IsBilEdtAllow", "1", "IsAllowCharge", "1"));
		// The colours the sync keeps for each box (action bar, tab, selected tab, text, line, third tab).
		String[] colours = { "#1565C0", "#1976D2", "#0D47A1", "#212121", "#BBDEFB", "#E3F2FD" };
		for (String org : new String[] { "5", "7" }) {
			for (int type = 1; type <= 6; type++) {
				db.insertEntry("OrgColorPanel", values("OrgId", org, "Type", "" + type, "Color", colours[type - 1]));
			}
		}
		db.insertEntry("OrgMenuUrls", values("MenuId", "8", "MenuName", "Fee structure", "OrgId", "5", "IsActive", "true", "IsDeleted", "false",
				"MenuURL", app.getString(R.string.azurestring) + "files/pages/gvs-fees.html"));
		db.insertEntry("OrganizationIU", values("OrgId", "5", "UserId", "1", "SubmemId", "GV-1042", "IsInstall", "I"));
		db.insertEntry("OrganizationIU", values("OrgId", "7", "UserId", "1", "SubmemId", "CSC-77", "IsInstall", "I"));
		// Two unread messages and one unread bill of the school.
		db.insertEntry("InboxMessage", values("MessageId", "101", "OrgId", "5", "IsNotificationRead", "1", "IsDeleted", "0"));
		db.insertEntry("InboxMessage", values("MessageId", "102", "OrgId", "5", "IsNotificationRead", "1", "IsDeleted", "0"));
		db.insertEntry("BillMessage", values("MessageId", "201", "OrgId", "5", "IsNotificationRead", "1", "IsDeleted", "0"));

		controller = Robolectric.buildActivity(pokketslidemenu.class).setup();
		home = controller.get();
		waitUntil("Home shows the two boxes", () -> grid() != null && grid().getCount() == 2);
	}

	@After
	public void stop() {
		try {
			controller.pause().stop().destroy();
		} catch (RuntimeException ignored) {
			// already finished
		}
		server.stop();
	}

	private void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			SystemClock.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment content() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private GridView grid() {
		Fragment f = content();
		return f instanceof dashboard && f.getView() != null ? (GridView) f.getView().findViewById(R.id.Grids) : null;
	}

	/** Taps the box with this short name on Home and returns the menu it opens. */
	private DashbordMovable tapBox(String name) {
		GridView grid = grid();
		for (int i = 0; i < grid.getCount(); i++) {
			if (((OrgData) grid.getAdapter().getItem(i)).getOrgName().equals(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				waitUntil("the box's menu shows", () -> content() instanceof DashbordMovable && content().getView() != null);
				return (DashbordMovable) content();
			}
		}
		throw new AssertionError("no box " + name);
	}

	/** The tiles in their order, each with its badge count when it shows one. */
	private static List<String> tiles(DashbordMovable menu, boolean counts) {
		List<String> out = new ArrayList<String>();
		for (DashMovblVariable tile : menu.mItems) {
			out.add(tile.getMenuName() + (!counts || "0".equals(tile.getCountss()) ? "" : " " + tile.getCountss()));
		}
		return out;
	}

	/** The tile's row as laid out, scrolling the list until it is shown. */
	private View row(DashbordMovable menu, int position) {
		RecyclerView list = (RecyclerView) menu.getView().findViewById(R.id.my_recycler_view);
		list.scrollBy(0, -100000);
		for (int tries = 0; tries < 20; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				if (list.getChildViewHolder(child).getPosition() == position) return child;
			}
			list.scrollBy(0, list.getHeight() / 2);
		}
		throw new AssertionError("no row " + position);
	}

	/** The back key on a box's menu returns Home (on Home itself it would end the process). */
	private void back() {
		assertEquals(1, Globledec.count);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("Home is back", () -> grid() != null && grid().getCount() == 2);
	}

	@Test
	public void schoolMenuOpensEachScreenAndKeepsTheDraggedOrder() {
		DashbordMovable menu = tapBox("GVS");
		assertEquals("5", Globledec.OrgIds);
		assertEquals("[Profile, Inbox 2, Bills 1, Requests, Calendar, Surveys, Attendance Report, Vaults]",
				tiles(menu, true).toString());
		assertEquals("Attendance Repo...", ((TextView) row(menu, 6).findViewById(R.id.lblAtendance)).getText().toString());

		// The action bar's edit item opens the box's own menu links; a link opens its page.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.item_edit));
		Dialog links = ShadowDialog.getLatestDialog();
		assertTrue(links.isShowing());
		ListView urls = (ListView) links.findViewById(R.id.optionsListView);
		assertEquals(1, urls.getCount());
		urls.performItemClick(urls.getAdapter().getView(0, null, urls), 0, 0);
		home.getSupportFragmentManager().executePendingTransactions();
		assertFalse(links.isShowing());
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("orgmenuweb");
		assertEquals("Fee structure", page.getArguments().getString("MenuName"));
		((DialogFragment) page).dismissAllowingStateLoss();

		String[] screens = { "ProfileChild", "InboxMessage", "BillMessageNew", "OutBoxGridNew", "CalendarNew", "SurveysNew",
				"StudAttendance", "VaultsNew" };
		for (int i = 0; i < screens.length; i++) {
			row(menu, i).performClick();
			home.getSupportFragmentManager().executePendingTransactions();
			shadowOf(Looper.getMainLooper()).idle();
			Fragment screen = home.getSupportFragmentManager().findFragmentByTag(screens[i]);
			assertTrue(screens[i] + " is shown", screen != null && screen.getClass().getSimpleName().equals(screens[i]));
			Bundle args = screen.getArguments();
			assertEquals("5", args.getString("OrgId"));
			assertEquals("1", args.getString("Color"));
			if (i == 0) assertEquals("GVS", args.getString("OrgName"));
			((DialogFragment) screen).dismissAllowingStateLoss();
			home.getSupportFragmentManager().executePendingTransactions();
		}
		// Opening a screen clears its badge.
		assertEquals("[Profile, Inbox, Bills, Requests, Calendar, Surveys, Attendance Report, Vaults]", tiles(menu, true).toString());

		// Dragging the Bills tile's icon up above Inbox swaps the two, and the order is kept.
		View bills = row(menu, 2);
		RecyclerView list = (RecyclerView) menu.getView().findViewById(R.id.my_recycler_view);
		View icon = bills.findViewById(R.id.imgAtendance);
		float x = bills.getLeft() + icon.getLeft() + icon.getWidth() / 2f;
		float y = bills.getTop() + icon.getTop() + icon.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - bills.getHeight() * 0.6f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - bills.getHeight() * 1.2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - bills.getHeight() * 1.2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Profile, Bills, Inbox, Requests, Calendar, Surveys, Attendance Report, Vaults]", tiles(menu, false).toString());

		back();
		assertEquals("[Profile, Bills, Inbox, Requests, Calendar, Surveys, Attendance Report, Vaults]",
				tiles(tapBox("GVS"), false).toString());

		// A club has no attendance tile.
		back();
		assertEquals("[Profile, Inbox, Bills, Requests, Calendar, Surveys, Vaults]", tiles(tapBox("CSC"), false).toString());
	}

	@Test
	public void payingABillAsksForThePaymentOptionThenTheBillingAddress() {
		DataBaseAdapter db = new DataBaseAdapter(app, "").open();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		db.insertEntry("BillMessage", values("MessageId", "202", "OrgId", "5", "SubMemId", "GV-1042", "BillMonth", "Bill : Term 2",
				"BillMonths", today, "DueDate", today, "Amount", "1500", "VAmount", "1500", "IsPaid", "0", "IsDeleted", "0"));
		home.SelectItem(2);
		home.getSupportFragmentManager().executePendingTransactions();
		Fragment payall = home.getSupportFragmentManager().findFragmentByTag("payall");
		LinearLayout bills = (LinearLayout) payall.getView().findViewById(R.id.linbillsub);
		waitUntil("the bill is listed", () -> bills.getChildCount() == 1);
		bills.getChildAt(0).findViewById(R.id.chkAll).performClick();
		payall.getView().findViewById(R.id.btnPay).performClick();
		// "Yes" on the confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.getSupportFragmentManager().executePendingTransactions();

		Fragment options = home.getSupportFragmentManager().findFragmentByTag("paymentoptions");
		RadioGroup choices = (RadioGroup) options.getView().findViewById(R.id.rdPayOption);
		waitUntil("the payment options are fetched", () -> choices.getChildCount() == 4);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < choices.getChildCount(); i++) {
			names.add(((TextView) choices.getChildAt(i)).getText().toString());
		}
		assertEquals("[Credit Card (Visa), Credit Card (MasterCard), Debit Card, Net Banking]", names.toString());
		View form = options.getView();
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast());

		choices.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.linCardDetails).getVisibility());
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Please enter your card number", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.txtCardName)).setText("Demo Parent");
		((TextView) form.findViewById(R.id.txtCardNumber)).setText("4111111111111111");
		((TextView) form.findViewById(R.id.txtExpiryMonth)).setText("12");
		((TextView) form.findViewById(R.id.txtExpiryYear)).setText("2030");
		((TextView) form.findViewById(R.id.txtCvv)).setText("123");
		form.findViewById(R.id.btnSave).performClick();
		home.getSupportFragmentManager().executePendingTransactions();

		Fragment billing = home.getSupportFragmentManager().findFragmentByTag("billingaddress");
		assertTrue(billing instanceof billingaddress);
		Bundle args = billing.getArguments();
		assertEquals("Bill : Term 2", args.getString("BillM"));
		assertEquals("Credit Card|Visa|4111111111111111|12|2030|123|Demo Parent",
				args.getString("payment_option") + "|" + args.getString("card_type") + "|" + args.getString("card_number") + "|"
						+ args.getString("expiry_month") + "|" + args.getString("expiry_year") + "|"
						+ args.getString("cvv_number") + "|" + args.getString("card_name"));
		assertEquals(Constants.ACCESS_CODE + "|" + Constants.merchantId + "|" + Constants.rsaurl + "|" + Constants.redirecturl,
				args.getString("access_code") + "|" + args.getString("merchant_id") + "|" + args.getString("rsa_key_url") + "|"
						+ args.getString("redirect_url"));
		assertEquals(args.getString("pkid"), payopt.Pkid);
		assertEquals("Credit Card|Visa|1|%|2.0", payopt.PayOptName + "|" + payopt.CardType + "|" + payopt.PMId + "|"
				+ payopt.Operator + "|" + payopt.Charges);
	}
}
