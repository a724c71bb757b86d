/*
 * Local storage directories under the external storage root, each ending in "/" so a file name can
 * be appended directly.
 */
package com.pririvia.finals;

import android.os.Environment;

/**
 * 本地目录，以 "/" 结尾，文件名直接拼在后面。
 */
public class OtherFinals {
    /**
     * Evaluated once, when the class is first loaded.
     */
    private static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/msh/";
    /**
     * 理赔、预授权上传前压缩保存的照片（离开申请页时整个目录被删除）
     */
    public static String DIR_CLAIM = DIR_ROOT + "claim/";
    /**
     * 下载的文件（EOB、保单文件）和拍照裁剪的图片
     */
    public static String DIR_IMG = DIR_ROOT + "img/";
}
