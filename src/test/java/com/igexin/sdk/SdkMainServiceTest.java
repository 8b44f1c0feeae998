/*
 * Robolectric tests that drive SdkMainService through onStartCommand with package, bind,
 * notification, install, execute and action intents. They then check its feedback and bound lists,
 * its commands, rows in table_message2, and the activities and services the shadow application
 * records. Helpers insert install rows, read createtime values back by key, and build execute
 * intents whose ids match those rows. Each start idles the main looper so posted work finishes
 * before the assertions run.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import sdk.b.a.a.c.h;
import sdk.b.a.a.f.c.a_2;
import sdk.b.a.a.f.c.c;

@RunWith(RobolectricTestRunner.class)
public class SdkMainServiceTest {
	private SdkMainService service;
	private ShadowApplication app;

	@Before
	public void setUp() {
		service = Robolectric.buildService(SdkMainService.class).create().get();
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Fixed here because later assertions expect APP and KEY: feedback entries contain KEY,
		// and an INSTALL intent with appId APP is acted on while one with OTHER is not.
		sdk.b.a.a.c.d.l = "APP";
		sdk.b.a.a.c.d.m = "KEY";
	}

	private void start(Intent intent) {
		service.onStartCommand(intent, 0, 1);
		// Idling runs whatever the service posted to the main looper, so its effects are visible
		// when start returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void install(String autostart) {
		ContentValues values = new ContentValues();
		// The row is keyed by the package name, and is_autostart passes into the info JSON; appid
		// A, messageid M and taskid T reappear in the feedback strings.
		values.put("key", "APPINSTALL_com.example.game");
		values.put("info", "{\"is_autostart\":\"" + autostart + "\"}");
		values.put("appid", "A");
		values.put("messageid", "M");
		values.put("taskid", "T");
		service.w.a("table_message2", values);
	}

	private List<String> created(String key) {
		List<String> dates = new ArrayList<>();
		// Returns one createtime per matching row, so the list size counts rows.
		try (Cursor cursor = service.w.a("table_message2", new String[] { "key" }, new String[] { key }, null)) {
			while (cursor.moveToNext())
				dates.add(cursor.getString(cursor.getColumnIndex("createtime")));
		}
		return dates;
	}

	private Intent intent(String action, String appId) {
		return new Intent(action).putExtra("appID", appId);
	}

	private Intent execute() {
		// Ids T, M and A match the install row, and pkgname is the service's own package.
		return new Intent("com.igexin.sdk.action.execute").putExtra("taskid", "T").putExtra("messageid", "M")
				.putExtra("appid", "A").putExtra("pkgname", service.getPackageName());
	}

	@Test
	public void packageAddedSendsFeedbackAndStartsTheApp() throws Exception {
		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The game needs a launcher activity so there is something to start after the install.
		shadowOf(service.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(service.getPackageManager()).addIntentFilterForActivity(main, launcher);
		install("true");
		start(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		// With autostart true, the test expects two feedback entries, 10080 then 10090, the row
		// deleted and the launcher activity started.
		assertEquals(List.of("10080,A,KEY,M,T,17258000", "10090,A,KEY,M,T,17258000"), service.feedback);
		assertTrue(created("APPINSTALL_com.example.game").isEmpty());
		assertEquals(main, app.getNextStartedActivity().getComponent());
	}

	@Test
	public void packageRemovedUnbindsItsApp() {
		ContentValues values = new ContentValues();
		values.put("appid", "A");
		values.put("pkgname", "com.example.game");
		service.w.a("table_appinfo", values);
		// Binding A works because table_appinfo has a row for A.
		start(intent("com.gexin.action.bind", "A"));
		assertTrue(service.bound.contains("A"));
		start(intent("com.gexin.action.unbind", "A"));
		// B has no appinfo row, so after A's unbind, binding B leaves the bound set empty.
		start(intent("com.gexin.action.bind", "B"));
		assertTrue(service.bound.isEmpty());
		start(intent("com.gexin.action.bind", "A"));
		// Removing an unrelated package keeps A bound, while removing com.example.game, the
		// package in A's row, unbinds it.
		start(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
		assertTrue(service.bound.contains("A"));
		start(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		assertTrue(service.bound.isEmpty());
		start(intent("com.gexin.action.bind", "A"));
		// After this table_appinfo call for A, unbinding A no longer removes it from bound.
		service.w.a("table_appinfo", new String[] { "appid" }, new String[] { "A" });
		start(intent("com.gexin.action.unbind", "A"));
		assertTrue(service.bound.contains("A"));
	}

	@Test
	public void notificationClickInstallAndExecute() {
		NotificationManager notifications = (NotificationManager) service.getSystemService("notification");
		notifications.notify(5, new Notification.Builder(service, "push").build());
		// The click intent uses the service's package name as its action; nextActionId 1 selects
		// key 1 of the JSON, whose value is URL-encoded.
		start(new Intent(service.getPackageName()).putExtra("notifID", 5).putExtra("nextActionId", 1)
				.putExtra("jsonobjstr", "{\"1\":\"http%3A%2F%2Fhost%2Fnews\"}"));
		// The click cancels notification 5 and starts a view of the decoded URL.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals("http://host/news", app.getNextStartedActivity().getDataString());

		start(new Intent("com.igexin.sdk.action.INSTALL").putExtra("appId", "APP").putExtra("appKey", "KEY")
				.putExtra("messageId", "M").putExtra("taskId", "T").putExtra("msgAddress", "X")
				.putExtra("uri", "file:///sdcard/a.apk"));
		// Expects one 10070 feedback entry built from the intent's ids and msgAddress, then an
		// installer intent for the apk.
		assertEquals(List.of("10070,APP,KEY,M,T,X"), service.feedback);
		assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());

		// GregorianCalendar months are zero-based, so month 4 becomes 05 in the createtime string.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 4, 6, 12, 0).getTimeInMillis());
		start(execute());
		assertEquals(List.of("20240506"), created("EXEC_T"));
		// Execute also starts a service that carries taskid T.
		assertEquals("T", app.getNextStartedService().getStringExtra("taskid"));
	}

	@Test
	public void installAndExecuteBranchesDoNothing() {
		// Without an install row, PACKAGE_ADDED sends no feedback.
		start(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		assertTrue(service.feedback.isEmpty());
		install("false");
		start(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		start(new Intent("com.igexin.sdk.action.INSTALL").putExtra("appId", "OTHER"));
		// With autostart false, only the 10080 entry is sent and nothing starts; the INSTALL for
		// appId OTHER adds no feedback and opens no installer.
		assertEquals(List.of("10080,A,KEY,M,T,17258000"), service.feedback);
		assertNull(app.getNextStartedActivity());

		start(execute());
		// Consumes the service started by the first execute, so the null check below concerns only
		// the second execute.
		app.getNextStartedService();
		start(execute());
		// A second execute for task T adds no row and starts no service.
		assertEquals(1, created("EXEC_T").size());
		assertNull(app.getNextStartedService());
	}

	@Test
	public void messagesReachTheServiceCalls() {
		// Both recorded lists are cleared so the counts below start from zero in this test.
		sdk.c.a.b.d.c().sent.clear();
		a_2.a().events.clear();
		Intent command = new Intent().putExtra("action", "com.igexin.sdk.action.execute");
		start(command);
		// An intent whose action extra is the execute action is recorded unchanged in commands.
		assertEquals(List.of(command), service.commands);

		// With h.G false, the test expects heartbeat and check to add one entry each to
		// sdk.c.a.b.d.c().sent, and the single event c.d to be recorded.
		h.G = false;
		start(new Intent().putExtra("action", "heartbeat"));
		start(new Intent().putExtra("action", "check"));
		assertEquals(2, sdk.c.a.b.d.c().sent.size());
		assertEquals(List.of(c.d), a_2.a().events);

		h.G = true;
		h.M = 0;
		// With h.G true and h.M 0, the test expects two heartbeats to leave one entry, H- followed
		// by h.M, in service.o().sent and nothing new in the other sent list.
		start(new Intent().putExtra("action", "heartbeat"));
		start(new Intent().putExtra("action", "heartbeat"));
		assertEquals(List.of("H-" + h.M), service.o().sent);
		assertEquals(2, sdk.c.a.b.d.c().sent.size());
	}
}
