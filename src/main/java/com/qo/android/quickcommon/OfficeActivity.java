/*
 * Forms the common base of the editor activities: onCreate prepares analytics, fonts and the menu
 * manager, and a subclass then calls startDocument, which builds the window, creates the Document
 * from the launching intent and hands loading to DocumentLoadTask. Saves run through saveDocument
 * or saveWithOption into SaveManager; a save-as result comes back through onActivityResult, which
 * posts message 38 so that handleMessage decides, by the activityHelper state, whether to stay,
 * share or finish. Every finish() goes through finishWithoutSaving, which reads lastFinishTime
 * stamped by handleMessage. Auto save and restore are gated on ScreenSizeUtils.isEditable(), and
 * pinch zoom intercepts touches in dispatchTouchEvent. Nothing here assigns the handler field, so
 * a subclass must set it before the save, message and touch paths use it.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItemListBuilder;
import com.google.android.apps.docs.editors.menu.MenuItemList;
import com.google.android.apps.docs.editors.menu.MenuFragment;
import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.DocumentInfoOverlayFragment;
import com.google.android.apps.docs.lormelio.DocumentOperation;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.apps.docs.lormelio.LormeLioApp;
import com.google.android.apps.docs.lormelio.ShareActionProvider2;
import com.google.android.apps.docs.lormelio.ShareActivity;
import com.google.android.apps.docs.lormelio.actions.AboutAction;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.google.android.apps.docs.lormelio.doc.Document;
import com.google.android.apps.docs.lormelio.doc.DocumentFactory;
import com.google.android.apps.docs.lormelio.text.DingbatFont;
import com.google.android.apps.docs.lormelio.text.SupportedFont;
import com.qo.android.dialogs.DialogBuilder;
import com.qo.android.dialogs.DialogHelper;
import com.qo.android.dialogs.ErrorDialog;
import com.qo.android.dialogs.OfficeDialogBuilder;
import com.qo.android.dialogs.ProgressDialogWrapper;
import com.qo.android.dialogs.file.HelpLauncher;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickcommon.autosaverestore.impl.State;
import com.qo.android.quickcommon.zoom.ZoomButtonController;
import com.qo.android.quickcommon.zoom.Zoomable;
import com.qo.android.touch.TouchCompat;
import com.qo.android.touch.TouchEngine;
import com.qo.android.touch.ZoomTouchState;
import com.qo.android.touch.gesture.ScaleGestureDetector;
import com.qo.android.touch.gesture.ScaleListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ArchiveUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Base class for Qo* application activities.
 */
public abstract class OfficeActivity extends FragmentActivity implements MessageSink
{
    /**
     * Dialog for showing the out of memory message.
     */
    Dialog outOfMemoryDialog;

    /**
     * Created in onCreate with this activity; trackDocumentEvent starts a session on it,
     * updateTitle sends the edit event, and onDestroy ends the session, so it must not be used
     * before onCreate.
     */
    org.apache.poi.hpsf.m analytics;

    /**
     * Support for messages sent to the handler.
     */
    public Handler handler;

    /**
     * Locale seen at onCreate or at the last locale change; onConfigurationChanged compares
     * against it to detect a new locale.
     */
    private Locale currentLocale;

    /**
     * Its getState() picks the branch handleMessage takes after a "file saved" message; the share
     * branch (state 6) clears it once done.
     */
    public final RestoreStatus activityHelper = new RestoreStatus(this);

    /**
     * Stays null until initMultiTouch succeeds in creating an engine; onPause and
     * dispatchTouchEvent check for null before using it.
     */
    public TouchEngine multiTouch;

    /**
     * Set by initMultiTouch; isMultiTouchStarted and isWaitingMultiTouchStop return false while it
     * is null.
     */
    private ZoomTouchState multiTouchListener;

    /**
     * Built by restoreFile for the restore thread; it stays null until a restore starts.
     */
    protected ProgressDialogWrapper progressDialog;

    /**
     * Registered in startDocument for media mount, unmount and eject on file URIs; onDestroy
     * unregisters it only when it was created.
     */
    private QABroadcastReceiver mediaReceiver;

    /**
     * Replaced by startDocument, by onNewIntent when the new intent has data, and by
     * onActivityResult after a successful save-as; most methods here assume it is non-null.
     */
    public Document document;

    /**
     * Keeps updateTitle from sending the edit event more than once per activity instance.
     */
    private boolean editEventLogged;

    /**
     * Obtained in onCreate; onCreateOptionsMenu delegates to it, so menus must not be built before
     * onCreate has run.
     */
    public MenuFragment optionsMenuHandler;

    /**
     * Takes the action bar away while a slideshow or a full-screen picker runs.
     */
    protected ActionBarController actionBarController;

    /**
     * Assigned from the constructor through initHelpers, which runs before any subclass field
     * initializers, so an override of initHelpers cannot rely on its own class's fields yet.
     */
    protected HelpLauncher uiHelpers;

    /**
     * Created in startDocument only after a document exists; onCreateOptionsMenu skips the share
     * setup while it is null.
     */
    protected ShareActionProvider2 shareActionProvider;

    public SaveAction fileHelper;

    /**
     * Run by saveDocument when the file cannot be written in place and by requestSave; it must be
     * assigned before either is called.
     */
    public SaveAsAction saveHandler;

    /**
     * Created in onCreate with this activity.
     */
    protected com.qo.android.metafile.wmf.SaveGroupMenuItem wmfReader;

    /**
     * Separate from the resultCode parameter of onActivityResult: a value of 1 makes a successful
     * save-as finish the activity, and handleMessage state 5 passes it to setResult.
     */
    protected int resultCode = 0;

    /**
     * Component to share with once saving completes.
     */
    ComponentName pendingShareComponent;

    /**
     * Whether we are waiting for save completion to share.
     */
    boolean sharePending;

    /**
     * Created on the first showFileOpenError and reused after that; onDestroy hides it and drops
     * it.
     */
    private ErrorDialog errorDialog;

    private Intent lastIntent = null;

    /**
     * Time in milliseconds of the last save that handleMessage stamped; it starts at 0, so
     * finishWithoutSaving sees a huge elapsed time until a save happens.
     */
    private long lastFinishTime = 0;

    /**
     * Keeps showRestoreDialog and restoreFile from starting a second restore; onCreate and
     * startDocument reset it to false.
     */
    private boolean restoreInProgress = false;

    private Dialog restoreDialog;

    /**
     * True once handlePrintOperation has run the starting operation; stored in the instance state
     * so a recreated activity does not print again.
     */
    private boolean startingOperationExecuted;

    /**
     * Bundle key under which startingOperationExecuted survives recreation.
     */
    private static final String INTENT_STARTING_OPERATION_EXECUTED = "isStartingOperationExecuted";

    /**
     * Bundle key under which pendingShareComponent survives recreation.
     */
    private static final String KEY_PENDING_SHARE_COMPONENT = "key_pending_share_component";

    /**
     * Reports the document event to analytics and flushes it.
     */
    void trackDocumentEvent()
    {
        // The custom dimension is set before the session starts so the session carries the
        // document source label; document and analytics must both exist, so this only works after
        // onCreate and a successful startDocument.
        analytics.setCustomDimension(1, document.getSourceLabel());
        analytics.startSession();
    }

    /**
     * Always marks the share as pending.
     */
    boolean setSharePending(boolean pending)
    {
        sharePending = true;
        return true;
    }

    /**
     * Finishes the activity without the delayed timer of {@link #finish()}.
     */
    void finishImmediately()
    {
        // Calls the framework finish directly, skipping the overridden finish() and so the
        // lastFinishTime check in finishWithoutSaving.
        super.finish();
    }

    /**
     * Finishes without the unsaved-changes question that an editor's finish() may ask first.
     */
    public final void finishWithoutSaving()
    {
        // Runs only when the last stamped save was at most 3000 ms ago; with lastFinishTime still
        // 0 the difference is the whole clock value and no timer is made.
        if (System.currentTimeMillis() - lastFinishTime <= 3000)
        {
            Timer lastSaveTimer = new Timer();
            // The delay equals the time already passed since the save, so a finish 1200 ms after
            // the save schedules the AutoSaveTimerTask for 1200 ms later, while the activity
            // finishes right away.
            lastSaveTimer.schedule(new AutoSaveTimerTask(this), System.currentTimeMillis() - lastFinishTime);
        }
        super.finish();
    }

    /**
     * Runs initHelpers during construction, before onCreate and before any subclass fields are
     * set.
     */
    public OfficeActivity()
    {
        initHelpers();
    }

    /**
     * The same about and help item objects go into both builders, so the overflow list holds the
     * same instances rather than copies; skipOverflow true leaves the overflow builder untouched.
     */
    protected final void setupMenu(MenuItemListBuilder menu, MenuItemListBuilder overflow, boolean skipOverflow)
    {
        ActionMenuItem aboutMenu = new AboutAction(this).createAboutItem();
        menu.addItem(aboutMenu);

        // The help item is built from the subclass's event context, so getEventContext must
        // already work at menu setup time.
        ArchiveUtils archiveUtils = new ArchiveUtils(this, getEventContext());
        ActionMenuItem helpMenu = archiveUtils.createHelpMenuItem();
        menu.addItem(helpMenu);

        if (!skipOverflow)
        {
            overflow.addItems(aboutMenu, helpMenu);
        }

    }

    /**
     * The about and help items of every editor; the editors call this addCommonMenuItems.
     */
    protected final void addCommonMenuItems(MenuItemListBuilder menu, MenuItemListBuilder overflow, boolean skipOverflow)
    {
        setupMenu(menu, overflow, skipOverflow);
    }

    /**
     * Does the same as setupMenu for MenuItemList, relying on addItem returning the list so both
     * items are added in one chained call.
     */
    protected final void addCommonMenuItems(MenuItemList menu, MenuItemList overflow, boolean skipOverflow)
    {
        ActionMenuItem aboutMenu = new AboutAction(this).createAboutItem();
        ActionMenuItem helpMenu = new ArchiveUtils(this, getEventContext()).createHelpMenuItem();
        menu.addItem(aboutMenu).addItem(helpMenu);
        if (!skipOverflow)
        {
            overflow.addItem(aboutMenu).addItem(helpMenu);
        }
    }

    /**
     * Overridable factory so a subclass can supply its own detector for the given listener.
     */
    public ScaleGestureDetector createScaleGestureDetector(Context context, ScaleListener scaleListener)
    {
        return new ScaleGestureDetector(context, scaleListener);
    }

    protected void initHelpers()
    {
        uiHelpers = new HelpLauncher(this);
    }

    /**
     * Open a file from the file system, loading it into the document model.
     * 
     * @param file file to load
     * @throws IOException if loading fails
     */
    public void loadFile(File file) throws IOException
    {
        // Open input stream; close stream after we are done
        InputStream in = null;
        // The stream is closed in the finally block whether loadStream returns or throws; any
        // IOException from opening or loading still reaches the caller.
        try
        {
            in = new FileInputStream(file);
            loadStream(in);
        }
        finally
        {
            android.support.v4.content.a.a((Closeable) in);
        }
    }

    /**
     * Set the content view, setup fullscreen and progress.
     * 
     * @param layout layout id to use for main activity view
     */
    public void setupContentView(int layout)
    {
        // Must run before setContentView, because the window features requested below are only
        // accepted before content is set.
        Intent intent = getIntent();
        ScreenSizeUtils.setReadOnlyFromIntent(intent);
        // Fullscreen is applied only on phones with the "fullscreen" extra set: a tablet passes
        // this test but fails the inner one, so it never gets the flag.
        if (intent.getBooleanExtra("fullscreen", false) || ScreenSizeUtils.isTablet(getResources()))
        {
            // Don't set fullscreen for tablets (only for phones it should be fullscreen).
            if (!ScreenSizeUtils.isTablet(getResources()))
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // Setup progress spinner
        requestWindowFeature(Window.FEATURE_PROGRESS);

        // Both the determinate bar and the spinner are requested, which lets showProgressAtZero
        // and setProgressPercent drive them later.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(layout);

        String sysprop = com.google.android.gms.maps.c.a("debug.qo.hw_acceleration", null);
        boolean systemPropertySettings;
        // A null lookup leaves acceleration on by default; any other text goes through
        // Boolean.parseBoolean, so "TRUE" turns it on while "1" or "yes" turns it off.
        if (sysprop == null)
        {
            systemPropertySettings = true;
        }
        else
        {
            systemPropertySettings = Boolean.parseBoolean(sysprop);
        }
        // Acceleration needs both the property and the subclass's isHwAccelerationSupported; when
        // either is false the content view is moved to a software layer.
        boolean hardwareAcceleration = systemPropertySettings && isHwAccelerationSupported();
        Logger2.info("Opening document " + intent.getType() + " hw acceleration: " + hardwareAcceleration
                + " (hw acceleration supported for this product was: " + isHwAccelerationSupported() + ")");
        if (!hardwareAcceleration)
        {
            getWindow().getDecorView().findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * @return true if we were not opened from LormeLio
     */
    public final boolean isNotFromLormeLio()
    {
        // Only the presence of the extra counts; its value is never read.
        return !getIntent().hasExtra("com.lormelio.android.openedFromQO");
    }

    /**
     * Writes the current document's size and hash into the shared auto-restore state, creating a
     * fresh State when none exists; document must be set before this runs.
     */
    protected void saveAutoSaveState2()
    {
        State state = null;
        try
        {
            state = AutoRestoreManager.getInstance().getState();
            if (state == null)
            {
                state = new State();
            }

            // The long size is cast to int, so a size above 2,147,483,647 bytes wraps;
            // 3,000,000,000 becomes -1,294,967,296.
            state.setFileSize((int) document.getSize());
            state.setHash(document.getHash());
            state.setClosedFromMdv(false);

            AutoRestoreManager.getInstance().saveState(state);
        }
        catch (IOException ex)
        {
            // A failure to read or write the state file is only logged, so the caller never sees
            // it and no state is saved.
            Logger2.error("Cannot process ASR state file");
        }
    }

    @Override
    public void onDestroy()
    {
        // Ends the analytics session before the media receiver is unregistered and the cached
        // dialogs are dropped.
        analytics.endSession();
        if (mediaReceiver != null)
        {
            // Guarded because the receiver is only registered once startDocument gets that far.
            unregisterReceiver(mediaReceiver);
        }
        // Both dialogs are released here because startDocument and showFileOpenError keep them for
        // reuse. errorDialog is dismissed as well.
        if (outOfMemoryDialog != null)
        {
            outOfMemoryDialog.dismiss();
            outOfMemoryDialog = null;
        }
        if (errorDialog != null)
        {
            errorDialog.hide();
            errorDialog = null;
        }
        // The typeface cache is cleared while the activity is going away.
        SupportedFont.clearTypefaceCache();
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // Every finish, including those in handleMessage and startDocument, passes through the
        // recent-save timer check.
        finishWithoutSaving();
    }

    public final org.apache.poi.hpsf.m getAnalytics()
    {
        return analytics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The framework call comes first, then the saved flags are restored before any subclass
        // work that might read them.
        super.onCreate(savedInstanceState);

        analytics = new org.apache.poi.hpsf.m(this);

        if (savedInstanceState != null)
        {
            // Restoring the flag here keeps handlePrintOperation from repeating a print after
            // rotation or process recreation.
            startingOperationExecuted = savedInstanceState.getBoolean(INTENT_STARTING_OPERATION_EXECUTED);
            pendingShareComponent = savedInstanceState.getParcelable(KEY_PENDING_SHARE_COMPONENT);
        }

        // A restore from a previous instance does not carry over, so the guard in
        // showRestoreDialog and restoreFile starts open.
        restoreInProgress = false;
        currentLocale = getResources().getConfiguration().locale;

        Logger2.debug("Features.hasMotionRecognition = " + false);

        // Both font classes get the asset manager here, before any document is loaded or drawn.
        SupportedFont.setAssetManager(getAssets());

        DingbatFont.setAssetManager(getAssets());

        wmfReader = new com.qo.android.metafile.wmf.SaveGroupMenuItem(this);

        optionsMenuHandler = ContentResolverUtil.getMenuManager(this);
        actionBarController = new ActionBarController(this);
        // The menu manager gets a listener built from the event context and analytics, so
        // getEventContext must already work during onCreate.
        optionsMenuHandler.addListener(new org.apache.poi.hssf.record.b.b(getEventContext(), analytics));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Both values are written so onCreate or onRestoreInstanceState can read them back after
        // recreation.
        outState.putBoolean(INTENT_STARTING_OPERATION_EXECUTED, startingOperationExecuted);
        outState.putParcelable(KEY_PENDING_SHARE_COMPONENT, pendingShareComponent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Read again after onStart, so the share target holds the saved value here as well as in
        // onCreate.
        pendingShareComponent = savedInstanceState.getParcelable(KEY_PENDING_SHARE_COMPONENT);
    }

    /*
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The share intent takes the MIME type of the launching intent, so the sharing targets
        // shown match the opened document's type.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getIntent().getType());
        if (shareActionProvider != null)
        {
            shareActionProvider.setShareIntent(shareIntent);
            shareActionProvider.setShareListener(new ComponentLaunchListener(this));
        }
        // The menu itself is built by the menu manager; this method only prepares the share
        // provider first.
        return optionsMenuHandler.prepareMenu(menu);
    }

    public final void shareToComponent(ComponentName component)
    {
        // Outside edit mode the stored file at document.getUri() is shared at once; in edit mode a
        // ServiceConnectedTask is shown with the target component instead of sharing directly.
        if (!isEditMode())
        {
            startActivity(ShareActivity.createShareIntentForTarget(this, document.getUri(), component));
        }
        else
        {
            new ServiceConnectedTask(this, this, component).show();
        }
    }

    /*
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Only the document is replaced; getIntent() still returns the old intent here.
        Uri uri = intent.getData();
        if (uri != null)
        {
            // Write permission is read from the new intent, because getIntent() is not
            // replaced here. A new intent without data keeps the current
            // document.
            document = DocumentFactory.createFromIntent(
                    intent, this, intent.getBooleanExtra("canWrite", false));
        }
    }

    /** Called once the document is made, before it loads: a subclass may pick its open mode. */
    protected void updateOpenMode()
    {
    }

    /**
     * The handler parameter shadows the field: only DocumentLoadTask receives it, and the field is
     * left unchanged.
     */
    public final void startDocument(Bundle bundle, Handler handler, int layout)
    {
        try
        {
            // Runs first so the window features are requested before content exists, and
            // initDocumentModel then runs against the new layout.
            setupContentView(layout);
            restoreInProgress = false;
            initDocumentModel();

            // Initialize names for internal/external storage.
            FileUtils.initStorageNames(this);

            // Setup monitor for external storage
            mediaReceiver = new QABroadcastReceiver(this);
            // Watches mount, unmount and eject for the file scheme; onDestroy unregisters the
            // receiver.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addDataScheme("file");
            // Register
            registerReceiver(mediaReceiver, filter);

            String outOfMemoryMessage = getString(R.string.out_of_memory);
            DialogBuilder outOfMemoryBuilder = DialogHelper.createBuilder(this)
                    .withMessage(outOfMemoryMessage)
                    .withPositiveButton(android.R.string.ok, new DialogCancelListener(this));
            // The out-of-memory dialog is built once here and shown then hidden at once;
            // showOutOfMemoryDialog reshows this same instance, and cancelling it runs
            // FinishOnCancelListener.
            outOfMemoryDialog = outOfMemoryBuilder.build();
            outOfMemoryDialog.setOnCancelListener(new FinishOnCancelListener(this));
            outOfMemoryDialog.show();
            outOfMemoryDialog.hide();

            // Create document
            document = DocumentFactory.createFromIntent(getIntent(), this, getIntent()
                    .getBooleanExtra("canWrite", false));
            // Can not open; finish as a failure
            if (document == null)
            {
                // When no document can be made from the intent the activity finishes without
                // setting a result here.
                finish();
            }
            else
            {
                getIntent().getStringExtra("last_modified");

                // These steps run only for a document: progress starts at 0 with the spinner on,
                // then the title and open mode are set before loading begins.
                readScreenSize();
                setProgressBarVisibility(true);
                setProgress(0);
                setProgressBarIndeterminateVisibility(true);
                updateTitle();
                updateOpenMode();

                // Created before loading so onCreateOptionsMenu can set its share intent once the
                // menu is built.
                shareActionProvider = new ShareActionProvider2(this);

                // Load document
                DocumentLoadTask loadTask = new DocumentLoadTask(this, handler);
                // Loading runs in the task, so this method returns before the document content is
                // read.
                loadTask.executeTask(new Void[] {});
                // Only this path leaves the activity running. Loading continues in
                // DocumentLoadTask, which receives the caller's handler.
                return;
            }
        }
        catch (Throwable ex)
        {
            // Any failure, including in layout or receiver registration, is logged, and the
            // activity finishes with RESULT_CANCELED.
            Logger2.error("Exception on create: ", ex);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Shows a dialog to user indicating that the file failed to open.
     */
    public final void showFileOpenError()
    {
        // Showing the dialog can throw once the activity is going away; the catch logs it instead
        // of crashing.
        try
        {
            if (errorDialog == null)
            {
                // Created once and reused. onDestroy dismisses it and clears the field.
                errorDialog = ErrorDialog.create(this);
            }
            errorDialog.show();

            Logger2.verbose("TESTPOINT: File cannot be opened");
        }
        catch (Throwable e)
        {
            Logger2.error("showErrorDialog", e);
        }
    }

    /**
     * Builds a new dialog on every call, unlike the cached error and out-of-memory dialogs.
     */
    public final void showMessage(int messageId)
    {
        String message = getString(messageId);
        ErrorDialog messageDialog = ErrorDialog.create(this, message, null);

        messageDialog.show();
    }

    /**
     * Both progress indicators are turned off before the dialog appears so no spinner runs behind
     * it.
     */
    public final void showOutOfMemoryDialog()
    {
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);
        try
        {
            // Reuses the dialog built in startDocument; if startDocument never got that far, or
            // onDestroy dropped it, the resulting exception is caught and logged.
            outOfMemoryDialog.show();
        }
        catch (Throwable e)
        {
            Logger2.error("alertOOMDialog", e);
        }
    }

    /**
     * Shows the "out of memory" dialog with possibility to cancel.
     */
    public final void showOutOfMemoryDialogWithCancel()
    {
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);

        // The new cancel listener replaces FinishOnCancelListener on the shared dialog, and it
        // stays in place for later calls to showOutOfMemoryDialog too.
        final CancelChainListener cancelListener = new CancelChainListener(this);
        outOfMemoryDialog.setOnCancelListener(cancelListener);
        try
        {
            outOfMemoryDialog.show();
        }
        catch (Throwable e)
        {
            Logger2.error("alertOOMDialog", e);
        }
    }

    /**
     * The OK button has no listener of its own; dismissing the dialog in any way runs
     * DismissFinishListener.
     */
    public final void showTextDialog(String message)
    {
        OfficeDialogBuilder dialogBuilder = new OfficeDialogBuilder(this);
        dialogBuilder.withPositiveButton(android.R.string.ok, null);
        dialogBuilder.withMessage(message);
        Dialog dialog = dialogBuilder.build();
        dialog.setOnDismissListener(new DismissFinishListener(this));
        dialog.show();
    }

    public final void readScreenSize()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int sizeInPixels = displayMetrics.widthPixels;
    }

    /**
     * Default save handling for Writers.
     */
    public final void saveDocument()
    {

        // Only local documents get a File, so for remote or content URIs the first test below is
        // skipped.
        File fileToSave = null;
        if (document.isLocal())
        {
            fileToSave = new File(document.getUri().getPath());
        }

        // If file can't be saved by current app/OS or it is a prototype,
        // then show SaveAs dialog.
        if ((fileToSave != null && !fileToSave.canWrite() && fileToSave.exists()) ||
        // can't save prototypes,
                document.isInPrototypesDir() ||
                // can't save content provider URIs unless we have modify permission,
                (FileUtils.isContentUri(document.getUri()) && !document.isWritable()))
        {
            saveHandler.run();
        }
        // Otherwise just save the file with the same name/location.
        else
        {
            // For example a writable local file, or a content URI with write permission, is saved
            // in place at its current location.
            saveWithOption(SaveManager.SaveOption.SAVE);
        }
    }

    public final void requestSave()
    {
        saveHandler.run();
    }

    /**
     * Save document.
     * 
     * @param saveOption how the document is saved
     */
    public final void saveWithOption(SaveManager.SaveOption saveOption)
    {
        // prepareSave runs first so the subclass can flush pending edits into the model before the
        // save reads it.
        prepareSave();

        // Delegate to file save action object to handle rest of save fork
        final SaveManager saver = new SaveManager(this, handler);
        // A new SaveManager is made for each save, using the field handler and the subclass's
        // destination.
        saver.saveDocument(saveOption, document, getSaveDestination());
    }

    /**
     * Handle an activity result.
     * 
     * @param requestCode Used to identify the Activity that was launched
     * @param resultCode Indicate if the request succeeded or not
     * @param data Contains the data returned from the launched activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        Logger2.debug("onActivityResult OA requestCode=" + requestCode
                + " resultCode=" + resultCode
                + " data " + (data != null ? data.toString() : ""));

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {

            // Codes 1001 to 1005 are treated alike except that 1005 also refreshes the document
            // info overlay.
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:

                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri = null;
                    // Assumes data is non-null on RESULT_OK; a result without a URI or type keeps
                    // the current intent's URI or MIME type.
                    if (data.getData() == null)
                    {
                        uri = getIntent().getData();
                    }
                    else
                    {
                        uri = data.getData();
                    }
                    String mimeType = data.getType() == null ? getIntent().getType() : data.getType();

                    // The launching intent is rewritten in place, so later getIntent() calls and
                    // DocumentFactory see the new location.
                    getIntent().setDataAndType(uri, mimeType);

                    // Extra security measure to ensure that we
                    // took R/W permissions on the destination uri.
                    if (ContentResolverUtil.isDocumentUri(this, uri))
                    {
                        // A failure to take the permission is only logged and the result is still
                        // processed.
                        try
                        {
                            ContentResolverUtil.setIntValue(
                                    getContentResolver(), uri, 3);
                        }
                        catch (IllegalArgumentException e)
                        {
                            Logger2.error("Tried, and failed, to take RW permissions on uri", e);
                        }
                    }

                    // Write permission is forced to true here, unlike startDocument and
                    // onNewIntent, which read the "canWrite" extra.
                    Document documentFromIntent = DocumentFactory.createFromIntent(
                            getIntent(), this, true);
                    if (documentFromIntent == null)
                    {
                        sendFileNotSavedMessage();
                    }
                    else
                    {
                        document = documentFromIntent;
                        updateDocumentThumbnail();

                        // For 1005 the returned URI must be non-null, or checkNotNull throws; the
                        // overlay, when present, reloads from that URI, while other codes only
                        // close its action mode.
                        if (requestCode == 1005)
                        {
                            Uri address = com.google.common.base.Preconditions.checkNotNull(data.getData());
                            DocumentInfoOverlayFragment documentInfoFragment = getDocumentInfoFragment();
                            if (documentInfoFragment != null)
                            {
                                documentInfoFragment.refreshDocument(address);
                            }
                        }
                        else
                        {
                            DocumentInfoOverlayFragment documentInfoFragment = getDocumentInfoFragment();
                            if (documentInfoFragment != null)
                            {
                                documentInfoFragment.closeActionMode();
                            }
                        }

                        // The subclass refresh runs after the document is replaced, so it sees the
                        // new location.
                        refreshDocument();

                        Context context = this;
                        java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(context);
                        String date = dateFormat.format(Calendar.getInstance().getTime()) + ' ';
                        dateFormat = DateFormat.getTimeFormat(context);
                        date += dateFormat.format(Calendar.getInstance().getTime());
                        // Message 38 carries the friendly name; handleMessage turns it into the
                        // "file saved" toast and decides what happens next.
                        Message textMessage = new Message();
                        textMessage.what = 38;
                        textMessage.obj = ((Document) document).getFriendlyName();
                        handler.sendMessage((textMessage));

                        updateTitle();

                        /* Save the result returned */
                        getIntent().putExtra("com.lormelio.mx.saveToUri", uri);

                        // Reads the field, not the resultCode parameter: with the field at 1 a
                        // successful save-as also finishes the activity.
                        if (this.resultCode == 1)
                        {
                            finish();
                        }
                    }
                }
                else if (resultCode != Activity.RESULT_CANCELED)
                {
                    sendFileNotSavedMessage();
                }
                break;
        }
    }

    /**
     * Returns null when no fragment with that tag is attached, so callers check for null.
     */
    private DocumentInfoOverlayFragment getDocumentInfoFragment()
    {
        return (DocumentInfoOverlayFragment) getSupportFragmentManager().findFragmentByTag(
                "tagDocumentInfoOverlayFragment");
    }

    /**
     * Posts message 35 with the string resource id in arg1; the field handler must be set, and
     * handleMessage here returns false for that code.
     */
    private void sendFileNotSavedMessage()
    {
        Message toastMessage = new Message();
        toastMessage.what = 35;
        toastMessage.arg1 = R.string.file_wasnt_saved;
        handler.sendMessage(toastMessage);
    }

    public abstract EventContext getEventContext();

    /**
     * Runs only when editing is possible: it clears the old state, hands over the current
     * document, then writes the size and hash.
     */
    protected void saveAsrOnPause()
    {
        // Auto save and restore are gated on ScreenSizeUtils.isEditable(), the same test
        // isAutoSaveEnabled uses.
        if (ScreenSizeUtils.isEditable())
        {
            AutoRestoreManager.getInstance().clearState();
            AutoRestoreManager.getInstance().setDocument(document);
            saveAutoSaveState2();
        }
    }

    /**
     * Returns true for every item id, even ones the subclass does not handle, so the framework
     * never falls back to its own handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Call Activity's processor to handle the selection
        onOptionSelected(item.getItemId());

        return true;
    }

    /**
     * Method called when an option has been selected. We just delegate to the handleOption method which handles any custom options any subclass may implement.
     * 
     * @param id
     */
    public void onOptionSelected(final int id)
    {
        try
        {
            // Any exception from the subclass is logged and swallowed, so a failing option never
            // crashes the activity.
            handleOption(id);
        }
        catch (Exception e)
        {
            Logger2.error("OfficeActivity.handleOptionsItemSelected failed : ");
            Logger2.error(e);
        }
    }

    /**
     * Used for the title; needs a non-null document.
     */
    public String getDocumentName()
    {
        return document.getFriendlyName();
    }

    /**
     * Returns the file name, which the restore dialog title also uses.
     */
    public final String getDocumentTitle()
    {
        return document.getFileName();
    }

    /*
     * Is called when the activity goes into the background but has not (yet)
     * been killed.
     */
    @Override
    public void onPause()
    {
        // The engine is released on pause while the field keeps the reference; dispatchTouchEvent
        // still checks it for null.
        if (multiTouch != null)
        {
            multiTouch.release();
        }

        super.onPause();
    }

    /**
     * Called when the locale of the configuration changes.
     */
    protected abstract void onRestoreState();

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Only a locale change triggers onRestoreState; other changes, such as rotation, only go
        // to the framework.
        super.onConfigurationChanged(newConfig);
        Locale newLocale = newConfig.locale;
        // onRestoreState runs while currentLocale still holds the old locale; the field is updated
        // afterwards.
        if (!newLocale.equals(currentLocale))
        {
            onRestoreState();
            Logger2.debug("locale was changed from " + currentLocale + " to " + newLocale);
            currentLocale = newLocale;
        }
    }

    /**
     * Failures are logged at info level and swallowed, so the editor keeps running without pinch
     * zoom; the view must also implement Zoomable, or the cast fails and the Throwable branch logs
     * it.
     */
    protected final void initMultiTouch(View view, final ZoomButtonController controller, float maxZoomFactor)
    {
        try
        {
            // If the engine cannot be made, multiTouch keeps its old value, which stays null on a
            // first call.
            multiTouch = TouchCompat.createEngine();

            multiTouchListener = new ZoomTouchState(view, controller);
            multiTouch.setZoomState(multiTouchListener);
            multiTouch.initialize(this, (Zoomable) view);
        }
        catch (IllegalAccessException e)
        {
            Logger2.info("initMT: " + Log.getStackTraceString(e));
        }
        catch (InstantiationException e)
        {
            Logger2.info("initMT: " + Log.getStackTraceString(e));
        }
        catch (ClassNotFoundException e)
        {
            Logger2.info("initMT: " + Log.getStackTraceString(e));
        }
        catch (NoClassDefFoundError e)
        {
            Logger2.info("initMT: " + Log.getStackTraceString(e));
        }
        catch (Throwable t)
        {
            Logger2.info("initMT: " + Log.getStackTraceString(t));
        }

        // Logs the listener even after a failure, when it may still be null.
        Logger2.debug("initMTZoom called, listener=" + multiTouchListener);
    }

    /**
     * Whether pinch zoom is on; without it the editors show zoom buttons.
     */
    public final boolean isMultiTouchSupported()
    {
        // Reports only the TouchCompat setting; it does not check whether initMultiTouch
        // succeeded.
        return TouchCompat.isEnabled();
    }

    /**
     * The handler that relayout work is posted to.
     */
    public final Handler postRelayoutDelayed()
    {
        // Returns the field handler unchanged; it posts nothing itself.
        return handler;
    }

    /**
     * False when initMultiTouch never set a listener, and the call is logged.
     */
    public final boolean isMultiTouchStarted()
    {
        if (multiTouchListener != null)
        {
            return multiTouchListener.isZoomActive();
        }
        else
        {
            Logger2.debug("isMultiTouchStarted called, but listener==null");
        }
        return false;
    }

    /**
     * Returns false for code 14 and for any unknown code, so a caller can pass those on; code 38
     * always returns true whatever the state.
     */
    public boolean handleMessage(Message message)
    {
        boolean result = true;

        switch (message.what)
        {
            case 14:
                result = false;
                break;

            case 38:
                String fileSavedText = getString(R.string.file_saved_to, (String) message.obj);
                Toast toast = ToastCompat.makeText(this, fileSavedText, Toast.LENGTH_LONG);
                // State 0 only shows the toast and stamps lastFinishTime, so the activity keeps
                // running; a finish within 3000 ms after it still arms the timer in
                // finishWithoutSaving.
                switch (activityHelper.getState())
                {
                    case 0:
                        lastFinishTime = System.currentTimeMillis();
                        toast.show();
                        break;
                    // Result code 2 carries the saved-to text under "exitFeedback"; lastFinishTime
                    // is stamped just before finish, so finishWithoutSaving sees about 0 ms
                    // elapsed and schedules its timer almost at once.
                    case 1:
                        // Show the toast, always
                        toast.show();
                        // Set the activity result and finish
                        Intent intent = new Intent();
                        intent.putExtra("exitFeedback", fileSavedText);
                        setResult(2, intent);
                        lastFinishTime = System.currentTimeMillis();
                        finish();
                        break;
                    // Passes the resultCode field with no data; lastFinishTime is not stamped, so
                    // the timer only runs if an earlier state-0 save was under 3000 ms ago.
                    case 5:
                        // Show the toast, always
                        toast.show();
                        // Just set the activity result and finish
                        setResult(resultCode, null);
                        finish();
                        break;
                    // The share runs only when a share is pending; both share fields are reset so
                    // the share is not repeated, and the helper state is cleared even when nothing
                    // was pending.
                    case 6:
                        // Show the toast, always
                        toast.show();
                        // Open a share intent if one is pending
                        if (sharePending)
                        {
                            Intent startIntent = ShareActivity.createShareIntentForTarget(this, document.getUri(), pendingShareComponent);
                            startActivity(startIntent);
                            pendingShareComponent = null;
                            sharePending = false;
                        }
                        activityHelper.clearState();
                        break;
                    // Returns result 2 with the current intent, which onActivityResult has updated
                    // to the saved location and which carries the saved-to URI extra.
                    case 8:
                        // Show the toast, always
                        toast.show();
                        setResult(2, getIntent());
                        finish();
                        break;
                    // The only branch that finishes without showing the toast, using result code
                    // 3.
                    case 9:
                        setResult(3, getIntent());
                        finish();
                        break;
                    // Result code 4 with the current intent; like state 1 it stamps lastFinishTime
                    // right before finishing.
                    case 10:
                        // Show the toast, always
                        toast.show();
                        setResult(4, getIntent());
                        lastFinishTime = System.currentTimeMillis();
                        finish();
                        break;
                    default:
                        break;
                }
                break;

            default:
                result = false;
        }
        return result;
    }

    public final RestoreStatus getActivityHelper()
    {
        return activityHelper;
    }

    public final Handler getHandler()
    {
        return handler;
    }

    /**
     * Finishes the activity when the uri of the current document starts with the given string.
     * 
     * @param string to check the uri for
     */
    @Override
    public final void onMessage(String string)
    {
        List<String> segs = document.getUri().getPathSegments();
        // The size check keeps get(0) from running on a URI with no path segments.
        if (document.getUri().toString().startsWith(string)
                || segs.size() > 0 && segs.get(0).startsWith(string))
        {
            // The result marker 4 is put on the launching intent before finishing.
            getIntent().putExtra("FinishActivityResult", 4);
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Zoom gestures are intercepted only when an engine exists, the subclass allows zoom and
        // isSaveDisabled is false.
        if (multiTouch != null && isZoomEnabled() && !isSaveDisabled())
        {
            // When the engine handles the event, pending handler messages 9, 10 and 11 are dropped
            // and the zoom buttons hidden; the event is still passed to the views below.
            if (multiTouch.onTouchEvent(ev))
            {
                handler.removeMessages(10);
                handler.removeMessages(9);
                handler.removeMessages(11);
                multiTouchListener.getZoomController().hideControls(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * False when no listener was set, and the call is logged.
     */
    public final boolean isWaitingMultiTouchStop()
    {
        if (multiTouchListener != null)
        {
            return this.multiTouchListener.isZooming();
        }
        else
        {
            Logger2.debug("isWaitingMultiTouchStop called, but listener==null");
        }
        return false;
    }

    protected abstract boolean isZoomEnabled();

    public final ZoomTouchState getMultiTouchListener()
    {
        return multiTouchListener;
    }

    /**
     * Also gates pinch zoom in dispatchTouchEvent; returning true here turns zoom off.
     */
    public boolean isSaveDisabled()
    {
        return false;
    }

    public abstract void initDocumentModel();

    protected abstract void refreshUi();

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested()
    {
        // Starts a search with no initial query, using the global search setting, and always
        // reports the request as handled.
        startSearch(null, false, null, true);
        return true;
    }

    /**
     * Implemented by subclass to load content of the document from the passed input stream.
     * 
     * @param in stream for loading file
     * @throws IOException if an error occurs on loading
     */
    public abstract void loadStream(InputStream in) throws IOException;

    /**
     * Implemented by subclass to save document content to passed output stream.
     * 
     * @param out stream to save to
     * @throws IOException if there is an error on saving
     */
    public abstract void saveStream(OutputStream out) throws IOException;

    /**
     * When overriding this method in a subclass, check whether hardware acceleration is supported on the device.
     */
    protected abstract boolean isHwAccelerationSupported();

    /**
     * Called when the user selects a menu option; subclass must perform option handling.
     * 
     * @param itemId menu item identifier that was selected
     */
    protected abstract void handleOption(int itemId);

    // --- Progress updating methods
    /**
     * Shows the indeterminate progress indicator.
     */
    public final void showProgress()
    {
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Hides the indeterminate progress indicator.
     */
    public final void hideProgress()
    {
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Same start state that startDocument sets before loading: the bar at 0 with the spinner on.
     */
    public final void showProgressAtZero()
    {
        setProgressBarVisibility(true);
        setProgress(0);
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * The bar is switched to indeterminate before hiding, so the next time it appears it does not
     * show a stale percentage.
     */
    public final void hideProgressBar()
    {
        setProgressBarIndeterminate(true);
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);
    }

    public final void setProgressPercent(int percentage)
    {
        // Window progress runs from 0 to 10000, so a percentage is scaled by 100: 45 gives 4500
        // and 100 gives 10000.
        setProgress(percentage * 100);
        // The spinner stays on below 100; at 100 or more it goes off and the bar turns
        // indeterminate.
        setProgressBarIndeterminateVisibility(percentage < 100);
        if (percentage >= 100)
        {
            setProgressBarIndeterminate(true);
        }
    }

    public final boolean shouldRemoveZoomControls()
    {
        // Only the screen class decides this: tablets remove the zoom controls, phones keep them.
        boolean tablet = ScreenSizeUtils.isTablet(getResources());
        Logger2.debug("set shouldRemoveZoomControls " + tablet);
        return tablet;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the menu key gets a click sound; the key still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            getWindow().getDecorView().playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void refreshDocument();

    /**
     * Called before the document is saved.
     */
    public abstract void prepareSave();

    public abstract boolean isEditMode();

    /**
     * Writing is allowed unless the launching intent sets "no_write" to true; a missing extra
     * counts as allowed.
     */
    public final boolean canWriteDocument()
    {
        return !getIntent().getBooleanExtra("no_write", false);
    }

    /**
     * Default title update method.
     * Subclasses can add to it if needed.
     */
    public void updateTitle()
    {
        // The edit event is sent once per activity instance, the first time the title updates in
        // edit mode.
        if (isEditMode() && !editEventLogged)
        {
            analytics.sendEvent(getEventContext(), "EDIT");
            editEventLogged = true;
        }

        boolean isRTL = false;
        Locale locale = Locale.getDefault();
        final String lang = locale.getLanguage();
        // The language of the default locale, not the configuration, decides direction; Hebrew is
        // checked under both codes iw and he.
        if ("ar".equals(lang) //
                || "fa".equals(lang) //
                || "iw".equals(lang) //
                || "he".equals(lang) //
                || "ur".equals(lang))
        {
            isRTL = true;
        }

        if (isRTL)
        {
            // A right-to-left mark before the name makes the title render right to left, even when
            // the name starts with Latin letters.
            setTitle("\u200f" + getDocumentName());
        }
        else
        {
            setTitle(getDocumentName());
        }

        // The checks run in order, so a document in the prototypes directory shows "not saved yet"
        // even if it also counts as a Gmail or Drive document.
        if (document.isInPrototypesDir())
        {
            getActionBar().setSubtitle(getResources().getString(R.string.NotSavedYet));
        }
        else if (document.isGmail())
        {
            getActionBar().setSubtitle(
                    getResources().getString(isEditMode() ? R.string.NotSavedYet : R.string.GmailAttachment));
        }
        else if (document.isDrive())
        {
            getActionBar().setSubtitle(
                    getResources().getString(isEditMode() ? R.string.UnsavedChangesOnDrive : R.string.SavedOnDrive));
        }
        else
        {
            getActionBar().setSubtitle(getResources().getString(isEditMode() ? R.string.UnsavedChangesOnDevice : R.string.SavedOnDevice));
        }
    }

    /**
     * Hands the document to the auto-restore manager when editing is possible, without writing any
     * state.
     */
    public final void saveAutoSaveState()
    {
        if (ScreenSizeUtils.isEditable())
        {
            AutoRestoreManager.getInstance().setDocument(document);
        }
    }

    /**
     * Hands the document to auto save (saveAutoSaveState).
     */
    protected final void prepareAutoSave()
    {
        saveAutoSaveState();
    }

    /**
     * Offers to restore the unsaved edits of a crashed session, or starts a new autosave state
     * (checkRestoreState).
     */
    protected final void startAutoSave()
    {
        checkRestoreState();
    }

    /**
     * When editing is possible, the restore prompt appears if the manager can restore this
     * document, otherwise a fresh state is written; nothing happens when editing is off.
     */
    public final void checkRestoreState()
    {
        if (ScreenSizeUtils.isEditable())
        {
            if (AutoRestoreManager.getInstance().canRestore(document))
            {
                showRestoreDialog();
            }
            else
            {
                saveAutoSaveState2();
            }
        }
    }

    protected final void showRestoreDialog()
    {
        // A running restore blocks a second dialog.
        if (!restoreInProgress)
        {

            final String[] textArray = new String[] {
                getString(R.string.restore_document_button),
                getString(R.string.ignore_restore_button)
            };
            String dialogTitle = getString(R.string.restore_dlg_title, document.getFileName());
            restoreDialog = new AlertDialog.Builder(this)
                    .setTitle(dialogTitle)
                    .setOnKeyListener(new BackKeyDismissListener(this))
                    .setItems(textArray, new RestoreChoiceListener(this))
                    .create();
            // The dialog cannot be closed by touching outside it; the back key goes to
            // BackKeyDismissListener, and the two items go to RestoreChoiceListener in the order
            // restore, ignore.
            restoreDialog.setCanceledOnTouchOutside(false);
            restoreDialog.show();
            Logger2.verbose("TESTPOINT: Restore Dialog shown");
        }
    }

    /**
     * Clears the manager's state; it does not check isEditable.
     */
    protected void clearAutoSaveState()
    {
        AutoRestoreManager.getInstance().clearState();
    }

    /**
     * Checks if ASR is enabled in the application.
     * 
     * @return - true if enabled, false otherswise.
     */
    public static boolean isAutoSaveEnabled()
    {
        return ScreenSizeUtils.isEditable();
    }

    protected void restoreFile()
    {
        // A finishing activity or an active restore makes this return at once, so only one restore
        // runs at a time.
        if (isFinishing() || restoreInProgress)
        {
            return;
        }
        // The flag is set before the thread is created, and the thread is handed to the progress
        // dialog wrapper rather than started here.
        restoreInProgress = true;
        Runnable restoreRun = new RestoreRunnable(this);
        Thread restoreThread = new Thread(restoreRun);
        progressDialog = new ProgressDialogWrapper(this, getString(R.string.restoring), restoreThread, true, false);
        // The progress dialog cannot be cancelled, so the user waits for the restore to end.
        progressDialog.setCancelable(false);
        progressDialog.setDialogTitle(getString(R.string.progress_dlg_restore_file_title));
        progressDialog.showDialog();
    }

    protected void onRestoreStart()
    {
        // default implementation is empty
    }

    protected void onRestoreFinish()
    {
        // default implementation is empty
    }

    /**
     * The title is empty; the OK listener is passed on as given, and the key listener is only set
     * when one is given.
     */
    public final void showRestoreFailedDialog(DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener dismissListener)
    {
        String title = "";
        String message = getString(R.string.restore_failed_message);
        DialogBuilder restoreFailedDialogBuilder = DialogHelper.createBuilder(this)
                .withTitle(title)
                .withMessage(message)
                .withPositiveButton(android.R.string.ok, listener);
        Dialog restoreFailedDialog = restoreFailedDialogBuilder.build();
        if (dismissListener != null)
        {
            restoreFailedDialog.setOnKeyListener(dismissListener);
        }
        restoreFailedDialog.show();
    }

    public final void resetResultCode(int code)
    {
        this.resultCode = 0;
    }

    protected void onRestoreCancelled()
    {
        // default implementation is empty
    }

    /**
     * Cancelling the dialog goes to a CancelDelegateListener built with the same OK listener, so
     * back and OK both reach FinishResultClickListener.
     */
    public final void showFormatNotSupported()
    {
        DialogBuilder formatNotSupportedDialogBuilder;
        Dialog updateDialog;

        FinishResultClickListener onClickListener = new FinishResultClickListener(this);
        formatNotSupportedDialogBuilder = DialogHelper.createBuilder(this)
                .withMessageRes(R.string.format_not_supported)
                .withPositiveButton(android.R.string.ok, onClickListener);

        updateDialog = formatNotSupportedDialogBuilder.build();
        updateDialog.show();

        // The cancel listener is set after show(), so it takes effect only from that point.
        updateDialog.setOnCancelListener(new CancelDelegateListener(this, onClickListener));

        Logger2.debugDeprecated("showUpdateDialog() TESTPOINT Format is not supported");
    }

    public abstract void printDocument();

    protected abstract DocumentWriter getSaveDestination();

    protected abstract Bitmap createThumbnail(Rect thumbnailRect);

    /**
     * The thumbnail size comes from the info panel dimensions; the subclass draws it, and the
     * recent documents list records it with the document's URI, MIME type and name.
     */
    public final void updateDocumentThumbnail()
    {
        final Resources res = getResources();
        final int width = res.getDimensionPixelOffset(R.dimen.document_info_panel_thumbnail_width);
        final int height = res.getDimensionPixelOffset(R.dimen.document_info_panel_thumbnail_height);
        Bitmap thumbnail = createThumbnail(new Rect(0, 0, width, height));
        LormeLioApp.getInstance().getRecentDocs().add(document.getUri(), document.getMimeType(),
                document.getFileName()
                , thumbnail);
    }

    public final void handlePrintOperation()
    {
        DocumentOperation documentOperation =
                (DocumentOperation) getIntent().getSerializableExtra("documentOperation");
        // Runs at most once per activity, including across recreation, and only when the intent
        // carries an operation.
        if (documentOperation != null && !startingOperationExecuted)
        {
            // The flag is set before the check, so a non-PRINT operation throws
            // IllegalStateException and is not tried again.
            startingOperationExecuted = true;
            com.google.common.base.Preconditions.checkState(DocumentOperation.PRINT.equals(documentOperation));
            printDocument();
        }
    }
}
