/*
 * Background service that, on creation, dynamically registers a receiver for unlock, no-touch,
 * login and screen on/off broadcasts, then sends a SERVICESTART broadcast, and unregisters the
 * receiver on destroy. Every trigger ends in startGesActivity. That method opens
 * GesturesActivitythree only when the need_gesures_key preference (default true) is set and a user
 * is stored. Screen-on triggers it only after the screen was off for more than 5 seconds, while
 * the app is not in the background and BaseActivity.issystem_equipment is false. The screen on and
 * off times are shared fields written by the receiver.
 */
package com.pririvia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pririvia.obj.UserObj;
import com.pririvia.ui.more.GesturesActivitythree;
import com.pririvia.util.PrefUtil;
import com.socks.library.KLog;

public class MySever extends Service {
    private static final String TAG = "MySever";
    public static final String SERVICESTART = "servicestart";
public static final String UNCLOCK = "unclock";
    public static final String NOTOUCH = "notouch";
public static final String LOGINONMAIN = "loginonmain";//登录时唤醒
    public static final String SCREEN_OFF = "android.intent.action.SCREEN_OFF";//黑屏了
    public static final String SCREEN_ON = "android.intent.action.SCREEN_ON";//亮屏了;

    private MyReceiver  myReceiver;
    private IntentFilter filter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.e("服务开启");
        // SCREEN_ON and SCREEN_OFF reach only receivers registered in code, which is why the
        // filter is built here rather than declared statically.
        myReceiver =new MyReceiver();
        filter =new IntentFilter();
        filter.addAction(UNCLOCK);
        filter.addAction(NOTOUCH);
        filter.addAction(LOGINONMAIN);
        filter.addAction(SCREEN_OFF);//滅屏
        filter.addAction(SCREEN_ON);//開屏
        //注册广播
        registerReceiver(myReceiver, filter);
        Intent intent =new Intent();
        intent.setAction(SERVICESTART);
        // SERVICESTART is sent, not received, so other components learn the receiver is now
        // registered.
        sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {
        KLog.e("服务退出");
        //注销广播
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * 跳转到手势页面
     */
    private void startGesActivity() {
        boolean isneed =
                PrefUtil.getBooleanPreferences(this, "need_gesures_key", true);
        UserObj user = (UserObj) PrefUtil.getPreferences(this, "user");
        KLog.e("是否需要手势---" + isneed + "--" + user+"---"+BaseActivity.issystem_equipment);
        if (isneed && user != null) {
            Intent intent = new Intent(this.getApplicationContext(), GesturesActivitythree.class);
            // 从服务（非 Activity）打开页面须带 NEW_TASK，否则 startActivity 抛出异常
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Both times are written only in onReceive, on the main thread, and reset to zero after each
     * screen-on.
     */
    private long screenOnTime;
    private long screenOffTime;
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: "  );
            switch (intent.getAction()){
                case UNCLOCK:
                    Log.e(TAG, "-----后台进入应用时间超过5S------>"  );
                    startGesActivity();
                    break;
                case SCREEN_ON:
                    screenOnTime = System.currentTimeMillis();
                    Log.e(TAG, "亮屏了"+MshApplication.getInstance().isRunInBackground()+"---"+ (screenOnTime-screenOffTime) );
                    // Off at 1000 and on at 7000 gives 6000 ms, which passes the 5000 ms check. If
                    // no screen-off was recorded since the last reset, screenOffTime is 0, so the
                    // difference is the current time and always passes.
                    if((screenOnTime-screenOffTime)>5000&&!MshApplication.getInstance().isRunInBackground()&&!BaseActivity.issystem_equipment){
                        startGesActivity();
                    }
                    // Resetting both times makes each screen-on compare only with a screen-off
                    // that came after it.
                    screenOnTime = 0;
                    screenOffTime = 0;
                    break;
                case SCREEN_OFF:
                    Log.e(TAG, "黑屏了"  );
                    screenOffTime = System.currentTimeMillis();
                    break;
                case NOTOUCH:
                    startGesActivity();
                    break;
                case LOGINONMAIN:
                    KLog.e("首页登录后验证");
                    startGesActivity();
                    break;

            }

        }
    }
}
