/*
 * Presenter that handles DOWNLOAD_START locally by queueing the downloadData item in
 * DownloadContentController, with no network request and no handler message; other request types
 * go to the platform.
 */
package com.obletec.bplusc.presenter;

import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.form.DownloadContentInfo;
import com.obletec.bplusc.httpservice.common.HttpServiceContext;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.httpservice.types.RequestType;

/**
 * 下载请求：开始下载时由下载控制重新下载"downloadData"中的内容，其余请求发往平台
 */
public final class DownloadPresenter extends BasePresenter {

	public DownloadPresenter(Handler handler, RequestType requestType) {
		super(handler, requestType);
	}

	@Override
	public void sendRequest(Bundle body) {
		if (requestType == RequestType.DOWNLOAD_START) {
			// The body must hold a DownloadContentInfo under downloadData.
			DownloadContentController.getInstance(HttpServiceContext.getContext())
					.download((DownloadContentInfo) body.getSerializable("downloadData"));
		} else {
			super.sendRequest(body);
		}
	}
}
