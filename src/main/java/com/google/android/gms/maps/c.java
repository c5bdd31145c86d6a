package com.google.android.gms.maps;

/**
 * Static helpers of the program kept under this name (system properties, and helpers of the parts
 * that call them).
 */
public final class c {

    private c() {
    }

    /** The system property key, or def when it is not set or cannot be read. */
    public static String a(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
            return value != null && value.length() > 0 ? value : def;
        } catch (Exception e) {
            return def;
        }
    }
}
