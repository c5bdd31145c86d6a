/*
 * Stores a map as one JSON object member and reads it back into a map the caller supplies.
 * writeMap needs a JsonTagWriter. It turns every key into its string form and every Persistent
 * value into a tagged object. readMap reverses this, using keyClass and valueClass to rebuild keys
 * and plain values.
 */
package com.qo.android.multiext;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves and loads maps through a {@link TagWriter}/{@link JsonReader} pair. Keys are strings or
 * integers; values are strings, integers or {@link Persistent} objects.
 */
public final class ExtUtil {

    private ExtUtil() {
    }

    public static void writeMap(Map<?, ?> map, TagWriter writer, Class<?> keyClass, Class<?> valueClass, String name)
            throws IOException {
        // The cast throws ClassCastException for any other TagWriter.
        JsonTagWriter json = (JsonTagWriter) writer;
        if (map == null) {
            json.writeRaw(null, name);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Persistent) {
                    value = json.tagged((Persistent) value);
                }
                // Keys go through String.valueOf, so Integer 7 and String "7" land on the same
                // member and the entry iterated later wins. A null value is kept as JSON null.
                object.put(String.valueOf(entry.getKey()), value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
        json.writeRaw(object, name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map readMap(Map map, JsonReader reader, Class<?> keyClass, Class<?> valueClass, String name)
            throws IOException {
        JSONObject object = (JSONObject) reader.get(name);
        // A missing or null member leaves the map as passed, even a null map.
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Any nested JSON object is read as a tagged Persistent, whatever valueClass says. A
            // number read for Integer is truncated, so 2.9 becomes 2.
            Object value = object.opt(key);
            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONObject) {
                value = reader.tagged((JSONObject) value);
            } else if (valueClass == Integer.class) {
                value = Integer.valueOf(((Number) value).intValue());
            } else if (valueClass == String.class) {
                value = value.toString();
            }
            // With keyClass Integer, "7" turns back into 7, and a non-numeric key throws
            // NumberFormatException. The map is filled in place and also returned.
            map.put(keyClass == Integer.class ? (Object) Integer.valueOf(key) : key, value);
        }
        return map;
    }
}
