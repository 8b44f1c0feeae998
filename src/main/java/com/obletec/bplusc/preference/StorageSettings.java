/*
 * Static facade over the storage-location preference. init loads the saved value into memory;
 * setStorageLocation changes only that in-memory value until commit writes it back.
 */
package com.obletec.bplusc.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储位置设置（sdcard 或 phone），保存在SharedPreferences中
 */
public final class StorageSettings {

	private static final String PREFERENCES_NAME = "storage_settings";
	private static final String KEY_STORAGE_LOCATION = "storage_location";

	private static StorageSettings instance = null;

	private final SharedPreferences preferences;
	private String storageLocation;

	private StorageSettings(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		storageLocation = preferences.getString(KEY_STORAGE_LOCATION, "");
	}

	/** 读取保存的设置 */
	public static void init(Context context) {
		// Each call replaces the instance and rereads the saved value.
		instance = new StorageSettings(context);
	}

	/** @return 未初始化时为null */
	public static StorageSettings getInstance() {
		return instance;
	}

	/** @return 存储位置，未设置或未初始化时为"" */
	public static String getStorageLocation() {
		return instance == null ? "" : instance.storageLocation;
	}

	public static void setStorageLocation(String location) {
		// Requires init first, since the instance is dereferenced directly.
		instance.storageLocation = location;
	}

	/** 保存存储位置 */
	public static void commit() {
		// commit writes synchronously on the calling thread.
		instance.preferences.edit().putString(KEY_STORAGE_LOCATION, instance.storageLocation).commit();
	}
}
