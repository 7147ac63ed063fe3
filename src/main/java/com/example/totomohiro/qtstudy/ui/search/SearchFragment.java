/*
 * Shows paged keyword search results for one of four content kinds, chosen by searchType from the
 * bundle, with pull-to-refresh and load-more. Refresh and load-more call SearchPresenter.search
 * with pageNum, keyword and searchType. Results come back through onSearchSuccess, which routes
 * each SearchInfo to the handler for its type, and only the handler matching searchType changes
 * its list. Page 1 replaces the list, later pages append, and a failed request rolls pageNum back.
 * For topNews, items play audio in an embedded player. The position in seconds is stored on the
 * playing bean and posted to the server when playback stops or completes, and EventBus messages
 * can stop playback or supply a view time.
 */
package com.example.totomohiro.qtstudy.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaExo;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3_3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.curriculum.CurriculumChildAdapter;
import com.example.totomohiro.qtstudy.adapter.share.InnovativeThinkChildAdapter;
import com.example.totomohiro.qtstudy.adapter.share.ShareChildAdapter;
import com.example.totomohiro.qtstudy.adapter.topnew.TopNewsAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.common.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.search.SearchInfo;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.net.config.Urls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseMVPFragment<SearchContract.View, SearchPresenter> implements
        OnRefreshLoadMoreListener, SearchContract.View, OnItemClickListener, OnItemChildClickListener, JzvdStdMp3_3.OnVideoListener {

    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * The four adapter/list pairs are alternatives. Only the pair matching searchType gets an
     * adapter in initView, so the other adapters stay null.
     */
    private ShareChildAdapter mShareChildAdapter;

    private final List<ShareBean> shareBeanArrayList = new ArrayList<>();

    private CurriculumChildAdapter mCurriculumChildAdapter;

    private final List<CurriculumBean> curriculumBeanArrayList = new ArrayList<>();

    private TopNewsAdapter mTopNewsAdapter;

    private final List<TopNewsBean> topNewsBeanArrayList = new ArrayList<>();

    private InnovativeThinkChildAdapter mInnovativeThinkChildAdapter;

    private final List<InnovativeThinkBean> innovativeThinkBeanArrayList = new ArrayList<>();

    /**
     * Read once in initView to pick the adapter, and on every result to decide which handler may
     * touch the list. Defaults to "share" when the bundle has no value.
     */
    private String searchType = "share";

    /**
     * One-based page index. onLoadMore advances it, onRefresh and setBundle reset it to 1, and
     * onSearchError steps it back after a failed later page.
     */
    private int pageNum = 1;

    private String keyword = "";

    /**
     * Shown before each request and hidden by dismiss(), which every result path except
     * onSearchTopNewsSuccess calls.
     */
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View view) {
        // The guard keeps a second initView on the same instance from registering twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog = new ProgressLoadingDialog(activity);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is chosen only here, so setBundle has to run before initView for a new
        // searchType to take effect. The audio player view is looked up only for topNews.
        switch (searchType) {
            case "share":
                mShareChildAdapter = new ShareChildAdapter(shareBeanArrayList);
                mShareChildAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mShareChildAdapter);
                break;
            case "curriculum":
                mCurriculumChildAdapter = new CurriculumChildAdapter(curriculumBeanArrayList);
                mCurriculumChildAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mCurriculumChildAdapter);
                break;
            case "topNews":
                mTopNewsAdapter = new TopNewsAdapter(topNewsBeanArrayList);
                mTopNewsAdapter.setOnItemClickListener(this);
                // Child clicks go only to the topNews adapter, so onItemChildClick can index
                // topNewsBeanArrayList directly.
                mTopNewsAdapter.setOnItemChildClickListener(this);
                mRecyclerView.setAdapter(mTopNewsAdapter);
                mAudioPlayer = view.findViewById(R.id.audio_player);
                mAudioPlayer.setOnVideoListener(this);
                break;
            case "innovativeThink":
                mInnovativeThinkChildAdapter = new InnovativeThinkChildAdapter(innovativeThinkBeanArrayList);
                mInnovativeThinkChildAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(mInnovativeThinkChildAdapter);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            searchType = bundle.getString("searchType", "share");
            keyword = bundle.getString("keyword", "");
            pageNum = 1;
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after page 2 is shown, this asks for page 3. If that request fails,
        // onSearchError puts pageNum back to 2.
        pageNum = pageNum + 1;
        if (mPresenter != null) {
            dialog.show();
            mPresenter.search(pageNum, keyword, searchType);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        if (mPresenter != null) {
            dialog.show();
            mPresenter.search(pageNum, keyword, searchType);
        }
        // Ends any topNews playback when the list is reloaded. stop() records the current position
        // before clearing the playing flags.
        stop();
    }

    @Override
    public void onSearchSuccess(List<SearchInfo> data) {
        dismiss();
        // Entries with a null type are skipped and unrecognised types fall through the switch.
        // Each known type is handed to its handler, which ignores it unless it matches searchType.
        for (SearchInfo searchInfo : data) {
            String type = searchInfo.getType();
            if (type == null) {
                continue;
            }
            switch (type) {
                case "share":
                    onSearchShareSuccess(searchInfo.getData());
                    break;
                case "curriculum":
                    onSearchCurriculumSuccess(searchInfo.getData());
                    break;
                case "topNews":
                    onSearchTopNewsSuccess(searchInfo.getData());
                    break;
                case "innovativeThink":
                    onSearchInnovativeThinkSuccess(searchInfo.getData());
                    break;
            }
        }
    }

    @Override
    public void onSearchError(String message) {
        dismiss();
        // Rolls back the page that onLoadMore advanced, so the next load-more asks for the same
        // page again. A failure on page 1 leaves pageNum at 1 and the list unchanged.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onSearchShareSuccess(PageInfo<ShareBean> data) {
        dismiss();
        if ("share".equals(searchType)) {
            // Page 1 clears the list before adding, so a refresh replaces the results while later
            // pages append.
            if (pageNum == 1) {
                shareBeanArrayList.clear();
            }
            if (data != null) {
                // Serialises the page and parses it back with an explicit generic type, so the
                // content items are read as ShareBean objects whatever element type the incoming
                // PageInfo holds.
                PageInfo<ShareBean> shareBeanPageInfo =
                        GsonUtil.toBean(GsonUtil.toJsonString(data), new TypeToken<PageInfo<ShareBean>>() {
                        }.getType());
                List<ShareBean> list = shareBeanPageInfo.getContent();
                if (list != null && !list.isEmpty()) {
                    shareBeanArrayList.addAll(list);
                }
                Integer totalElement = shareBeanPageInfo.getTotalPages();
                // Compares getTotalPages() with the number of items accumulated so far. Example:
                // totalPages 2 with 2 items listed disables load-more and adds the footer view;
                // any other pair keeps load-more enabled.
                if (totalElement != null && totalElement == shareBeanArrayList.size()) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (mShareChildAdapter != null) {
                        mShareChildAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
            if (mShareChildAdapter != null) {
                mShareChildAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSearchCurriculumSuccess(PageInfo<CurriculumBean> data) {
        dismiss();
        if ("curriculum".equals(searchType)) {
            // Same replace-or-append and load-more rule as the share handler, applied to
            // curriculum results.
            if (pageNum == 1) {
                curriculumBeanArrayList.clear();
            }
            if (data != null) {
                PageInfo<CurriculumBean> curriculumBeanPageInfo =
                        GsonUtil.toBean(GsonUtil.toJsonString(data), new TypeToken<PageInfo<CurriculumBean>>() {
                        }.getType());
                List<CurriculumBean> list = curriculumBeanPageInfo.getContent();
                if (list != null && !list.isEmpty()) {
                    curriculumBeanArrayList.addAll(list);
                }
                Integer totalElement = curriculumBeanPageInfo.getTotalPages();
                if (totalElement != null && totalElement == curriculumBeanArrayList.size()) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (mCurriculumChildAdapter != null) {
                        mCurriculumChildAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
            if (mCurriculumChildAdapter != null) {
                mCurriculumChildAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSearchTopNewsSuccess(PageInfo<TopNewsBean> data) {
        // Same flow as the other handlers, but the loading dialog and the refresh animation are
        // not dismissed here.
        if ("topNews".equals(searchType)) {
            if (pageNum == 1) {
                topNewsBeanArrayList.clear();
            }
            if (data != null) {
                PageInfo<TopNewsBean> topNewsBeanPageInfo =
                        GsonUtil.toBean(GsonUtil.toJsonString(data), new TypeToken<PageInfo<TopNewsBean>>() {
                        }.getType());
                List<TopNewsBean> list = topNewsBeanPageInfo.getContent();
                if (list != null && !list.isEmpty()) {
                    topNewsBeanArrayList.addAll(list);
                }
                Integer totalElement = topNewsBeanPageInfo.getTotalPages();
                if (totalElement != null && totalElement == topNewsBeanArrayList.size()) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (mTopNewsAdapter != null) {
                        mTopNewsAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
            if (mTopNewsAdapter != null) {
                mTopNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same flow as the share handler, applied to innovativeThink results.
     */
    @Override
    public void onSearchInnovativeThinkSuccess(PageInfo<InnovativeThinkBean> data) {
        dismiss();
        if ("innovativeThink".equals(searchType)) {
            if (pageNum == 1) {
                innovativeThinkBeanArrayList.clear();
            }
            if (data != null) {
                PageInfo<InnovativeThinkBean> innovativeThinkBeanPageInfo =
                        GsonUtil.toBean(GsonUtil.toJsonString(data), new TypeToken<PageInfo<InnovativeThinkBean>>() {
                        }.getType());
                List<InnovativeThinkBean> list = innovativeThinkBeanPageInfo.getContent();
                if (list != null && !list.isEmpty()) {
                    innovativeThinkBeanArrayList.addAll(list);
                }
                Integer totalElement = innovativeThinkBeanPageInfo.getTotalPages();
                if (totalElement != null && totalElement == innovativeThinkBeanArrayList.size()) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                    if (mInnovativeThinkChildAdapter != null) {
                        mInnovativeThinkChildAdapter.setFooterView(Utils.getFootView(activity, mRecyclerView));
                    }
                } else {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableLoadMore(true);
                    }
                }
            }
            if (mInnovativeThinkChildAdapter != null) {
                mInnovativeThinkChildAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // When SpUtil.isSign() is false, a tap opens LoginActivity instead of the item.
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (searchType) {
            case "share":
                // Type code 1 is share, 3 is curriculum and 2 is innovativeThink. The code reaches
                // CoursePlayDetailsActivity together with the item's id.
                jumpToCoursePlayDetailsActivity(1,
                        shareBeanArrayList.get(position).getShareId());
                break;
            case "curriculum":
                jumpToCoursePlayDetailsActivity(3,
                        curriculumBeanArrayList.get(position).getCurriculumId());
                break;
            case "topNews":
                Intent intent = new Intent(activity, HeadlinesDetailsActivity.class);
                TopNewsBean bean = topNewsBeanArrayList.get(position);
                intent.putExtra("topNewsId", bean.getTopNewsId());
                // Only an item that is playing has its JSON passed as "bean". Local playback then
                // stops, and stop() records the position first.
                if (bean.isPlaying()) {
                    intent.putExtra("bean", GsonUtil.toJsonString(bean));
                    stop();
                }
                startActivity(intent);
                break;
            case "innovativeThink":
                jumpToCoursePlayDetailsActivity(2,
                        innovativeThinkBeanArrayList.get(position).getCourseId());
                break;
        }
    }

    /**
     * Passes the type code and the id as the "type" and "id" extras of the intent.
     */
    private void jumpToCoursePlayDetailsActivity(int type, long id) {
        Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Unlike onItemClick, a signed-out user gets no response here and no login screen.
        if (!SpUtil.isSign()) {
            return;
        }
        final TopNewsBean bean = topNewsBeanArrayList.get(position);
        // stop() clears the playing flag, so read it first
        final boolean wasPlaying = bean.isPlaying();
        // stop() records the position of whichever item was playing and clears every flag, so at
        // most one item plays. Tapping the playing item only stops it, while tapping another item
        // starts that one.
        stop();
        if (wasPlaying) {
            bean.setPlaying(false);
        } else {
            play("http://media.example/" + bean.getMp3Url());
            // Resumes from the view time stored on the bean, in seconds, as saved earlier by
            // record().
            seekTo(String.valueOf(bean.getViewTime()));
            bean.setPlaying(true);
        }
        mTopNewsAdapter.notifyDataSetChanged();
    }

    /**
     * Assigned only in initView for topNews, so it is null for the other types. Each player helper
     * checks both searchType and null.
     */
    private JzvdStdMp3_3 mAudioPlayer;

    private void pause() {
        if (searchType.equals("topNews")) {
            if (mAudioPlayer != null && mAudioPlayer.mediaInterface != null) {
                // Converts milliseconds to whole seconds. Example: 125400 ms becomes 125, which
                // record() stores on the playing bean.
                long position = mAudioPlayer.getCurrentPositionWhenPlaying() / 1000;
                KLog.d("getCurrentPositionWhenPlaying=" + position);
                final String message = String.valueOf(position);
                record(message);
                // The media engine is released only after the position is read, since reading it
                // needs a live mediaInterface.
                mAudioPlayer.mediaInterface.release();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dismiss();
    }

    /**
     * Hides the loading dialog if it is shown and ends the refresh or load-more animation. This
     * lets every result path, and onResume, call it safely.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    private void seekTo(final String message) {
        if (searchType.equals("topNews")) {
            // An empty message is ignored. A non-numeric one makes the parse throw, and the catch
            // prints the error and leaves the seek position unchanged.
            if (mAudioPlayer != null && !TextUtils.isEmpty(message)) {
                try {
                    // message is in seconds, the player expects milliseconds
                    mAudioPlayer.seekToInAdvance = Long.parseLong(message) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void play(String url) {
        if (searchType.equals("topNews")) {
            if (!TextUtils.isEmpty(url) && mAudioPlayer != null) {
                // Prepares the ExoPlayer-backed engine in normal screen mode with an empty title,
                // then starts playback at once.
                mAudioPlayer.setUp(url, "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
                mAudioPlayer.startVideo();
            }
        }
    }

    /**
     * Does nothing for the other search types. For topNews it saves the position through pause()
     * before clearing the playing flags, because record() looks for the playing bean.
     */
    private void stop() {
        if (searchType.equals("topNews")) {
            pause();
            try {
                for (TopNewsBean bean : topNewsBeanArrayList) {
                    bean.setPlaying(false);
                }
                if (mTopNewsAdapter != null) {
                    mTopNewsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void record(String message) {
        if (searchType.equals("topNews")) {
            // Only the first bean marked playing gets the view time; the break ends the loop
            // there. The adapter is notified once for each non-playing bean passed before it.
            for (TopNewsBean bean : topNewsBeanArrayList) {
                if (bean.isPlaying()) {
                    try {
                        KLog.d("message=" + message);
                        long temp = Long.parseLong(message);
                        // A zero position is neither stored nor posted, so an earlier non-zero
                        // view time survives a stop at the start.
                        if (temp > 0) {
                            bean.setViewTime(temp);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("topNewsId", bean.getTopNewsId());
                                jsonObject.put("viewTime", temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Posts the item id and view time in seconds with no callback, so the
                            // response and any failure are not handled here.
                            NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_INSERT_RECORD, jsonObject, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                if (mTopNewsAdapter != null) {
                    mTopNewsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Delivered on the main thread because the handlers touch the player and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean != null) {
            int type = bean.getEventType();
            String message = bean.getEventMessage();
            KLog.d("type=" + type + ",message=" + message);
            // A stop ends playback; a returned view time is sought to and recorded
            switch (type) {
                case EventType.VIDEO_MAIN_STOP:
                    stop();
                    break;
                case EventType.VIDEO_MAIN_VIEW_TIME_RETURN:
                    seekTo(message);
                    record(message);
                    break;
            }
        }
    }

    @Override
    public void onStatePlaying() {

    }

    @Override
    public void onStatePause() {

    }

    @Override
    public void onStateAutoComplete() {

    }

    @Override
    public void onStateError() {
        if (searchType.equals("topNews")) {
            if (mAudioPlayer != null) {
                // Logs and shows a long toast saying playback failed, after stop() has cleared the
                // playing state.
                KLog.e("播放失败");
                stop();
                ToastUtil.showLongToast("播放失败");
            }
        }
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void onAutoCompletion() {
        if (searchType.equals("topNews")) {
            if (mAudioPlayer != null) {
                // Records before calling stop(), while the bean is still flagged as playing and
                // the engine still reports a position.
                long position = mAudioPlayer.getCurrentPositionWhenPlaying() / 1000;
                final String message = String.valueOf(position);
                record(message);
                stop();
            }
        }
    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch(long seekToTime) {

    }

    @Override
    public void onSelectSpeed(int pos) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() saves the position and releases the engine first; releaseAllVideos then frees any
        // remaining player state.
        stop();
        if (searchType.equals("topNews")) {
            if (mAudioPlayer != null) {
                Jzvd.releaseAllVideos();
            }
        }
    }
}
