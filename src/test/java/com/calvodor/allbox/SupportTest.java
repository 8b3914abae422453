/*
 * Tests the Contact Us and Suggest a Provider forms reached from the drawer, and what Home shows
 * once, daily or when a newer version exists. The form tests fill fields through contact() and
 * suggest(), press btnSave, and check the latest toast and the server store's contacts and
 * suggestions. The Home tests read Gotittbl and OneTimeCall through rows(), find fragments by tag,
 * and inspect started activities and services through the application shadow. home() with no
 * arguments logs in without installing boxes for the form tests.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/** Drawer → Contact Us and Suggest a Provider, and what Home shows once, daily or on a new version. */
public class SupportTest extends SignedInJobs {

	/** Fills the contact form: the type's position in the spinner (0 = "Select a Type"), subject and message. */
	private static void contact(View form, int type, String subject, String message) {
		((Spinner) form.findViewById(R.id.all_supports)).setSelection(type);
		// Idling lets the spinner's selection listener run before the text fields are typed into.
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.txtSubject, subject);
		type(form, R.id.message, message);
	}

	private static void suggest(View form, String provider, String person, String number, String address) {
		type(form, R.id.txtProviderName, provider);
		type(form, R.id.txtContactPerson, person);
		type(form, R.id.txtContactNo, number);
		type(form, R.id.txtContactAddress, address);
	}

	/** A query sent through Contact Us reaches the stand-in and the form is cleared. */
	@Test
	public void contactUsSendsTheMessage() {
		View form = drawer(home(), "Contact Us", "contact").getView();
		// Spinner position 2 is sent as ContactType Query, as the stored fields show.
		contact(form, 2, "Bill dates", "When is the school's bill out? It's late.");
		click(form, R.id.btnSave);
		// Sending happens in the background, so the test polls for the success toast.
		waitUntil("the message is sent", () -> "Your message has been sent".equals(latestToast()));
		assertEquals("", ((TextView) form.findViewById(R.id.txtSubject)).getText().toString());
		assertEquals("", ((TextView) form.findViewById(R.id.message)).getText().toString());
		// Clearing the form also puts the spinner back on position 0, "Select a Type".
		assertEquals(0, ((Spinner) form.findViewById(R.id.all_supports)).getSelectedItemPosition());
		server.change(store -> {
			assertEquals(1, store.contacts.size());
			// userId 1 is the logged-in user, the same id home() uses for store.state(1, org).
			assertEquals(1, store.contacts.get(0).userId);
			assertEquals("{ContactType=Query, Subjects=Bill dates, Detail=When is the school's bill out? It's late.}",
					store.contacts.get(0).fields.toString());
		});
	}

	/** A provider suggested with a contact address only reaches the stand-in and the form is cleared. */
	@Test
	public void suggestAProviderSendsTheSuggestion() {
		View form = drawer(home(), "Suggest a Provider", "suggestpro").getView();
		// The contact number is left empty and an address is given; either one satisfies the form.
		suggest(form, "Hillside Tennis Club", "Mira Shah", "", "12 Hill Road");
		click(form, R.id.btnSave);
		waitUntil("the suggestion is sent", () -> "Your message has been sent".equals(latestToast()));
		assertEquals("", ((TextView) form.findViewById(R.id.txtProviderName)).getText().toString());
		assertEquals("", ((TextView) form.findViewById(R.id.txtContactAddress)).getText().toString());
		// The empty number is still sent, as ContNo with an empty value.
		server.change(store -> assertEquals("{SerPro=Hillside Tennis Club, ContPer=Mira Shah, ContNo=, ContAdd=12 Hill Road}",
				store.suggestions.get(0).fields.toString()));
	}

	/** Both forms check their fields in order, and need the network; nothing is sent otherwise. */
	@Test
	public void contactAndSuggestFormsTellWhatIsMissing() {
		pokketslidemenu home = home();
		View contact = drawer(home, "Contact Us", "contact").getView();
		// Each case leaves exactly one thing missing, with type 0 standing for no type chosen, and
		// names the toast it must produce.
		Object[][] contactCases = { { 0, "Subject", "Message", "Please Select a type to Contact Us" },
				{ 1, "Subject", "", "Please enter a Message" }, { 3, "", "Message", "Please enter a Subject" } };
		for (Object[] c : contactCases) {
			contact(contact, (Integer) c[0], (String) c[1], (String) c[2]);
			click(contact, R.id.btnSave);
			assertEquals(c[3], latestToast());
		}

		View suggest = drawer(home, "Suggest a Provider", "suggestpro").getView();
		// The third case empties both number and address, which triggers the either-or message.
		String[][] suggestCases = { { "", "Mira", "123", "", "Please enter a Service Providers name" },
				{ "Club", "", "123", "", "Please enter a Contact Persons name" },
				{ "Club", "Mira", "", "", "Please enter a Contact Persons number or Contact address" } };
		for (String[] c : suggestCases) {
			suggest(suggest, c[0], c[1], c[2], c[3]);
			click(suggest, R.id.btnSave);
			assertEquals(c[4], latestToast());
		}
		// A complete suggestion is entered so that field checks pass and only the missing network
		// remains to refuse it.
		suggest(suggest, "Club", "Mira", "123", "");
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(suggest, R.id.btnSave);
		assertEquals("Allbox cannot connect to the internet at this time", latestToast());
		contact(contact, 1, "Subject", "Message");
		click(contact, R.id.btnSave);
		assertEquals("Allbox cannot connect to the internet at this time", latestToast());
		// Nothing reached the server during the whole test, neither the refused cases nor the
		// offline attempts.
		server.change(store -> assertEquals(0, store.contacts.size() + store.suggestions.size()));
	}

	/** Home's first-time hint is shown until the user dismisses it, then never again. */
	@Test
	public void firstTimeHintIsDismissedForGood() {
		pokketslidemenu home = home(5, 7);
		// After home(5, 7), the hint is shown as the fragment tagged "showdailogmessage".
		DialogFragment hint = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("showdailogmessage");
		assertEquals("[Uninstall Boxes, Hold to select the boxes and click the uninstall, button on the action bar to uninstall boxes, Got it]",
				texts(hint.getView()).toString());
		click(hint.getView(), R.id.btnGet);
		home.getSupportFragmentManager().executePendingTransactions();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("showdailogmessage"));
		// Dismissing marks only Dashboard as got; the Install and Sort hints stay at 0.
		assertEquals("[Install|0, Dashboard|1, Sort|0]", rows("SELECT Type, IsGotIt from Gotittbl").toString());

		// A null tag means Home opens no dialog fragment, so drawer returns null.
		drawer(home, "Home", null);
		waitUntil("Home shows the boxes again", () -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			GridView grid = f instanceof dashboard && f.getView() != null ? (GridView) f.getView().findViewById(R.id.Grids) : null;
			// Two grid entries match the two boxes installed by home(5, 7).
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
		});
		assertNull(home.getSupportFragmentManager().findFragmentByTag("showdailogmessage"));
	}

	/** The first open of the main screen on a new day shows the welcome, then starts the background sync. */
	@Test
	public void mainScreenWelcomesOncePerDay() {
		home(5);
		// Backdating the stored welcome date to yesterday makes the next launch count as a new
		// day.
		rows("UPDATE OneTimeCall set TypeDate=? where Type='Welcome'", day(-1));
		// Empties the queue of services started so far, so the next one read is the service
		// started after the welcome.
		while (shadowOf(app).getNextStartedService() != null) {
			// the services the login started
		}
		pokketslidemenu next = launch(pokketslidemenu.class, new Intent());
		DialogFragment welcome = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("welcomefrag");
		assertEquals("[Your school,, your club,, your bills,]", texts(welcome.getView()).toString());
		// Showing the welcome moves its stored date to today.
		assertEquals("[" + day(0) + "]", rows("SELECT TypeDate from OneTimeCall where Type='Welcome'").toString());
		Intent[] service = new Intent[1];
		// A one-element array lets the lambda hand the started intent out to the assert below.
		waitUntil("the welcome ends and the sync starts", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(MyService.class.getName(), service[0].getComponent().getClassName());
		assertFalse(welcome.isAdded());

		// The same day it is not shown again.
		next = launch(pokketslidemenu.class, new Intent());
		// On the same day the launch shows no welcome fragment.
		assertNull(next.getSupportFragmentManager().findFragmentByTag("welcomefrag"));
	}

	/** A newer version on the stand-in makes Home offer the update; Yes opens the store's page. */
	@Test
	public void homeOffersANewerVersion() {
		// A userVersion of "2" on the server is what makes Home offer the update.
		server.change(store -> store.userVersion = "2");
		pokketslidemenu home = home(5);
		drawer(home, "Home", null);
		Dialog prompt = dialogWith(R.id.btnYes);
		assertTrue(prompt.isShowing());
		click(prompt.getWindow().getDecorView(), R.id.btnYes);
		assertFalse(prompt.isShowing());
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.calvodor.allbox", store.getDataString());
	}
}
