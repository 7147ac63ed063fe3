/*
 * Replacement backend, the web pages the app opens in its WebView: privacy policy, service agreement,
 * the evaluation questionnaires (a submit, signed in by the access_token cookie, stores a report) and
 * their reports, a company's recruitment page and the lesson pages class lessons link to.
 */
package stub.server;

import static stub.server.StubServer.Raw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Web {

    static void register(StubServer s) {
        Store st = s.store();
        for (String page : new String[]{"agreeIndex", "Protocal"}) {
            s.on(page, false, r -> page(st.seed.getAsJsonObject("pages").get(page).getAsString()));
        }
        s.on("answerDesc", false, r -> {
            String title = r.text("courseTitle");
            JsonArray questions = st.seed.getAsJsonObject("tests").getAsJsonArray(title);
            if (questions == null) {
                return page("<p>暂无“" + esc(title) + "”的测评题目</p>");
            }
            if (!r.method.equals("POST")) {
                StringBuilder f = new StringBuilder("<h2>" + esc(title) + "</h2><form method='post' action='answerDesc?courseTitle=" + esc(title) + "'>");
                for (int i = 0; i < questions.size(); i++) {
                    f.append("<p>").append(i + 1).append(". ").append(esc(questions.get(i).getAsString())).append("<br>");
                    for (int v = 1; v <= 5; v++) {
                        f.append("<label><input type='radio' name='q").append(i).append("' value='").append(v)
                                .append(v == 3 ? "' checked>" : "'>").append(v).append("</label> ");
                    }
                    f.append("</p>");
                }
                return page(f.append("<p>1 = 非常不符合，5 = 非常符合</p><button type='submit'>提交</button></form>").toString());
            }
            if (r.user == null) {
                return page("<p>请先登录后再提交测评</p>");
            }
            JsonObject report = new JsonObject();
            report.addProperty("checkReportId", st.newId());
            report.addProperty("checkName", title);
            report.addProperty("createTime", System.currentTimeMillis());
            report.addProperty("userId", r.userId());
            JsonArray scores = new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                scores.add(Math.max(1, Math.min(5, r.num("q" + i, 3))));
            }
            report.add("scores", scores);
            st.rows("reports").add(report);
            return page("<p>提交成功，可在“我的测评报告”中查看。</p><script>window.AndroidFunction&&AndroidFunction.showToast('提交成功')</script>");
        });
        s.on("InfoCommon", false, r -> {
            long id = r.num("checkReportId", -1);
            for (JsonObject rep : st.rows("reports")) {
                if (rep.get("checkReportId").getAsLong() == id) {
                    if (r.user == null || rep.get("userId").getAsLong() != r.userId()) {
                        return page("<p>只能查看自己的测评报告</p>");
                    }
                    return page(report(st, rep));
                }
            }
            return page("<p>报告不存在</p>");
        });
        s.on("recruitIndex", false, r -> {
            JsonObject c = st.find("companies", "companyId", r.id("companyId"));
            StringBuilder h = new StringBuilder("<h2>" + esc(c.get("fullName").getAsString()) + " 校园招聘</h2><p>"
                    + esc(c.get("companyDesc").getAsString()) + "</p><ul>");
            for (JsonObject p : st.list("posts")) {
                if (p.get("companyId").getAsLong() == c.get("companyId").getAsLong()) {
                    h.append("<li>").append(esc(p.get("postName").getAsString())).append("</li>");
                }
            }
            return page(h.append("</ul>").toString());
        });
        for (JsonObject c : st.list("classGrades")) {
            lessonPages(s, c, c.getAsJsonArray("indexTree"));
        }
    }

    /** A lesson's page at classPage/<id>: the app opens a lesson link that has no query in its WebView. */
    private static void lessonPages(StubServer s, JsonObject c, JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            s.on("classPage/" + n.get("id").getAsLong(), false, r -> page("<h2>" + esc(n.get("title").getAsString())
                    + "</h2><p>" + esc(c.get("title").getAsString()) + " · " + esc(n.get("duration").getAsString()) + "</p>"));
            lessonPages(s, c, n.getAsJsonArray("children"));
        }
    }

    /** The stored answers, averaged per question, as the report page. */
    private static String report(Store st, JsonObject rep) {
        JsonArray questions = st.seed.getAsJsonObject("tests").getAsJsonArray(rep.get("checkName").getAsString());
        JsonArray scores = rep.getAsJsonArray("scores");
        StringBuilder h = new StringBuilder("<h2>" + esc(rep.get("checkName").getAsString()) + " 报告</h2><table>");
        int best = 0;
        for (int i = 0; i < scores.size(); i++) {
            h.append("<tr><td>").append(esc(questions.get(i).getAsString())).append("</td><td>").append(scores.get(i).getAsInt()).append("</td></tr>");
            if (scores.get(i).getAsInt() > scores.get(best).getAsInt()) {
                best = i;
            }
        }
        return h.append("</table><p>最突出的倾向：").append(esc(questions.get(best).getAsString())).append("</p>").toString();
    }

    private static Raw page(String body) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>示例课堂</title></head><body>" + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
