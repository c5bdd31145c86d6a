/*
 * Holds a checked flag and an optional CheckedChangeListener, which CheckableItemClickListener
 * calls after each toggle. The public two-argument constructor chains through the other
 * constructors, so the change listener, click listener and stable id all end up null. setListener
 * installs a change listener afterwards.
 */
package com.google.android.apps.docs.editors.menu;

/**
 * Menu item with a checked flag. setToggled only stores the flag, and the caller notifies the
 * listener.
 */
public final class CheckableMenuItem
        extends SizedMenuItem<CheckableMenuItem> {
    private CheckedChangeListener listener;
    /**
     * Starts as false, and only setToggled changes it.
     */
    private boolean checked;

    private CheckableMenuItem(int titleRes, int iconRes,
            CheckedChangeListener listener,
            MenuItemListener<CheckableMenuItem> clickListener,
            String stableId) {
        super(titleRes, iconRes, clickListener, null);
        this.listener = listener;
    }

    @Deprecated
    private CheckableMenuItem(int titleRes, int iconRes,
            CheckedChangeListener listener,
            MenuItemListener<CheckableMenuItem> clickListener) {
        this(titleRes, iconRes, null, (MenuItemListener) null, (String) null);
    }

    public CheckableMenuItem(int titleRes, int iconRes) {
        this(titleRes, iconRes, null, (MenuItemListener) null);
    }

    public final void setToggled(boolean checked) {
        this.checked = checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    /**
     * CheckableItemClickListener checks this for null before notifying.
     */
    final CheckedChangeListener getCheckedChangeListener() {
        return(this.listener);
    }

    final void setListener(CheckedChangeListener listener) {
        this.listener = listener;
    }
}
