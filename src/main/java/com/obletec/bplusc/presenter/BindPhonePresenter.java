/*
 * Presenter fixed to BIND_PHONE, so its replies carry that ordinal in what.
 */
package com.obletec.bplusc.presenter;

import android.os.Handler;

import com.obletec.bplusc.httpservice.types.RequestType;

/**
 * 绑定手机号请求
 */
public final class BindPhonePresenter extends BasePresenter {

	public BindPhonePresenter(Handler handler) {
		super(handler, RequestType.BIND_PHONE);
	}
}
