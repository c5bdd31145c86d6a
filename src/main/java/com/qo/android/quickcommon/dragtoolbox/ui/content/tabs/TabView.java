/*
 * One tab label inflated from a layout resource, holding a title, an active flag that picks the
 * label's background drawable, and an optional position listener. TabBarLayout uses it both for
 * the tabs and for the indicator, and sets the listener only on the selected tab, so only that tab
 * reports size changes, passing its new width and current left edge.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

public final class TabView extends LinearLayout
{
    private String title;
    private TabPositionListener scrollListener;
    private TextView label;
    private boolean active;

    public TabView(Context c, String str, boolean active, TabBarLayout parent)
    {
        super(c);
        
        this.title = str;
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(service);
        // Attaching to this view makes the inflated layout its child, so the lookup below can find
        // the text view.
        inflater.inflate(R.layout.tab_view, this, true);
        label = (TextView) findViewById(R.id.tab_text_view);
        label.setText(title);
        // Must follow the label lookup, since setActive changes the label's background.
        setActive(active);
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setScrollListener(final TabPositionListener listener)
    {
        this.scrollListener = listener;
    }

    public final void setTitle(final String str)
    {
        this.title = str;
        label.setText(title);
    }

    public final void setActive(final boolean status)
    {
        active = status;
        if (active)
        {
            label.setBackgroundResource(R.drawable.ged_tbox_in_tab_selector_qw_enabled);
        }
        else
        {
            label.setBackgroundResource(R.drawable.ged_tbox_in_tab_selector_qw_disabled);
        }
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrollListener != null)
        {
            // getLeft is relative to the tab's parent row.
            scrollListener.updateIndicator(w, getLeft());
        }
    }

    public final boolean isActive()
    {
        return active;
    }
}
