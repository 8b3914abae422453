package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start on a fresh install: the launcher leads through the welcome gate to the login screen.
 * It is also the README's start command, which reports the screen reached and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void freshInstallReachesTheLoginScreen() throws Exception {
		// The launcher's own intent, so the start screen runs as it does from the home screen.
		launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		follow(welcomescr.class);
		Activity login = follow(userlogin.class);
		report(login);
		assertTrue(login.findViewById(R.id.txtEmailId).isShown());
		// The count is compared as a string; a fresh install has no saved login.
		assertEquals("0", "" + new DataBaseALogin(app, "").open().getSqlQueryData("select * from LoginsD", null).getCount());
		// The first run notes today's welcome.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()), new DataBaseAdapter(app, "").open()
				.getSqlQueryData("select TypeDate from OneTimeCall where Type='Welcome'", null).getString(0));
	}

	@Test
	public void aFreshInstallOnAPhoneInAnotherLanguageGetsTheDefaultSettings() throws Exception {
		java.util.Locale english = java.util.Locale.getDefault();
		// The French default is restored in finally, so a failing assertion cannot leave other
		// tests in the wrong locale.
		java.util.Locale.setDefault(java.util.Locale.FRANCE);
		try {
			launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
			follow(welcomescr.class);
			follow(userlogin.class);
			// The default settings rows must be the same whatever the phone's language.
			assertEquals("[Sync, BillSync, DataOnOff]", rows("select Type from AlertSettings").toString());
			assertEquals("[#E53935]", rows("select ActionBar from DefaultColor").toString());
		} finally {
			java.util.Locale.setDefault(english);
		}
	}

	/** Prints the activity, its visible texts and the path of a screenshot of it. */
	static void report(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view must be measured and laid out at a fixed 1080x1920 before drawing;
		// otherwise it has no size and the screenshot is blank.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The file is named after the activity's class, so each run overwrites the previous
		// screenshot.
		File png = new File("target/screens/" + a.getClass().getSimpleName() + ".png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen reached: " + a.getClass().getName());
		System.out.println("Texts shown: " + texts(root));
		System.out.println("Screenshot: " + png);
	}
}
