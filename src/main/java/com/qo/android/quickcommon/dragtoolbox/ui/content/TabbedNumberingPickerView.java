/*
 * Tabbed form of the numbering picker. It replaces the base view's toggles with a header row of
 * inflated tabs: a back tab plus either the numbered and bulleted tabs or a single outline tab.
 * Tabs map to modes through selectTab, and the overridden setMode shows the matching grid and
 * rebuilds the header. The base constructor calls the overridden inflateLayout and setupViews, so
 * the grids and header views exist once construction ends, and setHeaderColor or
 * setHighlightResource can be used after that. Style choices still flow through the inherited
 * onStyleChanged.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

public final class TabbedNumberingPickerView extends NumberingPickerView {

    private LinearLayout headerHolder;
    private View headerSeparator;
    private View numberedTab;
    private View bulletedTab;
    private View outlineTab;
    private View backTab;
    private int headerColor;
    private int highlightResource;
    /**
     * Kept from setupViews, which inflates every tab with it.
     */
    private LayoutInflater inflater;

    /**
     * The base constructor always receives MODE_BULLET. setupViews then selects tab 0, so a new
     * view ends up in number mode with the numbered tab highlighted.
     */
    public TabbedNumberingPickerView(Context context, int defaultView) {
        super(context, MODE_BULLET);
    }

    @Override
    protected final void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ged_toolbox_numbering_picker, this);
    }

    /**
     * Runs inside the base constructor with mode already set to MODE_BULLET. This class's fields
     * have no initializers, so the values assigned here survive the rest of construction.
     */
    protected final void setupViews(Context context) {
        ViewGroup layout = (ViewGroup)findViewById(R.id.picker_content);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These grids use the three-row layout, and their types 0-2 still match the MODE_
        // constants.
        bulletGrid = new ModernNumberingGrid(context, 0, this);
        numberGrid = new ModernNumberingGrid(context, 1, this);
        multilevelGrid = new ModernNumberingGrid(context, 2, this);

        bulletGrid.setVisibility((mode == MODE_BULLET) ? VISIBLE : GONE);
        numberGrid.setVisibility((mode == MODE_NUMBER) ? VISIBLE : GONE);
        multilevelGrid.setVisibility((mode == MODE_MULTILEVEL) ? VISIBLE : GONE);

        layout.addView(bulletGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.addView(numberGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.addView(multilevelGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        headerHolder = (LinearLayout)findViewById(R.id.header_holder);
        headerSeparator = findViewById(R.id.header_separator);

        // Each tab is inflated from the same layout without a parent and differs only in its name
        // text and click listener.
        numberedTab = inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        ((TextView)numberedTab.findViewById(R.id.tab_name)).setText(R.string.tbl_qw_toolbox_numbered);
        numberedTab.setOnClickListener(new NumberedTabListener(this));

        bulletedTab = inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        ((TextView)bulletedTab.findViewById(R.id.tab_name)).setText(R.string.tbl_qw_toolbox_bulleted);
        bulletedTab.setOnClickListener(new BulletedTabListener(this));

        outlineTab = inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        ((TextView)outlineTab.findViewById(R.id.tab_name)).setText(R.string.tbl_qw_toolbox_outline_numbered);
        outlineTab.setOnClickListener(new OutlineTabListener(this));

        // The back tab gets grey text and a visible back icon; setMode and setHighlightResource
        // leave it unchanged.
        backTab = inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        TextView textView = ((TextView)backTab.findViewById(R.id.tab_name));
        textView.setText(R.string.tbl_qw_toolbox_back);
        textView.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
        backTab.findViewById(R.id.back_icon).setVisibility(View.VISIBLE);
        backTab.setOnClickListener(new TabBackClickListener(this));

        headerHolder.addView(outlineTab);
        // The header follows the starting mode. showThreeTabs and showTwoTabs clear the holder
        // first, so the outline tab added above does not stay in a three-tab header.
        if (mode != MODE_MULTILEVEL) {
            showThreeTabs(backTab, numberedTab, bulletedTab);
        } else {
            showTwoTabs(backTab, bulletedTab);
        }
        // Tab 0 maps to a mode other than the current MODE_BULLET, so setMode runs in full and
        // highlights the numbered tab.
        selectTab(0);
    }

    /**
     * Tab indices are not mode values: 0 maps to MODE_NUMBER (1) and 1 to MODE_BULLET (0), and any
     * other index means multilevel.
     */
    final void selectTab(final int index) {
        if (index == 0) {
            setMode(MODE_NUMBER);
        } else if (index == 1) {
            setMode(MODE_BULLET);
        } else {
            setMode(MODE_MULTILEVEL);
        }
    }

    /**
     * Replaces the header contents with two tabs weighted 0.2 and 0.8, so the first takes one
     * fifth of the width; the second tab's name is set to black.
     */
    private void showTwoTabs(View first, View second) {
        headerHolder.removeAllViews();
        headerHolder.addView(first);
        headerHolder.addView(second);
        // Params are copied only after addView, because a tab inflated without a parent gets its
        // layout params from the holder when it is added.
        final LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(first.getLayoutParams());
        backParams.weight = 0.2f;
        first.setLayoutParams(backParams);

        final LinearLayout.LayoutParams outlineParams = new LinearLayout.LayoutParams(second.getLayoutParams());
        outlineParams.weight = 0.8f;
        second.setLayoutParams(outlineParams);
        ((TextView)second.findViewById(R.id.tab_name)).setTextColor(0xff000000);
    }

    /**
     * Replaces the header with three tabs weighted 0.2, 0.4 and 0.4, giving the first tab one
     * fifth of the width and the other two two fifths each.
     */
    private void showThreeTabs(View first, View second, View third) {
        headerHolder.removeAllViews();
        headerHolder.addView(first);
        headerHolder.addView(second);
        headerHolder.addView(third);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(first.getLayoutParams());
        params.weight = 0.2f;
        first.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(third.getLayoutParams());
        params.weight = 0.4f;
        third.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(second.getLayoutParams());
        params.weight = 0.4f;
        second.setLayoutParams(params);
    }

    /**
     * Only the separator uses this colour; the field just records it.
     */
    public final void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
        headerSeparator.setBackgroundColor(this.headerColor);
    }

    /**
     * Applies one highlight background to the numbered, bulleted and outline tabs; setMode decides
     * whether each highlighter is shown.
     */
    public final void setHighlightResource(int highlightBackgroundResource) {
        this.highlightResource = highlightBackgroundResource;
        numberedTab.findViewById(R.id.tab_highlighter).setBackgroundResource(this.highlightResource);
        bulletedTab.findViewById(R.id.tab_highlighter).setBackgroundResource(this.highlightResource);
        outlineTab.findViewById(R.id.tab_highlighter).setBackgroundResource(this.highlightResource);
    }

    /**
     * Overrides the base switch without calling it. leftToggle, rightToggle and singleToggle stay
     * null in this class because its setupViews never assigns them. A call with the current mode
     * does nothing.
     */
    @Override
    public final void setMode(final int newMode) {
        if (mode != newMode) {
            mode = newMode;

            bulletGrid.setVisibility((newMode == MODE_BULLET) ? VISIBLE : GONE);
            numberGrid.setVisibility((newMode == MODE_NUMBER) ? VISIBLE : GONE);
            multilevelGrid.setVisibility((newMode == MODE_MULTILEVEL) ? VISIBLE : GONE);

            // Example: newMode MODE_BULLET (0) gives selectedTab 1, so the bulleted tab is
            // highlighted and its name turns black, while the numbered name turns grey.
            int selectedTab = 0;

            if (mode == MODE_NUMBER) {
                selectedTab = 0;
            } else if (mode == MODE_BULLET) {
                selectedTab = 1;
            } else {
                selectedTab = 2;
            }

            if (selectedTab == 0) {
                numberedTab.findViewById(R.id.tab_highlighter).setVisibility(View.VISIBLE);
                bulletedTab.findViewById(R.id.tab_highlighter).setVisibility(View.GONE);
                ((TextView)numberedTab.findViewById(R.id.tab_name)).setTextColor(0xff000000);
                ((TextView)bulletedTab.findViewById(R.id.tab_name)).setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
                // Both flat modes rebuild the three-tab header, which also restores it after a
                // switch from outline mode.
                showThreeTabs(backTab, numberedTab, bulletedTab);

            } else if (selectedTab == 1) {
                numberedTab.findViewById(R.id.tab_highlighter).setVisibility(View.GONE);
                bulletedTab.findViewById(R.id.tab_highlighter).setVisibility(View.VISIBLE);
                ((TextView)numberedTab.findViewById(R.id.tab_name)).setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
                ((TextView)bulletedTab.findViewById(R.id.tab_name)).setTextColor(0xff000000);
                showThreeTabs(backTab, numberedTab, bulletedTab);
            } else if (selectedTab == 2) {
                // Outline mode shows only the back and outline tabs, and the highlight states of
                // the numbered and bulleted tabs are left as they were.
                showTwoTabs(backTab, outlineTab);
            }
        }
    }
}
