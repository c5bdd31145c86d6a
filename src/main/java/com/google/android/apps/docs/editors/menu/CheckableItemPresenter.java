/*
 * Presents a CheckableMenuItem. create builds the checkable view, attaches a
 * CheckableItemClickListener bound to this presenter, and registers the presenter with the host.
 * The click listener reads the item, handler and presenter fields, so the host must be attached
 * through attachMenu before clicks arrive. onShow refreshes the title, icon, visibility and
 * enabled state through its superclasses, then pushes the checked flag to the view.
 */
package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;

final class CheckableItemPresenter
        extends ResourceItemPresenter<CheckableMenuItem> {
    final CheckableMenuItem item;
    /**
     * This is the menu host, not a presenter. attachMenu assigns it, and the click listener uses
     * it to request a dispatch.
     */
    CompositeMenuCallbacks presenter;
    final MenuListener handler;
    private final CheckableItemView view;

    static CheckableItemPresenter create(CompositeMenuCallbacks host,
        MenuFactory factory,
        CheckableMenuItem item,
        boolean showNavigation,
        MenuListener handler)
    {
        CheckableItemView view = factory.createView(item,
                showNavigation);
        CheckableItemPresenter presenter = new CheckableItemPresenter(item,
                view, handler);
        view.setClickListener(new CheckableItemClickListener(presenter));
        host.addCallbacks(presenter);
        return presenter;
    }

    private CheckableItemPresenter(CheckableMenuItem item,
            CheckableItemView view,
            MenuListener handler)
    {
        super(item, view);
        this.view = view;
        this.item = item;
        // A null handler fails here, at creation, rather than inside the click listener.
        this.handler = com.google.common.base.Preconditions.checkNotNull(handler);
    }

    @Override
    public final void onShow() {
        super.onShow();
        // The item's listener is called again, right before the flag is read, so a listener that
        // sets the checked flag here has it shown.
        MenuItemListener<CheckableMenuItem> listener = this.item.getListener();
        if (listener != null) {
            listener.onItemUpdate(this.item);
        }
        // Each time the menu is shown, the view's checked state is made to match the item's flag.
        view.setChecked(item.getChecked());
    }

    final CheckableItemView getView() {
        return this.view;
    }

    @Override
    public final void onSaveState(Bundle state) {
    }

    @Override
    public final void onRestoreState(Bundle state) {
    }

    @Override
    public final void attachMenu(CompositeMenuCallbacks menuHost) {
        this.presenter = menuHost;
    }
}
