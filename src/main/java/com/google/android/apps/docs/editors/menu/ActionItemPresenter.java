/*
 * Presents one action menu item. create builds the item's view through the factory, attaches an
 * ActionItemClickListener bound to this presenter, and registers the presenter with the menu host.
 * The click listener reads the item, handler and menuHost fields. menuHost is set only by
 * attachMenu, so attachMenu has to run before the first click arrives.
 */
package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;

final class ActionItemPresenter
        extends ResourceItemPresenter<ActionMenuItem> {
    CompositeMenuCallbacks menuHost;
    final ActionMenuItem item;
    final MenuListener handler;

    private ActionItemPresenter(ActionMenuItem item,
            ClickableItemView view,
            MenuListener listener) {
        super(item, view);
        this.item = item;
        // A null listener fails here, when the presenter is built, rather than on the first click.
        this.handler = com.google.common.base.Preconditions.checkNotNull(listener);
    }

    static void create(CompositeMenuCallbacks menuHost,
            MenuFactory factory,
            ActionMenuItem menuItem,
            MenuListener listener) {
        ClickableItemView view = factory.createAction(menuItem);
        ActionItemPresenter presenter = new ActionItemPresenter(menuItem,
                view, listener);
        view.setClickListener(new ActionItemClickListener(presenter));
        menuHost.addCallbacks(presenter);
    }

    /**
     * Action presenters keep no state of their own, so save and restore do nothing.
     */
    @Override
    public final void onSaveState(Bundle bundle) {
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
    }

    @Override
    public final void attachMenu(CompositeMenuCallbacks menuHost) {
        this.menuHost = menuHost;
    }
}
