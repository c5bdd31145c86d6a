/*
 * Contract for a checkable item's view: it exposes the underlying view, a click listener, a
 * checked state and an auto-collapse flag.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

interface CheckableItemView
        extends ResourceItemView
{
    View getView();

    void setClickListener(View.OnClickListener clickListener);

    boolean isAutoCollapse();

    void setChecked(boolean checked);
}
