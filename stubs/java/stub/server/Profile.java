/*
 * Replacement backend, the student profile and app lookups: student record and its partial updates,
 * questionnaire, specialties, schools, resume, payment state (answers unpaid), version check, login
 * log, leave-a-message and the payment list.
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Profile {

    /** Fields student/update may change (the three profile forms and the questionnaire). */
    static final Set<String> EDITABLE = Set.of("studentName", "studentSex", "birth", "nation", "homeAddr", "hobby",
            "nature", "familyCondition", "parentExpect", "email", "mobile", "highSchool", "examScore", "goodSubject",
            "school", "academy", "grade", "className", "chooseSpecialtyReason", "favoriteCourse", "expectActivity",
            "collegeTarget", "expectPosition", "specialtyId", "q1", "q2", "q3", "q4", "q5", "q6", "q7", "q8");

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "student/basicInfo", true, r -> me(st, r));
        s.on(B + "student/update", true, r -> {
            JsonObject stu = me(st, r);
            if (r.num("studentId", stu.get("studentId").getAsLong()) != stu.get("studentId").getAsLong()) {
                throw fail("只能修改自己的信息");
            }
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (!EDITABLE.contains(e.getKey()) || e.getValue().isJsonNull()) {
                    continue;
                }
                if (e.getKey().equals("birth")) {
                    try {
                        stu.addProperty("birth", new SimpleDateFormat("yyyy-MM-dd").parse(e.getValue().getAsString()).getTime());
                    } catch (java.text.ParseException x) {
                        throw fail("出生日期格式不正确");
                    }
                } else if (e.getKey().equals("specialtyId")) {
                    specialty(st, e.getValue().getAsLong());
                    stu.add("specialtyId", e.getValue());
                } else {
                    stu.add(e.getKey(), e.getValue());
                }
            }
            r.msg = "保存成功";
            return null;
        });
        s.on(B + "student/askInfo", true, r -> {
            JsonObject stu = me(st, r), o = new JsonObject();
            for (int i = 1; i <= 8; i++) {
                o.addProperty("q" + i, stu.has("q" + i) ? stu.get("q" + i).getAsString() : "");
            }
            return o;
        });
        s.on(B + "post/getSpecialty", false, r -> indexed(st, "specialties", "specialtyName"));
        s.on(B + "student/selectSchool", false, r -> indexed(st, "schools", "schoolName"));
        s.on(B + "student/specialtyName", true, r -> mySpecialty(st, r, "specialtyName"));
        s.on(B + "student/tradeName", true, r -> mySpecialty(st, r, "tradeName"));
        s.on(B + "student/directionName", true, r -> {
            JsonElement d = me(st, r).get("directionId");
            if (d == null || d.isJsonNull()) {
                throw fail("尚未开通学习方向");
            }
            return st.find("directions", "directionId", d.getAsLong());
        });
        s.on(B + "student/selectPay", true, r -> !me(st, r).get("directionId").isJsonNull());
        s.on(B + "student/selectResume", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("originalUrl", "https://files.example/download?fileUrl=" + resume(st, r));
            return o;
        });
        s.on(B + "student/selectResumePdf", true, r -> resume(st, r));
        // The latest release as recorded; the app compares it with its own version (remindType
        // "0" would silence its "当前是最新版本" answer to a manual check).
        s.on(B + "app/versionverify", false, r -> st.seed.getAsJsonObject("version").deepCopy());
        s.on(B + "userLoginLog/insert", false, r -> {
            JsonObject row = r.json.deepCopy();
            if (r.user != null) {
                row.addProperty("userId", r.user.get("userId").getAsString());
            }
            st.rows("loginLogs").add(row);
            return null;
        });
        s.on(B + "leaveWord/insert", false, r -> {
            if (r.text("linkmanContent").isEmpty() || r.text("linkmanPhone").isEmpty()) {
                throw fail("请填写联系方式和留言内容");
            }
            st.rows("leaveWords").add(r.json.deepCopy());
            r.msg = "留言成功";
            return null;
        });
        s.on(B + "studentPay/myList", true, r -> {
            long id = me(st, r).get("studentId").getAsLong();
            return StubServer.page(r, st.rows("payments").stream()
                    .filter(p -> p.get("studentId").getAsLong() == id).collect(Collectors.toList()));
        });
    }

    static JsonObject me(Store st, StubServer.Req r) {
        JsonObject stu = st.studentOf(r.userId());
        if (stu == null) {
            throw fail("学生信息不存在");
        }
        return stu;
    }

    static JsonObject specialty(Store st, long id) {
        return st.find("specialties", "specialtyId", id);
    }

    private static String mySpecialty(Store st, StubServer.Req r, String field) {
        long id = me(st, r).get("specialtyId").getAsLong();
        return id < 0 ? "" : specialty(st, id).get(field).getAsString();
    }

    /** A list for the app's index lists: each row also carries indexField = its name. */
    private static JsonArray indexed(Store st, String list, String nameKey) {
        JsonArray a = new JsonArray();
        for (JsonObject o : st.list(list)) {
            JsonObject c = o.deepCopy();
            c.addProperty("indexField", o.get(nameKey).getAsString());
            a.add(c);
        }
        return a;
    }

    /** The student's resume as a PDF made from the profile; returns its file path. */
    private static String resume(Store st, StubServer.Req r) throws Exception {
        JsonObject stu = me(st, r);
        String path = "resume/" + stu.get("studentId").getAsLong() + ".pdf";
        st.files.put(path, Store.pdf("Resume " + r.user.get("mobile").getAsString() + " "
                + stu.get("grade").getAsString() + " " + stu.get("examScore").getAsString()));
        stu.addProperty("resumePdfUrl", path);
        return path;
    }
}
