/*
 * Displays an introduction text as HTML in a transparent WebView, in English or Chinese according
 * to the configured locale. When user data exists, refreshView renders its introduction directly.
 * Otherwise getData sends a request whose UserObj response onSuccess renders. onSuccess also
 * accepts a GETINTRODUCTION response carrying a single introduction string.
 */
package com.pririvia.ui.more;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.IntroduceModel;
import com.pririvia.obj.UserObj;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 关于MSH
 */
@SuppressLint("SetJavaScriptEnabled")
public class IntroduceActivity extends BaseInteractActivity {
    private WebView mWebView;

    public IntroduceActivity() {
        super(R.layout.act_webview);
    }

    @Override
    protected void getData() {
        // Fetches only when there is no user data; when there is, refreshView already has the text
        // it needs.
        if (getUserData() == null) {
            getIntroduction();
        }
    }

    @Override
    protected void findView() {
        mWebView = (WebView) findViewById(R.id.wv_webview);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void refreshView() {
        new RightImageTitle(this).setTitle(R.string.ui_introduction);


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // Colour 0 is fully transparent, and together with alpha 0 on the background drawable it
        // lets the layout behind show through the page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setClickable(false);

        mWebView.setWebViewClient(new WebViewClient() {

            // Loads each link inside this WebView and returns true, so the link is not handed to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the load error's description as a toast.
                showToast(description);
            }
        });

        if (getUserData() != null) {
            // Only a locale string of exactly "en" picks the English text; a region form such as
            // "en_US" gets the Chinese text.
            if (getResources().getConfiguration().locale.toString().equals("en")) {
                mWebView.loadDataWithBaseURL(null, getUserData().getEintroduction(), "text/html", "UTF-8", null);
            } else {
                mWebView.loadDataWithBaseURL(null, getUserData().getCintroduction(), "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * 去联网获取关于数据
     */
    private void getIntroduction() {

        // The response is parsed as UserObj and tagged MOBILEDEFAULTLOGIN, which selects the
        // second branch of onSuccess.
        Type t = UserObj.class;
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<>(this, t,
                InterfaceFinals.MOBILEDEFAULTLOGIN);
        HashMap<String, String> params = new HashMap<>();
        params.put("beanName", "appauthorityservice");
        params.put("methodName", "mobiledefaultLogin");
        task.execute(params);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Responses are told apart by request code; other codes are ignored.
        if (res.getRequest_code() == InterfaceFinals.GETINTRODUCTION) {
            IntroduceModel obj = (IntroduceModel) res.getResult();
            // Renders only a non-empty introduction, so a blank result leaves the page unchanged.
            if (obj != null && !TextUtils.isEmpty(obj.getIntroduction())) {
                mWebView.loadDataWithBaseURL(null, obj.getIntroduction(), "text/html", "UTF-8", null);
            }
        } else if (res.getRequest_code() == InterfaceFinals.MOBILEDEFAULTLOGIN) {
            UserObj user = (UserObj) res.getResult();
            // Same locale rule as in refreshView: exactly "en" shows the English text.
            if (getResources().getConfiguration().locale.toString().equals("en")) {
                mWebView.loadDataWithBaseURL(null, user.getEintroduction(), "text/html", "UTF-8", null);
            } else {
                mWebView.loadDataWithBaseURL(null, user.getCintroduction(), "text/html", "UTF-8", null);
            }
        }
    }
}
