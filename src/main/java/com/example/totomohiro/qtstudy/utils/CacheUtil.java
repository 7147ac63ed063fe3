/*
 * Both public methods cover the internal cache directory and, only while external storage is
 * mounted, the external one. Each walks its directory tree recursively.
 */
package com.example.totomohiro.qtstudy.utils;

import android.content.Context;
import android.os.Environment;

import com.yz.base.ContextHolder;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小统计与清理
 */
public class CacheUtil {

    public static String getTotalCacheSize() {
        Context context = ContextHolder.applicationContext();
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // Bytes from both directories are summed first and formatted once, so they are reported as
        // one figure.
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache() {
        Context context = ContextHolder.applicationContext();
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory;
            // delete results are ignored, and the top directory itself is kept.
            deleteDirContent(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // getExternalCacheDir can return null, and a null directory counts as zero.
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Worked: 512 bytes is 0.5 KB, giving 0KB; 1536 bytes is 1.5 KB, giving 1.50KB; 3,145,728
        // bytes is 3 MB, giving 3.00MB.
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps BigDecimal from carrying binary fraction digits,
            // so HALF_UP rounds the decimal that is shown.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }
}
