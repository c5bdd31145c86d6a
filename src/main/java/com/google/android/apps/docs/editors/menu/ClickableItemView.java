/*
 * Resource item view that accepts a click listener. ActionItemPresenter uses it for action items.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

interface ClickableItemView
        extends ResourceItemView
{
    void setClickListener(View.OnClickListener clickListener);
}
