package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.yz.net.bean.PageInfo;
import com.yz.net.config.Urls;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ContentTest extends ServerCase {

    @Test
    public void likesToggleAndCountPerUser() throws Exception {
        long seeded = 1;
        signUp("13800000101");
        for (int i = 0; i < 2; i++) {
            Str like = new Str();
            net.get(Urls.ZAN + 202, null, like);
            assertEquals(String.valueOf(seeded + 1 - i), like.data());
            Str liked = new Str();
            net.get(Urls.IS_ZAN + 202, null, liked);
            assertEquals(String.valueOf(i == 0), liked.data());
        }
        Str again = new Str();
        net.get(Urls.ZAN + 202, null, again);
        again.data();

        signUp("13800000102");
        Str notYet = new Str();
        net.get(Urls.IS_ZAN + 202, null, notYet);
        assertEquals("false", notYet.data());
        Str like = new Str();
        net.get(Urls.ZAN + 202, null, like);
        assertEquals(String.valueOf(seeded + 2), like.data());
    }

    @Test
    public void commentsAreStoredAndOnlyTheirAuthorDeletesThem() throws Exception {
        signUp("13800000103");
        int author = studentId();
        Str add = new Str();
        net.postJson(Urls.CURRICULUM_ADD_COMMENT, json("curriculumId", 402, "commentContent", "讲得清楚"), add);
        add.data();
        Page list = new Page();
        net.postJson(Urls.CURRICULUM_SELECT_COMMENT_LIST + 402, json("pageNum", 1, "pageSize", 15), list);
        JsonObject c = list.data().getContent().get(0);
        assertEquals("讲得清楚", c.get("commentContent").getAsString());
        assertEquals(author, c.get("studentId").getAsInt());
        String delete = Urls.CURRICULUM_DELETE_COMMENT + "commentId=" + c.get("id").getAsLong() + "&studentId=";

        signUp("13800000104");
        Str other = new Str();
        net.postJson(delete + studentId(), json(), other);
        assertEquals("只能删除自己的评论", other.error());

        signIn("13800000103", "pw123456");
        Str own = new Str();
        net.postJson(delete + author, json(), own);
        own.data();
        Page after = new Page();
        net.postJson(Urls.CURRICULUM_SELECT_COMMENT_LIST + 402, json("pageNum", 1, "pageSize", 15), after);
        assertEquals(0, (int) after.data().getTotalPages());
    }

    @Test
    public void playRecordsFillTheWatchedListAndProgress() throws Exception {
        signUp("13800000105");
        net.postJson(Urls.CURRICULUM_INSERT_RECORD, json("curriculumVideoId", 502, "viewTime", 360, "createTime", "2024-05-01 10:00:00"), null);
        net.postJson(Urls.TOPNEWS_INSERT_RECORD, json("topNewsId", 702, "viewTime", 60), null);
        Page watched = new Page();
        // the records were sent without callbacks: wait until the list shows them
        for (int i = 0; i < 50; i++) {
            watched = new Page();
            net.postJson(Urls.CURRICULUM_LATEST_COURSE_VIDEO, json("pageNum", 1, "pageSize", 10, "sort", "latest"), watched);
            if (watched.data().getContent().size() > 0) {
                break;
            }
        }
        JsonObject v = watched.data().getContent().get(0);
        assertEquals(502, v.get("curriculumVideoId").getAsLong());
        assertEquals("50%", v.get("viewsRecord").getAsString());

        Obj news = new Obj();
        net.get(Urls.TOPNEWS_INFO + 702, null, news);
        assertEquals(60, news.data().get("viewTime").getAsLong());
        assertEquals("25%", news.data().get("viewsRecord").getAsString());
    }

    @Test
    public void listsAreFilteredAndPagedWithTheMatchCount() throws Exception {
        Page news = new Page();
        net.postJson(Urls.TOPNEWS_LIST, json("pageNum", 2, "pageSize", 3), news);
        PageInfo<JsonObject> p = news.data();
        int total = store.list("topNews").size();
        assertEquals(total, (int) p.getTotalPages());
        assertEquals(total - 3, p.getContent().size());

        Page shares = new Page();
        net.postJson(Urls.SHARE_LIST, json("pageNum", 1, "pageSize", 1, "shareType", "3"), shares);
        assertEquals(2, (int) shares.data().getTotalPages());
        assertEquals(3, shares.data().getContent().get(0).get("shareType").getAsInt());

        Page courses = new Page();
        net.postJson(Urls.CURRICULUM_LIST, json("pageNum", 1, "pageSize", 10, "labelId", new org.json.JSONArray().put(3), "curriculumType", 2), courses);
        assertEquals(2, (int) courses.data().getTotalPages());

        Str search = new Str();
        net.postJson(Urls.HOME_SEARCH, json("pageNum", 1, "pageSize", 10, "keyword", "测评", "type", "all"), search);
        Map<String, Integer> found = new HashMap<>();
        for (var e : com.google.gson.JsonParser.parseString(search.data()).getAsJsonArray()) {
            found.put(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().getAsJsonObject("data").get("totalPages").getAsInt());
        }
        assertEquals(Map.of("innovativeThink", 3), found);
        assertTrue(store.list("innovativeThinks").size() > 3);
    }
}
