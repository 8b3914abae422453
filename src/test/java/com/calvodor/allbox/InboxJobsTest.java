package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** An organisation's inbox, a message and its attachment, requests sent and seen. */
public class InboxJobsTest extends OrgScreensTest {

	/**
	 * Reassigned each time the inbox tile is tapped again, so items() and titles() read the
	 * fragment that is on screen, not a dismissed one.
	 */
	private InboxMessage inbox;
	private RecyclerView list;

	/** Opens the school's inbox from Home and waits for its first page. */
	private void openInbox(int firstPage) {
		tapBox("GVS");
		inbox = tapTile("Inbox", "InboxMessage");
		list = (RecyclerView) inbox.getView().findViewById(R.id.my_recycler_view);
		// Both conditions are awaited: the loaded list can fill before the RecyclerView has laid
		// out a row, and the checks below read laid-out rows.
		waitUntil("the inbox shows its first page", () -> items().size() == firstPage && list.getChildCount() > 0);
	}

	private List<InboxData> items() {
		// The fragment's mItems list. Its size counts the rows loaded so far, which grows page by
		// page, not the rows laid out on screen.
		return field(inbox, "mItems");
	}

	private List<String> titles() {
		List<String> out = new ArrayList<String>();
		for (InboxData d : items()) out.add(d.getTitle());
		return out;
	}

	@Test
	public void inboxShowsNewestFirstPagesOnScrollAndRefreshes() {
		// The 22 school notices plus the 5 seeded school messages make the 27 rows that the second
		// page brings.
		for (int i = 1; i <= 22; i++) server.publish(message(5, "Notice " + i, 100 - i));
		// This notice belongs to the club (OrgId 7), so its absence below shows the inbox lists
		// only the school's messages.
		server.publish(message(7, "Club notice", 5));
		signIn();
		openInbox(20);
		// The badge of the school's inbox is cleared as the inbox opens.
		assertEquals("[0]", rows("select count(*) from InboxMessage where OrgId=5 and IsNotificationRead=1").toString());
		View top = row(list, 0);
		assertEquals("Notice 22", text(top, R.id.lblCTitle));
		assertEquals("[Notice 22, Notice 21, Notice 20]", titles().subList(0, 3).toString());
		assertTrue(titles().toString(), !titles().contains("Club notice"));

		// Scrolling to the end of the first page loads the next one.
		scroll(list, 100000);
		// 27 = 20 on the first page + 2 remaining notices + 5 seeded messages.
		waitUntil("the second page is loaded", () -> items().size() == 27);
		// Positions 20 to 22: the last two notices, then the seeded messages begin.
		assertEquals("[Notice 2, Notice 1, Re: Bus timing]", titles().subList(20, 23).toString());
		assertEquals("Sports day on Friday", titles().get(26));

		// A message published meanwhile comes in when the list is pulled down.
		server.publish(message(5, "Bus route change", 1));
		scroll(list, -100000);
		pullDown(inbox.getView().findViewById(R.id.swipeContainer));
		// 28 = the 27 already loaded + the one published after the first sync.
		waitUntil("the new message is listed", () -> items().size() == 28);
		assertEquals("Bus route change", titles().get(0));
		// The loaded list changes before the RecyclerView rebinds, so the top row is awaited
		// separately.
		waitUntil("it is shown on top", () -> text(row(list, 0), R.id.lblCTitle).equals("Bus route change"));
		// In this table, IsRead=1 marks a row unread. In the next test, marking a row read or
		// opening a message sets it to 0.
		assertEquals("[1]", rows("select IsRead from InboxMessage where Title='Bus route change'").toString());
	}

	/** Ids of the school's inbox rows with this flag set, in id order. */
	private String flagged(String flag) {
		// The flag is pasted into the SQL as a column name. Within this class it is only called
		// with IsRead or IsDeleted.
		return rows("select MessageId from InboxMessage where OrgId=5 and " + flag + "=1 order by MessageId").toString();
	}

	/** Taps the header's option icon, which shows its menu, and chooses an entry. */
	private void choose(String option) {
		click(inbox.getView(), R.id.imgOption);
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.optionsListView);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[All Read, All Unread]", texts(options).toString());
		int i = texts(options).indexOf(option);
		// Position and id are both passed as the list index; the menu holds exactly the two
		// entries asserted just above.
		options.performItemClick(options.getChildAt(i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Selection mode is shown by the delete icon appearing in place of the header's title.
	 */
	private boolean selecting() {
		return inbox.getView().findViewById(R.id.imgDelete).getVisibility() == View.VISIBLE
				&& inbox.getView().findViewById(R.id.ttxHeading).getVisibility() == View.GONE;
	}

	@Test
	public void inboxRowsAreSelectedByLongPressThenDeletedOrMarked() {
		signIn();
		openInbox(5);
		assertEquals("[Re: Bus timing, Payment Reminder for Bill : " + day(-5, "MMMM yyyy") + ", Library book due, Class 5 parents' meeting, Sports day on Friday]",
				titles().toString());
		// All five seeded rows start unread (IsRead=1).
		assertEquals("[101, 102, 103, 106, 107]", flagged("IsRead"));

		// A long press starts the selection; taps then add rows to it, or take a chosen row out again.
		assertTrue(row(list, 1).performLongClick());
		assertTrue(selecting());
		row(list, 2).performClick();
		row(list, 3).performClick();
		row(list, 3).performClick();
		click(inbox.getView(), R.id.imgDelete);
		assertEquals("[Re: Bus timing, Class 5 parents' meeting, Sports day on Friday]", titles().toString());
		assertEquals("[103, 106]", flagged("IsDeleted"));
		assertTrue(!selecting());
		waitUntil("the rows are gone", () -> list.getChildCount() == 3);

		// An unread row selected offers to mark it read.
		row(list, 0).performLongClick();
		// Row 0 is message 107, so it drops out of the unread set.
		click(inbox.getView(), R.id.imgRead);
		assertEquals("[101, 102, 103, 106]", flagged("IsRead"));
		assertEquals("0", items().get(0).getIsRead());

		row(list, 1).performLongClick();
		// All Read clears the flag on every school row; All Unread sets it again on all five,
		// deleted rows 103 and 106 included.
		choose("All Read");
		assertEquals("[]", flagged("IsRead"));
		row(list, 1).performLongClick();
		choose("All Unread");
		assertEquals("[101, 102, 103, 106, 107]", flagged("IsRead"));
		// Choosing from the menu also ends the selection.
		assertTrue(!selecting());

		// Deleted rows stay away when the inbox is opened again.
		inbox.dismissAllowingStateLoss();
		inbox = tapTile("Inbox", "InboxMessage");
		list = (RecyclerView) inbox.getView().findViewById(R.id.my_recycler_view);
		// The reopened inbox loads from the database again, so this shows that the deletion was
		// stored, not only taken out of the list.
		waitUntil("the inbox shows again", () -> items().size() == 3 && list.getChildCount() == 3);
	}

	/** Opens the message in this row and returns its detail screen. */
	private messagedetailsNew open(int position) {
		row(list, position).performClick();
		return shown("messagedetailsNew");
	}

	@Test
	public void messageIsReadAndItsAttachmentOpensInAViewer() throws Exception {
		signIn();
		openInbox(5);
		// Row 4 is the oldest seeded message, id 101, still unread before it is opened.
		View detail = open(4).getView();
		assertEquals("Sports day on Friday", text(detail, R.id.txtTitle));
		assertEquals(day(-3, "dd MMMM, yyyy"), text(detail, R.id.txtDate));
		assertEquals("Sports day is held on the main ground. Children come in their house colours.", text(detail, R.id.txtUserMessage));
		assertEquals("Green Valley School", text(detail, R.id.txtOrgName));
		// Opening the message marks it read (IsRead 0).
		assertEquals("[0]", rows("select IsRead from InboxMessage where MessageId=101").toString());

		// The attachment is downloaded from the organisation and handed to a viewer.
		assertEquals("sports-day.txt", text(detail, R.id.txtFileName));
		click(detail, R.id.txtFileName);
		viewer("text/plain", "gvs/sports-day.txt");
		// The message stays open through a rotation.
		home = rotate();
		assertEquals("Sports day on Friday", text(shown("messagedetailsNew").getView(), R.id.txtTitle));
	}

	/** Opens the request form from the inbox's compose icon and waits until its choices are filled. */
	private View compose(String box, int memberships) {
		tapBox(box);
		inbox = tapTile("Inbox", "InboxMessage");
		click(inbox.getView(), R.id.imgCrtMsg);
		View form = shown("OutboxSendNew").getView();
		Spinner members = (Spinner) form.findViewById(R.id.spnMemShipNo);
		// The expected count includes a placeholder entry where there is more than one membership:
		// the school's 3 are "Membership No" plus two memberships, while the club's 1 is its only
		// membership, chosen at once.
		waitUntil("the form's choices are filled", () -> members.getAdapter() != null && members.getAdapter().getCount() == memberships);
		return form;
	}

	private static Spinner spinner(View form, int id) {
		return (Spinner) form.findViewById(id);
	}

	@Test
	public void requestIsSentAndTheOrganisationsAnswerComesBack() {
		signIn();
		View form = compose("GVS", 3);
		assertEquals("[Membership No, GV-1042, GV-1043]", entries(spinner(form, R.id.spnMemShipNo)).toString());
		assertEquals("[Select Type, Fees, Transport]", entries(spinner(form, R.id.spnSericess)).toString());
		pick(spinner(form, R.id.spnMemShipNo), "GV-1043");
		pick(spinner(form, R.id.spnSericess), "Transport");
		type(form, R.id.txtSubject, "Bus stop for Ravi");
		type(form, R.id.txtDetails, "Can Ravi's bus stop move to Oak Street?");
		click(form, R.id.btnSave);
		waitUntil("the request is sent", () -> "Your request has been sent".equals(latestToast()));
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("OutboxSendNew") == null);

		int[] id = new int[1];
		server.change(s -> {
			Store.Request r = s.requests.get(s.requests.size() - 1);
			id[0] = r.id;
			// The request's fields are joined into one string so that a mismatch shows them all at
			// once.
			assertEquals("5 GV-1043 13 1 Demo Parent|Bus stop for Ravi|Can Ravi's bus stop move to Oak Street?",
					r.orgId + " " + r.subMemId + " " + r.reqCatId + " " + r.creatorUserId + " " + r.createdBy + "|" + r.subject + "|" + r.message);
		});
		// The request id is bound as a string argument and the columns are concatenated in SQL, so
		// each row reads as one value.
		assertEquals("[" + id[0] + "|GV-1043|Transport|Bus stop for Ravi]", rows(
				"select RequestId||'|'||SubMemId||'|'||CategoryText||'|'||Subject from OutBoxMessageNew where OrgId=5 and RequestId=?", "" + id[0]).toString());

		// The organisation answers; the answer arrives with the next sync and heads the inbox.
		server.answerRequest(id[0], "The stop moves to Oak Street from Monday.");
		syncContent();

		inbox.dismissAllowingStateLoss();
		inbox = tapTile("Inbox", "InboxMessage");
		list = (RecyclerView) inbox.getView().findViewById(R.id.my_recycler_view);
		// 6 = the 5 seeded school messages + the answer.
		waitUntil("the answer is listed", () -> items().size() == 6);
		assertEquals("Re: Bus stop for Ravi", titles().get(0));
		// The answer keeps the membership the request was sent under.
		assertEquals("GV-1043", items().get(0).getSubMemId());
	}

	@Test
	public void sentRequestsAreListedAndShowTheirDetails() {
		// The school has set no line colour of its own; the default one is used.
		server.change(s -> s.colors.removeIf(c -> c.orgId == 5 && c.typeId == 5));
		signIn();
		tapBox("GVS");
		DialogFragment sent = tapTile("Requests", "OutBoxGridNew");
		RecyclerView requests = (RecyclerView) sent.getView().findViewById(R.id.my_recycler_view);
		waitUntil("the sent requests are listed", () -> requests.getChildCount() == 1);
		assertEquals("[Bus timing, Sent: " + day(-2, "dd MMM yyyy") + " 08:30 AM, GV-1042]", texts(requests.getChildAt(0)).toString());
		requests.getChildAt(0).performClick();
		View detail = shown(sent, "OutboxdetNew").getView();
		assertEquals("[Bus timing, " + day(-2, "dd MMM yyyy") + " 08:30 AM, Transport, GV-1042, When does the school bus leave from our stop now?, Sent By : Demo Parent]",
				texts(detail).toString());
		// Seeded request 88 is marked read (0) once its details are shown.
		assertEquals("[0]", rows("select IsRead from OutBoxMessageNew where RequestId=88").toString());
	}

	@Test
	public void requestFormChoosesASoleMembershipAsksForEachFieldAndNeedsTheInternet() {
		signIn();
		// The club knows the user by one membership, which the form takes without asking.
		View form = compose("CSC", 1);
		assertEquals("[CSC-77]", entries(spinner(form, R.id.spnMemShipNo)).toString());
		assertEquals("[Select Type, Coaching]", entries(spinner(form, R.id.spnSericess)).toString());
		pick(spinner(form, R.id.spnSericess), "Coaching");
		type(form, R.id.txtSubject, "Swimming lessons");
		type(form, R.id.txtDetails, "Are there lessons for beginners?");
		click(form, R.id.btnSave);
		waitUntil("the request is sent", () -> "Your request has been sent".equals(latestToast()));
		// Index 1: the store held one request before this one; the later count of 2 confirms it.
		server.change(s -> assertEquals("7 CSC-77 14", s.requests.get(1).orgId + " " + s.requests.get(1).subMemId + " " + s.requests.get(1).reqCatId));
		// Back out of the club's inbox before composing for the school.
		click(inbox.getView(), R.id.imgBack);

		form = compose("GVS", 3);
		// Each missing field is reported in turn: membership, category, subject, message, and the
		// connection only after all of them pass.
		assertEquals("Please select a Membership No from the available choices", messageOf(form, R.id.btnSave));
		pick(spinner(form, R.id.spnMemShipNo), "GV-1042");
		assertEquals("Please select a category from the available choices", messageOf(form, R.id.btnSave));
		pick(spinner(form, R.id.spnSericess), "Fees");
		assertEquals("Please enter a Subject", messageOf(form, R.id.btnSave));
		type(form, R.id.txtSubject, "Fee receipt");
		assertEquals("Please enter a Message", messageOf(form, R.id.btnSave));
		type(form, R.id.txtDetails, "Please send the receipt again.");
		// With no active network, the app treats itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Allbox cannot connect to the internet at this time", messageOf(form, R.id.btnSave));
		// The refused send added nothing to the store, and the form stays open.
		server.change(s -> assertEquals(2, s.requests.size()));
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("OutboxSendNew") != null);
	}
}
