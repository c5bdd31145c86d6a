/*
 * Menu item that pairs a title resource and an icon resource with a ClickAction to run on click.
 * Both create factories and the four-argument constructor chain to the five-argument constructor.
 * Whatever listener or stable id is not given is passed on as null.
 */
package com.google.android.apps.docs.editors.menu;

public final class ActionMenuItem
    extends SizedMenuItem<ActionMenuItem>
{
    private final ClickAction action;

    public static ActionMenuItem create(int titleRes, int iconRes, ClickAction action) {
        return new ActionMenuItem(titleRes, iconRes, action, (MenuItemListener) null, (String) null);
    }

    public static ActionMenuItem create(int titleRes, int iconRes, ClickAction action, MenuItemListener<ActionMenuItem> listener) {
        return new ActionMenuItem(titleRes, iconRes, action, listener, (String) null);
    }

    public ActionMenuItem(int titleRes, int iconRes, ClickAction action,
            MenuItemListener<ActionMenuItem> listener,
            String stableId)
    {
        super(titleRes, iconRes, listener, stableId);
        this.action = action;
    }

    public ActionMenuItem(int titleRes, int iconRes, ClickAction action,
            String stableId)
    {
        this(titleRes, iconRes, action, (MenuItemListener) null, stableId);
    }

    /**
     * Package-private, so ActionItemClickListener runs the action from inside the menu code.
     */
    final ClickAction getAction() {
        return this.action;
    }
}
