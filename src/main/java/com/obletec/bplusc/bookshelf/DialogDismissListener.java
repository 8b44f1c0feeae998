/*
 * Callback through which an owner is told to dismiss its dialog.
 */
package com.obletec.bplusc.bookshelf;

/**
 * 关闭对话框的回调
 */
public interface DialogDismissListener {

	void dismissDialog();
}
