package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Store;

/**
 * Paying bills (online, through the payment stand-in), marking them paid by hand, a
 * bill's membership and mobile details and the payment history; then the payment
 * rules: the selection and amount checks, the billing address checks, and a declined or
 * cancelled payment leaving the bills unpaid.
 */
@Config(shadows = PayBillsTest.PostingWebView.class)
public class PayBillsTest extends AppTest {

	/** Robolectric's WebView loads no page; this one keeps what the app posts to it. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	private pokketslidemenu home;
	private FragmentManager fm;

	/**
	 * The demo user's three boxes are installed (from an earlier session) and each has sent one
	 * bill this month: the school (no edit, charge), the club (edit, no charge), the power company
	 * (no edit, charge, with a mobile number). The user logs in and the bills reach the phone.
	 */
	private void signedInWithThreeBills() {
		int demo = server.user("demo@allbox.test").id;
		server.change(d -> {
			d.messages.removeIf(m -> m.kind == 2 || m.kind == 3 || m.kind == 6);
			for (int org : new int[] { 5, 7, 9 }) d.state(demo, org).install = "I";
		});
		bill(5, 2, "GV-1042", "1500", "");
		bill(7, 5, "CSC-77", "800", "");
		bill(9, 6, "MP-5501", "1200", "9800000001");
		home = logIn("demo@allbox.test", "demo123");
		fm = home.getSupportFragmentManager();
		waitUntil("Home shows the boxes", () -> fm.findFragmentById(R.id.content_frame) instanceof dashboard);
		waitUntil("the bills reach the phone", () -> rows("select * from BillMessage").size() == 3);
	}

	private void bill(int org, int category, String member, String amount, String mobile) {
		Store.Message m = new Store.Message();
		m.orgId = org;
		m.categoryId = category;
		m.kind = 2;
		m.to.add(member);
		m.title = "Bill";
		m.msgDate = "0";
		m.billDates = "0";
		m.dueDate = "+10";
		m.billNo = member + "-B1";
		m.amount = amount;
		m.mobileNo = mobile;
		server.publish(m);
	}

	/** The stand-in's state of the bill with this member number. */
	private String serverBill(String member) {
		String[] out = new String[1];
		server.change(d -> d.messages.stream().filter(m -> m.kind == 2 && m.to.contains(member))
				.forEach(m -> out[0] = m.isPaid == 1 ? "paid " + m.paidVia : "unpaid"));
		return out[0];
	}

	/** Whether the bill's own view (as the organisation's bill list opens it) offers Pay. */
	private boolean payOffered(String member) {
		billdetailsNew bill = new billdetailsNew();
		Bundle args = new Bundle();
		String[] keys = { "Type", "0", "MsgIdPos", "0", "MessageType", "B", "Date", "", "SubType", "2", "SubCatTypeId", "2",
				"OrgId", rows("select OrgId from BillMessage where SubMemId=?", member).get(0),
				"MessageId", rows("select MessageId from BillMessage where SubMemId=?", member).get(0) };
		for (int i = 0; i < keys.length; i += 2) args.putString(keys[i], keys[i + 1]);
		bill.setArguments(args);
		bill.show(fm, "billdetailsNew");
		boolean offered = screen("billdetailsNew").findViewById(R.id.btnPay).getVisibility() == View.VISIBLE;
		bill.dismiss();
		fm.executePendingTransactions();
		return offered;
	}

	/** Taps a drawer entry and returns the screen it opens. */
	private View drawer(int position, String tag) {
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		return screen(tag);
	}

	/** The view of the dialog fragment shown under this tag, once it is there. */
	private View screen(String tag) {
		waitUntil(tag + " is shown", () -> {
			fm.executePendingTransactions();
			Fragment f = fm.findFragmentByTag(tag);
			return f != null && f.getView() != null;
		});
		return fm.findFragmentByTag(tag).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The bill rows of Pay Bills: short name, membership and amount. */
	private static List<String> rows(View payall) {
		LinearLayout rows = (LinearLayout) payall.findViewById(R.id.linbillsub);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row.findViewById(R.id.linbill).getVisibility() == View.VISIBLE) {
				out.add(text(row, R.id.lblCTitle) + text(row, R.id.lblsubmemid) + text(row, R.id.txtAmount));
			}
		}
		return out;
	}

	/** The lines of a screen's bill list (org, amount, service charge, total per bill). */
	private static List<String> listed(View root) {
		ListView list = (ListView) root.findViewById(android.R.id.list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		return out;
	}

	private static View row(View payall, String name) {
		LinearLayout rows = (LinearLayout) payall.findViewById(R.id.linbillsub);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i), R.id.lblCTitle).equals(name)) return rows.getChildAt(i);
		}
		throw new AssertionError("no bill of " + name);
	}

	private void tap(View root, int id) {
		click(root, id);
		fm.executePendingTransactions();
	}

	/** Answers the latest confirmation ("Yes" sits on the negative button) and returns its question. */
	private String answer(boolean yes) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		String question = texts(ask.getWindow().getDecorView()).get(0);
		ask.getButton(yes ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return question;
	}

	/** The last confirmation asked on Pay Bills and the payment options offered after it. */
	private String asked, offered;

	/** Pay on Pay Bills, "Yes", then the payment option (a card's details when it is a card). */
	private View payWith(View payall, int option) {
		tap(payall, R.id.btnPay);
		asked = answer(true);
		View options = screen("paymentoptions");
		RadioGroup choices = (RadioGroup) options.findViewById(R.id.rdPayOption);
		waitUntil("the payment options are shown", () -> choices.getChildCount() == 4);
		offered = texts(choices).toString();
		choices.getChildAt(option).performClick();
		if (options.findViewById(R.id.linCardDetails).getVisibility() == View.VISIBLE) {
			type(options, R.id.txtCardName, "Demo Parent");
			type(options, R.id.txtCardNumber, "4111111111111111");
			type(options, R.id.txtExpiryMonth, "12");
			type(options, R.id.txtExpiryYear, "2030");
			type(options, R.id.txtCvv, "123");
		}
		tap(options, R.id.btnSave);
		return screen("billingaddress");
	}

	private static final int[] ADDRESS = { R.id.billingAddress, R.id.billingCountry, R.id.billingState, R.id.billingCity,
			R.id.billingZip, R.id.billingTel };

	/** Fills the billing address, saves it and returns the order summary. */
	private View billTo(View billing) {
		String[] values = { "12 Lake Road", "India", "Kerala", "Kochi", "682001", "9800000001" };
		for (int i = 0; i < ADDRESS.length; i++) type(billing, ADDRESS[i], values[i]);
		tap(billing, R.id.btnSave);
		return screen("billhistory");
	}

	/**
	 * Pay on the order summary, then what the WebView does with the gateway: the form the app posts
	 * goes to the payment stand-in's page, the payer presses its Pay (0) or Cancel (1) button, the
	 * result page finishes loading and its HTML goes to the page's script interface. Returns the
	 * stand-in's payment page and the result screen.
	 */
	private String[] gateway(View summary, int button) throws Exception {
		tap(summary, R.id.btnPay);
		WebView web = (WebView) screen("BillPaymentWeb").findViewById(R.id.webview);
		PostingWebView shadow = Shadow.extract(web);
		waitUntil("the gateway form is posted", () -> shadow.postedUrl != null);
		String page = post(shadow.postedUrl, new String(shadow.postedData, StandardCharsets.UTF_8));
		Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>").matcher(page);
		for (int i = 0; i <= button; i++) assertTrue(form.find());
		StringBuilder fields = new StringBuilder();
		Matcher hidden = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.group(2));
		while (hidden.find()) fields.append(fields.length() == 0 ? "" : "&").append(hidden.group(1)).append('=')
				.append(URLEncoder.encode(hidden.group(2), "UTF-8"));
		String result = post(form.group(1), fields.toString());
		shadow.getWebViewClient().onPageFinished(web, form.group(1));
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		Object script = shadow.getJavascriptInterface("HTMLOUT");
		Method process = script.getClass().getMethod("processHTML", String.class);
		process.setAccessible(true);
		process.invoke(script, "<head>" + result.replaceAll("</?html>", "") + "</head>");
		return new String[] { page, String.join("|", texts(screen("billhistorys"))) };
	}

	/** A form post over the address's own scheme and host (https reaches the stand-in by the proxy setting). */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toString("UTF-8");
		}
	}

	@Test
	public void payingBillsOnlineMarksThemPaidWhenTheGatewayConfirms() throws Exception {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		assertEquals("[GVS ( GV-1042 ) 1500, CSC ( CSC-77 ) 800, MPW ( MP-5501 ) 1200]", rows(payall).toString());
		// A bill ticked before Refresh is not paid with those ticked after it.
		row(payall, "MPW").findViewById(R.id.chkAll).performClick();
		tap(payall, R.id.imgRefresh);
		row(payall, "GVS").findViewById(R.id.chkAll).performClick();
		row(payall, "CSC").findViewById(R.id.chkAll).performClick();
		assertEquals("Pay 2300.00", text(payall, R.id.btnPay));
		View summary = billTo(payWith(payall, 0));
		assertEquals("You are about to Pay 2300.00/-", asked);
		assertEquals("[Credit Card (Visa), Credit Card (MasterCard), Debit Card, Net Banking]", offered);
		String orderNo = text(summary, R.id.txtOrderNos);
		// The school charges 2% for the card; the club takes no charge.
		assertEquals("Credit Card Visa 2330.00", text(summary, R.id.txtPayOpts) + " " + text(summary, R.id.txtCardTypes) + " "
				+ text(summary, R.id.txtGrandTotal));
		assertEquals("[GVS Amount 1500 Service charge 30.00 Total 1530.00, CSC Amount 800 Service charge 0.00 Total 800.00]",
				listed(summary).toString());

		server.setOrderPaid(orderNo);
		String[] shown = gateway(summary, 0);
		assertTrue(shown[0], shown[0].contains("Amount: 2330.00 INR<br>Card ending: 1111"));
		assertTrue(shown[1], shown[1].matches(orderNo + "\\|1070000000\\d\\d\\|.*\\|Successful\\|.*\\|2330.00"));
		assertEquals("[1, 1, 0]", rows("select IsPaid from BillMessage order by Pkid").toString());
		// The order slip takes the gateway's order id and result.
		assertEquals("[58|Successful|1|" + orderNo + "]",
				rows("select OrderId||'|'||OrderStatus||'|'||IsDone||'|'||OrderNo from OrderSlip").toString());
		assertEquals("[paid online, paid online, unpaid]", List.of(serverBill("GV-1042"), serverBill("CSC-77"), serverBill("MP-5501")).toString());
		assertEquals("false true", payOffered("GV-1042") + " " + payOffered("MP-5501"));

		// Pay Bills, opened again, lists only the bill still to pay.
		fm.findFragmentByTag("billhistorys").getView().findViewById(R.id.imgBack).performClick();
		payall.findViewById(R.id.imgBack).performClick();
		fm.executePendingTransactions();
		View again = drawer(2, "payall");
		assertEquals("[MPW ( MP-5501 ) 1200]", rows(again).toString());

		// Net Banking adds a flat charge of 10 to the power company's bill.
		row(again, "MPW").findViewById(R.id.chkAll).performClick();
		summary = billTo(payWith(again, 3));
		assertEquals("[MPW Amount 1200 Service charge 10.00 Total 1210.00]", listed(summary).toString());
		server.setOrderPaid(text(summary, R.id.txtOrderNos));
		shown = gateway(summary, 0);
		assertTrue(shown[0], shown[0].contains("Amount: 1210.00 INR"));
		assertEquals("paid online", serverBill("MP-5501"));
	}

	@Test
	public void markingBillsAsAlreadyPaidTakesThemOffPayBills() {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		tap(payall, R.id.txtIsPaid);
		assertEquals("No Bill Selected", latestToast());

		// One bill (ticked) by its own "Paid", the others ticked (all) and marked together; what is
		// marked paid leaves what Pay would pay.
		row(payall, "GVS").findViewById(R.id.chkAll).performClick();
		tap(row(payall, "GVS"), R.id.txtIsPaid);
		assertEquals("Are you sure you want to mark this invoice as paid?", answer(true));
		waitUntil("the bill leaves the list", () -> rows(payall).size() == 2);
		tap(payall, R.id.btnPay);
		assertEquals("Pay 0.00 No Bill selected", text(payall, R.id.btnPay) + " " + latestToast());
		tap(payall, R.id.chkAll);
		tap(payall, R.id.txtIsPaid);
		assertEquals("Are you sure, these invoices are paid?", answer(true));
		waitUntil("the list is empty", () -> rows(payall).isEmpty());
		ShadowToast.reset();
		tap(payall, R.id.btnPay);
		assertEquals("No Bill selected", latestToast());
		assertEquals(View.VISIBLE, payall.findViewById(R.id.lmtError).getVisibility());
		assertEquals("[1, 1, 1]", rows("select IsPaid from BillMessage order by Pkid").toString());
		assertEquals("[paid manual, paid manual, paid manual]",
				List.of(serverBill("GV-1042"), serverBill("CSC-77"), serverBill("MP-5501")).toString());
		assertFalse(payOffered("CSC-77"));
	}

	@Test
	public void aBillsTitleShowsItsMembershipAndMobileNumber() {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		Function<String, String> details = name -> {
			row(payall, name).findViewById(R.id.lblCTitle).performClick();
			Dialog shown = ShadowDialog.getLatestDialog();
			String out = texts(shown.getWindow().getDecorView()).toString();
			shown.findViewById(R.id.imgClose).performClick();
			assertFalse(shown.isShowing());
			return out;
		};
		assertTrue(details.apply("MPW").matches("\\[.*MP-5501, .*9800000001\\]"));
		String school = details.apply("GVS");
		assertTrue(school, school.contains("GV-1042") && !school.contains("9800000001"));
	}

	@Test
	public void paymentHistoryFetchesTheOrdersAndShowsAnOrdersDetails() {
		// Besides the seed's paid order 57 the user has a cancelled one for two bills and one still pending.
		server.change(d -> {
			d.transactions.add(order(58, "Cancelled", "GVS/1530.0/GV-1042", "MPW/1224.0/MP-5501"));
			d.transactions.add(order(59, "Pending", "CSC/800.0/CSC-77"));
		});
		signedInWithThreeBills();
		View history = drawer(3, "order_history_details");
		LinearLayout orders = (LinearLayout) history.findViewById(R.id.linbillsub);
		// The phone's own orders are read first, in the background: there are none.
		waitUntil("the phone's orders are read", () -> history.findViewById(R.id.lmtError).getVisibility() == View.VISIBLE);
		assertEquals(0, orders.getChildCount());
		tap(history, R.id.txtUpdatedata);
		waitUntil("the orders are listed", () -> orders.getChildCount() == 2);
		String yesterday = LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM, yyyy"));
		assertEquals("[9158, " + yesterday + ", Cancelled, 2754.00]", texts(orders.getChildAt(0)).toString());
		assertEquals("[90250824101, Successful, 1275.00]", texts(orders.getChildAt(1)).toString().replaceAll(", \\d\\d \\w+, \\d{4}", ""));
		tap(history, R.id.txtUpdatedata);
		waitUntil("the update is done", () -> history.findViewById(R.id.pgmPayall).getVisibility() == View.GONE);
		assertEquals(2, orders.getChildCount());
		assertEquals("[57, 58]", rows("select OrderId from OrderSlip order by OrderId").toString());

		orders.getChildAt(0).performClick();
		View order = screen("paymentoptions");
		assertEquals("Net Banking|9158|107000000058|Cancelled|2754.00", text(order, R.id.ttxHeading) + "|" + text(order, R.id.txtOrderNos)
				+ "|" + text(order, R.id.txtTransIds) + "|" + text(order, R.id.txtOrderStatuss) + "|" + text(order, R.id.txtGrandTotal));
		assertTrue(text(order, R.id.txtTransDate).startsWith(yesterday + " 06:30"));
		LinearLayout lines = (LinearLayout) order.findViewById(R.id.linbillsub);
		assertEquals("[GVS ( GV-1042 ) , 1530.0, MPW ( MP-5501 ) , 1224.0]", texts(lines).toString());
	}

	private Store.Transaction order(int id, String status, String... items) {
		Store.Transaction t = new Store.Transaction();
		t.orderId = id;
		t.orderNo = "91" + id;
		t.userId = server.user("demo@allbox.test").id;
		t.pmId = 4;
		t.payMethod = "Net Banking";
		t.status = status;
		t.amount = "2754.00";
		t.billMonth = "Bill : this month";
		t.bankTransId = "1070000000" + id;
		t.bankRefNo = "REF" + id;
		t.transDate = LocalDate.now().minusDays(1) + " 18:30:00";
		for (String item : items) {
			String[] f = item.split("/");
			Store.TxItem i = new Store.TxItem();
			i.shortName = f[0];
			i.total = f[1];
			i.subMemId = f[2];
			t.items.add(i);
		}
		return t;
	}

	// ---------------------------------------------------------------- the payment rules

	@Test
	public void payBillsChecksTheSelectionAndTheAmounts() {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		tap(payall, R.id.btnPay);
		assertEquals("No Bill selected", latestToast());

		// Only the club lets its members edit the amount.
		EditText school = (EditText) row(payall, "GVS").findViewById(R.id.txtAmount);
		EditText club = (EditText) row(payall, "CSC").findViewById(R.id.txtAmount);
		EditText power = (EditText) row(payall, "MPW").findViewById(R.id.txtAmount);
		assertEquals("false true false", school.isEnabled() + " " + club.isEnabled() + " " + power.isEnabled());

		// An emptied amount counts as 0, below the minimum.
		amount(club, "");
		row(payall, "CSC").findViewById(R.id.chkAll).performClick();
		assertEquals("0 Pay 0.00", club.getText() + " " + text(payall, R.id.btnPay));
		tap(payall, R.id.btnPay);
		assertEquals("The amount being paid cannot be less than Rs. 1 ", latestToast());

		// Unticked, the club's amount can be edited again; an edited amount is confirmed as such.
		row(payall, "CSC").findViewById(R.id.chkAll).performClick();
		assertTrue(club.isEnabled());
		amount(club, "500");
		row(payall, "CSC").findViewById(R.id.chkAll).performClick();
		assertFalse(club.isEnabled());
		tap(payall, R.id.btnPay);
		assertEquals("You have edited the bill amount, you are about to Pay 500.00/-", answer(false));
		assertEquals(null, fm.findFragmentByTag("paymentoptions"));
		assertEquals("[500]", rows("select VAmount from BillMessage where SubMemId='CSC-77'").toString());
	}

	@Test
	public void anAmountWithPaiseIsPaidAndAnUntickedBillIsNotChecked() {
		signedInWithThreeBills();
		// The power company's bill has paise; the club's amount is emptied but not ticked.
		rows("update BillMessage set Amount='1200.50' where SubMemId='MP-5501'");
		View payall = drawer(2, "payall");
		amount((EditText) row(payall, "CSC").findViewById(R.id.txtAmount), "");
		row(payall, "MPW").findViewById(R.id.chkAll).performClick();
		tap(payall, R.id.btnPay);
		assertEquals("You are about to Pay 1200.50/-", answer(false));
	}

	/** Types an amount into a bill's field and presses the keyboard's action key. */
	private static void amount(EditText field, String value) {
		field.setText(value);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void theBillingAddressAsksForEachFieldInTurn() {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		row(payall, "MPW").findViewById(R.id.chkAll).performClick();
		View billing = payWith(payall, 3);
		assertEquals("demo@allbox.test", text(billing, R.id.billingEmail));
		String[] asks = { "address", "Country", "State", "City", "Pincode", "Telephone" };
		String[] values = { "12 Lake Road", "India", "Kerala", "Kochi", "682001", "9800000001" };
		for (int i = 0; i < asks.length; i++) {
			tap(billing, R.id.btnSave);
			assertEquals("Please enter your billing " + asks[i], latestToast());
			type(billing, ADDRESS[i], values[i]);
		}
		type(billing, R.id.billingEmail, "");
		tap(billing, R.id.btnSave);
		assertEquals("Please enter your billing Email", latestToast());
		assertEquals(null, fm.findFragmentByTag("billhistory"));
		type(billing, R.id.billingEmail, "pay@example.test");
		tap(billing, R.id.btnSave);
		screen("billhistory");
		assertEquals("[12 Lake Road|India|Kerala|Kochi|682001|9800000001|pay@example.test]", rows(
				"select Address||'|'||Country||'|'||State||'|'||City||'|'||Pincode||'|'||Telephone||'|'||Email from BillingAddress").toString());
	}

	@Test
	public void aDeclinedOrCancelledPaymentLeavesTheBillsUnpaid() throws Exception {
		signedInWithThreeBills();
		View payall = drawer(2, "payall");
		row(payall, "GVS").findViewById(R.id.chkAll).performClick();
		amount((EditText) row(payall, "CSC").findViewById(R.id.txtAmount), "500");
		row(payall, "CSC").findViewById(R.id.chkAll).performClick();
		// The debit card's 1% is charged by the school only; the club's edited amount is paid as it is.
		View summary = billTo(payWith(payall, 2));
		assertEquals("[GVS Amount 1500 Service charge 15.00 Total 1515.00, CSC Amount 500 Service charge 0.00 Total 500.00]",
				listed(summary).toString());
		String declined = text(summary, R.id.txtOrderNos);
		String[] shown = gateway(summary, 0);
		assertTrue(shown[0], shown[0].contains("Amount: 2015.00 INR"));
		assertTrue(shown[1], shown[1].matches(declined + "\\|\\d+\\|.*\\|Unsuccessful\\|.*"));
		fm.findFragmentByTag("billhistorys").getView().findViewById(R.id.imgBack).performClick();

		// The same bills again, from Pay Bills still open, and cancelled on the gateway's page.
		summary = billTo(payWith(payall, 2));
		String cancelled = text(summary, R.id.txtOrderNos);
		shown = gateway(summary, 1);
		assertTrue(shown[1], shown[1].matches(cancelled + "\\|\\d+\\|.*\\|Cancelled\\|.*"));

		assertEquals("[0, 0, 0]", rows("select IsPaid from BillMessage order by Pkid").toString());
		assertEquals("[unpaid, unpaid, unpaid]", List.of(serverBill("GV-1042"), serverBill("CSC-77"), serverBill("MP-5501")).toString());
		assertEquals("[" + declined + " Unsuccessful, " + cancelled + " Cancelled]",
				rows("select OrderNo||' '||OrderStatus from OrderSlip order by Pkid").toString());
	}
}
