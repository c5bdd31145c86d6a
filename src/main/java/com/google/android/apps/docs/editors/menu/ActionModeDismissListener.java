/*
 * Called by ActionModeCallback after the controller's action mode is destroyed and its presenter
 * has been cleared.
 */
package com.google.android.apps.docs.editors.menu;

public abstract interface ActionModeDismissListener
{
    public abstract void onDismiss();
}
