/*
 * Robolectric tests of a paid student's study screens: the term plan with its groups and
 * resources, the monthly guide with link copying, and learning proofs for the student and for a
 * named bidder. Proofs open as a video, as a web download or as a file download. Each test begins
 * with paidStudent, which gives the student a direction and waits for the paid flag, then moves
 * from screen to screen with follow on the activity a tap started. RecyclerView rows are reached
 * through row, which lays the list out at 1080 by 5000 so the wanted holder exists.
 */
package com.example.totomohiro.qtstudy.study;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.study.guide.StudyGuide2Activity;
import com.example.totomohiro.qtstudy.ui.study.guide.StudyGuide3Activity;
import com.example.totomohiro.qtstudy.ui.study.guide.StudyGuideActivity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPay2Activity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPay3Activity;
import com.example.totomohiro.qtstudy.ui.study.planPay.StudyPlanPayActivity;
import com.example.totomohiro.qtstudy.ui.study.prove.StudyProveActivity;
import com.example.totomohiro.qtstudy.ui.study.prove.StudyProveDetailsActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.net.util.DownloadUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StudyPlanTest extends StudyCase {

    @Test
    public void paidStudentOpensTermGroupAndResource() throws Exception {
        paidStudent("13700060011", 2);
        StudyPlanPayActivity plan = start(StudyPlanPayActivity.class);
        settled(); // terms, major and its trade come in separate answers
        assertEquals(2, count(plan, R.id.recycler));
        assertTrue(text(plan, R.id.majorDesc).endsWith("互联网"));
        assertEquals("您的专业：软件工程", text(plan, R.id.majorName));
        assertEquals("您的专业方向：Java 后端开发", text(plan, R.id.majorOrientation));
        // Row 0, the first term, opens its groups under the title 大一上学期.
        row(plan, R.id.recycler, 0).performClick();
        StudyPlanPay2Activity groups = follow(plan, StudyPlanPay2Activity.class);
        assertEquals("学期：大一上学期", text(groups, R.id.titleText));
        until(() -> count(groups, R.id.listPlan) == 2);
        View group = row(groups, R.id.listPlan, 1);
        // Clicking a group's item expands it. The row is looked up again afterwards, so the check
        // reads the view laid out after the change.
        group.findViewById(R.id.item).performClick();
        ListView resources = row(groups, R.id.listPlan, 1).findViewById(R.id.listview);
        assertEquals(View.VISIBLE, resources.getVisibility());
        // The item click passes a null view. Position 0 is the first resource of group 1.
        resources.performItemClick(null, 0, 0);
        StudyPlanPay3Activity resource = follow(groups, StudyPlanPay3Activity.class);
        until(() -> text(resource, R.id.contentText).equals("职业生涯规划"));
        assertEquals("学业课程", text(resource, R.id.typeText));
        assertEquals("形成初步职业目标", text(resource, R.id.targetText));
    }

    @Test
    public void monthlyGuideShowsAResourceAndCopiesItsLink() throws Exception {
        paidStudent("13700060012", 1);
        StudyGuideActivity guide = start(StudyGuideActivity.class);
        // The settle follows the row wait because the direction text comes in a separate answer.
        until(() -> count(guide, R.id.recyclerPlan) == 2);
        settled();
        assertEquals("您的专业方向：Java 后端开发", text(guide, R.id.majorOrientation));
        row(guide, R.id.recyclerPlan, 0).performClick();
        StudyGuide2Activity months = follow(guide, StudyGuide2Activity.class);
        // Both months and the second month's two resources must be present before either is read.
        until(() -> count(months, R.id.listPlan) == 2
                && ((ListView) row(months, R.id.listPlan, 1).findViewById(R.id.listview)).getCount() == 2);
        View october = row(months, R.id.listPlan, 1);
        assertEquals("10月", ((TextView) october.findViewById(R.id.parent_textview_id)).getText().toString());
        ((ListView) october.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        StudyGuide3Activity detail = follow(months, StudyGuide3Activity.class);
        assertEquals("观看入门视频", text(detail, R.id.zxsmText));
        assertEquals("学校课程", text(detail, R.id.nrlxText));
        until(() -> text(detail, R.id.xxzyText).equals("Java 入门视频"));
        assertEquals("视频", text(detail, R.id.xylxText));
        assertEquals("配套视频课程。", text(detail, R.id.xymsText));
        // Tapping the link text copies the resource path to the clipboard, which both the toast
        // and the clip's text confirm.
        click(detail, R.id.zyljText);
        toast("复制成功");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("video/guide-1002.mp4", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void proofsOfMineAndOfABidderOpenAsVideoOrDownload() throws Exception {
        paidStudent("13700060013", 1);
        StudyProveActivity mine = start(StudyProveActivity.class);
        // The student's own proofs are empty, so notDataLayout shows.
        until(() -> mine.findViewById(R.id.notDataLayout).getVisibility() == View.VISIBLE);

        // These extras name another student, 9001, whose proofs are shown with the title row
        // hidden.
        StudyProveActivity bidder = start(StudyProveActivity.class, new Intent(RuntimeEnvironment.getApplication(), StudyProveActivity.class)
                .putExtra("studentId", 9001).putExtra("studentName", "林晓")
                .putExtra("schoolName", "北方理工大学").putExtra("specialtyName", "软件工程"));
        assertEquals("姓名：林晓", text(bidder, R.id.nameText));
        until(() -> bidder.findViewById(R.id.haveDataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bidder.findViewById(R.id.titleLayout).getVisibility());
        ListView proofs = bidder.findViewById(R.id.proveList);
        assertEquals(3, proofs.getCount());

        // Proof 1 is a video, so its file link opens VideoActivity with the stored path.
        proofs.performItemClick(null, 1, 1);
        StudyProveDetailsActivity video = follow(bidder, StudyProveDetailsActivity.class);
        until(() -> text(video, R.id.descText).equals("录制了学习总结视频"));
        click(video, R.id.fileText);
        assertEquals("prove/9001-summary.mp4", started(video, VideoActivity.class).getStringExtra("url"));

        // Proof 2's log file opens in WebViewActivity through the file service's download URL,
        // with fileUrl set to the path.
        proofs.performItemClick(null, 2, 2);
        StudyProveDetailsActivity page = follow(bidder, StudyProveDetailsActivity.class);
        until(() -> text(page, R.id.fileText).equals("prove/9001-test.log"));
        click(page, R.id.fileText);
        assertEquals("https://service.study.example/file-service/download?fileUrl=prove/9001-test.log",
                started(page, WebViewActivity.class).getStringExtra("url"));

        // Proof 0's pdf is downloaded. The saved bytes must equal the store's copy of the file.
        proofs.performItemClick(null, 0, 0);
        StudyProveDetailsActivity doc = follow(bidder, StudyProveDetailsActivity.class);
        until(() -> text(doc, R.id.fileText).equals("prove/9001-notes.pdf"));
        click(doc, R.id.videoAddressText);
        toast("复制成功");
        click(doc, R.id.fileText);
        // String.valueOf turns a missing toast's null text into "null", so the wait keeps going
        // instead of throwing.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载文件：9001-notes.pdf完成"));
        File saved = new File(DownloadUtil.getInstance().getSavePath(), "9001-notes.pdf");
        assertArrayEquals(store.file("prove/9001-notes.pdf"), Files.readAllBytes(saved.toPath()));
    }
}
