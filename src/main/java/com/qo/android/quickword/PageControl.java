/*
 * Hosts the document editing surface: a custom view that owns the draw delegate (paged
 * PageDrawDelegate on tablets, ReflowDrawDelegate otherwise), two scrollers, the zoom controller
 * and the text, selection and table editors, and routes touch, key, soft-input and accessibility
 * events to them in a fixed order of priority. Drawing happens in drawAccessibleOverlay, which
 * first advances any running scroller and turns its absolute coordinates into scroll deltas, then
 * asks the delegate to draw and finally releases the zoom lock. The a(...) overrides keep list and
 * table indents and the layout in step with inserted or removed blocks. Menus, toolbar items and
 * the message handler are injected through setters and attachQuickword after construction. The
 * handler receives numbered messages whose meaning lies with its owner.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.google.android.apps.accessibility.AccessibleView;
import com.google.android.apps.accessibility.TextBoundsCanvas;
import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.MenuController;
import com.google.android.apps.docs.editors.menu.MenuItemList;
import com.google.android.apps.docs.editors.menu.popup.Popup;
import com.google.android.apps.docs.lormelio.toolbar.FormatMenuBuilder;
import com.google.android.apps.docs.lormelio.toolbar.InsertTableMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.SearchToggleItem;
import com.google.android.apps.docs.lormelio.toolbar.ToolbarRefresher;
import com.google.android.apps.docs.lormelio.toolbar.RedoMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.UndoMenuItem;
import com.qo.android.quickcommon.SoftInputBridge;
import com.qo.android.quickcommon.TextEditListener;
import com.qo.android.quickcommon.zoom.Zoomable;
import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.cursor.ReflowDrawDelegate;
import com.qo.android.quickword.editors.Clipboard;
import com.qo.android.quickword.editors.ColumnListener;
import com.qo.android.quickword.editors.EditorCursor;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.PairListener;
import com.qo.android.quickword.editors.TableControlsManager;
import com.qo.android.quickword.editors.TableEditor;
import com.qo.android.quickword.editors.TextSelectionController;
import com.qo.android.quickword.exitprompt.PageViewListener;
import com.qo.android.quickword.images.PictureLoader;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.revisions.BalloonsManager;
import com.qo.android.quickword.editors.BooleanListener;
import com.qo.android.quickword.ui.DragListener;
import com.qo.android.quickword.ui.SelectionHandle;
import com.qo.android.text.LinkSpec;
import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.utils.PrefsHelper;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.TextUtils2;
import com.qo.android.utils.threading.ThreadManager;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.List;
import java.util.Locale;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Implements Zoomable, so pinch handling reads and sets its zoom; the a(...) overrides near the
 * end receive block and table changes, and preference changes are accepted but ignored.
 */
public class PageControl extends AccessibleView implements SharedPreferences.OnSharedPreferenceChangeListener, Zoomable,
        org.apache.poi.xwpf.usermodel.g {


    private static final BaseLogger logger = BaseLogger.getLogger(PageControl.class);


    /**
     * When it is not -1, the next completed draw logs the time elapsed since it and resets both
     * fields, so each start time is reported once.
     */
    private static long drawStartTime = -1;
    private static String pendingDrawTag = null;


    /**
     * Created only on large screens in attachQuickword and registered there as a listener of the
     * selection controller; otherwise it stays null.
     */
    private PageViewListener cHelper;
    /**
     * True for the paged layout. It starts true on tablets, flips in toggleLayoutMode and decides
     * the padding and which zoom is saved.
     */
    protected boolean pageLayoutMode = false;
    /**
     * Must be set through setDocumentState before setCursorPosition, isPasteAllowed,
     * refreshPopupState or the block callback run, because they read it without a null check.
     */
    private DocumentState documentState;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already usable
     * here and for cOrientation below.
     */
    final boolean tabletMode = ScreenSizeUtils.isTablet(getContext().getResources());
    /**
     * Created in attachQuickword; key, measure and style methods dereference it, so
     * attachQuickword must run before they are reached.
     */
    EditorCursor textEditor = null;
    private TableEditor linkController;
    /**
     * Also created in attachQuickword; touch handling checks it for null, but toggleLayoutMode,
     * setZoom and onLayoutModeChanged use it directly.
     */
    TableControlsManager gestureEditor = null;
    private BalloonsManager spanHelper;
    private FormatMenuBuilder searchPanel;
    private UndoMenuItem cursorController;
    private RedoMenuItem secondaryPanel;
    private InsertTableMenuItem toolbarPanel;
    private ToolbarRefresher inputHelper;
    private SearchToggleItem keyboardCommand;
    private ViewGroup popupContainer;
    private MenuController menuManager;
    /**
     * Most style queries below read this controller when a selection is active and textEditor
     * otherwise.
     */
    protected TextSelectionController selectionController = new TextSelectionController(this);
    /**
     * Injected by setMessageHandler; only requestRefreshMessage and sendZoomMessage check it for
     * null, so every other sender needs it set first.
     */
    protected Handler messageHandler;
    /**
     * Selection handles; null on small screens, so each use checks it.
     */
    private SelectionHandle contextMenuHelper;
    protected Quickword quickword = Quickword.getInstance();

    /**
     * Scroller coordinates seen at the previous draw; each draw passes only the difference since
     * then to scrollBy or to the block shift, then stores the new value.
     */
    private int lastFlingX;
    private int lastFlingY;

    private Popup popupMenu;
    /**
     * Holds the paste item added in attachQuickword; showPendingMenu builds a list from it on each
     * call.
     */
    private final MenuItemListBuilder menuBuilder = new MenuItemListBuilder();
    private View spellcheckSuggestions;
    private View contextualMenuAnchor;
    /**
     * The pending auto-dismiss task, kept so that a newer popup can cancel the older timer.
     */
    Runnable popupDismissTask;
    /** The highlight positions for the visited hyperlink */
    public TextPosition linkHighlightPositions[];

    /**
     * Scale returned by getScale. In reflow, setZoom stores here the controller's zoom from before
     * the change, while setScale stores the new value.
     */
    private float cScale = 1.0f;
    /**
     * While true, touches go only to the scale gesture detector. setScale sets it, and a draw that
     * finds the zoom controller locked clears it.
     */
    public boolean zooming;
    /**
     * Coalesces postInvalidate calls: set when an invalidate is posted, and cleared at the start
     * of each draw that gets past its guard.
     */
    public boolean redrawPending = false; // redraw page
    private Paint cMemPaint = null;

    /**
     * Orientation at the last measure; onMeasure compares against it to tell a shrink in the same
     * orientation from a rotation.
     */
    private int cOrientation = getContext().getResources().getConfiguration().orientation;
    /**
     * Read by onConfigurationChanged and cleared by resetConfigChange.
     */
    private boolean cConfigChangePending = false;
    /**
     * The horizontal scroller is only polled during drawing and checked for finish; the vertical
     * one drives flings and redrawDelta.
     */
    private Scroller cHorizontalScroller;
    private Scroller cVerticalScroller;
    /**
     * Handler on the constructing thread's looper, used to time popup auto-dismissal.
     */
    private final Handler uiHandler = new Handler();
    public final PageInvalidator accessibilityBridge = new PageInvalidator(this);
    private final PageGestureListener gestureListener;
    /**
     * Save count kept across draws in page layout mode; see the canvas handling in
     * drawAccessibleOverlay.
     */
    private int canvasSaveCount = 0;
    private final GestureDetector2 scaleGestureDetector;
    /**
     * Written by toggleLayoutMode and read by the draw path; volatile, so a write on one thread is
     * seen by the others. While it is true, drawing is skipped.
     */
    volatile boolean changingLayout = false;

    private BaseTextStyle background = BaseTextStyle.DEFAULT;
    /**
     * Paddings in pixels, converted from 5, 0 and 12 dp; at a display density of 2 they are 10, 0
     * and 24 px.
     */
    private final int verticalPadding = (int) toPixels(5);
    private final int tabletPadding = (int) toPixels(0);
    private final int phonePadding = (int) toPixels(12);
    private final SoftInputBridge inputConnectionManager;

    protected ZoomController pageRenderer;

    /**
     * Block that a fling shifts sideways in reflow mode; -1 means the fling only scrolls
     * vertically.
     */
    private int flingPageIndex = -1;

    /**
     * Zoom kept for each mode across toggleLayoutMode: defaultZoom holds the delegate zoom saved
     * when leaving page layout, zoomLevel the controller zoom saved when leaving reflow. 500 is
     * the start value and is what resetDefaultZoom restores.
     */
    float defaultZoom = 500f;
    float zoomLevel = 500f;

    /**
     * Draw delegate chosen by the constructor. isContinuousMode only tests for PageDrawDelegate,
     * and the casts below assume the mode that their checks test.
     */
    DocumentView layoutManager;

    /**
     * On large screens the superclass is styled as an edit text; the touch, zoom and input helpers
     * are built before the delegate is chosen.
     */
    public PageControl(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, TextFormatUtils.isLargeScreen() ? android.R.attr.editTextStyle : 0);

        // createInputConnection and the key handlers all delegate to this single bridge instance.
        inputConnectionManager = new SoftInputBridge(this, new PageControlStateProvider(this), true);

        cHorizontalScroller = new Scroller(context);
        cVerticalScroller = new Scroller(context);
        cMemPaint = new Paint();

        pageRenderer = new ZoomController((Quickword) context, this, isContinuousMode());
        setBackgroundColor(Color.WHITE);

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        // One listener serves both gesture and double-tap callbacks; onTouchEvent reads its last
        // down time to decide whether a tap release shows the context menu.
        gestureListener = new PageGestureListener(this);
        scaleGestureDetector = new GestureDetector2(context, gestureListener);
        scaleGestureDetector.setDoubleTapListener(gestureListener);

        // Init zoom
        cScale = pageRenderer.getZoom();
        final int keyboardVisibility = context.getResources().getConfiguration().hardKeyboardHidden;

        // Resets the stored ttsLanguage preference to 0 each time the view is constructed.
        PrefsHelper.putInt(context, "ttsLanguage", 0); //$NON-NLS-1$

        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        // Tablets start in page layout with the paged delegate and its tinted background; other
        // devices start in reflow with the white background set above.
        if (tabletMode) {
            pageLayoutMode = true;
            pageRenderer.switchLevels(pageLayoutMode);

            layoutManager = new PageDrawDelegate(quickword, this);
            updateBackground();

        } else {
            pageLayoutMode = false;
            pageRenderer.switchLevels(pageLayoutMode);
            layoutManager = new ReflowDrawDelegate(quickword, this);
        }
        // Padding depends on pageLayoutMode, so it is applied only once that flag has its final
        // value.
        updatePadding();
    }

    public final void setDocumentState(final DocumentState documentState) {
        this.documentState = documentState;
    }

    public final void setSearchPanel(final FormatMenuBuilder panel) {
        searchPanel = panel;
    }

    public final void setCursorController(final UndoMenuItem item) {
        cursorController = item;
    }

    public final void setSecondaryPanel(final RedoMenuItem panel) {
        secondaryPanel = panel;
    }

    public final void setToolbarPanel(final InsertTableMenuItem item) {
        toolbarPanel = item;
    }

    public final void setInputHelper(final ToolbarRefresher toolbarHelper) {
        inputHelper = toolbarHelper;
    }

    public final void setKeyboardCommand(final SearchToggleItem command) {
        keyboardCommand = command;
    }

    /**
     * Asks the injected toolbar refresher to refresh; does nothing when none is set.
     */
    public final void dismissInputHelper() {
        if (inputHelper != null) {
            inputHelper.refresh();
        }
    }

    public final void setMenuManager(final MenuController manager) {
        menuManager = manager;
    }

    /**
     * Requires setMenuManager first, since there is no null check.
     */
    public final boolean isMenuShowing() {
        return menuManager.isShowing();
    }

    /**
     * On phones this hides the menu and reactivates the text cursor; tablets keep the menu as it
     * is.
     */
    public final void refreshMenuState() {
        if (!tabletMode) {
            menuManager.hide();
            textEditor.activate();
        }
    }

    public final Paint getPaint() {
        return cMemPaint;
    }

    public final void setDrawingEnabled(final boolean enabled) {
    }

    /**
     * With tabletLayout true, the table controls reset and any selection ends. Otherwise, on large
     * screens, the cursor returns to the view model's current position and scrolls into view, or,
     * when the model has no position and the cursor position hasParent(), a table selection begins
     * at the cursor.
     */
    public final void onLayoutModeChanged(final boolean tabletLayout) {
        if (tabletLayout) {
            gestureEditor.reset();
            // A text selection ends when the search starts.
            if (selectionController.isActive()) {
                selectionController.endSelection();
            }
        } else {
            if (TextFormatUtils.isLargeScreen()) {
                final TextPosition tp = Quickword.getInstance().getViewModel().getCurrentPosition();
                if (tp != null) {
                    textEditor.setCursorPosition(tp);
                    scrollToCurrentPosition();
                } else if (textEditor.getCursorPosition().hasParent()) {
                    gestureEditor.beginSelection(textEditor.getCursorPosition());
                }
            }
        }
        // Both branches end by reactivating the cursor and posting a redraw.
        textEditor.activate();
        postInvalidate();
    }

    public final void clearHighlight() {
        setCursorPosition((TextPosition) null);
    }

    /**
     * The cursor update itself runs as PageControlPositionTask on the UI thread, and only on large
     * screens. The redraw and markReady(true) happen on every call, including the null call from
     * clearHighlight.
     */
    public final void setCursorPosition(final TextPosition position) {
        if (TextFormatUtils.isLargeScreen()) {
            quickword.runOnUiThread(new PageControlPositionTask(this, position));
        }
        postInvalidate();
        documentState.markReady(true);
    }

    final void cancelScroll() {
        stopScroller();
    }

    /**
     * Stops only the vertical scroller; a running horizontal one keeps animating.
     */
    public final void stopScroller() {
        cVerticalScroller.forceFinished(true);
    }

    /**
     * Clearing the flag makes the next onConfigurationChanged skip applyConfigChange.
     */
    public final void resetConfigChange(final boolean keyboardChange) {
        cConfigChangePending = false;
    }

    public final boolean isConfigChangePending() {
        return cConfigChangePending;
    }

    public final void setScrollEnabled(final boolean enabled) {
    }

    /**
     * Continuous mode means the paged delegate is installed; the method is synchronized, so the
     * check runs under this view's lock.
     */
    public final synchronized boolean isContinuousMode() {
        return layoutManager instanceof PageDrawDelegate;
    }

    public final boolean isPageLayoutMode() {
        return pageLayoutMode;
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics; for example, 12 at
     * density 3.0 gives 36.0.
     */
    private float toPixels(final int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Should run after setSearchPanel, because the cursor is built with whatever search panel is
     * set at this moment. On small screens only the cursor, the table controls and the balloons
     * manager are set; the selection handles, accessibility listener, anchor views, paste item,
     * TableEditor and popup container stay null.
     */
    public final void attachQuickword(final Quickword quickword) {
        textEditor = new EditorCursor(searchPanel);
        gestureEditor = new TableControlsManager(this);
        spanHelper = quickword.getContextMenuHelper();

        if (TextFormatUtils.isLargeScreen()) {
            contextMenuHelper = new SelectionHandle(this, textEditor);
            cHelper = new PageViewListener(this);
            selectionController.addListener(cHelper);
            spellcheckSuggestions = quickword.findViewById(R.id.spellchecker_suggestions);
            contextualMenuAnchor = quickword.findViewById(R.id.contextual_menu_anchor);

            // The paste item is added only when ScreenSizeUtils.isEditable(); showPendingMenu
            // shows the resulting list.
            if (ScreenSizeUtils.isEditable()) {
                menuBuilder.addItem(ActionMenuItem.create(R.string.menu_dlg_paste, R.drawable.ic_menu_paste_holo_light, new PageControlMenuListener(this), new PageMenuListener(this)));
            }
            linkController = new TableEditor(this);

            popupContainer = (ViewGroup) quickword.findViewById(R.id.phone_popup_container);
        }

    }

    /**
     * The spellcheck suggestion view is drawn separately, so it is invalidated together with the
     * page; it exists only on large screens. Unlike postInvalidate, this path leaves redrawPending
     * untouched.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (spellcheckSuggestions != null) {
            spellcheckSuggestions.invalidate();
        }
    }

    /**
     * A new listener on each call; applying an old and new style pair through it is how colour
     * changes reach the document.
     */
    public final PairListener createEditorCallback() {
        return new PageControlStyleListener(this);
    }

    /**
     * Color.rgb sets alpha to 255, so (255, 0, 0) gives 0xFFFF0000, and a current colour with any
     * other alpha also counts as different. Only a change produces a copy of the current style and
     * an edit; an equal colour does nothing.
     */
    public final void setTextColor(final int r, final int g, final int b) {
        final int color = Color.rgb(r, g, b);
        final CharStyle oldValue = getCurrentStyle();
        if (color != oldValue.getColor()) {
            final CharStyle newValue = oldValue.copy();
            newValue.setColor(color);

            createEditorCallback().onPairChanged(newValue, oldValue);
        }
    }

    /**
     * Same flow as setTextColor, but it compares and sets the background colour of the current
     * style.
     */
    public final void setHighlightColor(final int r, final int g, final int b) {
        final int color = Color.rgb(r, g, b);
        final CharStyle oldValue = getCurrentStyle();
        if (color != oldValue.getBackground()) {
            final CharStyle newValue = oldValue.copy();
            newValue.setBackground(color);

            createEditorCallback().onPairChanged(newValue, oldValue);
        }
    }

    /**
     * With a selection, the type becomes the selection's list style; otherwise it goes to the
     * cursor's integer property. Panels refresh in both cases.
     */
    public final void applyStyle(final int type) {
        if (selectionController.isActive()) {
            selectionController.setListStyle(type);
        } else {
            textEditor.setIntProperty(type);
        }
        refreshPanels();
    }

    public final BooleanListener createDialogHelper() {
        return new PageControlSelectionListener(this);
    }

    public final DragListener createEditorListener() {
        return new PageControlScaleListener(this);
    }

    public final ColumnListener createColumnListener() {
        return new PageControlPositionListener(this);
    }

    /**
     * Moves the anchor view over the cursor rectangle and makes it taller by the largest selection
     * handle height; a 40 px cursor with 60 px handles gives a 100 px anchor.
     */
    private void positionAnchor(final Rect cursorBounds) {
        contextualMenuAnchor.setTranslationX(cursorBounds.left);
        contextualMenuAnchor.setTranslationY(cursorBounds.top);
        final ViewGroup.LayoutParams params = contextualMenuAnchor.getLayoutParams();
        params.height = cursorBounds.height() + selectionController.getMaxHandleHeight();
        params.width = cursorBounds.width();
        contextualMenuAnchor.setLayoutParams(params);
    }

    /**
     * Only one timer runs at a time: the previous dismissal task is removed before the new one is
     * posted for 3000 ms.
     */
    private void scheduleAutoHide(final Popup popup) {
        if (popupDismissTask != null) {
            uiHandler.removeCallbacks(popupDismissTask);
        }
        popupDismissTask = new PageControlPopupTask(this, popup);

        uiHandler.postDelayed(popupDismissTask, 3000);
    }

    /**
     * Positions the anchor, then asks the menu manager for a popup; the timer starts only when a
     * popup was actually returned.
     */
    public final Popup showMenuAt(final MenuItemList menuItems, final Rect cursorBounds) {
        positionAnchor(cursorBounds);
        final Popup popup = menuManager.showPopup(menuItems, contextualMenuAnchor, null);
        if (popup != null) {
            scheduleAutoHide(popup);
        }
        return popup;
    }

    /**
     * For a popup already on screen: the dismiss timer restarts and the anchor moves before
     * reposition(), so the popup follows the new cursor bounds.
     */
    public final void showPopupAt(final Popup popup, final Rect cursorBounds) {
        scheduleAutoHide(popup);
        positionAnchor(cursorBounds);
        popup.reposition();
    }

    /**
     * True only on large screens, with a ready document and a clipboard that exists and is not
     * empty; false in every other case.
     */
    public final boolean isPasteAllowed() {
        if (TextFormatUtils.isLargeScreen() && documentState.isReady()) {
            final Clipboard ps = Quickword.getClipboardEditor();
            if ((ps != null) && (!ps.isClipboardEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the popup so that dismissPopup can close it; nothing is shown when paste is not
     * allowed.
     */
    public final void showPendingMenu() {
        if (isPasteAllowed()) {
            popupMenu = showMenuAt(menuBuilder.build(), textEditor.getCursorBounds());
        }
    }

    public final void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public final void showSelectionHandles() {
        if (contextMenuHelper != null) {
            contextMenuHelper.show();
        }
    }

    public final void hideSelectionHandles() {
        if (contextMenuHelper != null) {
            contextMenuHelper.hide();
        }
    }

    /**
     * Search counts as active when either the format item or the insert-table item is checked;
     * either may be unset.
     */
    public final boolean isSearchActive() {
        return ((searchPanel != null) && (searchPanel.isChecked())) || ((toolbarPanel != null) && (toolbarPanel.isChecked()));
    }

    /**
     * setCheckedIfChanged is only reached for checked items, so unchecked or unset ones are left
     * alone.
     */
    public final void closeSearchPanels() {
        if ((searchPanel != null) && (searchPanel.isChecked())) {
            searchPanel.setCheckedIfChanged(false);
        }
        if ((toolbarPanel != null) && (toolbarPanel.isChecked())) {
            toolbarPanel.setCheckedIfChanged(false);
        }
    }

    /**
     * Popups are allowed on large screens with a ready, non-TXT document and no pending dialog on
     * screen. If popups are allowed and no search is active, the paste popup is dismissed. If they
     * are not allowed while a search is active, the search panels close. The other two
     * combinations change nothing.
     */
    public final void refreshPopupState() {
        final boolean menuAllowed = TextFormatUtils.isLargeScreen() && documentState.isReady() && (documentState.getDocumentType() != DocumentState.DocumentType.TXT)
                && ((quickword.getPendingDialog() == null) || (!quickword.getPendingDialog().isShowing()));
        if (menuAllowed && !isSearchActive()) {
            dismissPopup();
        } else if (!menuAllowed && isSearchActive()) {
            closeSearchPanels();
        }
    }

    /**
     * Marks the format item ready only once a document model exists, then refreshes the toolbar.
     */
    public final void refreshPanels() {
        if ((searchPanel != null) && (quickword.getDocumentModel() != null)) {
            searchPanel.markReady();
        }
        dismissInputHelper();
    }

    /**
     * The selection's format when a selection is active, otherwise the cursor's active style;
     * setTextColor and setHighlightColor compare against it.
     */
    public final CharStyle getCurrentStyle() {
        return selectionController.isActive() ? selectionController.getSelectedFormat() : textEditor.getActiveStyle();
    }

    /**
     * Returns the selection's list level or the cursor's left indent, not a text offset.
     */
    public final int getSelectionStart() {
        return selectionController.isActive() ? selectionController.getListLevel() : textEditor.getLeftIndent();
    }

    /**
     * Returns the selection's list id or the cursor's right indent.
     */
    public final int getSelectionEnd() {
        return selectionController.isActive() ? selectionController.getListId() : textEditor.getRightIndent();
    }

    /**
     * For a selection, only its first ordered position is checked.
     */
    public final boolean isCurrentPositionValid() {
        return selectionController.isActive() ? selectionController.getOrderedPositions()[0].hasParent() : textEditor.getCursorPosition().hasParent();
    }

    /**
     * Selection: its largest line height. Cursor: its line spacing.
     */
    public final float getFontSize() {
        return selectionController.isActive() ? selectionController.getMaxLineHeight() : textEditor.getLineSpacing();
    }

    /**
     * Selection: whether its line spacing is uniform. Cursor: whether it is justified.
     */
    public final boolean isEditingLocked() {
        return selectionController.isActive() ? selectionController.isUniformLineSpacing() : textEditor.isJustified();
    }

    public final TextSelectionController getSelectionController() {
        return selectionController;
    }

    public final EditorCursor getTextEditor() {
        return textEditor;
    }

    public final TableControlsManager getGestureEditor() {
        return gestureEditor;
    }

    public final BalloonsManager getSpanHelper() {
        return spanHelper;
    }

    public final TableEditor getLinkController() {
        return linkController;
    }

    /**
     * Only the paged delegate supports pages. showPage takes the number as given, while
     * getPageStartPosition takes pageNumber - 1, so page 3 moves the cursor to the start of index
     * 2. Setting lastTouchTime makes isIdleSince report busy for the next 25 ms.
     */
    public final void goToPage(final int pageNumber) {
        if (layoutManager instanceof PageDrawDelegate) {
            lastTouchTime = System.currentTimeMillis();
            ((PageDrawDelegate) layoutManager).showPage(pageNumber, false);
            final TextPosition position = ((PageDrawDelegate) layoutManager).getPageStartPosition(pageNumber - 1);
            textEditor.setCursorPosition(position);
            Logger2.verbose("TESTPOINT: Go To page finished"); //$NON-NLS-1$
        }
    }

    /**
     * Animates a scroll by deltaScroll through the vertical scroller. In reflow the sign is
     * flipped because the draw turns scroller motion into scrollBy(-(delta)). With offset Y 300
     * and deltaScroll 50, the scroller runs from 300 to 250 and each draw scrolls by the positive
     * difference, 50 in total. The lastFling values start at the current offsets so that the first
     * draw sees only real movement.
     */
    public final void redrawDelta(final float deltaScroll) {
        stopScroller();
        final int deltaY = isContinuousMode() ? Math.round(deltaScroll) : -Math.round(deltaScroll);
        lastFlingX = layoutManager.getScrollOffsetX();
        lastFlingY = layoutManager.getScrollOffsetY();

        cVerticalScroller.startScroll(layoutManager.getScrollOffsetX(), layoutManager.getScrollOffsetY(), 0, deltaY);

        // A delta scroll never shifts a block sideways.
        flingPageIndex = -1;
        postInvalidate();
    }

    static public void emptyHookA() {
    }

    /**
     * Reflow only, because the cast fails for the paged delegate. Returns false when the position
     * at pageIndex lies in a block whose layout is missing or is not a table; returns true for
     * tables and when the block index is -1.
     */
    protected final boolean isPageClickable(final int pageIndex) {
        final int blockIndex = ((ReflowDrawDelegate) layoutManager).findPositionAt(pageIndex).getBlockIndex();
        if (blockIndex != -1) {
            final LayoutItem layout = layoutManager.getLayoutAt(blockIndex);
            if ((layout == null) || !(layout instanceof TableItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lays out the block at pageIndex from its line start at the current zoom (createBridge) and
     * returns the float that the layout reports.
     */
    public final float computePageScale(final int pageIndex) {
        return getBlockView(pageIndex).layout(layoutManager.getLineStart(pageIndex), false, createBridge());
    }

    /**
     * Returns false without scrolling when there are no blocks. A zero delta skips the delegate
     * but still returns true, shows the scroll bars and redraws. Otherwise the delegate's result
     * is returned, where false means an edge was reached; the draw loop ends a fling on false.
     */
    public final boolean scrollBy(final float deltaY) {

        if (layoutManager.getBlockCount() <= 0) {
            return false;
        }

        boolean couldMove = true;

        if (deltaY != 0) {

            couldMove = layoutManager.scrollBy(deltaY);

            if (!couldMove && (deltaY > 0)) {
                Logger2.verbose("TESTPOINT Bottom of the document is reached"); //$NON-NLS-1$
            } else if (!couldMove && (deltaY < 0)) {
                Logger2.verbose("TESTPOINT Top of the document is reached"); //$NON-NLS-1$
            } else {
                Logger2.verbose("TESTPOINT vertical scrolling is completed"); //$NON-NLS-1$
            }
        }

        awakenScrollBars(ViewConfiguration.getScrollDefaultDelay(), false);

        postInvalidate();

        return couldMove;
    }

    @Deprecated
    public final void redraw() {
        postInvalidate();
    }

    static public void emptyHookB() {
    }

    public final void scrollHorizontally(final float deltaX) {

        layoutManager.scrollHorizontally(deltaX);
        postInvalidate();
    }

    /**
     * In continuous mode the paged delegate sets up the fling on the vertical scroller itself. In
     * reflow the scroller starts at 0,0 with bounds of ±10000, and the lastFling values reset to
     * 0, so draws read its travel as deltas. pageIndex is kept only when fling is true, and then
     * each draw also shifts that block sideways.
     */
    protected final void fling(final float velocityX, final float velocityY, final boolean fling, final int pageIndex) {
        if (isContinuousMode()) {
            ((PageDrawDelegate) layoutManager).fling(cVerticalScroller, velocityX, velocityY);
        } else {
            lastFlingX = 0;
            lastFlingY = 0;
            cVerticalScroller.fling(0, 0, Math.round(velocityX), Math.round(velocityY), -10000, 10000, -10000, 10000);
        }
        flingPageIndex = fling ? pageIndex : -1;
        postInvalidate();
    }

    public final boolean isScrollFinished() {
        return cVerticalScroller.isFinished() && cHorizontalScroller.isFinished();
    }

    public final Scroller getHorizontalScroller() {
        return cHorizontalScroller;
    }

    public final Scroller getVerticalScroller() {
        return cVerticalScroller;
    }

    /**
     * Idle means no vertical fling is running and idleTime is more than 25 ms after the last
     * touch: with lastTouchTime 1000, 1025 is still busy and 1026 is idle.
     */
    public final boolean isIdleSince(final long idleTime) {
        return cVerticalScroller.isFinished() && (idleTime > lastTouchTime + 25);
    }

    /**
     * True when the last ACTION_DOWN stopped a running vertical fling.
     */
    public final boolean wasScrolling() {
        return wasScrolling;
    }

    /**
     * Set by goToPage, toggleLayoutMode and setLastTouchTime; -1 until then.
     */
    private long lastTouchTime = -1;

    /**
     * Consumes every event. Handlers are tried in this order: selection drag, selection handles,
     * the DOWN bookkeeping and drag start, the draw delegate, the table controls, the balloons,
     * then the gesture detector. The first handler that accepts the event ends the chain.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Events are swallowed until the delegate has a ready layout, so no editor receives
        // coordinates before one exists.
        if ((layoutManager == null) || !layoutManager.isLayoutReady()) {
            return true;
        }
        // While zooming or while the activity is busy, only the gesture detector sees the event,
        // so a pinch keeps working.
        if (!zooming && !quickword.isBusy()) {

            // During a handle drag only MOVE and UP are acted on; other actions are dropped.
            if (selectionController.isActive() && selectionController.isDragging()) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    selectionController.onDragMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    selectionController.onDragEnd();
                    break;
                default:
                    break;
                }
            } else {
                if ((contextMenuHelper != null) && contextMenuHelper.onTouchEvent(event)) {
                    return true;
                }
                // A DOWN during a vertical fling stops it and records this in wasScrolling; a
                // selection drag may then start and take the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (cVerticalScroller.isFinished() == false) {
                        stopScroller();
                        wasScrolling = true;
                    } else {
                        wasScrolling = false;
                    }
                    if (selectionController.onDragStart(event)) {
                        return true;
                    }
                }

                // A delegate that accepts the event only needs a redraw. Otherwise the table
                // controls, then the balloons (only when the manager exists and is visible), then
                // the gesture detector are offered the event.
                if ((layoutManager != null) && layoutManager.onTouchEvent(event)) {
                    postInvalidate();
                } else if (((gestureEditor == null) || !gestureEditor.onTouchEvent(event))
                        && ((spanHelper == null) || !spanHelper.isVisible() || !spanHelper.getBalloons().dispatchTouch(event, event))) {
                    if (!scaleGestureDetector.onTouchEvent(event)) {
                        // An UP that no detector consumed shows the selection context menu, unless
                        // its down time matches the last down that the gesture listener recorded.
                        if ((event.getAction() == MotionEvent.ACTION_UP) && (gestureListener.getLastDownTime() != event.getDownTime())) {
                            selectionController.showContextMenu();
                        }
                    }
                }
            }
        } else {
            scaleGestureDetector.onTouchEvent(event);
        }

        return true;
    }

    public final boolean hasLinkHighlight() {
        return linkHighlightPositions != null;
    }

    /**
     * Does nothing while a highlight is already showing. Link ranges are inclusive at both ends:
     * with a link from 10 to 15, cursor offsets 10 through 15 all match. Only the first matching
     * link is highlighted, and LinkVisitTask runs 2000 ms later with the list and that link's
     * index.
     */
    @SuppressWarnings("unchecked")
    public final void highlightLink(final TextPosition tp) {
        if (linkHighlightPositions == null) {
            final ParagraphItem layout = layoutManager.getParagraphLayout(tp);
            final List<LinkSpec> hyperlinks = (List<LinkSpec>) layout.getParagraph().getLinkObjects();
            if ((hyperlinks != null) && (hyperlinks.size() > 0)) {
                final int position = tp.getCursorPos();
                for (int i = 0; i < hyperlinks.size(); i++) {
                    if ((hyperlinks.get(i).from <= position) && (hyperlinks.get(i).to >= position)) {
                        linkHighlightPositions = new TextPosition[] { new TextPosition(tp, hyperlinks.get(i).from), new TextPosition(tp, hyperlinks.get(i).to) };
                        postInvalidate();

                        postDelayed(new LinkVisitTask(this, hyperlinks, i), 2000);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any failure, such as no app able to handle the URI, is logged instead of thrown. The package
     * name goes in the browser application-id extra, which a browser may use to reuse one window
     * per app.
     */
    public final void openLink(final LinkSpec ls) {
        try {
            final Uri uri = Uri.parse(ls.url);
            final Context context = getContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            context.startActivity(intent);
        } catch (final Exception e) {
            Logger2.error("No activity found to handle link ", e); //$NON-NLS-1$
        }
    }

    /**
     * The what codes used in this class are interpreted by the handler's owner. These senders only
     * enqueue the message and do not wait for it to be handled.
     */
    public final void sendUpdateMessage() {
        final Message msg = new Message();
        msg.what = 22;
        messageHandler.sendMessage(msg);
    }

    public final void sendSaveMessage() {
        final Message msg = new Message();
        msg.what = 79;
        messageHandler.sendMessage(msg);
    }

    public final void sendScrollMessage() {
        final Message msg = new Message();
        msg.what = 21;
        messageHandler.sendMessage(msg);

    }

    public final void setMessageHandler(final Handler messageHndl) {
        messageHandler = messageHndl;
    }

    public final void requestRefreshMessage() {
        if (messageHandler != null) {
            final Message msg = new Message();
            msg.what = 19;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * zoomValue travels in arg1; nothing is sent until a handler is set.
     */
    public final void sendZoomMessage(final int zoomValue) {

        if (messageHandler != null) {

            final Message msg = new Message();
            msg.what = 78;
            msg.arg1 = zoomValue;
            messageHandler.sendMessage(msg);
        }
    }

    public final ZoomController getPageRenderer() {
        return pageRenderer;
    }

    private boolean wasScrolling;

    public final float getScale() {

        return cScale;
    }

    static public void emptyHookC() {
    }

    /**
     * Locks the zoom controller in both modes; the next successful draw sends the redraw message,
     * unlocks the controller and clears zooming. Reflow resets the layout of every block up to the
     * block count. Continuous mode hands the zoom to the paged delegate and requests a redraw at
     * once.
     */
    public final void applyZoom() {

        if (!isContinuousMode()) {
            pageRenderer.setLocked(true);
            final int pageCount = layoutManager.getBlockCount();
            for (int i = 0; i < pageCount; i++) {
                layoutManager.getLayoutAt(i).reset();
            }
        } else {
            pageRenderer.setLocked(true);
            layoutManager.setZoom(getZoom());
            sendRedrawMessage();
        }

        postInvalidate();
        Logger2.verbose("TESTPOINT Zooming done"); //$NON-NLS-1$
    }

    public final void finishEditing() {
        textEditor.deactivate();
    }

    /**
     * Makes the input method rebuild its connection to this view; the back key triggers it through
     * dispatchKeyEventPreIme.
     */
    public final void restartInput2() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.restartInput(this);
    }

    /**
     * Input is restarted before the keyboard is hidden, so the input method drops any composing
     * state it holds for this view.
     */
    public final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.restartInput(this);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Search panels close first so that typing goes to the document. Focus is requested before
     * showSoftInput because that call acts on the focused view. updateSelection with -1 values and
     * restartInput reset the input method's view of the cursor; on phones the menu then hides.
     */
    public final void showKeyboard() {
        if (isSearchActive()) {
            closeSearchPanels();
        }
        requestFocus();
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.updateSelection(this, -1, -1, -1, -1);
        imm.restartInput(this);
        imm.showSoftInput(this, 0, null);
        refreshMenuState();
    }

    /**
     * Runs only when an activity is present and no layout switch is under way. The steps are:
     * clear redrawPending, start text-bounds recording, advance the scrollers, draw through the
     * delegate and the handles, release the zoom lock, log latency and stop recording. Scroll
     * positions come from the scrollers before drawing, so each frame shows the current fling
     * step.
     */
    @Override
    protected final void drawAccessibleOverlay(final Canvas canvas) {

        if ((quickword != null) && !changingLayout) {
            // Cleared first so that postInvalidate calls made during this draw, such as those
            // below while a scroller runs, queue the next frame instead of being dropped.
            redrawPending = false;

            // A null result from fromCanvas skips recording; each recording call is guarded.
            final TextBoundsCanvas boundsCanvas = TextBoundsCanvas.fromCanvas(canvas);

            if (boundsCanvas != null) {
                boundsCanvas.startRecording();
            }

            boolean isHorizontalScrolling = false;

            // A running horizontal scroller is synced only by the paged delegate. In both modes
            // the context menu is refreshed, and the vertical step below then skips its own
            // refresh.
            if (cHorizontalScroller.computeScrollOffset()) {
                if (isContinuousMode()) {
                    ((PageDrawDelegate) layoutManager).syncScrollFromScroller();
                    postInvalidate();
                }
                selectionController.showContextMenu();
                isHorizontalScrolling = true;
            }

            // Continuous mode: the delegate copies the scroller position. Reflow: a block chosen
            // by the fling shifts sideways by the X change, then the view scrolls by the negated Y
            // change. With lastFlingY 80 and currY 120, scrollBy(-40) is called and lastFlingY
            // becomes 120.
            if (cVerticalScroller.computeScrollOffset()) {
                if (isContinuousMode()) {
                    ((PageDrawDelegate) layoutManager).syncScrollFromScroller();
                    postInvalidate();
                } else {
                    if (flingPageIndex != -1) {

                        ((ReflowDrawDelegate) layoutManager).shiftBlockIndent(flingPageIndex, cVerticalScroller.getCurrX() - lastFlingX);
                        lastFlingX = cVerticalScroller.getCurrX();
                        postInvalidate();
                    }
                    final int currY = cVerticalScroller.getCurrY();
                    final boolean couldScroll = scrollBy((float) -(currY - lastFlingY));
                    lastFlingY = currY;

                    // Reaching an edge stops the fling, so later draws do not keep pushing against
                    // it.
                    if (!couldScroll) {
                        logger.debug("stop fling");
                        cVerticalScroller.forceFinished(true);
                    }
                }
                if (!isHorizontalScrolling) {
                    selectionController.showContextMenu();
                }
            }
            // In page layout the save count from the first draw is kept, and the canvas is
            // restored to it on later draws; other modes reset it to 0.
            canvas.save();
            if (isPageLayoutMode()) {
                if (canvasSaveCount > 0) {
                    canvas.restoreToCount(canvasSaveCount);
                }
                if (canvasSaveCount == 0) {
                    canvasSaveCount = canvas.save();
                }
            } else {
                canvasSaveCount = 0;
            }
            try {
                // The delegate draws only when a document model exists and the activity is not
                // restoring; the page count and view height come from the activity.
                if ((quickword.getDocumentModel() != null) && !Quickword.getInstance().isRestoring()) {
                    layoutManager.draw(canvas, quickword.getPageCount(), quickword.getViewHeight(), getPaddingLeft(), getPaddingRight());
                }

                if (contextMenuHelper != null) {
                    contextMenuHelper.draw(canvas);
                }

            } catch (final Throwable t) {
                // Any error during drawing is logged. Out of memory also clears the picture cache,
                // requests a collection and sends message 16. The canvas is restored and recording
                // stopped before returning, and the zoom lock below stays set, so a later
                // successful draw releases it.
                Logger2.error("Exception in PageControl.onDraw: ", t); //$NON-NLS-1$
                if (t instanceof OutOfMemoryError) {
                    PictureLoader.clearCache();
                    System.gc();
                    final Message msg = new Message();
                    msg.what = 16;
                    messageHandler.sendMessage(msg);
                }
                canvas.restore();
                if (boundsCanvas != null) {
                    boundsCanvas.stopRecording();
                }
                return;
            }
            // Final stage of zooming
            if (pageRenderer.isLocked()) {
                // Sends the redraw message, then unlocks the controller and clears zooming, so
                // touches reach every handler again.
                sendRedrawMessage();
                pageRenderer.setLocked(false);
                zooming = false;
            }
            canvas.restore();

            if (drawStartTime != -1) {
                final long latency = System.currentTimeMillis() - drawStartTime;
                logger.debug("onDraw() latency : " + latency + " ms"); //$NON-NLS-1$
                drawStartTime = -1;
                pendingDrawTag = null;
            }

            if (boundsCanvas != null) {
                boundsCanvas.stopRecording();
            }
        }
    }

    /**
     * Paged delegate: the app background colour around the pages. Reflow: white.
     */
    public final void updateBackground() {
        if (isContinuousMode()) {
            setBackgroundColor(getResources().getColor(R.color.QW_background));
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    public final boolean isLayoutChanging() {
        return changingLayout;
    }

    /**
     * Both scrollers stop and changingLayout suppresses drawing before anything else changes. The
     * zoom of the mode being left is saved and the flag flips. Dialogs and selections close,
     * message 42 goes out, and popups and search panels update. Padding follows the new mode, and
     * LayoutSwitchTask performs the switch.
     */
    public final void toggleLayoutMode() {
        cHorizontalScroller.forceFinished(true);
        cVerticalScroller.forceFinished(true);

        changingLayout = true;

        lastTouchTime = System.currentTimeMillis();
        // Leaving page layout saves the delegate zoom into defaultZoom; leaving reflow saves the
        // controller zoom into zoomLevel.
        if (pageLayoutMode) {
            defaultZoom = layoutManager.getZoom();
        } else {
            zoomLevel = pageRenderer.getZoom();
        }
        pageLayoutMode = !pageLayoutMode;
        if (Quickword.getInstance().getViewModel().getActive()) {
            Quickword.getInstance().hidePendingDialog();
        }

        if (selectionController.isActive()) {
            selectionController.endSelection();
        }
        final Message msg = new Message();
        msg.what = 42;
        messageHandler.sendMessage(msg);

        refreshPopupState();

        // Entering page layout closes any search panel.
        if (pageLayoutMode) {
            closeSearchPanels();
        }
        updatePadding();
        if (gestureEditor.isSelecting()) {
            gestureEditor.reset();
        }
        new LayoutSwitchTask(this, "changeLayout").execute();
    }

    /**
     * Page layout uses 0 px sides, reflow 12 dp sides; both keep 5 dp at the top and bottom.
     */
    private void updatePadding() {
        if (pageLayoutMode) {
            setPadding(tabletPadding, verticalPadding, tabletPadding, verticalPadding);
        } else {
            setPadding(phonePadding, verticalPadding, phonePadding, verticalPadding);
        }
    }

    final void sendRedrawMessage() {
        final Message msg = new Message();
        msg.what = 40;
        messageHandler.sendMessage(msg);
    }

    final void notifyLayoutChanged() {
        final Message msg = new Message();
        msg.what = 43;
        messageHandler.sendMessage(msg);
    }

    static public void emptyHookD() {
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // Scroll bar metrics come from the delegate. Before one exists, extent 1, offset 0 and
        // range 1 draw a bar that fills the track.
        return layoutManager == null ? 1 : layoutManager.getScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return layoutManager == null ? 0 : layoutManager.getScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layoutManager == null ? 1 : layoutManager.getScrollRange();
    }

    public final void scrollToCurrentPosition() {
        // Page layout waits for a ready layout; reflow scrolls at once.
        if ((layoutManager != null) && (!pageLayoutMode || layoutManager.isLayoutReady())) {
            scrollToPosition(textEditor.getCursorPosition());
        }
    }

    /**
     * The delegate brings the position on screen; the redraw and the panel refresh happen even
     * when no delegate exists.
     */
    public final void scrollToPosition(final TextPosition position) {
        if (layoutManager != null) {
            layoutManager.ensureVisible(position);
        }

        postInvalidate();
        refreshPanels();
    }

    public final void selectRange(final TextPosition anchorPos, final TextPosition extentPos) {
        this.layoutManager.selectRange(anchorPos, extentPos);
    }

    /**
     * Viewport sizes come from the activity; the width is the value of its getPageCount().
     */
    public final int getViewportHeight() {
        return quickword.getViewHeight();
    }

    public final int getViewportWidth() {
        return quickword.getPageCount();
    }

    /** The zoom in use (the page delegate's in continuous mode), as the pinch reads it. */
    @Override
    public final float createBridge() {
        return getZoom();
    }

    @Override
    public final float getMinZoom() {
        // Limits come from the paged delegate's fields in continuous mode and from the zoom
        // controller otherwise.
        return isContinuousMode() ? ((PageDrawDelegate) layoutManager).minZoom : pageRenderer.getMinZoom();
    }

    @Override
    public final float getMaxZoom() {
        return isContinuousMode() ? ((PageDrawDelegate) layoutManager).maxZoom : pageRenderer.getMaxZoom();
    }

    /**
     * Continuous mode passes the scale to the delegate's pinch handling with the last multi-touch
     * event, or null when none is tracked. When not in page layout mode, cScale keeps the zoom in
     * effect before this call: at 1.0 with scale 1.5, cScale becomes 1.0 and the controller 1.5.
     * The table controls are told of every change.
     */
    @Override
    public final void setZoom(final float scale) {
        if (isContinuousMode()) {
            final MotionEvent event = Quickword.getInstance().multiTouch != null ? Quickword.getInstance().multiTouch.getLastEvent() : null;
            final boolean notPageLayout = !isPageLayoutMode();
            ((PageDrawDelegate) layoutManager).onPinch(scale, event, notPageLayout, false);
        }
        if (!isPageLayoutMode()) {
            cScale = pageRenderer.getZoom();
        }
        pageRenderer.setZoom(scale);

        gestureEditor.onZoomChanged();
    }

    public final float getZoom() {
        // Reads the zoom from the paged delegate in continuous mode, otherwise from the zoom
        // controller.
        return isContinuousMode() ? ((PageDrawDelegate) layoutManager).getZoom() : pageRenderer.getZoom();
    }

    /**
     * Continuous mode only refreshes image spans and the context menu. In reflow the scale goes to
     * the controller and to cScale, zooming blocks normal touch handling, and
     * PageControlRefreshTask runs 200 ms later.
     */
    @Override
    public final void setScale(final float f) {
        if (isContinuousMode()) {
            ((PageDrawDelegate) layoutManager).refreshImageSpans();
            selectionController.showContextMenu();
        } else {
            zooming = true;
            pageRenderer.setZoom(f);
            cScale = f;
            this.postDelayed(new PageControlRefreshTask(this), 200);
        }

    }

    /**
     * When the style sheet lookup yields no character properties, English is used.
     */
    public static Locale getDocumentLocale(final org.apache.poi.xwpf.usermodel.e wordDoc) {
        final org.apache.poi.xwpf.model.e blocks = wordDoc.getStyleSheet();
        final XCharacterProperties cp = blocks.c(blocks.d());
        return cp != null ? cp.getLocale() : Locale.ENGLISH;
    }

    /**
     * Compares the height measured before and after super.onMeasure. A shrink with unchanged
     * orientation posts a scroll task while a selection is active and a layout task while the
     * cursor can edit. Any other change, such as a rotation or a growth, clamps block indents to
     * the new width in reflow once a document exists. The orientation is then saved for the next
     * call.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final Configuration config = getContext().getResources().getConfiguration();

        // Still the previous pass's height; on the first pass it is 0, so that pass never counts
        // as a shrink.
        final int onMeasureHeight = getMeasuredHeight();
        if (quickword != null) {
            final int defaultHeight = MeasureSpec.getSize(heightMeasureSpec);
            final Rect r = new Rect();
            quickword.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            final int statusBarHeight = r.top;
            final int displayHeight = quickword.getWindowManager().getDefaultDisplay().getHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Same orientation but the view got shorter, e.g. the soft keyboard was opened
        if ((config.orientation == cOrientation) && (getMeasuredHeight() != 0) && (onMeasureHeight > getMeasuredHeight())) {
            if (selectionController.isActive()) {
                post(new PageControlScrollTask(this));
            }

            if (textEditor.canEdit()) {
                post(new PageControlLayoutTask(this));
            }
        } else {
            if (!isContinuousMode()) {
                if ((layoutManager != null) && (quickword.getDocumentModel() != null)) {
                    ((ReflowDrawDelegate) layoutManager).clampIndents(getMeasuredWidth());
                }
            }
        }

        cOrientation = config.orientation;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences aPrefs, final String key) {
    }

    /** A change of the document begins; the layout waits for its end. */
    public final void beginUpdate() {
        if (layoutManager != null) {
            layoutManager.beginUpdate();
        }
    }

    /** A change of the document ends; the layout is redone when no other is under way. */
    public final void endUpdate() {
        if (layoutManager != null) {
            layoutManager.endUpdate();
        }
    }

    public final DocumentView getLayoutManager() {
        return layoutManager;
    }

    /**
     * Only the paged delegate has a horizontal position; in reflow the call does nothing.
     */
    public final void setHorizontalPosition(final int position) {
        if (layoutManager instanceof PageDrawDelegate) {
            ((PageDrawDelegate) layoutManager).setHorizontalPosition(position);
            postInvalidate();
        }
    }

    public final void setLastTouchTime(final long touchTime) {
        lastTouchTime = touchTime;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // When the back key is released, the popup state is rechecked before the input method
        // handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            refreshPopupState();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        // Any back key event, down or up, restarts input before the input method sees it.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            restartInput2();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Reporting the view as a text editor lets the input method attach to it.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Handles ctrl shortcuts. It returns true when a shortcut key is recognised, even if the
     * current document or device then ignores it, and false otherwise; ctrl with alt is never
     * handled. Formatting keys need a non-TXT document on a large screen and act on the selection
     * when it is active, otherwise on the cursor style.
     */
    public final boolean handleKeyCommand(final int keyCode, final KeyEvent event) {
        final int modifiers = event.getMetaState();
        // editingUnsupported is true on small screens, and TXT documents get no formatting.
        final boolean isTextDocument = Quickword.getInstance().getDocumentType() == DocumentState.DocumentType.TXT;
        final boolean editingUnsupported = !TextFormatUtils.isLargeScreen();
        // Meta state bits: shift, alt and ctrl
        final boolean hasShift = (modifiers & 1) != 0;
        final boolean hasAlt = (modifiers & 2) != 0;
        final boolean hasCtrl = (modifiers & 0x1000) != 0;
        if (hasCtrl) {
            if (hasAlt) {
                return false;
            }
            if (hasShift) {
                // ctrl+shift+F toggles the format item when editing is possible; ctrl+shift+S runs
                // the activity's save handler on any device.
                switch (keyCode) {
                case KeyEvent.KEYCODE_F: {
                    if (!editingUnsupported && !isTextDocument && ScreenSizeUtils.isEditable()) {
                        searchPanel.setCheckedIfChanged(!searchPanel.isChecked());
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_S: {
                    Quickword.getInstance().saveHandler.run();
                    return true;
                }
                default:
                    return false;
                }
            }
            switch (keyCode) {
            // Toggles bold, and an unset (null) value counts as false, so the first press turns
            // bold on. The selection path returns early; the cursor path applies the change
            // through the text editor.
            case KeyEvent.KEYCODE_B: {
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        Boolean propValue = container.getBold();
                        if (propValue == null) {
                            propValue = Boolean.valueOf(false);
                        }
                        final CharStyle newFormat = container.copy();
                        newFormat.setBold(Boolean.valueOf(!propValue.booleanValue()));
                        selectionController.onPairChanged(newFormat, container);
                        this.refreshPanels();
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    Boolean propValue2 = container2.getBold();
                    if (propValue2 == null) {
                        propValue2 = Boolean.valueOf(false);
                    }
                    final CharStyle newFormat2 = container2.copy();
                    newFormat2.setBold(Boolean.valueOf(!propValue2.booleanValue()));
                    this.textEditor.onPairChanged(newFormat2, container2);
                    this.refreshPanels();
                }
                return true;
            }
            // With a selection: copy it and end it. Otherwise a word is copied only when the
            // cursor sits inside one, found by scanning left and right to the nearest space, tab
            // or newline. In "hello world" at offset 2, the left scan stops at -1 and the right at
            // 5, so start becomes 0 and cursorPos becomes 5, and findWordRange's range is copied.
            // At offset 5, the space, both scans stop at 5 and nothing is copied.
            case KeyEvent.KEYCODE_C: {
                if (!editingUnsupported) {
                    if (selectionController.isActive()) {
                        selectionController.copySelection(false);
                        selectionController.endSelection();
                        return true;
                    }
                    final TextPosition pos = textEditor.getCursorPosition();
                    int cursorPos = textEditor.getCursorPosition().getCursorPos();
                    layoutManager.getTextRect(textEditor.getCursorPosition());
                    final String text = PositionNode.getParagraph(textEditor.getCursorPosition()).p();
                    int startPos;
                    // Offset 0 and the last two offsets skip the scan, so nothing is copied for
                    // them.
                    if ((cursorPos > 0) && (cursorPos < (text.length() - 1))) {
                        // Find the nearest space, tab or line break on both sides of the cursor
                        for (startPos = cursorPos; (startPos >= 0) && ((startPos >= text.length())
                                || ((text.charAt(startPos) != ' ') && (text.charAt(startPos) != '\t') && (text.charAt(startPos) != '\n'))); startPos--) {
                        }
                        int endPos;
                        for (endPos = cursorPos; (endPos < text.length()) && (text.charAt(endPos) != ' ') && (text.charAt(endPos) != '\t')
                                && (text.charAt(endPos) != '\n'); endPos++) {
                        }
                        if ((startPos != cursorPos) && (endPos != cursorPos)) {
                            startPos++;
                        } else if ((cursorPos == 0) && (endPos > cursorPos)) {
                            startPos = cursorPos;
                        } else if ((cursorPos == text.length()) && (startPos < cursorPos)) {
                            startPos++;
                            endPos = cursorPos;
                        } else {
                            endPos = cursorPos;
                            startPos = cursorPos;
                        }
                        // Only the first branch above leaves both ends away from the cursor;
                        // cursorPos then moves to the word end so that the check below sees a
                        // range. Every other branch collapses start onto the cursor.
                        if ((startPos != cursorPos) && (endPos != cursorPos)) {
                            cursorPos = endPos;
                        } else {
                            startPos = cursorPos;
                        }
                    } else {
                        startPos = cursorPos;
                    }
                    if (startPos < cursorPos) {
                        // The copied range comes from findWordRange on the original position; the
                        // scanned offsets only decide whether to copy. The range is set silently
                        // and deactivated afterwards.
                        final TextPosition[] wordRange = TextSelectionController.findWordRange(pos, this);
                        selectionController.setRangeSilently(wordRange[0], wordRange[1]);
                        selectionController.copySelection(false);
                        selectionController.deactivate();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_E: {
                // Sets the style's vertical-align value to "Centered" unless it already has it;
                // the same pattern serves J ("Justified"), L ("Left") and R ("Right").
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        if (!"Centered".equals(container.getVerticalAlign())) {
                            final CharStyle newFormat = container.copy();
                            newFormat.setVerticalAlign("Centered");
                            selectionController.onPairChanged(newFormat, container);
                            this.refreshPanels();
                        }
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    if (!"Centered".equals(container2.getVerticalAlign())) {
                        final CharStyle newFormat2 = container2.copy();
                        newFormat2.setVerticalAlign("Centered");
                        this.textEditor.onPairChanged(newFormat2, container2);
                        this.refreshPanels();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F: {
                // ctrl+F without shift runs the injected search toggle with no null check, so
                // setKeyboardCommand must run first.
                keyboardCommand.run();
                return true;
            }
            case KeyEvent.KEYCODE_I: {
                // Toggles italic, with the same null-as-false rule as bold.
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        Boolean propValue = container.getItalic();
                        if (propValue == null) {
                            propValue = Boolean.valueOf(false);
                        }
                        final CharStyle newFormat = container.copy();
                        newFormat.setItalic(Boolean.valueOf(!propValue.booleanValue()));
                        selectionController.onPairChanged(newFormat, container);
                        this.refreshPanels();
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    Boolean propValue2 = container2.getItalic();
                    if (propValue2 == null) {
                        propValue2 = Boolean.valueOf(false);
                    }
                    final CharStyle newFormat2 = container2.copy();
                    newFormat2.setItalic(Boolean.valueOf(!propValue2.booleanValue()));
                    this.textEditor.onPairChanged(newFormat2, container2);
                    this.refreshPanels();
                }
                return true;
            }
            case KeyEvent.KEYCODE_J: {
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        if (!"Justified".equals(container.getVerticalAlign())) {
                            final CharStyle newFormat = container.copy();
                            newFormat.setVerticalAlign("Justified");
                            selectionController.onPairChanged(newFormat, container);
                            this.refreshPanels();
                        }
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    if (!"Justified".equals(container2.getVerticalAlign())) {
                        final CharStyle newFormat2 = container2.copy();
                        newFormat2.setVerticalAlign("Justified");
                        this.textEditor.onPairChanged(newFormat2, container2);
                        this.refreshPanels();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_L: {
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        if (!"Left".equals(container.getVerticalAlign())) {
                            final CharStyle newFormat = container.copy();
                            newFormat.setVerticalAlign("Left");
                            selectionController.onPairChanged(newFormat, container);
                            this.refreshPanels();
                        }
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    if (!"Left".equals(container2.getVerticalAlign())) {
                        final CharStyle newFormat2 = container2.copy();
                        newFormat2.setVerticalAlign("Left");
                        this.textEditor.onPairChanged(newFormat2, container2);
                        this.refreshPanels();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_P: {
                // ctrl+P is consumed with no action.
                return true;
            }
            case KeyEvent.KEYCODE_R: {
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        if (!"Right".equals(container.getVerticalAlign())) {
                            final CharStyle newFormat = container.copy();
                            newFormat.setVerticalAlign("Right");
                            selectionController.onPairChanged(newFormat, container);
                            this.refreshPanels();
                        }
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    if (!"Right".equals(container2.getVerticalAlign())) {
                        final CharStyle newFormat2 = container2.copy();
                        newFormat2.setVerticalAlign("Right");
                        this.textEditor.onPairChanged(newFormat2, container2);
                        this.refreshPanels();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_S: {
                // Saves only on large screens, whereas ctrl+shift+S saves on every device.
                if (!editingUnsupported) {
                    Quickword.getInstance().saveDocument();
                }
                return true;
            }
            case KeyEvent.KEYCODE_U: {
                // Toggles underline, with null counting as false.
                if (!isTextDocument && !editingUnsupported) {
                    if (selectionController.isActive()) {
                        final CharStyle container = selectionController.getSelectedFormat();
                        Boolean propValue = container.getUnderline();
                        if (propValue == null) {
                            propValue = Boolean.valueOf(false);
                        }
                        final CharStyle newFormat = container.copy();
                        newFormat.setUnderline(Boolean.valueOf(!propValue.booleanValue()));
                        selectionController.onPairChanged(newFormat, container);
                        this.refreshPanels();
                        return true;
                    }
                    final CharStyle container2 = this.textEditor.getActiveStyle();
                    Boolean propValue2 = container2.getUnderline();
                    if (propValue2 == null) {
                        propValue2 = Boolean.valueOf(false);
                    }
                    final CharStyle newFormat2 = container2.copy();
                    newFormat2.setUnderline(Boolean.valueOf(!propValue2.booleanValue()));
                    this.textEditor.onPairChanged(newFormat2, container2);
                    this.refreshPanels();
                }
                return true;
            }
            case KeyEvent.KEYCODE_V: {
                // Pastes only on large screens with a non-empty clipboard; an active selection is
                // replaced, otherwise the text goes in at the cursor.
                if (!editingUnsupported && (Quickword.getClipboardEditor() != null) && !Quickword.getClipboardEditor().isClipboardEmpty()) {
                    if (selectionController.isActive()) {
                        selectionController.replaceSelection();
                        return true;
                    }
                    textEditor.paste();
                }
                return true;
            }
            case KeyEvent.KEYCODE_X: {
                // Mirrors ctrl+C but cuts: an active selection is cut and ended; otherwise the
                // word around the cursor, found by the same scan, is cut and the selection is
                // deactivated.
                if (!editingUnsupported) {
                    if (selectionController.isActive()) {
                        selectionController.cutSelection();
                        selectionController.endSelection();
                        return true;
                    }
                    final TextPosition pos = textEditor.getCursorPosition();
                    int cursorPos = textEditor.getCursorPosition().getCursorPos();
                    layoutManager.getTextRect(textEditor.getCursorPosition());
                    final String text = PositionNode.getParagraph(textEditor.getCursorPosition()).p();
                    int startPos;
                    if ((cursorPos > 0) && (cursorPos < (text.length() - 1))) {
                        // Find the nearest space, tab or line break on both sides of the cursor
                        for (startPos = cursorPos; (startPos >= 0) && ((startPos >= text.length())
                                || ((text.charAt(startPos) != ' ') && (text.charAt(startPos) != '\t') && (text.charAt(startPos) != '\n'))); startPos--) {
                        }
                        int endPos;
                        for (endPos = cursorPos; (endPos < text.length()) && (text.charAt(endPos) != ' ') && (text.charAt(endPos) != '\t')
                                && (text.charAt(endPos) != '\n'); endPos++) {
                        }
                        if ((startPos != cursorPos) && (endPos != cursorPos)) {
                            startPos++;
                        } else if ((cursorPos == 0) && (endPos > cursorPos)) {
                            startPos = cursorPos;
                        } else if ((cursorPos == text.length()) && (startPos < cursorPos)) {
                            startPos++;
                            endPos = cursorPos;
                        } else {
                            endPos = cursorPos;
                            startPos = cursorPos;
                        }
                        if ((startPos != cursorPos) && (endPos != cursorPos)) {
                            cursorPos = endPos;
                        } else {
                            startPos = cursorPos;
                        }
                    } else {
                        startPos = cursorPos;
                    }
                    if (startPos < cursorPos) {
                        final TextPosition wordRange[] = TextSelectionController.findWordRange(pos, this);
                        selectionController.setRangeSilently(wordRange[0], wordRange[1]);
                        selectionController.cutSelection();
                        selectionController.deactivate();
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_Y: {
                // ctrl+Y runs the redo item and ctrl+Z the undo item; both must be injected first.
                secondaryPanel.run();
                return true;
            }
            case KeyEvent.KEYCODE_Z: {
                cursorController.run();
                return true;
            }
            default:
                break;
            }
        }
        return false;
    }

    /**
     * Order: shortcuts first, then back (returned unhandled so the activity receives it), then
     * popup dismissal. A disabled view defers to the superclass; a missing delegate or running
     * background tasks swallow the key. Phones map the arrow keys to 20-unit scrolls; large
     * screens offer the key to the selection, the cursor and the input bridge in turn.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (handleKeyCommand(keyCode, event)) {

            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }

        dismissPopup();

        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        if ((layoutManager == null) || ThreadManager.getInstance().hasActiveTasks()) {
            return true;
        }

        if (!TextFormatUtils.isLargeScreen()) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:

                // Up and down scroll the document by 20; left and right shift it sideways by 20.
                if (!TextFormatUtils.isLargeScreen() || isContinuousMode() || Quickword.getInstance().getViewModel().getActive()) {
                    scrollBy(-20f);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!TextFormatUtils.isLargeScreen() || isContinuousMode() || Quickword.getInstance().getViewModel().getActive()) {
                    scrollBy(20f);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                scrollHorizontally(-20f);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrollHorizontally(20f);
                return true;

            default:
                return super.onKeyDown(keyCode, event);
            }
        } else if (!selectionController.handleKeyEvent(keyCode, event) && !textEditor.onKeyDown(keyCode, event) && !inputConnectionManager.handleKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Applies the same guards as onKeyDown but no shortcuts; on large screens only the input
     * bridge is asked, otherwise the superclass handles the key.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }

        logger.debug("onKeyUp() keyCode: " + keyCode);

        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        if ((layoutManager == null) || ThreadManager.getInstance().hasActiveTasks()) {
            return true;
        }

        if (!TextFormatUtils.isLargeScreen()) {
            return super.onKeyUp(keyCode, event);
        }
        if (inputConnectionManager.handleKeyUp(keyCode, event)) {
            logger.debug("onKeyUp() consumed by inputConnectionManager");
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final InputConnection createInputConnection(final EditorInfo edInfo) {
        // Every connection the input method asks for comes from the single bridge built in the
        // constructor.
        return inputConnectionManager.createInputConnection(edInfo);
    }

    public final void insertText(final TextEditListener listener, final String text) {
        // The listener is set on the bridge before the text, with default separators turned into
        // spaces, is handed over.
        inputConnectionManager.setListener(listener);
        inputConnectionManager.setText(new SpannableStringBuilder(TextUtils2.replaceSeparators(text, TextUtils2.DEFAULT_SEPARATOR, ' ')));
    }

    public final void insertStyledText(final TextEditListener listener, final SpannableStringBuilder workingText, final int mode) {
        inputConnectionManager.setListener(listener);
        // Passes the styled text and the selection mode on unchanged, after setting the listener.
        inputConnectionManager.setTextAndSelection(workingText, mode);
    }

    public final SoftInputBridge getInputConnectionManager() {
        return inputConnectionManager;
    }

    public final PageViewListener getAccessibilityHelper() {
        return cHelper;
    }

    public final Quickword getQuickword() {
        return quickword;
    }

    /**
     * Listener for block changes (insertions and/or removals). Updates list and table indents and the layout.
     */
    @Override
    public final void a(final XPOIBlock newBlock, final TextPosition position, final XPOIBlock oldBlock) {
        // A block counts as a list item when it is an XParagraph whose n() is non-null. New and
        // old blocks are in the same list when both are list items with equal a() values and equal
        // levels.
        final boolean forwardIsList = (newBlock != null) && (newBlock instanceof XParagraph) && (((XParagraph) newBlock).n() != null);
        final boolean reverseIsList = (oldBlock != null) && (oldBlock instanceof XParagraph) && (((XParagraph) oldBlock).n() != null);
        boolean inSameList = false;
        if (forwardIsList && reverseIsList) {
            final XListProperties nlp = (XListProperties) ((XParagraph) newBlock).n();
            final XListProperties olp = (XListProperties) ((XParagraph) oldBlock).n();
            inSameList = (nlp.a() == olp.a()) && (nlp.getLevel() == olp.getLevel());
        }

        // The old block's indent changes whenever it is a list item; the new one's changes only
        // when it is a list item outside the old block's list.
        if (reverseIsList) {
            QuickwordDrawUtils.changeIndent(oldBlock, position, inSameList);
        }
        if (forwardIsList && !inSameList) {
            QuickwordDrawUtils.changeIndent(newBlock, position, inSameList);
        }
        // Tables on either side also get their indents changed, with the same inSameList value.
        if ((newBlock != null) && (newBlock instanceof XTable)) {
            QuickwordDrawUtils.changeIndent(newBlock, position, inSameList);
        }
        if ((oldBlock != null) && (oldBlock instanceof XTable)) {
            QuickwordDrawUtils.changeIndent(oldBlock, position, inSameList);
        }

        // Layout work is skipped while the activity restores.
        if (!Quickword.getInstance().isRestoring() && (layoutManager != null)) {
            // When the old block is exactly an XTable (not a subclass) and j() gives an
            // XParagraph, that paragraph takes the table's indent if it is positive.
            if ((oldBlock != null) && (oldBlock.getClass() == XTable.class)) {
                final XTable sibling = (XTable) oldBlock;
                final XPOIBlock block = sibling.j();
                if ((block != null) && (block.getClass() == XParagraph.class)) {
                    final int indent = QuickwordDrawUtils.getTableIndent(sibling, quickword.getDocumentModel());
                    if (indent > 0) {
                        QuickwordDrawUtils.setParagraphLayoutValue((XParagraph) block, indent);
                    }
                }
            }
            layoutManager.insertBlock(newBlock, position, oldBlock);
            // A call with no new block, while the state is not ready and blocks exist, posts the
            // zoom task, scrolls the paged view to the top and clears the cursor;
            // setCursorPosition also calls markReady(true).
            if ((newBlock == null) && !documentState.isReady() && (layoutManager.getBlockCount() > 0)) {
                post(new PageControlZoomTask(this));
                postInvalidate();

                if (layoutManager instanceof PageDrawDelegate) {
                    ((PageDrawDelegate) layoutManager).scrollToFraction(0f);
                }
                setCursorPosition((TextPosition) null);
            }
        }
    }

    @Override
    public final void a(final TextPosition tp, final XTable parentTable, final XTableRow row) {
        // Row, cell and table changes all mark the owning table dirty in the layout, except while
        // restoring.
        if (Quickword.getInstance().isRestoring() == false) {
            layoutManager.markTableDirty(tp, parentTable);
        }
    }

    @Override
    public final void a(final TextPosition tp, final XTable parentTable, final XTableCell cell) {
        if (Quickword.getInstance().isRestoring() == false) {
            layoutManager.markTableDirty(tp, parentTable);
        }
    }

    @Override
    public final void a(final TextPosition tp, final XTable table) {
        if (Quickword.getInstance().isRestoring() == false) {
            layoutManager.markTableDirty(tp, table);
        }
    }

    public final LayoutItem getBlockView(final int index) {
        return layoutManager.getLayoutAt(index);
    }

    public final ParagraphItem getPageForPosition(final TextPosition searchPosition) {
        return layoutManager.getParagraphLayout(searchPosition);
    }

    public final LayoutItem getLayoutForBlock(final XPOIBlock block) {
        return layoutManager.getLayout(block);
    }

    /**
     * Find previous or next paragraph.
     *
     * @param backward
     *            - search for the previous? otherwise search for the next
     * @return int paragraph index in the document or cell, -1 if none
     */
    public final int findParagraph(final TextPosition tp, final boolean headingOnly, final boolean backward) {
        // Inside a table cell the search runs over the cell's blocks, otherwise over the
        // document's, through cell.a(i) or wordDocument.a(i). With getLastItemIdx 4, a backward
        // search tries 3, 2, 1 and 0, and a forward one tries 5 up to the count minus 1. The first
        // XParagraph not excluded by isBlockSkipped wins; otherwise the result is -1.
        final XTableCell cell = tp.hasParent() ? PositionNode.getCell(tp, quickword.getDocumentModel()) : null;
        final org.apache.poi.xwpf.usermodel.e wordDocument = quickword.getDocumentModel();
        int blockIdx = tp.getLastItemIdx();
        if (backward) {
            blockIdx--;
            while (blockIdx >= 0) {
                final XPOIBlock block = (cell != null) ? cell.a(blockIdx) : wordDocument.a(blockIdx);

                if ((block instanceof XParagraph) && !QuickwordDrawUtils.isBlockSkipped(block)) {
                    return blockIdx;
                }
                --blockIdx;
            }
            return -1;
        }
        final int count = (cell != null) ? cell.a() : wordDocument.a();
        blockIdx++;

        while (true) {
            if (blockIdx >= count) {
                blockIdx = -1;
                break;
            }
            final XPOIBlock block = (cell != null) ? cell.a(blockIdx) : wordDocument.a(blockIdx);
            if ((block instanceof XParagraph) && !QuickwordDrawUtils.isBlockSkipped(block)) {
                break;
            }
            ++blockIdx;
        }
        return blockIdx;
    }

    /**
     * Starts at blockIdx and moves past skipped blocks. A table yields its first cell position,
     * any other block offset 0 of that block. Returns null when every later block is skipped or
     * blockIdx is already past the end.
     */
    public final TextPosition findFirstTextPosition(int blockIdx) {
        TextPosition tp = null;
        final org.apache.poi.xwpf.usermodel.e wordDocument = quickword.getDocumentModel();
        boolean found = false;
        while (blockIdx < wordDocument.a()) {
            if (!QuickwordDrawUtils.isBlockSkipped(wordDocument.a(blockIdx))) {
                found = true;
                break;
            }
            ++blockIdx;
        }

        if (found) {
            if (wordDocument.a(blockIdx) instanceof XTable) {
                tp = PositionNode.firstCellPosition((XTable) wordDocument.a(blockIdx), blockIdx);
            } else {
                tp = new TextPosition(blockIdx, 0);
            }
            Logger2.info("PageControl.findFirstTextPosition  tp=" + tp);
        }
        return tp;
    }

    public final boolean hasImageAt(final TextPosition searchPosition) {
        return getImageSpanAt(searchPosition) != null;
    }

    public final QWImageSpan getImageSpanAt(final TextPosition searchPosition) {
        final ParagraphItem mLayout = layoutManager.getParagraphLayout(searchPosition);
        // An offset at or past the paragraph's text length has no run, so null is returned: with
        // 10 characters, offset 10 returns null. Otherwise the run holding the offset supplies the
        // span through e().transientFirst, cast to QWImageSpan.
        if (searchPosition.getCursorPos() >= mLayout.getParagraph().getTextLength()) {
            return null;
        }
        final XCharacterRun runs[] = (XCharacterRun[]) MVBaseEditor.getContentWithRuns(mLayout.getParagraph())[1];
        final int runIdx = MVBaseEditor.findRunIndex(runs, searchPosition.getCursorPos());
        return (QWImageSpan) runs[runIdx].e().transientFirst;
    }

    public final boolean isEditingEnabled() {
        // Editing needs the paged delegate, a large screen and ScreenSizeUtils.isEditable().
        return ((layoutManager instanceof PageDrawDelegate) && TextFormatUtils.isLargeScreen() && ScreenSizeUtils.isEditable());
    }

    public final boolean isCommitPending() {
        return (layoutManager instanceof PageDrawDelegate) && ((PageDrawDelegate) layoutManager).isSelecting();
    }

    /**
     * The paged delegate reveals the position; in both modes the cursor then reactivates and the
     * title updates.
     */
    public final void jumpToPosition(final TextPosition tp) {
        if (layoutManager instanceof PageDrawDelegate) {
            ((PageDrawDelegate) layoutManager).revealPosition(tp);
        }
        textEditor.activate();
        quickword.updateTitle();
    }

    public final void finishSelection() {
        if (layoutManager instanceof PageDrawDelegate) {
            ((PageDrawDelegate) layoutManager).clearSelection();
        }
        textEditor.activate();
    }

    public final BaseTextStyle getBackgroundTheme() {
        return background;
    }

    /**
     * Resource 0 restores the default theme; any other value builds a solid style from the
     * bundle's BG and FG ints, which are read as 0 when absent.
     */
    public final void setBackgroundTheme(final int aResource, final Bundle data) {
        final int background = data.getInt("BG"); //$NON-NLS-1$
        final int foreground = data.getInt("FG"); //$NON-NLS-1$

        this.background = (aResource == 0) ? BaseTextStyle.DEFAULT : new SolidColorStyle(background, foreground);
        postInvalidate();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The change is applied only while cConfigChangePending is set.
        if (cConfigChangePending) {

            applyConfigChange();
        }
    }

    /**
     * Centres the paged view at half of quickword.getPageCount(); panels refresh except for TXT
     * documents.
     */
    public final void applyConfigChange() {
        if (layoutManager instanceof PageDrawDelegate) {
            ((PageDrawDelegate) layoutManager).setHorizontalPosition(quickword.getPageCount() / 2);
        }
        if (quickword.getDocumentType() != DocumentState.DocumentType.TXT) {
            refreshPanels();
        }
    }

    public final float getDefaultZoom() {
        return defaultZoom;
    }

    public final void resetDefaultZoom() {
        defaultZoom = 500f;
    }

    /**
     * Posts at most one invalidate until a draw clears redrawPending, and calls in between are
     * dropped; only a draw that gets past its changingLayout check clears the flag.
     */
    @Override
    public void postInvalidate() {
        if (!redrawPending) {
            redrawPending = true;
            super.postInvalidate();
        }
    }

    /**
     * Height left for the page: the view height minus the popup container and, while the view
     * model is active, minus the pending dialog. For example, 1200 px with a 300 px container and
     * no dialog gives 900.
     */
    public final int getVisibleHeight() {
        int yTop = 0;
        int yBottom = getHeight();
        yBottom -= popupContainer == null ? 0 : popupContainer.getHeight();
        yBottom -= (Quickword.getInstance().getViewModel().getActive()) ? Quickword.getInstance().getPendingDialog().getHeight() : 0;
        return yBottom - yTop;
    }

    @Override
    public final Integer getTextOffset() {
        return R.id.qwRootFrame;
    }

    /**
     * These accessibility hooks pair a test with an action, going by their log labels: isHoverable
     * with paste, isTextSelectable with cut and isEditable with copy.
     */
    @Override
    protected final void onAccessibilityReady() {
        logger.debug("paste");
        textEditor.paste();
    }

    @Override
    protected final boolean isHoverable() {
        // Offered under the same rule as the paste menu, isPasteAllowed.
        final boolean canPaste = isPasteAllowed();
        logger.debug(String.format("canPaste %s", canPaste));
        return canPaste;
    }

    @Override
    protected final void onHoverEnd() {
        logger.debug("cut");
        selectionController.cutSelection();
    }

    @Override
    protected final boolean isTextSelectable() {
        // True whenever the selection controller has a selection; isEditable below uses the same
        // test for copy.
        final boolean canCut = selectionController.hasSelection();
        logger.debug(String.format("canCut %s", canCut));
        return canCut;
    }

    @Override
    protected final void onHoverStart() {
        logger.debug("copy");
        selectionController.copySelection(false);
    }

    @Override
    protected final boolean isEditable() {
        final boolean canCopy = selectionController.hasSelection();
        logger.debug(String.format("canCopy %s", canCopy));
        return canCopy;
    }

    @Override
    public final void onHoverMotion(final MotionEvent event) {
        // Passes the event to the cursor with the second argument true, and reactivates the cursor
        // when that call returns true.
        if (textEditor.touchScreen(event, true)) {
            textEditor.activate();
        }
    }

    /**
     * Offsets are taken within the cursor's current paragraph: (3, 8) selects offsets 3 to 8,
     * while (5, 5) sets a range and then ends the selection. If either offset is negative, the
     * call is only logged.
     */
    @Override
    protected final void onDimensionsChanged(final int start, final int end) {
        if ((start >= 0) && (end >= 0)) {
            logger.debug(String.format("setSelection %d - %d", start, end));

            final TextPosition tp = textEditor.getCursorPosition();
            final TextPosition anchorPos = new TextPosition(tp, start);
            final TextPosition extentPos = new TextPosition(tp, end);
            selectionController.setRangeSilently(anchorPos, extentPos);
            if (start == end) {
                selectionController.endSelection();
            }
        } else {
            logger.debug(String.format("Unable to set selection. Positions out of bounds %s - %s", start, end));
        }
    }

    @Override
    protected final boolean shouldUseTextBridge() {
        return true;
    }
}
