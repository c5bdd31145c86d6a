/*
 * Drives the spreadsheet Format menu. buildMenu assembles a tabbed popup with four main tabs plus
 * numbered groups 11 to 21, and the create*Popup methods build the content those groups show. Most
 * popups register a refresher Runnable in dismissListeners and hand back a dismiss listener for
 * it, so runDismissListeners can resync every open popup. The number format pickers read
 * dragToolbox, which only createFormatDetailsPopup sets, and showNumberFormats and
 * onCheckedChanged rely on formatMenu from buildMenu. Each selection change clears the change
 * flags, reloads the details panel and runs a refresh on the UI thread.
 */
package com.qo.android.quicksheet.actions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.google.android.apps.docs.editors.menu.TabGroup;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.editors.menu.ToggleListener;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.google.android.apps.docs.lormelio.text.FontPickerAdapter;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;
import com.qo.android.quickcommon.toolbox.colorpicker.palette.QOPaletteColorPicker;
import com.qo.android.quicksheet.EditFlags;
import com.qo.android.quicksheet.InlineEditor;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.dragtoolbox.border.ui.BorderToolboxController;
import com.qo.android.quicksheet.dragtoolbox.control.FormatPicker;
import com.qo.android.quicksheet.dragtoolbox.control.TimeFormatPicker;
import com.qo.android.quicksheet.dragtoolbox.control.FontFormatController;
import com.qo.android.quicksheet.dragtoolbox.control.ListPicker;
import com.qo.android.quicksheet.dragtoolbox.control.LocalePickerTab;
import com.qo.android.quicksheet.dragtoolbox.control.NumberFormatPanel;
import com.qo.android.quicksheet.dragtoolbox.control.NumberFormatPicker;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FormatAction extends CheckableAction implements MenuItemListener<TabbedPopupMenuItem>, ToggleListener, SelectionListener {

    /**
     * runDismissListeners iterates a snapshot of this CopyOnWriteArraySet, so a refresher removed
     * during that loop raises no ConcurrentModificationException; adding the same Runnable twice
     * keeps one entry.
     */
    final Set<Runnable> dismissListeners = new CopyOnWriteArraySet<Runnable>();
    private final InlineEditor settingsHost;
    private final Activity activity;
    private EditFlags listener;
    SheetController2 sheetHost;
    final SheetController sheetModel;
    int lastIndex;
    /**
     * One holder, shared by every custom color picker this action opens.
     */
    final RainbowBitmapHolder customPalette;
    com.qo.android.quicksheet.dragtoolbox.control.CellDragToolbox toolbarControl;
    /**
     * Both change flags are reset on each selection change; colorChanged is set by the palette and
     * custom color listeners on their false-flag path, together with selectedColor.
     */
    boolean borderChanged;
    boolean colorChanged;
    /**
     * Replaced by each createFormatDetailsPopup call and null until the first one; the number
     * format, currency, date, time and negative pickers all read their starting values from it.
     */
    com.qo.android.quicksheet.dragtoolbox.control.NumberFormatPanel dragToolbox;
    int selectedColor;
    /**
     * Dereferenced by createPalettePopup and the color listeners, so this and fontColorPicker must
     * be non-null before those popups open or a color is picked.
     */
    BorderToolboxController fillColorPicker;
    FontFormatController fontColorPicker;
    private TabbedPopupMenuItem formatMenu;

    public FormatAction(Activity activity, MenuRefreshCallback popup, SheetController2 host, SheetController model, EditFlags listener,
            RainbowBitmapHolder customPalette, InlineEditor settingsHost) {
        // Every dependency except popup goes through Preconditions.checkNotNull, so a null one
        // throws NullPointerException here.
        super(popup);
        this.activity = Preconditions.checkNotNull(activity);
        this.sheetHost = Preconditions.checkNotNull(host);
        this.sheetModel = Preconditions.checkNotNull(model);
        this.listener = Preconditions.checkNotNull(listener);
        this.customPalette = Preconditions.checkNotNull(customPalette);
        this.settingsHost = Preconditions.checkNotNull(settingsHost);
        // Registration happens before buildMenu runs, so onSelectionChanged can arrive while
        // formatMenu is still null; that method does not use formatMenu.
        host.addSelectionListener(this);

        host.addContentChangeListener(new FormatActionListener(this));
    }

    public final TabbedPopupMenuItem buildMenu() {
        CheckableMenuItem formatMenu = new CheckableMenuItem(R.string.menu_dlg_format, R.drawable.format);
        CheckableMenuItem fontMenu = new CheckableMenuItem(R.string.tbl_toolbox_font, 0);
        FormatActionMenuListener fontFaceMenuListener = new FormatActionMenuListener(this);
        PopupMenuItem fontFaceMenu = new PopupMenuItem(fontMenu, fontFaceMenuListener, "Font");
        CheckableMenuItem alignmentMenu = new CheckableMenuItem(R.string.menu_dlg_alignment, 0);
        FormatAlignmentMenuFactory alignmentMenuFactory = new FormatAlignmentMenuFactory(this);
        PopupMenuItem alignmentMenuItem = new PopupMenuItem(alignmentMenu, alignmentMenuFactory, "Alignment");
        CheckableMenuItem borderMenu = new CheckableMenuItem(R.string.menu_qs_border_format, 0);
        FormatBordersMenuFactory borderMenuFactory = new FormatBordersMenuFactory(this);
        PopupMenuItem borderMenuItem = new PopupMenuItem(borderMenu, borderMenuFactory, "Border");
        CheckableMenuItem cellMenu = new CheckableMenuItem(R.string.menu_qs_cell, 0);
        FormatCellMenuFactory cellMenuFactory = new FormatCellMenuFactory(this);
        PopupMenuItem cellMenuItem = new PopupMenuItem(cellMenu, cellMenuFactory, "Cell");
        // The four main tabs (font, alignment, border, cell), each passed after its number.
        TabGroup tabGroup =
                new TabGroup(1, fontFaceMenu, 2, alignmentMenuItem, 3, borderMenuItem, 4,
                        cellMenuItem);
        // Each addTabGroup returns the menu to continue from. Only the last one is kept in
        // formatMenu, which setVisible(false) then uses.
        TabbedPopupMenuItem tabbedMenu = new TabbedPopupMenuItem(formatMenu, this, this, tabGroup, "Format");

        CheckableMenuItem textMenuItem = new CheckableMenuItem(R.string.fonts, 0);
        FormatTextMenuDelegate textMenuProvider = new FormatTextMenuDelegate(this);
        PopupMenuItem[] fontFaceMenuItems =
                {new PopupMenuItem(textMenuItem, textMenuProvider, "Font face")};
        // Group 14 holds the font face list supplied by FormatTextMenuDelegate.
        TabbedPopupMenuItem fullFormatMenu = tabbedMenu.addTabGroup(14, new TabGroup(fontFaceMenuItems));

        // Groups 11 and 12 are both built with true and group 13 with false; the flag reaches
        // PaletteColorListener and CustomColorListener and decides which color controller they
        // update.
        TabGroup backColorPickerMenuItem = createColorMenuItem(true);
        fullFormatMenu = fullFormatMenu.addTabGroup(11, backColorPickerMenuItem);

        TabGroup fillColorPickerMenuItem = createColorMenuItem(true);
        fullFormatMenu = fullFormatMenu.addTabGroup(12, fillColorPickerMenuItem);

        TabGroup borderColorPickerMenuItem = createColorMenuItem(false);
        fullFormatMenu = fullFormatMenu.addTabGroup(13, borderColorPickerMenuItem);

        CheckableMenuItem borderPickerMenuItem = new CheckableMenuItem(R.string.menu_qs_borders, 0);
        BorderStylePickerItemFactory borderPickerProvider = new BorderStylePickerItemFactory(this);
        PopupMenuItem[] borderPickerItems =
                {new PopupMenuItem(borderPickerMenuItem, borderPickerProvider, "Border style picker")};
        fullFormatMenu = fullFormatMenu.addTabGroup(15, new TabGroup(borderPickerItems));

        // Group 16, supplied by FormatMenuProvider, is the page showNumberFormats pushes.
        CheckableMenuItem numberMenuItem = new CheckableMenuItem(R.string.menu_dlg_number_format, 0);
        FormatMenuProvider numberMenuProvider = new FormatMenuProvider(this);
        PopupMenuItem[] numbersMenuItems =
                {new PopupMenuItem(numberMenuItem, numberMenuProvider, "Number format details")};
        fullFormatMenu = fullFormatMenu.addTabGroup(16, new TabGroup(numbersMenuItems));

        CheckableMenuItem numberDropdown = new CheckableMenuItem(R.string.menu_dlg_number_format, 0);
        FormatActionMenuFactory numberFactory = new FormatActionMenuFactory(this);
        PopupMenuItem[] numbersMenuItems2 =
                {new PopupMenuItem(numberDropdown, numberFactory, "Number format picker")};
        fullFormatMenu = fullFormatMenu.addTabGroup(17, new TabGroup(numbersMenuItems2));

        CheckableMenuItem currMenuItem = new CheckableMenuItem(R.string.format_symbol, 0);
        CurrencyPickerPopupProvider currMenuProvider = new CurrencyPickerPopupProvider(this);
        PopupMenuItem[] currencyMenuItems =
                {new PopupMenuItem(currMenuItem, currMenuProvider, "Currency type picker")};
        fullFormatMenu = fullFormatMenu.addTabGroup(18, new TabGroup(currencyMenuItems));

        CheckableMenuItem dateFormatMenuItem = new CheckableMenuItem(R.string.format_type, 0);
        FormatSecondMenuProvider dateFormatMenuProvider = new FormatSecondMenuProvider(this);
        PopupMenuItem[] dateFormatMenuItems =
                {new PopupMenuItem(dateFormatMenuItem, dateFormatMenuProvider, "Date format picker")};
        fullFormatMenu = fullFormatMenu.addTabGroup(19, new TabGroup(dateFormatMenuItems));

        CheckableMenuItem timeFormatMenuItem = new CheckableMenuItem(R.string.format_type, 0);
        FormatMenuDelegate timeFormatMenuProvider = new FormatMenuDelegate(this);
        PopupMenuItem[] timeFormatMenuItems =
                {new PopupMenuItem(timeFormatMenuItem, timeFormatMenuProvider, "Time format picker")};
        fullFormatMenu = fullFormatMenu.addTabGroup(20, new TabGroup(timeFormatMenuItems));

        CheckableMenuItem negativeFormatMenuItem = new CheckableMenuItem(R.string.format_negative_numbers, 0);
        FormatSecondMenuDelegate negativeFormatDelegate = new FormatSecondMenuDelegate(this);
        PopupMenuItem[] negativeFormatMenuItems =
                {new PopupMenuItem(negativeFormatMenuItem, negativeFormatDelegate, "Negatives format picker")};
        // showNumberFormats and onCheckedChanged(false) use this stored value, so both need
        // buildMenu to have run first.
        this.formatMenu =
                fullFormatMenu.addTabGroup(21, new TabGroup(negativeFormatMenuItems));

        return this.formatMenu;
    }

    /**
     * Builds a two-tab color page, palette first and then custom, with both providers given the
     * same flag.
     */
    private TabGroup createColorMenuItem(boolean fontMenu) {
        CheckableMenuItem palMenuItem = new CheckableMenuItem(R.string.palette, 0);
        FormatBooleanMenuDelegate palMenuProvider = new FormatBooleanMenuDelegate(this, fontMenu);
        PopupMenuItem palColorMenu = new PopupMenuItem(palMenuItem, palMenuProvider, "Color picker");

        CheckableMenuItem customColorMenuItem = new CheckableMenuItem(R.string.custom, 0);
        CustomColorItemFactory customColorProvider = new CustomColorItemFactory(this, fontMenu);
        PopupMenuItem customColorMenu = new PopupMenuItem(customColorMenuItem, customColorProvider, "Custom color");
        return new TabGroup(new PopupMenuItem[]{palColorMenu, customColorMenu});
    }

    /**
     * Each refresher added by an opened popup stays until that popup is dismissed (its
     * FormatPopupDismissListener removes it), and runs on each runDismissListeners call until then.
     */
    void addDismissListener(Runnable listenerAwareRunnable) {
        this.dismissListeners.add(listenerAwareRunnable);
    }

    /**
     * Callers pass the same Runnable they gave addDismissListener, so the entry removed on dismiss
     * is the one that was added.
     */
    PopupWindow.OnDismissListener createDismissListener(final Runnable listenerAwareRunnable) {
        return new FormatPopupDismissListener(this, listenerAwareRunnable);
    }

    PopupAnchor createFontListPopup(Context context) {
        ListView view = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_picker, null);
        // -1 is MATCH_PARENT for the width; the height is fixed to the default popup content
        // height.
        view.setLayoutParams(new TableLayout.LayoutParams(-1,
                context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height)));
        // Entries are built from the workbook's font names, and this one list goes to both the
        // adapter and the refresher.
        List<FontEntry> fonts = FontEntry.fromNames(this.sheetHost.getWorkbook().getFonts());
        FontPickerAdapter adapter = new FontPickerAdapter(context);
        adapter.addAll(fonts);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new SheetListItemClickListener(this, view));
        Runnable refresher = new SelectCurrentItemRunnable(this, fonts, view);
        // The refresher runs once right away and then again on each runDismissListeners call until
        // the popup closes.
        refresher.run();
        addDismissListener(refresher);
        return new PopupAnchor(view, createDismissListener(refresher));
    }

    /**
     * Each call replaces dragToolbox, so the later pickers read from the most recently created
     * panel; all five click listeners share sizeListener.
     */
    PopupAnchor createFormatDetailsPopup(Context context, PopupSizeListener sizeListener) {
        this.dragToolbox = new NumberFormatPanel(context, this.sheetModel,
                new FirstOptionClickListener(this, sizeListener), new SecondOptionClickListener(this, sizeListener),
                new ThirdOptionClickListener(this, sizeListener), new FontClickListener(this, sizeListener),
                new FormatMenuClickListener(this, sizeListener));
        // Registered without an immediate run, so it first runs on the next runDismissListeners
        // call.
        FormatActionRunnable refresher = new FormatActionRunnable(this);
        addDismissListener(refresher);
        return new PopupAnchor(this.dragToolbox.getView(), createDismissListener(refresher));
    }

    /**
     * The initial selection comes from fontColorPicker when fillTarget is true, otherwise from
     * fillColorPicker's toolbox. No refresher is registered, so runDismissListeners leaves this
     * popup alone.
     */
    PopupAnchor createPalettePopup(Context context, boolean fillTarget) {
        QOPaletteColorPicker picker = (QOPaletteColorPicker) LayoutInflater.from(context)
                .inflate(R.layout.tbox_qo_color_picker_palette_7_content, null);
        picker.addColorListener(new PaletteColorListener(this, fillTarget));
        picker.selectColor(fillTarget ? this.fontColorPicker.getSelectedColor()
                : this.fillColorPicker.getToolbox().getColor());
        return new PopupAnchor(picker);
    }

    /**
     * Needs dragToolbox from createFormatDetailsPopup; the picker starts at the panel's format
     * type.
     */
    PopupAnchor createNumberFormatPickerPopup(Context context) {
        NumberFormatPicker picker = new NumberFormatPicker(context, this.dragToolbox.getFormatType());
        picker.setOnItemClickListener(new FormatActionItemClickListener(this));
        FormatControlRunnable refresher = new FormatControlRunnable(this, picker);
        addDismissListener(refresher);
        return new PopupAnchor(picker.getListView(), createDismissListener(refresher));
    }

    /**
     * This picker and the date, time and negative pickers below follow the same pattern: each is
     * seeded from dragToolbox (symbol text, time index, elapsed index, formatter) and registers
     * its refresher without running it.
     */
    PopupAnchor createCurrencyPickerPopup(Context context) {
        LocalePickerTab picker = new LocalePickerTab(context, this.dragToolbox.getSymbolText(),
                new FormatDialogListener(this));
        FormatSecondaryControlRunnable refresher = new FormatSecondaryControlRunnable(this, picker);
        addDismissListener(refresher);
        return new PopupAnchor(picker.getView(), createDismissListener(refresher));
    }

    PopupAnchor createDateFormatPickerPopup(Context context) {
        FormatPicker picker = new FormatPicker(context, new FormatIndentListener(this),
                this.dragToolbox.getTimeIndex());
        FormatIndentRunnable refresher = new FormatIndentRunnable(this, picker);
        addDismissListener(refresher);
        return new PopupAnchor(picker.getView(), createDismissListener(refresher));
    }

    PopupAnchor createTimeFormatPickerPopup(Context context) {
        TimeFormatPicker picker = new TimeFormatPicker(context, new FormatOutdentListener(this),
                this.dragToolbox.getElapsedIndex());
        FormatOutdentRunnable refresher = new FormatOutdentRunnable(this, picker);
        addDismissListener(refresher);
        return new PopupAnchor(picker.getView(), createDismissListener(refresher));
    }

    PopupAnchor createNegativeFormatPickerPopup(Context context) {
        ListPicker picker = new ListPicker(context, new FormatSizeListener(this),
                this.dragToolbox.getFormatter());
        FormatSizeRunnable refresher = new FormatSizeRunnable(this, picker);
        addDismissListener(refresher);
        return new PopupAnchor(picker.getView(), createDismissListener(refresher));
    }

    @Override
    public final void onItemUpdate(TabbedPopupMenuItem formatMenu) {
        // Visible state follows ScreenSizeUtils.isEditable(). Enabled state follows
        // listener.isFormulaCommitted(), set once the workbook is shown.
        formatMenu.setVisible(ScreenSizeUtils.isEditable());
        formatMenu.setEnabled(this.listener.isFormulaCommitted());
    }

    /**
     * Opens this menu on its number format page (group 16), where the number format button of its
     * cell tab leads; the toolbox's cell tab has the same button.
     */
    public final void showNumberFormats() {
        this.formatMenu.selectTab(0, 4);
        this.formatMenu.pushTabGroup(16);
        setCheckedIfChanged(true);
        this.formatMenu.setChecked(true);
    }

    /**
     * Refreshers run in the order they were added. The loop works on a snapshot, so refreshers
     * added or removed during it take effect only on the next call.
     */
    public final void runDismissListeners() {
        for (Runnable listener : this.dismissListeners) {
            listener.run();
        }
    }

    @Override
    public final void onCheckedChanged(boolean returnToMenu) {
        // The superclass updates the checked state first; only the false branch below needs
        // formatMenu.
        super.onCheckedChanged(returnToMenu);
        if (returnToMenu) {
            this.settingsHost.refreshIfShown();
        } else {
            this.formatMenu.selectTab(0, 1);
        }
    }

    @Override
    public final void onSelectionChanged(org.apache.poi.ss.util.b cellRangeAddress) {
        // Both change flags are cleared on every selection change, and dragToolbox reloads only
        // once createFormatDetailsPopup has created it.
        this.colorChanged = false;
        this.borderChanged = false;
        if (this.dragToolbox != null) {
            this.dragToolbox.reload();
        }
        // runOnUiThread runs the refresh at once when already on the UI thread, and otherwise
        // posts it there.
        this.activity.runOnUiThread(new FormatRefreshRunnable(this));
    }

    @Override
    public final void onSelectionIndexChanged(int index) {
    }
}
