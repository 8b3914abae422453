/*
 * Robolectric tests that drive each account screen's input checks and assert the message the user
 * sees for each refusal. Each test opens a screen directly, or logs in and opens one from Home's
 * drawer, then fills fields one at a time and presses a button, using helpers inherited from
 * AccountTest. The order of steps matters: a field is filled only after its own message was seen,
 * so each check reaches the next rule. Going offline comes last, or is undone with online(),
 * because afterwards any press that needs the network is refused. The backend store and the local
 * databases are checked afterwards to show that a refused action changed nothing.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calvodor.croplibs.CropImageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the account screens, each with the message the user sees. */
public class AccountChecksTest extends AccountTest {
	/**
	 * Screens differ in which of these two offline messages they show, so each check names the one
	 * its button is expected to show.
	 */
	private static final String OFFLINE = "We cannot connect to the internet at this time. Please try again";
	private static final String OFFLINE_APP = "Allbox cannot connect to the internet at this time";
	/**
	 * Toast the welcome gate shows when it logs out a device whose stored phone id is not its own.
	 */
	private static final String LOGGED_OUT = "You have been logged out of this device as we have detected a log-in with the same ID on another device";

	@Test
	public void signUpChecks() {
		// The sign-up form has two steps: Next leads from the names to the address and password
		// part, which the Save checks below need.
		View form = launch(signup.class, new Intent()).getWindow().getDecorView();
		check(form, R.id.btnNext, "Please enter your First Name");
		type(form, R.id.txtFirstName, "Tara");
		check(form, R.id.btnNext, "Please enter Your Last Name");
		type(form, R.id.txtLastname, "Tester");
		click(form, R.id.btnNext);
		check(form, R.id.btnSave, "Please enter your e-mail address");
		type(form, R.id.txtEmailAdd, "tara@allbox");
		check(form, R.id.btnSave, "Please enter a valid e-mail address");
		// A hyphenated domain passes the format check, so the next missing field, the password, is
		// reported.
		type(form, R.id.txtEmailAdd, "tara@allbox-mail.test");
		check(form, R.id.btnSave, "Please enter a Password");
		type(form, R.id.txtEmailAdd, "tara@allbox.test");
		check(form, R.id.btnSave, "Please enter a Password");
		type(form, R.id.txtMPassword, "tara1");
		check(form, R.id.btnSave, "Your Password must comprise at least 6 characters");
		type(form, R.id.txtMPassword, "tara123");
		check(form, R.id.btnSave, "Please enter Repeat Password");
		// A repeat that differs from the password by one character is enough to be refused.
		type(form, R.id.txtRPassword, "tara124");
		check(form, R.id.btnSave, "Password and Repeat password should be same");
		// Offline, Save and Next on the same form give different messages.
		offline();
		check(form, R.id.btnSave, OFFLINE);
		check(form, R.id.btnNext, OFFLINE_APP);
		// None of the refusals registered the address on the server.
		assertNull(server.user("tara@allbox.test"));
	}

	@Test
	public void signUpWithARegisteredAddressGoesBackToLogin() {
		View form = launch(signup.class, new Intent()).getWindow().getDecorView();
		type(form, R.id.txtFirstName, "Bob");
		type(form, R.id.txtLastname, "Again");
		click(form, R.id.btnNext);
		type(form, R.id.txtEmailAdd, "bob@allbox.test");
		type(form, R.id.txtMPassword, "bob12345");
		type(form, R.id.txtRPassword, "bob12345");
		click(form, R.id.btnSave);
		toast("This e-mail address is already registered. Please sign in");
		follow(userlogin.class);
		// The server's record keeps the last name "Member", not the "Again" typed here, so the
		// refused sign-up did not overwrite it.
		assertEquals("Member", server.user("bob@allbox.test").lastName);
		// An address awaiting verification: "No" goes back to login without a mail.
		form = launch(signup.class, new Intent()).getWindow().getDecorView();
		type(form, R.id.txtFirstName, "Nina");
		type(form, R.id.txtLastname, "New");
		click(form, R.id.btnNext);
		type(form, R.id.txtEmailAdd, "nina@allbox.test");
		type(form, R.id.txtMPassword, "nina1234");
		type(form, R.id.txtRPassword, "nina1234");
		click(form, R.id.btnSave);
		// The server's question arrives asynchronously, so the test waits for the dialog before
		// answering it.
		waitUntil("the server's question is shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		answer("This e-mail address is registered but not yet verified. Send the verification e-mail again?", "No");
		follow(userlogin.class);
		assertTrue(server.mails().isEmpty());
	}

	/** welcomescr's device-binding gate on a new day's start: another phone's id, or none, logs out and wipes. */
	@Test
	public void deviceBindingGateOnANewDay() {
		for (String stored : new String[] { "990000000000001", null }) {
			// A fresh process and cleared toasts keep the first pass's state and toast out of the
			// second.
			freshProcess();
			ShadowToast.reset();
			loggedOutAs("1", "demo@allbox.test", "Demo", "Parent");
			insert(true, "LoginsD", "IsLogin", "1");
			// Empties the stored device id so only this pass's value, or none, is present.
			loginDatabase().getSqlQueryData("DELETE FROM LatestIMEINo", null);
			if (stored != null) insert(true, "LatestIMEINo", "IMEINo", stored);
			// A Welcome mark dated yesterday makes this a new day's start, which goes through
			// welcomescr instead of straight to Home.
			insert(false, "OneTimeCall", "Type", "Welcome", "TypeDate", day(-1));
			// A menu link is planted so the wipe can be seen at the end.
			insert(false, "OrgMenuUrls", "MenuId", "8", "MenuName", "Fee structure", "OrgId", "5");
			launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			follow(welcomescr.class);
			follow(userlogin.class);
			assertEquals(stored, LOGGED_OUT, latestToast());
			assertEquals("[]", rows(loginDatabase(), "SELECT * from Logins").toString());
			// (The syncs the start began may refill what they fetch; the box's menu links are not among that.)
			assertEquals("[]", rows("SELECT * from OrgMenuUrls").toString());
		}
	}

	@Test
	public void logInChecks() {
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		check(login, R.id.btnSave, "Please enter your Username");
		type(login, R.id.txtEmailId, "demo");
		check(login, R.id.btnSave, "Invalid Username");
		// This address passes the format check, so the missing password is reported next.
		type(login, R.id.txtEmailId, "demo@allbox-mail.test");
		check(login, R.id.btnSave, "Please enter your password");
		type(login, R.id.txtEmailId, "demo@allbox.test");
		check(login, R.id.btnSave, "Please enter your password");
		type(login, R.id.txtPassword, "demo124");
		// The demo account's password is demo123, so demo124 is refused by the server.
		check(login, R.id.btnSave, "Invalid Username/Password combination");
		type(login, R.id.txtEmailId, "nina@allbox.test");
		type(login, R.id.txtPassword, "nina1234");
		check(login, R.id.btnSave, "Please verify your e-mail address before signing in");
		// An account bound to another phone is not logged in here (the device binding).
		server.change(s -> s.userByEmail("bob@allbox.test").device = "990000000000001");
		type(login, R.id.txtEmailId, "bob@allbox.test");
		type(login, R.id.txtPassword, "bob12345");
		check(login, R.id.btnSave, "This account has already been logged-into another device");
		// The refused login stored nothing locally and left the server's binding as it was.
		assertEquals("[]", rows(loginDatabase(), "SELECT * from Logins").toString());
		assertEquals("990000000000001", server.user("bob@allbox.test").device);
		offline();
		check(login, R.id.btnSave, OFFLINE);
	}

	@Test
	public void forgotPasswordChecks() {
		View form = launch(forgotpassword.class, new Intent()).getWindow().getDecorView();
		check(form, R.id.btnSave, "Please enter your e-mail address");
		type(form, R.id.txtEmailId, "someone@allbox");
		check(form, R.id.btnSave, "Please enter a valid e-mail address");
		type(form, R.id.txtEmailId, "someone@allbox.test");
		offline();
		check(form, R.id.btnSave, OFFLINE);
		online();
		// An unknown address: the server's answer is shown and the login screen comes back.
		click(form, R.id.btnSave);
		toast("This e-mail address is not registered");
		follow(userlogin.class);
		assertTrue(server.mails().isEmpty());
	}

	@Test
	public void deviceChangeChecks() {
		View form = launch(devicechange.class, new Intent()).getWindow().getDecorView();
		check(form, R.id.btnSave, "Please enter your e-mail address");
		type(form, R.id.txtEmailId, "demo@allbox");
		check(form, R.id.btnSave, "Please enter a valid e-mail address");
		type(form, R.id.txtEmailId, "demo@allbox.test");
		check(form, R.id.btnSave, "Please enter your password");
		type(form, R.id.txtPassword, "demo124");
		check(form, R.id.btnSave, "Invalid Username/Password combination");
		// A refused change leaves the device's data as it was.
		loggedOutAs("1", "demo@allbox.test", "Demo", "Parent");
		type(form, R.id.txtEmailId, "nina@allbox.test");
		type(form, R.id.txtPassword, "nina1234");
		check(form, R.id.btnSave, "Please verify your e-mail address before signing in");
		assertEquals("[1|demo@allbox.test|Demo|Parent]", rows(loginDatabase(), "SELECT * from Logins").toString());
		assertEquals(null, server.user("nina@allbox.test").device);
		offline();
		// Unlike the forgot-password screen, this screen shows the app-level offline message.
		check(form, R.id.btnSave, OFFLINE_APP);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileChecks() throws Exception {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		// Drawer row 0 is the header, which opens the profile screen.
		drawer(home, 0);
		View form = screen(home, "profile");
		// The profile fields start filled with the account's names, so they are cleared to reach
		// the empty-name checks.
		type(form, R.id.txtFirstName, "");
		check(form, R.id.btnSave, "Please enter your First Name");
		type(form, R.id.txtFirstName, "Dana");
		type(form, R.id.txtLastname, "");
		check(form, R.id.btnSave, "Please enter your Last Name");
		type(form, R.id.txtLastname, "Parker");
		offline();
		check(form, R.id.btnSave, OFFLINE_APP);
		// The offline save changed neither the local names nor the server's.
		assertEquals("[Demo|Parent]", rows(loginDatabase(), "SELECT Firstname, Lastname from Logins").toString());
		assertEquals("Demo Parent", server.user("demo@allbox.test").name());
		// A picked file that is no picture: the crop screen's error is shown.
		online();
		// A text file stands in for the gallery's pick, so the crop screen has something it cannot
		// decode.
		File picked = new File(app.getCacheDir(), "notes.txt");
		Files.write(picked.toPath(), "not a picture".getBytes());
		click(form, R.id.relImgs);
		// The pick result is fed back to Home, which then starts the crop screen. That screen is
		// launched and its result is handed back to Home in turn.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		Activity cropper = launch(CropImageActivity.class, crop.intent);
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// Runs the queued main-thread work so the crop result is handled and its toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Not an image: " + Uri.fromFile(picked), latestToast());
	}

	@Test
	public void changePasswordChecks() {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		drawer(home, 7);
		View form = screen(home, "changepassword");
		// The screen fetches the current password first. Waiting for the loader to go makes the
		// wrong-password check below compare against the fetched value.
		loaderGone();
		check(form, R.id.btnSave, "Please enter your current password");
		type(form, R.id.txtOldPassword, "demo124");
		check(form, R.id.btnSave, "Incorrect current password");
		type(form, R.id.txtOldPassword, "demo123");
		check(form, R.id.btnSave, "Please enter a new password");
		type(form, R.id.txtNewPassord, "short");
		check(form, R.id.btnSave, "Your password must be at least 6 characters");
		type(form, R.id.txtNewPassord, "secret77");
		check(form, R.id.btnSave, "Please confirm your Password by entering it again");
		type(form, R.id.txtRNewPassord, "secret78");
		check(form, R.id.btnSave, "Please check your new password and confirmation password");
		type(form, R.id.txtRNewPassord, "secret77");
		offline();
		check(form, R.id.btnSave, OFFLINE_APP);
		// The offline save left the server's password at demo123.
		assertEquals("demo123", server.user("demo@allbox.test").password);
		// Opened offline, the screen cannot fetch the current password.
		home.getSupportFragmentManager().findFragmentByTag("changepassword").getView().findViewById(R.id.imgBack).performClick();
		ShadowToast.reset();
		drawer(home, 7);
		toast(OFFLINE);
	}

	@Test
	public void linkEmailChecks() {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		// The link screen lists what the sync stored, so the test waits for both linked addresses
		// first.
		waitUntil("the sync brings the linked addresses", () -> rows("SELECT * from LinkEmail").size() == 2);
		drawer(home, 6);
		View form = screen(home, "linklink");
		check(form, R.id.btnSaves, "Please enter an e-mail address to link");
		type(form, R.id.txtEmailId, "demo.home@allbox");
		check(form, R.id.btnSaves, " Please enter a valid e-mail address to link");
		type(form, R.id.txtEmailId, "demo.work@allbox.test");
		// demo.work is one of the two addresses the sync brought.
		check(form, R.id.btnSaves, "This e-mail address is already linked to your account");
		// The server refuses an address another account holds.
		type(form, R.id.txtEmailId, "bob@allbox.test");
		click(form, R.id.btnSaves);
		toast("This e-mail address is already in use");
		// The server's refusal added no row locally.
		assertEquals(2, rows("SELECT * from LinkEmail").size());
		// An address that is not verified yet cannot become the primary one.
		server.change(s -> s.userByEmail("demo@allbox.test").email("demo.work@allbox.test").verified = false);
		ViewGroup list = (ViewGroup) form.findViewById(R.id.linbillsub);
		// Child 1 is the second listed address, demo.work.
		list.getChildAt(1).findViewById(R.id.swap).performClick();
		toast("Please verify your email first then make it primary");
		assertEquals("[demo@allbox.test]", rows(loginDatabase(), "SELECT EmailID from Logins").toString());
		offline();
		type(form, R.id.txtEmailId, "demo.home@allbox.test");
		check(form, R.id.btnSaves, OFFLINE_APP);
		ShadowToast.reset();
		// Unlinking offline is refused with the app-level message.
		list.getChildAt(1).findViewById(R.id.imgClose).performClick();
		toast(OFFLINE_APP);
		// The server still holds both addresses.
		assertEquals(2, server.user("demo@allbox.test").emails.size());
	}
}
