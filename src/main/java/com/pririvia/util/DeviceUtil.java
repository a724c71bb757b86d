/*
 * Small helpers that need an Android context: one copies display metrics into AppSession's static
 * fields so later code can read them without a context, the other hides the soft keyboard.
 */
package com.pririvia.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pririvia.AppSession;

/**
 * 设备相关工具
 */
public class DeviceUtil {

    /**
     * 取屏幕宽、高、密度，存入 AppSession（Wid/Hei/Den）。
     */
    public static DisplayMetrics getTotalScreen(Context context) {
        // Values are in pixels for the current resources configuration.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppSession.Wid = dm.widthPixels;
        AppSession.Hei = dm.heightPixels;
        AppSession.Den = dm.density;
        return dm;
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether or not it was opened explicitly; the view only
        // supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
