// Stand-in for RequestCall of the okhttputils library (com.zhy.http.okhttp.request), which no registry serves.
// execute(callback) sends the request asynchronously with okhttp3. On okhttp's worker thread a 2xx response goes
// through callback.parseNetworkResponse; then callback.onResponse(result, 0) or, for a failed call, a non-2xx
// status or an exception from parsing, callback.onError(call, exception, 0) runs on the main Looper.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

	private static final int ID = 0;

	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public <T> void execute(final Callback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postError(mainHandler, callback, call, e);
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						postError(mainHandler, callback, call,
								new IOException("request failed, response code " + response.code()));
						return;
					}
					final T result = callback.parseNetworkResponse(response, ID);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result, ID);
						}
					});
				} catch (Exception e) {
					postError(mainHandler, callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void postError(Handler mainHandler, final Callback<?> callback, final Call call,
			final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e, ID);
			}
		});
	}
}
