/*
 * Writes a list of files into one zip archive, and deletes single files or whole directory trees.
 * zip copies each file into its own entry through a shared 8 KB buffer, and its finally blocks
 * close the streams even when a read fails.
 */
package com.pririvia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与删除文件
 */
public class ZipTool {

    /**
     * 把文件压缩到 zipPath（已有的文件会被覆盖）。压缩包里只保存文件名，不带目录。
     */
    public static void zip(String zipPath, ArrayList<File> files) throws IOException {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buf = new byte[8192];
            for (File f : files) {
                // Entries use only the file name, so two files with the same name in the list make
                // ZipOutputStream throw on the duplicate entry.
                zos.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new FileInputStream(f);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
    }

    /**
     * 删除文件；目录连同其中的内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children go first because File.delete cannot remove a non-empty directory; the return
        // value reports only this file, so a child left behind makes it false.
        return file.delete();
    }
}
