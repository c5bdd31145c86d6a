/*
 * Small array and debugging helpers: a compact caller stack trace, bracketed printing of object
 * arrays, and unboxing of Float and Integer collections into primitive arrays. Empty collections
 * map to shared zero-length arrays rather than fresh ones.
 */
package com.qo.android.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class ArrayUtils {
    public static final char[] EMPTY_CHARS = new char[0];
    private static int[] EMPTY_INTS = new int[0];
    public static final float[] EMPTY_FLOATS = new float[0];

    public static String getCallerTrace() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Starts at the fifth frame, skipping the first four entries of the current thread's
        // stack.
        int i = 4;
        while (i < stackTrace.length) {
            StackTraceElement element = stackTrace[i];
            // Frames are joined with " <- ", giving text such as "A.run() <- B.call() ".
            StringBuilder append = sb.append(i == 4 ? "" : " <- ");
            String className = element.getClassName();
            // Keeps only the text after the last '.' or '$', so "a.b.Outer$Inner" prints as
            // "Inner". When neither character is present, the index is 0 and the full name is
            // kept.
            int classStart = Math.max(className.lastIndexOf("."), className.lastIndexOf("$")) + 1;
            if (classStart != 0) {
                className = className.substring(classStart);
            }
            append.append(className).append(".").append(element.getMethodName()).append("() ");
            i++;
        }
        return sb.toString();
    }

    public static String arrayToString(Object[] array) {
        Collection<?> a = Arrays.asList(array);
        StringBuilder sb = new StringBuilder("[");
        Iterator<?> it = a.iterator();
        for (int i = 0; it.hasNext(); i++) {
            // The separator goes only before the second and later elements, so {1, 2} prints as
            // "[1, 2]" and an empty array prints as "[]".
            sb.append(i == 0 ? "" : ", ").append(it.next());
        }
        return sb.append("]").toString();
    }

    public static float[] toFloatArray(Collection<Float> c, float def) {
        if (c.size() == 0) {
            // Returns the shared empty array, so callers must not rely on getting a distinct
            // instance.
            return EMPTY_FLOATS;
        }
        float[] resultValues = new float[c.size()];
        int i = 0;
        for (Float f : c) {
            // Null elements become 0.0f.
            resultValues[i] = f == null ? 0.0f : f.floatValue();
            i++;
        }
        return resultValues;
    }

    public static int[] toIntArray(Collection<Integer> c, int def) {
        if (c.size() == 0) {
            return EMPTY_INTS;
        }
        int[] resultValues = new int[c.size()];
        int i = 0;
        for (Integer i2 : c) {
            // Null elements become -1.
            resultValues[i] = i2 == null ? -1 : i2.intValue();
            i++;
        }
        return resultValues;
    }
}
