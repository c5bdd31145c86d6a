/*
 * Abstract tablet toolbox view: a strip of tabs over their content, shown as a popup next to an
 * anchor view. A subclass calls initViews after construction, which inflates the subclass layout
 * and finds the background, tab strip, content frame, arrow and separator. addTab creates one
 * TabHolder per tag, keyed by tag in a map; selectTab shows and highlights one tab and deactivates
 * the others. showAt records the anchor and notifies anchor listeners, and onDraw then positions
 * the content beside the anchor and centres the arrow on it. scheduleHide posts a
 * HideToolboxRunnable that hides the view and notifies hide listeners.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTabletToolbox extends LinearLayout {

    // Listeners
    private final List<OnTabSelectedListener> tabSelectionListeners = new ArrayList<OnTabSelectedListener>();
    private final List<OnAnchorChangedListener> anchorListeners = new ArrayList<OnAnchorChangedListener>();
    /**
     * This list is package-private so that HideToolboxRunnable can iterate over it when the hide
     * runs.
     */
    final List<OnToolboxHiddenListener> hideListeners = new ArrayList<OnToolboxHiddenListener>();

    // Resources
    protected int tabSelectorRes = R.drawable.ged_tbox_in_tab_selector_qw_enabled;
    private int backgroundRes;
    private int arrowRes;

    /**
     * The map is keyed by tag, and its iteration order is not the order in which tabs were added.
     * A second addTab with the same tag replaces the map entry, while the earlier tab's views stay
     * in the strip and content frame.
     */
    private final HashMap<String, TabHolder> tabs = new HashMap<String, TabHolder>();
    private LayoutInflater inflater;
    /**
     * Set by applyTheme; onDraw reads it to decide whether the content is lifted above the anchor.
     */
    private boolean anchorAtTop;
    protected int activeColor;
    /**
     * Incremented by each addTab call and never reused, so tab indices start at 0 and follow the
     * order of the calls.
     */
    private int nextTabIndex = 0;
    private LinearLayout backgroundHolder;
    private ImageView arrowHolder;
    private View separator;
    private View anchor;
    private boolean parentOffsetEnabled = false;

    /**
     * Holds the content position that onDraw computes: the x in element 0 and the anchor's screen
     * y in element 1.
     */
    private final int[] anchorPosition = new int[2];

    protected View contentView;
    private static int inactiveTextColor = Color.rgb(122, 122, 122);

    private LinearLayout tabsLayout;

    private FrameLayout tabsContent;

    /**
     * No views are built here; until a subclass calls initViews, every view field and the inflater
     * are null.
     */
    public BaseTabletToolbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addTabSelectionListener(final OnTabSelectedListener listener) {
        if (listener != null) {
            tabSelectionListeners.add(listener);
        }
    }

    public final void addAnchorListener(final OnAnchorChangedListener listener) {
        if (listener != null) {
            anchorListeners.add(listener);
        }
    }

    public final void addHideListener(final OnToolboxHiddenListener listener) {
        if (listener != null) {
            hideListeners.add(listener);
        }
    }

    /**
     * Unless ScreenSizeUtils.isEditable(), this only hides the toolbox and every view field stays
     * null, so addTab, showContent and hideContent must not be called.
     */
    protected void initViews(final Context context) {
        if (!ScreenSizeUtils.isEditable()) {
            setVisibility(GONE);
            return;
        }

        setWillNotDraw(false);
        // The inflater is kept because addTab inflates the tab views and separators later.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the layout_ attributes on its root are not
        // applied; addView below gives it this LinearLayout's default params.
        contentView = inflater.inflate(getLayoutResId(), null);

        backgroundHolder = (LinearLayout) contentView.findViewById(R.id.background_holder);
        // The background holder consumes every touch, so touches inside the popup never reach the
        // views behind it.
        backgroundHolder.setOnTouchListener(new ConsumeTouchListener(this));
        tabsLayout = (LinearLayout) contentView.findViewById(R.id.tabs_layout);
        tabsContent = (FrameLayout) contentView.findViewById(R.id.tabs_content);
        arrowHolder = (ImageView) contentView.findViewById(R.id.arrow_holder);
        separator = contentView.findViewById(R.id.header_separator);
        addView(contentView);
    }

    protected abstract int getLayoutResId();

    public final void setParentOffsetEnabled(final boolean enabled) {
        parentOffsetEnabled = enabled;
    }

    public void applyColor(final int color) {
        // Passes atTop as false, so a toolbox themed this way is not lifted above its anchor.
        applyTheme(color, false);
    }

    /**
     * The resources and activeColor set here are fixed, and the color argument is not read. The
     * early return is needed because the separator, background and arrow views are null when the
     * view is not editable.
     */
    public final void applyTheme(final int color, final boolean atTop) {
        if (!ScreenSizeUtils.isEditable()) {
            return;
        }
        anchorAtTop = atTop;
        tabSelectorRes = R.drawable.ged_tbox_in_tab_selector_qw_enabled;
        backgroundRes = R.drawable.ged_actionbar_dd_quickword_background;
        arrowRes = R.drawable.ged_actionbar_dd_quickword_arrow;
        activeColor = Color.rgb(0x01, 0x96, 0xE8);

        separator.setBackgroundColor(activeColor);
        backgroundHolder.setBackgroundResource(backgroundRes);
        arrowHolder.setImageResource(arrowRes);
    }

    /**
     * Returns the index of the first selected holder in the map's iteration order. It throws
     * IllegalStateException when no tab is selected, for example before any tab has been added.
     */
    public final int getActiveTabIndex() {
        for (final TabHolder tabHolder : tabs.values()) {
            if (tabHolder.selected) {
                return tabHolder.index;
            }
        }

        throw new IllegalStateException("No active tab");
    }

    /**
     * An unknown tag is only logged and nothing changes. The method does not check enabled, so a
     * disabled tab can still be selected through this call; it is only the missing click listener
     * that stops taps on a disabled tab.
     */
    public final void selectTab(final String tag) {
        final TabHolder tabHolder = tabs.get(tag);
        if (tabHolder == null) {
            Logger2.error("Missing tab tag: " + tag);
            return;
        }

        final Iterator<TabHolder> iterator = tabs.values().iterator();

        tabHolder.selected = true;
        tabHolder.content.setVisibility(VISIBLE);
        tabHolder.highlighter.setVisibility(VISIBLE);
        tabHolder.label.setTextColor(Color.BLACK);

        while (iterator.hasNext()) {
            final TabHolder holder = iterator.next();
            if (holder != tabHolder) {
                deactivateTab(holder);
            }
        }

        notifyTabSelected(tabHolder.index);
    }

    /**
     * Listeners are told that a selection happened, but the index is not passed on to them.
     */
    private void notifyTabSelected(final int index) {
        for (final OnTabSelectedListener listener : tabSelectionListeners) {
            listener.onTabSelected();
        }
    }

    /**
     * The highlighter is made INVISIBLE rather than GONE so that it keeps its space in the tab
     * view, while the content is removed with GONE. An enabled label turns grey (122, 122, 122),
     * and a disabled one turns LTGRAY.
     */
    private static void deactivateTab(final TabHolder holder) {
        holder.selected = false;
        holder.content.setVisibility(GONE);
        holder.highlighter.setVisibility(INVISIBLE);
        if (holder.enabled) {
            holder.label.setTextColor(inactiveTextColor);
        } else {
            holder.label.setTextColor(Color.LTGRAY);
        }
    }

    public final int addTab(final String tag, final View tabContent, final boolean active) {
        // The tab is added as enabled.
        return addTab(tag, tabContent, active, true);
    }

    /**
     * Requires that initViews has built the views. The new tab's highlighter takes the
     * tabSelectorRes in effect at this moment. A disabled tab is only greyed out and gets no click
     * handler, even when active is true. An enabled active tab goes through selectTab, which also
     * notifies the selection listeners.
     */
    public final int addTab(final String tag, final View tabContent, final boolean active, final boolean enabled) {
        final View tabView = inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        final TextView label = (TextView) tabView.findViewById(R.id.tab_name);
        label.setText(tag);
        final ImageView highlighter = (ImageView) tabView.findViewById(R.id.tab_highlighter);

        final TabHolder tabHolder = new TabHolder(this);
        tabHolder.tabView = tabView;
        tabHolder.content = tabContent;
        tabHolder.label = label;
        tabHolder.highlighter = highlighter;
        tabHolder.tag = tag;
        tabHolder.index = nextTabIndex++;
        tabHolder.selected = active;
        tabHolder.enabled = enabled;
        tabHolder.highlighter.setBackgroundResource(tabSelectorRes);

        tabs.put(tag, tabHolder);
        // The size already includes the new tab, so a separator is placed before every tab except
        // the first; for a third tag, the strip receives a separator and then the tab view.
        if (tabs.entrySet().size() > 1) {
            tabsLayout.addView(inflater.inflate(R.layout.ged_tab_separator, null));
        }
        tabsLayout.addView(tabHolder.tabView);
        tabsContent.addView(tabHolder.content);

        if (!tabHolder.enabled) {
            disableTab(tabHolder.tag);
            updateTabWeights();
        } else {
            if (tabHolder.selected) {
                selectTab(tabHolder.tag);
            } else {
                deactivateTab(tabHolder);
            }
            updateTabWeights();
            updateTabClickHandler(tabHolder);
        }
        return tabHolder.index;
    }

    private void updateTabClickHandler(final TabHolder holder) {
        if (holder.enabled) {
            holder.tabView.setOnClickListener(new TabClickListener(this, holder));
        } else {
            holder.tabView.setOnClickListener(null);
        }
    }

    private void updateTabWeights() {
        // Every tab view gets an equal share of the weight, for example 0.25 each when there are
        // four tabs, while the separators get none. This runs after the tab views were added to
        // the strip, so each one already has layout params to copy.
        final int count = tabs.values().size();
        if (count > 0) {
            final float weight = 1f / count;
            for (final TabHolder holder : tabs.values()) {
                final View view = holder.tabView;
                final LinearLayout.LayoutParams tabRatio = new LinearLayout.LayoutParams(view.getLayoutParams());
                tabRatio.weight = weight;
                view.setLayoutParams(tabRatio);
            }
        }
    }

    /**
     * Making the view visible and storing the anchor lets the next onDraw, enabled by
     * setWillNotDraw(false), place the content and arrow.
     */
    public final void showAt(final View anchor) {
        setVisibility(VISIBLE);
        this.anchor = anchor;
        for (final OnAnchorChangedListener anchorListener : anchorListeners) {
            anchorListener.onAnchorChanged();
        }
    }

    /**
     * Posting defers the hide until the current message on the UI thread has finished, and the
     * hide listeners are called only at that point.
     */
    public void scheduleHide() {
        post(new HideToolboxRunnable(this));
    }

    /**
     * Without an anchor this draws normally and moves nothing.
     */
    @Override protected void onDraw(final Canvas canvas) {
        if (anchor != null) {
            final int[] anchorPosition1 = new int[2];
            anchor.getLocationOnScreen(anchorPosition1);
            // The content's right edge is lined up with the anchor's right edge, and the result is
            // clamped to at least 5. For example, an anchor at x 600 with width 40 and content 300
            // wide gives 340, while an anchor at x 100 would give -160, which is clamped to 5.
            anchorPosition[0] = anchorPosition1[0] - contentView.getWidth() + anchor.getWidth();
            if (anchorPosition[0] < 5) {
                anchorPosition[0] = 5;
            }

            // With parentOffsetEnabled the content is placed at the anchor's screen position,
            // corrected by the parent's position when anchored at the top; otherwise at the top.
            anchorPosition[1] = anchorPosition1[1];
            final int top;
            if (parentOffsetEnabled) {
                final int[] parentPosition = new int[2];
                ((View) getParent()).getLocationOnScreen(parentPosition);
                // For example, with anchorAtTop, an anchor y of 800, a content height of 200 and a
                // parent y of 50, top becomes 550.
                top = anchorPosition[1] - (anchorAtTop ? contentView.getHeight() + parentPosition[1] : 0);
            } else {
                top = 0;
            }
            contentView.layout(anchorPosition[0], top, anchorPosition[0] + contentView.getWidth(), contentView.getHeight() + top);

            final int[] parentPosition = new int[2];
            ((View) arrowHolder.getParent()).getLocationOnScreen(parentPosition);

            // The arrow is centred on the anchor, measured from the arrow's parent. For example,
            // an anchor x of 600, a parent x of 340, an anchor width of 40 and a drawable 20 wide
            // give 260 + 20 - 10 = 270.
            final int positionLeft = anchorPosition1[0] - parentPosition[0];
            final int arrowX = positionLeft + anchor.getWidth() / 2 - arrowHolder.getDrawable().getIntrinsicWidth() / 2;
            arrowHolder.layout(arrowX, arrowHolder.getTop(), arrowX + arrowHolder.getMeasuredWidth(), arrowHolder.getTop() + arrowHolder.getHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * Only the label and the click handler change; the tab's selected flag and content visibility
     * are left as they are.
     */
    private void disableTab(final String tag) {
        final TabHolder tabHolder = tabs.get(tag);
        if (tabHolder == null) {
            Logger2.error("Missing tab tag: " + tag);
            return;
        }

        tabHolder.enabled = false;
        tabHolder.label.setTextColor(Color.LTGRAY);
        updateTabClickHandler(tabHolder);
    }

    /**
     * The tab strip, its content and the separator are hidden and shown together, while the
     * background and arrow stay as they are.
     */
    protected final void hideContent() {
        separator.setVisibility(GONE);
        tabsContent.setVisibility(GONE);
        tabsLayout.setVisibility(GONE);
    }

    protected final void showContent() {
        separator.setVisibility(VISIBLE);
        tabsContent.setVisibility(VISIBLE);
        tabsLayout.setVisibility(VISIBLE);
    }

}
