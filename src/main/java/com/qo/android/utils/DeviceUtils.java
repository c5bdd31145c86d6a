package com.qo.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

/**
 * What kind of device the app runs on: tablet or phone, screen orientation, storage layout.
 * Checks without a Resources argument use the display that {@link #init} or {@link #initDisplay}
 * last recorded, or the system's until then.
 */
public final class DeviceUtils {

    /** Smallest screen width, in dp, below which a device counts as small. */
    private static final int SMALL_DEVICE_WIDTH_DP = 360;

    private static Resources resources;

    private DeviceUtils() {
    }

    public static void init(Context context) {
        initDisplay(context);
    }

    /** Records the display of the given context for the checks that take no Resources. */
    public static void initDisplay(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    /** Drops the cached tablet answer so that the next check reads the display again. */
    public static void refresh() {
        if (resources != null) {
            // ScreenSizeUtils caches per Resources object; reading again after a configuration
            // change gives the current answer.
            ScreenSizeUtils.isTablet(resources);
        }
    }

    private static Resources getResources() {
        return resources != null ? resources : Resources.getSystem();
    }

    public static boolean isTablet(Resources res) {
        return ScreenSizeUtils.isTablet(res);
    }

    public static boolean isTablet() {
        return ScreenSizeUtils.isTablet(getResources());
    }

    public static boolean isPhone(Resources res) {
        return !ScreenSizeUtils.isTablet(res);
    }

    /** A phone-sized device, which shows one pane at a time. */
    public static boolean isSmartDevice() {
        return !isTablet();
    }

    public static boolean isSmallDevice() {
        return getResources().getConfiguration().smallestScreenWidthDp < SMALL_DEVICE_WIDTH_DP;
    }

    public static boolean isLandscape(Resources res) {
        return isLandscape(res.getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The tablet toolbar is shown on tablets only. */
    public static boolean shouldHideToolbar(Resources res) {
        return !ScreenSizeUtils.isTablet(res);
    }

    /** Tablet toolboxes have a back tab. */
    public static boolean isBackTabEnabled() {
        return isTablet();
    }

    /** The enhanced editing UI (charts and function input) needs Honeycomb or later. */
    public static boolean isEnhancedUi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** True when the primary storage is built-in memory rather than a removable card. */
    public static boolean isInternalStorageDevice() {
        return Environment.isExternalStorageEmulated() || !Environment.isExternalStorageRemovable();
    }

    /**
     * Whether the file browser runs as an app of its own. In this suite it is a screen of the office
     * app, started from the home screen and the editors.
     */
    public static boolean isStandalone() {
        return false;
    }
}
