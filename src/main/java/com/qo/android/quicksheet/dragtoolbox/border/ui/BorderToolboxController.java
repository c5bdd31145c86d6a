/*
 * Connects a border-style panel to the sheet. The panel's callbacks land here, and each edit reads
 * the current border set from the sheet's dialogs, sets widths and colors, and trims the set down
 * to the borders it changed. It then runs that set through ActionsFactory as an undoable
 * borders-change action and tells the registered action listeners. onBorderSelect works on outer
 * sides, onBorderApply on the inner HORIZONTAL and VERTICAL sides, onBorderReset on every border,
 * and applyBorderByType on one side. Choosing the width and color a group already has clears its
 * width instead, so repeating a choice toggles the borders off. Panel state is refreshed through a
 * BorderStateCalculator built on the same sheet and panel.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;
import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderStateCalculator;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class BorderToolboxController implements ColorChangeListener, OnBorderApplyListener, OnBorderResetListener,
        OnBorderSelectListener, LegacyToolboxListener
{
    private final SheetController2 sheetHost;
    private final BorderPanel toolbox;
    private final BorderStateCalculator borderHelper;
    /**
     * notifyListeners calls these in the order they were added, after each recorded border change.
     * Duplicates are kept, and each entry is called once.
     */
    private final ArrayList<ToolboxActionListener> listeners = new ArrayList<ToolboxActionListener>();

    public BorderToolboxController(Context context, SheetController2 sheetHost, ColorPickerHost colorPickerHostActivity,
            int palettePopupResourceId)
    {
        this.sheetHost = sheetHost;

        // The panel is created, and this controller registered on it through five setters, before
        // the BorderStateCalculator is built, because that helper takes the panel.
        toolbox = new BorderPanel(context, colorPickerHostActivity, palettePopupResourceId);
        toolbox.setStyleListener(this);
        toolbox.setColorListener(this);
        toolbox.setResultListener(this);
        toolbox.setChangeListener(this);
        toolbox.setRefreshListener(this);

        borderHelper = new BorderStateCalculator(sheetHost, toolbox);
    }

    /**
     * Sets width and color on the outer borders, meaning every side except HORIZONTAL and
     * VERTICAL. Example: if all outer borders have width 2 and color C, select(2, C) writes (0,
     * C). If one outer border has width 1, all of them get (2, C).
     */
    @Override
    public void onBorderSelect(int width, int color)
    {
        Set<BorderInfo> borders = sheetHost.getDialogs().getBorders();
        // A null or empty set changes nothing, records no undo action and notifies no listener.
        if (borders != null && borders.size() > 0)
        {
            boolean allOuterBordersHaveSameWidth = true;
            for (BorderInfo border : borders)
            {
                if (isOuterBorder(border) && border.getWidth() != width)
                {
                    allOuterBordersHaveSameWidth = false;
                    break;
                }
            }

            // The color check runs only when every width already matches, so both must match for
            // the width to be cleared.
            if (allOuterBordersHaveSameWidth)
            {
                boolean allOuterBordersHaveSameColor = true;
                for (BorderInfo border : borders)
                {
                    if (isOuterBorder(border) && border.getColor() != color)
                    {
                        allOuterBordersHaveSameColor = false;
                        break;
                    }
                }
                // Applying the style the borders already have clears their width
                if (allOuterBordersHaveSameColor)
                {
                    width = 0;
                }
            }

            // Filter out what we don't need
            for (Iterator<BorderInfo> iterator = borders.iterator(); iterator.hasNext();)
            {
                BorderInfo border = iterator.next();
                if (isOuterBorder(border))
                {
                    border.setWidthAndColor(width, color);
                }
                else
                {
                    // Inner borders are removed from the set itself, so the action built from it
                    // touches only outer sides. If the set held only inner borders, both checks
                    // pass with nothing to compare, every entry is removed, and the empty set is
                    // still recorded.
                    iterator.remove();
                }
            }

            recordUndoAction(borders);
        }
    }

    /**
     * Mirrors onBorderSelect for the inner HORIZONTAL and VERTICAL borders. If they already all
     * have the given width and color, only the width is cleared and the color is kept. Outer
     * borders are removed from the set before recording.
     */
    @Override
    public void onBorderApply(int width, int color)
    {
        Set<BorderInfo> borders = sheetHost.getDialogs().getBorders();
        if (borders != null && borders.size() > 0)
        {
            boolean allInnerBordersHaveSameWidth = true;
            for (BorderInfo border : borders)
            {
                if (isInnerBorder(border) && border.getWidth() != width)
                {
                    allInnerBordersHaveSameWidth = false;
                    break;
                }
            }

            if (allInnerBordersHaveSameWidth)
            {
                boolean allInnerBordersHaveSameColor = true;
                for (BorderInfo border : borders)
                {
                    if (isInnerBorder(border) && border.getColor() != color)
                    {
                        allInnerBordersHaveSameColor = false;
                        break;
                    }
                }

                // Applying the style the borders already have clears their width
                if (allInnerBordersHaveSameColor)
                {
                    width = 0;
                }
            }

            // Filter out what we don't need
            for (Iterator<BorderInfo> iterator = borders.iterator(); iterator.hasNext();)
            {
                BorderInfo border = iterator.next();
                if (isInnerBorder(border))
                {
                    border.setWidthAndColor(width, color);
                }
                else
                {
                    iterator.remove();
                }
            }

            recordUndoAction(borders);
        }
    }

    /**
     * Resets every border in the set, inner and outer, to width 0 and color 0, and removes nothing
     * before recording.
     */
    @Override
    public void onBorderReset()
    {
        Set<BorderInfo> borders = sheetHost.getDialogs().getBorders();
        if (borders != null && borders.size() > 0)
        {
            for (BorderInfo border : borders)
            {
                // 0 means reset
                border.setWidthAndColor(0, 0);
            }

            recordUndoAction(borders);
        }
    }

    /**
     * Maps id to a side through the switch; for example, 13 gives LEFT and 29 gives VERTICAL. Any
     * other id leaves the side null and the method does nothing. When several borders share the
     * side, the first one the set's iterator yields is used.
     */
    public void applyBorderByType(int id, int width, int color)
    {
        Set<BorderInfo> borders = sheetHost.getDialogs().getBorders();
        BorderInfo selectedBorder = null;
        AFFECTED_BORDERS affectedSide = null;

        switch (id)
        {
            case 13:
                affectedSide = AFFECTED_BORDERS.LEFT;
                break;
            case 17:
                affectedSide = AFFECTED_BORDERS.RIGHT;
                break;
            case 7:
                affectedSide = AFFECTED_BORDERS.TOP;
                break;
            case 11:
                affectedSide = AFFECTED_BORDERS.BOTTOM;
                break;
            case 23:
                affectedSide = AFFECTED_BORDERS.HORIZONTAL;
                break;
            case 29:
                affectedSide = AFFECTED_BORDERS.VERTICAL;
                break;
            default:
        }

        if (affectedSide != null && borders != null)
        {
            for (BorderInfo border : borders)
            {
                if (border.getSide() == affectedSide)
                {
                    selectedBorder = border;
                    break;
                }
            }
        }

        if (borders != null && borders.size() > 0 && selectedBorder != null)
        {
            // A border that already has both the width and the color is reset to (0, 0). Unlike
            // select and apply, this clears the color as well.
            if (selectedBorder.getWidth() == width && selectedBorder.getColor() == color)
            {
                selectedBorder.setWidthAndColor(0, 0);
            }
            else
            {
                selectedBorder.setWidthAndColor(width, color);
            }

            // Filter out what we don't need
            borders.clear();
            // The set is cleared and refilled with only the chosen border, so the recorded action
            // changes a single side.
            borders.add(selectedBorder);

            recordUndoAction(borders);
        }
    }

    /**
     * Builds the borders-change action from the trimmed set and the sheet, executes it through the
     * ActionsFactory singleton, and only then notifies listeners, so they run after the change has
     * been executed.
     */
    private void recordUndoAction(Set<BorderInfo> borders)
    {
        Undoable action = ActionsFactory.getInstance().createBordersChangeAction(borders, sheetHost);
        ActionsFactory.getInstance().executeUndoableAction(action);
        notifyListeners();
    }

    private boolean isOuterBorder(BorderInfo border)
    {
        return !isInnerBorder(border);
    }

    /**
     * Only HORIZONTAL and VERTICAL count as inner. isOuterBorder is the exact complement, so every
     * other side counts as outer.
     */
    private static boolean isInnerBorder(BorderInfo border)
    {
        return border.getSide() == AFFECTED_BORDERS.HORIZONTAL || border.getSide() == AFFECTED_BORDERS.VERTICAL;
    }

    public BorderPanel getToolbox()
    {
        return toolbox;
    }

    /**
     * Refreshes the panel state through the BorderStateCalculator.
     */
    public void showPanel()
    {
        borderHelper.refresh();
    }

    @Override
    public void onLegacyEvent()
    {
        // The panel is refreshed only once QSStateListener reports finished; otherwise the event
        // is ignored.
        if (QSStateListener.getInstance().isFinished())
        {
            showPanel();
        }
    }

    /**
     * The red, green and blue components are passed to the panel unchanged.
     */
    @Override
    public void onColorChanged(int red, int green, int blue)
    {
        toolbox.setRgbColor(red, green, blue);
    }

    public int getToolboxHeight()
    {
        return toolbox.getHeight();
    }

    public void setToolboxListener(ToolboxDismissListener listener)
    {
        if (toolbox != null)
        {
            toolbox.addToolboxItem(listener);
        }
    }

    public void addListener(ToolboxActionListener toolboxActionListener)
    {
        listeners.add(toolboxActionListener);
    }

    public void notifyListeners()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onAction();
        }
    }

    public void setClickListener(View.OnClickListener listener)
    {
        toolbox.setListClickListener(listener);
    }
}
