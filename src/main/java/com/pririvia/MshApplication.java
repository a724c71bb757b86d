package com.pririvia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pririvia.util.PrefUtil;

/**
 * 应用。记录前台页面数，从后台回来超过 5 秒时发送 "unclock"，MySever 收到后打开手势验证。
 */
public class MshApplication extends Application {
    /**
     * 在后台超过这个时间（毫秒）再回来要验证手势
     */
    private static final long BACKGROUND_TIME = 5 * 1000;

    private static MshApplication instance;

    /**
     * 已 onStart 而未 onStop 的页面数
     */
    private int startedCount = 0;
    /**
     * 最近一次进入后台的时间（SystemClock.elapsedRealtime），0 表示还没有进过后台
     */
    private long backgroundTime = 0;

    public static MshApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        BaseActivity.UpdateSwitch = PrefUtil.getBooleanPreferences(this, "update_switch", true);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && backgroundTime > 0) {
                    onBackToFront(SystemClock.elapsedRealtime() - backgroundTime);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    backgroundTime = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 没有页面在前台
     */
    public boolean isRunInBackground() {
        return startedCount == 0;
    }

    /**
     * 从后台回到前台
     *
     * @param time 在后台的时间（毫秒）
     */
    private void onBackToFront(long time) {
        if (BaseActivity.isPhoto || BaseActivity.issystem_equipment) {
            // 从相机、相册回来：不锁屏，这次拍照/选图到此结束
            BaseActivity.isPhoto = false;
            BaseActivity.issystem_equipment = false;
        } else if (!BaseActivity.showGesturesActivity) {
            BaseActivity.showGesturesActivity = true;
        } else if (time > BACKGROUND_TIME && BaseActivity.islock && !BaseActivity.isGesLive) {
            BaseActivity.is5and300JumpVerifyGestures = true;
            BaseActivity.isBackToFront = true;
            // MySever.UNCLOCK
            sendBroadcast(new Intent("unclock"));
        }
    }
}
