/*
 * Settings activity reachable through a static instance reference, set on create and cleared on
 * destroy only if it is still current.
 */
package com.obletec.bplusc.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 设置界面
 */
public class SettingCustomer extends Activity {

	/** 正在打开的设置界面 */
	private static SettingCustomer instance = null;

	public static SettingCustomer getInstance() {
		return instance;
	}

	/**
	 * Returns the activity itself as a context.
	 */
	public Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
