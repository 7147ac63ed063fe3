package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yz.net.config.Urls;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RecruitAndTaskTest extends ServerCase {

    private static List<Long> ids(Page p, String key) {
        List<Long> out = new ArrayList<>();
        p.data().getContent().forEach(o -> out.add(o.get(key).getAsLong()));
        return out;
    }

    @Test
    public void postsAreFilteredAndApplicationsListed() throws Exception {
        Page list = new Page();
        net.postJson(Urls.RECRUIMENT_LIST, json("pageNum", 1, "pageSize", 15, "education", "本科,硕士,", "salary", "5-10K", "experience", "不限"), list);
        assertEquals(List.of(14L, 12L, 11L), ids(list, "companyPostId"));

        signUp("13800000201");
        for (long post : new long[]{12, 14}) {
            Str apply = new Str();
            net.postMap(Urls.FOCUS + post + "&flag=false", null, apply);
            apply.data();
            assertEquals("应聘成功", apply.ok.getMessage());
        }
        Str again = new Str();
        net.postMap(Urls.FOCUS + 12 + "&flag=false", null, again);
        assertEquals("你已应聘过该岗位", again.error());
        Str applied = new Str();
        net.postMap(Urls.IS_FOCUS + 14, null, applied);
        assertEquals("true", applied.data());

        Page mine = new Page();
        net.postJson(Urls.GET_FOCUSLIST, json("pageNum", 1, "pageSize", 15), mine);
        assertEquals(List.of(14L, 12L), ids(mine, "companyPostId"));
        Page agreed = new Page();
        net.postJson(Urls.GET_AGREEPOSTLIST, json("pageNum", 1, "pageSize", 15), agreed);
        assertEquals("only the company that accepts at once", List.of(12L), ids(agreed, "companyPostId"));
    }

    @Test
    public void geocodingAnswersFromCompanyAddresses() {
        Obj geo = new Obj();
        net.get("http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&city=35&address=杭州市西湖区文三路90号", null, geo);
        JsonArray codes = geo.data().getAsJsonArray("geocodes");
        assertEquals("1", geo.data().get("status").getAsString());
        assertEquals("120.130,30.280", codes.get(0).getAsJsonObject().get("location").getAsString());
    }

    @Test
    public void bidsAreStoredAndListedWithOthersHidden() throws Exception {
        signUp("13800000202");
        int me = studentId();
        Str bid = new Str();
        net.postJson(Urls.TASK_INSERT, json("taskId", 22, "tenderDesc", "两周完成", "relayType", 1, "studentId", me), bid);
        bid.data();
        Str twice = new Str();
        net.postJson(Urls.TASK_INSERT, json("taskId", 22, "tenderDesc", "再投", "relayType", 1, "studentId", me), twice);
        assertEquals("你已投过标", twice.error());
        Str closed = new Str();
        net.postJson(Urls.TASK_INSERT, json("taskId", 23, "tenderDesc", "晚了", "relayType", 1, "studentId", me), closed);
        assertEquals("该任务已停止投标", closed.error());

        Str tenders = new Str();
        net.get(Urls.TASK_TENDER + 22, null, tenders);
        JsonObject mine = JsonParser.parseString(tenders.data()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(me, mine.get("studentId").getAsInt());
        assertEquals("两周完成", mine.get("tenderDesc").getAsString());
        Str others = new Str();
        net.get(Urls.TASK_TENDER + 23, null, others);
        for (var t : JsonParser.parseString(others.data()).getAsJsonArray()) {
            assertEquals("已隐藏", t.getAsJsonObject().get("tenderDesc").getAsString());
        }

        Page my = new Page();
        net.postJson(Urls.TAST_MY_LIST, json("pageNum", 1, "pageSize", 15, "taskStatus", 1), my);
        assertEquals(List.of(22L), ids(my, "taskId"));
        Page open = new Page();
        net.postJson(Urls.TAST_STUDENT_LIST, json("pageNum", 1, "pageSize", 15, "taskTitle", "", "tenderStatus", "2"), open);
        assertEquals(List.of(22L), ids(open, "taskId"));
        assertTrue(open.data().getContent().get(0).get("tenderCount").getAsInt() >= 1);
    }
}
