/*
 * Replacement backend, lookups across the catalogue: search, dictionaries and the user's evaluation
 * reports (written by the evaluation web page, see Web).
 */
package stub.server;

import static stub.server.StubServer.B;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

final class Catalog {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "appIndex/search", false, r -> {
            String keyword = r.text("keyword");
            String type = r.filter("type") == null ? "all" : r.text("type");
            JsonArray out = new JsonArray();
            for (String t : new String[]{"share", "curriculum", "topNews", "innovativeThink"}) {
                if (!type.equals("all") && !type.equals(t)) {
                    continue;
                }
                List<JsonObject> found = t.equals("share") ? Share.shares(st, r, null, keyword)
                        : t.equals("curriculum") ? Curriculum.courses(st, r, keyword)
                        : t.equals("topNews") ? News.list(st, r, keyword) : Share.thinks(st, r, null, keyword);
                JsonObject e = new JsonObject();
                e.addProperty("type", t);
                e.add("data", StubServer.page(r, found));
                out.add(e);
            }
            return out;
        });
        s.on(B + "dict/list", false, r -> dict(st, r.text("dictType"), null));
        s.on(B + "dict/selectMany", false, r -> dict(st, r.text("dictType"), r.text("parentKey")));
        s.on(B + "checkReport/list", true, r -> {
            String name = r.filter("checkName");
            List<JsonObject> mine = st.rows("reports").stream()
                    .filter(x -> x.get("userId").getAsLong() == r.userId())
                    .filter(x -> name == null || x.get("checkName").getAsString().equals(name))
                    .collect(Collectors.toList());
            java.util.Collections.reverse(mine);
            return StubServer.page(r, mine);
        });
    }

    /** True when one of the fields contains keyword (an empty keyword matches all). */
    static boolean has(JsonObject o, String keyword, String... fields) {
        for (String f : fields) {
            if (o.has(f) && o.get(f).getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Dictionary entries of a type in their order; the seed keeps each as [key, value, info?, parentKey?]. */
    static JsonArray dict(Store st, String type, String parentKey) {
        JsonArray out = new JsonArray();
        JsonArray a = st.seed.getAsJsonObject("dicts").getAsJsonArray(type);
        if (a == null) {
            return out;
        }
        int i = 0;
        for (JsonElement e : a) {
            JsonArray d = e.getAsJsonArray();
            i++;
            String parent = d.size() > 3 ? d.get(3).getAsString() : "";
            if (parentKey != null && !parent.equals(parentKey)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("dictId", Math.abs((type + i).hashCode() % 100000));
            o.addProperty("key", d.get(0).getAsString());
            o.addProperty("value", d.get(1).getAsString());
            o.addProperty("valueEn", "");
            o.addProperty("dictType", type);
            o.addProperty("dictInfo", d.size() > 2 ? d.get(2).getAsString() : "");
            o.addProperty("dicParentKey", parent);
            o.addProperty("orderIndex", i);
            out.add(o);
        }
        return out;
    }

    /** The dictionary entry of a type with that value (or key), or null. */
    static JsonObject entry(Store st, String type, String valueOrKey) {
        for (JsonElement e : dict(st, type, null)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("value").getAsString().equals(valueOrKey) || o.get("key").getAsString().equals(valueOrKey)) {
                return o;
            }
        }
        return null;
    }

    static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String p : joined.split(",")) {
                if (!p.isBlank() && !p.trim().equals("不限")) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    static String dictValue(Store st, String type, String key) {
        JsonObject e = entry(st, type, key);
        return e == null ? "" : e.get("value").getAsString();
    }
}
