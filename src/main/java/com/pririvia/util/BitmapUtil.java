/*
 * Static helpers for local images: getimagetwo decodes a file downsampled for upload,
 * saveBitmap2file writes a Bitmap as JPEG, and zoomImage stretches a Bitmap to a given size. None
 * keeps state between calls.
 */
package com.pririvia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtil {

    /** getimagetwo 读出的图片长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;

    /** saveBitmap2file 的 JPEG 质量 */
    private static final int JPEG_QUALITY = 80;

    /**
     * 按比例缩小读取本地图片（上传前用）：先只读尺寸，再以 2 的幂次采样，使长边不超过 MAX_SIDE。
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getimagetwo(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
        BitmapFactory.decodeFile(srcPath, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000 > 1280, then 2000 > 1280, then 1000 <= 1280, so
        // sample is 4 and the result is about 1000x750. An unreadable file reports a width of -1,
        // so sample stays 1.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, opts);
    }

    /**
     * 把图片以 JPEG 写入 path，目录不存在时先建目录。
     *
     * @return 是否写成功
     */
    public static boolean saveBitmap2file(Bitmap bmp, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked; a directory that could not be made shows up
            // when the stream is opened.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when encoding fails; a path that cannot be opened throws
            // FileNotFoundException, caught below as an IOException.
            return bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把图片缩放到 newWidth x newHeight（不保持比例）。
     */
    public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // Float division keeps fractional scales; for example 200x100 to 100x100 scales x by 0.5
        // and y by 1.0.
        matrix.postScale(newWidth / width, newHeight / height);
        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }
}
