package com.example.totomohiro.qtstudy.ui.main;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.app.App;
import com.example.totomohiro.qtstudy.ui.main.elite.EliteProgramFragment;
import com.example.totomohiro.qtstudy.ui.main.home.HomeFragment;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateFragment;
import com.example.totomohiro.qtstudy.ui.main.mine.MineFragment;
import com.example.totomohiro.qtstudy.ui.main.project.ProjectPracticeFragment;
import com.example.totomohiro.qtstudy.ui.main.share.ShareFragment;
import com.example.totomohiro.qtstudy.ui.main.study.StudyFragment;
import com.example.totomohiro.qtstudy.ui.open.LimitsOfAuthorityActivity;
import com.example.totomohiro.qtstudy.utils.LocationUtils;
import com.example.totomohiro.qtstudy.utils.UpDateUtils;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.msg.MsgBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the tab bar over the main fragments, the headline audio player and the
 * start-up work (first run, push, update check, location).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_share, R.id.tab_project,
            R.id.tab_elite, R.id.tab_study, R.id.tab_recruit, R.id.tab_mine};
    private static final int TAB_SHARE = 1;
    private static final int TAB_PROJECT = 2;
    private static final int TAB_ELITE = 3;

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int current = -1;
    private boolean firstRun;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private int seekSecond;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        firstRun = SpUtil.getSp("setting").getBoolean("FIRST", true);
        if (firstRun) {
            startActivity(LimitsOfAuthorityActivity.class);
            finish();
            return;
        }
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        addTabs();
    }

    @Override
    protected void initData() {
        if (firstRun) {
            return;
        }
        App.initSetting();
        UpDateUtils.inspectUpDate(this, "0");
        LocationUtils.getInstance().updatePrivacy(true);
        LocationUtils.getInstance().initLocation();
        String extra = getIntent().getStringExtra("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(extra)) {
            MsgBean msgBean = new MsgBean();
            msgBean.setExtra(extra);
            Utils.dealModuleWorkMsg(this, msgBean);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!firstRun && current < 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 1; i < fragments.length; i++) {
                transaction.hide(fragments[i]);
            }
            transaction.commitNow();
            selectTab(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstRun && SpUtil.isSign()) {
            NetWorkRequest.getInstance().get(Urls.GET_UN_READ_MSG_NUMBER, null, new NetWorkCallBack<String>() {
                @Override
                public void onSuccess(NetWorkBody<String> body) {
                    EventBus.getDefault().post(new EventBean(EventType.REFRESH_MSG_UN_READ_NUM, String.valueOf(body.getData())));
                }

                @Override
                public void onError(NetWorkBody<String> body) {
                    KLog.e(body.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Every tab is added at start, so that each can hear the events meant for it; once their views
     * exist (onStart) all but the first are hidden.
     */
    private void addTabs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = newTab(i);
            transaction.add(R.id.fl_main_content, fragments[i]);
        }
        transaction.commitNow();
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        transaction.show(fragments[index]).commitNow();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.ff128af4 : R.color.ff999999));
        }
        if (current >= 0) {
            fragments[current].setUserVisibleHint(false);
        }
        current = index;
        fragments[index].setUserVisibleHint(true);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_SHARE:
                return new ShareFragment();
            case TAB_PROJECT:
                return new ProjectPracticeFragment();
            case TAB_ELITE:
                return new EliteProgramFragment();
            case 4:
                return new StudyFragment();
            case 5:
                return new InnovateFragment();
            case 6:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        switch (bean.getEventType()) {
            case EventType.GET_USER_INFO_SUCCESS:
                App.initSetting();
                break;
            case EventType.GO_SHARE_ALL:
            case EventType.GO_SHARE_INNOVATIVE_THINK_1:
            case EventType.GO_SHARE_INNOVATIVE_THINK_2:
                selectTab(TAB_SHARE);
                break;
            case EventType.GO_PROJECT_PRACTICE_PAGE:
                selectTab(TAB_PROJECT);
                break;
            case EventType.GO_ELITE_PROGRAM:
                selectTab(TAB_ELITE);
                break;
            case EventType.VIDEO_MAIN_SET_URL:
                play(bean.getEventMessage());
                break;
            case EventType.VIDEO_MAIN_PAUSE:
                // A pause is not a stop: Home checks its row's flag right after posting a pause to
                // tell a pause from a play, so 21 must not clear that flag here.
                if (player != null && player.isPlaying()) {
                    player.pause();
                    handler.removeCallbacks(progress);
                }
                break;
            case EventType.VIDEO_MAIN_VIEW_TIME:
                try {
                    seekSecond = Integer.parseInt(bean.getEventMessage());
                } catch (NumberFormatException e) {
                    seekSecond = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays a headline's audio from the second last set by event 19; posts the position (event
     * 20) each second while it plays, and event 21 when it stops.
     */
    private void play(String url) {
        releasePlayer();
        player = new MediaPlayer();
        final int startSecond = seekSecond;
        seekSecond = 0;
        player.setOnPreparedListener(mp -> {
            if (startSecond > 0) {
                mp.seekTo(startSecond * 1000);
            }
            mp.start();
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> stopped());
        player.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            stopped();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            KLog.e(e);
            releasePlayer();
            stopped();
        }
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_VIEW_TIME_RETURN, String.valueOf(player.getCurrentPosition() / 1000)));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void stopped() {
        handler.removeCallbacks(progress);
        EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_STOP));
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progress);
        releasePlayer();
    }
}
