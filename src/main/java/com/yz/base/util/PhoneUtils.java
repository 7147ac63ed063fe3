/*
 * Static device helpers: masking the middle of an 18-digit number, reading Build fields, measuring
 * external storage through StatFs, describing the active network, and checking a permission. The
 * three storage methods each build their own StatFs on the external storage directory and format
 * byte counts through getUnit, which picks a unit by repeated division by 1024. queryStorage only
 * logs through KLog.d, so its output appears only while KLog's DEBUG switch is on. isWifi reads
 * the connectivity service through ContextHolder's application context.
 */
package com.yz.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.yz.base.ContextHolder;

import java.io.File;
import java.util.Locale;

public class PhoneUtils
{


    /**
     * {@adesc  对18位号码（如身份证号）中间10位进行 *  号处理}
     */
    public static String hideId(String id){
        if (!TextUtils.isEmpty(id)){
            // Each run of 18 consecutive digits keeps its first and last four, and the middle ten
            // become asterisks: "123456789012345678" becomes "1234**********5678". Text with no
            // such run, such as 17 digits followed by a letter, comes back unchanged. Null or
            // empty input gives an empty string.
            return id.replaceAll("(\\d{4})\\d{10}(\\d{4})","$1**********$2");
        }else {
            return "";
        }

    }

    public static String getDeviceManufacturer() {

        return android.os.Build.MANUFACTURER;
    }
    public static String getDeviceProduct() {

        return android.os.Build.MANUFACTURER;
    }
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    public static String getDeviceBoard(){
        return Build.BOARD;
    }
    public static String getDeviceDevice(){
        return Build.DEVICE;
    }
    public static String getDeviceFingerprint(){
        return Build.FINGERPRINT;
    }


    /**
     * {@adesc  获取手机SD卡的的内存总量}
     */
    public static String  getMaxMemory(){
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new  StatFs(file.getPath());
        long blockCount = statFs.getBlockCount();
        long blockSize = statFs.getBlockSize();
        // Total bytes are the block count times the block size, multiplied as long and then
        // converted to float.
        float size = blockCount * blockSize;
        KLog.d("statfs","total = " +getUnit(size));
        return getUnit(size);
    }

    /**
     * {@adesc  获取手机SD卡的的剩余内容}
     */
    public static String  getRemainingMemory(){
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new  StatFs(file.getPath());
        long blockCount = statFs.getBlockCount();
        long blockSize = statFs.getBlockSize();
        long available = statFs.getAvailableBlocks();


        long free = statFs.getFreeBlocks();
        // This counts the blocks available to this app, not all free blocks.
        float size = blockSize * available;
        return getUnit(size);
    }
    private static final String[] units={"B","KB","MB","GB","TB"};
    /**
     * Divides by 1024 while the value is above 1024 and a larger unit remains, so TB is the cap
     * and exactly 1024 stays "1024.00 B". For example, 1610612736 bytes becomes 1572864 KB, then
     * 1536 MB, then 1.5 GB, returned as " 1.50 GB" with a leading space from the format.
     */
    private static String getUnit(float size){
        int index=0;
        while(size>1024&& index < 4){
            index++;
            size/=1024;
        }
        return String.format(Locale.getDefault()," %.2f %s",size,units[index]);
    }


    /**
     * {@adesc  打印手机SD卡的存储详情}
     */
    public static void  queryStorage(){
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockCount;
        long blockSize;
        long availableblocks;
        long freeBlocks;
        long totalBytes;
        long availableBytes;
        blockCount = statFs.getBlockCount();
        blockSize = statFs.getBlockSize();
        availableblocks = statFs.getAvailableBlocks();
        freeBlocks = statFs.getFreeBlocks();
        totalBytes = statFs.getTotalBytes();
        availableBytes = statFs.getAvailableBytes();

        // The long products are widened to float for getUnit.
        KLog.d("statfs","total = " + getUnit(blockCount * blockSize));
        KLog.d("statfs","available = " +getUnit(availableblocks * blockSize));
        KLog.d("statfs","free = " + getUnit(freeBlocks * blockSize));
    }




    /**
     * Returns a label, not a boolean. No active network gives "没有网络", a Wi-Fi network gives
     * "wifi", and every other network type gives "移动网络".
     */
    public static String isWifi() {
        ConnectivityManager conn = (ConnectivityManager) ContextHolder.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "没有网络";
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else {
                return "移动网络";
            }
        }
    }

    /**
     * {@adesc 判断是否有对应权限 }
     */
    public boolean hasPermission(Context context,String permission) {
        // checkCallingOrSelfPermission also counts the permission as granted when this app's own
        // process holds it, not only the calling process.
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
