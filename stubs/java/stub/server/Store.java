/*
 * The replacement backend's in-memory store: the public catalogue read from stubs/seed.json, and what
 * the app writes (users and their students, tokens, SMS codes, comments, likes, play records, files,
 * and the rows of the other writes). Tests reach it through StubServer.start().store().
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Store {

    static final long CODE_TTL = 5 * 60_000L;

    final JsonObject seed;
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** kind:id:userId of every like. */
    public final Set<String> likes = new HashSet<>();
    /** kind:id:userId → {viewTime (s), time (ms)} of the last play or read. */
    public final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** Written rows by name: students, comments, messages, loginLogs, leaveWords, applications, tenders, reports, works, payments, ... */
    private final Map<String, List<JsonObject>> rows = new HashMap<>();
    /** mobile → {purpose, code, expires, verified}. */
    private final Map<String, List<JsonObject>> codes = new HashMap<>();
    /** classId:userId of classes bought (the payment stand-in: only tests add to it). */
    public final Set<String> paidClasses = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10_000;

    Store(Path dir) throws Exception {
        seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        addSamples(seed);
    }

    synchronized long newId() {
        return ++nextId;
    }

    /** The seeded catalogue list of that name (mutable: counters are kept in it). */
    public List<JsonObject> list(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /** The seeded record of that list whose key equals id, or a business error. */
    JsonObject find(String name, String key, long id) {
        for (JsonObject o : list(name)) {
            if (o.has(key) && o.get(key).getAsLong() == id) {
                return o;
            }
        }
        throw StubServer.fail("内容不存在或已下架");
    }

    /** Rows the app has written, by name. */
    public synchronized List<JsonObject> rows(String name) {
        return rows.computeIfAbsent(name, k -> new ArrayList<>());
    }

    // ---- users, students, tokens

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (u.get("mobile").getAsString().equals(mobile) || u.get("username").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The student record made with the user at register (1:1). */
    public synchronized JsonObject studentOf(long userId) {
        for (JsonObject s : rows("students")) {
            if (s.get("userId").getAsLong() == userId) {
                return s;
            }
        }
        return null;
    }

    JsonObject student(long studentId) {
        for (JsonObject s : rows("students")) {
            if (s.get("studentId").getAsLong() == studentId) {
                return s;
            }
        }
        return null;
    }

    String issueToken(long userId) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, userId);
        return t;
    }

    // ---- SMS codes

    /** Makes a 6-digit code for (mobile, purpose), keeps it with an expiry and logs it (no SMS can go out). */
    synchronized String sendCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        List<JsonObject> list = codes.computeIfAbsent(mobile, k -> new ArrayList<>());
        list.removeIf(c -> c.get("purpose").getAsString().equals(purpose));
        JsonObject c = new JsonObject();
        c.addProperty("purpose", purpose);
        c.addProperty("code", code);
        c.addProperty("expires", System.currentTimeMillis() + CODE_TTL);
        c.addProperty("verified", false);
        list.add(c);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The live code entry for mobile matching code (any purpose when purpose is null), else null. */
    synchronized JsonObject code(String mobile, String purpose, String code) {
        for (JsonObject c : codes.getOrDefault(mobile, List.of())) {
            if ((purpose == null || c.get("purpose").getAsString().equals(purpose))
                    && c.get("code").getAsString().equals(code)
                    && c.get("expires").getAsLong() > System.currentTimeMillis()) {
                return c;
            }
        }
        return null;
    }

    /** A code of that purpose already checked by verify-code, still live. */
    synchronized boolean verified(String mobile, String purpose) {
        for (JsonObject c : codes.getOrDefault(mobile, List.of())) {
            if (c.get("purpose").getAsString().equals(purpose) && c.get("verified").getAsBoolean()
                    && c.get("expires").getAsLong() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    synchronized void useCode(String mobile, JsonObject c) {
        codes.getOrDefault(mobile, new ArrayList<>()).remove(c);
    }

    /** The last code made for that mobile, for tests. */
    public synchronized String lastCode(String mobile) {
        List<JsonObject> list = codes.getOrDefault(mobile, List.of());
        return list.isEmpty() ? null : list.get(list.size() - 1).get("code").getAsString();
    }

    // ---- likes, play records, comments

    /** A like stays (liking again changes nothing); the count is the seeded one plus the users' likes. */
    long like(String kind, long id, long userId) {
        likes.add(kind + ":" + id + ":" + userId);
        return likeCount(kind, id, 0);
    }

    boolean liked(String kind, long id, JsonObject user) {
        return user != null && likes.contains(kind + ":" + id + ":" + user.get("userId").getAsLong());
    }

    long likeCount(String kind, long id, long seeded) {
        String prefix = kind + ":" + id + ":";
        return seeded + likes.stream().filter(k -> k.startsWith(prefix)).count();
    }

    /** Keeps the user's last position (s) on an item; returns true when it is the user's first. */
    boolean record(String kind, long id, long userId, long viewTime) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("id", id);
        r.addProperty("userId", userId);
        r.addProperty("viewTime", viewTime);
        r.addProperty("time", System.currentTimeMillis());
        String key = kind + ":" + id + ":" + userId;
        boolean first = !records.containsKey(key);
        records.remove(key);
        records.put(key, r);
        return first;
    }

    /** The user's last position (s) on an item, -1 when there is none. */
    public synchronized long viewTime(String kind, long id, long userId) {
        JsonObject r = records.get(kind + ":" + id + ":" + userId);
        return r == null ? -1 : r.get("viewTime").getAsLong();
    }

    JsonObject recordOf(String kind, long id, JsonObject user) {
        return user == null ? null : records.get(kind + ":" + id + ":" + user.get("userId").getAsLong());
    }

    /** The user's records of a kind, newest first. */
    List<JsonObject> recordsOf(String kind, long userId) {
        List<JsonObject> out = records.values().stream()
                .filter(r -> r.get("kind").getAsString().equals(kind) && r.get("userId").getAsLong() == userId)
                .collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** Adds the user's fields to a copy of item: viewTime (s), viewsRecord ("NN%"), ifPraises, praises. */
    JsonObject withUser(JsonObject item, String kind, long id, JsonObject user) {
        JsonObject o = item.deepCopy();
        JsonObject rec = recordOf(kind, id, user);
        long viewTime = rec == null ? 0 : rec.get("viewTime").getAsLong();
        long total = o.has("totalTime") ? o.get("totalTime").getAsLong() : 0;
        o.addProperty("viewTime", viewTime);
        o.addProperty("viewsRecord", (total <= 0 ? 0 : Math.min(100, Math.round(100.0 * viewTime / total))) + "%");
        o.addProperty("ifPraises", liked(kind, id, user));
        o.addProperty("praises", likeCount(kind, id, o.has("praises") ? o.get("praises").getAsLong() : 0));
        return o;
    }

    JsonObject addComment(String kind, long target, JsonObject user, String content) {
        JsonObject student = studentOf(user.get("userId").getAsLong());
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("kind", kind);
        c.addProperty("target", target);
        c.addProperty("studentId", student.get("studentId").getAsInt());
        c.addProperty("userName", user.get("username").getAsString());
        c.addProperty("headPic", user.get("headPic").getAsString());
        c.addProperty("commentContent", content);
        c.addProperty("commentTime", System.currentTimeMillis());
        rows("comments").add(c);
        return c;
    }

    /** Comments on one item, newest first. */
    List<JsonObject> comments(String kind, long target) {
        List<JsonObject> out = rows("comments").stream()
                .filter(c -> c.get("kind").getAsString().equals(kind) && c.get("target").getAsLong() == target)
                .map(c -> {
                    JsonObject o = c.deepCopy();
                    o.remove("kind");
                    o.remove("target");
                    return o;
                })
                .collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** Deletes one of the user's own comments of that kind. */
    void deleteComment(String kind, long id, JsonObject user) {
        JsonObject student = studentOf(user.get("userId").getAsLong());
        for (JsonObject c : rows("comments")) {
            if (c.get("id").getAsLong() == id && c.get("kind").getAsString().equals(kind)) {
                if (c.get("studentId").getAsLong() != student.get("studentId").getAsLong()) {
                    throw StubServer.fail("只能删除自己的评论");
                }
                rows("comments").remove(c);
                return;
            }
        }
        throw StubServer.fail("评论不存在");
    }

    // ---- files

    /** An uploaded or seeded file by its path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path.replaceFirst("^/+", ""));
    }

    synchronized String putFile(String name, byte[] bytes) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        String path = "upload/" + new SimpleDateFormat("yyyy/MM").format(new Date()) + "/" + newId() + ext;
        files.put(path, bytes);
        return path;
    }

    static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "apk": return "application/vnd.android.package-archive";
            case "log": case "txt": return "text/plain;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** Every file path named in the seed gets a small sample of its type. */
    private void addSamples(JsonElement e) throws Exception {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                addSamples(m.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                addSamples(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replaceFirst("^https?://[^/]+/", "");
            if (s.matches("[^\\s:?<>\"]+\\.(png|pdf|mp4|mp3|docx|log|apk)")) {
                files.put(s, sample(s));
            }
        }
    }

    static byte[] sample(String path) throws Exception {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return png(0x404040 | (path.hashCode() & 0xBFBFBF));
            case "pdf": return pdf(path);
            case "mp3": return mp3();
            case "mp4": return mp4();
            case "docx": return zip("word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>" + path + "</w:t></w:r></w:p></w:body></w:document>");
            case "apk": return zip("AndroidManifest.xml", "<manifest/>");
            default: return ("示例文件 " + path + "\n").getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A 16×16 PNG of one colour. */
    static byte[] png(int rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[2048];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF naming the file. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[^\\w/. -]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) {
            sb.append(String.format("%010d 00000 n \n", a));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** About two and a half seconds of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz). */
    static byte[] mp3() {
        byte[] out = new byte[100 * 417];
        for (int f = 0; f < 100; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0x64;
        }
        return out;
    }

    /** An MP4 file type box and an empty media box: a small byte file standing in for a video. */
    static byte[] mp4() {
        byte[] out = new byte[32 + 1024];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, out, 0, ftyp.length);
        byte[] mdat = {0, 0, 4, 8, 'm', 'd', 'a', 't'};
        System.arraycopy(mdat, 0, out, 24, mdat.length);
        return out;
    }

    static byte[] zip(String entry, String content) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(content.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }
}
