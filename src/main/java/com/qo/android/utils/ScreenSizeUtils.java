package com.qo.android.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

public final class ScreenSizeUtils {
    private static long tabletCacheKey = 0;
    private static long smallTabletCacheKey = 0;
    private static boolean tablet = false;
    private static boolean smallTablet = false;
    private static boolean editable;

    static {
        editable = true;
    }

    /** Reads the "read-only" extra of the intent that opened the document. */
    public static final void setReadOnlyFromIntent(Intent intent) {
        // An intent without the read-only extra leaves the document editable.
        editable = !intent.getBooleanExtra("read-only", false);
    }

    /** True while the open document may be edited (it was not opened read-only). */
    public static final boolean isEditable() {
        return editable;
    }

    /** The spreadsheet editor's name for isEditable: true while the document may be edited. */
    public static final boolean isEditingEnabled() {
        return editable;
    }

    private static boolean isScreenWidthAtLeast(Resources resources, int minWidth) {
        if (resources.getConfiguration().smallestScreenWidthDp < minWidth) {
            return false;
        }
        return true;
    }

    public static boolean isTablet(Resources resources) {
        // The cache is keyed on the Resources hashCode. Another Resources object with a different
        // hash triggers recomputation, while equal hashes reuse the cached answer.
        if (tabletCacheKey != ((long) resources.hashCode())) {
            tabletCacheKey = (long) resources.hashCode();
            // Counts as a tablet when the screen size class is at least 4 (xlarge) or the smallest
            // width is 600dp or more.
            tablet = resources.getConfiguration().isLayoutSizeAtLeast(4) || isScreenWidthAtLeast(resources, 600);
        }
        return tablet;
    }

    // A tablet whose smallest width is below 800dp.
    public static boolean isSmallTablet(Resources resources) {
        if (smallTabletCacheKey != ((long) resources.hashCode())) {
            smallTabletCacheKey = (long) resources.hashCode();
            smallTablet = isTablet(resources) && !isScreenWidthAtLeast(resources, 800);
        }
        return smallTablet;
    }

    /** A tablet whose smallest width is 800dp or more. */
    public static boolean isLargeTablet(Resources resources) {
        return isTablet(resources) && !isSmallTablet(resources);
    }

    /** Whether the system UI can be dimmed (View.SYSTEM_UI_FLAG_LOW_PROFILE, API 14). */
    public static boolean supportsLowProfile() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isTabletDevice() {
        // Uses system resources, so the answer reflects the device configuration rather than app
        // overrides.
        return isTablet(Resources.getSystem());
    }
}
