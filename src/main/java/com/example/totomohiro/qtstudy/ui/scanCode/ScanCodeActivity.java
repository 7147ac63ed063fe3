/*
 * Shows a camera preview that scans QR codes and logs each decoded result together with the stored
 * phone number and student id. Scanning starts in initView and starts again in onRestart, the
 * camera stops in onStop, and the scanner view is released in onDestroy.
 */
package com.example.totomohiro.qtstudy.ui.scanCode;

import android.os.Bundle;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {


    private ZXingView mQRCodeView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mQRCodeView = findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, which stopped the camera, so scanning has to be
        // started again here.
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQRCodeView.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // If no phone number is stored, an empty string is logged in its place.
        KLog.i("onScanQRCodeSuccess", result + "," + SpUtil.getSp("phone").getString("phone", "") + "," + SpUtil.getStudentId());
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }
}
