/*
 * Checks an organisation's bill list, one bill's detail with its file and Pay button, and deleting
 * bills and requests, by driving the signed-in app and reading the local tables and the server's
 * store. openBills opens a box's Bills tile and keeps the dialog and its list in two fields, which
 * items, listed and open then read, so each test calls it first. openFromInbox reaches a bill
 * through the inbox instead and backs out before returning, so the next tapBox starts from the
 * box's menu. Dates are built from day offsets to today, so the expected texts hold on any run
 * date.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** An organisation's bills and one bill with its file and its Pay button. */
public class BillJobsTest extends OrgScreensTest {

	private DialogFragment bills;
	private RecyclerView list;

	private void openBills(String box, int count) {
		tapBox(box);
		bills = tapTile("Bills", "BillMessageNew");
		list = (RecyclerView) bills.getView().findViewById(R.id.my_recycler_view);
		// Waits for a bound row as well as the item count, because rows are tapped by position
		// straight after and a filled list alone leaves nothing to tap.
		waitUntil("the bills are listed", () -> items().size() == count && list.getChildCount() > 0);
	}

	private List<InboxData> items() {
		// Reads the fragment's own mItems list, so the order checked is the one the screen holds,
		// not the database's.
		return field(bills, "mItems");
	}

	private List<String> listed() {
		List<String> out = new ArrayList<String>();
		// One "id title" string per bill, e.g. "106 Bill : <month year>".
		for (InboxData d : items()) out.add(d.getMsgId() + " " + d.getTitle());
		return out;
	}

	/** Taps the bill in this row and returns its detail screen. */
	private View open(int position) {
		row(list, position).performClick();
		return shown("billdetailsNew").getView();
	}

	@Test
	public void billsAreListedNewestFirstAndClearTheirBadge() {
		signIn();
		openBills("GVS", 3);
		// The expected titles use the months of five and fifty days ago, in the pattern the list
		// prints.
		String term2 = "Bill : " + day(-5, "MMMM yyyy"), term1 = "Bill : " + day(-50, "MMMM yyyy");
		// Newest first: 106 and 104 share the recent month and precede 105 from the older one.
		assertEquals("[106 " + term2 + ", 104 " + term2 + ", 105 " + term1 + "]", listed().toString());
		assertEquals("[0]", rows("select count(*) from BillMessage where OrgId=5 and IsNotificationRead=1").toString());
		// The third row is bill 105, and it shows membership GV-1043.
		assertEquals("GV-1043", text(row(list, 2), R.id.lblsubmemid));
	}

	@Test
	public void billShowsItsDetailsOpensItsFileAndOffersPay() throws Exception {
		signIn();
		openBills("GVS", 3);
		View bill = open(1);
		// The first seven texts: title, date, greeting, body, due date ten days ahead, bill number
		// and file name; the body's spacing is matched exactly as rendered.
		assertEquals("[Bill : " + day(-5, "MMMM yyyy") + ", " + day(-5, "dd MMMM, yyyy") + ", Dear Demo Parent ,, Please find attached your bill for the month of  "
				+ day(-5, "MMMM yyyy") + ". The total amount due is Rs. 1250, you may open the attachment to see further details . Use allbox to make this payment by clicking on the  \"Pay\" link below ., Due Date: "
				+ day(10, "dd MMMM, yyyy") + ", Bill No: GVS-T2-1042, fee-GV-1042.txt]", texts(bill).subList(0, 7).toString());
		// Row 1 is bill 104; its IsRead is expected to stay 0 after the detail opens.
		assertEquals("[0]", rows("select IsRead from BillMessage where MessageId=104").toString());
		click(bill, R.id.txtFileName);
		viewer("text/plain", "gvs/fee-GV-1042.txt");

		assertEquals(View.VISIBLE, bill.findViewById(R.id.btnPay).getVisibility());
		click(bill, R.id.btnPay);
		// Pay opens payall with the organisation id passed as the string "5".
		assertEquals("5", shown("payall").getArguments().getString("OrgId"));
	}

	/** Opens the inbox of a box and taps the row with this title, a reminder or a confirmation. */
	private View openFromInbox(String box, String title) {
		tapBox(box);
		InboxMessage inbox = tapTile("Inbox", "InboxMessage");
		RecyclerView rows = (RecyclerView) inbox.getView().findViewById(R.id.my_recycler_view);
		// mItems is in row order, so the index whose title matches is the row position tapped.
		List<InboxData> items = field(inbox, "mItems");
		waitUntil("the inbox is listed", () -> rows.getChildCount() > 0);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getTitle().equals(title)) {
				row(rows, i).performClick();
				View bill = shown("billdetailsNew").getView();
				// Back from the bill and from the inbox, to the box's menu.
				click(bill, R.id.backcal);
				click(inbox.getView(), R.id.imgBack);
				// Runs the queued back steps now, so the next tapBox sees the box's menu and not
				// the closing inbox.
				home.getSupportFragmentManager().executePendingTransactions();
				return bill;
			}
		}
		// Reached only when no title matches; the message lists the items found.
		throw new AssertionError("no row " + title + " in " + items);
	}

	private static int pay(View bill) {
		return bill.findViewById(R.id.btnPay).getVisibility();
	}

	@Test
	public void payIsOfferedOnlyWhileTheBillIsUnpaid() {
		signIn();
		openBills("GVS", 3);
		// Row 2 is bill 105, already paid, so Pay is hidden.
		assertEquals("paid bill", View.GONE, pay(open(2)));
		// Closes the Bills dialog so the inbox route starts from the box, not from the list.
		bills.dismissAllowingStateLoss();

		String reminder = "Payment Reminder for Bill : " + day(-5, "MMMM yyyy");
		View remind = openFromInbox("GVS", reminder);
		assertEquals(View.VISIBLE, pay(remind));
		assertEquals("Bill No: GVS-T2-1042", text(remind, R.id.txtBillno));

		View confirmation = openFromInbox("CSC", "Payment Confirmation for Bill : " + day(-34, "MMMM yyyy"));
		assertEquals(View.GONE, pay(confirmation));
		assertEquals("Payment of Rs. 800 made to City Sports Club on " + day(-30, "dd MMMM, yyyy")
				+ " has been received by City Sports Club. Thank you for using allbox. ", text(confirmation, R.id.txtUserMessage));

		// Once the school records the bill as paid, the next sync hides Pay on its reminder too.
		server.change(s -> s.markPaid(s.message(104), "manual"));
		// Brings the change into the local table; afterwards IsPaid reads 1 for both 104 and 106.
		syncContent();
		assertEquals("[1, 1]", rows("select IsPaid from BillMessage where MessageId in (104, 106)").toString());
		assertEquals(View.GONE, pay(openFromInbox("GVS", reminder)));
	}

	@Test
	public void billsAndRequestsStayDeletedWhenOpenedAgain() {
		server.change(s -> {
			for (String subject : new String[] { "Lost jumper", "Sports kit size" }) {
				Store.Request r = new Store.Request();
				// The id is taken from the list size before each add, so the two requests get
				// consecutive ids.
				r.id = s.requests.size() + 88;
				r.orgId = 5;
				r.reqCatId = 12;
				r.ownerUserId = 1;
				r.creatorUserId = 1;
				r.subMemId = "GV-1042";
				r.createdBy = "Demo Parent";
				r.subject = subject;
				r.message = subject + "?";
				r.createdOn = r.modifyOn = s.stamp();
				s.requests.add(r);
			}
		});
		signIn();
		openBills("GVS", 3);
		// The last row is chosen by mistake and let go again before the delete.
		row(list, 0).performLongClick();
		// The long press selected row 0; each tap while selecting toggles a row, so 2 on, 1 on, 2
		// off leaves rows 0 and 1, bills 106 and 104.
		row(list, 2).performClick();
		row(list, 1).performClick();
		row(list, 2).performClick();
		click(bills.getView(), R.id.imgDelete);
		assertEquals("[105 Bill : " + day(-50, "MMMM yyyy") + "]", listed().toString());
		// Deleting marks IsDeleted=1; the rows stay in the table.
		assertEquals("[104, 106]", rows("select MessageId from BillMessage where IsDeleted=1 order by MessageId").toString());
		// Nothing is selected any more: a tap opens the bill left.
		click(open(0), R.id.backcal);
		// A page's worth of bills deleted later (newer rows) does not push the one left off the first page.
		rows("insert into BillMessage (MessageId, OrgId, IsDeleted) with recursive n(i) as (select 1 union all select i + 1 from n where i < 20) select 900 + i, 5, 1 from n");
		click(bills.getView(), R.id.imgBack);
		// Only bill 105 may be listed on reopening; the 20 deleted rows must neither show nor
		// crowd it out.
		openBills("GVS", 1);

		DialogFragment sent = tapTile("Requests", "OutBoxGridNew");
		RecyclerView requests = (RecyclerView) sent.getView().findViewById(R.id.my_recycler_view);
		waitUntil("the requests are listed", () -> requests.getChildCount() == 3);
		List<String> subjects = new ArrayList<String>();
		// Subjects are captured in row order before deleting, since the survivor is known only by
		// position.
		for (View r : rows(requests)) subjects.add(texts(r).get(0));
		// The third row, tapped twice, is left out of the selection again.
		row(requests, 0).performLongClick();
		row(requests, 2).performClick();
		row(requests, 2).performClick();
		row(requests, 1).performClick();
		click(sent.getView(), R.id.imgDelete);
		// Requests keep IsDeleted as the text 'true' or 'false', unlike the bills' 0 and 1; the
		// survivor is the third row.
		assertEquals("[" + subjects.get(2) + "]", rows("select Subject from OutBoxMessageNew where IsDeleted='false'").toString());
		// The row left opens as before.
		waitUntil("the rows are gone", () -> requests.getChildCount() == 1);
		requests.getChildAt(0).performClick();
		shown(sent, "OutboxdetNew");
		// The same 20-row sequence, RequestIds 901 to 920 marked 'true', before the list opens
		// again.
		rows("insert into OutBoxMessageNew (RequestId, OrgId, IsDeleted) with recursive n(i) as (select 1 union all select i + 1 from n where i < 20) select 900 + i, 5, 'true' from n");
		click(sent.getView(), R.id.imgBack);
		sent = tapTile("Requests", "OutBoxGridNew");
		RecyclerView again = (RecyclerView) sent.getView().findViewById(R.id.my_recycler_view);
		waitUntil("the request left is listed", () -> again.getChildCount() == 1);
		assertEquals(subjects.get(2), texts(again.getChildAt(0)).get(0));
	}

	@Test
	public void billFileNeedsAViewerAndTheInternet() {
		signIn();
		openBills("GVS", 3);
		View bill = open(1);
		// No app on the device shows text files.
		shadowOf(app).checkActivities(true);
		click(bill, R.id.txtFileName);
		// With checkActivities on, Robolectric fails the viewer's start for lack of a matching
		// activity; the toast follows the download, hence the wait.
		waitUntil("the download ends", () -> "No Application Available to View text/plain".equals(latestToast()));

		ShadowToast.reset();
		// A null active network reads as no connection; the toast is checked at once, without
		// waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(bill, R.id.txtFileName);
		assertEquals("Allbox cannot connect to the internet at this time", latestToast());
	}
}
