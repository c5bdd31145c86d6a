/*
 * Base for the two popup forms, a Dialog and a free-floating window. It holds the content view, a
 * context and a showing flag that subclasses set in their show and dismiss. While the flag is true
 * the view cannot be swapped.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.view.View;

public abstract class FxBuilderPopup {
    private Context context;
    protected View view;
    /**
     * Set and cleared only by subclasses; setView reads it to refuse a view swap while the popup
     * is on screen.
     */
    protected boolean showing = false;

    public abstract void dismiss();

    public abstract void show();

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * The view is ignored while showing. The context is taken from the view only when none was
     * set, so a context passed to setContext first wins.
     */
    public void setView(View customView) {
        if (!this.showing) {
            this.view = customView;
            if (this.context == null) {
                this.context = this.view.getContext();
            }
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }
}
