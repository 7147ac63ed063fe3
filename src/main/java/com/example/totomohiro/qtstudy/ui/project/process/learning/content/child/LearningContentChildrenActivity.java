/*
 * Shows the children of one node in a course index tree as a tappable list and opens the detail
 * screen for the tapped child. initData reads type, id and position from the launching intent and
 * asks the presenter for the index tree. When the tree arrives, the node at position supplies the
 * rows, and their ids are copied into idList in row order. A tap passes the child's id, its row
 * position and the whole idList as JSON, so the detail screen can step between siblings.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning.content.child;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.project.process.learning.LearnContentChildrenAdapter;
import com.example.totomohiro.qtstudy.ui.project.process.learning.SelfLearningContentContract;
import com.example.totomohiro.qtstudy.ui.project.process.learning.SelfLearningContentPresenter;
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.GsonUtil;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleVideo;

import java.util.ArrayList;
import java.util.List;

public class LearningContentChildrenActivity extends BaseMVPActivity<SelfLearningContentContract.View, SelfLearningContentPresenter> implements OnItemClickListener, SelfLearningContentContract.View {
    private LearnContentChildrenAdapter mLearnContentChildrenAdapter;
    /**
     * Content category passed on to the presenter and the detail screen, where 1, 2 and 3 select
     * different endpoints; it stays 1 when the intent has no "type".
     */
    private int mType = 1;
    /**
     * Ids of the shown children in adapter order, so an index here matches a row position.
     */
    private final List<Long> idList = new ArrayList<>();
    /**
     * Index of the top-level tree node whose children are listed.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_content_children;
    }

    @Override
    protected void getBundle(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("详情");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A missing resource gives null, which is handed to the adapter unchanged; otherwise the
        // bounds are set to the intrinsic size, because a drawable has no size to draw at until
        // setBounds is called.
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.ic_star);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mLearnContentChildrenAdapter = new LearnContentChildrenAdapter(drawable);
        mLearnContentChildrenAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mLearnContentChildrenAdapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 1);
        long id = intent.getLongExtra("id", 0L);
        mPosition = intent.getIntExtra("position", 0);
        if (mPresenter != null) {
            // The long id is narrowed to int for this presenter call.
            mPresenter.getIndexTree(mType, (int) id);
        }
    }

    @Override
    public void onGetFileList(PageInfo<ModuleAppendix> data) {

    }

    @Override
    public void onGetFileListError(String msg) {

    }

    @Override
    public void onGetVideoListSuccess(PageInfo<ModuleVideo> data) {

    }

    @Override
    public void onGetVideoListError(String msg) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(activity, LearningContentDetailsActivity.class);
        // The row position and the idList entry at that index refer to the same child, so the
        // detail screen starts at the right place in the list.
        intent.putExtra("id", mLearnContentChildrenAdapter.getData().get(position).getId());
        intent.putExtra("type", mType);
        intent.putExtra("position", position);
        intent.putExtra("id_list", GsonUtil.toJsonString(idList));
        startActivity(intent);
    }

    @Override
    public void onGetIndexTreeSuccess(List<IndexTree> data) {
        // Expects mPosition to be a valid index into the returned top-level list.
        mLearnContentChildrenAdapter.setNewInstance(data.get(mPosition).getChildren());
        // Rebuilt from scratch so ids from an earlier load do not remain; for example, children
        // with ids 7, 9 and 12 give idList [7, 9, 12].
        idList.clear();
        for (IndexTree indexTree : mLearnContentChildrenAdapter.getData()) {
            idList.add(indexTree.getId());
        }
    }

    @Override
    public void onGetIndexTreeError(String msg) {

    }
}
