/*
 * Wraps a DragToolboxView drawer in a full-size, bottom-gravity vertical layout and forwards tab,
 * color picker and numbering panel requests to it. The constructor inflates the drawer and
 * registers this object as its own opened listener. onFinishInflate then either hides the whole
 * toolbox or builds the three content views and adds them to the drawer's content frame. Many tab
 * and color methods use those content views without a null check, so they rely on the editable
 * branch having run. Touches on this layout go through ToolboxTouchListener, which may close an
 * open drawer when touchDismissEnabled is set.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabStateListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Bottom-anchored vertical layout filling its parent that hosts one DragToolboxView and routes
 * tab, color picker and numbering panel calls to it. The content views exist only when
 * ScreenSizeUtils.isEditable() returned true in onFinishInflate; otherwise those fields stay null.
 */
public class BaseDragToolbox extends LinearLayout implements ToolboxOpenedListener, ColorPickerHost
{
    /**
     * Set once in the constructor from the inflated layout; ToolboxTouchListener reads this field
     * directly.
     */
    protected DragToolboxView dragToolboxView;

    /**
     * Built in onFinishInflate only on editable screens; showTabs and refreshTabs make it the
     * drawer's visible content.
     */
    private TabGroupView tabGroupView;

    /**
     * Its back callback returns to the tabs through showTabs.
     */
    private ColorPickerView colorPickerView;

    private NumberingPickerView extraPanel;

    /**
     * Flag that indicates if toolbox may be closed by tapping outside of its area.
     */
    boolean touchDismissEnabled = false;

    /**
     * @param context Context
     * @param attrs AttributeSet passed by the framework
     */
    public BaseDragToolbox(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Vertical orientation with bottom gravity keeps the drawer against the bottom edge of a
        // layout that fills its parent.
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The listener returns false, so touches on this layout still get normal handling after
        // the dismiss check.
        setOnTouchListener(new ToolboxTouchListener(this));

        LayoutInflater.from(context).inflate(R.layout.drag_toolbox_view, this);
        // The lookup has to follow the inflate so that the listener registration below has a
        // drawer to attach to.
        dragToolboxView = (DragToolboxView) findViewById(R.id.drag_toolbox_view_id);

        // Registering itself makes onOpened log the visible views and tab titles each time the
        // drawer reports opened.
        addOpenedListener(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // When not editable, the layout is GONE and all three content fields stay null.
        if (!ScreenSizeUtils.isEditable())
        {
            setVisibility(GONE);
        }
        else
        {
            tabGroupView = new TabGroupView(getContext(), null);
            tabGroupView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            colorPickerView = new ColorPickerView(getContext(), null);
            colorPickerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            colorPickerView.setColorPickerMode(ColorPickerMode.SINGLE);
            // Only the tab group is left visible, so the drawer first shows the tabs.
            colorPickerView.setVisibility(GONE);
            colorPickerView.setCallback(new ContentTabsCallback(this));

            extraPanel = new NumberingPickerView(getContext(), 0);
            extraPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            extraPanel.setVisibility(GONE);
            extraPanel.setCallback(new ContentTabsRefreshCallback(this));

            // addContent skips views already in the frame; showContent later shows exactly one of
            // these children and sets the rest GONE.
            dragToolboxView.addContent(tabGroupView);
            dragToolboxView.addContent(colorPickerView);
            dragToolboxView.addContent(extraPanel);
        }
    }

    /**
     * Adds tab.
     * 
     * @param title Title.
     * @param content Content.
     */
    public final int addTab(final String title, final View content)
    {
        return tabGroupView.addTab(title, content);
    }

    public final void show()
    {
        setVisibility(VISIBLE);
        // Setting the drawer VISIBLE also fires its shown listeners through its setVisibility
        // override.
        dragToolboxView.setVisibility(VISIBLE);
    }

    public final void hide()
    {
        setVisibility(GONE);
        // Setting the drawer GONE fires its hidden listeners; hiding only this layout would not.
        dragToolboxView.setVisibility(GONE);
    }

    public final void close()
    {
        // Closed listeners are not called here; they are reached through DrawerStateListener.
        dragToolboxView.animateClose();
    }

    public final boolean isOpened()
    {
        return dragToolboxView.isOpened();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShown()
    {
        // False when either this layout or the drawer is not shown.
        return super.isShown() && dragToolboxView.isShown();
    }

    public final boolean isSettled()
    {
        // True when the drawer is not moving, whether opened or closed.
        return !dragToolboxView.isMoving();
    }

    public final void addOpenedListener(final ToolboxOpenedListener listener)
    {
        // The add*Listener methods append to the drawer's lists without a duplicate check, so a
        // listener added twice fires twice.
        dragToolboxView.addOpenedListener(listener);
    }

    public final void addClosedListener(final ToolboxClosedListener listener)
    {
        dragToolboxView.addClosedListener(listener);
    }

    public final void addShownListener(final ToolboxShownListener listener)
    {
        dragToolboxView.addShownListener(listener);
    }

    public final void addHiddenListener(final ToolboxHiddenListener listener)
    {
        dragToolboxView.addHiddenListener(listener);
    }

    public final void addScrollListener(final ToolboxScrollListener listener)
    {
        dragToolboxView.addScrollListener(listener);
    }

    public final void addTabListener(final TabStateListener l)
    {
        tabGroupView.addTabListener(l);
    }

    @Override
    public final void showColorPicker()
    {
        // Only changes which child of the content frame is visible; it does not open the drawer.
        dragToolboxView.showContent(colorPickerView);
        Logger2.verbose("TESTPOINT: ColorPicker display is shown");
    }

    @Override
    public final void showTabs()
    {
        dragToolboxView.showContent(tabGroupView);
    }

    public final void refreshTabs()
    {
        // Same call as showTabs; this is the path taken by the numbering panel's back callback.
        dragToolboxView.showContent(tabGroupView);
    }
    @Override
    public final void showColorPickerPanel()
    {
        colorPickerView.showCustomMode();
    }

    @Override
    public final void hideColorPickerPanel()
    {
        colorPickerView.hideCustomMode();
    }

    @Override
    public final void addColorListener(final ColorChangeListener l)
    {
        // The null check turns registration into a no-op on screens that are not editable.
        if (colorPickerView != null)
        {
            colorPickerView.addColorListener(l);
        }
    }

    @Override
    public final void removeColorListener(final ColorChangeListener l)
    {
        if (colorPickerView != null)
        {
            colorPickerView.removeColorListener(l);
        }
    }

    @Override
    public final void setColor(final int color)
    {
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        
        // Only exactly 0 clears; any other value passes just its RGB channels, so alpha is
        // dropped. Example: 0xFF000000, opaque black, goes to setColor(0, 0, 0), not to
        // clearColor.
        if (color == 0)
        {
            clearColor();
        }
        else
        {
            colorPickerView.setColor(red, green, blue);
        }
    }

    @Override
    public final void resetColorPicker()
    {
        if (colorPickerView != null)
        {
            colorPickerView.syncRgbSelection();
        }
    }

    @Override
    public final boolean isColorPickerVisible()
    {
        // False both when the picker is hidden and when it was never built.
        return (colorPickerView != null) ? (colorPickerView.getVisibility() == VISIBLE) : false;
    }

    @Override
    public final ColorPickerMode getPickerMode()
    {
        return colorPickerView.getMode();
    }

    @Override
    public final void setPickerMode(final ColorPickerMode pickerMode)
    {
        colorPickerView.setColorPickerMode(pickerMode);
    }

    @Override
    public final void setPickerCallback(final ColorPickerCallback pickerCallback)
    {
        if (colorPickerView != null)
        {
            // Each call adds another mode listener; earlier ones stay registered.
            colorPickerView.addModeListener(pickerCallback);
        }
    }

    @Override
    public final void setCustomColors(final int[] colors)
    {
        colorPickerView.setSwatchColors(colors);
    }

    @Override
    public final void setCustomColorsSelected(final int[] colors, final int colorIndex)
    {
        if (colorPickerView != null)
        {
            colorPickerView.setSwatchColorsWithSelection(colors, colorIndex);
            // After the swatches are replaced, the mode is forced back to SINGLE.
            colorPickerView.setColorPickerMode(ColorPickerMode.SINGLE);
        }
    }

    @Override
    public final void commitColorPicker()
    {
        if (colorPickerView != null)
        {
            colorPickerView.showSingleMode();
        }
    }

    @Override
    public final void cancelColorPicker()
    {
        if (colorPickerView != null)
        {
            colorPickerView.showDualMode();
        }
    }

    @Override
    public final void clearColor()
    {
        if (colorPickerView != null)
        {
            colorPickerView.enableSwatches();
        }
    }

    @Override
    public final void refreshColorPicker()
    {
        if (colorPickerView != null)
        {
            colorPickerView.disableSwatches();
        }
    }

    public final int getTabsHeight()
    {
        return tabGroupView.getSelectedTab();
    }

    @Override
    public final int getColorPickerHeight()
    {
        // 0 when the picker was never built; otherwise its laid-out height, which is also 0 before
        // layout.
        return (colorPickerView != null) ? colorPickerView.getHeight() : 0;
    }

    public final int getTotalHeight()
    {
        // Example: expanded height 300, picker height 250 and tab bar height 40 give max(300, 250)
        // + 40 = 340.
        return Math.max(dragToolboxView.getExpandedHeight(), getColorPickerHeight()) + tabGroupView.getTabBarHeight();
    }

    @Override
    public final void onOpened()
    {
        // The dump string is built before Logger2.verbose is called, so dumpViews runs on each
        // open.
        final String dump = "TESTPOINT: List of visible views: " + ViewHierarchyDumper.dumpViews();
        Logger2.verbose(dump);
        
        final String tabsList = "TESTPOINT: Toolbox is opened. Tabs: " + tabGroupView.getTabTitles();
        Logger2.verbose(tabsList);
    }
}
