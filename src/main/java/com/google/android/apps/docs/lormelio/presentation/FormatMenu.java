package com.google.android.apps.docs.lormelio.presentation;

import com.google.android.apps.docs.editors.menu.ActionDescriptor;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.editors.menu.TabGroup;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.editors.menu.ToggleListener;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.fontformat.FontFormatView;
import com.qo.android.quickpoint.fontformat.ParagraphListener;
import com.qo.android.quickpoint.fontformat.ParagraphTab;
import com.qo.android.quickpoint.fontformat.ShapeFormatTab;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

/**
 * Checkable action that owns the font, paragraph and shape controllers shared by the popup
 * factories. It is both the action and the update listener of the tabbed menu it builds.
 */
public final class FormatMenu extends CheckableAction implements MenuItemListener, ToggleListener {

    // package local for inner classes
    final ParagraphTab paragraphController;

    // package local for inner classes
    final ShapeFormatTab shapeController;

    // Picker faked as a change listener
    // package local for inner classes
    ColorChangeListener colorPicker;

    private Quickpoint presentation;

    /**
     * Read by the font tab factories. Opening the font tab also makes it the current colorPicker
     * target.
     */
    FontFormatView settings;

    /**
     * Assigned only by buildFormatTabs. onCheckedChanged dereferences it, so the menu must be built
     * before the action is ever unchecked.
     */
    private TabbedPopupMenuItem tabPanel;

    // package local for inner classes
    final RainbowBitmapHolder colorPickerController;

    /** The format menu shows while its action is checked. */
    public final boolean isShowing() {
        return isChecked();
    }

    @Override
    public final void onCheckedChanged(boolean checked) {
        super.onCheckedChanged(checked);
        // deactivate the tab
        if (!checked) {
            // Every uncheck selects tab (0, 1) and posts a relayout. This needs tabPanel to exist.
            tabPanel.selectTab(0, 1);
            presentation.postRelayout();
        }
    }

    /**
     * Builds the tab tree. Group ids 10 (colors), 13 (font face) and 20 (paragraph) are hard-coded
     * again in the click listeners' onSizeChanged calls. Any change here must be matched there.
     */
    public final TabbedPopupMenuItem buildFormatTabs() {
        // The actionbar button
        final CheckableMenuItem formatButton =
            new CheckableMenuItem(R.string.actionbar_format, R.drawable.format);
        // The font tab
        final PopupMenuItem fontTab = new PopupMenuItem(new CheckableMenuItem(
            R.string.action_menu_font_tab, 0), new FontTabFactory(this), "Font");
        // The paragraph tab
        final PopupMenuItem paragraphTab = new PopupMenuItem(new CheckableMenuItem(
            R.string.action_menu_paragraph_tab, 0), new ParagraphTabFactory(this), "Paragraph");
        // the shape fill tab
        final PopupMenuItem shapeTab = new PopupMenuItem(new CheckableMenuItem(
            R.string.action_menu_shape_tab, 0), new ShapeTabFactory(this), "Shape");

        // The three main tabs: font (1), paragraph (2) and shape (3)
        final TabGroup mainTabs =
            new TabGroup(1, fontTab, 2, paragraphTab, 3,
                shapeTab);

        final TabbedPopupMenuItem tabbed =
            new TabbedPopupMenuItem(formatButton, this, this, mainTabs, "Format");

        // tabs for the font panel
        final PopupMenuItem fontPanelTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.fonts, 0), new FontFaceTabFactory(
                this), "Font face");
        final TabGroup fontFaceTabs = new TabGroup(new PopupMenuItem[] {fontPanelTab});

        final PopupMenuItem colorPaletteTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.palette, 0),
                new PaletteTabFactory(this), "Color picker");

        final PopupMenuItem customColorTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.custom, 0),
                new CustomColorTabFactory(this), "Custom color");

        // palette (11) and custom color (12) pickers
        final TabGroup pickers =
            new TabGroup(11, colorPaletteTab, 12, customColorTab);
        // font face picker panel (13) and color picker panel (10)
        final TabbedPopupMenuItem withPickers = tabbed.addTabGroup(13, fontFaceTabs).addTabGroup(
            10, pickers);

        // tabs for the paragraph panel

        final PopupMenuItem numberingTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.numbering_tab, 0),
                new NumberingTabFactory(this), "Numbering");

        final PopupMenuItem bulletsTab =
            new PopupMenuItem(new CheckableMenuItem(R.string.bullets_tab, 0),
                new BulletsTabFactory(this), "Bullets");
        // numbering (21) and bullets (22) inside the paragraph panel (20)
        final TabGroup childs = new TabGroup(21, numberingTab, 22,
                bulletsTab);

        // Kept for setVisible as well as returned.
        tabPanel = withPickers.addTabGroup(20, childs);
        return tabPanel;
    }

    @Override
    public final void onItemUpdate(final MenuItem2 item) {
        final TabbedPopupMenuItem tab = (TabbedPopupMenuItem) item;
        // Visible follows read-only mode. Enabled follows whether a selection exists.
        tab.setVisible(ScreenSizeUtils.isEditable());
        final boolean active = presentation.canFormatSelection();
        tab.setEnabled(active);
        // Without a selection the second checked state is also cleared, not just disabled.
        if (!active) {
            tab.setChecked(false);
        }
    }

    /** Build a new panel */
    public FormatMenu(final Quickpoint presentation, final ActionDescriptor menuR,
        final int attributePickerController, final ParagraphListener paragraphUpdateListener) {
        super(menuR);
        // Fails fast on null, because every controller below is built from presentation.
        this.presentation = Preconditions.checkNotNull(presentation);
        this.settings = new FontFormatView(presentation, attributePickerController);
        this.paragraphController =
            new ParagraphTab(presentation, paragraphUpdateListener);
        this.shapeController = new ShapeFormatTab(presentation);
        // The rainbow bitmap is generated once, here. Every custom color panel created later
        // reuses it through CustomColorTabFactory.
        colorPickerController = new RainbowBitmapHolder();
        colorPickerController.generateBitmap(presentation);
    }

    /** @return the settings */
    public final FontFormatView getSettings() {
        return settings;
    }

    /** @return the paragraph controller */
    public final ParagraphTab getParagraphController() {
        return paragraphController;
    }

    /** @return the shape controller */
    public final ShapeFormatTab getShapeController() {
        return shapeController;
    }
}
