/*
 * Lists the files attached to a curriculum video and downloads one after the user confirms.
 * setBundle stores id and type, resets pageNum to 1 and calls initData. initData asks
 * DataDownloadPresenter for that page only when type is 3, but requests storage permissions in
 * every case. onGetCurriculumVideoFileList replaces the list on page 1 and appends on later pages.
 * For types other than 3, refresh and load-more only close the indicator. Tapping a file's
 * download icon opens a confirmation dialog, and confirming starts DownloadUtil with the shared
 * progress dialog.
 */
package com.example.totomohiro.qtstudy.ui.course.details.download;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.curriculum.CurriculumDataDownloadAdapter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideoFile;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataDownloadFragment extends BaseMVPFragment<DataDownloadContract.View, DataDownloadPresenter> implements DataDownloadContract.View, OnRefreshLoadMoreListener, OnItemClickListener, OnItemChildClickListener {

    private CurriculumDataDownloadAdapter mCurriculumDataDownloadAdapter;
    /**
     * Backing list of the adapter; it is filled in place, and the download handler reads rows from
     * it through getData.
     */
    private final List<CurriculumVideoFile> mCurriculumVideoFileArrayList = new ArrayList<>();
    /**
     * Built once in initView and handed to every download started from this fragment.
     */
    private ProgressLoadingDialog mDialog;
    private SmartRefreshLayout mSmartRefreshLayout;
    private long id;
    /**
     * One-based page of the latest request; onLoadMore increments it before asking.
     */
    private int pageNum = 1;
    private int type = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_coures_details_data_download;
    }

    @Override
    protected void initView(View view) {
        mDialog = new ProgressLoadingDialog(activity);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mCurriculumDataDownloadAdapter = new CurriculumDataDownloadAdapter(mCurriculumVideoFileArrayList);
        mCurriculumDataDownloadAdapter.setEmptyView(Utils.getEmptyView(activity, mRecyclerView));
        mCurriculumDataDownloadAdapter.setOnItemClickListener(this);
        mCurriculumDataDownloadAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mCurriculumDataDownloadAdapter);

    }

    @Override
    protected void initData() {
        // Only type 3 has a file list. For any other type the list stays empty and the empty view
        // shows.
        if (type == 3) {
            if (mPresenter != null) {
                mPresenter.getCurriculumVideoFileList(id, pageNum);
            }
        }
        // Storage permissions are requested here, on item click and on item child click. Any
        // exception from the request is caught and logged, so the load above is not affected.
        try {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing "type" falls back to 1, so no files are requested; a missing "id" reads as
            // 0.
            type = bundle.getInt("type", 1);
            id = bundle.getLong("id");
            // Resetting to page 1 makes the first response for the new id replace the old rows
            // instead of appending to them.
            pageNum = 1;
            initData();
        }
    }

    @Override
    public void onGetCurriculumVideoFileList(PageInfo<CurriculumVideoFile> data) {
        Utils.finishRefresh(mSmartRefreshLayout);
        if (pageNum == 1) {
            mCurriculumVideoFileArrayList.clear();
        }
        if (data != null) {
            List<CurriculumVideoFile> content = data.getContent();
            if (content != null && !content.isEmpty()) {
                mCurriculumVideoFileArrayList.addAll(content);
            }
        }
        // The adapter exists only after initView. If it is still null, the list is filled but
        // nothing is redrawn.
        if (mCurriculumDataDownloadAdapter != null) {
            mCurriculumDataDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message) {
        // Any failure on a page above 1 steps back one page, whether it came from load-more or
        // not. For example, a load-more that moves from page 1 to 2 and fails returns pageNum to
        // 1.
        KLog.e(message);
        if (pageNum > 1) {
            pageNum = pageNum - 1;
        }
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the indicator without a request and leaves pageNum unchanged.
        if (type != 3) {
            Utils.finishRefresh(mSmartRefreshLayout);
            return;
        }
        // Incremented before the request so the callbacks see the page in flight; onError undoes
        // the step.
        pageNum = pageNum + 1;
        if (mPresenter != null) {
            mPresenter.getCurriculumVideoFileList(id, pageNum);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (type != 3) {
            Utils.finishRefresh(mSmartRefreshLayout);
            return;
        }
        pageNum = 1;
        if (mPresenter != null) {
            mPresenter.getCurriculumVideoFileList(id, pageNum);
        }
    }

    /**
     * A plain row tap only requests the storage permissions.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check makes sure position indexes this fragment's list before a row is read from it.
        if (adapter.equals(mCurriculumDataDownloadAdapter)) {
            if (view.getId() == R.id.iv_download) {
                CurriculumVideoFile bean = mCurriculumDataDownloadAdapter.getData().get(position);
                String fileName = bean.getFileName();
                WarnDialog warnDialog = new WarnDialog(activity, "将下载文件:\n" + fileName);
                // The download starts only when the dialog's confirm action runs. The file's URL
                // is appended to a fixed download address as the fileUrl parameter, and the file
                // name is passed as the name to save under. On success the adapter redraws;
                // progress and failure callbacks do nothing here.
                warnDialog.rightText("下载", () -> DownloadUtil.getInstance().downloadFile("https://service.example/file-service/download?fileUrl=" + bean.getFileUrl(), fileName, mDialog, activity, true, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        mCurriculumDataDownloadAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {

                    }
                })).show();
            }
        }
    }
}
