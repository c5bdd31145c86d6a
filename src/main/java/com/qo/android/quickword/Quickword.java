/*
 * Runs the word-processor screen. It loads a document into documentModel as binary Word,
 * package-based Word or plain text, chosen from the intent's MIME type, and writes that same model
 * back out through saveStream or saveAs. It builds the main and overflow toolbar menus from action
 * items that initDocumentModel creates and wires to pageControl, so those fields must exist before
 * the menu-building part of onCreate runs. Auto-save/restore state is kept in the block file
 * asrFile together with QWState records. refreshUi decides between loading, restoring and
 * prompting, clearAutoSaveState ends a restore, and message 38 in handleMessage records a saved
 * state. A static instance field gives other code the most recently constructed or resumed
 * activity.
 */
package com.qo.android.quickword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ActionModeDismissListener;
import com.google.android.apps.docs.editors.menu.ActionProviderMenuItem;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.MenuGroupBuilder;
import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.apps.docs.lormelio.toolbar.DocumentStatusMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.FormatMenuBuilder;
import com.google.android.apps.docs.lormelio.toolbar.GoToPageMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ImageFromCameraMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ImageFromGalleryMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.InsertTableMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.PageSetupMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ReadModeMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ReflowToggleItem;
import com.google.android.apps.docs.lormelio.toolbar.ReviewToggleMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.SearchToggleItem;
import com.google.android.apps.docs.lormelio.toolbar.ToolbarRefresher;
import com.google.android.apps.docs.lormelio.toolbar.RedoMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.UndoMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ZoomMenuItem;
import com.lormelio.android.R;
import com.qo.android.dialogs.DialogHelper;
import com.qo.android.dialogs.file.HelpLauncher;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.metafile.wmf.SaveGroupMenuItem;
import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.PageNavigator;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickcommon.autosaverestore.impl.BlockFile;
import com.qo.android.quickcommon.autosaverestore.impl.FileAutosaveRestore;
import com.qo.android.quickcommon.loader.AsyncLoader;
import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;
import com.qo.android.quickcommon.zoom.ZoomButtonController;
import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.editors.Clipboard;
import com.qo.android.quickword.editors.MVUndoRedoManager;
import com.qo.android.quickword.editors.QWState;
import com.qo.android.quickword.exitprompt.BlockingDialog;
import com.qo.android.quickword.exitprompt.SaveChoiceDialog;
import com.qo.android.quickword.revisions.BalloonsManager;
import com.qo.android.quickword.search.SearchController;
import com.qo.android.quickword.search.SearchPopup;
import com.qo.android.quickword.spellcheck.SpellCheckView;
import com.qo.android.touch.TouchCompat;
import com.qo.android.touch.gesture.ScaleGestureDetector;
import com.qo.android.touch.gesture.ScaleListener;
import com.qo.android.utils.ArrayUtils;
import com.qo.android.utils.PrefsHelper;
import com.qo.android.utils.PromoDialogTracker;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastUtils;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.xwpf.usermodel.e;

/**
 * Main class for Quickword.
 */
public class Quickword extends OfficeActivity implements PageNavigator, PageControlHost {

    /**
     * Class-wide logger; detectCharset, which is static, reaches it through the class name.
     */
    static final BaseLogger log = BaseLogger.getLogger(Quickword.class);

    /**
     * Holds the last activity that was constructed or resumed. It is read and written only under
     * the class lock through getInstance and setInstance, and the static getters below dereference
     * it without a null check.
     */
    private static Quickword instance;

    // editing actions

    private InsertTableMenuItem tableInsertAction;

    /**
     * Undo and redo items share undoRedoManager and viewModel. initDocumentModel also installs
     * them on pageControl as cursor controller and secondary panel.
     */
    private UndoMenuItem undoAction;

    private RedoMenuItem redoAction;

    /**
     * The back key asks it to close search, and onSearchRequested opens search through it.
     */
    private SearchToggleItem findAction;

    /**
     * Its buildItem result goes in the main menu and, on phones, is also added to the overflow
     * menu.
     */
    private ReflowToggleItem pageBreakAction;

    private ZoomMenuItem zoomToFitAction;

    private GoToPageMenuItem jumpToPageAction;

    // data models

    private e documentModel;

    /**
     * Search controller over pageControl. isRestorable reports its active flag, and the undo and
     * redo items receive it.
     */
    private SearchController viewModel;

    // ui helpers

    BalloonsManager contextMenuHelper;

    /**
     * Set while loading: binary Word takes it from the parser, package-based Word from the model,
     * and plain text leaves it unchanged. getTtsLocale falls back to it when the saved setting has
     * no locale.
     */
    private Locale documentLocale;

    /**
     * Latest dialog made by createTask; sendPendingTask re-sends it with message 37 and does
     * nothing while it is null.
     */
    private BlockingDialog currentTask;

    /**
     * Replaced by a fresh Clipboard and loaded from cache at the start of each loadDocument;
     * onResume schedules its deferred task only once this is non-null.
     */
    Clipboard clipboardEditor;

    /**
     * Block file of recorded transactions for the current document. It is null when editing is
     * unavailable or after deleteAsrFiles, and refreshUi or handleMessage replace it.
     */
    BlockFile asrFile;

    /**
     * An UndoRedoTracker when the build is editable, otherwise a plain MVUndoRedoManager; onPause
     * stores the cursor position in it.
     */
    MVUndoRedoManager undoRedoManager;

    /**
     * Attached once in initDocumentModel, registered on the model under two listener types during
     * every load, and detached again when loading ends.
     */
    SpellCheckView spellChecker;

    /**
     * The R.id.quickwordview view, set only in initDocumentModel; lifecycle and key methods
     * null-check it because they can run before it exists.
     */
    PageControl pageControl;

    /**
     * Built over the page renderer and the layout's zoom controls; touch events reach it only once
     * the document is loaded.
     */
    ZoomButtonController zoomController;

    /**
     * An open search popup that the back key closes before the activity exits; showPendingDialog
     * and hidePendingDialog require it to be set.
     */
    SearchPopup pendingDialog;

    /**
     * Builds the format/insert menu and also serves as the page's search panel; on tablets the
     * back key unchecks it first.
     */
    private FormatMenuBuilder insertAction;

    /**
     * Passed to the format and table builders and installed as the page's input helper.
     */
    private ToolbarRefresher popupAnchor;

    /**
     * Created only when the same support check that adds the print item passes.
     */
    private PageSetupMenuItem shareAction;
    /**
     * Its save item is added to the save group in onCreate, so it must be created before that.
     */
    private SaveGroupMenuItem extraSaveAction;

    private ImageFromCameraMenuItem cameraAction;

    private ImageFromGalleryMenuItem galleryAction;

    /**
     * Bound to the insert-page-break entry of the insert group.
     */
    private ReviewToggleMenuItem pageBreakInsertAction;

    // runtime state

    volatile boolean finishing = false;

    /**
     * Shared with pageControl and the menu items; its loaded flag gates touch handling, editing
     * and isLoading.
     */
    public final DocumentState documentState = new DocumentState();

    /**
     * Wall-clock start of the latest load, or -1 before any load.
     */
    long loadStartTime = -1;

    /**
     * Cleared at the start of each load.
     */
    boolean documentLoaded = false;

    /**
     * 0 lets exitIfIdle stop editing and exit; forceFinish sets it to 2, so later exitIfIdle calls
     * do nothing.
     */
    int exitState = 0;

    /**
     * Kept so that finish can cancel a not-found toast that is still showing.
     */
    Toast currentToast = null;

    /**
     * True while a restore prompt or restore is under way. It keeps refreshUi from starting the
     * normal load and makes isBusy report true; volatile because background tasks read it.
     */
    volatile boolean restoring = false;

    /**
     * Runs the normal load path. refreshUi schedules it through AsyncLoader, and
     * clearAutoSaveState runs it directly on the calling thread.
     */
    final Runnable onRestoreDone = new QuickwordRefreshTask(this);

    /**
     * Run last in clearAutoSaveState, after the restored view has been reset.
     */
    final Runnable onRestoreFinished = new ScreenshotTask(this);

    // utilities

    private final ActionModeDismissListener menuListener = new ToolbarActionListener(this);

    /**
     * Registered on the model for the length of a load and removed once loading finishes.
     */
    private final org.apache.poi.xwpf.usermodel.h documentListener = new DocumentProgressListener(
            this);

    /**
     * handleOption looks up the selected option id here and flips the toggle it finds.
     */
    private final Map<Integer, QuickwordToggle> actionHandlers = new HashMap<Integer, QuickwordToggle>();

    /**
     * Gets the first chance at every activity result; the activity's own handling runs only when
     * it declines.
     */
    private final ActivityResultManager activityResultHandler = new ActivityResultManager(this);

    /**
     * Replays the recorded edit history. Every remaining object in asrFile is read in order as a
     * transaction and handed to undoRedoManager with the saved transaction index and upper bound.
     * With no state, -1 and Integer.MAX_VALUE are used, and an empty file restores nothing.
     * asrFile must be open.
     */
    final void initRestore(final QWState state) throws IOException {
        final int transactionIndex = state != null ? state.getTransactionIndex() : -1;
        final int maxTransactionIndex = state != null ? state.getMaxTransactionIndex() : Integer.MAX_VALUE;
        final ArrayList<MVUndoRedoManager.Transaction> transactions = new ArrayList<MVUndoRedoManager.Transaction>();
        while (asrFile.hasNext()) {
            // Each stored object must be a Transaction; anything else fails the cast and stops the
            // restore.
            transactions.add((MVUndoRedoManager.Transaction) asrFile.readObject());
        }
        log.debug("initRestore() transactions loaded: " + transactions.size());
        // The manager is left untouched when the file had no transactions.
        if (transactions.size() > 0) {
            undoRedoManager.restoreTransactions(transactions, transactionIndex, maxTransactionIndex);
        }
        log.debug("initRestore() finished ");
    }

    final void showTextNotFound() {
        currentToast = ToastUtils.makeText(this, R.string.dlg_no_occurrence_found, Toast.LENGTH_LONG);
        currentToast.show();
        Logger2.verbose("TESTPOINT: text not found");
    }

    /**
     * Only runs while exitState is 0, so it cannot repeat an exit that forceFinish already
     * started.
     */
    final void exitIfIdle() {
        if (exitState == 0) {
            stopEditing();
            forceFinish();
        }
    }

    public static synchronized Quickword getInstance() {
        return instance;
    }

    private static synchronized void setInstance(final Quickword instance) {
        Quickword.instance = instance;
    }

    /**
     * Null until a document load has begun, because loadDocument creates the clipboard.
     */
    public static Clipboard getClipboardEditor() {
        return getInstance().clipboardEditor;
    }

    public static MVUndoRedoManager getUndoRedoManager() {
        return getInstance().undoRedoManager;
    }

    /**
     * Registers the instance and creates the message handler before onCreate, which passes that
     * handler to startDocument.
     */
    public Quickword() {
        super();
        setInstance(this);
        handler = new MessageHandler(this);
    }

    @Override
    public final ScaleGestureDetector createScaleGestureDetector(final Context context, final ScaleListener listener) {
        return new ScaleGestureDetector(context, listener);
    }

    @Override
    protected final void initHelpers() {
        uiHelpers = new HelpLauncher(this);
    }

    public final boolean isRestorable() {
        return viewModel.getActive();
    }

    /**
     * Builds the action-bar menus. On tablets the main and overflow builders are the same object,
     * so every group lands in one menu. On phones the undo/redo and insert groups go only to the
     * overflow, and the view items are added to both menus.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean isTablet = ScreenSizeUtils.isTablet(getResources());

        // Runs before the action-bar check, so the layout and document setup exist even when the
        // activity then finishes.
        startDocument(savedInstanceState, handler, R.layout.quickword);

        // All menus bind to the action bar, so without one the activity finishes at once.
        if (getActionBar() == null) {
            finish();
            return;
        }

        // Phones get a popup container for menu popups; on tablets null is passed.
        ContentResolverUtil.attachMenu(
                optionsMenuHandler,
                this,
                isTablet ? null : (ViewGroup) findViewById(R.id.phone_popup_container),
                findViewById(R.id.default_popup_anchor));

        optionsMenuHandler.setActionModeListener(menuListener);

        final MenuItemListBuilder menu = new MenuItemListBuilder();

        // 1. save menu items
        final MenuGroupBuilder saveGroup = new MenuGroupBuilder()
                .setHeading(new CheckableMenuItem(R.string.save, R.drawable.android_save))
                .addItem(fileHelper.createSaveItem()).addItem(saveHandler.createSaveAsItem());
        // Reads extraSaveAction, which initDocumentModel must already have created.
        saveGroup.addItem(extraSaveAction.createMenuItem());
        menu.addItem(saveGroup.build());

        final ActionProviderMenuItem shareProvider = new ActionProviderMenuItem(shareActionProvider, R.string.share, null, "Share");
        menu.addItem(shareProvider);

        // create menu structure
        MenuItemListBuilder overFlowMenu;
        // Sharing one builder on tablets sends the undo/redo and insert groups into the main menu.
        if (isTablet) {
            overFlowMenu = menu;
        } else {
            overFlowMenu = new MenuItemListBuilder();
        }

        MenuGroupBuilder undoRedoBuilder = new MenuGroupBuilder();
        // A phone gets the heading, a normal tablet gets it, and a small tablet does not, so there
        // the undo and redo items appear without a group heading.
        if (!isTablet || (ScreenSizeUtils.isTablet(getResources()) && !ScreenSizeUtils.isSmallTablet(getResources()))) {
            undoRedoBuilder.setHeading(new CheckableMenuItem(R.string.undo_redo,
                    R.drawable.d_actionbar_icon_undoredo));
        }
        undoRedoBuilder.addItem(new ActionMenuItem(R.string.qo_undo, R.drawable.d_actionbar_icon_undo, undoAction, undoAction, "Undo"));
        undoRedoBuilder.addItem(new ActionMenuItem(R.string.qo_redo, R.drawable.d_actionbar_icon_redo, redoAction, redoAction, "Redo"));
        overFlowMenu.addItem(undoRedoBuilder.build());

        // 2. insert menu items
        overFlowMenu.addItem(insertAction.buildMenu());

        // Gallery, camera, page break and table items, in that order; the gallery item is built
        // without a separate updater.
        final MenuGroupBuilder insertGroup = new MenuGroupBuilder().setHeading(new CheckableMenuItem(
                R.string.menu_qw_insert, R.drawable.content_new));
        insertGroup.addItem(new ActionMenuItem(R.string.insert_from_storage, R.drawable.content_picture,
                galleryAction, "InsertFromGallery"));
        insertGroup.addItem(new ActionMenuItem(R.string.insert_from_camera,
                R.drawable.device_access_camera, cameraAction, cameraAction, "InsertFromCamera"));
        insertGroup.addItem(new ActionMenuItem(R.string.insert_page_break,
                R.drawable.insert_pagebreak, pageBreakInsertAction, pageBreakInsertAction, "InsertPageBreak"));
        insertGroup.addItem(tableInsertAction.createInsertTableItem());
        overFlowMenu.addItem(insertGroup.build());

        // 3. view menu items
        final ActionMenuItem pageBreakMenu = pageBreakAction.buildItem();
        // View items go straight into the main menu; on phones step 5 adds the same objects to the
        // overflow.
        menu.addItem(pageBreakMenu);
        final ActionMenuItem goToPageMenu = new ActionMenuItem(R.string.menu_dlg_jump_to_page,
                R.drawable.d_actionbar_icon_go_to_page, jumpToPageAction, jumpToPageAction, "JumpToPage");
        menu.addItem(goToPageMenu);
        final ActionMenuItem zoomToFitMenu = new ActionMenuItem(R.string.ZoomToFit,
                R.drawable.zoom_to_fit, zoomToFitAction, zoomToFitAction, "ZoomToFit");
        menu.addItem(zoomToFitMenu);
        final ActionMenuItem findReplaceMenu = new ActionMenuItem(R.string.FindAndReplace,
                R.drawable.d_actionbar_icon_search, findAction, findAction, "Find");
        menu.addItem(findReplaceMenu);

        // 4. misc
        ActionMenuItem spellCheckMenu = null;
        // The spell-check entry is added only if spellChecker reports misspellings at the time the
        // menu is built.
        if (spellChecker.hasMisspellings()) {
            spellCheckMenu = new ActionMenuItem(R.string.menu_enable_spellcheck,
                    R.drawable.sm_toolbar_spell_check_icon_selector, new DocumentActionListener(this),
                        new MenuItemUpdater(this), "Spellcheck");
            menu.addItem(spellCheckMenu);
        }
        ActionMenuItem printMenu = null;
        // Uses the same check as initDocumentModel, where shareAction is created only when it
        // passes.
        if (android.support.v4.content.a.a()) {
            printMenu = shareAction.createPrintItem();
            menu.addItem(printMenu);
        }

        // 5. overflow stuff
        if (!isTablet) {
            // The phone overflow repeats the share and view items that are already in the main
            // menu.
            overFlowMenu.addItem(shareProvider);
            overFlowMenu.addItem(pageBreakMenu);
            overFlowMenu.addItem(goToPageMenu);
            overFlowMenu.addItem(zoomToFitMenu);
            overFlowMenu.addItem(findReplaceMenu);
            if (spellCheckMenu != null) {
                overFlowMenu.addItem(spellCheckMenu);
            }
            // Same condition as above, so printMenu is non-null whenever it is added here.
            if (android.support.v4.content.a.a()) {
                overFlowMenu.addItem(printMenu);
            }
        }

        // 6. initialize the menu
        setupMenu(menu, overFlowMenu, isTablet);

        // bind menu to action bar
        optionsMenuHandler.setMainMenu(menu.build());

        // The overflow menu is bound only on phones; on tablets its items are already in the main
        // menu.
        if (!isTablet) {
            optionsMenuHandler.setOverflowMenu(overFlowMenu.build());
        }

        // The up button arrives as android.R.id.home in handleOption and leads to handleExit.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Forces a 32-bit RGBA window format.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.format = PixelFormat.RGBA_8888;
        getWindow().setAttributes(lp);

        // On large screens a listener on undoRedoManager refreshes the UI as edits are recorded.
        if (TextFormatUtils.isLargeScreen()) {
            undoRedoManager.addListener(new UiRefreshListener(this));
        }
    }

    /**
     * Picks the document type from the intent's MIME type, which must be present. For example,
     * "application/vnd.ms-word" gives WORD, "text/plain" gives TXT, and any other type, such as a
     * package-based Word type, gives WORDX.
     */
    @Override
    public final void setupContentView(final int layoutResID) {
        super.setupContentView(layoutResID);
        final String type = getIntent().getType();

        if (type.equals("text/plain")) {
            documentState.setDocumentType(DocumentState.DocumentType.TXT);
        } else if (type.equals("application/msword") || type.equals("application/vnd.ms-word")) {
            documentState.setDocumentType(DocumentState.DocumentType.WORD);
        } else {
            documentState.setDocumentType(DocumentState.DocumentType.WORDX);
        }
    }

    /**
     * The menu is refreshed with the title so that item states follow the document.
     */
    @Override
    public final void updateTitle() {
        super.updateTitle();
        if (optionsMenuHandler != null) {
            optionsMenuHandler.refresh();
        }
    }

    /**
     * Decides how the document opens. When a restore is possible, it reads the saved state: a
     * state closed from mdv and not saved is restored silently, a saved state is left alone, and a
     * missing or unsaved state opens the restore prompt. When no restore is possible, a fresh
     * block file and state are written.
     */
    @Override
    protected final void refreshUi() {
        updateTitle();

        saveAutoSaveState();

        if (ScreenSizeUtils.isEditable()) {
            String path = FileAutosaveRestore.buildStatePath(document);
            // Cleared first, so only the two restore branches below can hold back the normal load.
            restoring = false;
            if (AutoRestoreManager.getInstance().canRestore(document)) {
                try {
                    asrFile = new BlockFile(path);
                    QWState state = (QWState) AutoRestoreManager.readState(asrFile.getPath());
                    // Worked cases: closed from mdv and unsaved goes to restoreFile; closed from
                    // mdv and saved does nothing; saved but not from mdv does nothing; null or
                    // unsaved shows the dialog.
                    if (state != null && state.isClosedFromMdv()) {
                        if (!state.isSaved()){
                            restoring = true;
                            restoreFile();
                        }
                    } else if (state != null && state.isSaved()) {
                        // do nothing
                    } else {
                        restoring = true;
                        showRestoreDialog();
                    }
                } catch (IOException e) {
                    // On a read failure restoring stays false, so the document is still loaded
                    // normally below.
                    log.logThrowable("Cannot read ASR state file", e);
                }
            } else {
                try {
                    // Starts a new block file at the state path and records an initial state for
                    // it.
                    asrFile = new BlockFile(path);
                    saveAutoSaveState2();
                } catch (IOException e) {
                    log.error("Cannot process ASR state file");
                }
            }
        }

        // start load
        if (!restoring) {
            // Skipped while restoring; the restore path later calls clearAutoSaveState, which runs
            // onRestoreDone itself.
            AsyncLoader.execute(onRestoreDone, handler);
            AsyncLoader.execute(new PostRunnable(this), handler);
        }
    }

    /**
     * Writes a new state with a freshly created temp directory, the document size and the current
     * cursor position. It needs asrFile and the page's text editor, and a write failure is only
     * logged.
     */
    @Override
    protected final void saveAutoSaveState2() {
        QWState state = new QWState();
        state.createTmpDir();
        state.setFileSize((int) document.getSize());
        state.setTextPosition(pageControl.getTextEditor().getCursorPosition());
        try {
            AutoRestoreManager.writeState(state, asrFile.getPath());
        } catch (IOException e) {
            Logger2.error("Cannot process ASR state file");
        }
    }

    /** The auto-save files of the document are dropped with their folder. */
    final void discardAsrFiles() {
        deleteAsrFiles(true);
    }

    /** While the document loads no gesture is taken. */
    public final boolean isLoading() {
        return !documentState.isLoaded();
    }

    /** Loading or restoring: the view takes no gestures. */
    public final boolean isBusy() {
        return isLoading() || restoring;
    }

    public final boolean isRestoring() {
        return restoring;
    }

    /**
     * Returns the temp directory recorded in the current state file. When asrFile is null, the
     * state cannot be read or it is empty, the default restore directory is used.
     */
    private String getAsrStatePath() {
        if (asrFile != null) {
            try {
                QWState state = (QWState) AutoRestoreManager.readState(asrFile.getPath());
                if (state != null) {
                    return state.getTmpDir();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return TempFileStorage.getRestoreDir(null);
    }

    /**
     * Creates and wires the view-side objects. The order matters: pageControl is looked up first,
     * insertAction is created before the table item that takes it, and undoRedoManager and
     * viewModel exist before the undo and redo items that receive them.
     */
    @Override
    public final void initDocumentModel() {
        pageControl = (PageControl) findViewById(R.id.quickwordview);
        pageControl.setDocumentState(documentState);
        pageControl.setDrawingCacheEnabled(false);
        pageControl.setMessageHandler(handler);

        // Generated once here and handed to the format menu builder.
        final RainbowBitmapHolder rainbow = new RainbowBitmapHolder();
        rainbow.generateBitmap(this);

        // bind toolbar actions
        fileHelper = new ReadModeMenuItem(this);
        saveHandler = new DocumentStatusMenuItem(this, documentState);
        // shareAction stays null when this check fails; onCreate adds the print item under the
        // same check.
        if (android.support.v4.content.a.a()) {
            shareAction = new PageSetupMenuItem(this, optionsMenuHandler, documentState);
        }
        extraSaveAction = new SaveGroupMenuItem(this);

        popupAnchor = new ToolbarRefresher(pageControl, optionsMenuHandler);

        // 2. insert menu items
        insertAction = new FormatMenuBuilder(pageControl, documentState, optionsMenuHandler, popupAnchor, rainbow);
        pageControl.setSearchPanel(insertAction);

        cameraAction = new ImageFromCameraMenuItem(this);
        galleryAction = new ImageFromGalleryMenuItem(this);
        pageBreakInsertAction = new ReviewToggleMenuItem(this);
        tableInsertAction = new InsertTableMenuItem(pageControl, documentState, optionsMenuHandler, insertAction);

        // 3. view menu items

        pageBreakAction = new ReflowToggleItem(pageControl, documentState);
        zoomToFitAction = new ZoomMenuItem(pageControl);
        jumpToPageAction = new GoToPageMenuItem(this, pageControl, documentState);

        pageControl.setMenuManager(optionsMenuHandler);
        pageControl.setToolbarPanel(tableInsertAction);
        pageControl.setInputHelper(popupAnchor);

        // create managers/helpers

        if (ScreenSizeUtils.isEditable()) {
            // The editable build records transactions through UndoRedoTracker, which can be
            // written to asrFile.
            undoRedoManager = new UndoRedoTracker(this);
        } else {
            undoRedoManager = new MVUndoRedoManager();
        }
        contextMenuHelper = new BalloonsManager(this, pageControl);

        // Attached after the managers exist, so pageControl can reach them through the activity.
        pageControl.attachQuickword(this);

        // Storage is set up under the "qw" prefix before the pid file is written into it.
        TempFileStorage.initStorage(this, "qw");

        TempFileStorage.writePidFile();

        ZoomControls zoomControls = (ZoomControls) findViewById(R.id.qword_zoom_control);
        zoomController = new ZoomButtonController(pageControl.getPageRenderer(), handler,
                zoomControls);

        // Must exist before the undo and redo items, which receive it.
        viewModel = new SearchController(this, pageControl);

        // init action helpers
        undoAction = new UndoMenuItem(pageControl, undoRedoManager, viewModel);
        pageControl.setCursorController(undoAction);
        redoAction = new RedoMenuItem(pageControl, undoRedoManager, viewModel);
        pageControl.setSecondaryPanel(redoAction);
        findAction = new SearchToggleItem(pageControl.getSelectionController(), pageControl, this, optionsMenuHandler);
        pageControl.setKeyboardCommand(findAction);

        TtsSpeaker.setActivity(this);
        spellChecker = new SpellCheckView(this);
        // attach runs after construction, before the selection listener is added.
        spellChecker.attach();

        pageControl.getSelectionController().addListener(new QuickwordEditorListener(this));
    }

    /**
     * Flips spell checking. Turning it on first ends any selection, while turning it off leaves
     * the selection alone, and a short toast reports the new state.
     */
    public final void toggleSpellCheck() {
        boolean enable;
        if (!spellChecker.isEnabled()) {
            enable = true;
        } else {
            enable = false;
        }
        if (enable) {
            pageControl.getSelectionController().endSelection();
        }
        spellChecker.setEnabled(enable);
        Toast.makeText(this,
                enable ? R.string.spell_check_enabled : R.string.spell_check_disabled,
                Toast.LENGTH_SHORT).show();
    }

    public final SearchController getViewModel() {
        return viewModel;
    }

    public final BalloonsManager getContextMenuHelper() {
        return contextMenuHelper;
    }

    public final SpellCheckView getSpellChecker() {
        return spellChecker;
    }

    /**
     * Multi-touch is set up on each start, before super.onStart, using the zoom controller and the
     * 0.005 value passed here. The zoom-level buttons follow shouldRemoveZoomControls.
     */
    @Override
    public void onStart() {
        initMultiTouch(pageControl, zoomController, 0.005F);

        TouchCompat.disable(false);
        zoomController.getZoomLevels().setEnabled(shouldRemoveZoomControls());

        super.onStart();
    }

    /**
     * Takes the static instance back on every resume, redraws the page, and schedules the
     * clipboard task only once a load has created the clipboard.
     */
    @Override
    public void onResume() {
        setInstance(this);

        if (pageControl != null) {
            pageControl.redraw();
        }

        if (clipboardEditor != null) {
            AsyncLoader.execute(new QuickwordDeferredTask(this));
        }

        super.onResume();
    }

    /**
     * Remembers the cursor position in the undo manager. The cleanup task runs here only when the
     * activity is not finishing, because finish runs it itself.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (undoRedoManager != null && pageControl != null && pageControl.getTextEditor() != null) {
            undoRedoManager.setLastPosition(pageControl.getTextEditor().getCursorPosition());
        }
        if (!isFinishing()) {
            runCleanupTask();
        }
    }

    @Override
    protected final void onRestoreState() {
        // do nothing
    }

    /**
     * Speech is stopped whenever the activity leaves the screen.
     */
    @Override
    public void onStop() {
        TtsSpeaker.stopTts();
        super.onStop();
    }

    /**
     * Opens the save-or-discard prompt for the given action code; handleExit passes 0 and finish
     * passes 3.
     */
    private void showDiscardOrSaveDialog2(final int action) {
        log.debug("showDiscardOrSaveDialog() from: " + action + ", called from: " + ArrayUtils.getCallerTrace());
        new QuickwordActivityTask(this, this, action, fileHelper, saveHandler).show();
    }

    /**
     * With unsaved edits on a large screen, the activity does not close here and only shows the
     * prompt when resultCode is 1. Otherwise the auto-save files and their folder are deleted, the
     * cleanup task runs, and the activity closes.
     */
    @Override
    public void finish() {
        log.debug("finish() called from: " + ArrayUtils.getCallerTrace());
        if (currentToast != null) {
            currentToast.cancel();
        }

        if (isEditMode() && TextFormatUtils.isLargeScreen()) {
            if (resultCode == 1) {
                showDiscardOrSaveDialog2(3);
            }
        } else {
            deleteAsrFiles(true);
            runCleanupTask();
            super.finish();
        }
    }

    /**
     * Waits on the calling thread until the background task completes; interruption and task
     * failure are logged and not rethrown.
     */
    private void runCleanupTask() {
        try {
            new QuickwordBackgroundTask(this).execute().get();
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }
    }

    /**
     * Fills documentModel from either a stream or a file; loadFile and loadStream each pass
     * exactly one of them. Each branch builds a model on the shared resource manager, registers
     * the progress listener, page view and spell checker, and parses. Listeners are detached
     * afterwards, and a model that reports an error shows a toast on the UI thread.
     */
    private void loadDocument(final InputStream stream, final File file) throws IOException {
        final org.apache.poi.xwpf.usermodel.i resourceManager;

        // One resource manager with a picture renderer and font table helper serves all three
        // formats.
        resourceManager = new org.apache.poi.xwpf.usermodel.i();
        resourceManager.a = new org.apache.poi.xwpf.util.PictureRenderer();
        resourceManager.b = new org.apache.poi.xwpf.util.FontTableHelper();

        // init loading
        documentState.setLoaded(false);

        // The page's configuration-change flag is reset before the model starts loading.
        pageControl.resetConfigChange(false);
        loadStartTime = System.currentTimeMillis();
        Logger2.verbose("TESTPOINT: start loading document");
        documentLoaded = false;

        // The same temp directory is given to the parser and the model.
        final String tmpDir = TempFileStorage.getTempDir();

        // A new clipboard per load, filled from the cached clipboard directory.
        clipboardEditor = new Clipboard();
        Logger2.info("about to read qw clipboard from cache: " +
                TempFileStorage.getClipboardDir());
        clipboardEditor.loadCache();

        switch (documentState.getDocumentType()) {
            case WORD: {
                pageControl.setScrollEnabled(true);
                final FileInputStream inputStream;
                // A file is opened directly; a stream is turned into a FileInputStream through
                // FileUtils under the given buffer name.
                if (file != null) {
                    inputStream = new FileInputStream(file);
                } else {
                    inputStream = FileUtils.toFileInputStream(stream, "word_tmp_buffer");
                }

                final org.apache.poi.hwpf.a parser = new org.apache.poi.hwpf.a(inputStream, tmpDir);

                // The document locale comes from the parsed binary document, before the model is
                // built.
                documentLocale = org.apache.poi.a.a.c(parser.k().R());

                documentModel = new e(resourceManager, tmpDir);
                documentModel.a(documentListener);
                documentModel.a(pageControl);
                documentModel.a((org.apache.poi.xwpf.usermodel.h)spellChecker);
                documentModel.a((org.apache.poi.xwpf.usermodel.g)spellChecker);

                android.support.v4.content.a.a(documentModel, parser);
                parser.C();
                break;
            }
            case WORDX: {
                pageControl.setScrollEnabled(true);
                // Unlike the binary branch, the stream is preferred here and the file is used only
                // when the stream is null.
                if (stream != null) {
                    documentModel = new e(stream, resourceManager, tmpDir);
                } else {
                    documentModel = new e(new FileInputStream(file), resourceManager, tmpDir);
                }
                documentModel.a(documentListener);
                documentModel.a(pageControl);
                documentModel.a((org.apache.poi.xwpf.usermodel.h)spellChecker);
                documentModel.a((org.apache.poi.xwpf.usermodel.g)spellChecker);

                final org.apache.poi.xwpf.filter.PackageLoadFilter loader = new org.apache.poi.xwpf.filter.PackageLoadFilter();
                loader.apply(documentModel);
                // Read from the model after the package filter has loaded it.
                documentLocale = PageControl.getDocumentLocale(documentModel);
                break;
            }
            case TXT: {
                // Plain text is shown with scrolling disabled.
                pageControl.setScrollEnabled(false);

                final PushbackInputStream in;
                // The pushback capacity equals the largest sample detectCharset reads, so
                // everything it peeks at can be pushed back.
                final int bufferSize = org.apache.poi.commonxml.container.l.SIZE;
                if (stream != null) {
                    in = new PushbackInputStream(stream, bufferSize);
                } else {
                    in = new PushbackInputStream(new FileInputStream(file), bufferSize);
                }

                Charset charset;
                // An "encoding" extra overrides detection, and an empty value counts as absent. A
                // name that Charset.forName does not know throws.
                final String charsetName = getIntent().getStringExtra("encoding");
                if (charsetName != null && charsetName.length() > 0) {
                    charset = Charset.forName(charsetName);
                    Logger2.info("input charset " + charsetName);
                } else {
                    charset = detectCharset(in, document.getSize());
                    Logger2.info("guessed encoding is " + charset.name());
                }

                // The reader starts after any byte order mark, which detectCharset skips.
                final InputStreamReader reader = new InputStreamReader(in, charset);
                documentModel = new e(resourceManager, tmpDir);
                documentModel.a(documentListener);
                documentModel.a(pageControl);
                documentModel.a((org.apache.poi.xwpf.usermodel.h)spellChecker);
                documentModel.a((org.apache.poi.xwpf.usermodel.g)spellChecker);

                // The importer is given the document size along with the reader.
                final org.apache.poi.xwpf.text.PlainTextImporter loader = new org.apache.poi.xwpf.text.PlainTextImporter(reader, document.getSize());
                loader.run(documentModel);
                break;
            }
            default: {
                throw new RuntimeException("Document type not recognized");
            }
        }

        // The toast is posted to the UI thread because loading runs off it.
        if (documentModel.ax_()) {
            runOnUiThread(new LoadErrorToastTask(this));
        }

        // disconnect listeners
        documentModel.b(documentListener);
        // The page view stays registered on the model; only the load-time listeners are removed.
        documentModel.b(spellChecker);
    }

    /**
     * Deletes the block file, optionally the temp folder named in its state, and the state
     * companion file, then clears asrFile. The folder path is read through asrFile, so it must be
     * taken before asrFile is nulled, or the default restore directory would be used instead.
     */
    private void deleteAsrFiles(final boolean removeDir) {
        if (ScreenSizeUtils.isEditable() && asrFile != null) {
            asrFile.delete();
            if (removeDir) {
                TempFileStorage.deleteRecursively(new File(getAsrStatePath()));
                (new File(getAsrStatePath())).delete();
            }

            // The companion file carries the state suffix on the block file's path and is deleted
            // only if present.
            File cacheFile = new File(FileAutosaveRestore.withStateSuffix(asrFile.getPath()));
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            asrFile = null;
        }
    }

    @Override
    public final void loadFile(final File file) throws IOException {
        loadDocument(null, file);
    }

    @Override
    public final void loadStream(final InputStream stream) throws IOException {
        loadDocument(stream, null);
    }

    /**
     * Guesses the text encoding. Below 3 bytes the platform default is used. Otherwise 3 bytes are
     * peeked: a UTF-16LE, UTF-16BE or UTF-8 byte order mark picks that charset, and the mark is
     * skipped so it never reaches the reader. With no mark, up to SIZE available bytes are peeked
     * and passed to CharsetDetector, falling back to the default on null.
     */
    private static Charset detectCharset(final PushbackInputStream in, final long size) {
        Charset result = Charset.defaultCharset();

        if (size < 3) {
            return result;
        }
        byte[] temp = new byte[3];
        try {
            // read may return fewer than 3 bytes, so only the bytes actually read are pushed back.
            final int count = in.read(temp);
            if (count > 0) {
                in.unread(temp, 0, count);
            }
        } catch (IOException e) {
            return result;
        }
        // look for a byte order mark
        int offset = 0;
        // Example: a file starting with bytes EF BB BF gives UTF-8 with offset 3, so 3 bytes are
        // skipped before import.
        if (temp[0] == (byte) 0xFF && temp[1] == (byte) 0xFE) {
            result = Charset.forName("UTF-16LE");
            offset = 2;
        } else if (temp[0] == (byte) 0xFE && temp[1] == (byte) 0xFF) {
            result = Charset.forName("UTF-16BE");
            offset = 2;
        } else if (temp[0] == (byte) 0xEF && temp[1] == (byte) 0xBB && temp[2] == (byte) 0xBF) {
            result = Charset.forName("UTF-8");
            offset = 3;
        }
        if (offset > 0) {
            long positionAfter = offset;
            try {
                // A failed skip is ignored and the detected charset is still returned.
                in.skip(positionAfter);
            } catch (IOException e) {
            }
            Logger2.info("temp guessed encoding is " + result);
            return result;
        }

        CharsetDetector cd = new CharsetDetector();
        try {
            // The sample is min(available, SIZE) bytes; with 100 bytes available and a larger
            // SIZE, it is 100.
            temp = new byte[in.available() > org.apache.poi.commonxml.container.l.SIZE
                    ? org.apache.poi.commonxml.container.l.SIZE : in.available()];
            final int count = in.read(temp);
            if (count > 0) {
                in.unread(temp, 0, count);
            }
            // Math.max keeps the length at 0 when read returns -1.
            final ByteArrayInputStream is = new ByteArrayInputStream(temp, 0, Math.max(count, 0));
            result = cd.detect(is, null);
            is.close();
        } catch (IOException e) {
            Quickword.log.logThrowable("Cannot read charset decoder.", e);
        }
        Logger2.info("CharsetDetector guessed encoding is " + result);
        if (result == null) {
            return Charset.defaultCharset();
        }
        return result;
    }

    /**
     * Builds a binary Word template from the two raw resources, stored as the "WordDocument" and
     * "1Table" streams of a new file system. The binary writer uses it in saveAs. For documents in
     * the prototypes folder, the current time is written into the summary info and a date is
     * cleared. Any exception gives null.
     */
    private org.apache.poi.hwpf.a loadResourceDocument() {
        org.apache.poi.hwpf.a newDocument = null;
        try {
            // load document model
            final Context context = Quickword.getInstance();

            final org.apache.poi.poifsmapped.filesystem.l filesystem = new org.apache.poi.poifsmapped.filesystem.l();

            final InputStream docData = context.getResources().openRawResource(R.raw.worddocument);
            // Each buffer is sized from available() and filled by a single read.
            byte[] wordDoc = new byte[docData.available()];
            docData.read(wordDoc);
            docData.close();

            final InputStream tableData = context.getResources().openRawResource(R.raw.table_uni);
            byte[] table0 = new byte[tableData.available()];
            tableData.read(table0);
            tableData.close();

            filesystem.createDocument(new ByteArrayInputStream(wordDoc), "WordDocument");
            filesystem.createDocument(new ByteArrayInputStream(table0), "1Table");

            newDocument = new org.apache.poi.hwpf.a(filesystem, TempFileStorage.getTempDir());

            // inject document summary info
            if (document.isInPrototypesDir() && newDocument.l() != null) {
                DateAndTime dateAndTime = new DateAndTime(Calendar.getInstance().getTime());
                newDocument.l().a(org.apache.poi.util.n.c(dateAndTime.a(), 0));
                if (newDocument.a() != null) {
                    newDocument.a().a((Date) null);
                }
            }

        } catch (Exception e) {
            Logger2.error(e);
            newDocument = null;
        }
        return newDocument;
    }

    @Override
    public final PageControl getPageControl() {
        return pageControl;
    }

    /**
     * Outside editing, a configuration change the page deferred is applied now. During editing the
     * zoom controls are hidden, and drawing stays on only while a hardware keyboard is exposed
     * (HARDKEYBOARDHIDDEN_NO).
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isEditing()) {
            if (pageControl.isConfigChangePending()) {
                pageControl.applyConfigChange();
            }
        } else {
            // Configuration change caused by hardware keyboard
            if (zoomController != null) {
                zoomController.hideControls(false);
            }
            final boolean flag = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) ? true : false;
            pageControl.setDrawingEnabled(flag);
        }
    }

    /**
     * A volume-up release is consumed when onKeyDown started tracking it. The method is called by
     * reflection, so where it is missing the error is logged and normal handling follows.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (pageControl != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    try {
                        if ((Boolean) event.getClass().getDeclaredMethod("isTracking").invoke(event)) {
                            return true;
                        }
                    } catch (Exception e) {
                        Logger2.error("error calling eclair API", e);
                    }
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The page's own key commands come first. For back, each step stops at the first match: close
     * the search panels, close the search action, finish a pending commit, uncheck the tablet
     * format or table menu, end a selection, close the pending popup, and finally force finish.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isKeyHandled = false;
        if (documentModel != null && pageControl != null) {
            if (pageControl.handleKeyCommand(keyCode, event)) {
                isKeyHandled = true;
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        if (pageControl.isSearchActive()) {
                            pageControl.closeSearchPanels();
                            updateTitle();
                            return true;
                        }

                        if (findAction.closeSearch()) {
                            return true;
                        }

                        if (pageControl.isCommitPending()) {
                            pageControl.finishSelection();
                            pageControl.getSelectionController().endSelection();
                            updateTitle();
                            return true;
                        }

                        if (ScreenSizeUtils.isTablet(getResources())) {
                            if (insertAction.setCheckedIfChanged(false)) {
                                return true;
                            }
                            if (tableInsertAction.setCheckedIfChanged(false)) {
                                return true;
                            }
                        }

                        if (pageControl.getSelectionController().hasSelection()) {
                            pageControl.getSelectionController().endSelection();
                            updateTitle();
                            // isKeyHandled is still false here, so the back key is reported as not
                            // handled after the selection ends.
                            return isKeyHandled;
                        }

                        if (pendingDialog != null && pendingDialog.close()) {
                            pendingDialog = null;
                            updateTitle();
                            return isKeyHandled;
                        }

                        // Back with nothing left to close leaves the document through forceFinish.
                        forceFinish();
                        return true;
                    }

                    // A long press starts speech and begins tracking, so onKeyUp consumes the
                    // matching release. Reflection is used, and errors are logged.
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        try {
                            if ((Boolean) event.getClass().getDeclaredMethod("isLongPress")
                                    .invoke(event)) {
                                startTextToSpeech();
                                event.getClass().getDeclaredMethod("startTracking").invoke(event);
                            }
                            if ((Boolean) event.getClass().getDeclaredMethod("isTracking")
                                    .invoke(event)) {
                                return true;
                            }
                        } catch (Exception e) {
                            Logger2.error("error calling eclair API ", e);
                        }
                        break;
                }
                // Keys the switch does not consume fall through to the activity's default
                // handling.
                isKeyHandled = super.onKeyDown(keyCode, event);
            }
        } else {
            isKeyHandled = super.onKeyDown(keyCode, event);
        }
        return isKeyHandled;
    }

    /**
     * With unsaved edits on a large screen the prompt opens; otherwise finishing is set, which
     * makes isEditMode false. finish then takes the closing path.
     */
    private void handleExit() {
        if (isEditMode() && TextFormatUtils.isLargeScreen()) {
            showDiscardOrSaveDialog2(0);
        } else {
            finishing = true;
        }
        finish();
    }

    /**
     * Opening the menu hides the zoom controls and drops pending messages 11 and 40.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        zoomController.hideControls(false);
        handler.removeMessages(11);
        handler.removeMessages(40);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets exitState to 2 so exitIfIdle cannot start another exit, and stops scrolling before
     * exiting.
     */
    final void forceFinish() {
        exitState = 2;
        pageControl.cancelScroll();
        handleExit();
    }

    /**
     * Display height minus the view's vertical padding; for example, 1920 - 48 - 0 gives 1872.
     */
    public final int getViewHeight() {
        return getWindowManager().getDefaultDisplay().getHeight() - pageControl.getPaddingTop()
                - pageControl.getPaddingBottom();
    }

    @Override
    public final int getCurrentPage() {
        return getPageCount();
    }

    @Override
    public final int getPageCount() {
        return getWindowManager().getDefaultDisplay().getWidth() - pageControl.getPaddingLeft()
                - pageControl.getPaddingRight();
    }

    /**
     * The view's top edge in screen coordinates.
     */
    public final int getScreenY() {
        final int[] coords = new int[2];
        pageControl.getLocationOnScreen(coords);
        return coords[1];
    }

    /**
     * Continuous mode reports ZoomController.getMaxZoom2 in place of the renderer's zoom.
     */
    @Override
    public final float getZoom() {
        return pageControl.isContinuousMode() ?
                ZoomController.getMaxZoom2() : pageControl.getPageRenderer().getZoom();
    }

    public final Context getContextWrapper() {
        return this;
    }

    @Override
    public boolean onSearchRequested() {
        // Also reached from onActivityResult for request 0 with result 1.
        findAction.openSearch();
        return true;
    }

    @Override
    protected final void saveAsrOnPause() {
    }

    /**
     * The base handling runs first. For message 38, a TXT document in helper state 4 is reopened
     * in the editor. Then, when editable with an open asrFile, the block file is moved to the
     * document's current state path if that changed. Finally a state marked saved is written with
     * the current transaction index, cursor and size.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        boolean result = super.handleMessage(msg);
        switch (msg.what) {
            case 38: {
                if (activityHelper.getState() == 4 &&
                        documentState.getDocumentType() == DocumentState.DocumentType.TXT) {
                    openInEditor();
                }
                // Read before the move, while asrFile still points at the old state.
                String path = getAsrStatePath();
                if (ScreenSizeUtils.isEditable() && asrFile != null) {
                    String newPath = FileAutosaveRestore.buildStatePath(document);
                    if (!asrFile.getPath().equals(newPath)) {
                        try {
                            // The block count is taken before closing, so the reopened file can be
                            // advanced past the same blocks.
                            int lastIndex = asrFile.getBlockCount();
                            asrFile.close();
                            File oldAsr = new File(asrFile.getPath());
                            File newAsr = new File(newPath);
                            // Any existing file at the new path is deleted first so the rename can
                            // take its place.
                            if (newAsr.exists()) {
                                newAsr.delete();
                            }
                            oldAsr.renameTo(newAsr);
                            // false keeps the temp folder, which the new state still names.
                            deleteAsrFiles(false);
                            final BlockFile newFile = new BlockFile(newPath);
                            // Example: with 5 blocks recorded, the new file moves forward 5 times
                            // and later writes follow them.
                            for (int i = 0; i < lastIndex; i++) {
                                newFile.moveForward();
                            }
                            asrFile = newFile;
                        } catch (IOException e) {
                            log.logThrowable("Cannot process ASR file", e);
                        }
                    }
                    QWState state = new QWState();
                    if (path != null) {
                        state.setTmpDir(path);
                    } else {
                        state.createTmpDir();
                    }
                    state.setTransactionIndex(undoRedoManager.getTransactionIdx());
                    state.setTextPosition(pageControl.getTextEditor().getCursorPosition());
                    state.setFileSize((int) document.getSize());
                    // Marked saved, so on the next open refreshUi neither prompts nor restores
                    // unless the state was closed from mdv.
                    state.setSaved(true);
                    try {
                        AutoRestoreManager.writeState(state, asrFile.getPath());
                    } catch (IOException e) {
                        log.logThrowable("Cannot save ASR state file", e);
                    }
                }
            }
            break;
        }
        return result;
    }

    /**
     * The document changed under the view (saved, or its changes discarded): its layout is made
     * again and it has no unsaved changes.
     */
    @Override
    public final void refreshDocument() {
        // The editor is marked as having no unsaved revision before the layout is rebuilt and
        // redrawn.
        pageControl.getTextEditor().resetRevision(false);
        if (pageControl != null && pageControl.getLayoutManager() != null) {
            pageControl.getLayoutManager().relayout();
            pageControl.postInvalidate();
        }
    }

    public final void stopEditing() {
        pageControl.getTextEditor().deactivate();
    }

    @Override
    protected final DocumentWriter getSaveDestination() {
        return new DocumentSaveDelegate(this);
    }

    @Override
    public final void saveStream(OutputStream out) throws IOException {
        // Saves in the same format the document was loaded as.
        saveAs(documentState.getDocumentType(), out);
    }

    /**
     * Writes the model in the requested format: WORD through the binary writer over the resource
     * template, WORDX through the package writer, TXT through the BOM text writer. The stream is
     * closed after writing, also for an unknown type, but not if a writer throws.
     */
    public final void saveAs(final DocumentState.DocumentType type, OutputStream out) throws IOException {
        switch (type) {
            case WORD: {
                final org.apache.poi.xwpf.hwpfwriter.HwpfDocumentWriter writer = new org.apache.poi.xwpf.hwpfwriter.HwpfDocumentWriter(loadResourceDocument(), document.isInPrototypesDir());
                writer.write(documentModel, out);
                break;
            }
            case WORDX: {
                final org.apache.poi.xwpf.c.p writer = new org.apache.poi.xwpf.c.p(document.isInPrototypesDir());
                writer.a(documentModel, out);
                break;
            }
            case TXT: {
                final org.apache.poi.xwpf.text2.BomTextWriter writer = new org.apache.poi.xwpf.text2.BomTextWriter();
                writer.write(documentModel, out);
                break;
            }
            default:
                break;
        }
        // saveAs closes the caller's stream, so callers must not write to it afterwards.
        out.close();
    }

    @Override
    public final void onOptionSelected(final int menuIndex) {
        if (pageControl != null && pageControl.getTextEditor() != null) {
            // A pending editor update is committed first, so the chosen action sees the latest
            // text.
            pageControl.getTextEditor().commitPendingUpdate();
        }
        super.onOptionSelected(menuIndex);
    }

    /**
     * With unsaved edits the save-choice dialog opens. Otherwise the activity returns result 1
     * with a copy of its intent and finishes.
     */
    public final void openInEditor() {
        if (isEditMode()) {
            new SaveChoiceDialog(this).show();
        } else {
            final Intent intent = getIntent();
            final Intent returnValue = new Intent(intent);
            // Clearing the encoding extra lets the next load detect the charset again instead of
            // reusing the old one.
            returnValue.putExtra("encoding", (String) null);
            setResult(1, returnValue);
            finish();
        }
    }

    /**
     * Dispatches by option id; display options 0, 1 and 2 set the original, negative and positive
     * background themes. The toggle lookup below runs after the chain for any option.
     */
    @Override
    @Deprecated
    protected final void handleOption(final int option) {
        if (option == android.R.id.home) {
            handleExit();
        } else if (option == R.id.menu_quickword_save) {
            saveDocument();
        } else if (option == R.id.menu_quickword_save_as) {
            saveHandler.run();
        } else if (option == R.id.menu_quickword_tts_start) {
            startTextToSpeech();
        } else if (option == R.id.menu_display_original) {
            pageControl.setBackgroundTheme(0, PromoDialogTracker.applyNightMode(this, 0));
        } else if (option == R.id.menu_display_negative) {
            pageControl.setBackgroundTheme(1, PromoDialogTracker.applyNightMode(this, 1));
        } else if (option == R.id.menu_display_positive) {
            pageControl.setBackgroundTheme(2, PromoDialogTracker.applyNightMode(this, 2));
        } else if (option == R.id.menu_quickword_tts_start) {
            TtsSpeaker.addListener(pageControl.getAccessibilityHelper());
            TtsSpeaker.speak(pageControl);
        }

        final QuickwordToggle toggle = actionHandlers.get(option);
        if (toggle != null) {
            toggle.toggleFlag();
        }
    }

    @Override
    public void goTo(int pageNumber) {
        // Posted to the view, so the scroll runs on its thread after pending work.
        pageControl.post(new PageScrollTask(this, pageNumber));
    }

    @Override
    public int getMaxNavigationNumber() {
        // The layout manager's page count is the upper bound for page navigation.
        return pageControl.getLayoutManager().getPageCount();
    }

    @Override
    public int getNavigationType() {
        return 0;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * The zoom controller sees the event only when the document is loaded, no zoom is running and
     * no multi-touch stop is awaited. Errors are logged, and the event still goes to the base
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        try {
            if (pageControl == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (!documentState.isLoaded() || pageControl.zooming || isWaitingMultiTouchStop()) {
                return super.dispatchTouchEvent(ev);
            }
            zoomController.dispatchTouch(ev);
        } catch (Throwable ex) {
            Logger2.error("Error in dispatchTouchEvent: ", ex);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final DocumentState.DocumentType getDocumentType() {
        return documentState.getDocumentType();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public final ZoomButtonController getZoomController() {
        return zoomController;
    }

    @Override
    public final void prepareSave() {
        // Ends editing on the page before the document is written.
        pageControl.finishEditing();
    }

    @Override
    public final boolean isEditing() {
        // Editing counts only after loading and while no layout change is under way.
        return documentState.isLoaded() && !pageControl.isLayoutChanging();
    }

    public final void setFinishing(final boolean flag) {
        finishing = true;
    }

    public final boolean isFinishingFlag() {
        return finishing;
    }

    public final e getDocumentModel() {
        return documentModel;
    }

    public final SearchPopup getPendingDialog() {
        return pendingDialog;
    }

    public final void showPendingDialog() {
        // The page refreshes its popup state after the popup appears or hides.
        pendingDialog.show();
        pageControl.refreshPopupState();
    }

    public final void hidePendingDialog() {
        pendingDialog.hide();
        pageControl.refreshPopupState();
    }

    public final void setPendingDialog(final SearchPopup dialog) {
        pendingDialog = dialog;
    }

    @Override
    public final boolean isEditMode() {
        // True only with a modified editor, and false once finishing is set, which lets handleExit
        // skip the prompt.
        return pageControl != null && pageControl.getTextEditor() != null
                && pageControl.getTextEditor().isModified() && !finishing;
    }

    public final void sendPendingTask() {
        if (currentTask != null) {
            final Message m = new Message();
            m.what = 37;
            m.obj = currentTask;
            handler.sendMessage(m);
        }
    }

    /**
     * Wraps the thread in a blocking dialog and posts it through the handler as message 83; it
     * also becomes the task sendPendingTask re-sends.
     */
    public final BlockingDialog createTask(final Thread task, final String message, final String title) {
        currentTask = new BlockingDialog(this, title, task, true, false);

        // send pending task message
        final Message m = new Message();
        m.what = 83;
        m.obj = currentTask;

        handler.sendMessage(m);
        return currentTask;
    }

    /**
     * Ends a restore. The block file is truncated, restoring is cleared before the load runs so
     * isBusy turns false, and the scroll offset is reset when the layout manager is a
     * PageDrawDelegate. The highlight is cleared, then onRestoreFinished runs.
     */
    @Override
    protected final void clearAutoSaveState() {
        try {
            asrFile.truncate();
        } catch (IOException e) {
            Logger2.error("Cannot process ASR state file", e);
        }
        restoring = false;
        onRestoreDone.run();
        if (pageControl.getLayoutManager() instanceof PageDrawDelegate) {
            ((PageDrawDelegate) pageControl.getLayoutManager()).setScrollOffset(0.0F);
        }
        pageControl.clearHighlight();
        onRestoreFinished.run();
    }

    @Override
    protected final void restoreFile() {
        // The progress dialog cannot be cancelled by touch or back, so it stays until the restore
        // task dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_progress, null);
        Dialog progress = DialogHelper.createBuilder(this).withView(view).build();
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setTitle(getString(R.string.progress_dlg_restore_file_title));
        ((TextView) view.findViewById(R.id.task_message)).setText(R.string.restoring);
        ((ProgressBar) view.findViewById(R.id.progress_bar)).setIndeterminate(true);
        progress.show();
        DocumentRestoreTask task = new DocumentRestoreTask(this, progress);
        // The task gets the dialog and runs through AsyncLoader on the activity's handler.
        AsyncLoader.execute(task, handler);
    }

    public final ActivityResultManager getActivityResultHandler() {
        return activityResultHandler;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 0 with result 1 reopens search, and the base class still sees the result.
        if (!(activityResultHandler.onActivityResult(requestCode, resultCode, data))) {
            if (requestCode == 0 && resultCode == 1) {
                onSearchRequested();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final boolean isZoomEnabled() {
        boolean enabled;
        // Zoom is enabled whenever a model exists, whether or not loading has finished.
        if (documentModel != null) {
            if (!documentState.isLoaded()) {
                TextFormatUtils.supportsFeature();
            }
            enabled = true;
        } else {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public final boolean isSaveDisabled() {
        // Saving is held back while the renderer is locked or a zoom is running.
        return pageControl != null && (pageControl.getPageRenderer().isLocked() || pageControl.zooming);
    }

    public final void startTextToSpeech() {
        // The activity is registered with the speaker before each start.
        TtsSpeaker.setActivity(this);
        TtsSpeaker.speak(pageControl);
    }

    /**
     * Chooses the speech locale. It takes the locale at the saved "ttsLanguage" index (default 0);
     * if that entry is null it uses the document locale, then the device default. Example: null
     * entry, French document locale, and French not supported gives supportedLocales[1].
     */
    public final Locale getTtsLocale() {
        final int localeIndex = PrefsHelper.getInt(this, "ttsLanguage", 0);
        Locale locale = TtsSpeaker.supportedLocales[localeIndex];

        Logger2.verbose("getTTSLocale: Settings locale: " + locale
                + " Document locale: " + documentLocale);
        if (documentLocale != null) {
            if (locale == null) {
                locale = documentLocale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (!TtsSpeaker.isSupportedLocale(locale)) {
            locale = TtsSpeaker.supportedLocales[1];
        }

        Logger2.verbose("getTTSLocale: return locale " + locale);
        return locale;
    }

    public static List<String> getDocumentPages() {
        // Static access through the current instance, so a document must be loaded.
        return getInstance().documentModel.v().b();
    }

    /**
     * Draws the first view into a bitmap sized from the rect's right and bottom edges, after a
     * memory check for width times height times 2 bytes. For example, 200 by 300 checks 120000
     * bytes, matching RGB_565's 2 bytes per pixel. Returns null when the view, model or memory is
     * missing.
     */
    @Override
    protected final Bitmap createThumbnail(final Rect pageSize) {
        Bitmap bmp = null;
        if (pageControl != null && pageControl.getLayoutManager() != null && documentModel != null) {
            DocumentView view = pageControl.getLayoutManager();
            final int w = pageSize.right;
            final int h = pageSize.bottom;
            if (android.support.v4.content.a.a((w * h << 1), "QW Screenshot")) {
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                if (bmp != null) {
                    view.drawPage(new Canvas(bmp), w, h, BaseTextStyle.DEFAULT);
                }
            }
        }
        return bmp;
    }

    @Override
    protected final boolean isHwAccelerationSupported() {
        // Hardware acceleration is reported only from KitKat on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // On back release the text editor is deactivated before the menu handler may consume the
        // key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            pageControl.getTextEditor().deactivate();

            if (optionsMenuHandler != null && optionsMenuHandler.handleKeyEvent(event)) {
                return true;
            }
        }
        result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    public final void printDocument() {
        shareAction.run();
    }

    @Override
    public final EventContext getEventContext() {
        return EventContext.QUICKWORD;
    }
}
