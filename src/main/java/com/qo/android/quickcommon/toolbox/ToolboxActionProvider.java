/*
 * Supplies a menu item's action view: an inflated ImageButton showing the icon and title that
 * updateFromMenuItem copied, so updateFromMenuItem must run before onCreateActionView reads them.
 * Clicks and long clicks go to helper listener classes, which read this provider through the
 * static getters. onPerformDefaultAction sends the item id to the ToolboxActionListener set by
 * setListener.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import com.qo.android.R;

import unnamed.ActionButtonClickListener;
import unnamed.ActionButtonLongClickListener;
import unnamed.ToolboxActionListener;

public class ToolboxActionProvider extends ActionProvider {
    private Context context;
    private View actionView;
    private int itemId;
    private Drawable icon;
    private CharSequence title;
    private ToolboxActionListener listener;

    public ToolboxActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public static int getItemIdOf(ToolboxActionProvider provider) {
        return provider.itemId;
    }

    public static View getActionViewOf(ToolboxActionProvider provider) {
        return provider.actionView;
    }

    public static ToolboxActionListener getListenerOf(ToolboxActionProvider provider) {
        return provider.listener;
    }

    public static CharSequence getTitleOf(ToolboxActionProvider provider) {
        return provider.title;
    }

    @Override
    public View onCreateActionView() {
        // Inflated without a parent and stored, so getActionView returns null until this method
        // has run.
        actionView = LayoutInflater.from(context).inflate(R.layout.toolbox_action_provider, null);
        final ImageButton actionButton = (ImageButton) actionView.findViewById(R.id.toolbox_action_button);
        actionButton.setImageDrawable(icon);
        actionButton.setContentDescription(title);
        // After every layout the whole action view becomes the button's touch area, so touches
        // around the button still reach it.
        actionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The rectangle is in the view's own coordinates, sized from its new bounds.
                v.setTouchDelegate(new TouchDelegate(new Rect(0, 0, right - left, bottom - top), actionButton));
            }
        });
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        actionButton.setOnLongClickListener(new ActionButtonLongClickListener(this));
        return actionView;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Without a listener nothing happens, but true is still returned, reporting the action as
        // handled.
        if (listener != null) {
            listener.onToolboxAction(itemId);
        }

        return true;
    }

    /**
     * Only copies the values; an action view that already exists keeps its old icon and title.
     */
    public final void updateFromMenuItem(MenuItem item) {
        itemId = item.getItemId();
        icon = item.getIcon();
        title = item.getTitle();
    }

    public final View getActionView() {
        return actionView;

    }

    public final void setListener(ToolboxActionListener listener) {
        this.listener = listener;
    }

}
