package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The boxes on Home: see, install, uninstall, reorder, share and choose tags. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxesTest extends HomeTest {

	/** Waits until Home shows these tiles (the app re-reads them when a sync has brought something new). */
	private void homeShows(String expected) {
		await("Home shows " + expected, 40, () -> homeGrid() != null && tiles(homeGrid()).toString().equals(expected));
	}

	/** The demo user with these boxes installed, on Home once the login's sync has come in. */
	private void homeAfterSync(String expected, int... installed) {
		installedOnServer(installed);
		openHome(false);
		homeShows(expected);
	}

	private static void pick(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(label)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no choice " + label);
	}

	private static List<String> choices(Spinner spinner) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) out.addAll(texts(spinner.getAdapter().getView(i, null, spinner)));
		return out;
	}

	// ---------------------------------------------------------------- see

	@Test
	public void homeShowsTheInstalledBoxesAndRefreshesAfterASync() {
		installedOnServer(5, 7);
		openHome(false);
		// Installed boxes only (Metro Power is merely offered), A-Z the first time, with each box's
		// unread count once the login's sync is in: the school's 5 messages, 3 bills, 2 events, a
		// survey for each of the two children, 5 attendance records and 3 files; the club's 8.
		homeShows("[CSC 8, GVS 21]");
		waitUntil("the logos are fetched", () -> rows("select IsImageUpload from Organization where OrgId in (5, 7) order by OrgId").toString().equals("[1, 1]"));
		assertEquals("[1, 1]", rows("select IsImageUpload from Organization where OrgId in (5, 7) order by OrgId").toString());
		// The club's logo: a square in its own colour.
		ImageView logo = (ImageView) cell(homeGrid(), 0).findViewById(R.id.imgOrg);
		assertEquals(0xFF2E7D32, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(24, 24));

		// The club sends a new message; the next sync brings it and Home counts it.
		Store.Message news = new Store.Message();
		news.orgId = 7;
		news.isAll = 1;
		news.categoryId = 4;
		news.title = "Club dinner";
		server.publish(news);
		sync();
		homeShows("[CSC 9, GVS 21]");
	}

	// ---------------------------------------------------------------- install

	@Test
	public void installingOfferedBoxesPutsThemOnHome() {
		// A new user is offered the three organisations he is a member of; he wants to see them.
		openHome(true);
		View install = screen("installservices");
		GridView offered = (GridView) install.findViewById(R.id.Grids);
		assertEquals("[GVS, CSC, MPW]", tiles(offered).toString());
		longPress(offered, "GVS", null);
		tapWhileSelecting(offered, "MPW");
		assertTrue(texts(install).contains("Install 2"));
		install.findViewById(R.id.item_delete).performClick();
		waitUntil("the boxes are installed", () -> "Box  Installed".equals(latestToast()));
		assertEquals("[CSC]", tiles(offered).toString());
		assertEquals("I|H|I", installState(5) + "|" + installState(7) + "|" + installState(9));
		assertEquals("[5, 9]", rows("select distinct OrgId from OrganizationIU where IsInstall='I' order by OrgId").toString());
		install.findViewById(R.id.imgBack).performClick();

		// The next sync brings their content; Home shows them, marked new.
		sync();
		homeShows("[GVS New 21, MPW New 3]");
		assertEquals("I", rows("select distinct IsInstall from OrganizationIU where OrgId=9").get(0));

		// The last one, from the drawer: with nothing left to install the screen gives way to Home.
		fromDrawer("Install Box");
		offered = (GridView) screen("installservices").findViewById(R.id.Grids);
		longPress(offered, "CSC", null);
		screen("installservices").findViewById(R.id.item_delete).performClick();
		waitUntil("Home is back", () -> home.getSupportFragmentManager().findFragmentByTag("installservices") == null
				&& homeGrid() != null && homeGrid().getCount() == 3);
		assertEquals("I", installState(7));
		assertTrue(tiles(homeGrid()).contains("CSC New"));
	}

	// ---------------------------------------------------------------- uninstall

	@Test
	public void uninstallingBoxesTakesThemOffHome() {
		homeAfterSync("[CSC 8, GVS 21, MPW 3]", 5, 7, 9);
		longPress(homeGrid(), "GVS", null);
		tapWhileSelecting(homeGrid(), "MPW");
		View bar = home.getWindow().getDecorView();
		assertTrue(texts(bar).contains("Uninstall 2"));
		bar.findViewById(R.id.item_delete).performClick();
		waitUntil("the boxes are uninstalled", () -> "Uninstalled".equals(latestToast()));
		homeShows("[CSC 8]");
		assertEquals("U|I|U", installState(5) + "|" + installState(7) + "|" + installState(9));
		assertEquals("[5, 9]", rows("select distinct OrgId from OrganizationIU where IsInstall='U' order by OrgId").toString());

		// The next sync keeps them uninstalled; they are offered for install again.
		sync();
		fromDrawer("Install Box");
		assertEquals("[GVS, MPW]", tiles((GridView) screen("installservices").findViewById(R.id.Grids)).toString());

		// A box without its popup row is left out; the ones before it stay offered.
		screen("installservices").findViewById(R.id.imgBack).performClick();
		idle();
		rows("delete from OrgpopUp where OrgId=9");
		fromDrawer("Install Box");
		assertEquals("[GVS]", tiles((GridView) screen("installservices").findViewById(R.id.Grids)).toString());
	}

	// ---------------------------------------------------------------- reorder

	@Test
	public void reorderingBoxesKeepsTheOrderOnlyWhenSaved() {
		homeAfterSync("[CSC 8, GVS 21, MPW 3]", 5, 7, 9);
		tapActionBar(R.id.ic_sort);
		View sort = screen("dashboardsort");
		GridView boxes = (GridView) sort.findViewById(R.id.Grids);
		assertEquals("[CSC, GVS, MPW]", tiles(boxes).toString());
		// Drag Metro Power onto the club: the two change places; the back control saves.
		longPress(boxes, "MPW", "CSC");
		assertEquals("[MPW, GVS, CSC]", tiles(boxes).toString());
		sort.findViewById(R.id.backcal).performClick();
		homeShows("[MPW 3, GVS 21, CSC 8]");
		assertEquals("[9, 5, 7]", rows("select OrgId from Organization order by SortOrdId").toString());

		// A-Z, then the close control: nothing is kept.
		tapActionBar(R.id.ic_sort);
		sort = screen("dashboardsort");
		assertEquals("[MPW, GVS, CSC]", tiles((GridView) sort.findViewById(R.id.Grids)).toString());
		sort.findViewById(R.id.sortAZ).performClick();
		idle();
		assertEquals("[CSC, GVS, MPW]", tiles((GridView) sort.findViewById(R.id.Grids)).toString());
		sort.findViewById(R.id.close).performClick();
		idle();
		assertEquals("[9, 5, 7]", rows("select OrgId from Organization order by SortOrdId").toString());
		tapActionBar(R.id.ic_sort);
		assertEquals("[MPW, GVS, CSC]", tiles((GridView) screen("dashboardsort").findViewById(R.id.Grids)).toString());

		// A-Z and back: saved.
		screen("dashboardsort").findViewById(R.id.sortAZ).performClick();
		screen("dashboardsort").findViewById(R.id.backcal).performClick();
		homeShows("[CSC 8, GVS 21, MPW 3]");
		assertEquals("1", rows("select Type from DashboardSort").get(0));

		// Two drags in a row: each box keeps the place it was dropped on.
		tapActionBar(R.id.ic_sort);
		GridView grid = (GridView) screen("dashboardsort").findViewById(R.id.Grids);
		longPress(grid, "MPW", "CSC");
		longPress(grid, "CSC", "GVS");
		assertEquals("[MPW, CSC, GVS]", tiles(grid).toString());
		screen("dashboardsort").findViewById(R.id.backcal).performClick();
		homeShows("[MPW 3, CSC 8, GVS 21]");
	}

	// ---------------------------------------------------------------- share

	/** The shares listed on the share screen: "e-mail membership organisation" a row. */
	private static List<String> shares(View screen) {
		List<String> out = new ArrayList<String>();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.linbillsub);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).findViewById(R.id.relrow).getVisibility() == View.VISIBLE) {
				out.add(String.join(" ", texts(rows.getChildAt(i))));
			}
		}
		return out;
	}

	private boolean shared(int org, String subMemId, String email) {
		boolean[] found = new boolean[1];
		server.change(s -> {
			for (Store.Share x : s.shares) {
				found[0] |= x.active && x.orgId == org && x.subMemId.equals(subMemId) && x.targetEmail.equals(email);
			}
		});
		return found[0];
	}

	@Test
	public void sharingABoxWithAnAddressAndRevokingAShare() {
		homeAfterSync("[CSC 8, GVS 21, MPW 3]", 5, 7, 9);
		fromDrawer("Share Box");
		View form = screen("appshare");
		assertEquals("[bob@allbox.test Metro Power MP-5501]", shares(form).toString());
		Spinner providers = (Spinner) form.findViewById(R.id.spnSerice);
		assertEquals("[Service Provider, Green Valley School, City Sports Club, Metro Power]", choices(providers).toString());
		pick(providers, "City Sports Club");
		idle();
		// The club has one membership, chosen at once.
		assertEquals("[CSC-77]", choices((Spinner) form.findViewById(R.id.spnMemShipNos)).toString());
		type(form, R.id.txtEmailId, "nina@allbox.test");
		form.findViewById(R.id.btnSave).performClick();
		waitUntil("the share is saved", () -> "The membership has been shared".equals(latestToast()));
		assertTrue(shared(7, "CSC-77", "nina@allbox.test"));
		assertEquals("[bob@allbox.test Metro Power MP-5501, nina@allbox.test City Sports Club CSC-77]", shares(form).toString());
		assertEquals("", ((TextView) form.findViewById(R.id.txtEmailId)).getText().toString());

		// The X of Bob's share revokes it.
		((LinearLayout) form.findViewById(R.id.linbillsub)).getChildAt(0).findViewById(R.id.imgClose).performClick();
		waitUntil("the share is revoked", () -> "Sharing has been removed".equals(latestToast()));
		assertEquals("[nina@allbox.test City Sports Club CSC-77]", shares(form).toString());
		assertTrue(!shared(9, "MP-5501", "bob@allbox.test"));
		assertEquals("[nina@allbox.test]", rows("select EmailId from Sharedemail").toString());
	}

	// ---------------------------------------------------------------- choose tags

	/** The tags listed for the chosen provider, a tick before each ticked one. */
	private static List<String> tags(View screen) {
		List<String> out = new ArrayList<String>();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.linbillsub);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			out.add((((CheckBox) row.findViewById(R.id.checker)).isChecked() ? "+" : "") + ((TextView) row.findViewById(R.id.tag)).getText());
		}
		return out;
	}

	private static void tick(View screen, int row) {
		((LinearLayout) screen.findViewById(R.id.linbillsub)).getChildAt(row).findViewById(R.id.checker).performClick();
	}

	private String subscribed(int org) {
		List<Integer> ids = new ArrayList<Integer>();
		server.change(s -> ids.addAll(s.subscription(1, org).keywordIds));
		return ids.toString();
	}

	@Test
	public void choosingTagsForAProvider() {
		homeAfterSync("[CSC 8, GVS 21]", 5, 7);
		fromDrawer("Tags");
		View form = screen("UserTags");
		// The Update link fetches the providers' tags.
		form.findViewById(R.id.txtUpdatedata).performClick();
		waitUntil("the tags are fetched", () -> rows("select Keyword from UserTags").size() == 4);
		assertTrue(((TextView) form.findViewById(R.id.txtUpdateDate)).getText().toString().startsWith("Update date : "));
		Spinner providers = (Spinner) form.findViewById(R.id.spnOrg);
		pick(providers, "Green Valley School");
		waitUntil("the school's tags are listed", () -> tags(form).size() == 3);
		assertEquals("[+Sports, Exams, Holidays]", tags(form).toString());
		// The club's one tag, ticked and saved (nothing of the school's goes with it).
		pick(providers, "City Sports Club");
		waitUntil("the club's tags are listed", () -> tags(form).size() == 1);
		assertEquals("[Tournaments]", tags(form).toString());
		tick(form, 0);
		form.findViewById(R.id.saver).performClick();
		waitUntil("the tags are saved", () -> "Your changes have been saved".equals(latestToast()));
		assertEquals("[9]", subscribed(7));
		assertEquals("[9]", rows("select distinct AlreadyAssign from UserTags where OrgId=7").toString());
		// Back to the school: Exams too.
		pick(providers, "Green Valley School");
		waitUntil("the school's tags are listed", () -> tags(form).size() == 3);
		tick(form, 1);
		ShadowToast.reset();
		form.findViewById(R.id.saver).performClick();
		waitUntil("the tags are saved", () -> "Your changes have been saved".equals(latestToast()));
		assertEquals("[4, 5]", subscribed(5));
		assertEquals("[4,5]", rows("select distinct AlreadyAssign from UserTags where OrgId=5").toString());

		// "Select all" ticks every tag.
		form.findViewById(R.id.checker).performClick();
		assertEquals("[+Sports, +Exams, +Holidays]", tags(form).toString());
	}

	@Test
	public void aSavedTagTicksOnlyItselfNotTagsWhoseIdsItContains() {
		server.change(s -> {
			Store.Keyword music = new Store.Keyword();
			music.id = 45;
			music.orgId = 5;
			music.keyword = "Music";
			s.keywords.add(music);
			s.subscription(1, 5).keywordIds = new ArrayList<Integer>(List.of(45));
		});
		homeAfterSync("[CSC 8, GVS 21]", 5, 7);
		fromDrawer("Tags");
		View form = screen("UserTags");
		form.findViewById(R.id.txtUpdatedata).performClick();
		waitUntil("the tags are fetched", () -> rows("select Keyword from UserTags").size() == 5);
		pick((Spinner) form.findViewById(R.id.spnOrg), "Green Valley School");
		waitUntil("the school's tags are listed", () -> tags(form).size() == 4);
		assertEquals("[Sports, Exams, Holidays, +Music]", tags(form).toString());
	}

	// ---------------------------------------------------------------- input checks and branches

	@Test
	public void noToTheNewProvidersIsNotAskedAgain() {
		// "No" to the new providers: they are not offered again on Home.
		openHome(false);
		assertEquals("[1, 1, 1]", rows("select IsRead from OrgpopUp order by OrgId").toString());
		Fragment first = content();
		fromDrawer("Home");
		await("Home is built again", 20, () -> content() != first && homeGrid() != null);
		assertTrue(ShadowAlertDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView())
				.toString().contains("New Service Providers")));
	}

	@Test
	public void theShareFormChecksItsInput() {
		homeAfterSync("[CSC 8, GVS 21, MPW 3]", 5, 7, 9);
		fromDrawer("Share Box");
		View form = screen("appshare");
		View save = form.findViewById(R.id.btnSave);
		save.performClick();
		assertEquals("Please select a Service Provider", latestToast());
		// The school has two memberships: one must be chosen.
		pick((Spinner) form.findViewById(R.id.spnSerice), "Green Valley School");
		idle();
		Spinner members = (Spinner) form.findViewById(R.id.spnMemShipNos);
		assertEquals("[Membership No, GV-1042, GV-1043]", choices(members).toString());
		save.performClick();
		assertEquals("Please select a Membership No from the available choices", latestToast());
		pick(members, "GV-1042");
		idle();
		save.performClick();
		assertEquals("Please enter an e-mail address to share with", latestToast());
		type(form, R.id.txtEmailId, "bob@allbox");
		save.performClick();
		assertEquals("Please enter a valid e-mail address", latestToast());
		// The stand-in refuses the user's own address (code 3: its text is shown, nothing is stored).
		type(form, R.id.txtEmailId, "demo.work@allbox.test");
		save.performClick();
		waitUntil("the stand-in answers", () -> "Please enter another person's e-mail address".equals(latestToast()));
		assertEquals("[bob@allbox.test]", rows("select EmailId from Sharedemail").toString());
		// An address the membership is already shared with is refused on the phone.
		pick((Spinner) form.findViewById(R.id.spnSerice), "Metro Power");
		idle();
		type(form, R.id.txtEmailId, "bob@allbox.test");
		save.performClick();
		assertEquals("This Email-Id has already been used for this Organization", latestToast());

		offline();
		save.performClick();
		assertEquals("Allbox cannot connect to the internet at this time.", latestToast());
		((LinearLayout) form.findViewById(R.id.linbillsub)).getChildAt(0).findViewById(R.id.imgClose).performClick();
		assertEquals("Connection Unavailbale", latestToast());
		assertTrue(shared(9, "MP-5501", "bob@allbox.test"));
	}

	@Test
	public void installingAndUninstallingNeedTheConnectionAndSomethingToInstall() {
		homeAfterSync("[CSC 8, GVS 21, MPW 3]", 5, 7, 9);
		fromDrawer("Install Box");
		View install = screen("installservices");
		assertEquals(View.GONE, install.findViewById(R.id.Grids).getVisibility());
		assertEquals("No boxes are\navailable to install", ((TextView) install.findViewById(R.id.texError)).getText().toString());
		install.findViewById(R.id.imgBack).performClick();
		idle();

		offline();
		longPress(homeGrid(), "GVS", null);
		home.getWindow().getDecorView().findViewById(R.id.item_delete).performClick();
		assertEquals(" Allbox cannot connect to the internet at this time", latestToast());
		assertEquals("I", installState(5));
		assertEquals(3, homeGrid().getCount());
	}

	@Test
	public void tagsNeedAProviderAndSomeTags() {
		// Only Metro Power is installed, and it has no tags.
		homeAfterSync("[MPW 3]", 9);
		fromDrawer("Tags");
		View form = screen("UserTags");
		form.findViewById(R.id.saver).performClick();
		assertEquals("Please select service provider", latestToast());
		form.findViewById(R.id.txtUpdatedata).performClick();
		waitUntil("the stand-in answers", () -> "There are no tags available for the selected Service Provider".equals(latestToast()));
		pick((Spinner) form.findViewById(R.id.spnOrg), "Metro Power");
		idle();
		assertEquals(View.VISIBLE, form.findViewById(R.id.lmtError).getVisibility());
		offline();
		form.findViewById(R.id.txtUpdatedata).performClick();
		assertEquals("Allbox cannot connect to the internet at this time", latestToast());
	}
}
