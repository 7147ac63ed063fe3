/*
 * Shows the video list of one course detail page and tells the host activity which video to play.
 * The bundle picks the kind of list. Type 1 loads share videos and type 3 loads curriculum videos
 * for the given id; any other type builds no adapter and sends no request. setBundle must
 * therefore run before initView and initData, since both branch on type. The presenter's success
 * callbacks fill the backing list, mark one entry as playing and pass it on, and item clicks move
 * the playing mark and pass the new entry on.
 */
package com.example.totomohiro.qtstudy.ui.course.details.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.course.CoursePlayDetailCurriculumVideoAdapter;
import com.example.totomohiro.qtstudy.adapter.course.CoursePlayDetailShareVideoAdapter;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsContract;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsPresenter;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.curriculum.CurriculumVideo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.share.ShareVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseMVPFragment<CoursePlayDetailsContract.View, CoursePlayDetailsPresenter> implements CoursePlayDetailsContract.View, OnItemClickListener {

    private final List<ShareVideo> shareVideosList = new ArrayList<>();

    private final List<CurriculumVideo> curriculumVideos = new ArrayList<>();

    private CoursePlayDetailShareVideoAdapter mCoursePlayDetailShareVideoAdapter;

    private CoursePlayDetailCurriculumVideoAdapter mCoursePlayDetailCurriculumVideoAdapter;

    /**
     * Id sent to the presenter for either list; stays 0 when no bundle was given.
     */
    private long id;

    /**
     * List kind, 1 for share videos or 3 for curriculum videos; defaults to 1 when the bundle
     * lacks the key.
     */
    private int type = 1;

    /**
     * Curriculum video to start on; 0 means start on the first entry of the loaded list.
     */
    private long lastVideoId = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_detail_video;
    }

    @Override
    protected void initData() {
        // While the presenter is absent no request goes out, and the list stays empty.
        if (mPresenter != null) {
            if (type == 1) {
                mPresenter.getShareVideoList(id);
            } else if (type == 3) {
                mPresenter.getCurriculumVideoList(id);
            }
        }
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerPersonalVideo);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Only the adapter that matches type is created, so the other adapter field stays null.
        if (type == 1) {
            mCoursePlayDetailShareVideoAdapter = new CoursePlayDetailShareVideoAdapter(shareVideosList);
            mCoursePlayDetailShareVideoAdapter.setOnItemClickListener(this);
            // The empty view shows while the backing list has no entries, for example before the
            // first response arrives.
            mCoursePlayDetailShareVideoAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerView));
            recyclerView.setAdapter(mCoursePlayDetailShareVideoAdapter);
        } else if (type == 3) {
            mCoursePlayDetailCurriculumVideoAdapter = new CoursePlayDetailCurriculumVideoAdapter(curriculumVideos);
            mCoursePlayDetailCurriculumVideoAdapter.setOnItemClickListener(this);
            mCoursePlayDetailCurriculumVideoAdapter.setEmptyView(Utils.getEmptyView(activity, recyclerView));
            recyclerView.setAdapter(mCoursePlayDetailCurriculumVideoAdapter);
        }
    }

    private void selectShareVideo(ShareVideo shareVideo) {
        // When the host does not implement FOneBtnClickListener, a selection only changes the list
        // highlight and nothing is handed on for playing.
        if (activity instanceof FOneBtnClickListener) {
            ((FOneBtnClickListener) activity).selectShareVideo(shareVideo);
        }
    }

    private void selectCurriculumVideo(CurriculumVideo curriculumVideo) {
        if (activity instanceof FOneBtnClickListener) {
            ((FOneBtnClickListener) activity).selectCurriculumVideo(curriculumVideo);
        }
    }

    @Override
    public void onGetShareVideoListSuccess(PageInfo<ShareVideo> pageInfo) {
        List<ShareVideo> tempList = pageInfo.getContent();
        // The list is cleared first, so a response with null content leaves it empty and selects
        // nothing.
        shareVideosList.clear();
        if (tempList != null) {
            shareVideosList.addAll(tempList);
            long studyTime = 0;
            for (int i = 0; i < shareVideosList.size(); i++) {
                long time = shareVideosList.get(i).getStudyTime();
                if (studyTime < time) {
                    studyTime = time;
                }
            }
            // The first share video always becomes the playing one: for a list of three videos,
            // index 0 is marked and handed to the host.
            if (!shareVideosList.isEmpty()) {
                ShareVideo shareVideo = shareVideosList.get(0);
                shareVideo.setPlaying(true);
                selectShareVideo(shareVideo);
            }
        }
        mCoursePlayDetailShareVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetCurriculumVideoListSuccess(PageInfo<CurriculumVideo> entity) {
        List<CurriculumVideo> tempList = entity.getContent();
        curriculumVideos.clear();
        if (tempList != null) {
            curriculumVideos.addAll(tempList);
            if (!curriculumVideos.isEmpty()) {
                // With lastVideoId 42 and ids 10, 42 and 57, the loop marks the second entry and
                // stops; if no id matches, nothing is marked or selected.
                if (lastVideoId != 0) {
                    for (CurriculumVideo tempCurriculumVideo : curriculumVideos) {
                        if (lastVideoId == tempCurriculumVideo.getCurriculumVideoId()) {
                            tempCurriculumVideo.setPlaying(true);
                            selectCurriculumVideo(tempCurriculumVideo);
                            break;
                        }
                    }
                } else {
                    CurriculumVideo curriculumVideo = curriculumVideos.get(0);
                    curriculumVideo.setPlaying(true);
                    selectCurriculumVideo(curriculumVideo);
                }
            }
        }
        mCoursePlayDetailCurriculumVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            // getLong without a default returns 0 when the key is missing.
            id = bundle.getLong("id");
            type = bundle.getInt("type", 1);
            lastVideoId = bundle.getLong("lastVideoId", 0);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onGetCurriculumInfoSuccess(CurriculumBean entity) {

    }

    @Override
    public void onGetShareDetailsSuccess(ShareBean entity) {

    }

    @Override
    public void onGetVideoDetailsError(String message) {

    }

    @Override
    public void onZanSuccess(String message) {

    }

    @Override
    public void onGetInnovateDetailsSuccess(InnovativeThinkBean entity) {

    }

    @Override
    public void onIsZanSuccess(Boolean result) {

    }

    @Override
    public void onGetCurriculumVideoInfoSuccess(CurriculumVideo entity) {

    }

    @Override
    public void onGetCurriculumVideoInfoError(String message) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Exactly one entry ends up playing: with position 2 in a list of four, index 2 is set and
        // indexes 0, 1 and 3 are cleared.
        if (type == 1) {
            for (int i = 0; i < shareVideosList.size(); i++) {
                if (position == i) {
                    shareVideosList.get(position).setPlaying(true);
                } else {
                    shareVideosList.get(i).setPlaying(false);
                }
            }
            // The adapter is refreshed before the host is told, so the highlight moves even when
            // the host does not implement the listener.
            mCoursePlayDetailShareVideoAdapter.notifyDataSetChanged();
            ShareVideo shareVideo;
            shareVideo = shareVideosList.get(position);
            selectShareVideo(shareVideo);
        } else if (type == 3) {
            for (int i = 0; i < curriculumVideos.size(); i++) {
                if (position == i) {
                    curriculumVideos.get(position).setPlaying(true);
                } else {
                    curriculumVideos.get(i).setPlaying(false);
                }
            }
            mCoursePlayDetailCurriculumVideoAdapter.notifyDataSetChanged();
            CurriculumVideo curriculumVideo;
            curriculumVideo = curriculumVideos.get(position);
            selectCurriculumVideo(curriculumVideo);
        }
    }

    /**
     * Callback the host activity implements to receive the selected video; each method gets the
     * entry that was just marked playing.
     */
    public interface FOneBtnClickListener {
        void selectShareVideo(ShareVideo shareVideo);

        void selectCurriculumVideo(CurriculumVideo curriculumVideo);
    }
}
