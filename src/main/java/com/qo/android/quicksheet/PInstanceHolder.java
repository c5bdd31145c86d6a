package com.qo.android.quicksheet;

import com.qo.android.utils.ScreenSizeUtils;

/**
 * The gates of the spreadsheet screen: formulas are tracked and recalculated, and the sheets may
 * be edited, added, renamed or removed only while the document may be edited.
 */
public final class PInstanceHolder {
    public static final PInstanceHolder instance = new PInstanceHolder();

    /** Formula tracking and recalculation are on. */
    public boolean isEnabled() {
        return true;
    }

    /** Touches and keys may start editing. */
    public boolean isActive() {
        return ScreenSizeUtils.isEditingEnabled();
    }

    public boolean canEditSheets() {
        return ScreenSizeUtils.isEditingEnabled();
    }

    public boolean canSwitchSheet() {
        return true;
    }

    public boolean isTablet() {
        return ScreenSizeUtils.isTabletDevice();
    }
}
