/*
 * Presenter fixed to GET_VERIFY_CODE, so its replies carry that ordinal in what.
 */
package com.obletec.bplusc.presenter;

import android.os.Handler;

import com.obletec.bplusc.httpservice.types.RequestType;

/**
 * 获取验证码请求
 */
public final class VerifyCodePresenter extends BasePresenter {

	public VerifyCodePresenter(Handler handler) {
		super(handler, RequestType.GET_VERIFY_CODE);
	}
}
