/*
 * Mutable per-tab record of the tab's views, tag, selection, enabled state and index, filled in
 * and changed by BaseTabletToolbox; the constructor ignores its argument.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TabHolder {
    View tabView;
    String tag;
    View content;
    TextView label;
    ImageView highlighter;
    boolean selected;
    boolean enabled;
    int index;

    public TabHolder(final BaseTabletToolbox baseTabletToolbox) {}
}
