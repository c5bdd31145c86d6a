package com.qo.android.debug;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qo.logger.Logger2;
import com.qo.logger.LoggerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Debug helper that lists named on-screen views with their screen bounds. It reads the window list
 * through reflection on platform internals.
 */
public final class ViewHierarchyDumper {

    private static boolean windowManagerFound = true;
    private static Class<?> windowManagerClass;

    static {
        // On failure the flag becomes false, and dumpViews then returns an empty string rather
        // than reflecting on a null class.
        try {
            windowManagerClass = Class.forName("android.view.WindowManagerImpl");
        }
        catch (ClassNotFoundException e) {
            Logger2.verbose("TESTPOINT: Can't get windowManager class");
            Logger2.error("Can't get windowManager class", e);
            windowManagerFound = false;
        }
        catch (SecurityException e) {
            Logger2.verbose("TESTPOINT: Can't get windowManager class");
            Logger2.error("Can't get windowManager class", e);
            windowManagerFound = false;
        }
    }

    private static HashMap<Integer, String> idNames = null;

    /**
     * Returns "" unless the property shouldLogVerbose is exactly "true" and the window manager
     * class loaded. Otherwise the result reads {name:top:left:bottom:right:;...}, one entry per
     * shown, visible, named view.
     */
    public static String dumpViews() {
        String result = "";
        if ("true".equals(LoggerConfig.getProperty("shouldLogVerbose"))) {
            if (!windowManagerFound) {
                return result;
            }
            StringBuilder res = new StringBuilder("{");
            ArrayList<View> viewsList = collectViews();
            for (View view : viewsList) {
                Rect globalRect = new Rect();
                if (!view.isShown() || !view.getGlobalVisibleRect(globalRect)) {
                    continue;
                }

                Object name_obj = view.getTag();
                String viewName;

                // The name comes from the tag first, then the id-to-field-name map. A view with
                // neither is kept only if it is a Button, named by its text.
                if (name_obj == null) {
                    HashMap<Integer, String> names = buildIdNameMap();
                    viewName = names.get(view.getId());
                } else {
                    viewName = view.getTag().toString();
                }

                if (viewName == null || viewName.equals("")) {
                    if (view instanceof Button) {
                        viewName = ((Button) view).getText().toString();
                    } else {
                        continue;
                    }
                }
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                res.append(viewName).append(":");
                // When the visible rect does not start at the view's screen location, its size is
                // moved to that location. A rect of (10,50)-(110,80) at location (0,40) prints
                // 40:0:70:100.
                if (globalRect.top == xy[1] && globalRect.left == xy[0]) {
                    res.append(globalRect.top).append(":").append(globalRect.left).append(":").append(globalRect.bottom).append(":").append(globalRect.right);
                } else {
                    res.append(xy[1]).append(":").append(xy[0]).append(":").append(xy[1] + (globalRect.bottom - globalRect.top)).append(":").append(xy[0] + (globalRect.right - globalRect.left));
                }
                res.append(":;");
            }
            result = res.append("}").toString();
        }
        return result;
    }
    
    /**
     * Depth-first, with parents before children. The group itself is not added, and a null group
     * adds nothing.
     */
    private static void addChildViews(ArrayList<View> viewsList, ViewGroup vg) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View viewToDump = vg.getChildAt(i);
                viewsList.add(viewToDump);
                if (viewToDump instanceof ViewGroup) {
                    addChildViews(viewsList, (ViewGroup) viewToDump);
                }
            }
        }
    }

    private static ArrayList<View> collectViews() {
        View[] displayViews = ViewHierarchyDumper.getWindowDecorViews();
        ArrayList<View> viewsList = new ArrayList<View>();
        // Non-decor roots are walked first and the active decor view last, so the active window's
        // views end the list. Only descendants of each root are listed.
        if (displayViews != null && displayViews.length > 0) {
            View[] decorViews = filterNonDecorViews(displayViews);
            // The filtered array ends in null slots, which addChildViews skips. A root that is not
            // a ViewGroup throws at the cast and is only logged, so the remaining roots are still
            // walked.
            for (int i = 0; i < decorViews.length; i++) {
                View decorView = decorViews[i];
                try {
                    addChildViews(viewsList, (ViewGroup) decorView);
                }
                catch (Exception e) {
                    Logger2.error("addChildren", e);
                }
            }
            View activeDecorView = findActiveDecorView(displayViews);
            try {
                addChildViews(viewsList, (ViewGroup) activeDecorView);
            }
            catch (Exception e) {
                Logger2.error("addChildren", e);
            }
        }
        return viewsList;
    }

    /**
     * Picks the shown, focused decor view with the largest drawing time. The comparison is strict,
     * so it returns null when none qualifies, including when every drawing time is 0.
     */
    private static final View findActiveDecorView(View[] displayViews) {
        View[] decorViews = new View[displayViews.length];
        int decorNum = 0;
        for (int i = 0; i < displayViews.length; i++) {
            View view = displayViews[i];
            if (view.getClass().getName().equals("com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                decorViews[decorNum] = view;
                decorNum++;
            }
        }
        View activeView = null;
        long maxDrawTime = 0;
        for (View decorView : decorViews) {
            if (decorView != null) {
                if (!decorView.isShown() || !decorView.hasWindowFocus()) {
                    continue;
                }
                if (maxDrawTime < decorView.getDrawingTime()) {
                    maxDrawTime = decorView.getDrawingTime();
                    activeView = decorView;
                }
            }
        }
        return activeView;
    }

    /**
     * Keeps the views whose class is not the decor view class, packed at the front. The array
     * keeps the input length, with the rest null.
     */
    private static final View[] filterNonDecorViews(View[] displayViews) {
        View[] decorViews = new View[displayViews.length];
        int decorNum = 0;
        for (int i = 0; i < displayViews.length; i++) {
            View view = displayViews[i];
            if (!view.getClass().getName().equals("com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                decorViews[decorNum] = view;
                decorNum++;
            }
        }
        return decorViews;
    }

    // Reads the window manager's private view list through reflection.
    private static View[] getWindowDecorViews() {
        try {
            Field viewsField = windowManagerClass.getDeclaredField("mViews");
            Field instanceField;
            // Below API level 13 the instance field is named mWindowManager; from 13 on it is
            // sWindowManager. Both are read as static, hence get(null).
            if (Build.VERSION.SDK_INT < 13) {
                instanceField = windowManagerClass.getDeclaredField("mWindowManager");
            } else {
                instanceField = windowManagerClass.getDeclaredField("sWindowManager");
            }
            viewsField.setAccessible(true);
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            return (View[]) viewsField.get(instance);
        }
        catch (SecurityException e) {
            Logger2.error("getWindowDecorViews", e);
        }
        catch (NoSuchFieldException e) {
            Logger2.error("getWindowDecorViews", e);
        }
        catch (IllegalArgumentException e) {
            Logger2.error("getWindowDecorViews", e);
        }
        catch (IllegalAccessException e) {
            Logger2.error("getWindowDecorViews", e);
        }
        // Any reflection failure yields an empty array, which collectViews treats as nothing to
        // list.
        return new View[0];
    }

    /**
     * Built once and cached. A failure partway through leaves whatever was read so far, and the
     * lookup is not retried.
     */
    private static HashMap<Integer, String> buildIdNameMap() {
        if (idNames == null) {
            idNames = new HashMap<Integer, String>();
            try {
                Class<?> idsClass = Class.forName("com.qo.android.h");
                Field[] fields = idsClass.getDeclaredFields();
                for (Field field : fields) {
                    // Maps each declared field's int value to the field's name. A later field with
                    // the same value replaces the earlier name.
                    idNames.put(field.getInt(null), field.getName());
                }
            }
            catch (SecurityException e) {
                Logger2.error("Get fields with reflection", e);
            }
            catch (IllegalArgumentException e) {
                Logger2.error("Get fields with reflection", e);
            }
            catch (IllegalAccessException e) {
                Logger2.error("Get fields with reflection", e);
            }
            catch (ClassNotFoundException e) {
                Logger2.error("Get fields with reflection", e);
            }
        }
        return idNames;
    }
}
