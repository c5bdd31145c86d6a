/*
 * Handles a click on a tab button: it keeps the button checked and selects the button's entry.
 * ToggleButton flips itself before calling the listener. Without setChecked(true), a click on the
 * already open tab would leave it unchecked, because select ignores repeats.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.ToggleButton;

final class TabButtonClickListener implements View.OnClickListener {
    private ExpandableMenuView menuView;
    private ToggleButton button;
    private MenuItemViewHolder entry;

    TabButtonClickListener(ExpandableMenuView menuView,
            ToggleButton button,
            MenuItemViewHolder entry) {
        this.menuView = menuView;
        this.button = button;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        this.button.setChecked(true);
        this.menuView.select(this.entry);
    }
}
