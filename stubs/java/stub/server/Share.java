/*
 * Replacement backend, share talks ("同事智课", with video series) and innovative-thinking talks: lists,
 * details, likes, comments (both kinds share the comment endpoints), play records and watched lists.
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class Share {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "share/list", false, r -> StubServer.page(r, shares(st, r, r.filter("shareType"), null)));
        s.on(B + "share/info", false, r -> {
            long id = r.id("shareId");
            JsonObject sh = st.find("shares", "shareId", id);
            sh.addProperty("views", sh.get("views").getAsLong() + 1);
            JsonObject o = st.withUser(sh, "share", id, r.user);
            o.add("shareVideos", videos(st, r, id));
            return o;
        });
        s.on(B + "share/video/list", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            videos(st, r, r.id("shareId")).forEach(v -> list.add(v.getAsJsonObject()));
            return StubServer.page(r, list);
        });
        s.on(B + "share/doPraises", true, r -> st.like("share", shareOrVideo(st, r.id("id")), r.userId())
                + seeded(st, r.id("id")));
        s.on(B + "share/ifPraises", true, r -> st.liked("share", shareOrVideo(st, r.id("id")), r.user));
        s.on(B + "share/addComment", true, r -> {
            long id = r.id("shareId");
            if (!exists(st, "shares", "shareId", id) && !exists(st, "innovativeThinks", "courseId", id)) {
                throw fail("内容不存在或已下架");
            }
            st.addComment("share", id, r.user, content(r));
            r.msg = "评论成功";
            return null;
        });
        s.on(B + "share/selectComment", false, r -> StubServer.page(r, st.comments("share", r.id("shareId"))));
        s.on(B + "share/deleteComment", true, r -> {
            st.deleteComment("share", r.id("commentId"), r.user);
            r.msg = "删除成功";
            return null;
        });
        s.on(B + "share/insert/record", true, r -> {
            long id = shareOrVideo(st, r.id("shareId"));
            if (st.record("share", id, r.userId(), r.num("viewTime", 0)) && exists(st, "shares", "shareId", id)) {
                JsonObject sh = st.find("shares", "shareId", id);
                sh.addProperty("views", sh.get("views").getAsLong() + 1);
            }
            return null;
        });
        s.on(B + "share/latestCourselist", true, r -> {
            // a play of a series video counts as watching its share, with that video's position
            List<JsonObject> out = new ArrayList<>();
            Set<Long> seen = new LinkedHashSet<>();
            for (JsonObject rec : st.recordsOf("share", r.userId())) {
                long id = rec.get("id").getAsLong();
                JsonObject video = video(st, id);
                long shareId = video == null ? id : video.get("shareId").getAsLong();
                if (rec.get("viewTime").getAsLong() > 0 && seen.add(shareId)) {
                    JsonObject base = st.find("shares", "shareId", shareId).deepCopy();
                    base.remove("shareVideos");
                    if (video != null) {
                        base.add("totalTime", video.get("totalTime"));
                    }
                    out.add(st.withUser(base, "share", id, r.user));
                }
            }
            return StubServer.page(r, out);
        });
        s.on(B + "innovativeThink/list", false, r -> StubServer.page(r, thinks(st, r, r.filter("courseType"), null)));
        s.on(B + "innovativeThink/info", false, r -> {
            long id = r.id("courseId");
            JsonObject c = st.find("innovativeThinks", "courseId", id);
            c.addProperty("clicks", c.get("clicks").getAsLong() + 1);
            return st.withUser(c, "innovativeThink", id, r.user);
        });
        s.on(B + "innovativeThink/doPraises", true, r -> {
            long id = r.id("id");
            return st.like("innovativeThink", id, r.userId()) + st.find("innovativeThinks", "courseId", id).get("praises").getAsLong();
        });
        s.on(B + "innovativeThink/ifPraises", true, r -> st.liked("innovativeThink", r.id("id"), r.user));
        s.on(B + "innovativeThink/insert/record", true, r -> {
            long id = r.id("innovativeThinkId");
            st.find("innovativeThinks", "courseId", id);
            st.record("innovativeThink", id, r.userId(), r.num("viewTime", 0));
            return null;
        });
        s.on(B + "innovativeThink/latestCourselist", true, r -> StubServer.page(r, st.recordsOf("innovativeThink", r.userId())
                .stream().filter(rec -> rec.get("viewTime").getAsLong() > 0)
                .map(rec -> st.withUser(st.find("innovativeThinks", "courseId", rec.get("id").getAsLong()),
                        "innovativeThink", rec.get("id").getAsLong(), r.user))
                .collect(Collectors.toList())));
    }

    /** Shares newest first, of one type and/or matching keyword when given. */
    static List<JsonObject> shares(Store st, StubServer.Req r, String type, String keyword) {
        return st.list("shares").stream()
                .filter(x -> type == null || x.get("shareType").getAsString().equals(type))
                .filter(x -> keyword == null || Catalog.has(x, keyword, "shareTitle", "shareDesc", "speakerName"))
                .sorted(Comparator.comparingLong((JsonObject x) -> x.get("createTime").getAsLong()).reversed())
                .map(x -> {
                    JsonObject o = st.withUser(x, "share", x.get("shareId").getAsLong(), r.user);
                    o.remove("shareVideos");
                    return o;
                })
                .collect(Collectors.toList());
    }

    static List<JsonObject> thinks(Store st, StubServer.Req r, String type, String keyword) {
        return st.list("innovativeThinks").stream()
                .filter(x -> type == null || x.get("courseType").getAsString().equals(type))
                .filter(x -> keyword == null || Catalog.has(x, keyword, "courseTitle", "courseDesc", "speakerName"))
                .sorted(Comparator.comparingLong((JsonObject x) -> x.get("createTime").getAsLong()).reversed())
                .map(x -> st.withUser(x, "innovativeThink", x.get("courseId").getAsLong(), r.user))
                .collect(Collectors.toList());
    }

    private static JsonArray videos(Store st, StubServer.Req r, long shareId) {
        JsonArray out = new JsonArray();
        JsonArray a = st.find("shares", "shareId", shareId).getAsJsonArray("shareVideos");
        if (a != null) {
            a.forEach(v -> out.add(st.withUser(v.getAsJsonObject(), "share", v.getAsJsonObject().get("shareVideoId").getAsLong(), r.user)));
        }
        return out;
    }

    private static JsonObject video(Store st, long id) {
        for (JsonObject sh : st.list("shares")) {
            if (sh.has("shareVideos")) {
                for (var v : sh.getAsJsonArray("shareVideos")) {
                    if (v.getAsJsonObject().get("shareVideoId").getAsLong() == id) {
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A share id or a series video id (the app likes and records either). */
    private static long shareOrVideo(Store st, long id) {
        if (video(st, id) == null) {
            st.find("shares", "shareId", id);
        }
        return id;
    }

    private static long seeded(Store st, long id) {
        JsonObject v = video(st, id);
        return (v != null ? v : st.find("shares", "shareId", id)).get("praises").getAsLong();
    }

    static boolean exists(Store st, String list, String key, long id) {
        return st.list(list).stream().anyMatch(o -> o.get(key).getAsLong() == id);
    }

    static String content(StubServer.Req r) {
        String c = r.text("commentContent");
        if (c.isEmpty()) {
            throw fail("请输入评论内容");
        }
        return c;
    }
}
