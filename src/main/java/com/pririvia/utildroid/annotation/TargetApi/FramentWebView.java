package com.pririvia.utildroid.annotation.TargetApi;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pririvia.R;

/**
 * 页面中的网页区域：WebView 加一个加载进度条。
 * Not a view itself: it works on the WebView and ProgressBar it is given, or, when null is passed,
 * on those with the ids web and web_process in the activity's content view. Links open inside the
 * same WebView; the progress bar shows while a page loads and hides when it is done.
 */
public class FramentWebView {

	private final WebView webView;
	private final ProgressBar progressBar;

	public FramentWebView(Activity activity, WebView webView, ProgressBar progressBar) {
		this.webView = webView != null ? webView : (WebView) activity.findViewById(R.id.web);
		this.progressBar = progressBar != null ? progressBar
				: (ProgressBar) activity.findViewById(R.id.web_process);
		this.webView.setWebViewClient(new WebViewClient());
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (FramentWebView.this.progressBar != null) {
					FramentWebView.this.progressBar.setProgress(newProgress);
					FramentWebView.this.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 显示一段 HTML（encoding 为其字符集，如 "UTF-8"）
	 */
	public void loadData(String html, String encoding) {
		webView.loadDataWithBaseURL(null, html, "text/html", encoding, null);
	}
}
