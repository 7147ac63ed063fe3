/*
 * Replacement backend, study plan: introduction, plan tree, resource descriptions, monthly guide and
 * its details, and a student's learning proofs.
 */
package stub.server;

import static stub.server.StubServer.B;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;
import java.util.stream.Collectors;

final class Study {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "introduce/info", true, r -> {
            JsonObject o = st.seed.getAsJsonObject("introduce").deepCopy(), stu = Profile.me(st, r);
            o.add("studentId", stu.get("studentId"));
            o.add("studentName", stu.get("studentName"));
            return o;
        });
        s.on(B + "plan/getTree", true, r -> {
            JsonObject stu = st.student(r.id("studentId"));
            if (stu == null) {
                throw StubServer.fail("学生信息不存在");
            }
            JsonElement direction = stu.get("directionId");
            if (direction == null || direction.isJsonNull()) {
                throw StubServer.fail("尚未开通学习方向");
            }
            JsonArray a = new JsonArray();
            st.list("planTree").stream().filter(t -> t.get("directionId").getAsLong() == direction.getAsLong()).forEach(a::add);
            return a;
        });
        s.on(B + "resource/selectDesc", false, r -> st.find("resources", "resourceId", r.id("resourceId")));
        s.on(B + "plan/selectMonth", false, r -> {
            long term = r.id("termId");
            TreeSet<Integer> months = st.list("guides").stream().filter(g -> g.get("termId").getAsLong() == term)
                    .map(g -> g.get("month").getAsInt()).collect(Collectors.toCollection(TreeSet::new));
            JsonArray a = new JsonArray();
            for (int m : months) {
                JsonObject o = new JsonObject();
                o.addProperty("key", String.valueOf(m));
                o.addProperty("value", m + "月");
                a.add(o);
            }
            return a;
        });
        s.on(B + "plan/getResourceList1", false, r -> {
            long term = r.id("id"), month = r.id("month");
            JsonArray a = new JsonArray();
            for (JsonObject g : st.list("guides")) {
                if (g.get("termId").getAsLong() == term && g.get("month").getAsLong() == month) {
                    JsonObject o = g.deepCopy(), d = st.find("resourceDetails", "resourceDetailId", g.get("resourceDetailId").getAsLong());
                    o.add("resourceDetailName", d.get("resourceDetailName"));
                    o.add("resourceDetailLevel", d.get("resourceDetailLevel"));
                    int type = st.find("resources", "resourceId", d.get("resourceId").getAsLong()).get("resourceType").getAsInt();
                    o.addProperty("resourceType", type == 1 ? "学校课程" : "学业课程");
                    a.add(o);
                }
            }
            return a;
        });
        s.on(B + "resource/detailInfo", false, r -> st.find("resourceDetails", "resourceDetailId", r.id("resourceDetailId")));
        s.on(B + "plan/learningProve", true, r -> {
            long id = r.num("studentId", Profile.me(st, r).get("studentId").getAsLong());
            JsonArray a = new JsonArray();
            st.list("proves").stream().filter(p -> p.get("studentId").getAsLong() == id)
                    .sorted(java.util.Comparator.comparingInt(p -> p.get("orderNum").getAsInt())).forEach(a::add);
            return a;
        });
        s.on(B + "plan/info", false, r -> st.find("proves", "planId", r.id("planId")));
    }
}
