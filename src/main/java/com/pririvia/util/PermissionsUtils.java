/*
 * Runs a runtime permission request and reports the outcome through one stored IPermissionsResult.
 * chekPermissions records the callback, then either calls passPermissons right away or asks the
 * system only for the permissions not yet granted. The activity must forward its
 * onRequestPermissionsResult here for the answer to arrive. A denial either opens a dialog leading
 * to the app's system settings or calls forbitPermissons, as chosen by showSystemSetting.
 */
package com.pririvia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pririvia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（单例）。
 * chekPermissions asks for the permissions that are not granted yet; the answer arrives through
 * the activity's onRequestPermissionsResult, which hands it on to onRequestPermissionsResult here.
 */
public class PermissionsUtils {

    /**
     * onRequestPermissionsResult ignores answers that carry any other request code.
     */
    private static final int REQUEST_CODE = 100;

    /** 有权限被拒时，是否弹窗引导去系统设置页；为 false 时直接回调 forbitPermissons */
    public static boolean showSystemSetting = true;

    /**
     * Created lazily on the first getInstance call; the one instance is shared, so its stored
     * callback belongs to the most recent chekPermissions call.
     */
    private static PermissionsUtils instance;

    private IPermissionsResult mPermissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        // Stored before any early return so that a later result or a dialog button reaches this
        // caller's callback; a newer call replaces it.
        mPermissionsResult = permissionsResult;
        // 6.0 以下安装时即已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the callback fires at once and no system prompt appears.
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        // A single denial among the results counts as refused; an empty grantResults array counts
        // as granted.
        boolean denied = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
            }
        }
        if (!denied) {
            mPermissionsResult.passPermissons();
        } else if (showSystemSetting) {
            showSystemPermissionsSettingDialogForString(context, R.string.ui_alert_permission);
        } else {
            mPermissionsResult.forbitPermissons();
        }
    }

    /**
     * 提示框：说明缺少权限（messageId），“去设置”打开本应用的系统设置页，“取消”回调 forbitPermissons。
     */
    public void showSystemPermissionsSettingDialogForString(final Activity context, int messageId) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.ui_alert_prompt)
                .setMessage(messageId)
                .setPositiveButton(R.string.ui_alert_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button calls neither callback.
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mPermissionsResult != null) {
                            mPermissionsResult.forbitPermissons();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
