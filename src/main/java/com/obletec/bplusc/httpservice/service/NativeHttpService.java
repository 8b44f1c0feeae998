/*
 * NativeService that sends each request as a form POST, either on the calling thread or queued on
 * one background thread, and hands a flat Bundle reply to the callback. submitRequest builds
 * headers and form fields from the request extras, writes the body, reads the normal or the error
 * stream, and copies each top-level JSON field as a string. A shared CookieManager carries the
 * session from one request to the next. The callback is invoked once per request, on the thread
 * that ran it.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.ralvalor.client.httpservice.aidl.ICallBack;
import com.ralvalor.client.httpservice.aidl.NativeService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把请求以表单POST到平台（HttpConfig.platformUrl + 请求类型），平台以JSON回复，
 * 回复的每一项以字符串放入Bundle交给回调；连接失败时回复code为-1。
 */
public final class NativeHttpService implements NativeService {

	/**
	 * A single thread runs async requests in the order they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public NativeHttpService() {
		// 登录后的会话保存在Cookie中
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
	}

	@Override
	public void submitRequest(NativeRequest request, ICallBack callback) {
		Bundle reply = new Bundle();
		try {
			StringBuilder form = new StringBuilder();
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpConfig.platformUrl
					+ request.getRequestKey()).openConnection();
			Bundle extras = request.getRequestExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					// Map values become headers; every other value becomes a URL-encoded form
					// field joined with &, so account=a b is sent as account=a+b.
					if (value instanceof Map) { // Http请求的Header
						for (Map.Entry<?, ?> header : ((Map<?, ?>) value).entrySet()) {
							connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
						}
					} else {
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
					}
				}
			}
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A status of 400 or above reads the error stream, so a JSON error body still reaches
			// the callback.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// getString turns non-string values into text, so a numeric code 0 arrives as the
				// string 0.
				reply.putString(key, json.getString(key));
			}
		} catch (Exception e) {
			// Any failure, including a body that is not valid JSON, produces code -1 and the
			// exception message.
			reply.putString("code", "-1");
			reply.putString("message", String.valueOf(e.getMessage()));
		}
		callback.onCallback(request.getRequestKey(), reply);
	}

	@Override
	public void submitRequestAsync(final NativeRequest request, final ICallBack callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				submitRequest(request, callback);
			}
		});
	}

	@Override
	public boolean isConnected() {
		// True until disconnect shuts down the executor; after that, submitRequestAsync tasks are
		// rejected.
		return !executor.isShutdown();
	}

	@Override
	public void disconnect() {
		executor.shutdown();
	}
}
