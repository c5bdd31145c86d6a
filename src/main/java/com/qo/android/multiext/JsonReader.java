/*
 * Parses JSON text once and answers named reads against a stack of JSON objects, whose top is the
 * object being read. The constructor pushes the root. tagged pushes a nested tagged object while
 * that object's readFrom runs, so its own reads resolve inside it, then pops it. Tagged objects
 * are rebuilt from their class name, and arrays of them from a wrapper that holds the element
 * class and an items array, the layout JsonTagWriter produces.
 */
package com.qo.android.multiext;

import android.util.Base64;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads back the values that a {@link JsonTagWriter} wrote, by the names they were written under.
 * A missing or null value reads as null.
 */
public class JsonReader {

    private final Deque<JSONObject> stack = new ArrayDeque<JSONObject>();

    public JsonReader(String json) throws IOException {
        try {
            stack.push(new JSONObject(json));
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * A missing name and an explicit JSON null both come back as null here, and every typed read
     * relies on that.
     */
    Object get(String name) {
        Object value = stack.peek().opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    public String readString(String name) throws IOException {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Integer readInteger(String name) throws IOException {
        Object value = get(name);
        return value == null ? null : Integer.valueOf(((Number) value).intValue());
    }

    /**
     * A non-boolean value under the name throws ClassCastException.
     */
    public Boolean readBoolean(String name) throws IOException {
        return (Boolean) get(name);
    }

    public Double readDouble(String name) throws IOException {
        Object value = get(name);
        // A string here is the form the writer uses for NaN and the infinities, so "NaN" parses
        // back to Double.NaN.
        if (value instanceof String) {
            return Double.valueOf((String) value);
        }
        return value == null ? null : Double.valueOf(((Number) value).doubleValue());
    }

    public int[] readIntArray(String name) throws IOException {
        JSONArray array = (JSONArray) get(name);
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            // optInt yields 0 for an element that is not a number.
            result[i] = array.optInt(i);
        }
        return result;
    }

    public byte[] readByteArray(String name) throws IOException {
        String value = readString(name);
        // NO_WRAP matches the writer's encoding.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    static Class<?> classOf(JSONObject object) throws IOException {
        try {
            // A missing "@class" member and an unknown class both end as IOException.
            return Class.forName(object.getString(JsonTagWriter.CLASS));
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        } catch (ClassNotFoundException e) {
            throw new IOException("unknown class " + e.getMessage());
        }
    }

    Persistent tagged(JSONObject object) throws IOException {
        Persistent result;
        try {
            Class<?> type = classOf(object);
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                // setAccessible lets a private no-argument constructor run.
                constructor.setAccessible(true);
                result = (Persistent) constructor.newInstance();
            } catch (NoSuchMethodException e) {
                // A class without a no-argument constructor (a text position, say) is made
                // without running one; readFrom below fills its fields.
                result = (Persistent) allocate(type);
            }
        } catch (IOException e) {
            // Rethrown as is so that classOf's messages are not wrapped again. Other reflective
            // failures become "cannot create" IOExceptions.
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot create " + object.optString(JsonTagWriter.CLASS) + ": " + e);
        }
        // The pop sits in finally, so a failing readFrom still leaves the stack as it was.
        stack.push(object);
        try {
            result.readFrom(this);
        } finally {
            stack.pop();
        }
        return result;
    }

    /**
     * Creates an instance without running any constructor or field initialiser, through
     * sun.misc.Unsafe reached by reflection. Every field keeps its default until readFrom sets it.
     */
    private static Object allocate(Class<?> type) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), type);
    }

    public Persistent readTagged(String name) throws IOException {
        Object value = get(name);
        return value == null ? null : tagged((JSONObject) value);
    }

    public Persistent[] readTaggedArray(String name) throws IOException {
        JSONObject value = (JSONObject) get(name);
        if (value == null) {
            return null;
        }
        JSONArray items = value.optJSONArray("items");
        int length = items == null ? 0 : items.length();
        // The element type comes from the wrapper's "@class", not from the items, so an array
        // written as Foo[] comes back as Foo[] even when it holds subclasses. A missing items
        // array gives a zero-length array.
        Persistent[] result = (Persistent[]) Array.newInstance(classOf(value), length);
        for (int i = 0; i < length; i++) {
            Object item = items.opt(i);
            // Null entries stay null in their place.
            result[i] = item == null || item == JSONObject.NULL ? null : tagged((JSONObject) item);
        }
        return result;
    }
}
