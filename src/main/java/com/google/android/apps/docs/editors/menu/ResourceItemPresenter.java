/*
 * Presenter for items that have a title resource and an icon resource. After the base show step,
 * it also sends both resource ids to the view, and it keeps its own typed references to the item
 * and view.
 */
package com.google.android.apps.docs.editors.menu;

public abstract class ResourceItemPresenter<T extends SizedMenuItem<T>>
        extends ItemPresenter<T> {
    private final ResourceItemView view;
    private final T item;

    ResourceItemPresenter(T item, ResourceItemView view) {
        super(item, view);
        this.item = item;
        this.view = view;
    }

    @Override
    public void onShow() {
        super.onShow();
        view.setTitleRes(item.getTitleRes());
        view.setIconRes(item.getIconRes());
    }
}
