/*
 * Presents an ActionProviderMenuItem using a section view from the factory, and registers itself
 * with the menu host. It keeps no host reference and no state, so its attach, save and restore
 * hooks do nothing. Showing the item is left to ItemPresenter's onShow.
 */
package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;

public final class ActionProviderPresenter
        extends ItemPresenter<ActionProviderMenuItem> {
    private ActionProviderPresenter(ActionProviderMenuItem item,
            MenuItemView view) {
        super(item, view);
    }

    static ActionProviderPresenter create(CompositeMenuCallbacks menuHost,
            MenuFactory factory,
            ActionProviderMenuItem item)
    {
        ActionProviderPresenter presenter = new ActionProviderPresenter(item,
                factory.createSection(item));
        menuHost.addCallbacks(presenter);
        return presenter;
    }

    @Override
    public final void onSaveState(Bundle bundle) {
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
    }

    @Override
    public final void attachMenu(CompositeMenuCallbacks menuHost) {
    }
}
