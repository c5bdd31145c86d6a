/*
 * Menu item backed by an Android ActionProvider plus a title resource. Its optional listener and
 * stable id go to the base item. Unlike SizedMenuItem subclasses, it carries no icon resource.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.ActionProvider;

public final class ActionProviderMenuItem
    extends MenuItem2<ActionProviderMenuItem>
{
    private final ActionProvider provider;
    private final int titleRes;

    public ActionProviderMenuItem(ActionProvider actionProvider,
            int titleRes,
            MenuItemListener<ActionProviderMenuItem> listener,
            String stableId)
    {
        super(listener, stableId);
        this.provider = actionProvider;
        this.titleRes = titleRes;
    }

    final ActionProvider getProvider() {
        return this.provider;
    }

    final int getTitleRes() {
        return this.titleRes;
    }
}
