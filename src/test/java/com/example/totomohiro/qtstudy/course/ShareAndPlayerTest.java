/*
 * Exercises the Share tab, shares, series and creative-thinking talks in the play screen, the
 * local video cache proxy, the generic video screen, the image viewer and the players' state
 * changes, under Robolectric against the data in store. Shares open CoursePlayDetailsActivity with
 * type 1 and creative-thinking talks with type 2, the same pair the Share tab puts in its intents.
 * Player tests give each player a surface and then wait on its state field, checking the views
 * each state shows.
 */
package com.example.totomohiro.qtstudy.course;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.image.ShowImageActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStdMp3_3;
import cn.jzvd.MyJzvdStd2;
import cn.jzvd.VideoCacheServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Share tab, talks in the play screen, the generic video screen, the image viewer, the players' states. */
public class ShareAndPlayerTest extends CourseCase {

    @Test
    public void shareTabByTypeLikeAndOpen() throws Exception {
        signUp("13700020201");
        long userId = userId("13700020201");
        MainActivity main = start(MainActivity.class);
        View root = shareTab(main);
        // The tabs come from the server, so they are polled until all five are there.
        until(() -> tabs(root, R.id.tab_layout).equals(Arrays.asList("全部", "行业分享", "技术分享", "系列课程", "创新思维")));
        // frames(1000) gives the first page time to fill before its rows are looked for.
        frames(1000);
        // 全部: the newest talks of types 1 and 3, then the newest creative-thinking talks
        View all = page(root, R.id.view_pager);
        // Only presence is checked here, not the order of the three titles.
        for (String title : new String[]{"从实习生到技术骨干", "数据库索引原理", "职业兴趣测评"}) {
            row(all, R.id.recycler_view, R.id.tv_title, title);
        }

        tab(root, R.id.tab_layout, "技术分享");
        View tech = page(root, R.id.view_pager);
        // The tech-share page holds just the two shares of that type, in this order.
        assertEquals(Arrays.asList("职场沟通技巧（音频）", "数据库索引原理"), rows(tech, R.id.recycler_view, R.id.tv_title));
        View row = row(tech, R.id.recycler_view, R.id.tv_title, "数据库索引原理");
        long likes = Long.parseLong(text(row, R.id.tv_zan));
        row.findViewById(R.id.tv_zan).performClick();
        until(() -> text(row, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        // The like is stored as share, share id and user id.
        assertTrue(store.likes.contains("share:103:" + userId));
        clickRow(tech, R.id.recycler_view, R.id.tv_title, "数据库索引原理");
        Intent share = started(main, CoursePlayDetailsActivity.class);
        // A share opens the play screen with type 1 and its id.
        assertEquals(1, share.getIntExtra("type", 0));
        assertEquals(103L, share.getLongExtra("id", 0));

        // Home's "all creative-thinking talks" posts event 4: the Share tab opens on its last tab
        EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_INNOVATIVE_THINK_1));
        // The event is handled on later frames, so frames(100) lets the tab switch before the page
        // is read.
        frames(100);
        View talks = page(root, R.id.view_pager);
        assertEquals("职业锚测评", rows(talks, R.id.recycler_view, R.id.tv_title).get(0));
        clickRow(talks, R.id.recycler_view, R.id.tv_title, "逆向思维训练");
        Intent talk = started(main, CoursePlayDetailsActivity.class);
        // A creative-thinking talk opens with type 2 and its own id.
        assertEquals(2, talk.getIntExtra("type", 0));
        assertEquals(301L, talk.getLongExtra("id", 0));
    }

    @Test
    public void watchShareSeriesAndTalk() throws Exception {
        String mobile = "13700020202";
        signUp(mobile);
        long userId = userId(mobile);
        // an audio share, played by the screen's video player; its text under 文稿
        ActivityController<CoursePlayDetailsActivity> c = details(1, 104);
        View root = root(c.get());
        until(() -> text(root, R.id.tv_title).equals("人力资源经理  陈静"));
        // An audio share has no list or materials tab, only 文稿 and 评论.
        assertEquals(Arrays.asList("文稿", "评论"), tabs(root, R.id.tabLayout));
        // The share's HTML text is loaded into the WebView as data.
        assertEquals("<p>倾听、确认、表达、跟进。</p>", shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        MyJzvdStd2 player = root.findViewById(R.id.videoplayer);
        player.startButton.performClick();
        surface(player);
        playFor(player, 1500);
        c.pause();
        // Pausing after 1.5 seconds of play leads to a record keyed by share 104 and this user.
        until(() -> store.records.containsKey("share:104:" + userId));

        // a series: its playlist plays the first talk; the audio one switches to the audio player
        View series = root(details(1, 105).get());
        // Series 105 opens on its first talk.
        until(() -> text(series, R.id.tv_title).equals("第一讲 模块化"));
        clickRow(series, R.id.recyclerPersonalVideo, R.id.tv_title, "第三讲 持续部署（音频）");
        assertEquals(View.VISIBLE, series.findViewById(R.id.audioLayout).getVisibility());
        // The audio talk is loaded into the second player, the one inside the audio layout.
        assertTrue(((Jzvd) series.findViewById(R.id.videoplayer2)).videoUrl.endsWith("audio/sv-203.mp3"));

        // a creative-thinking talk: like, seen liked when opened again
        View talk = root(details(2, 301).get());
        until(() -> text(talk, R.id.tv_title).equals("逆向思维训练  周涛"));
        long likes = Long.parseLong(text(talk, R.id.tv_zan));
        talk.findViewById(R.id.tv_zan).performClick();
        until(() -> text(talk, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        // A second screen on the same talk must show the like as already given, drawn in orange;
        // the count alone couldn't tell it was this user's.
        View again = root(details(2, 301).get());
        TextView zan = again.findViewById(R.id.tv_zan);
        until(() -> zan.getCurrentTextColor() == ContextCompat.getColor(again.getContext(), R.color.orange));
    }

    @Test
    public void cacheServerHandsOnTheVideo() throws Exception {
        // the proxy address the play screen logs for a video, answered by VideoCacheServer from the media host
        VideoCacheServer proxy = VideoCacheServer.getInstance();
        // The proxy keeps its cache in a folder under the app's cache directory.
        proxy.init(RuntimeEnvironment.getApplication().getCacheDir() + "/video-cache");
        // finally stops the server even when an assertion fails, so the listening port isn't left
        // held.
        try {
            for (String path : new String[]{"http://file.media.example/video/share-101.mp4", "https://file.media.example/video/share-102.mp4"}) {
                String local = proxy.getLocalProxyUrl(path);
                // A one-element array lets the lambda pass the bytes out, since a lambda may only
                // capture effectively final locals.
                byte[][] got = new byte[1][];
                until(() -> {
                    try (InputStream in = new URL(local).openStream()) {
                        got[0] = in.readAllBytes();
                        return true;
                    } catch (IOException notYetListening) {
                        return false;
                    }
                });
                // The regex drops everything through the host, leaving video/share-101.mp4 as the
                // store key for the first url.
                assertArrayEquals(path, store.file(path.replaceFirst(".*example/", "")), got[0]);
            }
            // a secure source is asked for at https's port; an escaped path is handed on as it is
            assertTrue(proxy.getLocalProxyUrl("https://file.media.example/video/share-102.mp4").endsWith("?RealHostParam=file.media.example:443"));
            // The proxy listens on local port 17986 and keeps the percent-escaped path as given.
            assertTrue(proxy.getLocalProxyUrl("http://file.media.example/video/%E8%AF%BE.mp4").startsWith("http://127.0.0.1:17986/video/%E8%AF%BE.mp4?"));
        } finally {
            proxy.stopRunning();
        }
        // stopped, the port is let go (once the blocked accept has woken)
        until(() -> {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", 17986), 1000);
                return false;
            } catch (ConnectException refused) {
                return true;
            } catch (IOException stillThere) {
                return false;
            }
        });
    }

    @Test
    public void videoScreenFromHome() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.iv_elite_planning_image).performClick();
        // The image on Home starts VideoActivity, which follow picks up as the next activity.
        VideoActivity a = follow(main, VideoActivity.class);
        MyJzvdStd2 player = a.findViewById(R.id.videoplayer);
        assertEquals(a.getString(R.string.internet_service_platform_focusing_on_self_learning), player.titleTextView.getText().toString());
        assertEquals("http://file.studyapp.example/group1/M00/00/B9/CioAXmL93Y-AWHT5AWlYUMh_NuU686.mp4", player.videoUrl);
        // The screen starts playback by itself, so the player is already preparing.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        player.backButton.performClick();
        // The player's back button finishes the whole screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void imageViewerShowsAndSaves() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                "http://file.edu-app.example/img/share-101.png", "http://file.edu-app.example/img/share-102.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
        // url picks the start image out of urlList; choosing the second makes the counter read
        // 2/2.
        intent.putExtra("url", urls.get(1));
        intent.putStringArrayListExtra("urlList", urls);
        ShowImageActivity a = start(ShowImageActivity.class, intent);
        View root = root(a);
        // frames inside the condition drive the image loading between the checks.
        until(() -> {
            frames(40);
            return text(root, R.id.tv_num).equals("2/2");
        });
        until(() -> {
            frames(40);
            PhotoView photo = root.findViewById(R.id.photoview);
            return photo != null && photo.getDrawable() != null;
        });

        // Images are saved into the xczf folder of external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "xczf");
        root.findViewById(R.id.downloadImage).performClick();
        toast("图片已保存到本地");
        // The size check waits until the write is complete before the bytes are compared.
        until(() -> dir.listFiles() != null && dir.listFiles().length == 1
                && dir.listFiles()[0].length() == store.file("img/share-102.png").length);
        assertArrayEquals(store.file("img/share-102.png"), Files.readAllBytes(dir.listFiles()[0].toPath()));
    }

    @Test
    public void playerStatesTheSubclassesRelyOn() {
        // MyJzvdStd2: playing, pause, playing again, then the end forces the completed state
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("url", "audio/cv-503.mp3");
        MyJzvdStd2 player = start(VideoActivity.class, intent).findViewById(R.id.videoplayer);
        surface(player);
        until(player, Jzvd.STATE_PLAYING);
        // A tap while playing pauses and leaves the bottom controls showing; a second tap plays
        // again.
        player.startButton.performClick();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertEquals(View.VISIBLE, player.bottomContainer.getVisibility());
        player.startButton.performClick();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // Playing to the end reaches the completed state, which shows the replay view.
        until(player, Jzvd.STATE_AUTO_COMPLETE);
        assertEquals(View.VISIBLE, player.replayTextView.getVisibility());

        // an unreadable video: the error state with its retry view
        intent.putExtra("url", "video/cv-501.mp4");
        MyJzvdStd2 broken = start(VideoActivity.class, intent).findViewById(R.id.videoplayer);
        surface(broken);
        until(broken, Jzvd.STATE_ERROR);
        // The error state shows the retry layout.
        assertEquals(View.VISIBLE, broken.mRetryLayout.getVisibility());

        // JzvdStdMp3_3 in the play screen: prepared and playing with its start icon, and at the end
        // the screen sets it up again with the lesson's url
        ActivityController<CoursePlayDetailsActivity> c = details(3, 401);
        View root = root(c.get());
        clickRow(root, R.id.recyclerPersonalVideo, R.id.tv_title, "第3课 课程回顾（音频）");
        JzvdStdMp3_3 audio = root.findViewById(R.id.videoplayer2);
        audio.startButton.performClick();
        // The start tap only prepares; playing is awaited once the surface exists.
        assertEquals(Jzvd.STATE_PREPARING, audio.state);
        surface(audio);
        until(audio, Jzvd.STATE_PLAYING);
        assertEquals(View.VISIBLE, audio.startButton.getVisibility());
        // frames(100) inside the condition keeps playback running toward its end between checks.
        until(() -> {
            frames(100);
            return audio.state == Jzvd.STATE_AUTO_COMPLETE;
        });
        // After completion the player is still set up with lesson 503's audio, with the replay
        // view shown.
        assertTrue(audio.videoUrl.endsWith("audio/cv-503.mp3"));
        assertEquals(View.VISIBLE, audio.replayTextView.getVisibility());
    }
}
