/*
 * Helpers for choosing images, loading them from a content Uri at reduced size, compressing them
 * to about 100 KB of JPEG, resolving Uris to files and undoing EXIF rotation. showSelectPopup
 * routes a bottom-dialog choice to one of two image-picker launches that differ only in whether a
 * camera entry is shown, and the picker's result comes back to the activity under requestCode.
 * getBitmapFormUri reads the Uri's stream twice, first only for dimensions to pick a sample size
 * and then for pixels, and hands the decoded bitmap to compressImage. getFileFromMediaUri gives a
 * path that getBitmapDegree can read for the EXIF angle, which rotateBitmapByDegree then applies.
 */
package com.example.totomohiro.qtstudy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yz.base.dialog.BottomDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SelectImageUtils {

    /**
     * Shows a two-item bottom dialog; selectNum caps how many images the picker allows, and
     * requestCode is passed through so the activity can match the result.
     */
    public static void showSelectPopup(final AppCompatActivity activity, final int selectNum, final int requestCode) {
        final String[] items = {"拍照", "从相册中选择"};
        new BottomDialog(activity, items, position -> {
            // Item 0 launches the picker with a camera entry at the start of the grid
            // (albumSelect), and item 1 launches it without one (cameraSelect); any other position
            // does nothing.
            if (position == 0) {
                albumSelect(activity, selectNum, requestCode);
            } else if (position == 1) {
                cameraSelect(activity, selectNum, requestCode);
            }
        }).show();
    }

    /**
     * Opens the image list screen in multi-select mode with a camera tile first; previous
     * selections are not restored, so each launch starts empty.
     */
    public static void albumSelect(AppCompatActivity activity, int selectNum, int requestCode) {
        ISNav.getInstance().toListActivity(activity, new ISListConfig.Builder()
                .title("图片")
                .multiSelect(true)
                .rememberSelected(false)
                // 是否记住上次选中记录, 仅当multiSelect为true的时候显示。
                .statusBarColor(Color.parseColor("#3F51B5"))
                //状态栏颜色
                .needCamera(true)
                // 第一个是否显示相机
                .maxNum(selectNum)
                // 最大选择图片数量
                .build(), requestCode);
    }

    /**
     * Same picker configuration as albumSelect except that needCamera is false, so only existing
     * images are listed.
     */
    public static void cameraSelect(AppCompatActivity activity, int selectNum, int requestCode) {
        ISNav.getInstance().toListActivity(activity, new ISListConfig.Builder()
                .title("图片")
                .multiSelect(true)
                .rememberSelected(false)
                // 是否记住上次选中记录, 仅当multiSelect为true的时候显示。
                .statusBarColor(Color.parseColor("#3F51B5"))
                //状态栏颜色
                .needCamera(false)
                // 第一个是否显示相机
                .maxNum(selectNum)
                // 最大选择图片数量
                .build(), requestCode);
    }


    /**
     * Returns a new bitmap rotated by angle degrees with filtering on; unlike
     * rotateBitmapByDegree, the source is left for the caller to recycle and an OutOfMemoryError
     * propagates.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
//旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
// 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns null when the dimensions can't be read; an IOException from the second open or close
     * propagates to the caller.
     */
    public static Bitmap getBitmapFormUri(AppCompatActivity ac, Uri uri) throws IOException {
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            // If this open fails, the error is only printed and input stays null.
            input = ac.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        //这一段代码是不加载文件到内存中也得到bitmap的真是宽高，主要是设置inJustDecodeBounds为true
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // With inJustDecodeBounds set, the call returns no bitmap and only fills
        // outWidth/outHeight, but it still consumes the stream, so the stream is reopened for the
        // real decode.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // The decoder reports -1 dimensions when the data could not be decoded as an image.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the longer side is checked against its limit: a 4000x3000 landscape gives be =
        // (int)(4000/480) = 8, and a 1200x2000 portrait gives (int)(2000/800) = 2; a square image
        // matches neither branch and keeps be = 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Keeps inSampleSize at least 1, the value that means no subsampling.
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two, so be = 6 (a 3000-wide
        // landscape) actually samples by 4.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // Reopened because the bounds pass consumed the first stream.
        input = ac.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        if (input != null) {
            input.close();
        }
        // A null decode result is returned as is.
        if (bitmap != null) {
            //压缩好比例大小后再进行质量压缩
            return compressImage(bitmap);
        } else {
            return bitmap;
        }
    }

    /**
     * Encodes image to JPEG and lowers quality in steps of 10 until the data is at most 100 KB in
     * whole kilobytes, then decodes those bytes into a new bitmap; the input bitmap is not
     * recycled.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;

        // Integer division means anything up to 102399 bytes counts as 100 and stops the loop. The
        // first pass re-encodes at quality 100, then 90, and so on down to 0; after quality 0,
        // options becomes -10 and the loop ends even if the data is still larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
            options -= 10;//图片质量每次减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The returned bitmap keeps the same dimensions, and only its pixels carry the JPEG loss.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * 通过uri获取文件
     */
    public static File getFileFromMediaUri(Context context, Uri fileUri) {
        // Returns a File for content Uris that expose a MediaStore DATA column and for file Uris;
        // a Uri with no scheme or any other scheme yields null.
        String scheme = fileUri.getScheme();
        if (scheme == null) {
            return null;
        }

        switch (scheme) {
            case ContentResolver.SCHEME_CONTENT:
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(fileUri, null, null, null, null);
                if (cursor != null) {
                    // The path is read only when the cursor has a first row and the DATA column
                    // exists; otherwise filePath is null and the method falls through to return
                    // null.
                    boolean hasRow = cursor.moveToFirst();
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    String filePath = hasRow && index >= 0 ? cursor.getString(index) : null;
                    // Closed before returning, so the cursor is released on both the found and the
                    // not-found paths.
                    cursor.close();
                    if (filePath != null) {
                        return new File(filePath);
                    }
                }
                break;
            case ContentResolver.SCHEME_FILE:
                // getPath() of a file Uri is its decoded filesystem path.
                return new File(fileUri.getPath());
            default:
                break;
        }
        return null;
    }

    /**
     * 获取图片旋转角度
     */
    public static int getBitmapDegree(String path) {
        // Stays 0 when the file can't be read or its EXIF orientation is normal, missing or
        // mirrored, so the result can always be passed to a rotate method.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Maps the three pure rotation tags to the clockwise degrees that rotateBitmapByDegree
            // applies to turn the image upright.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap  图片
     * @param degrees 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degrees) {
        // On success the source bitmap is recycled and must not be used afterwards; on
        // OutOfMemoryError the source is returned unchanged.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // Falls back to the original when the rotated copy could not be allocated.
        if (returnBm == null) {
            returnBm = bitmap;
        }
        // Recycles only when a distinct bitmap came back, so a returned source is never recycled.
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }


}
