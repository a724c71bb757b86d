/*
 * Application class that sets up both image loaders, reads the update switch and tracks whether
 * any screen is in the foreground. It counts started activities through lifecycle callbacks. When
 * the count rises from 0 to 1 after a stay in the background, onBackToFront checks BaseActivity's
 * static flags and may broadcast "unclock" to request a gesture check.
 */
package com.pririvia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pririvia.net.HttpUtil;
import com.pririvia.util.PrefUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用。记录前台页面数，从后台回来超过 5 秒时发送 "unclock"，MySever 收到后打开手势验证。
 */
public class MshApplication extends Application {
    /**
     * 在后台超过这个时间（毫秒）再回来要验证手势
     */
    private static final long BACKGROUND_TIME = 5 * 1000;

    /**
     * Set in onCreate; getInstance returns null before Application.onCreate has run.
     */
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
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Only when the msh.server system property is set do both image loaders rewrite each
        // address through HttpUtil.toServer; otherwise their default download paths are used.
        if (!TextUtils.isEmpty(System.getProperty("msh.server"))) {
            // 设置了 msh.server 时图片也从它取（HttpUtil.toServer），本地地址不变
            config.imageDownloader(new BaseImageDownloader(this) {
                @Override
                protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                    return super.getStreamFromNetwork(HttpUtil.toServer(imageUri), extra);
                }
            });
            // Replaces Glide's loader for GlideUrl to InputStream, so every Glide URL load in the
            // app goes through toServer.
            Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                    return new HttpUrlGlideUrlLoader() {
                        @Override
                        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                            return super.getResourceFetcher(new GlideUrl(HttpUtil.toServer(model.toStringUrl())), width, height);
                        }
                    };
                }

                @Override
                public void teardown() {
                }
            });
        }
        // Must run before any screen asks ImageLoader for an image.
        ImageLoader.getInstance().init(config.build());
        BaseActivity.UpdateSwitch = PrefUtil.getBooleanPreferences(this, "update_switch", true);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // When switching screens, Android starts the new activity before stopping the old
                // one, so the count stays above 0 and no background period is seen.
                startedCount++;
                // backgroundTime is 0 until the first trip to the background, which skips the very
                // first start at launch. Example: stopped at 10,000 ms and started at 17,500 ms
                // gives time 7,500, which is above 5,000.
                if (startedCount == 1 && backgroundTime > 0) {
                    onBackToFront(SystemClock.elapsedRealtime() - backgroundTime);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    // elapsedRealtime keeps counting during sleep and ignores wall-clock changes,
                    // so the measured time is not skewed.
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
        // The branches are checked in order and at most one runs for each return. Returning from
        // the camera or gallery wins, then the one-time skip, then the time check.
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
