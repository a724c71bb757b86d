// Stand-in for Callback of the okhttputils library (com.zhy.http.okhttp.callback), which no registry serves.
// parseNetworkResponse runs on okhttp's worker thread; onError and onResponse on the main Looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

	/** Turns a successful (2xx) response into the result. */
	public abstract T parseNetworkResponse(Response response, int id) throws Exception;

	public abstract void onError(Call call, Exception e, int id);

	public abstract void onResponse(T response, int id);
}
