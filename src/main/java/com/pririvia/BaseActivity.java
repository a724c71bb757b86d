/*
 * Base class for the app's screens, built around a fixed start-up sequence, a set of static flags
 * and a no-touch timer. onCreate applies the saved language, records the screen size and registers
 * a receiver that closes the screen on ACTION_FINISH_ALL, then runs the subclass hooks getData,
 * findView and init, and init calls refreshView. The static flags are shared with MshApplication
 * and decide whether a gesture check is requested. A main-thread timer, restarted on every resume
 * and every touch, broadcasts "notouch" after 300 s without input. Helpers cover toasts, starting
 * screens with one "data" extra, stored user data and runtime permission requests.
 */
package com.pririvia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Toast;

import com.pririvia.callback.PermissionListener;
import com.pririvia.finals.MSHLocale;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.PrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 所有页面的基类。
 * onCreate 的顺序：应用语言 -> setContentView -> getData() -> findView() -> init()，init 里调用 refreshView()。
 */
public abstract class BaseActivity extends Activity {

    /**
     * 关闭所有页面的广播
     */
    public static final String ACTION_FINISH_ALL = "com.pririvia.finshAllActivity";
    /**
     * 无操作超过这个时间（毫秒）发送 "notouch"，MySever 收到后打开手势验证
     */
    private static final long NO_TOUCH_TIME = 300 * 1000;
    /**
     * Marks permission results that belong to requestRuntimePermission; results with any other
     * request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 0x5e1;

    /**
     * 当前语言，只取 MSHLocale.CHINESE 或 MSHLocale.ENGLISH（可以用 == 比较）
     */
    public static Locale mLocale = MSHLocale.CHINESE;
    /**
     * 更新提示开关，与偏好 "update_switch" 相同（MshApplication 启动时读取）
     */
    public static boolean UpdateSwitch = true;
    /**
     * 当前页面是否可以被手势锁打断。每个页面构造时置为 true，手势页面在构造函数里再置为 false；
     * 页面回到前台时恢复成它自己的值（见 setIsgus）。
     */
    public static boolean islock = true;
    /**
     * 手势验证页（GesturesActivitythree）存在期间为 true，这时不再发送锁屏广播
     */
    public static boolean isGesLive = false;
    /**
     * 因后台超过 5 秒或 300 秒无操作而要求验证手势（发送 "unclock"/"notouch" 时置为 true）
     */
    public static boolean is5and300JumpVerifyGestures = false;
    /**
     * 最近一次手势验证是否因从后台回到前台而起（"unclock" 为 true，"notouch" 为 false）
     */
    public static boolean isBackToFront = false;
    /**
     * 打开了系统相机/相册等页面。为 true 时回到前台、亮屏、无操作都不锁屏
     */
    public static boolean issystem_equipment = false;
    /**
     * 开始拍照/选图时置为 true；从后台回来或选图完成后清除
     */
    public static boolean isPhoto = false;
    /**
     * 选图完成（照片回调里设置），接下来压缩上传要较长时间：回到页面时结束本次拍照/选图，
     * 无操作计时从头开始
     */
    public static boolean is_need_long = false;
    /**
     * 为 false 时下一次从后台回来不打开手势页（只生效一次，随后恢复为 true）
     */
    public static boolean showGesturesActivity = true;

    /**
     * Static, so every screen sees the same value, and it lasts only as long as the process.
     */
    private static InsuredModel mInsureData;
    /**
     * Holds the listener of the one pending permission request; a new request made before the
     * result arrives replaces it.
     */
    private static PermissionListener mPermissionListener;

    /**
     * Both sizes are in pixels and are filled in onCreate; they are 0 before that.
     */
    protected int screenWidth;
    protected int srceenHeight;

    private int mLayoutId;
    /**
     * This screen's own lock value, copied from the static islock in onCreate after the subclass
     * constructor has run. Another screen's constructor may overwrite the static value later, so
     * onResume writes this copy back.
     */
    private boolean isgus = true;
    private Toast mToast;
    /**
     * Bound to the main looper so the no-touch runnable runs on the UI thread; the same runnable
     * instance is the key for removeCallbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The flags are read when the timer fires, not when it is posted. If the broadcast is
     * suppressed the runnable is not posted again, so nothing fires until the next touch or resume
     * restarts the timer.
     */
    private final Runnable mNoTouchRunnable = new Runnable() {
        @Override
        public void run() {
            if (islock && !isGesLive && !issystem_equipment) {
                is5and300JumpVerifyGestures = true;
                isBackToFront = false;
                // MySever.NOTOUCH
                sendBroadcast(new Intent("notouch"));
            }
        }
    };

    /**
     * A superclass constructor finishes before the subclass constructor body runs, so resetting
     * islock here lets a gesture screen's own constructor set it back to false.
     */
    public BaseActivity(int layoutResId) {
        mLayoutId = layoutResId;
        islock = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so the layout is inflated with the chosen language's
        // resources.
        applyLocale();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        srceenHeight = dm.heightPixels;
        // 子类构造函数可能改过 islock，这里记下本页面的值
        isgus = islock;
        // Registered before the subclass hooks run and unregistered in onDestroy, so the receiver
        // is live for the whole life of the screen.
        registerReceiver(mFinishReceiver, new IntentFilter(ACTION_FINISH_ALL));

        setContentView(mLayoutId);
        getData();
        findView();
        init(savedInstanceState);
    }

    /**
     * 按偏好 "locale"（"en" 或 "zh"，默认中文）设置 mLocale 和资源的语言
     */
    private void applyLocale() {
        String locale = PrefUtil.getStringPreferences(this, "locale");
        // Any value other than "en", including a missing preference, selects Chinese. equals is
        // called on the constant, so a null preference does not throw.
        mLocale = MSHLocale.ENGLISH.toString().equals(locale) ? MSHLocale.ENGLISH : MSHLocale.CHINESE;
        Resources res = getResources();
        // Works on a copy so the live configuration is changed only through updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(mLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // updateConfiguration 保存的是 Locale 的副本，换回常量本身，使 locale == Locale.ENGLISH 成立
        res.getConfiguration().locale = mLocale;
    }

    /**
     * A subclass that overrides init without calling super must call refreshView itself.
     */
    public void init(Bundle savedInstanceState) {
        refreshView();
    }

    /**
     * 取得传入的数据
     */
    protected abstract void getData();

    /**
     * 查找控件
     */
    protected abstract void findView();

    /**
     * 刷新界面
     */
    protected abstract void refreshView();

    @Override
    protected void onResume() {
        super.onResume();
        islock = isgus;
        // Ends the photo session that was flagged when a picture was chosen; the timer restarted
        // below then counts from zero.
        if (is_need_long) {
            is_need_long = false;
            isPhoto = false;
        }
        // Each return to the foreground starts a full 300 s countdown.
        startNoTouchTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused screen never sends "notouch"; time spent in the background is handled by
        // MshApplication instead.
        mHandler.removeCallbacks(mNoTouchRunnable);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the receiver is unregistered. Unregistering relies on
        // onCreate having registered the receiver.
        mHandler.removeCallbacks(mNoTouchRunnable);
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event, including moves, restarts the countdown before the event is
        // dispatched.
        startNoTouchTimer();
        return super.dispatchTouchEvent(ev);
    }

    private void startNoTouchTimer() {
        // Removing first keeps at most one pending runnable, so repeated touches never stack
        // several broadcasts.
        mHandler.removeCallbacks(mNoTouchRunnable);
        mHandler.postDelayed(mNoTouchRunnable, NO_TOUCH_TIME);
    }

    /**
     * 本页面是否可以被手势锁打断（无操作、从后台回来）
     */
    public void setIsgus(boolean isgus) {
        this.isgus = isgus;
        // Sets both values, so the change takes effect now and is also restored on the next
        // resume.
        islock = isgus;
    }

    /**
     * 返回：关闭当前页面
     */
    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the closing screen leaves with the left-push animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public void showToast(int resId) {
        showToast(getResString(resId));
    }

    /**
     * 显示吐司，空文字不显示
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // One Toast is kept per screen and its text replaced, so a new message takes over the
            // current toast.
            if (mToast == null)
                mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
            mToast.setText(msg);
            mToast.show();
        }
    }

    protected void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 打开页面，params 不为 null 时放在 extra "data" 里（int 或 Serializable）
     */
    public void startActivity(Class<?> clz, Object params) {
        Intent i = new Intent(this, clz);
        // If the target screen is already in the back stack, the screens above it are closed and
        // it comes to the front.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        putData(i, params);
        startActivity(i);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Unlike startActivity above, no CLEAR_TOP flag is set, so a new instance is always stacked.
     */
    public void startActivityForResult(Class<?> clz, Object params, int requestCode) {
        Intent i = new Intent(this, clz);
        putData(i, params);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 同 startActivityForResult，页面从左侧进入
     */
    public void startActivityForResultleftin(Class<?> clz, Object params, int requestCode) {
        Intent i = new Intent(this, clz);
        putData(i, params);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void putData(Intent i, Object params) {
        // An Integer is stored as a plain int extra, so the receiving screen reads it with
        // getIntExtra. Any other non-null value is cast to Serializable, which throws for a type
        // that is not Serializable.
        if (params instanceof Integer) {
            i.putExtra("data", ((Integer) params).intValue());
        } else if (params != null) {
            i.putExtra("data", (Serializable) params);
        }
    }

    protected UserObj getUserData() {
        // Returns whatever object is stored under "user", cast to UserObj.
        return (UserObj) PrefUtil.getPreferences(this, "user");
    }

    protected void setUserData(UserObj userObj) {
        PrefUtil.setPreferences(this, "user", userObj);
    }

    /**
     * 在“我的信息”里选中的被保险人（进程内有效）
     */
    protected InsuredModel getInsureData() {
        return mInsureData;
    }

    protected void setInsureData(InsuredModel insureData) {
        mInsureData = insureData;
    }

    /**
     * 申请运行时权限：只申请还没有授予的。全部已授予时直接 onGranted()；
     * 否则在 caller 的 onRequestPermissionsResult 里回调 onGranted() 或 onDenied(被拒绝的权限)。
     * caller 须是 BaseActivity（子类覆盖 onRequestPermissionsResult 时要调用 super）。
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener, Activity caller) {
        List<String> needed = new ArrayList<String>();
        // Example: CAMERA already granted and storage not granted, so only storage is requested.
        // An empty array leads straight to onGranted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(caller, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            // Called synchronously here, before this method returns.
            listener.onGranted();
        } else {
            mPermissionListener = listener;
            ActivityCompat.requestPermissions(caller, needed.toArray(new String[needed.size()]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && mPermissionListener != null) {
            PermissionListener listener = mPermissionListener;
            // Cleared before the callback runs, so the callback can start a new request without
            // its listener being wiped afterwards.
            mPermissionListener = null;
            // 请求被打断时 grantResults 为空，全部算作拒绝
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                // Example: permissions [A, B] with grantResults [GRANTED, DENIED] gives denied
                // [B]; with an empty grantResults both are denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(denied);
            }
        }
    }
}
