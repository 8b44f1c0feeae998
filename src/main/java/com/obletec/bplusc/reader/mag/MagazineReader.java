/*
 * Magazine reader that exposes its running instance statically so storage events can be forwarded
 * to it. It reacts with short toasts, a title change and, on bad removal, by closing.
 */
package com.obletec.bplusc.reader.mag;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 杂志阅读器：提示存储卡的变化
 */
public class MagazineReader extends Activity {

	/** 正在打开的阅读器 */
	private static MagazineReader instance = null;

	public static MagazineReader getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only when it still points to this reader.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** SD卡非正常移除：提示并关闭阅读器 */
	public void handleMediaBadRemoval() {
		showToast("SD卡非正常移除");
		finish();
	}

	/** SD卡插入 */
	public void handleMediaMounted() {
		showToast("存储卡已插入");
	}

	/** SD卡开启共享：暂停阅读 */
	public void handleMediaShared() {
		showToast("存储卡忙，暂停阅读");
	}

	public void resumeReading() {
		showToast("继续阅读");
	}

	/** 标题显示存储卡是否共享中 */
	public void setMediaShared(boolean shared) {
		// An empty title removes the shared notice.
		setTitle(shared ? "存储卡共享中" : "");
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
