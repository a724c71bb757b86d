/*
 * Splash screen that records screen metrics and the app version name in preferences, starts the
 * MySever service, then sends the user on to HomeActivity. The "isFirst" preference picks the
 * path: on first run it shows three guide images, and a tap opens LanguageActivity, whose return
 * (request code 1) leads to HomeActivity. On later runs it shows one image and moves on after two
 * seconds. onSuccess handles the SYSVERSION reply built by appVersion: it either shows an update
 * dialog or moves on after the same delay. Back presses are swallowed, so the user can only leave
 * through one of these paths.
 */
package com.pririvia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.pririvia.AppSession;
import com.pririvia.BaseInteractActivity;
import com.pririvia.MySever;
import com.pririvia.R;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.adapter.VPagerFirstInAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.finals.MSHLocale;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.AppVersion;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.LoginModel;
import com.pririvia.ui.more.LanguageActivity;
import com.pririvia.util.PrefUtil;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadingActivity extends BaseInteractActivity {

    public LoadingActivity() {
        super(R.layout.act_loading);
    }

    private String comfo = "";
    private LoginModel login;
    /**
     * Set from the SYSVERSION reply and read later by the update button's click handler, so it
     * must be assigned before the dialog is shown.
     */
    private String webUrl;
    /**
     * Kept between replies: a locale that is neither English nor Chinese leaves the previous text,
     * or null on the first reply.
     */
    private String msg;

    @Override
    protected void getData() {
        // 获得分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppSession.Wid = dm.widthPixels;
        AppSession.Hei = dm.heightPixels;
        AppSession.Den = dm.density;
        // Saves the metrics in preferences as well as the static AppSession fields, so they are
        // also available through PrefUtil.
        PrefUtil.setTotalScreen(this, AppSession.Wid, AppSession.Hei, AppSession.Den);
    }

    @Override
    protected void findView() {
        // Starts MySever each time findView runs.
        startService(new Intent(LoadingActivity.this, MySever.class));
    }

    @Override
    protected void refreshView() {
        getVersionName();
        // The flag is cleared before the guide is shown, so a user who leaves without choosing a
        // language still takes the single-image path next time.
        if (isFirst()) {
            // 设置当前不是首次登录
            PrefUtil.setPreferences(LoadingActivity.this, "isFirst", false);
            int[] loads = {
                    R.drawable.loading_1, R.drawable.loading_2, R.drawable.loading_3
            };
            ArrayList<Integer> list = new ArrayList<>();
            for (Integer i : loads) {
                list.add(i);
            }
            ViewPager vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(LoadingActivity.this, list);
            vp_loading.setAdapter(vpAdapter);
            // The tapped view and position are ignored, so a tap on any guide page opens
            // LanguageActivity with request code 1.
            vpAdapter.setOnCustomListener(new OnCustomListener() {

                @Override
                public void onCustomerListener(View v, int position) {
                    startActivityForResult(LanguageActivity.class, null, 1);
                }
            });
        } else {
            int[] loads = {R.drawable.loading};
            ArrayList<Integer> list = new ArrayList<>();
            for (Integer i : loads) {
                list.add(i);
            }
            ViewPager vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(LoadingActivity.this, list);
            vp_loading.setAdapter(vpAdapter);
            // Unlike the first-run path, this path waits a fixed 2000 ms and does not wait for a
            // version check.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(HomeActivity.class);
                    finish();
                }
            }, 2000);
        }
    }

    private boolean isFirst() {
        // Defaults to true when the key has never been written, so a fresh install counts as the
        // first run.
        return PrefUtil.getBooleanPreferences(LoadingActivity.this, "isFirst", true);
    }

    /**
     * Leaving the body empty without calling super stops the back key from closing the splash
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 获取当前版本信息
     */
    protected void getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            PrefUtil.setPreferences(LoadingActivity.this, "version", version);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the previously stored "version" value, if any, is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are ignored, so returning from LanguageActivity by any means,
        // including cancelling, continues to HomeActivity.
        if (requestCode == 1) {
            startActivity(HomeActivity.class);
            finish();
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Replies with any other request code are ignored here.
        if (res.getRequest_code() == InterfaceFinals.SYSVERSION) {
            final AppVersion data = (AppVersion) res.getResult();
            if (data != null) {
                Log.e("更新数据----》",
                        "Isupdate:" + data.getIsupdate() + "------Message:" + data.getMessage()
                                + "------url:" + data.getUrl());
                webUrl = data.getUrl();
                // 弹出更新提示框
                if (data.getIsupdate().equals("Y")) {
                    // The message holds the Chinese text before '#' and the English text after it.
                    // For example, "中文#English" gives msgs[0]="中文" and msgs[1]="English". For any
                    // other locale, msg keeps its previous value. Without the '#', English gets the whole text.
                    String[] msgs = data.getMessage().split("#");

                    if (MSHLocale.ENGLISH.equals(mLocale)) {
                        msg = msgs[msgs.length > 1 ? 1 : 0];
                    } else if (MSHLocale.CHINESE.equals(mLocale)) {
                        msg = msgs[0];
                    }

                    // Only an exact "Y" reaches this dialog; any other flag value takes the
                    // delayed path to HomeActivity below.
                    new AlertDialog.Builder(LoadingActivity.this)
                            .setTitle(R.string.qzts)
                            .setMessage(msg)
                            .setPositiveButton(R.string.genxin, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the update URL with ACTION_VIEW and leaves this
                                    // activity running; it neither navigates to HomeActivity nor
                                    // finishes.
                                    Uri uri = Uri.parse(webUrl);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            })
                            .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The opt-out is recorded both in the UpdateSwitch field and
                                    // under "update_switch" in preferences, and then navigation
                                    // runs after the same 2000 ms delay.
                                    UpdateSwitch = false;
                                    PrefUtil.setPreferences(LoadingActivity.this,
                                            "update_switch", false);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // handler自带方法实现定时器
                                            KLog.e("非首次登录1");
                                            startActivity(HomeActivity.class, 1);
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }).show();
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // handler自带方法实现定时器
                            KLog.e("非首次登录2");
                            startActivity(HomeActivity.class, 1);
                            finish();
                        }
                    }, 2000);
                }
            } else {
                // A null result only logs, and no navigation follows from this branch.
                Log.i("强制版本数据：", "错误");
            }
        }
    }

    private void appVersion() {
        try {
            // Loads the stored login model into the field before the request is sent.
            login = (LoginModel) PrefUtil.getPreferences(LoadingActivity.this, "login");
            Type t = AppVersion.class;
            // The SYSVERSION request code lets onSuccess recognise this reply, and the AppVersion
            // type tells the task what result to produce.
            BaseAsyncTask<AppVersion> task = new BaseAsyncTask<AppVersion>(
                    LoadingActivity.this, t, InterfaceFinals.SYSVERSION);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("beanName", "appauthorityservice");
            params.put("methodName", "sysVersion");
            // Sends a fixed app version string, not the versionName that getVersionName stores.
            params.put("appversion", "YYB_6.0.5");
            task.execute(params);
        } catch (Exception e) {
            // Any exception while the request is built is printed and swallowed, so no reply
            // arrives and no navigation happens.
            e.printStackTrace();
        }

    }
}
