/*
 * Shows one of two QR-code images with a matching caption and lets the user save the displayed
 * image to the photo album. The "type" extra read in getBundle picks the image: 1 or a missing
 * extra gives the first image, and 2 gives the second. initView reads mType, so it needs getBundle
 * to have run first. Write-storage permission is requested when the screen is built, and again on
 * a save tap if it was not granted.
 */
package com.example.totomohiro.qtstudy.ui.project.process.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.ToastUtil;

/**
 * @describe 客服学长微信页面
 */
public class AddCustomerServiceWechatActivity extends BaseMVPActivity implements View.OnClickListener {
    /**
     * Screen variant: 1 or 2 choose an image, caption and toast. Any other value keeps the
     * layout's own image and text and shows no toast after saving.
     */
    private int mType;
    private ImageView mIvWechat;

    @Override
    protected void getBundle(Intent intent) {
        // A missing extra defaults to 1, the first variant.
        mType = intent.getIntExtra("type", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_customar_sevice_wechat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView leftIv = findViewById(R.id.iv_top_bar_left);
        mIvWechat = findViewById(R.id.iv_wechat);
        TextView saveTv = findViewById(R.id.tv_save_wechat);
        leftIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        TextView contentTv = findViewById(R.id.tv_add_wechat);
        // Asks for storage access up front with request code 9998, so the first save tap usually
        // finds it granted. The same code is used again in onClick.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9998);

        if (mType == 1) {
            mIvWechat.setImageResource(R.mipmap.pic_customar_sevice_wechat);
            contentTv.setText("扫码添加小周学长吧");
        } else if (mType == 2) {
            mIvWechat.setImageResource(R.mipmap.pic_tutor_wechat);
            contentTv.setText("扫码添加导师吧");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_save_wechat:
                // Saving is attempted only while the permission is held. Otherwise the tap shows a
                // hint and asks again instead of saving.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Renders the ImageView itself, so whatever image initView picked is the one
                    // saved.
                    Bitmap bitmap = Utils.createBitmapByView(mIvWechat);
                    Utils.saveBitmapToAlbum(activity, bitmap);

                    if (mType == 1) {
                        ToastUtil.show("保存学长微信成功");
                    } else if (mType == 2) {
                        ToastUtil.show("保存导师微信成功");
                    }
                } else {
                    ToastUtil.show("请给予App读写手机文件目录的权限");
                    // The user must tap save again after granting; this tap does not retry the
                    // save.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9998);
                }
                break;
        }
    }
}
