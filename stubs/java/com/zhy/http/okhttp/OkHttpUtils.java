// Stand-in for OkHttpUtils of the okhttputils library (com.zhy.http.okhttp), which no registry serves. It hands the
// work to okhttp3 (served): get() starts a GET request builder; the requests share one OkHttpClient.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static OkHttpClient sClient;

	private OkHttpUtils() {
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	/** The client every request runs on. */
	public static synchronized OkHttpClient getOkHttpClient() {
		if (sClient == null) {
			sClient = new OkHttpClient();
		}
		return sClient;
	}
}
