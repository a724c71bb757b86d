/*
 * Shows a help image inside a WebView, picking an English or Chinese asset by the current locale.
 * findView stores the display metrics in AppSession and then loads a one-image HTML snippet. When
 * the page finishes loading, MyWebViewClient injects script from getJsCode that shrinks any image
 * wider than the computed maximum.
 */
package com.pririvia.ui.more;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririvia.AppSession;
import com.pririvia.BaseActivity;
import com.pririvia.R;
import com.pririvia.widget.RightImageTitle;

import java.util.Locale;

public class HelpActivity extends BaseActivity {
    public HelpActivity() {
        super(R.layout.act_help);
    }

    @Override
    protected void getData() {
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void findView() {
        // The metrics are stored before loading because getJsCode reads AppSession.Wid and Den
        // once the page finishes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppSession.Wid = dm.widthPixels;
        AppSession.Hei = dm.heightPixels;
        AppSession.Den = dm.density;
        new RightImageTitle(this).setTitle(R.string.ui_help);
        WebView web = (WebView) findViewById(R.id.help_webview);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity to page script under the name "Android".
        web.addJavascriptInterface(this, "Android");
        webSettings.setSupportZoom(true);
        web.setWebViewClient(new MyWebViewClient());
        String coreImag = "";
        // Any locale other than Locale.ENGLISH shows the Chinese image.
        if (mLocale == Locale.ENGLISH) {
            coreImag = "<img alt='' src ='file:///android_asset/icon_help_english.jpg'/>";
        } else {
            coreImag = "<img alt='' src ='file:///android_asset/icon_help_china.jpg'/>";
        }
        web.loadDataWithBaseURL(null, coreImag, "text/html", "utf-8", null);
    }

    @Override
    protected void refreshView() {
    }

    private String getJsCode() {
        // Maximum width is the screen width divided by the density rounded up, minus 18. For
        // example, 1080 px at density 2.625 gives 1080 / 3 - 18 = 342. Wider images are set to
        // that width and their height is scaled to keep the ratio.
        String imgScaleCode = "var myimg,oldwidth,oldheight;var maxwidth = "
                + (int) (AppSession.Wid / Math.ceil(AppSession.Den) - 18.0)
                + ".0;"
                + "for(i=0;i <document.images.length;i++){"
                + "      myimg = document.images[i];"
                + "      oldwidth = myimg.width;"
                + "      oldheight = myimg.height;"
                + "      if(oldwidth > maxwidth)"
                + "      {"
                + "          myimg.width = maxwidth;"
                + "          myimg.height = (maxwidth/oldwidth)*oldheight;"
                + "      }"
                + "}";
        return imgScaleCode;
    }

    final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true without loading anything keeps the WebView on the help page, so link
            // taps go nowhere.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs the scaling script after the HTML has loaded, so document.images already holds
            // the help image.
            view.loadUrl("javascript:" + getJsCode());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }
    }


}
