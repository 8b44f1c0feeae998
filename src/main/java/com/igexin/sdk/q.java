/*
 * Dispatches messages posted to this handler by their what code: 11000 passes the carried intent
 * back to the main service, 11001 routes broadcast intents by action, 11002 runs a connection step
 * gated by a five-second interval, and 11003 builds a d around the service. Every branch first
 * reads the service singleton and then the Intent from message.obj, so senders of 11000 and 11001
 * must attach one. The package-added and execute branches share table_message2 through service.w,
 * keyed by a prefix plus a package name or task id, so a stored row links to a later event.
 */
package com.igexin.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.b.a.a.f.c_2;

final class q extends Handler {
	@Override
	public final void handleMessage(Message message) {
		SdkMainService service = SdkMainService.k();
		Intent intent = (Intent) message.obj;
		// 11000 hands the intent straight back with the flag false and does not use the local
		// service variable.
		if (message.what == 11000) {
			SdkMainService.k().a(intent, false);
		} else if (message.what == 11001) {
			String action = intent.getAction();
			if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
				String dataString = intent.getDataString();
				// The data string has a scheme before the colon, as in package:com.example.app, so
				// everything after the first colon, com.example.app, is the package name; with no
				// colon the message is dropped.
				int colonIndex = dataString.indexOf(":");
				if (colonIndex == -1)
					return;
				String packageName = dataString.substring(colonIndex + 1);
				Cursor cursor = null;
				boolean found = false;
				try {
					// Looks up the row stored under APPINSTALL_ plus the package name; only the
					// first row is read.
					cursor = service.w.a("table_message2",
							new String[] { "key" },
							new String[] { "APPINSTALL_" + packageName }, null);
					if ((cursor != null) && cursor.moveToFirst()) {
						// the stored record is removed once it has been read, whatever happens below
						found = true;
						try {
							String info = cursor.getString(cursor.getColumnIndex("info"));
							boolean autoStart;
							try {
								// A missing or malformed info JSON, or a missing is_autostart key,
								// counts as no autostart instead of aborting the feedback report.
								autoStart = "true".equalsIgnoreCase(new JSONObject(info).getString("is_autostart"));
							} catch (JSONException jsonException) {
								jsonException.printStackTrace();
								autoStart = false;
							}
							String appId = cursor.getString(cursor.getColumnIndex("appid"));
							String messageId = cursor.getString(cursor.getColumnIndex("messageid"));
							String taskId = cursor.getString(cursor.getColumnIndex("taskid"));
							// The feedback is filled from the stored row and sent with 10080
							// before any launch, so it goes out even when autostart is off.
							sdk.b.a.a.b.m feedback = new sdk.b.a.a.b.m();
							feedback.a(appId);
							feedback.f(sdk.b.a.a.c.d.m);
							feedback.c(messageId);
							feedback.d(taskId);
							feedback.e("17258000");
							SdkMainService.a(feedback, "10080");
							if (autoStart) {
								Intent launchIntent = service.getPackageManager()
										.getLaunchIntentForPackage(packageName);
								SdkMainService.a(feedback, "10090");
								// The result of service.a for this package decides whether the
								// launch intent is sent through a PendingIntent or started
								// directly.
								if (service.a(packageName)) {
									PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
											launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									try {
										pendingIntent.send();
									} catch (PendingIntent.CanceledException canceledException) {
									}
								} else {
									service.startActivity(launchIntent);
								}
							}
						} catch (Exception readException) {
						}
					}
				} catch (Exception queryException) {
				} finally {
					if (cursor != null)
						cursor.close();
				}
				// Deletion runs only after the cursor is closed and only when a row was found; a
				// failure while reading columns or launching is swallowed above but still reaches
				// here, because found was set first.
				if (found)
					service.w.a("table_message2",
							new String[] { "key" },
							new String[] { "APPINSTALL_" + packageName });
			} else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
				String dataString = intent.getDataString();
				int colonIndex = dataString.indexOf(":");
				if (colonIndex == -1)
					return;
				String packageName = dataString.substring(colonIndex + 1);
				// Only a non-empty appId from access$7000 is passed on to access$7100; null or
				// empty means nothing to act on.
				String appId = SdkMainService.access$7000(packageName);
				if (appId == null)
					return;
				if ("".equals(appId))
					return;
				SdkMainService.access$7100(appId);
			} else if ("com.gexin.action.bind".equals(action)) {
				String appId = intent.getExtras().getString("appID");
				Cursor cursor = null;
				try {
					// Bind acts only when table_appinfo has a row for the given appID; an empty or
					// failed lookup returns, and finally still closes the cursor.
					cursor = service.w.a("table_appinfo",
							new String[] { "appid" },
							new String[] { appId }, null);
					if ((cursor == null) || (cursor.getCount() <= 0))
						return;
					SdkMainService.c(appId);
				} catch (Exception exception) {
				} finally {
					if (cursor != null)
						cursor.close();
				}
			} else if ("com.gexin.action.unbind".equals(action)) {
				String appId = intent.getExtras().getString("appID");
				Cursor cursor = null;
				try {
					// Mirrors the bind branch, but a matching appID goes to access$7100 instead of
					// c.
					cursor = service.w.a("table_appinfo",
							new String[] { "appid" },
							new String[] { appId }, null);
					if ((cursor == null) || (cursor.getCount() <= 0))
						return;
					SdkMainService.access$7100(appId);
				} catch (Exception exception) {
				} finally {
					if (cursor != null)
						cursor.close();
				}
			} else if (service.getPackageName().equals(action)) {
				// An action equal to this app's own package name carries a notification click: the
				// notification with notifID is cancelled first, then the group id, message id,
				// next action id as text and the JSON string go to service.a.
				Bundle extras = intent.getExtras();
				String msgId = extras.getString("msgId");
				String groupId = extras.getString("groupId");
				int nextActionId = extras.getInt("nextActionId");
				int notifId = extras.getInt("notifID");
				String jsonString = extras.getString("jsonobjstr");
				((NotificationManager) service
						.getSystemService("notification")).cancel(notifId);
				try {
					service.a(groupId, msgId, String.valueOf(nextActionId),
							jsonString);
				} catch (UnsupportedEncodingException unsupportedEncodingException) {
				}
			} else if ("com.igexin.sdk.action.INSTALL".equals(action)) {
				Bundle extras = intent.getExtras();
				String appId = extras.getString("appId");
				// Only a request whose appId equals sdk.b.a.a.c.d.l is honoured; its feedback is
				// sent with 10070 before the package installer is opened on the given uri.
				if (!sdk.b.a.a.c.d.l.equals(appId))
					return;
				String appKey = extras.getString("appKey");
				String messageId = extras.getString("messageId");
				String taskId = extras.getString("taskId");
				String msgAddress = extras.getString("msgAddress");
				sdk.b.a.a.b.m feedback = new sdk.b.a.a.b.m();
				feedback.a(appId);
				feedback.f(appKey);
				feedback.c(messageId);
				feedback.d(taskId);
				feedback.e(msgAddress);
				SdkMainService.a(feedback, "10070");
				Uri apkUri = Uri.parse(extras.getString("uri"));
				Intent installIntent = new Intent("android.intent.action.VIEW");
				installIntent.setDataAndType(apkUri,
						"application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// service, not from an activity.
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(installIntent);
			} else if ("com.igexin.sdk.action.execute".equals(action)) {
				Bundle extras = intent.getExtras();
				String taskId = extras.getString("taskid");
				String messageId = extras.getString("messageid");
				String appId = extras.getString("appid");
				String pkgName = extras.getString("pkgname");
				String jsonString = extras.getString("jsonobjstr");
				if (service == null)
					return;
				// The EXEC_ key makes this step run at most once per task id: an existing row, or
				// a null cursor, returns before anything is inserted.
				String key = "EXEC_" + taskId;
				String tableName = "table_message2";
				ContentValues values = new ContentValues();
				values.put("taskid", taskId);
				values.put("appid", appId);
				values.put("key", key);
				Time time = new Time();
				time.setToNow();
				// Keeps the first eight characters of the RFC 2445 form yyyyMMddTHHmmss, which is
				// the yyyyMMdd date part.
				values.put("createtime", time.format2445().substring(0, 8));
				Cursor cursor = null;
				try {
					cursor = service.w.a(tableName, new String[] { "key" }, new String[] { key }, null);
					if ((cursor == null) || (cursor.getCount() != 0))
						return;
					service.w.a(tableName, values);
					// The row is inserted before the package check, so a task for another package
					// is still marked as seen but not executed here.
					if (!pkgName.equals(service.getPackageName()))
						return;
					if ((messageId == null) || (taskId == null))
						return;
					// The task is forwarded to SdkMainService as a start-service intent whose
					// action travels in the action extra, with task id, message id and JSON
					// string.
					Intent executeIntent = new Intent(service.getApplicationContext(), SdkMainService.class);
					executeIntent.putExtra("action", "com.igexin.sdk.action.execute");
					executeIntent.putExtra("taskid", taskId);
					executeIntent.putExtra("messageid", messageId);
					executeIntent.putExtra("jsonobjstr", jsonString);
					service.getApplicationContext().startService(executeIntent);
				} catch (Exception exception) {
				} finally {
					if (cursor != null)
						cursor.close();
				}

			}
		} else if (message.what == 11002) {
			// 11002 does nothing unless sdk.c.a.b.d.c() returns an instance.
			if (sdk.c.a.b.d.c() != null) {
				sdk.b.a.a.f.c.a_2.a().a(sdk.b.a.a.f.c.c.d);
				// When h.G is false, o().a is reset to zero and, if the service, its b_3 and
				// SdkMainService.b() are all present, a new c_2 is passed to d.c() before d() is
				// called.
				if (!sdk.b.a.a.c.h.G) {
					service.o().a = 0L;
					if ((SdkMainService.k() != null) && (SdkMainService.k().b_3 != null) && (SdkMainService.b() != null)) {
						sdk.c.a.b.d.c().a(new c_2());
						sdk.c.a.b.d.c().d();
					}
				} else if (System.currentTimeMillis() - sdk.b.a.a.c.h.M > 5000L) {
					// h.M throttles this path: it is refreshed and the H- request sent only after
					// more than 5000 ms, so two messages 3000 ms apart produce a single request.
					sdk.b.a.a.c.h.M = System.currentTimeMillis();
					if ((SdkMainService.k() != null) && (SdkMainService.k().b_3 != null) && (SdkMainService.b() != null))
						SdkMainService.k().o().a("H-" + sdk.b.a.a.c.h.f(), new sdk.a.a.a.a.a.c());
				}
			}
		} else if (message.what == 11003) {
			// 11003 builds a d around the service and calls c(), whose result is not used.
			d checker = new d(service);
			if (checker.c()) {
			}
		}
	}
}
