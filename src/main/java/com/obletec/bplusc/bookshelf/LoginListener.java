/*
 * Callback reporting whether a login succeeded or failed.
 */
package com.obletec.bplusc.bookshelf;

/**
 * 登录结果的回调
 */
public interface LoginListener {

	void loginSuccess();

	void loginFailed();
}
