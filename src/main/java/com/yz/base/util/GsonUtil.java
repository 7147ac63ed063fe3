/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package com.yz.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> cls) {
        return toBean(json, (Type) cls);
    }

    /**
     * A String target gets the JSON text itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(String json, Type type) {
        // Checked before Gson is called, so the raw text comes back unparsed.
        if (type == String.class) {
            return (T) json;
        }
        return GSON.fromJson(json, type);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (json == null || json.isEmpty()) {
            return list;
        }
        // Each element is parsed with cls because a plain List target would lose T to erasure;
        // JSON that is not an array throws.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }
}
