/*
 * Shows one news item. getData reads the news id from the intent. findView stores the screen size
 * and density in AppSession and sets up the title, image and JavaScript-enabled WebView, and
 * refreshView requests the item from the server. When the GETNEWSINFO reply arrives, onSuccess
 * fills in the title, date, HTML body and picture. After each page load, the WebView client
 * injects a script that shrinks any image wider than a width derived from the stored screen size.
 */
package com.pririvia.ui.more;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririvia.AppSession;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.NewsModel;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NewsDetailsActivity extends BaseInteractActivity{

    private TextView tv_title,tv_date;
    private WebView web;
    private String newsid;
    private ImageView iv_pic;


    public NewsDetailsActivity() {
        super(R.layout.act_message_details);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only the GETNEWSINFO reply is handled, and the result is cast to NewsModel to match the
        // type given to BaseAsyncTask.
        if (res.getRequest_code() == InterfaceFinals.GETNEWSINFO) {
            NewsModel data = (NewsModel) res.getResult();
            tv_title.setText(data.getNewtitle());
            // Dates longer than nine characters keep only their first ten, so a 19-character value
            // becomes its 10-character leading part. Shorter values are shown whole, and null
            // leaves the field unchanged.
            if(data.getAdddate()!=null){if(data.getAdddate().length()>9){tv_date.setText(data.getAdddate().substring(0, 10));}
                else{tv_date.setText(data.getAdddate());}}
            // The body is HTML text rather than a URL, so it is loaded as data, encoded as UTF-8,
            // with no base URL.
            web.loadDataWithBaseURL(null, data.getNewcontent(), "text/html", "utf-8", null);
            // The picture path from the model is appended to the fixed service address, and
            // fitCenter scales the image inside the ImageView.
            Glide.with(this).load("https://api.service.example/appservice" + data.getBpicurl()).fitCenter().into(iv_pic);
        }
    }

    @Override
    protected void getData() {
        // Precondition: the intent extras must hold the news id under "data"; NewsListActivity
        // passes it as the second startActivity argument.
        newsid = (String) getIntent().getExtras().getSerializable("data");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void findView() {

        new RightImageTitle(this).setTitle(R.string.ui_news_details);
        //获取屏幕宽高以及密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // getJsCode reads these statics, so they must be set before any page finishes loading.
        AppSession.Wid = dm.widthPixels;
        AppSession.Hei = dm.heightPixels;
        AppSession.Den=dm.density;


        tv_title = (TextView) findViewById(R.id.tv_news_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        web = (WebView) findViewById(R.id.webview);
        iv_pic = (ImageView)findViewById(R.id.iv_pic);

        WebSettings webSettings = web.getSettings();
        // JavaScript must be on for the image-scaling script injected in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        web.setWebViewClient(new MyWebViewClient());

    }

    /**
     * @Description: 获取新闻详细
     **/
    private void getNewsInfo() {
        Type t = NewsModel.class;
        BaseAsyncTask<NewsModel> task = new BaseAsyncTask<NewsModel>(this, t, InterfaceFinals.GETNEWSINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appnewsservice");
        params.put("methodName", "getNewsInfo");
        params.put("newid", newsid);
        // Only a locale string of exactly "en" sends "e"; any other value, such as "en_US", sends
        // "c".
        if (getResources().getConfiguration().locale.toString().equals("en"))
        {params.put("language", "e");}
        else{params.put("language", "c");}
        task.execute(params);
    }

    final class MyWebViewClient extends WebViewClient {
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        /**
         * Returning true stops the WebView from following any link tapped in the news body.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 会用到android webkit.WebView中的loadUrl,使用webView调用javascript函数方法
            view.loadUrl("javascript:" + getJsCode());

        }
    }

    /**
     * @Description: 使用js代码缩放超出屏幕宽度的图片
     **/
    private String getJsCode() {
        //ceil向上，floor向下
        String js = "var myimg,oldwidth,oldheight;"
                +"var maxwidth = "+(int)(AppSession.Wid/Math.ceil(AppSession.Den)-18)+".0;"
                +"for(i=0;i <document.images.length;i++){"
                +"      myimg = document.images[i];"
                +"      oldwidth = myimg.width;"
                +"      oldheight = myimg.height;"
                +"      if(oldwidth > maxwidth)"
                +"      {"
                +"          myimg.width = maxwidth;"
                +"          myimg.height = (maxwidth/oldwidth)*oldheight;"
                +"      }"
                +"}";
        // maxwidth is widthPixels divided by the density rounded up, minus 18. A 1080-pixel screen
        // at density 2.75 gives 1080/3 - 18 = 342. Wider images are set to that width, and their
        // height is scaled by the same ratio to keep the aspect.
        return js;
    }

    @Override
    protected void refreshView() {
        // The item is fetched again each time the base class calls refreshView.
        getNewsInfo();
    }

}
