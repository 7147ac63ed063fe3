/*
 * Replacement backend, the elite program (classes): current classes, class detail with its lesson tree
 * (trial and paid lessons, video counts) and a lesson's videos: a paid lesson, or any lesson of a type "1"
 * class, only once the class is bought. Classes are bought nowhere here: pay is false unless a test adds
 * the class to Store.paidClasses.
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Collectors;

final class Elite {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "classGrade/getCurrent", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.list("classGrades")) {
                if ("1".equals(c.get("isCurrent").getAsString())) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"classId", "title", "type", "isCurrent"}) {
                        o.add(k, c.get(k));
                    }
                    a.add(o);
                }
            }
            return a;
        });
        s.on(B + "classGrade/detail", false, r -> {
            JsonObject c = st.find("classGrades", "classId", r.id("classId")).deepCopy();
            long classId = c.get("classId").getAsLong();
            c.addProperty("pay", paid(st, r, classId));
            c.add("indexTree", tree(st, classId, c.getAsJsonArray("indexTree")));
            c.addProperty("indexCount", count(c.getAsJsonArray("indexTree")));
            return c;
        });
        s.on(B + "classVideo/list", false, r -> {
            long classId = r.id("classId"), indexId = r.id("classIndexId");
            JsonObject grade = st.find("classGrades", "classId", classId);
            JsonObject node = find(grade.getAsJsonArray("indexTree"), indexId);
            if (node == null) {
                throw fail("课时不存在");
            }
            if (("1".equals(grade.get("type").getAsString()) || "2".equals(node.get("payType").getAsString())) && !paid(st, r, classId)) {
                throw fail("请先购买该班级");
            }
            return StubServer.page(r, st.list("classVideos").stream()
                    .filter(v -> v.get("classId").getAsLong() == classId && v.get("classIndexId").getAsLong() == indexId)
                    .collect(Collectors.toList()));
        });
    }

    private static boolean paid(Store st, StubServer.Req r, long classId) {
        return r.user != null && st.paidClasses.contains(classId + ":" + r.userId());
    }

    /** The lesson tree with classId, videoCount and hasVideo filled from the class videos. */
    private static JsonArray tree(Store st, long classId, JsonArray nodes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            long id = n.get("id").getAsLong();
            long videos = st.list("classVideos").stream().filter(v -> v.get("classIndexId").getAsLong() == id).count();
            n.addProperty("classId", classId);
            n.addProperty("videoCount", videos);
            n.addProperty("hasVideo", videos > 0 ? "1" : "0");
            n.add("children", tree(st, classId, n.getAsJsonArray("children")));
            out.add(n);
        }
        return out;
    }

    private static int count(JsonArray nodes) {
        int n = 0;
        for (JsonElement e : nodes) {
            JsonArray children = e.getAsJsonObject().getAsJsonArray("children");
            n += children.size() == 0 ? 1 : count(children);
        }
        return n;
    }

    static JsonObject find(JsonArray nodes, long id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsLong() == id) {
                return n;
            }
            JsonObject in = find(n.getAsJsonArray("children"), id);
            if (in != null) {
                return in;
            }
        }
        return null;
    }
}
