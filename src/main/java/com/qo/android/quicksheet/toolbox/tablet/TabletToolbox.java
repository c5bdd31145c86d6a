/*
 * Tablet variant of the formatting toolbox controller. createDragToolbox finds the
 * BaseFormatTabletToolbox in the activity and registers this object for tab-selection, anchor and
 * hide events. createTabs then adds font, alignment, borders and cell tabs from controls kept by
 * ToolboxController. showPanel places the panel at the constructor's anchor view, while hidePanel
 * and applyPanelChange both schedule a hide. The toolbox's shown state answers wasPanelShown,
 * isEditing and isSelectionTrackingEnabled. Most methods dereference the toolbox field, so
 * createDragToolbox must have found the view first.
 */
package com.qo.android.quicksheet.toolbox.tablet;

import android.view.View;

import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;
import com.qo.android.quickcommon.tablettoolbox.OnAnchorChangedListener;
import com.qo.android.quickcommon.tablettoolbox.OnTabSelectedListener;
import com.qo.android.quickcommon.tablettoolbox.OnToolboxHiddenListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.ToolboxController;
import com.lormelio.android.R;

public final class TabletToolbox extends ToolboxController implements OnTabSelectedListener, OnToolboxHiddenListener, OnAnchorChangedListener
{
    private final View anchorView;

    private BaseFormatTabletToolbox toolbox;

    public TabletToolbox(OfficeActivity activity, SheetController2 controller, View anchorView)
    {
        super(activity, controller);
        // The toolbox will be displayed relative to the anchor view.
        this.anchorView = Preconditions.checkNotNull(anchorView);
    }

    @Override
    protected ColorPickerHost createDragToolbox()
    {
        // Get the toolbox instance.
        toolbox = (BaseFormatTabletToolbox) activity.findViewById(R.id.tablet_toolbox);
        // The lookup yields null when the layout lacks this view. Then no listeners are registered
        // and createTabs adds nothing.
        if (toolbox != null)
        {
            toolbox.applyColor(0);
            // track when tabs are selected in order to refresh the active one.
            toolbox.addTabSelectionListener(this);
            toolbox.addAnchorListener(this);
            toolbox.addHideListener(this);
        }
        return toolbox;
    }

    @Override
    protected void createTabs()
    {
        if (toolbox != null)
        {
            // Create the tabs.
            String fontTitle = activity.getString(R.string.tbl_toolbox_font);
            String alignmentTitle = activity.getString(R.string.menu_dlg_alignment);
            String bordersTitle = activity.getString(R.string.menu_qs_border_format);
            String cellTitle = activity.getString(R.string.menu_qs_cell);

            // The tab handles go into fields inherited from ToolboxController; only the font tab
            // is added with true.
            fontTab = toolbox.addTab(fontTitle, fontFormatControl.getTabView(), true);
            alignmentTab = toolbox.addTab(alignmentTitle, alignmentControl.getControl(), false);
            bordersTab = toolbox.addTab(bordersTitle, bordersControl.getToolbox(), false);
            cellTab = toolbox.addTab(cellTitle, cellControl.getTabView(), false);
        }
    }

    @Override
    public boolean wasPanelShown()
    {
        return toolbox.isShown();
    }

    @Override
    protected boolean isSelectionTrackingEnabled()
    {
        return toolbox.isShown();
    }

    @Override
    protected int getActiveTab()
    {
        return toolbox.getActiveTabIndex();
    }

    @Override
    public void applyPanelChange()
    {
        toolbox.scheduleHide();
    }

    @Override
    public void hidePanel()
    {
        toolbox.scheduleHide();
    }

    @Override
    public boolean isEditing()
    {
        return toolbox.isShown();
    }

    @Override
    protected int getToolboxHeight()
    {
        // Always reports zero height for this panel.
        return 0;
    }

    @Override
    public void showPanel()
    {
        toolbox.showAt(anchorView);
    }

    /**
     * onTabSelected, onHidden and onAnchorChanged follow one rule: refreshActiveTab runs only
     * while isShown is true.
     */
    @Override
    public void onTabSelected()
    {
        if (toolbox.isShown())
        {
            refreshActiveTab();
        }
    }

    @Override
    public void onHidden()
    {
        if (toolbox.isShown())
        {
            refreshActiveTab();
        }
    }

    @Override
    public void onAnchorChanged()
    {
        if (toolbox.isShown())
        {
            refreshActiveTab();
        }
    }

    /**
     * @param formulaTextState - listener for anchor changes of the toolbox.
     */
    public void setReplaceStateController(OnAnchorChangedListener formulaTextState)
    {
        // The given listener gets anchor changes alongside this controller. This requires
        // createDragToolbox to have set the toolbox field.
        toolbox.addAnchorListener(formulaTextState);
    }
}
