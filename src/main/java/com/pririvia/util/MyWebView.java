/*
 * A plain WebView subclass with the constructors for creating it in code and for inflating it from
 * a layout.
 */
package com.pririvia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局中使用的 WebView（act_benefit_rider_details / act_out_standing_balance_details 的 my_webView）
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
