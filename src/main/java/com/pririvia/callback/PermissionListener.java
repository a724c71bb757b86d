package com.pririvia.callback;

import java.util.List;

/**
 * 运行时权限申请结果，见 BaseActivity.requestRuntimePermission
 */
public interface PermissionListener {
    /**
     * 所有权限都已授予
     */
    void onGranted();

    /**
     * 至少有一项被拒绝
     *
     * @param deniedPermission 被拒绝的权限
     */
    void onDenied(List<String> deniedPermission);
}
