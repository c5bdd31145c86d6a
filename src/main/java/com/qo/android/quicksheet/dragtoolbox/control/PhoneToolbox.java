/*
 * Phone implementation of ToolboxController that hosts the font, alignment, borders and cell tabs
 * in a BaseDragToolbox taken from the activity layout. createDragToolbox finds that view, makes it
 * INVISIBLE and registers this object for opened, closed, scroll and tab events. createTabs then
 * adds the four tabs, and nearly every other method assumes the view was found. Show, hide,
 * open-state and close calls are forwarded to the drag toolbox. The active tab is refreshed when
 * scrolling starts, or when refresh2 runs while the toolbox is open.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;
import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxClosedListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxHiddenListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxOpenedListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxScrollListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxShownListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabStateListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.ToolboxController;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;
import com.lormelio.android.R;

public final class PhoneToolbox extends ToolboxController implements TabStateListener, ToolboxClosedListener, ToolboxScrollListener, ToolboxOpenedListener,
        ToolboxActionListener
{

    private BaseDragToolbox dragToolbox2;

    public PhoneToolbox(OfficeActivity activity, SheetController2 controller)
    {
        super(activity, controller);
    }

    @Override
    protected final ColorPickerHost createDragToolbox()
    {
        dragToolbox2 = (BaseDragToolbox) activity.findViewById(R.id.drag_toolbox_base_id);
        // INVISIBLE keeps the view in layout while unseen, unlike GONE.
        dragToolbox2.setVisibility(View.INVISIBLE);
        dragToolbox2.addOpenedListener(this);
        dragToolbox2.addClosedListener(this);
        dragToolbox2.addScrollListener(this);
        dragToolbox2.addTabListener(this);
        return dragToolbox2;
    }

    @Override
    protected final void createTabs()
    {
        // Tabs are added only if createDragToolbox found the view; the fontTab, alignmentTab,
        // bordersTab and cellTab fields hold the returned tabs in that order.
        if (dragToolbox2 != null)
        {
            String fontStr = activity.getString(R.string.tbl_toolbox_font);
            String alignStr = activity.getString(R.string.menu_dlg_alignment);
            String borderStr = activity.getString(R.string.menu_qs_border_format);
            String cellStr = activity.getString(R.string.menu_qs_cell);

            fontTab = dragToolbox2.addTab(fontStr, fontFormatControl.getTabView());
            this.alignmentTab = dragToolbox2.addTab(alignStr, alignmentControl.getControl());
            this.bordersTab = dragToolbox2.addTab(borderStr, bordersControl.getToolbox());
            this.cellTab = dragToolbox2.addTab(cellStr, cellControl.getTabView());
        }
    }

    @Override
    protected final int getActiveTab()
    {
        return dragToolbox2.getTabsHeight();
    }

    @Override
    public final void onOpened()
    {
    }

    @Override
    public final void onClosed()
    {
    }

    @Override
    public final void refresh2()
    {
        // A closed toolbox skips the refresh.
        if (dragToolbox2.isOpened())
        {
            refreshActiveTab();
        }
    }

    @Override
    public final void onScrollStart()
    {
        refreshActiveTab();
    }

    @Override
    protected final boolean isSelectionTrackingEnabled()
    {
        // Selection changes are tracked only while the toolbox is open; isEditing reports the same
        // flag.
        return dragToolbox2.isOpened();
    }

    @Override
    public final void showPanel()
    {
        dragToolbox2.show();
    }

    @Override
    public final void hidePanel()
    {
        dragToolbox2.hide();
    }

    @Override
    public final boolean isEditing()
    {
        return dragToolbox2.isOpened();
    }

    @Override
    public final boolean wasPanelShown()
    {
        // Reports isSettled rather than isOpened.
        return dragToolbox2.isSettled();
    }

    @Override
    public final void applyPanelChange()
    {
        dragToolbox2.close();
    }

    /**
     * Closes the toolbox so it is laid out again for the new screen.
     */
    public final void reset()
    {
        dragToolbox2.close();
    }

    @Override
    protected final int getToolboxHeight()
    {
        return 26;
    }

    /**
     * Each of these setters adds a listener to the drag toolbox instead of replacing one, so
     * repeated calls register several.
     */
    public final void setShownListener(ToolboxShownListener listener)
    {
        dragToolbox2.addShownListener(listener);
    }

    public final void setHiddenListener(ToolboxHiddenListener listener)
    {
        dragToolbox2.addHiddenListener(listener);
    }

    public final void setOpenedListener(ToolboxOpenedListener listener)
    {
        dragToolbox2.addOpenedListener(listener);
    }

    public final void setClosedListener(ToolboxClosedListener listener)
    {
        dragToolbox2.addClosedListener(listener);
    }

    @Override
    public final int getPreferredHeight()
    {
        return dragToolbox2.getTotalHeight();
    }

    public final void setDismissListener(ToolboxDismissListener listener)
    {
        // A null listener is ignored, and each control is attached only if it exists; the borders
        // control takes it through setToolboxListener.
        if (listener != null)
        {
            if (fontFormatControl != null)
            {
                fontFormatControl.addTabListener(listener);
            }

            if (bordersControl != null)
            {
                bordersControl.setToolboxListener(listener);
            }
        }
    }

    @Override
    public final void onAction()
    {
    }

    /**
     * Unlike setDismissListener, this has no null checks, so all four controls must exist; the
     * listener goes to each control's own registration method.
     */
    public final void setActionListener(ToolboxActionListener listener)
    {
        fontFormatControl.addSelectionListener(listener);
        bordersControl.addListener(listener);
        cellControl.addListener(listener);
        alignmentControl.addItem(listener);
    }
}
