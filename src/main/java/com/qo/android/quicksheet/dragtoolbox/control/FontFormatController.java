package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.hssf.usermodel.r;
import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;

/**
 * Adapts the font format panel to the sheet for Android
 */
public class FontFormatController implements ColorChangeListener, LegacyToolboxListener
{

    /**
     * The user interface for the font panel
     */
    private final QSFontFormatTabView tabView;

    /**
     * A scanner that determines what format the selection is already using.
     */
    private final SelectionFontScanner scanner;

    /**
     * A list of listeners to be notified of changes in the panel
     */
    private final ArrayList<ToolboxActionListener> listeners = new ArrayList<ToolboxActionListener>();

    /**
     * The main sheet
     */
    private final SheetController2 host;

    /**
     * Creates a new instance of the font format panel
     * 
     * @param context
     *            A context for creating views
     * @param host
     *            The sheet controller
     * @param colorPicker
     *            The color picker panel to display for choosing colors
     * @param layoutId
     *            The layout of the panel
     */
    public FontFormatController(Context context, SheetController2 host, ColorPickerHost colorPicker, int layoutId)
    {
        // The view is created and wired to this controller before the scanner, because the scanner
        // takes the view.
        this.host = host;
        tabView = new QSFontFormatTabView(context, layoutId);
        tabView.setController(this);
        tabView.setChangeListener(this);
        // A null colorPicker fails here, since setColorPicker registers its callback on it.
        tabView.setColorPicker(colorPicker);
        scanner = new SelectionFontScanner(context, tabView, this.host);
    }

    /**
     * Returns the panel that contains the font displays for font name, size, color and other properties
     * 
     * @return The font format panel for the selection
     */
    public QSFontFormatTabView getTabView()
    {
        return tabView;
    }

    /**
     * Starts the scan for fonts used by the selection
     */
    public void startFontScan()
    {
        // Each call starts a new thread. loadSelectionFonts is synchronized, so overlapping scans
        // run one after another, and the scan posts its panel updates to the view.
        new Thread(new ScanRunnable(scanner)).start();
    }

    public void reloadFont()
    {
        // Runs the scan on the calling thread, unlike startFontScan.
        scanner.loadSelectionFonts();
    }

    /**
     * Registers a listener for click events on the font name button
     * 
     * @param opcl
     *            The listener to call on click
     */
    public void setFontNameClickListener(View.OnClickListener opcl)
    {
        tabView.setFontNameClickListener(opcl);
    }

    /**
     * Assigns the font
     * 
     * @param fontName
     *            The name of the font
     */
    public void setFontName(String fontName)
    {
        tabView.setFontNameText(fontName);
        // The name is shown first because applyFontProperties reads it back from the view.
        applyFontProperties(IFont.AFFECTED_PROPS.FONTFACE);
    }

    /**
     * Applies the font size to the selection
     */
    public void applyFontSize()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.FONTSIZE);
    }

    /**
     * Bolds the selection
     */
    public void applyBold()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.BOLD);
    }

    /**
     * Italicizes the selection
     */
    public void applyItalic()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.ITALIC);
    }

    /**
     * Underlines the selection
     */
    public void applyUnderline()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.UNDERLINE);
    }

    /**
     * Draws a strike through the selection
     */
    public void applyStrike()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.STRIKE);
    }

    /**
     * Colors the font color
     */
    public void applyFontColor()
    {
        applyFontProperties(IFont.AFFECTED_PROPS.FONTCOLOR);
    }

    /**
     * Colors the fill color for the selection
     * 
     * @param red
     *            The red component of the fill color
     * @param green
     *            The green component of the fill color
     * @param blue
     *            The blue component of the fill color
     */
    public void applyHighlightColor(int red, int green, int blue)
    {
        // Color.rgb gives alpha 255, e.g. (0, 128, 255) becomes 0xFF0080FF; applyFontSizeValue
        // turns it into a fill action.
        applyFontSizeValue(Color.rgb(red, green, blue));
    }

    /**
     * Collects the current selection's properties and applies them to the selection
     * 
     * @param props
     *            The properties the change affects
     */
    @Deprecated
    public void applyFontProperties(IFont.AFFECTED_PROPS props)
    {
        // Only the changed property is marked as affected, but the font below carries every value
        // currently on the panel.
        Set<IFont.AFFECTED_PROPS> s = new HashSet<IFont.AFFECTED_PROPS>();
        s.add(props);

        // All values come from the view, so the panel must already reflect the selection for the
        // properties that were not changed.
        boolean isBold = tabView.isBoldChecked();
        boolean isItalic = tabView.isItalicChecked();
        boolean isUnderline = tabView.isUnderlineChecked();
        boolean isStrike = tabView.isStrikeChecked();

        int fontSize = tabView.getFontSize();
        String fontName = tabView.getFontName();
        int fontColor = tabView.getFontColor();

        if (("").equals(fontSize))
            fontSize = scanner.getDefaultFontSize();
        if (("").equals(fontName))
            fontName = scanner.getDefaultFontName();

        IFont font = null;
        // The workbook type selects the font model. The XSSF branch builds a new XPOIFont, and the
        // other branch gets its font from the workbook.
        if (host.getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument)
        {
            host.getWorkbook();
            // The color is split into shorts, e.g. 0xFF102030 gives alpha 255, red 16, green 32,
            // blue 48.
            font = new XPOIFont();
            ((XPOIFont) font).a(isBold);
            ((XPOIFont) font).b(isItalic);
            ((XPOIFont) font).e(isUnderline);
            ((XPOIFont) font).a_(isStrike);
            ((XPOIFont) font).a((float) fontSize);
            ((XPOIFont) font).a(fontName);
            ((XPOIFont) font).a(new XPOIColor((short) Color.alpha(fontColor), (short) Color.red(fontColor), (short) Color.green(fontColor), (short) Color.blue(fontColor)));
        }
        else
        {
            // In this branch bold maps to 700 and regular to 400, underline to 1 or 0, and the
            // size becomes a whole number.
            org.apache.poi.ssf.p hssfWorkbook = host.getWorkbook();
            font = ((M) hssfWorkbook).g();
            ((r) font).c(isBold ? (short) 700 : (short) 400);
            ((r) font).a(isItalic);
            ((r) font).a(isUnderline ? (byte) 1 : (byte) 0);
            ((r) font).b(isStrike);
            ((r) font).a((short) (int) (float) fontSize);
            ((r) font).a(fontName);
            ((r) font).b(((M) hssfWorkbook).d(fontColor));
        }
        

        // The action gets each selected cell's font as it was before the change, along with the
        // new font and the affected set.
        Map<QSCell2003, IFont> sourcesAndOriginalFonts = collectSelectedFonts();
        Undoable undoable = ActionsFactory.getInstance().createTextFormatAction(font, s, sourcesAndOriginalFonts);
        ActionsFactory.getInstance().executeUndoableAction(undoable);
        // Listeners are notified only after the action has run.
        notifyListeners();
    }

    /**
     * Sets the value for the fill color of the selected cell range
     * 
     * @param bgColor
     *            The background color to apply to the selection
     */
    @Deprecated
    public void applyFontSizeValue(int bgColor)
    {
        // bgColor is an ARGB int, as produced by Color.rgb.
        Undoable action = ActionsFactory.getInstance().createFillAction(bgColor);
        ActionsFactory.getInstance().executeUndoableAction(action);
        notifyListeners();
    }

    @Deprecated
    private Map<QSCell2003, IFont> collectSelectedFonts()
    {
        // The selection is bounded by the last cached row and column indices, one less than the
        // cached counts.
        int rowsNumber = host.getMaxRows() - 1;
        int columnsNumber = host.getMaxColumns() - 1;
        List<org.apache.poi.ss.util.a> list = host.getSelection().c(rowsNumber, columnsNumber);
        List<QSCell2003> selectedCells = new ArrayList<QSCell2003>();
        for (org.apache.poi.ss.util.a ca : list)
        {
            selectedCells.add(host.getCell(ca));
        }
        // Keyed by cell, so a cell listed twice keeps a single entry.
        Map<QSCell2003, IFont> fontsMap = new HashMap<QSCell2003, IFont>();
        for (QSCell2003 cell : selectedCells)
        {
            org.apache.poi.ssf.d ss = cell.getCellStyle();
            // Cells with no style or no font are left out, so the map has no original font for
            // them.
            if (ss != null)
            {
                IFont font = ss.a(host.getWorkbook());
                if (font != null)
                    fontsMap.put(cell, font);
            }
        }
        return fontsMap;
    }

    /**
     * Returns the face name of the font to display on the panel
     * 
     * @return A string with the font face name
     */
    public String getFontNameValue()
    {
        return tabView.getFontName();
    }

    /**
     * Responds to color events in the color picker
     * 
     * @param red
     *            The new red value
     * @param green
     *            The new green value
     * @param blue
     *            The new blue value
     */
    @Override
    public void onColorChanged(int red, int green, int blue)
    {
        tabView.onColorPicked(red, green, blue);
    }

    /**
     * Returns the selected color for the panel
     * 
     * @return The selected color for the panel
     */
    public int getSelectedColor()
    {
        // Returns 0 when neither color button is active.
        if (tabView.isFontColorSelected())
        {
            return tabView.getFontColor();
        }
        else if (tabView.isHighlightSelected())
        {
            return tabView.getHighlightColor();
        }
        return 0;
    }

    /**
     * Starts a font scan once the sheet state is finished
     */
    @Override
    public void onLegacyEvent()
    {
        // A rebuild triggers a rescan only once the sheet state reports finished.
        if (QSStateListener.getInstance().isFinished())
        {
            startFontScan();
        }
    }

    /**
     * Returns the height of the tab panel
     * 
     * @return The height of the tab panel
     */
    public int getTabHeight()
    {
        return tabView.getHeight();
    }

    /**
     * Adds a dismiss listener to the tab view.
     * 
     * @param toolboxDismissListener
     *            The listener to add
     */
    public void addTabListener(ToolboxDismissListener toolboxDismissListener)
    {
        if (tabView != null)
        {
            tabView.addListener(toolboxDismissListener);
        }
    }

    /**
     * Refreshes the font style of the tab view.
     */
    public void onPickerOpened()
    {
        if (tabView != null)
        {
            tabView.refreshFontStyle();
        }
    }

    /**
     * Refreshes the font color of the tab view.
     */
    public void onPickerRefresh()
    {
        if (tabView != null)
        {
            tabView.refreshFontColor();
        }
    }

    /**
     * Refreshes the highlight of the tab view.
     */
    public void onPickerClosed()
    {
        if (tabView != null)
        {
            tabView.refreshHighlight();
        }
    }

    /**
     * Adds a listener to receive selection change notifications
     * 
     * @param listener
     *            The listener to notify of selection changes
     */
    public void addSelectionListener(ToolboxActionListener listener)
    {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Notifies watchers that the selection and its contents have changed
     */
    public void notifyListeners()
    {
        // Runs on the calling thread; adding a listener during this loop would throw
        // ConcurrentModificationException.
        for (ToolboxActionListener listener : listeners)
        {
            listener.onAction();
        }
    }
}
