/*
 * Saves a preferences editor through apply() when the platform provides it, and through commit()
 * otherwise. The apply method is looked up once by reflection when the class loads.
 */
package com.qo.android.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SharedPreferencesEditorCompat {
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            // Null means the method is absent, so every later call uses commit.
            return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    // Uses apply() when available, otherwise falls back to commit().
    public static void apply(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor, new Object[0]);
                return;
            } catch (InvocationTargetException | IllegalAccessException e) {
            }
        }
        editor.commit();
    }
}
