/*
 * Replacement backend, project practice in three stages (incubation, train, practice): content trees and
 * details with the user's works, appendices, videos, tests, jobs, and the git tutorial videos.
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

final class Practice {

    static void register(StubServer s) {
        Store st = s.store();
        for (String stage : new String[]{"incubation", "train", "practice"}) {
            String p = B + stage + "/content/";
            s.on(p + "index/tree", false, r -> {
                JsonArray tree = stage(st, stage).getAsJsonArray("tree");
                if (r.filter("indexId") == null) {
                    return tree;
                }
                JsonObject node = Elite.find(tree, r.id("indexId"));
                if (node == null) {
                    throw fail("内容不存在");
                }
                JsonArray one = new JsonArray();
                one.add(node);
                return one;
            });
            s.on(p + (stage.equals("incubation") ? "index/infoWithWork" : "index/info"), true, r -> index(st, r, stage));
            s.on(p + "appendix/list", false, r -> StubServer.page(r, objects(stage(st, stage).getAsJsonArray("appendix"))));
            s.on(p + "video/list", false, r -> StubServer.page(r, objects(stage(st, stage).getAsJsonArray("videos"))));
        }
        JsonObject inc = stage(st, "incubation"), train = stage(st, "train");
        s.on(B + "incubation/test/video/list", false, r -> StubServer.page(r, objects(inc.getAsJsonArray("testVideos"))));
        s.on(B + "incubation/test/appendix/list", false, r -> StubServer.page(r, objects(inc.getAsJsonArray("testAppendix"))));
        s.on(B + "incubation/test/job/getOneWithWork", true, r -> job(st, r, inc.getAsJsonObject("testJob")));
        s.on(B + "train/test/module/list", false, r -> StubServer.page(r, objects(train.getAsJsonArray("testModules")).stream().map(m -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"moduleId", "title", "sort"}) {
                o.add(k, m.get(k));
            }
            return o;
        }).collect(Collectors.toList())));
        s.on(B + "train/test/video/list", false, r -> StubServer.page(r, objects(module(train, r).getAsJsonArray("videos"))));
        s.on(B + "train/test/appendix/list", false, r -> StubServer.page(r, objects(module(train, r).getAsJsonArray("appendix"))));
        s.on(B + "train/test/job/getOneWithWork", true, r -> job(st, r, module(train, r).getAsJsonObject("job")));
        s.on(B + "train/project/job/getOneWithWork", true, r -> project(st, r, train.getAsJsonObject("projectJob")));
        s.on(B + "moduleWork/myList", true, r -> {
            long jobId = r.id("jobId"), level = r.num("level", -1);
            return works(st, r.userId(), jobId).stream().filter(w -> level < 0 || w.get("level").getAsLong() == level)
                    .reduce((a, b) -> b).orElse(null);
        });
        s.on(B + "video/list", false, r -> {
            String type = r.filter("type");
            return StubServer.page(r, st.list("gitVideos").stream()
                    .filter(v -> type == null || v.get("type").getAsString().equals(type)).collect(Collectors.toList()));
        });
    }

    private static JsonObject stage(Store st, String stage) {
        return st.seed.getAsJsonObject("stages").getAsJsonObject(stage);
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject module(JsonObject train, StubServer.Req r) {
        long id = r.id("moduleId");
        return objects(train.getAsJsonArray("testModules")).stream().filter(m -> m.get("moduleId").getAsLong() == id)
                .findFirst().orElseThrow(() -> fail("模块不存在"));
    }

    /** One content node as ModuleIndex, with its job and the user's works on it; strings never null. */
    private static JsonObject index(Store st, StubServer.Req r, String stage) {
        JsonArray tree = stage(st, stage).getAsJsonArray("tree");
        long id = r.id("indexId");
        JsonObject n = Elite.find(tree, id);
        if (n == null) {
            throw fail("内容不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("indexId", id);
        o.addProperty("parentId", parent(tree, id, 0));
        o.addProperty("moduleId", tree.get(0).getAsJsonObject().get("id").getAsLong());
        o.add("title", n.get("title"));
        o.add("content", n.get("content"));
        o.add("html", n.get("content"));
        o.addProperty("md", "");
        o.addProperty("hasContent", n.get("content").getAsString().isEmpty() ? "0" : "1");
        o.add("extra1", n.get("extra1"));
        o.addProperty("sort", 0);
        o.addProperty("creator", "");
        o.addProperty("modifier", "");
        if (n.has("job")) {
            JsonObject job = job(st, r, n.getAsJsonObject("job"));
            job.addProperty("indexId", id);
            o.add("job", job);
        }
        return o;
    }

    private static long parent(JsonArray nodes, long id, long parent) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsLong() == id) {
                return parent;
            }
            long p = parent(n.getAsJsonArray("children"), id, n.get("id").getAsLong());
            if (p >= 0) {
                return p;
            }
        }
        return -1;
    }

    /** A job (ModuleJob) with the user's works on it; string fields given as "" when the seed has none. */
    private static JsonObject job(Store st, StubServer.Req r, JsonObject seed) {
        JsonObject o = seed.deepCopy();
        for (String k : new String[]{"title", "gitUrl", "type", "docTitle", "docUrl", "docTitle2", "docUrl2", "docTitle3",
                "docUrl3", "docTitle4", "docUrl4", "docTitle5", "docUrl5", "creator", "modifier", "content"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        JsonArray works = new JsonArray();
        works(st, r.userId(), o.get("jobId").getAsLong()).forEach(works::add);
        o.add("works", works);
        return o;
    }

    /**
     * The training project with the user's progress: approve = tasks rated in a row from task 1,
     * current = tasks unlocked (the next after the rated ones); a student below the training stage
     * ("2") has none unlocked (-1).
     */
    private static JsonObject project(Store st, StubServer.Req r, JsonObject seed) {
        JsonObject o = job(st, r, seed);
        int levels = o.get("levelCount").getAsInt(), rated = 0;
        while (rated < levels && rated(o.getAsJsonArray("works"), rated + 1)) {
            rated++;
        }
        String stage = Profile.me(st, r).get("stage").getAsString();
        boolean training = stage.matches("[2-9]");
        o.addProperty("approve", rated);
        o.addProperty("current", training ? Math.min(levels, rated + 1) : -1);
        return o;
    }

    private static boolean rated(JsonArray works, int level) {
        for (JsonElement e : works) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("level").getAsInt() == level && !(text(w, "approveInfo").isEmpty() && text(w, "iframe").isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user's works on a job, oldest first (mentors' reviews fill approveInfo). */
    static List<JsonObject> works(Store st, long userId, long jobId) {
        return st.rows("works").stream()
                .filter(w -> w.get("userId").getAsLong() == userId && w.get("jobId").getAsLong() == jobId)
                .collect(Collectors.toList());
    }
}
