package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodor.croplibs.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;


/** The account jobs as a user runs them, from where each starts, against the backend stand-in. */
public class AccountJobsTest extends AccountTest {

	/** The login screen's Save logs in online, the post-login splash syncs the boxes, Home opens. */
	@Test
	public void logInOnlineSyncsTheBoxesAndOpensHome() throws Exception {
		// A photo an earlier account left behind goes.
		File photo = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/ProfileImage/profile.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		assertTrue(ShadowToast.showedToast("Login successful"));
		assertFalse(photo.exists());
		assertEquals("[1|demo@allbox.test|Demo|Parent]", rows(loginDatabase(), "SELECT UserId, EmailID, Firstname, Lastname from Logins").toString());
		assertEquals("[1]", rows(loginDatabase(), "SELECT IsLogin from LoginsD").toString());
		assertEquals("[" + DEVICE_ID + "]", rows(loginDatabase(), "SELECT IMEINo from LatestIMEINo").toString());
		assertEquals("1", app.getSharedPreferences("UserId", 0).getString("UserIds", ""));
		// welcomescreen has synced the boxes and noted today's welcome.
		assertEquals("[5|Green Valley School, 7|City Sports Club, 9|Metro Power]",
				rows("SELECT OrgId, OrganizationName from Organization group by OrgId order by OrgId").toString());
		assertEquals("[" + day(0) + "]", rows("SELECT TypeDate from OneTimeCall where Type='Welcome'").toString());
		// The account reads the screens use.
		webservicecall com = new webservicecall();
		assertEquals(Arrays.asList("1", "demo@allbox.test", "Demo Parent", "1"), Arrays.asList(com.getUserId(app),
				com.getUserEmailId(app), com.getUserUserName(app), com.getDetLogout(app)));
		// The server bound the account to this device; Home's drawer shows the user.
		assertEquals(DEVICE_ID, server.user("demo@allbox.test").device);
		drawer(home, 1);
		assertTrue(texts(drawerRow(home, 0)).contains("Demo Parent"));
	}

	/** A start on a new day goes through the welcome gate to Home; a second start that day goes straight there. */
	@Test
	public void startWhenLoggedInOpensHomeAndStartsTheSyncs() {
		logIn("demo@allbox.test", "demo123");
		// The login's sync has reported the user active today; make both marks yesterday's.
		waitUntil("the login's sync reports the user active", () -> rows("SELECT * from OneTimeCall where Type='Active'").size() == 1);
		new DataBaseAdapter(app, "").open().getSqlQueryData("update OneTimeCall set TypeDate=?", new String[] { day(-1) });
		server.change(s -> s.activeDays.clear());
		freshProcess();
		while (shadowOf(app).getNextStartedService() != null) {
			// the services the login started
		}

		launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("[" + day(0) + "]", rows("SELECT TypeDate from OneTimeCall where Type='Welcome'").toString());
		follow(welcomescr.class);
		pokketslidemenu home = follow(pokketslidemenu.class);
		assertEquals("1", home.getIntent().getStringExtra("StartApp"));
		waitUntil("Home is shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
		// The syncs ran: the user is reported active for today.
		waitUntil("the sync reports the user active", () -> rows("SELECT TypeDate from OneTimeCall where Type='Active'").contains(day(0)));
		server.change(s -> assertTrue(s.activeDays.stream().anyMatch(d -> d.startsWith("1:"))));

		// The same day: the launcher opens Home at once.
		freshProcess();
		launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		pokketslidemenu again = follow(pokketslidemenu.class);
		assertEquals("1", again.getIntent().getStringExtra("StartApp"));
		waitUntil("Home is shown", () -> again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
	}

	/** Logout in the drawer ends the session but keeps the account on the device. */
	@Test
	public void logOutFromTheDrawer() {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		drawer(home, 12);
		userlogin login = follow(userlogin.class);
		assertEquals("true", login.getIntent().getStringExtra("exitp"));
		assertEquals("[]", rows(loginDatabase(), "SELECT * from LoginsD").toString());
		assertEquals("[1|demo@allbox.test]", rows(loginDatabase(), "SELECT UserId, EmailID from Logins").toString());
		assertEquals("0", new webservicecall().getDetLogout(app));
		boolean stopped = false;
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null;) stopped |= i.getComponent().getClassName().equals(MyService.class.getName());
		assertTrue("MyService is stopped", stopped);
		// With the account kept, the login screen asks for the e-mail address only.
		assertEquals(View.GONE, login.findViewById(R.id.txtPassword).getVisibility());
	}

	/** After Logout the same e-mail address logs back in without a password and without the server. */
	@Test
	public void logBackInWithTheSameEmailAndNoPassword() {
		loggedOutAs("1", "demo@allbox.test", "Demo", "Parent");
		long lastLogin = server.user("demo@allbox.test").lastLoginOn;
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		type(login, R.id.txtEmailId, "demo@allbox.test");
		click(login, R.id.btnSave);
		toast("Login Successful");
		assertEquals("2", follow(welcomescreen.class).getIntent().getStringExtra("Detect"));
		pokketslidemenu home = follow(pokketslidemenu.class);
		waitUntil("Home is shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
		assertEquals("[1]", rows(loginDatabase(), "SELECT IsLogin from LoginsD").toString());
		assertEquals("[1]", rows("SELECT count(*) from DetectDownload").toString());
		assertEquals(lastLogin, server.user("demo@allbox.test").lastLoginOn);
	}

	/** "Create an account" takes the names, then the e-mail address and password twice, and registers this device. */
	@Test
	public void signUpInTwoSteps() {
		// Whatever an earlier account left on the device goes (ClearDB empties both databases).
		loggedOutAs("1", "demo@allbox.test", "Demo", "Parent");
		insert(false, "Dsync", "UserVersionCode", "3");
		insert(false, "Organization", "OrgId", "5", "OrganizationName", "Green Valley School");
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		click(login, R.id.btnCreateAcc);
		signup signup = follow(signup.class);
		View form = signup.getWindow().getDecorView();
		type(form, R.id.txtFirstName, "Tara");
		type(form, R.id.txtLastname, "Tester");
		click(form, R.id.btnNext);
		assertFalse(form.findViewById(R.id.TblBottoms).isShown());
		assertTrue(form.findViewById(R.id.txtEmailAdd).isShown());
		type(form, R.id.txtEmailAdd, "tara@allbox.test");
		type(form, R.id.txtMPassword, "tara123");
		type(form, R.id.txtRPassword, "tara123");
		click(form, R.id.btnSave);
		toast("Registration successful. Please check your e-mail to verify your account");
		follow(userlogin.class);
		Store.User tara = server.user("tara@allbox.test");
		assertEquals(Arrays.asList("Tara Tester", "tara123", DEVICE_ID, "false"),
				Arrays.asList(tara.name(), tara.password, tara.device, "" + tara.email("tara@allbox.test").verified));
		assertNotNull("a verification mail is sent", server.verificationLink("tara@allbox.test"));
		for (String table : new String[] { "Logins", "LoginsD", "LatestIMEINo" }) assertEquals(table, "[]", rows(loginDatabase(), "SELECT * from " + table).toString());
		for (String table : new String[] { "Dsync", "Organization" }) assertEquals(table, "[]", rows("SELECT * from " + table).toString());
	}

	/** Signing up with an address that awaits verification offers to send the verification e-mail again. */
	@Test
	public void resendTheVerificationEmail() {
		signup signup = launch(signup.class, new Intent());
		View form = signup.getWindow().getDecorView();
		type(form, R.id.txtFirstName, "Nina");
		type(form, R.id.txtLastname, "New");
		click(form, R.id.btnNext);
		type(form, R.id.txtEmailAdd, "nina@allbox.test");
		type(form, R.id.txtMPassword, "nina1234");
		type(form, R.id.txtRPassword, "nina1234");
		click(form, R.id.btnSave);
		waitUntil("the server's question is shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		answer("This e-mail address is registered but not yet verified. Send the verification e-mail again?", "Yes");
		toast("A verification e-mail has been sent to nina@allbox.test");
		follow(userlogin.class);
		assertTrue(server.verificationLink("nina@allbox.test").endsWith("RanNo=n1n4x"));
	}

	/** Another address on a device that keeps an account asks "change account?", then logs in with a password. */
	@Test
	public void switchToAnotherAccount() {
		loggedOutAs("1", "demo@allbox.test", "Demo", "Parent");
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		assertFalse(login.findViewById(R.id.txtPassword).isShown());
		type(login, R.id.txtEmailId, "bob@allbox.test");
		click(login, R.id.btnSave);
		answer("Do you want to change account?", "No");
		assertEquals("", ((TextView) login.findViewById(R.id.txtEmailId)).getText().toString());
		type(login, R.id.txtEmailId, "bob@allbox.test");
		click(login, R.id.btnSave);
		answer("Do you want to change account?", "Yes");
		assertTrue(login.findViewById(R.id.txtPassword).isShown());
		type(login, R.id.txtPassword, "bob12345");
		click(login, R.id.btnSave);
		follow(welcomescreen.class);
		pokketslidemenu home = follow(pokketslidemenu.class);
		waitUntil("Home is shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
		assertEquals("[2|bob@allbox.test|Bob|Member]", rows(loginDatabase(), "SELECT UserId, EmailID, Firstname, Lastname from Logins").toString());
		assertEquals(DEVICE_ID, server.user("bob@allbox.test").device);
	}

	/** "Forgot password?" has the server mail the password and returns to the login screen. */
	@Test
	public void forgotPassword() {
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		click(login, R.id.btnForgotPass);
		View form = follow(forgotpassword.class).getWindow().getDecorView();
		type(form, R.id.txtEmailId, "demo@allbox.test");
		click(form, R.id.btnSave);
		toast("Your password has been sent to your registered e-mail address");
		follow(userlogin.class);
		Store.Mail mail = server.mails().get(server.mails().size() - 1);
		assertEquals("demo@allbox.test", mail.to);
		assertTrue(mail.body.contains("demo123"));
	}

	/** "Change device" moves an account bound to another phone to this one and logs in. */
	@Test
	public void moveTheAccountToThisDevice() {
		server.change(s -> s.userByEmail("demo@allbox.test").device = "990000000000001");
		insert(false, "BillingAddress", "Address", "left by another account");
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		click(login, R.id.btnDeviceChange);
		View form = follow(devicechange.class).getWindow().getDecorView();
		type(form, R.id.txtEmailId, "demo@allbox.test");
		type(form, R.id.txtPassword, "demo123");
		click(form, R.id.btnSave);
		toast("Your device has been changed");
		assertEquals("1", follow(welcomescreen.class).getIntent().getStringExtra("Detect"));
		pokketslidemenu home = follow(pokketslidemenu.class);
		waitUntil("Home is shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
		assertEquals(DEVICE_ID, server.user("demo@allbox.test").device);
		assertEquals("[" + DEVICE_ID + "]", rows(loginDatabase(), "SELECT IMEINo from LatestIMEINo").toString());
		assertEquals("[1|demo@allbox.test]", rows(loginDatabase(), "SELECT UserId, EmailID from Logins").toString());
		assertEquals("[]", rows("SELECT * from BillingAddress").toString());
	}

	/** When the account moves to another device, the next sync notes it and the next start logs this one out. */
	@Test
	public void loggedOutOnTheNextStartWhenTheAccountMovedAway() {
		logIn("demo@allbox.test", "demo123");
		server.change(s -> {
			Store.User demo = s.userByEmail("demo@allbox.test");
			demo.device = "990000000000001";
			demo.deviceBoundOn = s.stamp();
		});
		// MyService's timer runs the sync.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		waitUntil("the sync notes the other device", () -> rows(loginDatabase(), "SELECT IMEINo from LatestIMEINo").contains("990000000000001"));
		service.destroy();
		freshProcess();
		launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(gate(pokketslidemenu.class).isFinishing());
		follow(userlogin.class);
		assertEquals("You have been logged out of this device as we have detected a log-in with the same ID on another device", latestToast());
		for (String table : new String[] { "Logins", "LoginsD", "LatestIMEINo" }) assertEquals(table, "[]", rows(loginDatabase(), "SELECT * from " + table).toString());
		assertEquals("[]", rows("SELECT * from Organization").toString());
	}

	/** The drawer's header opens the profile; a new name is saved, a picked photo is cropped and shown in the header. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editTheProfileNameAndPhoto() throws Exception {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		drawer(home, 0);
		View profile = screen(home, "profile");
		assertEquals("demo@allbox.test", ((TextView) profile.findViewById(R.id.txtEmailAdd)).getText().toString());
		type(profile, R.id.txtFirstName, "Dana");
		type(profile, R.id.txtLastname, "Parker");
		click(profile, R.id.btnSave);
		toast("Your profile has been updated");
		assertEquals("[Dana|Parker]", rows(loginDatabase(), "SELECT Firstname, Lastname from Logins").toString());
		assertEquals("Dana Parker", server.user("demo@allbox.test").name());

		// The photo: the gallery hands back a picture, the crop screen frames it square and saves it.
		File picked = new File(app.getCacheDir(), "picked.png");
		Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(profile, R.id.relImgs);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		Activity cropper = launch(CropImageActivity.class, crop.intent);
		click(cropper.getWindow().getDecorView(), R.id.cropDone);
		assertTrue(cropper.isFinishing());
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/ProfileImage");
		Bitmap saved = BitmapFactory.decodeFile(new File(dir, "profile.jpg").getPath());
		assertEquals(saved.getWidth(), saved.getHeight());
		assertTrue(new File(dir, ".nomedia").exists());
		// The drawer's header shows the new name and the photo.
		View header = drawerRow(home, 0);
		assertTrue(texts(header).contains("Dana Parker"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) header.findViewById(R.id.imgProImage)).getDrawable()).getBitmap();
		int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		assertTrue(Integer.toHexString(centre), Color.blue(centre) > 200 && Color.red(centre) < 50);
	}

	/** "Change Password" checks the current password and sets the new one. */
	@Test
	public void changePassword() {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		drawer(home, 7);
		View form = screen(home, "changepassword");
		type(form, R.id.txtOldPassword, "demo123");
		type(form, R.id.txtNewPassord, "secret77");
		type(form, R.id.txtRNewPassord, "secret77");
		loaderGone();
		click(form, R.id.btnSave);
		toast("Your password has been changed");
		assertEquals("secret77", server.user("demo@allbox.test").password);
		assertEquals("", ((TextView) form.findViewById(R.id.txtOldPassword)).getText().toString());
	}

	/** "Link Email" links another address, makes a verified one primary and unlinks one. */
	@Test
	public void linkMakePrimaryAndUnlinkEmails() {
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		waitUntil("the sync brings the linked addresses", () -> rows("SELECT * from LinkEmail").size() == 2);
		drawer(home, 6);
		View form = screen(home, "linklink");
		assertEquals("[demo@allbox.test, demo.work@allbox.test]", linked(form).toString());
		type(form, R.id.txtEmailId, "demo.home@allbox.test");
		click(form, R.id.btnSaves);
		toast("A verification e-mail has been sent to demo.home@allbox.test");
		assertEquals("[demo@allbox.test, demo.work@allbox.test, demo.home@allbox.test]", linked(form).toString());
		assertNotNull(server.user("demo@allbox.test").email("demo.home@allbox.test"));
		assertNotNull(server.verificationLink("demo.home@allbox.test"));

		row(form, "demo.work@allbox.test").findViewById(R.id.swap).performClick();
		toast("Updated Successfully");
		assertEquals("[demo.work@allbox.test|P, demo@allbox.test|A, demo.home@allbox.test|A]",
				rows("SELECT EmailID, Type from LinkEmail order by Type desc, rowid").toString());
		assertEquals("[demo.work@allbox.test]", rows(loginDatabase(), "SELECT EmailID from Logins").toString());
		assertEquals("demo.work@allbox.test", server.user("demo@allbox.test").primary().email);
		assertEquals(View.GONE, row(form, "demo.work@allbox.test").findViewById(R.id.swap).getVisibility());

		row(form, "demo.home@allbox.test").findViewById(R.id.imgClose).performClick();
		toast("The e-mail address has been removed");
		assertEquals("[demo.work@allbox.test, demo@allbox.test]", linked(form).toString());
		assertEquals(2, server.user("demo@allbox.test").emails.size());
	}

	/** The addresses the link screen lists, in order. */
	private static List<String> linked(View form) {
		List<String> out = new ArrayList<>();
		ViewGroup list = (ViewGroup) form.findViewById(R.id.linbillsub);
		for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.relrow).isShown()) out.addAll(texts(list.getChildAt(i).findViewById(R.id.txtHeadingNot)));
		return out;
	}

	private static View row(View form, String email) {
		ViewGroup list = (ViewGroup) form.findViewById(R.id.linbillsub);
		for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i).findViewById(R.id.txtHeadingNot)).contains(email)) return list.getChildAt(i);
		throw new AssertionError("no row " + email);
	}
}
