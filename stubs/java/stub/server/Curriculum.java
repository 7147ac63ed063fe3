/*
 * Replacement backend, courses: labels, course list and detail, course videos and their files, likes,
 * comments, play records and the watched list.
 */
package stub.server;

import static stub.server.StubServer.B;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class Curriculum {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "curriculum/labelList", false, r -> {
            JsonArray a = new JsonArray();
            st.list("labels").forEach(a::add);
            return a;
        });
        s.on(B + "curriculum/list", false, r -> {
            Set<Long> labels = new HashSet<>();
            JsonElement l = r.json.get("labelId");
            if (l != null && l.isJsonArray()) {
                l.getAsJsonArray().forEach(e -> labels.add(e.getAsLong()));
            } else if (r.filter("labelId") != null) {
                labels.add(r.num("labelId", 0));
            }
            String type = r.filter("curriculumType");
            return StubServer.page(r, courses(st, r, null).stream()
                    .filter(c -> type == null || c.get("curriculumType").getAsString().equals(type))
                    .filter(c -> labels.isEmpty() || c.getAsJsonArray("labelIds").asList().stream().anyMatch(x -> labels.contains(x.getAsLong())))
                    .collect(Collectors.toList()));
        });
        s.on(B + "curriculum/info", false, r -> {
            long id = r.id("curriculumId");
            JsonObject c = st.find("curricula", "curriculumId", id);
            c.addProperty("views", c.get("views").getAsLong() + 1);
            JsonObject o = st.withUser(c, "curriculum", id, r.user);
            JsonArray vs = new JsonArray();
            videos(st, r, id).forEach(vs::add);
            o.add("curriculumVideos", vs);
            o.add("labels", labels(st, c));
            return o;
        });
        s.on(B + "curriculum/video/list", false, r -> StubServer.page(r, videos(st, r, r.id("curriculumId"))));
        s.on(B + "curriculum/video/info", false, r -> {
            long id = r.id("curriculumVideoId");
            return clean(st.withUser(video(st, id), "curriculum", id, r.user));
        });
        s.on(B + "curriculum/doPraises", true, r -> {
            long id = r.id("id");
            return st.like("curriculum", id, r.userId()) + videoOrCourse(st, id).get("praises").getAsLong();
        });
        s.on(B + "curriculum/ifPraises", true, r -> {
            long id = r.id("id");
            videoOrCourse(st, id);
            return st.liked("curriculum", id, r.user);
        });
        s.on(B + "curriculum/selectComment", false, r -> StubServer.page(r, st.comments("curriculum", r.id("curriculumId"))));
        s.on(B + "curriculum/addComment", true, r -> {
            long id = r.id("curriculumId");
            st.find("curricula", "curriculumId", id);
            st.addComment("curriculum", id, r.user, Share.content(r));
            r.msg = "评论成功";
            return null;
        });
        s.on(B + "curriculum/deleteComment", true, r -> {
            st.deleteComment("curriculum", r.id("commentId"), r.user);
            r.msg = "删除成功";
            return null;
        });
        s.on(B + "curriculum/video/file/list", false, r -> {
            List<JsonObject> files = new ArrayList<>();
            video(st, r.id("curriculumVideoId")).getAsJsonArray("files").forEach(f -> files.add(f.getAsJsonObject()));
            return StubServer.page(r, files);
        });
        s.on(B + "curriculum/video/insert/record", true, r -> {
            long id = r.id("curriculumVideoId");
            JsonObject v = video(st, id);
            if (st.record("curriculum", id, r.userId(), r.num("viewTime", 0))) {
                v.addProperty("views", (v.has("views") ? v.get("views").getAsLong() : 0) + 1);
            }
            return null;
        });
        s.on(B + "curriculum/video/latestCourselist", true, r -> StubServer.page(r, st.recordsOf("curriculum", r.userId())
                .stream().filter(rec -> rec.get("viewTime").getAsLong() > 0 && isVideo(st, rec.get("id").getAsLong()))
                .map(rec -> clean(st.withUser(video(st, rec.get("id").getAsLong()), "curriculum", rec.get("id").getAsLong(), r.user)))
                .collect(Collectors.toList())));
    }

    /** Courses newest first (matching keyword when given), without their video lists. */
    static List<JsonObject> courses(Store st, StubServer.Req r, String keyword) {
        return st.list("curricula").stream()
                .filter(c -> keyword == null || Catalog.has(c, keyword, "curriculumTitle", "curriculumDesc", "speakerName"))
                .sorted(Comparator.comparingLong((JsonObject c) -> c.get("createTime").getAsLong()).reversed())
                .map(c -> {
                    JsonObject o = st.withUser(c, "curriculum", c.get("curriculumId").getAsLong(), r.user);
                    o.addProperty("videoCount", o.getAsJsonArray("curriculumVideos").size());
                    o.remove("curriculumVideos");
                    o.add("labels", labels(st, c));
                    return o;
                })
                .collect(Collectors.toList());
    }

    private static JsonArray labels(Store st, JsonObject c) {
        JsonArray a = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("labelIds")) {
            a.add(st.find("labels", "labelId", id.getAsLong()));
        }
        return a;
    }

    private static List<JsonObject> videos(Store st, StubServer.Req r, long curriculumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement v : st.find("curricula", "curriculumId", curriculumId).getAsJsonArray("curriculumVideos")) {
            JsonObject o = v.getAsJsonObject();
            out.add(clean(st.withUser(o, "curriculum", o.get("curriculumVideoId").getAsLong(), r.user)));
        }
        return out;
    }

    private static JsonObject clean(JsonObject video) {
        video.remove("files");
        return video;
    }

    private static boolean isVideo(Store st, long id) {
        return st.list("curricula").stream().flatMap(c -> c.getAsJsonArray("curriculumVideos").asList().stream())
                .anyMatch(v -> v.getAsJsonObject().get("curriculumVideoId").getAsLong() == id);
    }

    private static JsonObject video(Store st, long id) {
        for (JsonObject c : st.list("curricula")) {
            for (JsonElement v : c.getAsJsonArray("curriculumVideos")) {
                if (v.getAsJsonObject().get("curriculumVideoId").getAsLong() == id) {
                    return v.getAsJsonObject();
                }
            }
        }
        throw StubServer.fail("视频不存在");
    }

    /** A course video, or a course (liked by its id only when it has no video). */
    private static JsonObject videoOrCourse(Store st, long id) {
        return isVideo(st, id) ? video(st, id) : st.find("curricula", "curriculumId", id);
    }
}
