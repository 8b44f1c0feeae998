/*
 * Bookshelf activity that exposes its running instance through a static field, set on create and
 * cleared on destroy.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.os.Bundle;

/**
 * 主界面（书架）
 */
public class LocalMainActivity extends Activity {

	/** 正在运行的主界面 */
	private static LocalMainActivity instance = null;

	public static LocalMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only when it still points here, so a newer bookshelf that is already
		// running keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
