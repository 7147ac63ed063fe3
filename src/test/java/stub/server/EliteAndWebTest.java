package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yz.net.config.Urls;

import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class EliteAndWebTest extends ServerCase {

    @Test
    public void paidLessonsStayClosedUntilTheClassIsBought() throws Exception {
        signUp("13800000301");
        Obj detail = new Obj();
        net.get(Urls.CLASS_GRADE_DETAILS, form("classId", "1"), detail);
        assertFalse(detail.data().get("pay").getAsBoolean());
        JsonObject lesson = detail.data().getAsJsonArray("indexTree").get(0).getAsJsonObject()
                .getAsJsonArray("children").get(1).getAsJsonObject();
        assertEquals(2, lesson.get("videoCount").getAsInt());

        Page trial = new Page();
        net.postJson(Urls.CLASS_VIDEO_LIST, json("pageNum", 1, "pageSize", 1000, "classId", 1, "classIndexId", 12), trial);
        assertEquals(2, trial.data().getContent().size());
        Page paid = new Page();
        net.postJson(Urls.CLASS_VIDEO_LIST, json("pageNum", 1, "pageSize", 1000, "classId", 1, "classIndexId", 13), paid);
        assertEquals("请先购买该班级", paid.error());

        store.paidClasses.add("1:" + store.userByMobile("13800000301").get("userId").getAsLong());
        Page bought = new Page();
        net.postJson(Urls.CLASS_VIDEO_LIST, json("pageNum", 1, "pageSize", 1000, "classId", 1, "classIndexId", 13), bought);
        assertEquals(1, bought.data().getContent().size());
    }

    @Test
    public void anEvaluationSubmittedOnTheWebPageBecomesTheUsersReport() throws Exception {
        String token = signUp("13800000302");
        String page = Urls.getWebUrl() + "answerDesc?courseTitle=职业锚测评";
        try (Response r = net.getOkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertTrue(r.body().string().contains("我希望成为某个专业领域的专家"));
        }
        FormBody answers = new FormBody.Builder().add("q0", "5").add("q1", "2").add("q2", "1").add("q3", "4").build();
        try (Response r = net.getOkHttpClient().newCall(new Request.Builder().url(page).post(answers)
                .header("Cookie", "access_token=" + token).build()).execute()) {
            assertTrue(r.body().string().contains("提交成功"));
        }
        Page reports = new Page();
        net.postJson(Urls.GET_REPORT_LIST, json("pageNum", 1, "pageSize", 10, "checkName", ""), reports);
        JsonObject report = reports.data().getContent().get(0);
        assertEquals("职业锚测评", report.get("checkName").getAsString());

        String view = Urls.getWebUrl() + "InfoCommon?courseTitle=职业锚测评&checkReportId=" + report.get("checkReportId").getAsLong();
        try (Response r = net.getOkHttpClient().newCall(new Request.Builder().url(view).header("Cookie", "access_token=" + token).build()).execute()) {
            assertTrue(r.body().string().contains("最突出的倾向：我希望成为某个专业领域的专家"));
        }
        try (Response r = net.getOkHttpClient().newCall(new Request.Builder().url(view).build()).execute()) {
            assertTrue(r.body().string().contains("只能查看自己的测评报告"));
        }
    }
}
