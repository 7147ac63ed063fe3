/*
 * Replacement backend, home: banners and headlines (list, detail, comments, read records).
 */
package stub.server;

import static stub.server.StubServer.B;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class News {

    static void register(StubServer s) {
        Store st = s.store();
        s.on(B + "appCarousel/list", false, r -> {
            JsonArray a = new JsonArray();
            st.list("banners").stream().filter(b -> b.get("beactive").getAsInt() == 1)
                    .sorted(Comparator.comparingInt(b -> Integer.parseInt(b.get("sortIndex").getAsString())))
                    .forEach(a::add);
            return a;
        });
        s.on(B + "topNews/list", false, r -> StubServer.page(r, list(st, r, null)));
        s.on(B + "topNews/info", false, r -> {
            long id = r.id("topNewsId");
            return st.withUser(st.find("topNews", "topNewsId", id), "topNews", id, r.user);
        });
        s.on(B + "topNews/select/comment", false, r -> {
            long id = r.id("topNewsId");
            st.find("topNews", "topNewsId", id);
            return StubServer.page(r, st.comments("topNews", id));
        });
        s.on(B + "topNews/insert/comment", true, r -> {
            long id = r.id("topNewsId");
            st.find("topNews", "topNewsId", id);
            st.addComment("topNews", id, r.user, Share.content(r));
            r.msg = "评论成功";
            return null;
        });
        s.on(B + "topNews/delete/comment", true, r -> {
            st.deleteComment("topNews", r.id("commentId"), r.user);
            r.msg = "删除成功";
            return null;
        });
        s.on(B + "topNews/insert/record", true, r -> {
            long id = r.id("topNewsId");
            JsonObject n = st.find("topNews", "topNewsId", id);
            if (st.record("topNews", id, r.userId(), r.num("viewTime", 0))) {
                n.addProperty("views", n.get("views").getAsLong() + 1);
            }
            return null;
        });
    }

    /** Headlines newest first (those matching keyword when given), with the user's fields. */
    static List<JsonObject> list(Store st, StubServer.Req r, String keyword) {
        return st.list("topNews").stream()
                .filter(n -> keyword == null || Catalog.has(n, keyword, "topNewsTitle", "topNewsContent"))
                .sorted(Comparator.comparingLong((JsonObject n) -> n.get("createTime").getAsLong()).reversed())
                .map(n -> {
                    JsonObject o = st.withUser(n, "topNews", n.get("topNewsId").getAsLong(), r.user);
                    o.remove("topNewsContent");
                    return o;
                })
                .collect(Collectors.toList());
    }
}
