/*
 * Replacement backend, apprentice tasks: the filtered task list, my tasks, task detail, bids and
 * replies (others' bid texts hidden), and new bids.
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class Tasks {

    static final long DAY = 86_400_000L;
    static final String[] STATUS = {"", "投标中", "已开标", "已完成"};

    static void register(StubServer s) {
        Store st = s.store();
        long now = System.currentTimeMillis();
        for (JsonObject t : st.list("tasks")) {
            t.addProperty("endDate", now + t.get("endInDays").getAsLong() * DAY);
            t.addProperty("taskStatusName", STATUS[t.get("taskStatus").getAsInt()]);
        }
        st.list("tenders").forEach(t -> st.rows("tenders").add(t.deepCopy()));
        s.on(B + "task/list/index", false, r -> {
            String title = r.filter("taskTitle"), t1 = r.filter("taskType1"), t2 = r.filter("taskType2"),
                    status = r.filter("taskStatus"), tender = r.filter("tenderStatus");
            JsonObject budget = r.filter("budget") == null ? null : Catalog.entry(st, "taskBudget", r.text("budget"));
            JsonObject end = r.filter("endDate") == null ? null : Catalog.entry(st, "taskEndDate", r.text("endDate"));
            Integer me = r.user == null ? null : Profile.me(st, r).get("studentId").getAsInt();
            String order = "1".equals(r.str("hotOrder")) ? "hot" : "createTime";
            return StubServer.page(r, st.list("tasks").stream()
                    .filter(t -> title == null || t.get("taskTitle").getAsString().contains(title))
                    .filter(t -> t1 == null || t.get("taskType1").getAsString().equals(t1))
                    .filter(t -> t2 == null || t.get("taskType2").getAsString().equals(t2))
                    .filter(t -> status == null || t.get("taskStatus").getAsString().equals(status))
                    .filter(t -> tender == null || (me != null && bid(st, t, me) != null) == tender.equals("2"))
                    .filter(t -> budget == null || inBudget(t.get("budget").getAsDouble(), budget.get("dictInfo").getAsString()))
                    .filter(t -> end == null || t.get("endDate").getAsLong() - System.currentTimeMillis() <= end.get("dictInfo").getAsLong() * DAY)
                    .sorted(Comparator.comparingLong((JsonObject t) -> t.get(order).getAsLong()).reversed())
                    .map(t -> row(st, t))
                    .collect(Collectors.toList()));
        });
        s.on(B + "task/list/student", true, r -> {
            int me = Profile.me(st, r).get("studentId").getAsInt();
            String status = r.filter("taskStatus");
            return StubServer.page(r, st.list("tasks").stream()
                    .filter(t -> bid(st, t, me) != null)
                    .filter(t -> status == null || t.get("taskStatus").getAsString().equals(status))
                    .map(t -> row(st, t)).collect(Collectors.toList()));
        });
        s.on(B + "task/info", false, r -> row(st, st.find("tasks", "taskId", r.id("taskId"))));
        s.on(B + "task/tender/info/student", true, r -> {
            long taskId = r.id("taskId");
            st.find("tasks", "taskId", taskId);
            int me = Profile.me(st, r).get("studentId").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonObject b : tenders(st, taskId)) {
                if (b.get("relayType").getAsInt() != 1) {
                    continue;
                }
                JsonObject o = b.deepCopy();
                boolean mine = b.get("studentId").getAsInt() == me;
                if (!mine) {
                    o.addProperty("tenderDesc", "已隐藏");
                }
                JsonArray replies = new JsonArray();
                for (JsonObject x : tenders(st, taskId)) {
                    if (x.get("relayType").getAsInt() != 1 && x.get("studentId").getAsInt() == b.get("studentId").getAsInt()) {
                        JsonObject rep = x.deepCopy();
                        if (!mine) {
                            rep.addProperty("tenderDesc", "已隐藏");
                        }
                        replies.add(rep);
                    }
                }
                o.add("replyTenderList", replies);
                out.add(o);
            }
            return out;
        });
        s.on(B + "task/tender/insert", true, r -> {
            JsonObject task = st.find("tasks", "taskId", r.id("taskId"));
            JsonObject stu = Profile.me(st, r);
            int me = stu.get("studentId").getAsInt(), type = (int) r.num("relayType", 1);
            if (r.num("studentId", me) != me) {
                throw fail("只能以自己的身份投标");
            }
            String desc = r.text("tenderDesc");
            if (desc.isEmpty()) {
                throw fail("请填写投标内容");
            }
            JsonObject b = new JsonObject();
            if (type == 1) {
                if (!task.get("taskStatus").getAsString().equals("1")) {
                    throw fail("该任务已停止投标");
                }
                if (bid(st, task, me) != null) {
                    throw fail("你已投过标");
                }
                b.addProperty("tenderStatus", 1);
                task.addProperty("hot", task.get("hot").getAsLong() + 1);
            } else if (bid(st, task, me) == null) {
                throw fail("请先投标");
            }
            b.addProperty("taskId", task.get("taskId").getAsLong());
            b.addProperty("studentId", me);
            b.addProperty("studentName", stu.get("studentName").getAsString());
            b.addProperty("headPic", r.user.get("headPic").getAsString());
            b.addProperty("schoolName", stu.get("school").getAsString());
            long spec = stu.get("specialtyId").getAsLong();
            b.addProperty("specialtyName", spec < 0 ? "" : Profile.specialty(st, spec).get("specialtyName").getAsString());
            b.addProperty("goodAt", stu.get("hobby").getAsString());
            b.addProperty("tenderDesc", desc);
            b.addProperty("relayType", type);
            b.addProperty("createTime", System.currentTimeMillis());
            st.rows("tenders").add(b);
            r.msg = type == 1 ? "投标成功" : "回复成功";
            return null;
        });
    }

    private static List<JsonObject> tenders(Store st, long taskId) {
        return st.rows("tenders").stream().filter(t -> t.get("taskId").getAsLong() == taskId).collect(Collectors.toList());
    }

    private static JsonObject bid(Store st, JsonObject task, int studentId) {
        return tenders(st, task.get("taskId").getAsLong()).stream()
                .filter(t -> t.get("relayType").getAsInt() == 1 && t.get("studentId").getAsInt() == studentId)
                .findFirst().orElse(null);
    }

    /** A task with its dictionary names and bid count. */
    private static JsonObject row(Store st, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("taskType1Name", Catalog.dictValue(st, "taskType1", t.get("taskType1").getAsString()));
        o.addProperty("taskType2Name", Catalog.dictValue(st, "taskType2", t.get("taskType2").getAsString()));
        o.addProperty("tenderCount", tenders(st, t.get("taskId").getAsLong()).stream().filter(x -> x.get("relayType").getAsInt() == 1).count());
        o.remove("endInDays");
        return o;
    }

    /** Budget filter: "lo-hi" (hi may be empty), or "-1" for 可议价 (budget "-1"). */
    private static boolean inBudget(double budget, String range) {
        if (range.equals("-1")) {
            return budget < 0;
        }
        String[] lh = range.split("-", -1);
        return budget >= Double.parseDouble(lh[0]) && (lh[1].isEmpty() || budget < Double.parseDouble(lh[1]));
    }
}
