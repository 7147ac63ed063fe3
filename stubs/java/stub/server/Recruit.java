/*
 * Replacement backend, recruitment: cities, hot cities and post types (counted from the posts),
 * the filtered post list, post and company details, applications ("focusOn") and the two lists of
 * them, and the address geocoding the app asks the map host for (answered from company addresses).
 */
package stub.server;

import static stub.server.StubServer.B;
import static stub.server.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Recruit {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "area/list", false, r -> StubServer.page(r, st.list("areas").stream().map(a -> {
            JsonObject o = a.deepCopy();
            o.addProperty("indexField", a.get("areaName").getAsString());
            return o;
        }).collect(Collectors.toList())));
        s.on(B + "companyPost/getHotCity", false, r -> top(st, p -> address(st, p).get("areaId").getAsLong(), id -> st.find("areas", "areaId", id)));
        s.on(B + "company/getHotPostType", false, r -> top(st, p -> p.get("postTypeId").getAsLong(),
                id -> st.list("postTypes").stream().filter(t -> t.get("companyPostTypeId").getAsLong() == id).findFirst().orElseThrow()));
        s.on(B + "company/xiaozhaoList", false, r -> {
            String recruitType = r.filter("recruitType"), postType = r.filter("postTypeId"), area = r.filter("areaId"),
                    name = r.filter("name"), salary = r.filter("salary");
            List<String> edu = Catalog.split(r.str("education")), exp = Catalog.split(r.str("experience")),
                    size = Catalog.split(r.str("staffSize")), trade = Catalog.split(r.str("tradeId"));
            JsonObject range = salary == null ? null : Catalog.entry(st, "salaryRange", salary);
            Comparator<JsonObject> order = Comparator.comparingLong(p -> p.get("lookNum".equals(r.str("sortIndex")) ? "lookNum" : "createTime").getAsLong());
            return StubServer.page(r, st.list("posts").stream()
                    .filter(p -> recruitType == null || p.get("recruitType").getAsString().equals(recruitType))
                    .filter(p -> postType == null || p.get("postTypeId").getAsString().equals(postType))
                    .filter(p -> area == null || address(st, p).get("areaId").getAsString().equals(area))
                    .filter(p -> edu.isEmpty() || edu.contains(p.get("education").getAsString()))
                    .filter(p -> exp.isEmpty() || exp.contains(p.get("experience").getAsString()))
                    .filter(p -> size.isEmpty() || size.contains(company(st, p).get("staffSize").getAsString()))
                    .filter(p -> trade.isEmpty() || trade.contains(company(st, p).get("tradeId").getAsString()))
                    .filter(p -> range == null || inRange(p, range.get("dictInfo").getAsString()))
                    .filter(p -> name == null || p.get("postName").getAsString().contains(name) || company(st, p).get("fullName").getAsString().contains(name))
                    .sorted(order.reversed())
                    .map(p -> row(st, p))
                    .collect(Collectors.toList()));
        });
        s.on(B + "companyPost/info", false, r -> {
            JsonObject p = st.find("posts", "companyPostId", r.id("companyPostId"));
            p.addProperty("lookNum", p.get("lookNum").getAsLong() + 1);
            JsonObject o = row(st, p);
            o.addProperty("simpleAddress", address(st, p).get("address").getAsString().replaceFirst("^(.+?[市省]).*", "$1"));
            return o;
        });
        s.on(B + "company/getInfoByCompanyId", false, r -> {
            JsonObject c = st.find("companies", "companyId", r.id("companyId")).deepCopy();
            c.addProperty("welfare", c.get("welfare").toString());
            c.addProperty("recruitIndex", "http://www.edu-app.example/recruitIndex?companyId=" + c.get("companyId").getAsLong());
            c.remove("addresses");
            c.remove("videos");
            return c;
        });
        s.on(B + "companyPost/userPostList", false, r -> {
            long id = r.id("companyId");
            st.find("companies", "companyId", id);
            return StubServer.page(r, st.list("posts").stream().filter(p -> p.get("companyId").getAsLong() == id)
                    .map(p -> row(st, p)).collect(Collectors.toList()));
        });
        s.on(B + "company/selectAddress", false, r -> st.find("companies", "companyId", r.id("companyId")).getAsJsonArray("addresses"));
        s.on(B + "company/selectCompanyVideo", false, r -> st.find("companies", "companyId", r.id("companyId")).getAsJsonArray("videos"));
        s.on(B + "companyPost/ifFocusOn", true, r -> application(st, r.userId(), r.id("companyPostId")) != null);
        s.on(B + "companyPost/focusOn", true, r -> {
            long id = r.id("companyPostId");
            JsonObject p = st.find("posts", "companyPostId", id), mine = application(st, r.userId(), id);
            if ("true".equals(r.str("flag"))) {
                if (mine != null) {
                    st.rows("applications").remove(mine);
                    p.addProperty("focusNum", Math.max(0, p.get("focusNum").getAsLong() - 1));
                }
                r.msg = "已取消";
                return null;
            }
            if (mine != null) {
                throw fail("你已应聘过该岗位");
            }
            JsonObject a = new JsonObject();
            a.addProperty("userId", r.userId());
            a.addProperty("companyPostId", id);
            a.addProperty("time", System.currentTimeMillis());
            a.addProperty("agreed", company(st, p).get("autoAgree").getAsBoolean());
            st.rows("applications").add(a);
            p.addProperty("focusNum", p.get("focusNum").getAsLong() + 1);
            r.msg = "应聘成功";
            return null;
        });
        s.on(B + "company/focusList", true, r -> StubServer.page(r, applied(st, r.userId(), false)));
        s.on(B + "company/agreePostList", true, r -> StubServer.page(r, applied(st, r.userId(), true)));
        // Unlike a real geocoding service, which resolves any address it is given, this stub only
        // searches the company addresses in the seed data. It returns each address that contains
        // the query or is contained in it, and an empty query gives no results.
        s.on("v3/geocode/geo", false, r -> {
            String want = r.text("address");
            JsonArray geo = new JsonArray();
            for (JsonObject c : st.list("companies")) {
                for (JsonElement a : c.getAsJsonArray("addresses")) {
                    JsonObject ad = a.getAsJsonObject();
                    if (!want.isEmpty() && (ad.get("address").getAsString().contains(want) || want.contains(ad.get("address").getAsString()))) {
                        JsonObject g = new JsonObject();
                        g.add("formatted_address", ad.get("address"));
                        g.add("location", ad.get("location"));
                        geo.add(g);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("info", "OK");
            o.addProperty("count", String.valueOf(geo.size()));
            o.add("geocodes", geo);
            return StubServer.Raw.json(200, o);
        });
    }

    static JsonObject company(Store st, JsonObject post) {
        return st.find("companies", "companyId", post.get("companyId").getAsLong());
    }

    static JsonObject address(Store st, JsonObject post) {
        return company(st, post).getAsJsonArray("addresses").get(post.get("addressIndex").getAsInt()).getAsJsonObject();
    }

    /** A post joined with its company and address: the fields of every post row the app shows. */
    static JsonObject row(Store st, JsonObject p) {
        JsonObject c = company(st, p), o = p.deepCopy();
        for (String k : new String[]{"fullName", "staffSize", "tradeName", "hrName", "hrPost", "logo", "headPic"}) {
            o.add(k, c.get(k));
        }
        o.add("fullAddress", address(st, p).get("address"));
        o.addProperty("areaName", st.find("areas", "areaId", address(st, p).get("areaId").getAsLong()).get("areaName").getAsString());
        return o;
    }

    /** Salary filter: a post's range [down, up] in K meets the dictionary range "lo-hi" ("-1" = 面议 never does). */
    private static boolean inRange(JsonObject p, String range) {
        double down = p.get("downSalary").getAsDouble(), up = p.get("upSalary").getAsDouble();
        if (down < 0) {
            return false;
        }
        String[] lh = range.split("-", -1);
        double lo = Double.parseDouble(lh[0]), hi = lh[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(lh[1]);
        return up >= lo && down <= hi;
    }

    /** The ids that most posts have (by key), most first, as the records toRecord gives. */
    private static JsonArray top(Store st, Function<JsonObject, Long> key, Function<Long, JsonObject> toRecord) {
        Map<Long, Long> counts = st.list("posts").stream().collect(Collectors.groupingBy(key, LinkedHashMap::new, Collectors.counting()));
        JsonArray out = new JsonArray();
        counts.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(8)
                .forEach(e -> out.add(toRecord.apply(e.getKey())));
        return out;
    }

    private static JsonObject application(Store st, long userId, long postId) {
        return st.rows("applications").stream().filter(a -> a.get("userId").getAsLong() == userId
                && a.get("companyPostId").getAsLong() == postId).findFirst().orElse(null);
    }

    /** Posts the user applied to, newest application first; agreedOnly keeps those the company accepted. */
    private static List<JsonObject> applied(Store st, long userId, boolean agreedOnly) {
        List<JsonObject> out = st.rows("applications").stream()
                .filter(a -> a.get("userId").getAsLong() == userId && (!agreedOnly || a.get("agreed").getAsBoolean()))
                .map(a -> row(st, st.find("posts", "companyPostId", a.get("companyPostId").getAsLong())))
                .collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }
}
