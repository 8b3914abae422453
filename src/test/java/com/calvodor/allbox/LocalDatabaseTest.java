package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two local databases as the first commit's code uses them. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private List<String> rows(String sql) {
		Cursor c = new DataBaseAdapter(context, "").open().getSqlQueryData(sql, null);
		List<String> out = new ArrayList<String>();
		if (c.getCount() > 0) {
			do {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				out.add(row.toString());
			} while (c.moveToNext());
		}
		return out;
	}

	private void insert(String table, String... keysAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		new DataBaseAdapter(context, "").open().insertEntry(table, values);
	}

	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private void assertSeeded() {
		assertEquals("[Install|0, Dashboard|0, Sort|0]", rows("SELECT Type, IsGotIt from Gotittbl").toString());
		assertEquals("[1|0]", rows("SELECT Type, ISDone from DashboardSort").toString());
		assertEquals("[#E53935|#D32F2F|#B71C1C|#B71C1C|#FFCDD2|#C62828]",
				rows("SELECT ActionBar, TabColor, TabSColor, TextColor, LineColor, ThirdTab from DefaultColor").toString());
		assertEquals("[0|0||365|365]", rows("SELECT * from TabDataDefualtDays").toString());
	}

	@Test
	public void defaultsettingsSeedsItsDefaultsOnce() {
		// As in startingpoint, an adapter is open on the empty database before defaultsettings
		// runs; the alert Types it adds must not make AlertSettings look seeded.
		new DataBaseAdapter(context, "").open();
		new defaultsettings(context);
		assertSeeded();
		new defaultsettings(context);
		assertSeeded();
	}

	@Test
	public void defaultsettingsSeedsAgainAfterTheWipe() {
		new defaultsettings(context);
		// ClearDB empties AlertSettings, DefaultColor, DashboardSort and Gotittbl (TabDataDefualtDays is kept).
		new webservicecall().ClearDB(context, Robolectric.buildActivity(Activity.class).get());
		assertEquals(0, rows("SELECT * from AlertSettings").size());
		new defaultsettings(context);
		assertSeeded();
	}

	@Test
	public void defaultsettingsPurgesRowsOlderThanTheirRetention() {
		// Organization 5 keeps 30 days; OrgTabId 2 gives every installed OrgType 2 organization
		// (here 7, not 8) 10 days.
		insert("TabDataDeleteDays", "AssDelId", "1", "OrgTabId", "1", "VDays", "30", "OrgId", "5", "IsDeleted", "0");
		insert("TabDataDeleteDays", "AssDelId", "2", "OrgTabId", "2", "VDays", "10", "OrgId", "0", "IsDeleted", "0");
		insert("Organization", "OrgId", "7", "OrganizationName", "Seven", "OrgType", "2");
		insert("OrganizationIU", "OrgId", "7", "IsInstall", "I");
		insert("Organization", "OrgId", "8", "OrganizationName", "Eight", "OrgType", "1");
		insert("OrganizationIU", "OrgId", "8", "IsInstall", "I");
		for (String org : new String[] { "5", "7", "8" }) {
			insert("InboxMessage", "MessageId", "1", "OrgId", org, "MsgDate", daysAgo(40), "IsDeleted", "0");
			insert("InboxMessage", "MessageId", "2", "OrgId", org, "MsgDate", daysAgo(20), "IsDeleted", "0");
			// Dated on organization 5's cutoff day: only rows older than the cutoff go.
			insert("InboxMessage", "MessageId", "3", "OrgId", org, "MsgDate", daysAgo(30), "IsDeleted", "0");
			insert("CalenderEvent", "EventId", "3", "OrgId", org, "EndDate", daysAgo(40));
			insert("SurveyQuestion", "QueId", org + "0", "OrgId", org, "EndDate", daysAgo(40));
			insert("SurveyQueOption", "QueId", org + "0", "AnsId", "1", "OrgId", org);
		}
		new defaultsettings(context);
		assertEquals("[5|2, 5|3, 8|1, 8|2, 8|3]", rows("SELECT OrgId, MessageId from InboxMessage order by OrgId, MessageId").toString());
		assertEquals("[8]", rows("SELECT OrgId from CalenderEvent").toString());
		assertEquals("[8]", rows("SELECT OrgId from SurveyQuestion").toString());
		assertEquals("[8]", rows("SELECT OrgId from SurveyQueOption").toString());
		// The purge does not stop the seeding that follows it.
		assertSeeded();
	}

	@Test
	public void downloadedImageIsStoredThoughTheUpdateCursorIsNeverRead() throws Exception {
		insert("Organization", "OrgId", "3", "OrganizationName", "Three", "ImagePath", "", "IsImageUpload", "0");
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] image = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(image);
			}
		});
		server.start();
		try {
			ImageDownloaderTask task = new ImageDownloaderTask(new ImageView(context), context);
			task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/logo", "3");
			task.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop(0);
		}
		assertEquals("[1|" + Base64.encodeToString(image, Base64.DEFAULT) + "]",
				rows("SELECT IsImageUpload, ImagePath from Organization where OrgId=3").toString());
	}
}
