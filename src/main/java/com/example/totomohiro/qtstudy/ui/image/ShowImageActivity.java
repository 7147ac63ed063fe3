/*
 * Shows a swipeable full-screen gallery of image URLs passed in the Intent and saves the current
 * one on demand. initData fills the URL list shared with the pager adapter and jumps to the tapped
 * image, while page scrolls keep the counter text and position current. The download button runs a
 * background task that decodes the image into bitmap, writes its bytes to a PNG file and then
 * messages the main-thread handler. The handler then adds the bitmap to the system gallery and
 * asks the media scanner to index the file.
 */
package com.example.totomohiro.qtstudy.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.ThreadPool;
import com.yz.base.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {
    private Bitmap bitmap;
    private File files;
    private final ArrayList<String> urlList = new ArrayList<>();
    private TextView tvNum;
    private ViewPager viewPager;
    private int position;
    private PhotoPagerAdapter viewPagerAdapter;

    @Override
    protected int getLayoutId() {
        //全屏显示，无标题栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_show_img;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The download opens network streams, which Android forbids on the main thread, so it goes
        // to the thread pool.
        findViewById(R.id.downloadImage).setOnClickListener((v) -> ThreadPool.execute(runnable));
        findViewById(R.id.returnShowImage).setOnClickListener(v -> finish());
        tvNum = findViewById(R.id.tv_num);
        viewPager = findViewById(R.id.viewpager);
        //管理所有PhotoFragment
        viewPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), urlList);
        // The adapter gets the same list object that initData fills later, so it starts empty and
        // is refreshed there.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a 1-based counter, e.g. index 1 of 3 images reads "2/3", and stores the
                // index the download task saves.
                tvNum.setText((position + 1) + "/" + urlList.size());
                ShowImageActivity.this.position = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps a repeated call from duplicating entries.
        urlList.clear();
        Intent intent = getIntent();
        //点击的图片
        String url = intent.getStringExtra("url");
        //所有图片的集合
        ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
        if (null != urlList && !urlList.isEmpty()) {
            // The local list shadows the field, hence the qualified name; a missing or empty extra
            // leaves the gallery empty.
            ShowImageActivity.this.urlList.addAll(urlList);
        }
        // Stays 0 when the tapped URL is absent or null, e.g. list [a, b, c] with url b gives
        // count 1.
        int count = 0;
        for (int i = 0, len = ShowImageActivity.this.urlList.size(); i < len; i++) {
            if (ShowImageActivity.this.urlList.get(i).equals(url)) {
                count = i;//获取点击的是哪张
                break;
            }
        }
        // Notifying first lets the pager see the new page count before the jump, since
        // setCurrentItem works within the adapter's count.
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(count, false);
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the main looper, so the toast, the gallery insert and the broadcasts run on the UI
     * thread after the background task finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 111 is the message the download runnable sends once the image file has been written.
            if (msg.what == 111) {
                ToastUtil.show("图片已保存到本地");
                // The current time in milliseconds becomes the gallery title.
                String name = System.currentTimeMillis() + "";
                //把文件插入到系统图库
                if (bitmap != null) {
                    MediaStore.Images.Media.insertImage(ShowImageActivity.this.getContentResolver(), bitmap, name, "description");
                }
                //保存图片后发送广播通知更新数据库
                Uri uri = Uri.fromFile(files);
                // At this point files points at the written PNG, since the task reassigns it just
                // before sending the message.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(uri));
            }

        }
    };

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread and reads whichever index the last scroll callback stored.
            String iPath = urlList.get(position);
            KLog.e("iPath", iPath);
            try {
                URL url = new URL(iPath);
                InputStream inStream = url.openStream();
                //通过 url.openStream 获取输入流。
                bitmap = BitmapFactory.decodeStream(inStream);
                // decodeStream can return null for data it cannot decode, which is why the handler
                // checks bitmap before inserting.
                inStream.close();
                //关闭输入流

                //把图片保存到sd卡

                files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xczf/");
                if (!files.exists()) files.mkdirs();
                // The file is named with a millisecond timestamp so that repeated saves get
                // distinct names.
                String filePath = files.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
                // The URL is opened a second time so the file receives the downloaded bytes rather
                // than a re-encoded bitmap, copied one byte at a time.
                try (InputStream inStream2 = url.openStream();
                     //通过 url.openStream 获取输入流。
                     OutputStream os = new FileOutputStream(filePath)) {
                    int len;
                    while ((len = inStream2.read()) != -1) {
                        os.write(len);
                    }
                }
                // files changes from the folder to the new file so the handler's Uri names the
                // image itself.
                files = new File(filePath);
                // The message is sent once the bitmap is decoded and the file above is written.
                handler.sendEmptyMessage(111); //向Handler发送消息，提示保存并插入图库
            } catch (IOException e) {
                // On an IOException no message is sent, so no toast, insert or scan follows.
                e.printStackTrace();
            }
        }
    };
}
