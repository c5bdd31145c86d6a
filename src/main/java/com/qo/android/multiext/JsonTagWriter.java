/*
 * Builds one JSON tree from named writes and renders it as text. A stack of JSON objects holds the
 * root at the bottom. tagged pushes a fresh object labelled with the value's class name while that
 * value's writeTo runs, so its members go inside it. It then pops that object and returns it for
 * the caller to put under a name. JsonReader reads the same layout back.
 */
package com.qo.android.multiext;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link TagWriter} that builds one JSON object; {@link #finish()} gives its text. A tagged
 * object is written as a JSON object whose "@class" member names its class.
 */
public class JsonTagWriter implements TagWriter {

    static final String CLASS = "@class";

    private final JSONObject root = new JSONObject();
    /**
     * put always writes to the top of the stack. The stack is never empty, because the constructor
     * pushes the root and tagged pops only what it pushed.
     */
    private final Deque<JSONObject> stack = new ArrayDeque<JSONObject>();

    public JsonTagWriter() {
        stack.push(root);
    }

    private void put(String name, Object value) throws IOException {
        try {
            // Null becomes JSONObject.NULL so the name is still present. Writing the same name
            // twice keeps the last value.
            stack.peek().put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public void writeString(String value, String name) throws IOException {
        put(name, value);
    }

    @Override
    public void writeInteger(Integer value, String name) throws IOException {
        put(name, value);
    }

    @Override
    public void writeBoolean(Boolean value, String name) throws IOException {
        put(name, value);
    }

    /**
     * For example, 1.5 is stored as a number, while Double.NaN is stored as the string "NaN",
     * which readDouble parses back.
     */
    @Override
    public void writeDouble(Double value, String name) throws IOException {
        // NaN and infinities are not JSON numbers: they go as strings.
        put(name, value == null || value.isNaN() || value.isInfinite() ? (value == null ? null : value.toString()) : value);
    }

    @Override
    public void writeIntArray(int[] value, String name) throws IOException {
        if (value == null) {
            put(name, null);
            return;
        }
        JSONArray array = new JSONArray();
        for (int v : value) {
            array.put(v);
        }
        put(name, array);
    }

    @Override
    public void writeByteArray(byte[] value, String name) throws IOException {
        put(name, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    JSONObject tagged(Persistent value) throws IOException {
        JSONObject object = new JSONObject();
        try {
            object.put(CLASS, value.getClass().getName());
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
        stack.push(object);
        try {
            value.writeTo(this);
        } finally {
            // The pop is in finally, so a writeTo that throws does not leave later writes landing
            // inside this object.
            stack.pop();
        }
        return object;
    }

    @Override
    public void writeTagged(Persistent value, String name) throws IOException {
        // The nested object is complete before it is put, so put targets the enclosing object.
        put(name, value == null ? null : tagged(value));
    }

    @Override
    public void writeTaggedArray(Persistent[] value, String name) throws IOException {
        if (value == null) {
            put(name, null);
            return;
        }
        JSONObject object = new JSONObject();
        JSONArray items = new JSONArray();
        for (Persistent p : value) {
            // Null elements are kept as JSON null to preserve their positions.
            items.put(p == null ? JSONObject.NULL : tagged(p));
        }
        try {
            // The wrapper records the array's declared component type, while each element still
            // carries its own runtime class, so subclasses survive.
            object.put(CLASS, value.getClass().getComponentType().getName());
            object.put("items", items);
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
        put(name, object);
    }

    /** Puts a JSON value that a helper built (see {@link ExtUtil}). */
    void writeRaw(Object value, String name) throws IOException {
        put(name, value);
    }

    JSONObject current() {
        return stack.peek();
    }

    Deque<JSONObject> stack() {
        return stack;
    }

    /** @return the JSON text of everything written. */
    public String finish() {
        // Can be called at any point and renders whatever has been written so far, without
        // indentation.
        return root.toString();
    }
}
