package com.qo.android.quicksheet.sheetsbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.utils.ScreenSizeUtils;

/**
 * The <code>TabsGroup</code> represents the layout that contains the sheet tabs.
 */
public class TabsGroup extends LinearLayout
{
    /**
     * The first invalidation scrolls to the active tab once. After that the scroll position is
     * left to the user.
     */
    private boolean needsInitialScroll = true;

    private int selectedIndex;

    public TabsGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Updates the tab states: margins, paddings, colors and drawable states.
     * 
     * @param activeIndex - the active sheet's index.
     */
    public final void updateTabStates(int activeIndex)
    {
        selectedIndex = activeIndex;

        // This is 1 when isEditable. In that case the last child is the add-sheet view that
        // SheetsBarView appends, and the inactive styling below skips it.
        int containerSize = ScreenSizeUtils.isEditable() ? 1 : 0;

        // Keep the right positions, paddings, colors.
        for (int i = 0; i < getChildCount(); i++)
        {
            // Expected child layout: separator at 0 and text at 1. The active tab layout also has
            // a close button at 2 and a trailing separator at 3.
            LinearLayout sheetTabView = (LinearLayout) getChildAt(i);
            LinearLayout.LayoutParams tabParams =
                (LinearLayout.LayoutParams) sheetTabView.getLayoutParams();
            // Every pass resets margins first, so the neighbour offsets from an earlier active
            // index do not linger.
            tabParams.setMargins(0, 0, 0, 14);

            if (i == activeIndex)
            {
                TextView text = (TextView) sheetTabView.getChildAt(1);
                text.setGravity(Gravity.CENTER);
                // state_checked selects the checked variant of the tab's state-list drawables.
                int[] stateChecked = new int[] { android.R.attr.state_checked };

                // mark separator as active (selected)
                ImageView separatorView = (ImageView) sheetTabView.getChildAt(0);
                separatorView.getDrawable().setState(stateChecked);
                // mark tab container as active (selected)
                text.getBackground().setState(stateChecked);
                // The active text gets 0 bottom padding. Inactive tabs get 7.
                text.setPadding(text.getPaddingLeft(), 0, text.getPaddingRight(), 0);
                text.setTextColor(Color.BLACK);

                // The instanceof check guards against tab layouts that have no close button.
                if (sheetTabView.getChildAt(2) instanceof ImageButton)
                {
                    ImageButton closeBtn = (ImageButton) sheetTabView.getChildAt(2);
                    // mark close button
                    closeBtn.getBackground().setState(stateChecked);
                    closeBtn.setPadding(0, 0, text.getPaddingRight(), 0);
                    // last separator
                    ImageView lastSeparator = (ImageView) sheetTabView.getChildAt(3);
                    lastSeparator.getDrawable().setState(stateChecked);
                }
            }
            else if (i < getChildCount() - containerSize)
            {
                // unmark separator
                ImageView separatorView = (ImageView) sheetTabView.getChildAt(0);
                separatorView.getDrawable().setState(new int[0]);
                // unmark tab container
                TextView text = (TextView) sheetTabView.getChildAt(1);
                text.setGravity(Gravity.CENTER);
                // An empty state array clears the checked look.
                int[] stateChecked = new int[0];
                // unmark separator
                ImageView separatorView2 = (ImageView) sheetTabView.getChildAt(0);
                separatorView2.getDrawable().setState(stateChecked);
                text.getBackground().setState(stateChecked);
                text.setPadding(text.getPaddingLeft(), 0, text.getPaddingRight(), 7);
                text.setTextColor(Color.BLACK);

                // A tab next to the active one gets a -2 px side margin toward it. That call
                // replaces the whole margin set above, so its 14 px bottom margin is dropped.
                if (ScreenSizeUtils.isEditable() && i == getChildCount() - 1)
                {
                    FrameLayout frameLayout = (FrameLayout) sheetTabView.getChildAt(1);
                    ImageView viewImage = (ImageView) frameLayout.getChildAt(0);
                    viewImage.setPadding(viewImage.getPaddingLeft(), 0, viewImage.getPaddingRight(),
                        7);
                }
                else if (i == activeIndex + 1)
                {
                    // right tab
                    ((LinearLayout.LayoutParams) sheetTabView.getLayoutParams()).setMargins(-2, 0,
                        0, 0);
                }
                else if (i == activeIndex - 1)
                {
                    // left tab
                    ((LinearLayout.LayoutParams) sheetTabView.getLayoutParams()).setMargins(0, 0,
                        -2, 0);
                }
            }

        }
    }

    /* Refreshes the tab states and scrolls to the active sheet on the first call */
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty)
    {
        ViewParent invalidateChildInParent = super.invalidateChildInParent(location, dirty);
        // This runs on every child invalidation. Tab states are reapplied with the index last
        // passed to updateTabStates.
        updateTabStates(selectedIndex);

        // The scroll offset is the first tab's width times the index. Example: 120 px tabs with
        // index 3 scroll to 360. Before layout the width is 0, so the scroll goes to 0 and the
        // flag is still cleared.
        if (needsInitialScroll)
        {
            // get the width of a view, supposing that all tabs have the same width.
            int tabWidth = getChildAt(0).getWidth();
            // scroll to the correct location.
            ((HorizontalScrollView) getParent()).scrollTo(tabWidth * selectedIndex, 0);
            needsInitialScroll = false;
        }

        return invalidateChildInParent;
    }
}
