/*
 * Loads images into ImageViews through GlideApp, and falls back to a placeholder drawable when
 * there is no path or the hosting activity is already destroyed.
 */
package com.example.totomohiro.qtstudy.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.totomohiro.qtstudy.R;
import com.yz.base.util.BaseUtil;

public class ShowImageUtils {

    public static void showImageView(Context context, String path, ImageView imageView){
         // A value of 0 means no per-call placeholder, so the module's default images are used.
         showImageView(context, path, imageView, 0);
    }

    public static void showImageView(Context context, String path, ImageView imageView, int holderR){
        try {
            // If the context is not an AppCompatActivity, the cast throws; the catch below only
            // prints the stack trace, and the view is left unchanged.
            if (!TextUtils.isEmpty(path) && BaseUtil.activityIsNotDestroy((AppCompatActivity) context)){
                // The path is appended, without encoding, as the fileUrl query parameter of a
                // fixed download address.
                String str = "https://files.example/download?fileUrl=" + path;
                if(holderR != 0){
                    // These options are merged over the module defaults, so holderR replaces the
                    // default placeholder and error image for this load only.
                    RequestOptions options = new RequestOptions()
                            .placeholder(holderR)
                            .error(holderR)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    GlideApp.with(context)
                            .load(str)
                            .apply(options)
                            .into(imageView);
                }else {
                    GlideApp.with(context)
                            .load(str)
                            .into(imageView);
                }
            } else {
                if(holderR != 0){
                    imageView.setImageResource(holderR);
                }else{
                    imageView.setImageResource(R.drawable.ic_default_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageView(Context context, Object value, final ImageView imageView) {
        try {
            // Passes the value straight to Glide as the model, without the download prefix; a null
            // value or a destroyed activity leaves the view as it is.
            if (value != null && BaseUtil.activityIsNotDestroy((AppCompatActivity) context)) {
                GlideApp.with(context)
                        .load(value)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
