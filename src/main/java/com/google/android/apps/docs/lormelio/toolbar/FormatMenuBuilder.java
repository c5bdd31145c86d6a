/*
 * Builds the format menu as a tabbed popup and holds the state its popups share. buildMenu wires
 * tab groups of popup factories, and each factory receives this builder. The factories register
 * sync runnables through runWhenReady and get a dismiss listener from createDismissListener.
 * markReady copies the page's current style and selection into textState, styleIndex and
 * sizeIndex, sets the ready flag and runs every pending action, so open pickers show the latest
 * format. onItemUpdate passes the tabbed item to the listeners queued by enableListeners once,
 * then drops them.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuController;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.TabGroup;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.google.android.apps.docs.lormelio.text.FontPickerAdapter;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.lormelio.android.R;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Document formatting menu.
 */
public final class FormatMenuBuilder extends DocumentMenuItemBase implements com.google.android.apps.docs.editors.menu.ToggleListener {
  /**
   * Style captured by the last markReady, and null before the first call. Popups read it, and
   * FontItemClickListener copies it before it changes the font.
   */
  CharStyle textState;
  /**
   * Selection start captured by markReady.
   */
  int styleIndex;
  /**
   * Selection end captured by markReady.
   */
  int sizeIndex;
  /**
   * Sync actions from popups; markReady runs all of them. As a set it holds one entry per equal
   * runnable. Because it is copy-on-write, a running action can add or remove entries without
   * disturbing the loop.
   */
  final Set<Runnable> pendingActions = new CopyOnWriteArraySet<Runnable>();
  /**
   * One-shot listeners added by enableListeners; onItemUpdate calls each of them once and then
   * clears the list.
   */
  private final List<MenuItemListener<TabbedPopupMenuItem>> adapters =
      new CopyOnWriteArrayList<MenuItemListener<TabbedPopupMenuItem>>();
  /**
   * Bitmap holder given to each custom color picker built by CustomColorFactory.
   */
  final com.qo.android.quickcommon.toolbox.RainbowBitmapHolder colorPickerHost;
  final PageControl pageControl;
  private final ToolbarRefresher tableRefresher;
  /**
   * Set by markReady and never reset in this class. While it is false, runWhenReady calls
   * markReady instead of running the single action.
   */
  private boolean ready;


  public FormatMenuBuilder(PageControl pageControl, DocumentState state,
      MenuController menuController, ToolbarRefresher tableRefresher,
      com.qo.android.quickcommon.toolbox.RainbowBitmapHolder holder) {
    super(menuController, state);
    this.pageControl = Preconditions.checkNotNull(pageControl);
    this.tableRefresher = Preconditions.checkNotNull(tableRefresher);
    this.colorPickerHost = Preconditions.checkNotNull(holder);
  }

  public TabbedPopupMenuItem buildMenu() {
    // One listener shared by the three popup factories built with it below. Each forwards a chosen
    // style to pageControl.applyStyle.
    final ToolboxSelectionListener selectionListener = new ToolboxSelectionListener(this);

    // top level menu item
    CheckableMenuItem formatMenuText =
        new CheckableMenuItem(R.string.menu_qw_format, R.drawable.format);

    // format/fonts
    // menu item
    CheckableMenuItem fontTabMenuItem = new CheckableMenuItem(R.string.tbl_toolbox_font, 0);
    // The font tab's popup comes from QuickwordMenuFactory, which receives this builder.
    PopupProvider fontMenuFactory = new QuickwordMenuFactory(this);
    PopupMenuItem fontTab = new PopupMenuItem(fontTabMenuItem, fontMenuFactory);

    // format/paragpraph tab menu item
    CheckableMenuItem paragraphTabMenuItem =
        new CheckableMenuItem(R.string.tbl_toolbox_paragraph, 0);
    PopupProvider paragraphMenuFactory = new ParagraphTabFactory(this);
    PopupMenuItem paragraphTab = new PopupMenuItem(paragraphTabMenuItem, paragraphMenuFactory);

    // table menu item
    ToolbarRefresher tableRefresher = this.tableRefresher;
    CheckableMenuItem tableTabMenuText = new CheckableMenuItem(R.string.menu_table, 0);
    // The table tab shares the refresher with its enabler, which shows the tab only while the
    // gesture editor is selecting.
    PopupProvider tableMenuFactory = new TableMenuFactory(tableRefresher);
    MenuItemListener<PopupMenuItem> tableEnabler = new TableMenuEnabler(tableRefresher);
    PopupMenuItem tableTab =
        new PopupMenuItem(tableTabMenuText, tableMenuFactory, tableEnabler, null);

    // format/top level menu
    TabGroup formatTabGroup = new TabGroup(11, fontTab, 12, paragraphTab,
        13, tableTab);
    // Each addTabGroup call below is made on the item the previous call returned, and the last
    // result is what buildMenu returns.
    TabbedPopupMenuItem formatMenuItem =
        new TabbedPopupMenuItem(formatMenuText, this, this, formatTabGroup);

    // fonts tab menu item
    CheckableMenuItem textColorTabText = new CheckableMenuItem(R.string.fonts, 0);
    PopupProvider textColorMenuFactory = new ColorMenuFactory(this);
    PopupMenuItem textColorTab = new PopupMenuItem(textColorTabText, textColorMenuFactory);
    TabGroup textColorTabGroup = new TabGroup(textColorTab);
    // Two palette groups are built. The apply listener gets a palette tab plus a custom tab; the
    // done listener gets only a palette built with its none button enabled.
    TabbedPopupMenuItem colorMenuItem = formatMenuItem.addTabGroup(6, textColorTabGroup)
        .addTabGroup(2, buildPaletteItem(new ColorPickerApplyListener(this), false))
        .addTabGroup(3, buildPaletteItem(new ColorPickerDoneListener(this), true));

    // numbered list menu item
    CheckableMenuItem numberedTabText =
        new CheckableMenuItem(R.string.tbl_qw_toolbox_numbered, 0);
    // The tab labelled numbered opens a FontSizeMenuFactory, and the tab labelled bulleted below
    // opens a LineSpacingMenuFactory; both receive the shared selection listener.
    PopupProvider lineSpacingMenuFactory = new FontSizeMenuFactory(this, selectionListener);
    PopupMenuItem lineSpacingTab =
        new PopupMenuItem(numberedTabText, lineSpacingMenuFactory);
    // bulleted list menu item
    CheckableMenuItem bulletedTabText =
        new CheckableMenuItem(R.string.tbl_qw_toolbox_bulleted, 0);
    PopupProvider alignmentMenuFactory = new LineSpacingMenuFactory(this, selectionListener);
    PopupMenuItem alignmentTab =
        new PopupMenuItem(bulletedTabText, alignmentMenuFactory);
    // bullets and lists menu item
    TabGroup spacingAndAlignmentTabGroup =
        new TabGroup(41, lineSpacingTab, 42, alignmentTab);
    TabbedPopupMenuItem listMenuItem = colorMenuItem.addTabGroup(4, spacingAndAlignmentTabGroup);

    // outline menu item
    CheckableMenuItem outlineTabText =
        new CheckableMenuItem(R.string.tbl_qw_toolbox_outline_numbered, 0);
    // The outline tab opens a TextSizeMenuFactory, which also receives the shared selection
    // listener.
    PopupProvider outlineMenuFactory = new TextSizeMenuFactory(this, selectionListener);
    PopupMenuItem outlineTab =
        new PopupMenuItem(outlineTabText, outlineMenuFactory);
    TabGroup outlineTabGroup = new TabGroup(outlineTab);
    TabbedPopupMenuItem outlineMenuItem = listMenuItem.addTabGroup(5, outlineTabGroup);

    // table styles tab
    ToolbarRefresher tableStylesRefresher = this.tableRefresher;
    CheckableMenuItem tableStylesText = new CheckableMenuItem(R.string.menu_qw_table_styles, 0);
    // The table styles tab uses its own enabler, which applies the same selecting check as the
    // table tab.
    PopupProvider tableStylesViewFactory = new TableStylesViewFactory(tableStylesRefresher);
    MenuItemListener<PopupMenuItem> tableStylesEnabler =
        new TableStylesEnabler(tableStylesRefresher);
    PopupMenuItem tableStylesTab =
        new PopupMenuItem(tableStylesText, tableStylesViewFactory, tableStylesEnabler, null);
    TabGroup tableStylesTabGroup = new TabGroup(tableStylesTab);
    return outlineMenuItem.addTabGroup(7, tableStylesTabGroup);
  }

  /**
   * Builds a palette tab group for one color listener. With hasReset true, the group holds only a
   * palette factory created with allowNone set. With false, it also adds a custom color tab that
   * uses the same listener.
   */
  private TabGroup buildPaletteItem(final ColorChangeListener callback,
      boolean hasReset) {
    CheckableMenuItem paletteMenuText = new CheckableMenuItem(R.string.palette, 0);
    PopupProvider menuFactory = new PaletteColorFactory(this, callback, hasReset);
    PopupMenuItem paletteTab = new PopupMenuItem(paletteMenuText, menuFactory);
    TabGroup tabGroup;
    if (hasReset) {
      tabGroup = new TabGroup(paletteTab);
    } else {
      CheckableMenuItem customMenuText =
          new CheckableMenuItem(R.string.custom, 0);
      PopupProvider customMenuFactory = new CustomColorFactory(this, callback);
      PopupMenuItem customTab = new PopupMenuItem(customMenuText, customMenuFactory);
      tabGroup = new TabGroup(paletteTab, customTab);
    }
    return tabGroup;
  }

  // Builds the font list popup, listing the available fonts plus the current one.
  PopupAnchor createFontListPopup(Context context) {
    ListView list = (ListView) LayoutInflater.from(context)
        .inflate(R.layout.listview_picker, null);
    // A width of -1 is MATCH_PARENT, so the list fills its parent's width; the height is fixed at
    // the default popup content height.
    list.setLayoutParams(new TableLayout.LayoutParams(-1,
        context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height)));
    List<String> fontNames = new java.util.ArrayList<String>();
    // Font names from the document model are added only when v() returns non-null; otherwise the
    // list holds just the current font.
    if (Quickword.getInstance().getDocumentModel().v() != null) {
      fontNames.addAll(Quickword.getInstance().getDocumentModel().v().b());
    }
    // textState is read here before runWhenReady; until markReady has set it, the page's current
    // style is read instead.
    // Appending the current font keeps it in the list even when it is not among the loaded fonts.
    CharStyle currentStyle =
        this.textState != null ? this.textState : this.pageControl.getCurrentStyle();
    fontNames.add(currentStyle.getFontName());
    List<FontEntry> fonts = FontEntry.fromNames(fontNames);
    FontPickerAdapter adapter = new FontPickerAdapter(context);
    adapter.addAll(fonts);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new FontItemClickListener(this));
    FontListSelector selector = new FontListSelector(this, fonts, list);
    // The selector runs at once if the builder is ready, or through markReady if not, so the
    // current font is checked when the popup opens. The dismiss listener gets the same selector.
    runWhenReady(selector);
    return new PopupAnchor(list, createDismissListener(selector));
  }

  /**
   * Passes the update to the base class first, then to each queued listener. Clearing the list
   * afterwards means each queued listener sees only one update.
   */
  @Override
  public void onItemUpdate(TabbedPopupMenuItem tabbedMenuItem) {
    super.onItemUpdate(tabbedMenuItem);
    for (MenuItemListener<TabbedPopupMenuItem> adapter : this.adapters) {
      adapter.onItemUpdate(tabbedMenuItem);
    }
    this.adapters.clear();
  }

  /**
   * Queues the action and makes sure it runs now. When ready, only this action runs; otherwise
   * markReady captures the page state and runs the whole queue, this action included. Example: the
   * first popup opens with ready false, so markReady sets textState and runs its updater. A second
   * popup opened later runs only its own updater.
   */
  void runWhenReady(Runnable action) {
    this.pendingActions.add(action);
    if (this.ready) {
      action.run();
    } else {
      markReady();
    }
  }

  /**
   * Queues a MenuItemClickHandler, which the next onItemUpdate runs once.
   */
  public void enableListeners() {
    this.adapters.add(new MenuItemClickHandler(this));
    setCheckedIfChanged(true);
  }

  PopupWindow.OnDismissListener createDismissListener(Runnable action) {
    return new PopupDismissListener(this, action);
  }

  /**
   * Reads the style and selection from the page on every call, not only the first. The pending
   * actions run after the fields are set, so each action sees the new values. It is called again
   * after a font is chosen so that open pickers sync.
   */
  public void markReady() {
    this.textState = this.pageControl.getCurrentStyle();
    this.styleIndex = this.pageControl.getSelectionStart();
    this.sizeIndex = this.pageControl.getSelectionEnd();
    this.ready = true;
    for (Runnable action : this.pendingActions) {
      action.run();
    }
  }
}
