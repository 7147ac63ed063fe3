/*
 * Robolectric tests of the career-test screens: the list of tests and talks, the user's own
 * reports with their type filter, and a test's description page. Tests open as web pages, so the
 * checks compare the url extra built from Urls.getWebUrl() plus a course title and, for reports, a
 * checkReportId. The answer helper posts to a test's web page with the user's access token as a
 * cookie, and each such post adds a report that the report list then shows.
 */
package com.example.totomohiro.qtstudy.study;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list.EvaluationListActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.report.details.EvaluationDetailsActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.report.list.EvaluationReportListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.config.Urls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

public class EvaluationTest extends StudyCase {

    @Test
    public void careerTestsOpenAsWebPagesAndTheTalksPlay() throws Exception {
        // Started before any sign-up, so the "more" link sends the user to LoginActivity instead.
        EvaluationListActivity out = start(EvaluationListActivity.class);
        click(out, R.id.tv_see_more_1);
        started(out, LoginActivity.class);

        signUp("13700060021");
        EvaluationListActivity list = start(EvaluationListActivity.class);
        // Three rows are shown. Row 1 is read by its title and row 2 is a talk.
        until(() -> count(list, R.id.recycler_view) == 3);
        assertEquals("从报告到行动", ((TextView) row(list, R.id.recycler_view, 1).findViewById(R.id.tv_title)).getText().toString());
        // The second "more" link opens the MBTI test's description page.
        click(list, R.id.tv_see_more_2);
        assertEquals(Urls.getWebUrl() + "answerDesc?courseTitle=MBTI职业性格测评",
                started(list, WebViewActivity.class).getStringExtra("url"));
        // The talk row plays in CoursePlayDetailsActivity with id 306 and type 2.
        row(list, R.id.recycler_view, 2).performClick();
        Intent talk = started(list, CoursePlayDetailsActivity.class);
        assertEquals(306L, talk.getLongExtra("id", 0));
        assertEquals(2, talk.getIntExtra("type", 0));
    }

    @Test
    public void myReportsFilterByTypeAndOpenAsWebPages() throws Exception {
        signUp("13700060022");
        // Two answered tests give two reports. Row 0 is 职业锚测评, the one answered last.
        answer("职业兴趣测评");
        answer("职业锚测评");
        EvaluationReportListActivity reports = start(EvaluationReportListActivity.class);
        until(() -> count(reports, R.id.recyclerReport) == 2);
        assertEquals("职业锚测评", ((TextView) row(reports, R.id.recyclerReport, 0).findViewById(R.id.tv_type)).getText().toString());

        settled(); // the types too: before they come a tap on the filter does nothing
        click(reports, R.id.tv_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((android.view.ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0)).setValue(0);
        // Value 0 of the picker's first column is 职业兴趣测评, as the label check after confirm shows.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("职业兴趣测评", text(reports, R.id.tv_type));
        until(() -> count(reports, R.id.recyclerReport) == 1);
        View only = row(reports, R.id.recyclerReport, 0);
        assertEquals("职业兴趣测评", ((TextView) only.findViewById(R.id.tv_type)).getText().toString());
        only.performClick();
        // The store's second-last report is the one from the first answer, and its id must end the
        // opened URL.
        long id = store.rows("reports").get(store.rows("reports").size() - 2).get("checkReportId").getAsLong();
        assertEquals(Urls.getWebUrl() + "InfoCommon?courseTitle=职业兴趣测评&checkReportId=" + id,
                started(reports, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aTestsDescriptionStartsTheTest() {
        // Only the title and content extras are supplied; the button builds its URL from the title
        // alone.
        EvaluationDetailsActivity details = start(EvaluationDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluationDetailsActivity.class)
                        .putExtra("title", "职业锚测评").putExtra("content", "找到职业中不愿放弃的东西"));
        assertEquals("职业锚测评", text(details, R.id.tv_top_bar_title));
        click(details, R.id.evaluationBtn);
        assertEquals(Urls.getWebUrl() + "answerDesc?courseTitle=职业锚测评",
                started(details, WebViewActivity.class).getStringExtra("url"));
    }

    /** Takes a test on its web page as the signed-in user (the page knows the user by its cookie). */
    private static void answer(String title) throws Exception {
        // The title is put into the URL as is, and the single form field q0=5 is the whole answer.
        Request post = new Request.Builder().url(Urls.getWebUrl() + "answerDesc?courseTitle=" + title)
                .header("Cookie", "access_token=" + SpUtil.getToken())
                .post(new FormBody.Builder().add("q0", "5").build()).build();
        // The app's own OkHttp client runs the call synchronously, and try-with-resources closes
        // the response. Any status other than 200 fails the calling test.
        try (Response r = NetWorkRequest.getInstance().getOkHttpClient().newCall(post).execute()) {
            assertEquals(200, r.code());
        }
    }
}
