/*
 * Builds and manages the sheet tab strip. setSheets inflates one tab view per name into the
 * TabsGroup, plus a trailing add-sheet view when editing is allowed. It maps each view to its
 * index and wires the click, long-click, touch and close handlers. Clicks are mapped back to
 * indices and forwarded to the registered SheetTabListeners. During a drag, the helper listeners
 * share its package-private fields. computePosition and createIndicatorParams turn a screen x into
 * an insert index and an indicator margin.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.listeners.SheetTabListener;
import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The <code>{@link SheetsBar}</code> implementation that displays the sheet tabs.
 */
public final class SheetsBarView implements View.OnClickListener, SheetsBar
{
    /**
     * The list last passed to setSheets, kept by reference. It is null before that call, which
     * relayout checks.
     */
    List<String> sheetNames;

    private FrameLayout container;

    /**
     * The group to which all the sheets are added.
     */
    TabsGroup tabsGroup;

    /**
     * The scroller.
     */
    HorizontalScrollView scrollView;

    /**
     * Listeners for removal events.
     */
    final List<SheetRemovalListener> removalListeners = new ArrayList<SheetRemovalListener>();

    /**
     * Created by the first setOnSheetSelectedListener call, so it stays null until then. getListeners can
     * return null.
     */
    ArrayList<SheetTabListener> tabListeners;

    // auto-scroll timers
    Timer rightScrollTimer, leftScrollTimer;

    /**
     * Indicates whether a sheet is being dragged, in order to reposition the sheet
     */
    boolean dragging = false;

    /**
     * The index to which a sheet will be moved, when drag and drop is being performed. This is
     * different from the actual display order, as the dragged sheet doesn't have a visual
     * reordering)
     */
    int insertIndex;

    /**
     * Maps the sheet views to the sheet index. This is required when the user presses on a tab. The
     * corresponding index is identified, such that the active sheet can be set.
     */
    Map<View, Integer> tabIndexMap;

    /**
     * Activity used for views, resources, system services and the workbook controller.
     */
    Quicksheet quicksheet;

    /**
     * Active index from the last setSheets. computePosition uses it to shift slots right of the
     * active tab down by one.
     */
    int activeIndex = 0;

    // the active sheet name
    String activeSheetName;

    // A gesture detector responsible for handling rename on double tap
    GestureDetector2 gestureDetector;

    /**
     * Hidden until a long click starts a drag; its position comes from margins set by
     * createIndicatorParams.
     */
    View insertIndicator;

    public SheetsBarView(FrameLayout container, Quicksheet quicksheet)
    {
        this.container = container;
        // Both views are looked up in the activity, so its layout must already be set when this
        // runs.
        this.tabsGroup = (TabsGroup) quicksheet.findViewById(R.id.sheets_bar);
        this.scrollView = (HorizontalScrollView) quicksheet.findViewById(R.id.sheets_bar_container);
        this.quicksheet = quicksheet;

        tabIndexMap = Collections.synchronizedMap(new HashMap<View, Integer>());

        insertIndicator = new ImageView(quicksheet);
        ((ImageView) insertIndicator).setImageDrawable(quicksheet.getResources().getDrawable(
            R.drawable.tab_insert_sheet_icon));
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        insertIndicator.setLayoutParams(params);
        insertIndicator.setVisibility(View.GONE);

        // The indicator lives in the container, not the tab group, so removeAllViews in setSheets
        // never removes it.
        container.addView(insertIndicator);
        gestureDetector =
            new GestureDetector2(quicksheet, new SheetsBarGestureListener(SheetsBarView.this));
    }

    @Override
    public void setOnSheetSelectedListener(SheetTabListener listener)
    {
        // The list is created on first use, and getListeners returns null until then. Adding the
        // same listener twice makes it notified twice.
        if (tabListeners == null)
        {
            tabListeners = new ArrayList<SheetTabListener>();
        }
        tabListeners.add(listener);
    }

    @Override
    public void addRemovalListener(SheetRemovalListener removalListener)
    {
        removalListeners.add(removalListener);
    }

    @Override
    public void setSheets(final List<String> names, final int index)
    {
        this.activeIndex = index;
        this.sheetNames = names;
        // Each call rebuilds from scratch. Old views and their mappings are dropped, so lookups
        // only match views from the latest call.
        tabsGroup.removeAllViews();
        tabIndexMap.clear();

        int i = 0;
        for (String text : names)
        {
            View view;
            // Only the active tab gets its own layout with a close button and the touch listener
            // that feeds double-tap detection.
            if (i == index)
            {
                view = View.inflate(tabsGroup.getContext(), R.layout.sheet_active_tab_view, null);
                view.setOnTouchListener(new TabTouchListener(SheetsBarView.this));
            }
            else
            {
                view = View.inflate(tabsGroup.getContext(), R.layout.sheet_tab_view, null);
            }
            tabsGroup.addView(view);
            tabIndexMap.put(view, i);
            TextView textView = (TextView) view.findViewById(R.id.tab_text_view);
            textView.setText(text);
            textView.setTextSize(ScreenSizeUtils.isTablet(quicksheet.getResources()) ? 14 : 13);
            view.setOnClickListener(this);
            if (i == index)
            {
                textView.setTextSize(ScreenSizeUtils.isTablet(quicksheet.getResources()) ? 14 : 13);
                // This runs while tabs are still being added, so only the children present so far
                // are styled. TabsGroup calls it again on each invalidation.
                tabsGroup.updateTabStates(index);
                activeSheetName = text;
                ImageButton closeBtn = (ImageButton) view.findViewById(R.id.tab_close_btn);
                // The handler captures this index and name; the next setSheets replaces it with a
                // new one.
                closeBtn.setOnClickListener(new TabCloseClickListener(SheetsBarView.this, i,
                    activeSheetName));
                // The close button is hidden when there is a single sheet or when isEditable is
                // false.
                if (names.size() == 1 || !ScreenSizeUtils.isEditable())
                {
                    closeBtn.setVisibility(View.GONE);
                }
            }
            if (ScreenSizeUtils.isEditable())
            {
                // Every tab gets a long-click listener bound to the active index rather than its
                // own i. onLongClick then starts a drag only on the active tab.
                view.setOnLongClickListener(new TabLongClickListener(SheetsBarView.this,
                    index));
            }
            i++;
        }
        // The add-sheet view is mapped to names.size(), one past the last sheet, which onClick
        // treats as the add action.
        if (ScreenSizeUtils.isEditable())
        {
            View view = View.inflate(tabsGroup.getContext(), R.layout.sheet_tab_add_view, null);
            tabsGroup.addView(view);
            tabIndexMap.put(view, i);
            view.setOnClickListener(this);
            ImageView closeBtn = (ImageView) view.findViewById(R.id.tab_close_btn);
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    final void stopAutoScroll()
    {
        cancelLeftScroll();
        cancelRightScroll();
    }

    final void cancelRightScroll()
    {
        if (rightScrollTimer != null)
        {
            rightScrollTimer.cancel();
            // Nulling the field lets DragTouchListener see that no scroll runs and create a fresh
            // Timer; a cancelled Timer cannot schedule again.
            rightScrollTimer = null;
        }
    }

    final void cancelLeftScroll()
    {
        if (leftScrollTimer != null)
        {
            leftScrollTimer.cancel();
            leftScrollTimer = null;
        }
    }

    @Override
    public void reset()
    {
        insertIndicator.setVisibility(View.GONE);
        // Detaching the scroll view's touch listener removes DragTouchListener, so later touches
        // scroll normally.
        scrollView.setOnTouchListener(null);
        dragging = false;
    }

    /**
     * Stores the insert slot for screen x in insertIndex as a side effect. Returns wrap-content
     * params that centre the indicator on the slot's left edge, 5 px above the top.
     */
    final FrameLayout.LayoutParams createIndicatorParams(int x)
    {
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        Pair<Integer, Integer> position = computePosition(x);
        insertIndex = position.first;
        // offset the left margin such that the drag icon will be visible & compensate the scroll
        // value
        layoutParams.setMargins(position.second - insertIndicator.getWidth() / 2, -5, 0, 0);
        return layoutParams;
    }

    /**
     * Returns the insert index and the slot's left edge in visible coordinates, with tab lefts
     * shifted by the scroll. Example: three sheets plus the add view, active 0, scroll 0, tabs 100
     * px wide. x=150 lies in child 1, which is past the active tab, so the result is (0, 100). Any
     * x at or beyond 300 gives (2, 300). An x left of every tab gives (0, -15).
     */
    final Pair<Integer, Integer> computePosition(int x)
    {
        // Requires at least one child in the tab group.
        int lastChildIndex = tabsGroup.getChildCount() - 1;
        // if to the left of the last tab
        int lastTabLeft = tabsGroup.getChildAt(lastChildIndex).getLeft();

        if (x < (lastTabLeft - scrollView.getScrollX()))
        {
            for (int i = 0; i <= lastChildIndex; i++)
            {
                View tab = tabsGroup.getChildAt(i);
                int tabRight = tab.getRight();
                int tabLeft = tab.getLeft();
                // accounts for inserting before / after the active sheet
                if ((x >= (tabLeft - scrollView.getScrollX()))
                    && (x < (tabRight - scrollView.getScrollX())))
                {
                    // Slots right of the active tab drop by one, so the index counts positions
                    // with the dragged active tab left out.
                    return new Pair<Integer, Integer>(i > activeIndex ? i - 1 : i, tabLeft
                        - scrollView.getScrollX());
                }
            }
            return new Pair<Integer, Integer>(0, -15);
        }
        return new Pair<Integer, Integer>(lastChildIndex - 1, tabsGroup.getChildAt(lastChildIndex)
            .getLeft()
            - scrollView.getScrollX());
    }

    /**
     * Handle clicking on a sheet view.
     * 
     * @param v the clicked view.
     */
    @Override
    public void onClick(View v)
    {
        // Views without a background, and views not mapped by setSheets, are ignored.
        if (v != null && v.getBackground() != null && tabIndexMap != null)
        {
            Integer index = tabIndexMap.get(v);
            if (index == null)
            {
                return;
            }
            if (ScreenSizeUtils.isEditable())
            {
                // With editing on, the highest index is the add-sheet view. With 3 sheets the map
                // has 4 entries: 0 to 2 select a tab and 3 triggers onAddSheet.
                if (index.intValue() < tabIndexMap.size() - 1)
                {
                    notifyTabSelected(index);
                }
                else if (index.intValue() == tabIndexMap.size() - 1)
                {
                    // Add a sheet
                    if (tabListeners != null && tabListeners.size() > 0)
                    {
                        for (SheetTabListener tabListener : tabListeners)
                        {
                            tabListener.onAddSheet();
                        }
                    }
                }
            }
            else
            {
                // The user has selected a tab.
                if (index.intValue() <= tabIndexMap.size() - 1)
                {
                    // Without the add view every mapped index is a sheet, so any found index
                    // selects it.
                    notifyTabSelected(index);
                }
            }
        }
    }

    private void notifyTabSelected(Integer index)
    {
        if (tabListeners != null && tabListeners.size() > 0)
        {
            for (SheetTabListener tabListener : tabListeners)
            {
                tabListener.onTabSelected(index.intValue());
            }
        }
    }

    @Override
    public void setVisibility(int vis)
    {
        tabsGroup.setVisibility(vis);
    }

    @Override
    public Rect getBounds()
    {
        // Stays empty when the group, the scroll view or the first child is missing.
        Rect rect = new Rect();
        int[] loc = new int[2];
        if (tabsGroup != null && scrollView != null)
        {
            View childAt = tabsGroup.getChildAt(0);
            if (childAt != null)
            {
                // Screen location plus the child's width and height give the rect in screen
                // coordinates.
                childAt.getLocationOnScreen(loc);
                int viewX = loc[0];
                int viewY = loc[1];
                int height = childAt.getHeight();
                int bottom = viewY + height;
                int width = childAt.getWidth();
                int right = viewX + width;
                rect = new Rect(viewX, viewY, right, bottom);
            }
        }
        return rect;
    }

    @Override
    public ArrayList<SheetTabListener> getListeners()
    {
        return tabListeners;
    }

    @Override
    public void relayout()
    {
        // Nothing is rebuilt before the first setSheets.
        if (sheetNames != null)
        {
            setSheets(sheetNames, activeIndex);
        }
    }
}
