/*
 * Presenter fixed to CHANGE_PASSWORD, so its replies carry that ordinal in what.
 */
package com.obletec.bplusc.presenter;

import android.os.Handler;

import com.obletec.bplusc.httpservice.types.RequestType;

/**
 * 修改密码请求
 */
public final class ChangePasswordPresenter extends BasePresenter {

	public ChangePasswordPresenter(Handler handler) {
		super(handler, RequestType.CHANGE_PASSWORD);
	}
}
