package com.igexin.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.a.a.a.a.a.c;
import sdk.b.a.a.b.m;

/**
 * Stand-in for the push SDK's service of this name: keeps its records in SQLite and hands the intents it is
 * started with to its handler q; its server side (bind, feedback, heartbeat) only keeps what it was given.
 */
public class SdkMainService extends Service {
	private static SdkMainService instance;
	Store w;
	q b_3;
	private final Heartbeat heartbeat = new Heartbeat();
	final List<Intent> commands = new ArrayList<>();
	final Set<String> bound = new HashSet<>();
	final List<String> feedback = new ArrayList<>();

	/** The running service. */
	public static SdkMainService k() {
		return instance;
	}

	/** The context the SDK runs in. */
	public static Context b() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		w = new Store(this);
		b_3 = new q();
	}

	@Override
	public void onDestroy() {
		w.close();
		instance = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Broadcasts (an action) are 11001; the service's own commands ("action" extra) heartbeat 11002, check 11003, others 11000. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String command = intent.getStringExtra("action");
			int what = intent.getAction() != null ? 11001 : "heartbeat".equals(command) ? 11002
					: "check".equals(command) ? 11003 : 11000;
			b_3.sendMessage(b_3.obtainMessage(what, intent));
		}
		return START_STICKY;
	}

	/** Runs a command given to the service: kept. */
	public void a(Intent intent, boolean option) {
		commands.add(intent);
	}

	/** Whether the package has a running process. */
	public boolean a(String packageName) {
		for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningAppProcesses())
			if (process.processName.equals(packageName))
				return true;
		return false;
	}

	/** Runs a notification's action: the URL-encoded address under the action's id in the json is opened. */
	public void a(String groupId, String msgId, String actionId, String json) throws UnsupportedEncodingException {
		String address;
		try {
			address = new JSONObject(json).getString(actionId);
		} catch (JSONException e) {
			return;
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(address, "UTF-8")))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The appid stored for the package, or null. */
	public static String access$7000(String packageName) {
		Cursor cursor = instance.w.a("table_appinfo", new String[] { "pkgname" }, new String[] { packageName }, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("appid")) : null;
		} finally {
			cursor.close();
		}
	}

	/** Unbinds the app from the push server. */
	public static void access$7100(String appId) {
		instance.bound.remove(appId);
	}

	/** Binds the app to the push server. */
	public static void c(String appId) {
		instance.bound.add(appId);
	}

	/** Sends a feedback record with its code to the push server. */
	public static void a(m record, String code) {
		instance.feedback.add(code + "," + record);
	}

	public Heartbeat o() {
		return heartbeat;
	}

	/** The heartbeats sent to the push server; a is the time of the last one. */
	public static class Heartbeat {
		public long a;
		final List<String> sent = new ArrayList<>();

		public void a(String name, c callback) {
			sent.add(name);
			a = System.currentTimeMillis();
		}
	}

	/** The SDK's records: a row matches when each column equals its value. */
	static class Store extends SQLiteOpenHelper {
		Store(Context context) {
			super(context, "push_sdk.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE table_message2 (key TEXT, info TEXT, appid TEXT, messageid TEXT, taskid TEXT, createtime TEXT)");
			db.execSQL("CREATE TABLE table_appinfo (appid TEXT, pkgname TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public Cursor a(String table, String[] columns, String[] values, String orderBy) {
			return getReadableDatabase().query(table, null, where(columns), values, null, null, orderBy);
		}

		public long a(String table, ContentValues values) {
			return getWritableDatabase().insert(table, null, values);
		}

		public int a(String table, String[] columns, String[] values) {
			return getWritableDatabase().delete(table, where(columns), values);
		}

		private static String where(String[] columns) {
			return TextUtils.join(" = ? AND ", columns) + " = ?";
		}
	}
}
