/*
 * Shows the service terms page. getData requests app info with type 1 under the SERVE request
 * code. refreshView sets the title and configures the WebView, and onSuccess loads the returned
 * HTML into it. Links inside the page open in the same view, and load errors appear as a toast of
 * the error description.
 */
package com.pririvia.ui.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ServeObj;
import com.pririvia.widget.CommonTitle;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 服务条款
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseInteractActivity {

	private WebView mWebView;

	public WebViewActivity() {
		super(R.layout.act_webview);

	}

	@Override
	protected void getData() {
		getServe();
	}

	@Override
	protected void findView() {
		mWebView = (WebView) findViewById(R.id.wv_webview);
	}

	@Override
	protected void refreshView() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setTitle("服务条款");

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.setClickable(false);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showToast(description);
			}
		});
	}

	/**
	 * 获取服务条款信息
	 */
	private void getServe() {
		Type mType = new TypeToken<ServeObj>() {
		}.getType();

		BaseAsyncTask<ServeObj> mAsyncTask = new BaseAsyncTask<ServeObj>(this,
				mType, InterfaceFinals.SERVE);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("beanName", "appinfohttpservice");
		params.put("methodName", "getAppInfo");
		// The server method receives type 1, and onSuccess treats the reply as a ServeObj whose
		// content is HTML.
		params.put("type", "1");

		mAsyncTask.execute(params);
	}

	@Override
	public void onSuccess(BaseModel res) {
		if (res.getRequest_code() == InterfaceFinals.SERVE) {
			ServeObj obj = (ServeObj) res.getResult();
			// Nothing loads when the result or its content is null or empty, which leaves the view
			// blank; a null base URL gives relative links in the HTML nothing to resolve against.
			if (obj != null && !TextUtils.isEmpty(obj.getContent())) {
				mWebView.loadDataWithBaseURL(null, obj.getContent(),
						"text/html", "UTF-8", null);
			}
		}
	}

}
