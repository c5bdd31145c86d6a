/*
 * Runs the spreadsheet screen as an Android activity: it opens a workbook, shows it in a grid, and
 * handles editing, formulas, sheet tabs, charts, freeze panes and search. Two controllers carry
 * the work: documentController holds the workbook, the selection and the active sheet, and
 * workbookController drives the grid view, inline cell editor, navigator and drawing layer.
 * initDocumentModel creates and wires them, and onCreate then builds the menus on top of them.
 * loadStream picks a loader by MIME type and starts loading, and refresh finishes setup once
 * loading reports back. Shared singletons (UndoRedoContainer, QSStateListener, AutoRestoreManager,
 * CopyPasteManager) and numbered handler messages tie the pieces together across threads.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ssf.ListenerRegistry;
import org.apache.poi.ssf.util.ValueFormatter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ActionModeDismissListener;
import com.google.android.apps.docs.editors.menu.ActionProviderMenuItem;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.MenuGroupBuilder;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.quicksheetmenu.QuicksheetPrintAction;
import com.google.android.apps.docs.lormelio.quicksheetmenu.QuicksheetRefreshAction;
import com.google.android.apps.docs.lormelio.quicksheetmenu.QuicksheetSimpleMenu;
import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.android.dialogs.OkDialog;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.autosaverestore.impl.ActionReaderRegistry;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dialogs.ReplacePanelListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxClosedListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxHiddenListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxOpenedListener;
import com.qo.android.quickcommon.dragtoolbox.ui.ToolboxShownListener;
import com.qo.android.quickcommon.search.SearchReplaceListener;
import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.zoom.ZoomButtonController;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.ChartAction;
import com.qo.android.quicksheet.actions.ChartAction$OnChartSelectedListener;
import com.qo.android.quicksheet.actions.FormatAction;
import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;
import com.qo.android.quicksheet.chart.ChartDataManager;
import com.qo.android.quicksheet.chart.factory.ChartFactory;
import com.qo.android.quicksheet.chart.mode.ModeFactory;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.dialogs.fxbuilder.FxBuilderController;
import com.qo.android.quicksheet.dialogs.fxbuilder.FunctionPicker;
import com.qo.android.quicksheet.dialogs.fxbuilder.HintToast;
import com.qo.android.quicksheet.dialogs.fxbuilder.ToggleListener;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.android.quicksheet.dialogs.menu.SelectionItem;
import com.qo.android.quicksheet.dragtoolbox.ToolboxActionListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;
import com.qo.android.quicksheet.dragtoolbox.control.PhoneToolbox;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.formula.FormulaValidator;
import com.qo.android.quicksheet.search.ReplaceStateController;
import com.qo.android.quicksheet.search.SearchBarRegistry;
import com.qo.android.quicksheet.sheetsbar.SheetRemovalListener;
import com.qo.android.quicksheet.sheetsbar.SheetsBar;
import com.qo.android.quicksheet.sheetsbar.SheetsBarView;
import com.qo.android.quicksheet.toolbox.tablet.TabletToolbox;
import com.qo.android.quicksheet.utils.ColorPaletteBuilder;
import com.qo.android.quicksheet.utils.KeyboardAwareLinearLayout;
import com.qo.android.quicksheet.utils.ValueChangeListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.android.utils.VmRuntimeMemory;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

public class Quicksheet extends OfficeActivity implements ReplacePanelListener, ToolboxClosedListener,
		ToolboxHiddenListener, ToolboxOpenedListener, ToolboxShownListener, OnUpdateListener, ChartAction$OnChartSelectedListener,
		InlineHideListener, InlineShowListener, ToggleListener, ToolboxActionListener, ToolboxDismissListener,
		SheetRefreshable, SelectionListener,
		SheetRemovalListener, ValueChangeListener, com.qo.android.quicksheet.listeners.ToolboxActionListener {

	/**
	 * Marked volatile so a value written by one thread is seen by another. It is read through
	 * isLoading and written only through setLoading.
	 */
	private volatile boolean loading = false;

	/**
	 * Static, so it outlives any single activity instance. It is null until initDocumentModel
	 * stores the application context, and getAppContext returns it as is.
	 */
	private static Context APP_CONTEXT = null;

	/**
	 * Created in initDocumentModel. It owns the workbook, the selection and the active sheet
	 * index, and several methods check it for null because they can run before it exists.
	 */
	SheetController2 documentController = null;
	/**
	 * Built in initDocumentModel on top of documentController. It gives access to the grid view,
	 * the cell editor, the sheet navigator and the drawing layer.
	 */
	SheetController workbookController;

	/**
	 * Filled by addListener and by its aliases post, postAction and
	 * runAfterSheetSwitch(OnSheetChangedListener). Because it is an ArrayList, adding the same
	 * listener twice keeps two entries, and removeListener drops only one of them.
	 */
	final List<OnSheetChangedListener> listeners = new ArrayList<OnSheetChangedListener>();

	/**
	 * changeSheet clears its formula-modified flag, and refresh sets its formula-committed flag.
	 * canSearch and onConfigurationChanged read those flags back.
	 */
	EditFlags sheetState = new EditFlags();

	ReplaceStateController documentHelper = null;

	private FormulaInserter fxHelper = null;

	/**
	 * Kept apart from the undo container's own modified state, which is what finish checks.
	 * onDocumentOpened clears it, and while it is false getDocumentName appends the active sheet's
	 * title.
	 */
	boolean modified = false;

	/**
	 * Set by loadStream when an autosave can be restored. refresh then skips opening the inline
	 * editor on prototype documents, so the restored state is not disturbed.
	 */
	private boolean restoredFromAutosave = false;

	HintToast fxBuilderDialog;

	FunctionPicker fxBuilderPanel;
	private FxBuilderController fxBuilderHelper;

	Button fxLabelButton;
	private Button fxApplyButton, fxDiscardButton;

	FormulaBarController formulaBar;

	/**
	 * Rebuilt by buildSheetTabs after each rename, removal or addition. getDocumentName tolerates
	 * null here, but updateSheetTabs and initSheetsBar iterate it directly, so it must be set
	 * before they run.
	 */
	SelectionItem[] sheetTabs;

	ChartAction chartAction;

	FormatAction formatAction;

	/**
	 * A single slot. setChangeListener and both OnReadyListener entry points replace whatever was
	 * stored, and notifyReady calls onReady only when a listener is present.
	 */
	OnReadyListener changeListener;

	SheetsBar sheetsBar;

	private View defaultPopupAnchor;

	private ZoomButtonController zoomHelper;

	ToolboxController dragToolbox;
	View contentView;

	LinearLayout fxContainer;
	/**
	 * A new ProgressCounter is created for each loadStream call and handed to
	 * documentController.load.
	 */
	private ProgressCounter loadListener;
	/**
	 * Captured in onCreate after the shared container is reset. onResume puts it back as the
	 * shared instance, so this activity's history becomes active again.
	 */
	UndoRedoContainer undoRedo = null;


	/**
	 * On phones it is attached to the options menu handler as the dismiss listener. Tablets never
	 * register it.
	 */
	private final ActionModeDismissListener optionsMenuListener = new MenuActionListener(this);
	private KeyboardAwareLinearLayout topLevelLayout;

	ViewGroup sheetsBarContainer;

	/**
	 * Cached from sheetsBarContainer in initDocumentModel. onSheetsBarShown and onSheetsBarHidden
	 * change its bottomMargin in place and then request a layout so the change takes effect.
	 */
	private ViewGroup.MarginLayoutParams sheetsBarLayoutParams;
	private FrameLayout sheetLayout;
	/**
	 * Created in initDocumentModel only under the same condition that gates the print menu item in
	 * onCreate. printDocument uses it without a null check.
	 */
	private QuicksheetPrintAction printAction;

	void notifyReady() {
		if (this.changeListener != null) {
			this.changeListener.onReady();
		}
	}

	/**
	 * Puts back the chart model that onCreate first gave ChartAction, ModeFactory.forMode(-1), and
	 * refreshes the menu so chart items reflect it. It does nothing before onCreate has created
	 * chartAction.
	 */
	void resetChartStyle() {
		if (this.chartAction != null) {
			this.chartAction.setChartModel(ModeFactory.forMode(-1));
			this.optionsMenuHandler.refresh();
		}
	}

	/**
	 * The progress indicator is shown first. The grid refresh is then queued through runOnUi as a
	 * SheetRefreshRunnable instead of running inline.
	 */
	void reloadProgress() {
		showProgress();
		this.workbookController.runOnUi(new SheetRefreshRunnable(this));
	}

	void showNoOccurrenceToast() {
		ToastCompat.makeText(this, R.string.dlg_no_occurrence_found, Toast.LENGTH_LONG).show();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, writing only the count actually read. A
	 * 10000-byte source therefore takes writes of 4096, 4096 and 1808 bytes.
	 */
	void copyStream(InputStream source, OutputStream target) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(source);
			out = new BufferedOutputStream(target);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			android.support.v4.content.a.a((Closeable) in);
			android.support.v4.content.a.a(out);
		}
	}

	/**
	 * Does anything only when editing is enabled. The sheet-name prefix always comes from the
	 * string resource, but existing sheets are renamed only for documents in the prototypes
	 * directory when the default locale is not Locale.ENGLISH.
	 */
	void localizeSheetNames(org.apache.poi.ssf.p workbook) {
		if (ScreenSizeUtils.isEditingEnabled()) {
			workbook.setSheetNamePrefix(getString(R.string.tab_sheet_name));
			if (this.document.isInPrototypesDir() && Locale.getDefault() != Locale.ENGLISH) {
				// Each index i from 0 up to, but not including, the value workbook.as_() returns
				// gets the prefix followed by i + 1. Three sheets therefore become prefix1,
				// prefix2 and prefix3.
				for (int i = 0; i < workbook.as_(); i++) {
					workbook.setSheetName(i, workbook.getSheetNamePrefix() + (i + 1));
				}
			}
		}
	}

	/**
	 * Always returns true, so callers cannot use the result to tell whether the value changed.
	 */
	boolean setModified(boolean value) {
		this.modified = value;
		return true;
	}

	/**
	 * Switches sheets on a worker thread, after clearing the grid and committing any pending cell
	 * edit. message.what stays -1 unless setup throws. Any Throwable clears the undo history and
	 * sets code 16 for OutOfMemoryError or 15 otherwise, and the finally block sends the message
	 * only when a code was set and the handler exists.
	 */
	void changeSheet(int sheetIndex) {
		Message message = new Message();
		message.what = -1;
		try {
			org.apache.poi.ssf.ReferenceTracker evaluator = this.workbookController.getDocument().getWorkbook().getFormulaTracker();
			if (evaluator != null) {
				evaluator.b();
			}
			this.sheetState.setFormulaModified(false);
			refreshGridView();
			StringBuffer errors = new StringBuffer("");
			Message resultMessage = new Message();
			resultMessage.what = -1;
			// The inline edit is committed before the thread starts, so text being typed lands on
			// the sheet being left.
			this.workbookController.getCellEditor().commitEdit();
			// Exceptions raised inside SheetChangeRunnable occur on that thread, so this method's
			// catch block never sees them. The runnable receives resultMessage to report its own
			// outcome.
			new Thread(new SheetChangeRunnable(this, sheetIndex, resultMessage)).start();
			if (errors.length() > 0) {
				throw new IOException(errors.toString());
			}
		} catch (Throwable e) {
			UndoRedoContainer.getInstance().clear();
			Logger2.error("Can't change sheet: ", e);
			if (e instanceof OutOfMemoryError) {
				message.what = 16;
			} else {
				message.what = 15;
			}
		} finally {
			if (this.handler != null && message.what != -1) {
				this.handler.sendMessage(message);
			}
		}
	}

	/**
	 * True unless the controller reports selection type 3. getSelectionRange also skips its
	 * merged-cell widening for types 3 and 4.
	 */
	boolean isNotFullRowSelection() {
		return this.documentController.getSelectionType() != 3;
	}

	boolean isNotFullColumnSelection() {
		return this.documentController.getSelectionType() != 4;
	}

	/**
	 * Always false, so any caller that checks for a locked sheet proceeds as if the sheet is
	 * unlocked.
	 */
	boolean isSheetLocked() {
		return false;
	}

	/**
	 * Fills the sheets bar from sheetTabs, so those tabs must already be built. It then registers
	 * this activity for sheet removal and attaches a selection listener that wraps it.
	 */
	void initSheetsBar() {
		updateSheetTabs(getCurrentSheetIndex());
		this.sheetsBar.addRemovalListener(this);
		this.sheetsBar.setOnSheetSelectedListener(new QuicksheetEventListener(this));
	}

	/**
	 * The handler is created here so that it exists before onCreate passes it to startDocument.
	 */
	public Quicksheet() {
		this.handler = new QuicksheetHandler(this);
	}

	/**
	 * Returns null until initDocumentModel has run in some instance. After that it returns the
	 * application context, which stays valid after the activity is gone.
	 */
	public static Context getAppContext() {
		return APP_CONTEXT;
	}

	@Override
	protected final void initHelpers() {
		// handleOption and setScroll cast uiHelpers to QuicksheetMenuActions, so this must remain
		// that type.
		this.uiHelpers = new QuicksheetMenuActions(this);
	}

	public final FormulaBarController getFormulaBar() {
		return this.formulaBar;
	}

	/**
	 * Returns 0 while the formula container has not yet been looked up, instead of failing on
	 * null.
	 */
	public final int getFxContainerHeight() {
		return (this.fxContainer == null) ? 0 : this.fxContainer.getHeight();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared undo container is reset before it is read. The instance read back is kept in
		// undoRedo so onResume can reinstall it.
		UndoRedoContainer.setInstance((UndoRedoContainer) null);
		undoRedo = UndoRedoContainer.getInstance();

		// The handler passed here is the one created in the constructor. Right after this call,
		// onCreate uses workbookController and documentController, so both must already be set up.
		startDocument(savedInstanceState, // Bundle
				this.handler, // Handler
				R.layout.quicksheet); // view

		// Without an action bar the menus cannot be built, so the activity finishes. That call
		// goes through the overridden finish, which can defer closing when there are unsaved
		// changes.
		if (getActionBar() == null) {
			finish();
		} else {

			AutoRestoreManager.getInstance().setUndoRedoManager(UndoRedoContainer.getInstance());

			boolean isTablet = ScreenSizeUtils.isTablet(getResources());
			boolean isXLTablet = ScreenSizeUtils.isLargeTablet(getResources());
			// in QS for normal tablets it's 8 and for large - 6
			int borderWidth = (isXLTablet ? 6 : 8);
			
			// Popup frame for gray menu
			final ViewGroup popupFrame = isTablet ? null : (ViewGroup) findViewById(R.id.phone_popup_container);

			// popupFrame is null on tablets, so only phones get the separate popup container. The
			// popup anchor was looked up in initDocumentModel.
			ContentResolverUtil.attachMenuWithPopups(this.optionsMenuHandler, this, isTablet, 2, 4, borderWidth, borderWidth, popupFrame, this.defaultPopupAnchor);
			
			if (!isTablet) {
				this.optionsMenuHandler.setDismissListener(this.optionsMenuListener);
			}
			
			MenuItemListBuilder actionBarBuilder = new MenuItemListBuilder();
			// On tablets panelBuilder is the same object as actionBarBuilder, so every group added
			// to panelBuilder lands in the action bar. Only phones get a separate panel, which is
			// installed with setPanelMenu further down.
			MenuItemListBuilder panelBuilder = isTablet ? actionBarBuilder : new MenuItemListBuilder();
			
			// Actionbar options menu 
			// 1. Save + Share
			this.workbookController.getCellEditor().addRefreshListener(new RefreshAction(this));

			// Groups save, save-as and the wmfReader item under one checkable Save header. Share
			// is added next to it as a separate action-provider item.
			MenuGroupBuilder saveGroup = new MenuGroupBuilder().setHeader(
					new CheckableMenuItem(R.string.save, R.drawable.android_save)).add(
					this.fileHelper.createSaveItem()).add(
					this.saveHandler.createSaveAsItem()).setId("SaveGroup");
			saveGroup.add(this.wmfReader.getMenuItem());
			actionBarBuilder.add(saveGroup.build());
			actionBarBuilder.add(new ActionProviderMenuItem(this.shareActionProvider, R.string.share, null, "Share"));
			// 2. Undo + Redo
			
			SimpleMenuActionListener undo = new SimpleMenuActionListener(this);
			ToolbarStateUpdater undoState = new ToolbarStateUpdater(this);

			RefreshMenuListener redo = new RefreshMenuListener(this);
			RedoMenuItemUpdater redoState = new RedoMenuItemUpdater(this);
			
			MenuGroupBuilder undoRedoBuilder = new MenuGroupBuilder().add(new ActionMenuItem(R.string.qo_undo,
					R.drawable.d_actionbar_icon_undo, undo, undoState, "Undo")).add(new ActionMenuItem(
							R.string.qo_redo, R.drawable.d_actionbar_icon_redo, redo, redoState, "Redo")).setId(
									"UndoRedoGroup");
			
			// XL tablets and phones also share gray menu for undo/redo
			if (!isTablet || isXLTablet) {
				// add undo/redo group to the gray menu
				undoRedoBuilder.setHeader(new CheckableMenuItem(R.string.undo_redo, R.drawable.d_actionbar_icon_undoredo));
				undoRedoBuilder.setId("UndoRedoGroup");
			}
			panelBuilder.add(undoRedoBuilder.build());
			// 3. Format
			RainbowBitmapHolder rainbowBitmapHolder = new RainbowBitmapHolder();
			// The rainbow bitmap is generated before FormatAction is built, because FormatAction
			// receives the holder in its constructor.
			rainbowBitmapHolder.generateBitmap(this);
			this.formatAction = new FormatAction(this, this.optionsMenuHandler, this.documentController, this.workbookController, this.sheetState, rainbowBitmapHolder, this.workbookController.getCellEditor());
			panelBuilder.add(this.formatAction.buildMenu());
			// dragToolbox exists only when editing is enabled, so the number-format click handler
			// is wired only in that case.
			if (this.dragToolbox != null) {
				this.dragToolbox.cellControl.setClickListener(new NumberFormatButtonListener(this));
			}
			// 4. Chart
			this.chartAction = new ChartAction(this.optionsMenuHandler, this.documentController, this, ModeFactory.forMode(-1), this.workbookController.getCellEditor());
			this.workbookController.setChartAction(this.chartAction);

			MenuGroupBuilder insertGroup = new MenuGroupBuilder();
			
			// 5. Insert link
			AddLinkMenuListener addLink = new AddLinkMenuListener(this);
			MenuItemUpdater editLink = new MenuItemUpdater(this);
			
			// 6. Insert row/column
			InsertColumnMenuAction insertColAddress = new InsertColumnMenuAction(this);
			InsertMenuItemUpdater insertColState = new InsertMenuItemUpdater(this);

			InsertRowAction insertRowAddress = new InsertRowAction(this);
			InsertRowMenuTitle insertRowState = new InsertRowMenuTitle(this);

			DeleteRowMenuAction deleteRowAddress = new DeleteRowMenuAction(this);
			DeleteRowMenuTitle deleteRowState = new DeleteRowMenuTitle(this);
			
			DeleteColumnMenuListener deleteColAddress = new DeleteColumnMenuListener(this);
			InsertMenuItemUpdater deleteColState = new InsertMenuItemUpdater(this);

			panelBuilder.add(insertGroup.setId("Insert").
					setHeader(new CheckableMenuItem(R.string.menu_qp_insert, R.drawable.content_new)).
					add(this.chartAction.createMenuItem()).
					add(new ActionMenuItem(R.string.menu_qs_insert_link, R.drawable.insert_link, addLink, editLink, "InsertLink")).
					setId("InsertGroup").
					build());
			panelBuilder.add(new MenuGroupBuilder().setId("InsertRowsCols").
					setHeader(new CheckableMenuItem(R.string.menu_qs_row_col, R.drawable.columns_rows)).
					add(new ActionMenuItem(R.string.menu_dlg_insert_row, R.drawable.d_tbox_icon_table_insert_row_above, insertRowAddress, insertRowState, "InsertRow")).
					add(new ActionMenuItem(R.string.menu_dlg_insert_column, R.drawable.d_tbox_icon_table_insert_column_left, insertColAddress, insertColState, "InsertCol")).
					add(new ActionMenuItem(R.string.menu_dlg_delete_row, R.drawable.d_tbox_icon_table_delete_row, deleteRowAddress, deleteRowState, "DeleteRow")).
					add(new ActionMenuItem(R.string.menu_dlg_delete_column, R.drawable.d_tbox_icon_table_delete_column, deleteColAddress, deleteColState, "DeleteCol")).
					setId("ColsRowsGroup").
					build());
			
			// The pairing goes by type, not variable name. insertRowState3 (FreezeTopRowMenuState)
			// goes with Freeze top row, insertRowState2 (FreezeFirstColumnMenuState) with Freeze
			// first column, and insertRowState4 with Unfreeze.
			SheetMenuStateUpdater openFreezeMenu = new SheetMenuStateUpdater(this);
			FreezeFirstColumnMenuState insertRowState2 = new FreezeFirstColumnMenuState(this);
			FreezeTopRowMenuState insertRowState3 = new FreezeTopRowMenuState(this);
			UnfreezeMenuState insertRowState4 = new UnfreezeMenuState(this);
			
			FreezePanesMenuListener freedzePanesAddress = new FreezePanesMenuListener(this);
			FreezeTopRowAction freedzePanesTopRowAddress = new FreezeTopRowAction(this);
			FreezeFirstColumnAction freedzePanesFirstColAddress = new FreezeFirstColumnAction(this);
			UnfreezeAction unfreedzePanesAddress = new UnfreezeAction(this);
			
			// 7. Freeze
			panelBuilder.add(
					new MenuGroupBuilder()
							.setId("Freeze")
							.setHeader(new CheckableMenuItem(R.string.menu_qs_freeze, R.drawable.freeze_panes))
							.add( new ActionMenuItem(R.string.menu_dlg_freeze_panes, R.drawable.freeze_panes, freedzePanesAddress, openFreezeMenu, "FreezePanes") )
							.add( new ActionMenuItem(R.string.menu_dlg_freeze_top_row, R.drawable.freeze_first_row, freedzePanesTopRowAddress, insertRowState3, "FreezeTopRow") )
							.add( new ActionMenuItem(R.string.menu_dlg_freeze_first_column, R.drawable.freeze_first_column, freedzePanesFirstColAddress, insertRowState2, "FreezeFirstCol") )
							.add( new ActionMenuItem(R.string.menu_dlg_unfreeze, R.drawable.unfreeze_panes, unfreedzePanesAddress, insertRowState4, "Unfreeze") )
							.setId( "FreezeGroup" )
							.build());
			panelBuilder.add(	new ActionMenuItem( 
							R.string.FindAndReplace,
							R.drawable.search,
							new FindMenuListener(this),
							new FlagEnabledMenuUpdater(this),
							"Find") );
			panelBuilder.add(
							new ActionMenuItem(
								R.string.menu_qs_jump_to_cell,
								R.drawable.jump_to_cell,
								new GoToCellMenuListener( this ),
								new FlagEnabledMenuUpdaterAlt( this ),
								"Jump") );

			// Checks the same condition under which initDocumentModel created printAction, so
			// createPrintItem is reached only when that field is set.
			if ( android.support.v4.content.a.a() ) {
				// Print
				actionBarBuilder.add(this.printAction.createPrintItem());
			}

			
			addCommonMenuItems(actionBarBuilder, panelBuilder, isTablet);
			
			// The action bar menu is always installed. The panel menu is installed only on phones,
			// because on tablets its items already went into the action bar builder.
			this.optionsMenuHandler.setActionBarMenu(actionBarBuilder.build());
			if (!isTablet) {
				this.optionsMenuHandler.setPanelMenu(panelBuilder.build());
			}

			// Two separate state listeners on the undo container keep the undo and redo menu items
			// in step with what can be undone and redone.
			this.undoRedo.addStateListener(new UndoAvailabilityListener(this));
			this.undoRedo.addStateListener(new RedoAvailabilityListener(this));

			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	@Override
	public final void initDocumentModel() {

		APP_CONTEXT = getApplicationContext();

		defaultPopupAnchor = findViewById(R.id.default_popup_anchor);

		fileHelper = new QuicksheetRefreshAction(this);
		saveHandler = new QuicksheetSimpleMenu(this);

		if (android.support.v4.content.a.a()) {
			// sheetState is passed by reference, so the print action sees later changes to the
			// edit flags.
			printAction = new QuicksheetPrintAction(this, this.optionsMenuHandler, sheetState);
		}

		// Prepares the "qs" temp storage and writes the pid file. finish calls
		// TempFileStorage.cleanup on its normal exit path.
		TempFileStorage.initStorage(this, "qs");
		TempFileStorage.writePidFile();

		// One zoom controller serves several roles. It is the listener for documentController, the
		// grid view's zoom controller, the target of the zoom buttons, and it gets the grid view
		// as its anchor.
		QuicksheetZoomController sheetControllerListener = new QuicksheetZoomController(this);
		QSStateNotifierHolder.instance.addListener(QSStateListener.getInstance());
		documentController = new SheetController2(sheetControllerListener);
		workbookController = new SheetController(this, this.documentController, this.fileHelper, this.saveHandler);

		workbookController.getSheetView().setZoomController(sheetControllerListener);

		formulaBar = new FormulaBarController(this, this.workbookController.getSheetNavigator(), this.documentController);


		if (ScreenSizeUtils.isEditingEnabled()) {
			// The edit callback that refreshes the toolbar is attached only when editing is
			// enabled.
			formulaBar.setEditCallback(new ToolbarRefreshListener(this));
		}

		this.workbookController.getSheetNavigator().setFormulaBar(formulaBar);
		formulaBar.addListener(this.workbookController);


		UndoRedoContainer.getInstance().addListener((UndoRedoListener) this.workbookController);

		// Special separate panel for FX!
		
		fxLabelButton = (Button) findViewById(R.id.sheet_fx_label);
		fxLabelButton.setVisibility(View.INVISIBLE);
		fxLabelButton.setFocusable(false);
		fxLabelButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());

		fxApplyButton = (Button) findViewById(R.id.sheet_fx_apply);
		fxApplyButton.setVisibility(View.GONE);
		fxApplyButton.setFocusable(false);
		fxApplyButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());

		fxDiscardButton = (Button) findViewById(R.id.sheet_fx_discard);
		fxDiscardButton.setVisibility(View.GONE);
		fxDiscardButton.setFocusable(false);
		fxDiscardButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());

		fxLabelButton.setOnClickListener(new MainToolbarClickListener(this));
		fxApplyButton.setOnClickListener(new ActionClickListener(this));
		fxDiscardButton.setOnClickListener(new RefreshSelectionClickListener(this));

		ZoomControls zoomControls = (ZoomControls) findViewById(R.id.qs_zoom_controls);
		// The zoom buttons get the activity handler, presumably to schedule their own UI work on
		// it.
		zoomHelper = new ZoomButtonController(sheetControllerListener, handler, zoomControls);

		this.workbookController.setZoomController(zoomHelper);
		// documentController reports back to this activity through two roles: SheetRefreshable,
		// which leads to refresh, and SelectionListener, which leads to the onSelectionChanged
		// overloads.
		this.documentController.setListener((SheetRefreshable) this);
		this.documentController.addSelectionListener((SelectionListener) this);

		// onGridDrawn removes this listener after the first draw, so the open-time and memory
		// figures are logged only once.
		this.workbookController.getSheetView().addUpdateListener(this);
		this.workbookController.getSheetView().setOnLongClickListener(this.workbookController);
		
		sheetControllerListener.setAnchorView(this.workbookController.getSheetView());

		sheetsBar = new SheetsBarView((FrameLayout) findViewById(R.id.sheets_bar_container_root), this);

		// Fx builder
		fxBuilderHelper = new FxBuilderController(this, this.formulaBar);
		fxHelper = new FormulaInserter(this);

		createFxBuilderPanel();

		if (ScreenSizeUtils.isEditingEnabled()) {
			// Exists only when editing is enabled. That is why every use of fxBuilderDialog checks
			// for null first.
			fxBuilderDialog = new HintToast(this);
		}

		this.workbookController.initDrawingController();
		this.workbookController.setOverlayListener(fxHelper);

		// Paired with the disable() call near the end of refresh and the clear() call in
		// onDestroy.
		org.apache.commons.b.b.getInstance().enable();

		fxContainer = (LinearLayout) findViewById(R.id.sheet_fx_container);

		this.documentHelper = new ReplaceStateController(this);
		QSStateNotifierHolder.instance.addListener(this);

		// Create dragToolbox for both tablets and phones
		if (ScreenSizeUtils.isEditingEnabled()) {
			// Tablets get a TabletToolbox tied to the replace-state controller. Phones get a
			// PhoneToolbox whose opened, closed, dismissed, shown, hidden and action callbacks all
			// come back to this activity.
			if (ScreenSizeUtils.isTablet(getResources())) {

				dragToolbox = new TabletToolbox(this,
						this.documentController,
						this.defaultPopupAnchor);

				((TabletToolbox) dragToolbox).setReplaceStateController(this.documentHelper);

			} else if (ScreenSizeUtils.isEditingEnabled()) {
				dragToolbox = new PhoneToolbox(this, this.documentController);

				((PhoneToolbox) dragToolbox).setOpenedListener((ToolboxOpenedListener) this);
				((PhoneToolbox) dragToolbox).setClosedListener((ToolboxClosedListener) this);
				((PhoneToolbox) dragToolbox).setDismissListener((ToolboxDismissListener) this);
				((PhoneToolbox) dragToolbox).setShownListener((ToolboxShownListener) this);
				((PhoneToolbox) dragToolbox).setHiddenListener((ToolboxHiddenListener) this);
				((PhoneToolbox) dragToolbox).setActionListener((ToolboxActionListener) this);
			}

			// The undo container is given the toolbox only when one was created, that is, when
			// editing is enabled.
			UndoRedoContainer.getInstance().setToolbox(dragToolbox);
		}

		this.sheetsBarContainer = (ViewGroup) findViewById(R.id.sheets_bar_container);
		this.sheetsBarLayoutParams = (ViewGroup.MarginLayoutParams) this.sheetsBarContainer.getLayoutParams();

		this.workbookController.attachCursorListener();
		this.workbookController.getCellEditor().setShowListener((InlineShowListener) this);
		this.workbookController.getCellEditor().setHideListener((InlineHideListener) this);

		this.topLevelLayout = (KeyboardAwareLinearLayout) findViewById(R.id.top_level_layout);
		// Registers this activity as the layout's value-change listener, which leads to
		// onValueChanged with a visibility flag and a total height.
		this.topLevelLayout.addListener(this);

		this.sheetLayout = (FrameLayout) findViewById(R.id.sheetLayout);

		// The sheet layout's drawing cache is turned on here.
		this.sheetLayout.setDrawingCacheEnabled(true);
		this.sheetLayout.setDrawingCacheQuality(1);
	}

	@Override
	public final void onHide() {
		// When the listener fires, the toolbar is hidden. onShow does the reverse. Both go through
		// setToolbarVisibility, which defers the change to the UI runnable.
		setToolbarVisibility(View.GONE);
	}

	@Override
	public final void onShow() {
		setToolbarVisibility(View.VISIBLE);
	}

	@Override
	protected final void refreshUi() {

	}

	/**
	 * Finishes formula editing. If validateFormula passes, the formula bar is committed, the fx
	 * panel and picker close, the selection is cleared and edit mode ends. If it fails, a dialog
	 * explains the error, but the cell editor is still reset and the selection is still re-applied
	 * and scrolled to.
	 */
	public final void refreshState() {
		if (this.fxBuilderDialog != null) {
			this.fxBuilderDialog.dismiss();
		}

		if (validateFormula()) {
			this.formulaBar.commit();
			if (this.fxBuilderHelper != null) {
				hideFxPanel();
			}

			this.fxBuilderPanel.dismiss();

			this.workbookController.getSheetNavigator().clearSelection();
			this.workbookController.setEditMode(false);
		}

		this.workbookController.getCellEditor().reset(true);

		this.workbookController.getDocument().applySelection(this.documentController.getSelection());
		this.workbookController.getDrawingLayer().onContentChanged();

		org.apache.poi.ss.util.b range = this.workbookController.getDocument().getSelection();

		// The active row and column are taken from a cell address built from the selection range's
		// d(), e() and j() values. The same address is then selected and scrolled into view.
		org.apache.poi.ss.util.a a1 = new org.apache.poi.ss.util.a(range.d(), range.e(), range.j());
		this.workbookController.getDocument().setActiveRow(a1.a());
		this.workbookController.getDocument().setActiveColumn(a1.b());
		this.workbookController.getSheetNavigator().selectCellAndScroll(a1.a(), a1.b());
		this.workbookController.invalidate();
	}

	/**
	 * QSStateNotifierHolder.instance is shared and outlives the activity. Its listeners are cleared so
	 * that this activity, added in initDocumentModel, no longer receives events. So is the
	 * CopyPasteManager: the workbook's chart tracker leaves it, so later pastes do not reach it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		org.apache.commons.b.b.getInstance().clear();

		QSStateNotifierHolder.instance.clearListeners();
		// Guards the case where documentController was never created, so destroying an activity
		// that never set up its model does not fail here.
		if (this.documentController != null) {
			CopyPasteManager.getInstance().removeListener(this.documentController.getChartController());
		}
	}

	/**
	 * This applies only while the edit view is shown. The typed text goes to the cell, and then
	 * inline editing ends.
	 */
	final void commitInput() {
		if (this.workbookController.getCellEditor().getEditView().isShown()) {
			this.workbookController.getCellEditor().commitEdit();
			this.workbookController.getCellEditor().dismiss();
		}
	}

	/**
	 * Does nothing unless editing is enabled, so fxBuilderPanel can stay null. onRestoreState
	 * calls this again to build a fresh picker, which is why the picker's wiring lives here rather
	 * than in initDocumentModel.
	 */
	final void createFxBuilderPanel() {
		if (ScreenSizeUtils.isEditingEnabled()) {
			fxBuilderPanel = new FunctionPicker(this, fxLabelButton);
			fxBuilderPanel.init();

			fxBuilderPanel.setFormulaInserter(fxHelper);
			fxBuilderPanel.setSheetController(this.workbookController);
			fxBuilderPanel.setToggleListener(this);
		}
	}

	/**
	 * Checks the formula bar's text against documentController's workbook. On failure it shows the
	 * incorrect-name dialog and moves the selection to one before the end of the text, so the text
	 * stays in place for the user to fix.
	 */
	private boolean validateFormula() {
		final boolean valid = FormulaValidator.validate(this.formulaBar.getEditText().getText().toString(),
				this.documentController.getWorkbook()).isValid();

		if (!valid) {
			FormulaValidator.showIncorrectNameDialog(this);
			this.formulaBar.setSelection(this.formulaBar.getText().length() - 1);
		}

		return valid;
	}

	@Override
	public void onStart() {
		// Multi-touch zoom is set up on the grid with a step of 0.02 before super.onStart runs.
		// The zoom controls are hidden when shouldRemoveZoomControls says so.
		initMultiTouch(this.workbookController.getSheetView(), this.zoomHelper, 0.02f);
		if (shouldRemoveZoomControls()) {
			zoomHelper.hideControls(false);
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Put back after super.onResume so this activity's undo history becomes the shared one
		// again, even if another instance replaced it meanwhile.
		UndoRedoContainer.setInstance(this.undoRedo);

		workbookController.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The keyboard is hidden from the inline editor's view when the activity pauses.
		InputMethodUtils.getInstance();
		InputMethodUtils.hideKeyboard(workbookController.getCellEditor().getEditView());
	}

	@Override
	public final void loadFile(File file) throws IOException {
		// The new FileInputStream goes to loadStream, which may swap it for another stream in the
		// .xls case.
		loadStream(new FileInputStream(file));
	}

	@Override
	public final void loadStream(InputStream inputStream) throws IOException {
		// Autosave restore is considered only when editing is enabled. The document is set on the
		// manager before canRestore is asked. The restore itself is queued on the UI, and the flag
		// is kept for refresh.
		if (ScreenSizeUtils.isEditingEnabled()) {
			AutoRestoreManager.getInstance().setDocument(this.document);
			if (AutoRestoreManager.getInstance().canRestore(this.document)) {
				this.restoredFromAutosave = true;
				this.workbookController.runOnUi(new AutosaveRestoreRunnable(this));
			}
		}

		this.loadListener = new ProgressCounter(this);

		WorkbookLoader loader = null;

		// getIntent().getType() must not be null here. Exactly "application/vnd.ms-excel" selects
		// the HSSF loader and copies the stream into "xls_tmp_buffer" storage. Any other type uses
		// the XSSF loader.
		if (getIntent().getType().equals("application/vnd.ms-excel")) {
			loader = new HssfWorkbookLoader();
			org.apache.poi.hssf.record.formula.b.d.a(true);
			inputStream = FileUtils.toFileInputStream(inputStream, "xls_tmp_buffer");
		} else {
			loader = new XssfWorkbookLoader();
			org.apache.poi.hssf.record.formula.b.d.a(false);
		}

		// The order matters here. load receives the stream, progress counter, loader, path and
		// prototype flag. resume and startLoading follow, then the progress indicator, and finally
		// SheetLoadedRunnable is queued on the UI.
		this.documentController.load(inputStream, this.loadListener, loader, this.document.getUri().getPath(),
				this.document.isInPrototypesDir());
		// Styles, theme and shared strings of an .xlsx are read by the prepare step.
		this.documentController.resume();
		this.documentController.startLoading();
		showProgress();
		this.workbookController.runOnUi(new SheetLoadedRunnable(this));
		// Only for XLS workbooks, and only when a toolbox exists, the workbook is cast to M and
		// read for 35 palette colors. A null result leaves the toolbox colors unchanged.
		if (SpreadSheetFormat.a().b() == SSFormat.XLS && dragToolbox != null) {

			org.apache.poi.hssf.usermodel.M s = (org.apache.poi.hssf.usermodel.M) this.documentController.getWorkbook();

			ColorPaletteBuilder builder = new ColorPaletteBuilder(s, 35);
			int[] colors = builder.getPaletteColors();
			if (colors != null) {
				dragToolbox.setColors(colors);
			}
		}
	}

	/**
	 * Low means total heap plus externally allocated bytes is above 70% of the maximum heap. With
	 * a 64 MB maximum the limit is 44.8 MB, so 40 MB of heap plus 6 MB external returns true.
	 */
	public static boolean isMemoryLow() {
		return Runtime.getRuntime().totalMemory() + VmRuntimeMemory.getExternalBytesAllocated() > Runtime.getRuntime()
				.maxMemory() * 0.7;
	}

	/**
	 * Runs only once the document has finished loading and is supported. It closes the inline
	 * editor if it is showing, then the function picker and the hint toast.
	 */
	@Override
	public final void onUndo() {
		if (QSStateListener.getInstance().isFinishedAndSupported()) {
			if (this.workbookController.getCellEditor().isShowing()) {
				this.workbookController.getCellEditor().dismiss();
			}
			dismissFxBuilder();
			if (this.fxBuilderDialog != null) {
				this.fxBuilderDialog.dismiss();
			}
		}
	}

	/**
	 * Does nothing when documentController or its workbook is missing. Otherwise it rebuilds the
	 * tabs and the sheets bar around the new name and updates the title. The old name and the
	 * completion listener go to ApplyTextTask, which runs last.
	 */
	public final void renameSheet(final int sheetIndex, String newSheetName,
			CompletionListener listener) {

		if (this.documentController != null) {
			org.apache.poi.ssf.p workbook = this.documentController.getWorkbook();
			if (workbook != null) {
				// The previous name is read before setSheetName overwrites it, because
				// ApplyTextTask receives it as an argument.
				String previousName = workbook.g_(sheetIndex);
				// The charts' references are renamed by a task that reads the old name from the workbook.
				this.documentController.getChartController().onTabRenamed(sheetIndex, newSheetName);
				workbook.setSheetName(sheetIndex, newSheetName);
				this.sheetTabs = buildSheetTabs(this.documentController.getWorkbook(), true);
				List<String> l = new LinkedList<String>();
				for (SelectionItem selectionItem : this.sheetTabs) {
					l.add(selectionItem.getTitle());
				}
				this.sheetsBar.setSheets(l, this.documentController.getActiveSheetIndex());
				updateTitle();
				new ApplyTextTask(this, workbook.getSheetAt(sheetIndex), previousName, listener).executeTask(new Void[0]);
			}
		}
	}

	/**
	 * While the function picker exists and no undo is in progress, the formula must validate
	 * before a sheet can go. If validation fails nothing is removed, but the clipboard reset,
	 * chart refresh, grid clear and formula bar refresh below still run.
	 */
	public final void removeSheet(int index) {
		boolean allowReselect;

		// if the fx builder is validated then it's changes are commited
		if (this.fxBuilderPanel != null && !UndoRedoContainer.getInstance().isInProgress()) {
			allowReselect = validateFormula();
			if (allowReselect) {
				this.fxBuilderPanel.dismiss();
				this.workbookController.resetSheet();
				if (this.fxBuilderHelper != null) {
					this.hideFxPanel();
				}
			}
		} else {
			allowReselect = true;
		}

		if (allowReselect) {
			// Removal happens only when workbook.as_() is above 1 and index lies between 0 and
			// that value. Undo recording is switched off here, and handleMessage switches it back
			// on when message 38 arrives.
			if (this.documentController.getWorkbook().as_() > 1) {
				UndoRedoContainer.getInstance().setRecording(false);

				if (index >= 0 && index < this.documentController.getWorkbook().as_()) {
					this.documentController.getWorkbook().removeSheet(Integer.valueOf(index));
					try {
						// Picks the new active sheet. A positive index that is not above the value
						// as_() returns after removal moves to index - 1, index 0 stays at 0, and
						// any other case keeps the current active index. Removing index 2
						// activates index 1.
						int shift = this.documentController.getActiveSheetIndex();
						if (index > 0 && index <= this.documentController.getWorkbook().as_()) {
							shift = index - 1;
						} else if (index == 0) {
							shift = 0;
						}
						this.documentController.setActiveSheet(shift);
						// When the active sheet fails its j() check, a switch to it is also
						// posted, in addition to showing it directly.
						if (!this.documentController.getActiveSheet().j()) {
							switchSheetLater(this.documentController.getActiveSheetIndex());
						}
						this.documentController.showSheet(this.documentController.getActiveSheet());
					} catch (IOException e) {
						e.printStackTrace();
					}

					this.sheetTabs = buildSheetTabs(this.documentController.getWorkbook(), true);

					List<String> l = new LinkedList<String>();
					for (SelectionItem selectionItem : this.sheetTabs) {
						l.add(selectionItem.getTitle());
					}

					this.sheetsBar.setSheets(l, this.documentController.getActiveSheetIndex());

					org.apache.poi.ss.util.b range = this.documentController.getSelection();
					if (range != null) {
						this.workbookController.getSheetNavigator().selectCellAndScroll(range.d(), range.e());
					}
				}
			}
			
			Logger2.verbose("TESTPOINT: sheet removed");
		}

		// Any pending copy is dropped after a removal, and workbookController leaves its secondary
		// mode.
		if (!CopyPasteManager.getInstance().isClipboardEmpty()) {
			CopyPasteManager.getInstance().reset();
			SheetController workbookController = this.workbookController;
			if (workbookController != null) {
				workbookController.clearSecondaryMode();
			}
		}
		
		this.documentController.refreshCharts();

		refreshGridView();
		this.workbookController.getSheetNavigator().applyFormulaSet((HashSet) null);

		this.formulaBar.refresh();
	}

	/**
	 * Passing focusInEditMode true skips formula validation. Otherwise an invalid formula blocks
	 * the new sheet, and only the hint dismissal and the log line happen.
	 */
	public final void addSheet(boolean focusInEditMode) {

		if (this.fxBuilderDialog != null) {
			this.fxBuilderDialog.dismiss();
		}

		boolean allowNewSheet = true;

		if (this.fxBuilderPanel != null && !focusInEditMode) {
			allowNewSheet = validateFormula();
			if (allowNewSheet) {
				this.fxBuilderPanel.dismiss();
				workbookController.resetSheet();
				if (fxBuilderHelper != null) {
					hideFxPanel();
				}
			}
		}

		if (allowNewSheet) {
			this.documentController.getWorkbook().createSheet();
			// The tabs are built before the new sheet becomes active, so the recorded column and
			// row belong to the sheet that was active until now.
			this.sheetTabs = buildSheetTabs(this.documentController.getWorkbook(), true);

			List<String> l = new LinkedList<String>();
			for (SelectionItem selectionItem : this.sheetTabs) {
				l.add(selectionItem.getTitle());
			}
			boolean shown = false;
			try {
				// The new sheet is taken to be the one at the last index, as_() - 1. If showing it
				// throws, message 15 is sent, the sheets bar is still updated and no deferred
				// switch is posted.
				this.documentController.setActiveSheet(this.documentController.getWorkbook().as_() - 1);
				this.documentController.showSheet(this.documentController.getActiveSheet());
				shown = true;
			} catch (IOException e) {
				Logger2.error("Can't change sheet: ", e);
				this.handler.sendEmptyMessage(15);
			}
			this.sheetsBar.setSheets(l, this.documentController.getActiveSheetIndex());

			if (shown) {
				this.switchSheetLater(this.documentController.getWorkbook().as_() - 1);
			}
		}

		Logger2.verbose("TESTPOINT: sheet added");
	}

	/**
	 * Returns one SelectionItem per sheet, titled from g_(i). The active sheet gets its active
	 * column as first and its active row as second when updateTabSizes is true. Every other sheet
	 * gets -1, -1. With three sheets and sheet 1 active at column 2, row 5, the result is (-1,-1),
	 * (2,5), (-1,-1).
	 */
	SelectionItem[] buildSheetTabs(final org.apache.poi.ssf.p workbook, boolean updateTabSizes) {
		final int numberOfSheets = workbook.as_();
		final SelectionItem[] removedTabs = new SelectionItem[numberOfSheets];
		for (int i = 0; i < numberOfSheets; i++) {
			if (QSStateListener.getInstance().isFinishedAndSupported()) {
				removedTabs[i] = new SelectionItem(workbook.g_(i), false);
			} else {
				removedTabs[i] = new SelectionItem(workbook.g_(i), false);
			}
			if (i == this.documentController.getActiveSheetIndex()) {
				if (updateTabSizes) {
					org.apache.poi.ssf.o s = this.documentController.getActiveSheet();
					short width = s.getActiveColumn();
					int height = s.getActiveRow();

					removedTabs[i].setFirst(width);
					removedTabs[i].setSecond(height);
				}
			} else {
				removedTabs[i].setFirst(-1);
				removedTabs[i].setSecond(-1);
			}
		}
		return removedTabs;
	}

	/**
	 * Returns -1 before documentController exists, which never equals a valid index in
	 * switchSheet's comparison.
	 */
	public final int getCurrentSheetIndex() {
		return (this.documentController == null) ? -1 : this.documentController.getActiveSheetIndex();
	}

	@Override
	public void onLowMemory() {
		// On a low-memory callback, any cell edit in progress is cancelled.
		this.workbookController.getSheetNavigator().cancelEdit();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public final void onActionEnd() {
		// do nothing
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// cancelFx first restores the formula bar text from the current cell. Then any inline edit
		// is committed and editor focus is cleared before the base class routes the item id.
		// Returning false leaves further handling to the framework.
		cancelFx();
		this.workbookController.getCellEditor().commitEdit();
		this.workbookController.getCellEditor().clearEditorFocus();

		super.onOptionSelected(item.getItemId());

		Logger2.verbose("TESTPOINT: MENU_ITEM_SELECTED [title:" + item.getTitle() + "]");
		
		return false;
	}

	@Override
	public final void handleOption(int item) {
		// Secondary mode is cleared before any option runs, so every menu action starts from plain
		// selection.
		this.workbookController.clearSecondaryMode();

		if (item == android.R.id.home) {
			// The home button goes through the overridden finish, which may show the close dialog
			// instead of closing.
			finish();
		} else if (item == R.id.menu_quicksheet_format) {
			// The drawing layer is deactivated before the format panel opens, so the panel acts on
			// cells rather than on a shape.
			if (this.workbookController.getDrawingLayer() != null) {
				this.workbookController.getDrawingLayer().deactivate();
			}

			if (this.dragToolbox != null) {
				this.dragToolbox.showPanel();
			}
		} else if (item == R.id.menu_quicksheet_find) {
			// When the toolbox panel is open it is closed and the toolbar hidden. Menus are then
			// closed before search is toggled.
			if (this.dragToolbox != null) {
				if (this.dragToolbox.isPanelVisible()) {
					hideDragToolboxAndKeyboard();
					setToolbarVisibility( View.GONE );
				}
			}
			this.optionsMenuHandler.closeMenus();
			QuicksheetMenuActions.toggleSearch( this.documentController, this.getDocumentName(), this );
		} else if (item == R.id.menu_quicksheet_go_to_cell) {
			((QuicksheetMenuActions) this.uiHelpers).showGoToCellDialog(this.workbookController);
		} else if (item == R.id.menu_quicksheet_undo) {
			UndoRedoContainer.getInstance().undo();
		} else if (item == R.id.menu_quicksheet_redo) {
			UndoRedoContainer.getInstance().redo();
		} else if (item == R.id.menu_quicksheet_insert_row) {
			
			((QuicksheetMenuActions) this.uiHelpers).showInsertRowDialog( this.documentController,
					getSelectionRange(this.documentController, this.documentController.getSelectionType()));

		} else if (item == R.id.menu_quicksheet_insert_column) {
			// Column insertion is checked against every table on an XPOISheet. Each table
			// reference is split into two column names, and a range is built from 0, the start
			// index, 65535, the end index minus one, and the sheet index.
			if (this.documentController != null && this.documentController.getWorkbook() != null
					&& this.documentController.getWorkbook().r() != null) {

				org.apache.poi.ssf.o quicksheet = this.documentController.getWorkbook().r();
				org.apache.poi.ss.util.b range = getSelectionRange(this.documentController,
						this.documentController.getSelectionType());


				boolean isShown = true;
				if (quicksheet instanceof XPOISheet) {
					HashSet<String> idSet = ((XPOISheet) quicksheet).getTableIds();
					if (idSet != null) {
						for (String id : idSet) {
							XPOITableData tableData = ((XPOISheet) quicksheet).getTableData(id);
							if (tableData != null) {
								String tableRange = tableData.getReference();
								if (tableRange != null) {
									String firstPart = ValueFormatter.stripSheetName(tableRange);
									String secondPart = ValueFormatter.stripCellPart(tableRange);
									
									int startColumnIndex = ValueFormatter.columnNameToIndex(firstPart);
									int endColumnIndex = ValueFormatter.columnNameToIndex(secondPart);
									org.apache.poi.ss.util.b tblRange = new org.apache.poi.ss.util.b( 0, startColumnIndex, 65535, endColumnIndex - 1, quicksheet.getWorkbook().indexOfSheet(quicksheet));
									
									// The first table whose range passes b(range) ends the loop.
									// Insertion is refused only if that table's start index is not
									// greater than range.e().
									if (tblRange.b(range)) {
										if (startColumnIndex <= range.e()) {
											isShown = false;
										}
										break;
									}
								}
							}
						}
					}

				}

				if (isShown) {

					((QuicksheetMenuActions) this.uiHelpers).showInsertColumnDialog( this.documentController, range);

				} else {
					showCannotInsertDeleteColumnToast();
				}
			}

        } else if (item == R.id.menu_quicksheet_delete_row) {
			// Row deletion is refused when the row taken from the first part of any table
			// reference, minus one and spread across columns up to a_3, passes b(range) against
			// the selection.
			if (this.documentController != null &&
					this.documentController.getWorkbook() != null && this.documentController.getWorkbook()
						.r() != null) {

				org.apache.poi.ssf.o s = this.documentController.getWorkbook().r();
				org.apache.poi.ss.util.b range = getSelectionRange(this.documentController,
						this.documentController.getSelectionType());

				boolean isShown = true;
				if (s instanceof XPOISheet) {
					XPOISheet sheet = (XPOISheet) s;
					HashSet<String> idSet = sheet.getTableIds();
					if (idSet != null) {
						for (String id : idSet) {
							XPOITableData tableData = sheet.getTableData(id);
							if (tableData != null) {
								String tableRange = tableData.getReference();
								if (tableRange != null) {
									String firstPart = ValueFormatter.stripSheetName(tableRange);
									int row = ValueFormatter.rowNameToIndex(firstPart);

									org.apache.poi.ss.util.b tblRange = new org.apache.poi.ss.util.b(row - 1, 0, row - 1,
											org.apache.poi.ss.util.b.a_3, s.getWorkbook().indexOfSheet(s));

									if (tblRange.b(range)) {
										isShown = false;
										break;
									}
								}
							}
						}
					}
				}

				if (isShown) {

					org.apache.poi.ss.util.b cellRange = getSelectionRange(this.documentController,
							this.documentController.getSelectionType());

					// The removal runs as an undoable action for the active sheet, so it can be
					// undone.
					Undoable action = ActionsFactory.getInstance().createRemoveRowsAction(cellRange,
							this.documentController.getActiveSheetIndex());
					ActionsFactory.getInstance().executeUndoableAction(action);

				} else {
					showCannotInsertDeleteColumnToast();
				}
			}
		} else if (item == R.id.menu_quicksheet_delete_column) {
			if (this.documentController != null &&
					this.documentController.getWorkbook() != null && this.documentController.getWorkbook()
						.r() != null) {

				// Column deletion is refused when a table's range passes b(range). The column
				// bounds here come from the first part minus one and the second part minus one.
				final org.apache.poi.ssf.o sheet = this.documentController.getWorkbook().r();
				org.apache.poi.ss.util.b range = getSelectionRange(this.documentController,
						this.documentController.getSelectionType());

				boolean isShown = true;
				if (sheet instanceof XPOISheet) {
					HashSet<String> idSet = ((XPOISheet) sheet).getTableIds();
					if (idSet != null) {
						for (String id : idSet) {
							XPOITableData tableData = ((XPOISheet) sheet).getTableData(id);
							if (tableData != null) {
								String tableRange = tableData.getReference();
								if (tableRange != null) {
									String firstPart = ValueFormatter.stripSheetName(tableRange);
									String secondPart = ValueFormatter.stripCellPart(tableRange);

									int startRows = ValueFormatter.columnNameToIndex(firstPart);
									int endRows = ValueFormatter.columnNameToIndex(secondPart);

									org.apache.poi.ss.util.b tblRange = new org.apache.poi.ss.util.b( 0, startRows - 1, 65535, endRows - 1, sheet.getWorkbook().indexOfSheet( sheet ));

									if (tblRange.b(range)) {
										isShown = false;
										break;
									}
								}
							}
						}
					}
				}

				if (isShown) {
					Undoable action = ActionsFactory.getInstance().createRemoveColumnsAction(range,
							this.documentController.getActiveSheetIndex());
					ActionsFactory.getInstance().executeUndoableAction(action);


				} else {
					showCannotInsertDeleteColumnToast();
				}
			}
		} else if (item == R.id.menu_quicksheet_add_link) {
			((QuicksheetMenuActions) this.uiHelpers).showBorderDialog(this.workbookController,
					this.documentController.getCell(this.documentController.getSelectionAddress()));
		} else if (item == R.id.menu_quicksheet_edit_link) {
			((QuicksheetMenuActions) this.uiHelpers).showBorderDialog(this.workbookController,
					this.documentController.getCell(this.documentController.getSelectionAddress()));
		} else if (item == R.id.menu_quicksheet_follow_link) {
			this.documentController.getHyperlink();
			((QuicksheetMenuActions) this.uiHelpers).followLink(this.workbookController);
		} else if (item == R.id.menu_quicksheet_freeze_panes) {
			
			// When both b() and a() of the selection's m() cell are 0, the freeze point moves to
			// the middle of the visible area plus one. With visible rows 10 to 30 and columns 0 to
			// 6, targetRow is 21 and targetColumn is 4.
			org.apache.poi.ss.util.a cell = this.documentController.getSelection().m();
			
			if(cell.b() == 0 && cell.a() == 0){
				
				// no cell picked, freeze at the middle of the visible area
				int targetRow = (this.workbookController.getFirstVisibleRow() + this.workbookController.getLastVisibleRow())/2 +1;
				int targetColumn = (this.workbookController.getFirstVisibleColumn() + this.workbookController.getLastVisibleColumn())/2 +1;
				
				cell = new org.apache.poi.ss.util.a(targetRow, targetColumn, cell.c());
			}
			
			SheetController2.freezePanes(cell);
		} else if (item == R.id.menu_quicksheet_freeze_top_row) {
			// The top-row and first-column items freeze at fixed addresses, (1, 0) and (0, 1), on
			// the selection's sheet.
			org.apache.poi.ss.util.a cell = new org.apache.poi.ss.util.a(1, 0, this.documentController.getSelection().m().c());
			SheetController2.freezePanes(cell);
		} else if (item == R.id.menu_quicksheet_freeze_first_column) {
			org.apache.poi.ss.util.a cell = new org.apache.poi.ss.util.a(0, 1, this.documentController.getSelection().m().c());
			SheetController2.freezePanes(cell);
		} else if (item == R.id.menu_quicksheet_unfreeze) {
			
			// Unfreezing runs only when the current sheet's s() flags are present. The address is
			// built from their end and start values and undone through an undoable action, unlike
			// freezing, which calls SheetController2.freezePanes directly.
			final org.apache.poi.ssf.util.SheetFlags nullFlags = this.documentController.getWorkbook().r().s();
			
			if ( nullFlags != null ) {
				// if is frozen, remove the freeze
				final org.apache.poi.ss.util.a cell = new org.apache.poi.ss.util.a(nullFlags.getEnd(), nullFlags.getStart(),
						this.documentController.getWorkbook().getActiveSheetIndex());
			
				Undoable action = ActionsFactory.getInstance().createUnfreezePaneAction(cell);
				ActionsFactory.getInstance().executeUndoableAction(action);
			}
		}
	}

	/**
	 * The toast is built on the application context rather than on the activity.
	 */
	private void showCannotInsertDeleteColumnToast() {
		int duration = Toast.LENGTH_LONG;

		Context context = getApplicationContext();
		ToastCompat.makeText(context, R.string.qs_cannot_insert_delete_column, duration).show();
	}

	/**
	 * When the cell at the selection's d(), e() lies in a merged region and action is neither 3
	 * nor 4, the range is widened to that region's top row, last row, left column and last column.
	 * Otherwise the selection's a() range is returned unchanged.
	 */
	private static org.apache.poi.ss.util.b getSelectionRange(SheetController2 sheeController, int action) {
		org.apache.poi.ss.util.b cellRange = sheeController.getSelection().a();
		if (sheeController.isMergedCellInSheet(new org.apache.poi.ss.util.a(cellRange.d(), cellRange.e(),
				sheeController.getActiveSheetIndex()), sheeController.getActiveSheetIndex()) && action != 3
				&& action != 4) {
			final int startRow = sheeController.getMergedTopRow(cellRange.d(), cellRange.e(),
					sheeController.getActiveSheetIndex());
			final int endRow = sheeController.getMergedLastRow(cellRange.d(), cellRange.e(),
					sheeController.getActiveSheetIndex());
			final int startCol = sheeController.getMergedLeftColumn(cellRange.d(), cellRange.e(),
					sheeController.getActiveSheetIndex());
			final int endCol = sheeController.getMergedLastColumn(cellRange.d(), cellRange.e(),
					sheeController.getActiveSheetIndex());
			cellRange = new org.apache.poi.ss.util.b(startRow, startCol, endRow, endCol,
					sheeController.getActiveSheetIndex());

		}
		return cellRange;
	}

	public final void setScroll(final int row, final int column) {

		// Menus are closed and secondary mode is cleared before the range is selected, so the jump
		// does not land inside an open menu or an active mode.
		this.optionsMenuHandler.closeMenus();
		if ( this.workbookController != null ) {
			this.workbookController.clearSecondaryMode();
		}

		((QuicksheetMenuActions) this.uiHelpers).selectRange( this.workbookController, row, column );
	}

	@Override
	public boolean onSearchRequested() {

		// After toggling, search counts as active when the registry says so or when
		// workbookController has a search helper. When active, the toolbox visibility is
		// remembered and the toolbox and toolbar are hidden. Otherwise they are restored and grid
		// focus returns. The return value is always true.
		QuicksheetMenuActions.toggleSearch(this.documentController, this.getDocumentName(), this);

		boolean activateSearch;
		if (SearchBarRegistry.isActive()) {
			activateSearch = true;
		} else {
			SearchReplaceListener search = this.workbookController.getSearchHelper();
			activateSearch = search != null;
		}
		if (activateSearch) {

			if (this.dragToolbox != null) {
				this.dragToolbox.rememberVisibility();
			}

			hideDragToolboxAndKeyboard();

			setToolbarVisibility(View.GONE);
		} else {
			if (this.dragToolbox != null) {
				this.dragToolbox.restoreVisibility();
			}

			setToolbarVisibility(View.VISIBLE);
			this.workbookController.getSheetNavigator().requestGridFocus();
		}
		
        // hide magnifiers if they are shown
		if (workbookController.getDrawingLayer() != null && workbookController.getDrawingLayer().isShowing()) {
        	workbookController.getDrawingLayer().deactivate();
        }
		
		return true;
	}

	@Override
	public final void refreshDocument() {
		// Reloading drops the whole undo history and, when editing is enabled, the autosave data
		// too.
		UndoRedoContainer.getInstance().clear();

		if (ScreenSizeUtils.isEditingEnabled()) {
			AutoRestoreManager.getInstance().discard();
		}
	}

	/**
	 * @deprecated use {@link UndoRedoContainer#isModified()} instead
	 * @return true if a document has been modified since it was loaded, false
	 *         otherwise
	 */
	@Override
	@Deprecated
	public final boolean isEditMode() {
		return UndoRedoContainer.getInstance().isModified();
	}

	/**
	 * @deprecated use {@link EditFlags#isEditing()} instead
	 */
	@Deprecated
	public final boolean isSheetEditing() {
		return sheetState.isFormulaModified();
	}

	@Override
	protected final DocumentWriter getSaveDestination() {
		// Each call returns a new writer wrapping this activity.
		return new DocumentWriterImpl(this);
	}

	public final void switchSheetLater(final int sheetIndex) {
		// Posting delays the switch until the handler runs the message, after the current call has
		// returned.
		this.handler.post(new SheetDrownRunnable(this, sheetIndex));
	}

	/**
	 * Does nothing when the index is already active or documentController is not ready. An invalid
	 * formula in the function builder cancels the switch. Otherwise the builder is closed and the
	 * switch is posted.
	 */
	public final void switchSheet(final int sheetIndex) {

		if (getCurrentSheetIndex() != sheetIndex && this.documentController.isReady()) {

			boolean switchSheetNow = true;

			if (this.fxBuilderDialog != null) {
				this.fxBuilderDialog.dismiss();
			}

			if (this.fxBuilderPanel != null) {
				switchSheetNow = validateFormula();
				if (switchSheetNow) {
					this.workbookController.resetSheet();
					this.fxBuilderPanel.dismiss();
					if (this.fxBuilderHelper != null) {
						this.hideFxPanel();
					}
				}
			}

			if (switchSheetNow) {
				this.switchSheetLater(sheetIndex);
			}
		}
	}

	/**
	 * Takes titles from sheetTabs as they stand. Those tabs must already be built, and sheetIndex
	 * must be one the sheets bar accepts.
	 */
	final void updateSheetTabs(final int sheetIndex) {
		final List<String> sn = new LinkedList<String>();
		for (SelectionItem selectionItem : this.sheetTabs) {
			sn.add(selectionItem.getTitle());
		}

		this.sheetsBar.setSheets(sn, sheetIndex);
	}

	/**
	 * Sends message 73 carrying the sheet name under the key "selected". The 400 ms delay holds it
	 * back before the handler sees it.
	 */
	public final void notifySelected(final String sheetName) {

		final Message message = new Message();
		final Bundle bundle = new Bundle();
		bundle.putString("selected", sheetName);

		message.setData(bundle);
		message.what = 73;

		this.handler.sendMessageDelayed(message, 400L);
	}

	/** Actions that switched the sheet finish their work once the switch is done. */
	public final void post(OnSheetChangedListener listener) {
		addListener(listener);
	}

	/**
	 * Like post and runAfterSheetSwitch(OnSheetChangedListener), this appends to listeners.
	 */
	public final void postAction(OnSheetChangedListener listener) {
		addListener(listener);
	}

	public final void runAfterSheetSwitch(OnSheetChangedListener listener) {
		addListener(listener);
	}

	/**
	 * Unlike the other overload, this replaces the single changeListener instead of adding to a
	 * list.
	 */
	public final void runAfterSheetSwitch(OnReadyListener listener) {
		setChangeListener(listener);
	}

	public final void setOnReadyListener(OnReadyListener listener) {
		setChangeListener(listener);
	}

	/**
	 * Both aliases go through switchSheet, so they get the same readiness and formula checks.
	 */
	public final void setActiveSheet(int sheetIndex) {
		switchSheet(sheetIndex);
	}

	public final void switchToSheet(int sheetIndex) {
		switchSheet(sheetIndex);
	}

	public final void closeEditor() {
		commitInput();
	}

	public final QSSheetGridView getSheetView() {
		return this.workbookController.getSheetView();
	}

	public final android.os.Handler getUiHandler() {
		return this.handler;
	}

	public final void scrollToRow(int row) {
		this.workbookController.getSheetNavigator().scrollToRow(row);
	}

	/**
	 * False until refresh has marked the formula as committed, which happens once loading
	 * completes.
	 */
	public final boolean canSearch() {
		return this.sheetState.isFormulaCommitted();
	}

	/**
	 * When the drawing editor is showing, phones get the panel menu. The menu is refreshed in
	 * either case.
	 */
	public final void onDrawingEditorVisibilityChanged() {
		if (this.workbookController.getDrawingLayer().isShowing()) {
			refreshFocus();
		}
		refreshMenu();
	}

	/** Dismisses the function builder; true when it was showing. */
	public final boolean handleFxBack() {
		boolean showing = fxBuilderPanel != null && fxBuilderPanel.isShowing();
		dismissFxBuilder();
		return showing;
	}

	public final void setChangeListener(OnReadyListener listener) {
		this.changeListener = listener;
	}

	@Override
	public final void onAction() {
		// Opens the inline editor on the cell documentController reports as selected.
		this.workbookController.getCellEditor().open(this.documentController.getSelectedRow(),
				this.documentController.getSelectedColumn());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The title is updated before super.onConfigurationChanged. A phone toolbox is reset only
		// when no formula edit is pending, so an edit in progress keeps its toolbox state.
		updateTitle();

		super.onConfigurationChanged(newConfig);

		if (this.dragToolbox != null) {
			if (!this.sheetState.isFormulaModified() && this.dragToolbox instanceof PhoneToolbox) {
				((PhoneToolbox) this.dragToolbox).reset();
			}
		}
		applyOrientation(newConfig.orientation);

		sheetsBar.relayout();
		
		if (fxBuilderPanel != null) {
			fxBuilderPanel.onOrientationChanged(newConfig.orientation);
		}
		
	}

	@Override
	public final void onOpened() {
		applyOrientation(getResources().getConfiguration().orientation);

		setToolbarVisibility(View.GONE);
        workbookController.getSheetNavigator().selectCellAndScroll( this.documentController.getSelectedRow(),
        		this.documentController.getSelectedColumn() );
	}

	@Override
	public final void onClosed() {
		applyOrientation(getResources().getConfiguration().orientation);
		
		setToolbarVisibility( View.VISIBLE );
	}

	/**
	 * Changes nothing on tablets. On phones in landscape with the toolbox panel open and the
	 * formula container showing, the formula field and container are hidden and input is
	 * committed. In portrait, or in landscape without the panel, a hidden container is shown
	 * again.
	 */
	private void applyOrientation(int orientation) {
		if (ScreenSizeUtils.isTablet(this.getResources()) == false) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE && dragToolbox != null
					&& dragToolbox.isPanelVisible() && this.fxContainer.isShown()) {

				this.formulaBar.getEditText().setVisibility(View.GONE);
				this.fxContainer.setVisibility(View.GONE);
                commitInput();

			} else if (dragToolbox != null
					&& ((orientation == Configuration.ORIENTATION_PORTRAIT) || ((orientation == Configuration.ORIENTATION_LANDSCAPE) && !dragToolbox
							.isPanelVisible())) && (this.fxContainer.isShown() == false)) {
                formulaBar.getEditText().setVisibility(View.VISIBLE);
				this.fxContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onShown(ReplacePanel panel) {

		// While the replace panel is shown, the grid has no top padding, and a top-left freeze
		// pane gets a zero top offset.
		View grid = findViewById(R.id.sheetGridLayout);

		grid.setPadding(0, 0, 0, 0);
		// if freeze panes set to top left corner
		if (workbookController.getFreezePaneController().isTopLeft()) {
			int controlHeight = 0;
			workbookController.getFreezePaneController().setTopOffset(controlHeight);
		}
	}

	@Override
	public final void onHidden(ReplacePanel panel) {

		// The grid is padded by the panel's height only when the panel's top is at or below the
		// grid's top. With the panel at y 200, the grid at y 150 and a 48 px panel, the padding
		// becomes 48 and so does a top-left freeze offset.
		int[] panelLocation = new int[2];
		panel.getLocationOnScreen(panelLocation);
		int panelTopY = panelLocation[1];

		View grid = findViewById(R.id.sheetGridLayout);

		if (grid != null) {
			int[] topLocation = new int[2];
			grid.getLocationOnScreen(topLocation);
			int topY = topLocation[1];
			if (panelTopY >= topY) {
				grid.setPadding(0, panel.getHeight(), 0, 0);
				// if freeze panes set to top left corner and below
				if (workbookController.getFreezePaneController().isTopLeft()) {
					int controlHeight = panel.getHeight();
					workbookController.getFreezePaneController().setTopOffset(controlHeight);
				}
			}
		}
	}

	/**
	 * Check is keyboard or extra keyboard control is visible
	 * 
	 * @return true is keyboard is visible
	 */
	public final boolean isKeyboardVisible(Rect r) {
		boolean visibility = false;
		if (this.dragToolbox != null) {
			int toolboxHeight = this.dragToolbox.computeCurrentHeight();

			DisplayMetrics m = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(m);

			// Returns true only when r.bottom falls strictly between the screen height minus the
			// toolbox height and the screen height. On a 1920 px screen with a 400 px toolbox,
			// bottoms from 1521 to 1919 count.
			if (r.bottom < m.heightPixels && r.bottom > m.heightPixels - toolboxHeight) {
				visibility = true;
			}
		}
		return visibility;
	}

	@Override
	public final void onChartSelected(final int chartType) {

		if (this.documentController.getWorkbook() != null) {

			int chartId = chartType;

			if (this.workbookController.getDrawingLayer().isShowing()) {
				ShapeBounds shapeBounds = this.workbookController.getDrawingLayer().getBounds();

				if (shapeBounds != null) {
					final org.apache.poi.ssf.a.g chart = this.documentController.getChartManager().findSeries(
							this.workbookController.getDocument().getActiveSheetIndex(),
							shapeBounds.getOffset());
					if (chart != null) {
						chartId = chart.j();
					}
				}
			}

			boolean unsupported = false;

			if (ChartFactory.isUnsupported(chartId) || ChartFactory.isUnsupported(chartType)) {
				CharSequence text = "This action is not supported for the selected chart type";
				int duration = Toast.LENGTH_LONG;

				ToastCompat.makeText(this, text, duration).show();
				unsupported = true;
			}

			if (!unsupported) {
				if (this.workbookController.getDrawingLayer().isShowing()) {
					ShapeBounds shapeBounds = this.workbookController.getDrawingLayer().getBounds();

					if (shapeBounds != null) {
						Undoable action = ActionsFactory.createChangeTypeChartAction(
								shapeBounds.getOffset(), chartType);
						ActionsFactory.getInstance().executeUndoableAction(action);
					}
				} else {
					Undoable action = ActionsFactory.getInstance().createInsertDrawingAction(chartType);
					ActionsFactory.getInstance().executeUndoableAction(action);
				}
			}
		}
	}

	/**
	 * @return the zoomHelper
	 */
	public final ZoomButtonController getZoomHelper() {
		return this.zoomHelper;
	}

	@Override
	public final void recalculate() {
		// All formulas are recalculated in the document before the sheet view is refreshed.
		this.documentController.recalculateAll();

		workbookController.refreshSheet();
	}

	@Override
	public final String getDocumentName() {
		// Appends the active tab's title, as in "Report : Sheet2", only when tabs exist, modified
		// is false and the index is within range. Otherwise the base name is returned unchanged.
		String name = super.getDocumentName();
		if (sheetTabs != null && !modified) {
			int ix = getCurrentSheetIndex();
			if (ix >= 0 && ix < sheetTabs.length) {
				name = name + " : " + sheetTabs[ix].getTitle();
			}
		}
		return name;
	}

	public final void showSheetNotSupported() {
		// preventCancel means the dialog can close only through its button, which runs
		// NextSheetListener.
		final OkDialog dialog = OkDialog.create(
				this,
				this.getString(R.string.sheet_type_not_supported),
				new NextSheetListener(this));
		dialog.preventCancel();
		dialog.show();
	}

	public final void showRenderWarning() {
		final OkDialog dialog = OkDialog.create(
				this,
				this.getString(R.string.unable_render_graphics_warning),
				new EmptyStateListener(this));

		Logger2.verbose("TESTPOINT: Unable to render graphics due to insufficient memory");
		dialog.show();

	}

	/**
	 * These are static, so they are shared by every instance. onRefresh sets them and onGridDrawn
	 * reads them.
	 */
	private static long startTime;
	private static long startMemory;

	@Override
	public final void onRefresh() {

		startTime = System.currentTimeMillis();
		// Used memory is taken as total heap minus free heap at the moment loading starts.
		startMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

		Logger2.verbose("TESTPOINT: QS_STARTED");
	}

	@Override
	public final void update() {
		// Sends message 36 to the handler.
		final Message message = new Message();
		message.what = -1;
		message.what = 36;
		this.handler.sendMessage(message);
	}

	@Override
	public final void onSelectionChanged(org.apache.poi.ss.util.b cellRange) {
		// A layout refresh is always queued on the UI. The fx button update also needs the label
		// button and a loaded, supported document.
		this.workbookController.runOnUi(new RefreshLayoutRunnable(this));

		if (this.fxLabelButton != null && QSStateListener.getInstance().isFinishedAndSupported()) {
			this.workbookController.runOnUi(new UpdateButtonsRunnable(this,
					cellRange));
		}
	}

	@Override
	public final void onSelectionIndexChanged(int index) {
		this.optionsMenuHandler.refresh();
	}

	/**
	 * Called when the document has been drawn for the first time.
	 */
	@Override
	public final void onGridDrawn() {
		long endTime = System.currentTimeMillis();

		Logger2
				.debug("!!!========== QuickSheet: Drawing document completed. Time = " + endTime);
		Logger2
				.debug("!!!========== QuickSheet: Total [Open time] + [Draw time] = "
						+ (endTime - startTime) + " ms.=============!!!");

		// A GC is requested before measuring, so the figure leans toward live data. Going from
		// 10240 KB to 14336 KB in use logs 4096 Kb.
		VmRuntimeMemory.requestGc();
		long endMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());

		Logger2.debug("!!!========== QuickSheet: Total used memory: "
				+ ((endMemory - startMemory) / 1024L) + " Kb.=============!!!");

		this.workbookController.getSheetView().removeUpdateListener(this);

	}

	/**
	 * With pending changes in an editable document, finishing is deferred to a posted close
	 * runnable. It uses mode 3 when resultCode is RESULT_FIRST_USER and mode 0 otherwise. That
	 * path returns early, so autosave and temp files are left alone. Otherwise autosave is
	 * discarded and temp storage and the inserted charts awaiting a save are cleared before the
	 * activity finishes.
	 */
	@Override
	public void finish() {

		if (QSStateListener.getInstance().isFinishedAndSupported() && UndoRedoContainer.getInstance().isModified()) {
			if (resultCode == RESULT_FIRST_USER) {
				closeWithMode(3);
			} else {
				closeWithMode(0);
			}
			return;
		}

		if (ScreenSizeUtils.isEditingEnabled()) {
			AutoRestoreManager.getInstance().discard();
		}

		TempFileStorage.cleanup();
		// The listener registry is also cleared before the activity finishes.
		ListenerRegistry.getInstance().clear();

		super.finish();
	}

	private void closeWithMode(final int mode) {
		// The mode goes to ShowDialogRunnable, which runs on the UI through workbookController.
		this.workbookController.runOnUi(new ShowDialogRunnable(this, mode));
	}

	public final void addListener(OnSheetChangedListener listener) {
		this.listeners.add(listener);
	}

	public final void removeListener(OnSheetChangedListener listener) {
		this.listeners.remove(listener);
	}

	public final SheetController getWorkbookController() {
		return this.workbookController;
	}

	/**
	 * Skips quietly when the controller or its grid view is missing, so it is safe to call early.
	 */
	public final void refreshGridView() {

		if (this.workbookController != null) {
			QSSheetGridView workbookGridView = this.workbookController.getSheetView();
			if (workbookGridView != null) {
				workbookGridView.clearSheet();
			}
		}

	}

	@Override
	protected final boolean isZoomEnabled() {

		// Zoom stays off until documentController exists and reports ready.
		return this.documentController != null && this.documentController.isReady();
	}

	/**
	 * Only the two workbook classes map to MIME types. Any other workbook throws a
	 * RuntimeException that names the intent data.
	 */
	public final String getMimeType() {
		org.apache.poi.ssf.p workbook = this.workbookController.getDocument().getWorkbook();
		String mime;
		if (workbook instanceof org.apache.poi.hssf.usermodel.M) {
			mime = "application/vnd.ms-excel";
		} else if (workbook instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
			mime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		} else {
			throw new RuntimeException("Unexpected type (mime-type: " + getIntent().getData() + ")");
		}

		return mime;
	}

	@Override
	public void onBackPressed() {
		// An open search bar takes the back press, and the toolbar is shown again. On tablets the
		// order is cancel an fx edit, close replace, hide the toolbox, and finally finish. Phones
		// finish unless the panel is visible with fx mode active, in which case any pending panel
		// edit is applied and the panel hides.
		if (!closeSearchBar()) {
			if (ScreenSizeUtils.isTablet(this.getResources())) {
				if (workbookController != null && workbookController.isInEditMode()) {
					cancelFx();
				} else if (documentHelper.isActive()) {
					documentHelper.deactivate();
				} else if (dragToolbox != null && dragToolbox.isPanelVisible()) {
					hideDragToolboxAndKeyboard();
				} else {
					finish();
				}
			} else {
				if (dragToolbox == null || !dragToolbox.isPanelVisible() || !isFxModeActive()) {
					finish();
				} else {
					if (dragToolbox.isEditing()) {
						dragToolbox.applyPanelChange();
					}
					dragToolbox.hidePanel();
					this.optionsMenuHandler.refresh();
				}
			}
		} else {
			setToolbarVisibility( View.VISIBLE );
		}
	}

	/**
	 * fxBuilderHelper must exist. The apply and discard buttons appear, and workbookController
	 * enters edit mode.
	 */
	public final void showFxPanel() {
		fxBuilderHelper.show();

		fxApplyButton.setVisibility(View.VISIBLE);
		fxDiscardButton.setVisibility(View.VISIBLE);

		this.workbookController.setEditMode(true);
		this.workbookController.setEditMode(true);
	}

	/**
	 * Returns true only when a search bar was active. In that case the replace panel collapses,
	 * the registry is emptied, focus returns to the grid and the menu refreshes.
	 */
	public final boolean closeSearchBar() {
		boolean result = false;
		if (SearchBarRegistry.isActive()) {
			((ReplacePanel) findViewById(R.id.replacePanel)).setExpanded(false, true);
			SearchBarRegistry.set((SearchReplaceListener) null);

			this.workbookController.getSheetNavigator().requestGridFocus();

			this.optionsMenuHandler.refresh();

			result = true;
		}
		return result;
	}

	/**
	 * On tablet devices the panel is hidden without checking. On phones it is hidden only when
	 * visible. The menu refreshes whenever a toolbox exists.
	 */
	void hideDragToolboxAndKeyboard() {
		if (dragToolbox != null) {
			if (ScreenSizeUtils.isTabletDevice()) {
				dragToolbox.hidePanel();
			} else {
				if (dragToolbox.isPanelVisible()) {
					dragToolbox.hidePanel();
				}
			}
			this.optionsMenuHandler.refresh();
		}
	}

	/**
	 * Needs both fxBuilderHelper and fxHelper. Callers check fxBuilderHelper for null before
	 * calling, but not fxHelper.
	 */
	public final void hideFxPanel() {
		fxBuilderHelper.hide();
		fxHelper.reset();

		fxApplyButton.setVisibility(View.GONE);
		fxDiscardButton.setVisibility(View.GONE);

		this.workbookController.setEditMode(false);

	}

	/**
	 * Does nothing unless editing is enabled, which is also when fxBuilderPanel exists. The
	 * formula bar is reset to the current cell's text, so whatever was typed in the builder is
	 * discarded.
	 */
	public final void cancelFx() {
		if (ScreenSizeUtils.isEditingEnabled()) {
			fxBuilderPanel.dismiss();
			hideFxPanel();
			formulaBar.setText((CharSequence) this.workbookController.getSheetNavigator().getCurrentCellText());
			if (fxBuilderDialog != null) {
				fxBuilderDialog.dismiss();
			}
		}
	}

	@Override
	protected final void onRestoreState() {

		// The picker is always rebuilt with createFxBuilderPanel. It is shown again only when it
		// was showing before.
		if (ScreenSizeUtils.isEditingEnabled()) {
			if (fxBuilderPanel.isShowing()) {
				fxBuilderPanel.dismiss();
				createFxBuilderPanel();
				fxBuilderPanel.show();
			} else {
				createFxBuilderPanel();
			}
		}
	}

	@Override
	public final void updateTitle() {
		super.updateTitle();
		// The options menu is refreshed after the title, so items that depend on the title stay
		// current.
		this.optionsMenuHandler.refresh();
	}

	public final void dismissFxBuilder() {
		if (fxBuilderPanel != null) {
			if (fxBuilderPanel.isShowing()) {
				fxBuilderPanel.dismiss();
			}
		}
	}

	public final void dismissFxDialog() {
		if (fxBuilderDialog != null) {
			fxBuilderDialog.dismiss();
		}
	}

	public final Button getFxLabelButton() {
		return this.fxLabelButton;
	}

	public final Button getFxApplyButton() {
		return this.fxApplyButton;
	}

	public final Button getFxDiscardButton() {
		return this.fxDiscardButton;
	}

	@Override
	public final boolean handleMessage(Message msg) {

		// The base class handles the message first and its result is returned unchanged. Message
		// 38 also switches undo recording back on, which pairs with removeSheet turning it off,
		// and triggers an autosave.
		boolean handled = super.handleMessage(msg);

		if (msg.what == 38) {
			UndoRedoContainer.getInstance().setRecording(true);
			// mark document as "changed"
			UndoRedoContainer.getInstance().markChanged();

			saveAsrOnPause();
		}

		return handled;
	}

	public final void onOutOfMemory() {
		final Message message = new Message();
		// Uses message 16, the same code changeSheet sends for an OutOfMemoryError.
		message.what = 16;
		this.handler.sendMessage(message);
	}

	@Override
	public final void onActionStart() {
		// documentController is told first. Then the UI part runs through ActionStartRunnable, and
		// each step is skipped when its controller is missing.
		if (this.documentController != null) {
			this.documentController.onActionStart();
		}

		if (this.workbookController != null) {
			this.workbookController.runOnUi(new ActionStartRunnable(this));
		}
	}

	@Override
	public final void onValueChanged(final boolean isShown, final int totalHeight) {
		// With the keyboard shown, the active row is scrolled above it. Say row 21 starts at 700
		// px, scrollY is 100, the viewport is 1000 and the keyboard takes 500. Then cellHeight is
		// 600 against 500 visible, so the grid scrolls by 110.
		if (this.dragToolbox != null) {
			if (isShown) {
				if (dragToolbox.isPanelVisible()) {
					if (isFxModeActive()) {
						hideDragToolboxAndKeyboard();
					}
				}

				setToolbarVisibility( View.GONE );

				// scroll the active cell into the area left above the keyboard
				int row = this.documentController.getActiveRow();
				int cellHeight = this.documentController.getRowPosition(row + 1)
						- this.workbookController.getSheetNavigator().getScrollY();
				int visibleHeight = this.workbookController.getSheetNavigator().getViewportHeight() - totalHeight;

				if (cellHeight > visibleHeight
						&& this.documentController.getActiveSheet() != null
						&& (!this.documentController.getActiveSheet().C() || this.documentController
								.getActiveSheet().s() == null)) {

					this.workbookController.getSheetNavigator().scrollBy(
							0,
							cellHeight - visibleHeight + 10);
				}

				if (dragToolbox != null && dragToolbox.isPanelVisible()) {
					hideDragToolboxAndKeyboard();
				}

			} else {
				setToolbarVisibility( View.VISIBLE );
			}
		}

		// The layout is updated and redrawn on every call, whether or not a toolbox exists.
		if (this.workbookController != null) {
			this.workbookController.updateLayout();
			this.workbookController.invalidate();
		}
	}

	final void setToolbarVisibility(final int visibility) {
		// The change is deferred through runOnUi, so callers never touch the toolbar views
		// directly.
		this.workbookController.runOnUi(new SetVisibilityRunnable(this, visibility));
	}

	public final int getSheetsBarContainerHeight() {
		return (this.sheetsBarContainer == null) ? 0 : this.sheetsBarContainer.getHeight();
	}

	/**
	 * True only on phones, and only once loading has finished and the document is supported.
	 */
	private boolean isFxModeActive() {
		return ScreenSizeUtils.isTablet(getResources()) == false
				&& QSStateListener.getInstance().isFinishedAndSupported();
	}

	public final void onExpanded() {
		this.handler.post(new ExpandedRunnable(this));
	}

	@Override
	public final void onRedo() {
		this.handler.post(new HideProgressRunnable(this));
	}

	@Override
	public final void onSelectionChanged() {
		this.handler.post(new UpdateRunnable(this));
	}

	/**
	 * Runs when loading completes. It marks the formula as committed, enables or disables formula
	 * editing, registers the action reader factory before autosave is prepared and started, and
	 * re-enables the fx buttons. It then logs test points, shows the phone toolbox, sends message
	 * 87 and posts DocumentLoadedRunnable.
	 */
	@Override
	public final void refresh() {
		this.sheetState.setFormulaCommitted(true);
		if (QSStateListener.getInstance().isFinishedAndSupported()) {
			this.formulaBar.enableEditing();
		} else {
			this.formulaBar.disableEditing();
		}
		if (ScreenSizeUtils.isEditingEnabled()) {
			AutoRestoreManager.getInstance().setUndoRedoManager(UndoRedoContainer.getInstance());
			ActionReaderRegistry.getInstance()
					.registerReaderFactory("com.qo.android.quicksheet.actions", SheetIActionReaderFactory.getInstance());
			prepareAutoSave();
			startAutoSave();
		}
		this.fxLabelButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());
		this.fxApplyButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());
		this.fxDiscardButton.setEnabled(QSStateListener.getInstance().isFinishedAndSupported());
		org.apache.commons.b.b.getInstance().disable();
		String sheetName = this.documentController.getWorkbook().g_(this.documentController.getWorkbook().getActiveSheetIndex());
		int topRow = this.documentController.getWorkbook().r().f();
		int leftColumn = this.documentController.getWorkbook().r().x();
		if (this.sheetsBar != null) {
			Rect bounds = this.sheetsBar.getBounds();
			// The centre is the midpoint of the bar's bounds. Bounds 0, 1800, 1080, 1900 give
			// 540.0;1850.0.
			double centerX = (bounds.right - bounds.left) / 2.0 + bounds.left;
			double centerY = (bounds.bottom - bounds.top) / 2.0 + bounds.top;
			Logger2.verbose("TESTPOINT: SHEETSBAR_IS_SHOWN [" + sheetName + "] {" + centerX + ";" + centerY + "}");
		}
		Logger2.verbose("TESTPOINT: STATE_LOAD_COMPLETED [" + sheetName + "] {" + topRow + ":" + leftColumn + "}");
		Logger2.verbose("TESTPOINT: List of visible views: " + ViewHierarchyDumper.dumpViews());
		if (QSStateListener.getInstance().isFinishedAndSupported() && !ScreenSizeUtils.isTablet(getResources())
				&& this.dragToolbox != null) {
			this.dragToolbox.showPanel();
		}
		// On tablets the sheets bar has no bottom margin.
		if (ScreenSizeUtils.isTablet(getResources())) {
			((ViewGroup.MarginLayoutParams) ((ViewGroup) findViewById(R.id.sheets_bar))
					.getLayoutParams()).bottomMargin = 0;
		}
		this.optionsMenuHandler.refresh();
		Message message = this.handler.obtainMessage();
		message.what = 87;
		this.handler.sendMessage(message);
		this.workbookController.getSheetNavigator().updateScrollAndView();
		this.workbookController.invalidate();
		this.handler.post(new DocumentLoadedRunnable(this));
		// A prototype document that was not restored from autosave opens the editor on the
		// selected cell and focuses it 200 ms later. Any other document still in edit mode has its
		// formula edit cancelled.
		if (this.document.isInPrototypesDir() && this.workbookController != null
				&& this.workbookController.getCellEditor() != null && !this.restoredFromAutosave) {
			this.workbookController.getCellEditor().open(this.documentController.getSelectedRow(),
					this.documentController.getSelectedColumn());
			this.workbookController.getSheetView().postDelayed(new InlineEditorFocusRunnable(this), 200L);
		} else if (!this.document.isInPrototypesDir() && this.workbookController.isInEditMode()) {
			cancelFx();
		}
	}

	public final void refreshMenu() {
		this.optionsMenuHandler.refresh();
	}

	@Override
	public final void onToggled(boolean enabled) {
		// Only a toggle to disabled hides the fx panel. Enabling leaves it as it is.
		if (!enabled) {
			hideFxPanel();
		}
	}

	public final FxBuilderController getFxBuilderHelper() {
		return fxBuilderHelper;
	}

	public final HintToast getFxBuilderDialog() {
		return fxBuilderDialog;
	}

	public final ReplaceStateController getDocumentHelper() {
		return documentHelper;
	}

	public final int getFormulaBarHeight() {
		return (this.formulaBar == null) ? 0 : this.formulaBar.getEditView().getHeight();
	}

	public final ToolboxController getDragToolbox() {
		return dragToolbox;
	}

	@Override
	public final void onDismiss() {
		// When the selected cell has scrolled off screen, the grid scrolls back to the cursor.
		if (documentController != null && workbookController != null) {
			org.apache.poi.ss.util.b currentCell = documentController.getSelection();
			if ( !workbookController.isCellOnScreen(currentCell.d(), currentCell.e()) ) {
                workbookController.scrollToCursor();
			}
		}
	}

	@Override
	public final void onShown() {
		postLayoutUpdate();
	}

	@Override
	public final void onHidden() {
		postLayoutUpdate();
	}

	public final void onSheetsBarShown() {
		// Zero dip converts to zero pixels on any density, so this gives the same bottom margin as
		// onSheetsBarHidden. Both request a layout so the change takes effect.
		sheetsBarLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F,
				getResources().getDisplayMetrics());
		this.sheetsBarContainer.requestLayout();
		this.sheetsBarContainer.invalidate();
	}

	public final void onSheetsBarHidden() {
		sheetsBarLayoutParams.bottomMargin = 0;
		this.sheetsBarContainer.requestLayout();
		this.sheetsBarContainer.invalidate();
	}

	protected final boolean hideDragToolbox() {
		// Returns true only when a visible panel was hidden. The menu refreshes in every case.
		boolean result = false;
		if ((dragToolbox != null) && (dragToolbox.isPanelVisible())) {
			dragToolbox.hidePanel();
			result = true;
		}
		this.optionsMenuHandler.refresh();
		return result;
	}

	public final FunctionPicker getFxBuilderPanel() {
		return fxBuilderPanel;
	}

	public final SheetsBar getSheetsBar() {
		return sheetsBar;
	}

	@Override
	protected final Bitmap createThumbnail(Rect size) {
		// Returns null when the controller or grid view is missing, otherwise the given rectangle
		// captured from the grid.
		return (workbookController != null && workbookController.getSheetView() != null)
				? workbookController.getSheetView().captureRect(size) : null;
	}

	@Override
	protected final void saveAsrOnPause() {
		// Only when editing is enabled is the document marked changed before the base class saves
		// autosave data.
		if (ScreenSizeUtils.isEditingEnabled()) {

			UndoRedoContainer.getInstance().markChanged();

			super.saveAsrOnPause();
		}
	}

	public final void postLayoutUpdate() {
		// Posted on sheetLayout, so the redraw runs after the current layout pass.
		this.sheetLayout.post(new RedrawRunnable(this));
	}

	public final FrameLayout getSheetLayout() {
		return this.sheetLayout;
	}
	
	@Override
	public final void onSheetRemoved() {
		this.handler.post(new UpdateViewRunnable(this));
	}

	/** Whether the workbook is still loading, so the grid takes no input. */
	public final boolean isLoading() {
		return loading;
	}

	final void setLoading(boolean value) {
		loading = value;
	}

	/** Text typed in the inline editor goes to its cell before the workbook is written. */
	@Override
	public final void prepareSave() {
		commitInput();
	}

	public final boolean isModified() {
		return modified;
	}

	/**
	 * Clears the modified flag, so getDocumentName shows the sheet title again. It also shows the
	 * formula container and the toolbar. onDocumentCreated reuses it.
	 */
	protected final void onDocumentOpened() {

		this.modified = false;

		this.fxContainer.setVisibility(View.VISIBLE);

		this.setToolbarVisibility( View.VISIBLE );
	}

	protected final void onControlsHidden() {
		this.workbookController.getFreezePaneController().hide();
	}

	protected final void onControlsShown() {
		this.workbookController.getFreezePaneController().show();
		this.workbookController.invalidate();
		updateTitle();
	}

	protected final void onDocumentCreated() {
		onDocumentOpened();
	}

	@Override
	protected final boolean isHwAccelerationSupported() {
		// Always false, so the base class treats hardware acceleration as unsupported here.
		return false;
	}

	@Override
	public final void saveStream(OutputStream out) throws IOException {
		// Writes the workbook to the given stream. Closing that stream is left to the caller.
		this.documentController.getWorkbook().write(out);
	}

	@Override
	public final void printDocument() {
		this.printAction.run();
	}

	public final void refreshFocus() {
		// Only phones open the panel menu. Tablets keep those items in the action bar.
		if (!ScreenSizeUtils.isTablet(this.getResources())) {
			this.optionsMenuHandler.showPanel();
		}
	}

	@Override
	public final EventContext getEventContext() {
		return EventContext.QUICKSHEET;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is offered to the options menu handler, and it is
		// consumed when the handler takes it. Every other key event, including the back press
		// itself, goes to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& optionsMenuHandler != null && optionsMenuHandler.handleKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
