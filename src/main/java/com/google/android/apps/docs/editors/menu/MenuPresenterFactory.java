/*
 * Builds the presenter that fills a framework Menu from a MenuItemList, using the size, title-bar
 * and padding values that ActionModeCallback passes in.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.Menu;

interface MenuPresenterFactory {
    CompositeMenuCallbacks createPresenter(MenuItemList menu, Menu delegate,
            int iconSize, boolean showTitleBar, int paddingPx);
}
