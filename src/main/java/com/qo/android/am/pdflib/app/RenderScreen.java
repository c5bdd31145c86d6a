/*
 * Hosts a PDF viewer activity around a RenderView. It turns launch and new intents into open
 * requests: file URIs are opened by path and other URIs are first copied into a temp file. Menu
 * items and key shortcuts become numeric action codes handled by performAction, and results from
 * child activities (bookmarks, speech data check, save, save-as, document loaded) are routed back
 * into the view. When Utils.isMdvEnabled() is true it also works with a multi-document view: the
 * "FinishActivityResult" intent extra carries the close code, and finish() records it through
 * ActivityUtils and AppStartup. onCreate reads the feature extras and requests window features
 * before setContentView, then passes its own intent to onNewIntent, which closes any open document
 * before opening the next. The resultCode, resultIntent, pendingIntent and pendingUri fields carry
 * state from a close or save request to the later processSaveResult call that completes it.
 */
package com.qo.android.am.pdflib.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.android.apps.docs.lormelio.printing.PageAttributes.MediaSize;
import com.google.android.apps.docs.lormelio.printing.PageAttributes.Orientation;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.WaitingKillAppsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import unnamed.ActivityUtils;
import com.qo.android.am.pdflib.render.ColorPair;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import unnamed.ResourceIds;
import unnamed.MenuActions;
import unnamed.AppInitializer;
import unnamed.AppConfigurator;
import unnamed.ActivityHost;
import unnamed.AppStartup;
import unnamed.CrashHandler;
import unnamed.DeviceUtils;
import unnamed.ExtMailHelper;
import com.qo.android.utils.mime.MimeTypes;
import unnamed.ScreenCallbacks;
import unnamed.NavBarListener;
import unnamed.SaveClickListener;
import unnamed.BackListener;
import unnamed.SaveResultListener;
import unnamed.ThreadedLoadCallback;
import unnamed.SyncLoadCallback;
import unnamed.UriOpenTask;
import unnamed.CloseListener;
import unnamed.DocumentLoader;

/**
 * Serves as the ActivityHost and ScreenCallbacks for its collaborators. Page queries and page
 * changes go straight to renderView, and most document work is delegated to it.
 */
public class RenderScreen extends PdfActivity implements ActivityHost, ScreenCallbacks
{
    /**
     * Menu stored by onCreateOptionsMenu. onKeyUp and onPrepareOptionsMenu look items up in it, so
     * both rely on the menu having been created first.
     */
    private Menu               optionsMenu;

    /**
     * Bound in onCreate from the "cer_render_view" layout id. Nearly every method reads its
     * RenderState through getDocState(), which is null until a document session exists.
     */
    private RenderView         renderView;

    /**
     * Assigned only when editingEnabled is set in onCreate. Otherwise it stays null, and
     * openIntent and updateNavigationBar skip the bar.
     */
    private NavigationBar      navigationBar;

    // cookie passed to and returned from the bookmarks screen
    private String             cookie;

    // set to true if the render view should be created with the spinner enabled
    private boolean            spinnerEnabled = true;

    // set to true if the render view should be created with the progress bar
    // enabled
    private boolean            progressFeatureEnabled = true;

    // set to true if enableEditing intent extra is present
    private boolean            editingEnabled = false;

    // set to true if enableSmartphoneBar intent extra is present
    private boolean            smartphoneBarEnabled = false;

    // set to true if enableTabletBar intent extra is present
    private boolean            tabletBarEnabled = false;

    // set from the enablePremier intent extra
    private boolean            premierEnabled;

    /**
     * Set from the "mdvTest" extra. It switches the open action to a file list, the multi-view
     * target to a test activity, and makes processSaveResult use the returned path without
     * copying.
     */
    private boolean            mdvTestMode = false;
    private boolean            settingsEnabled = false;

    private boolean            menuRefreshNeeded = false;

    /**
     * Set when a result for request 2128 arrives with RESULT_OK. The 2129 branch tests it together
     * with RESULT_OK.
     */
    private boolean            keyboardOpen = false;

    /**
     * Holds the intent that arrived while the current document was still waiting to close.
     * processSaveResult opens it once a cookie-1 result arrives, then clears it.
     */
    private Intent             pendingIntent = null;
    /**
     * Last document URI opened or saved to. processSaveResult reloads it synchronously, and the 7
     * and 108 results reopen it through openUriOnUiThread.
     */
    private Uri                pendingUri = null;
    /**
     * Set in onCreate when the launching extras contain the opened-from key. In the code here it
     * only takes part in a logging condition in handleNewIntent.
     */
    private boolean            openedFromApp = false;
    /**
     * Raised by action 3 when the document is unmodified and cleared again in onResume.
     */
    private boolean            sendPending = false;
    /** Set once the first rendered page has been made the document's thumbnail. */
    private boolean            thumbnailSaved = false;

    /** The result code returned upon close. */
    private int                resultCode;
    /**
     * Result delivered when processSaveResult finishes the activity after a close that had to
     * save. It is paired with resultCode and cleared once sent.
     */
    private Intent             resultIntent;
    /**
     * Stays ORIENTATION_UNDEFINED until onConfigurationChanged or onPrepareOptionsMenu works it
     * out from the display size.
     */
    private int                orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Locale seen at creation. onConfigurationChanged compares against it to decide whether
     * locale-dependent views need refreshing.
     */
    private Locale             currentLocale;

    // save mode requested by the multi document view
    private int                pendingSaveMode;
    /**
     * Taken from the "selectedMDVItemIndex" extra on each new intent. Action 70 uses it to pick
     * the zoom-out animation.
     */
    private int                selectedMdvIndex;

    /**
     * Copies the uri's content into a new temp file, named after the base of
     * filename. The caller gets the file and is responsible for it.
     */
    private File copyToTempFile(Uri uri, String filename)
        throws IOException
    {
        // The stream is opened before the temp file is created. Any IOException from either step
        // or from the copy propagates to the caller after the finally block closes the stream.
        InputStream is = getContentResolver().openInputStream(uri);
        try
        {
            // Only the last path segment names the temp file, so "docs/a.pdf" yields a file based
            // on "a.pdf". The two false flags are passed to FileOperation unchanged.
            File tempFile = FileOperation.createTempFile(this, baseFileName(filename), false, false);
            FileUtils.copyStreamToFile(tempFile, is);
            return tempFile;
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Returns the part after the last '/', with a null name giving null. When there is no slash,
     * lastIndexOf gives -1 and substring(0) keeps the whole name, so "a.pdf" stays "a.pdf" and
     * "docs/a.pdf" becomes "a.pdf".
     */
    private String baseFileName(String name)
    {
        if (name == null)
            return null;
        String base = name.substring(name.lastIndexOf('/') + 1);
        // A trailing slash leaves an empty string, and "." or ".." would name a directory. All
        // three fall back to the localized default PDF name, so the created file always gets a
        // real name.
        if (base.length() == 0 || base.equals(".") || base.equals(".."))
            base = getString(ResourceIds.string("defaultPdfName"));
        return base;
    }

    /**
     * Opens a document from a new intent, closing the current one first. closeDocument may return
     * false when it has to wait, for example for a save prompt. In that case only the intent's
     * action and data are kept in pendingIntent, and processSaveResult opens it once the save
     * finishes. Extras are not carried over.
     */
    private void handleNewIntent(final Intent intent)
    {
        Log.i("PdfViewer", String.format("%s.newIntentNoMDV()", getScreenName()));

        // proceed stays true when nothing is open, so a first intent opens immediately.
        // hadDocument later tells openIntent whether a previous document was replaced.
        boolean proceed = true;
        boolean hadDocument = false;

        // A null state means no session has been created yet. A state that exists but is not
        // loaded is treated the same as no document.
        if (renderView.getDocState() != null)
        {
            hadDocument = renderView.getDocState().loaded;
            if (hadDocument)
            {
                // An open search is hidden and cleared before the close starts, the same steps
                // action 10 takes when it toggles the find bar off.
                FindBar findBar = renderView.getFindBar();
                if ((findBar != null) && (findBar.getVisibility() == View.VISIBLE))
                {
                    findBar.setFindBarVisible(false);
                    renderView.getSearchController().clearSearch();
                }
                // The SaveResultListener carries this activity and the new intent, so a save
                // triggered by the close can carry on with that intent.
                proceed = renderView.closeDocument(false, null,
                    new SaveResultListener(this, intent));

                if ((Utils.isMdvEnabled()) && (Utils.isMdvEnabled()) && (openedFromApp))
                {
                    Log.i("PdfViewer", String.format("%s.enableMDVButton(%s)", getScreenName(), (Object) false));
                }

                if (!proceed)
                {
                    pendingIntent = new Intent(intent.getAction(), intent.getData());
                }
            }
        }

        if (proceed)
        {
            // The second argument makes openIntent invalidate the view, but only when an earlier
            // loaded document was replaced.
            openIntent(intent, hadDocument);
        }
    }

    private void openUriOnUiThread(Uri uri)
    {
        // UriOpenTask is posted to the UI thread. This lets onActivityResult reopen pendingUri
        // without running the open inside the result callback.
        runOnUiThread(new UriOpenTask(this, uri));
    }

    /**
     * Loads a document given a reference to a PDF, either on a worker thread or on the
     * calling thread.
     */
    private void loadDocument ( final Uri uri, boolean async )
    {
        // DeviceUtils.prepare runs on every call, even when a loaded document makes the rest of
        // the method do nothing.
        DeviceUtils.prepare();

        // A loaded session blocks any new load. This is why processSaveResult can call
        // loadDocument freely: it only acts once the previous session has been released or marked
        // unloaded.
        if (renderView.getDocState() == null || !renderView.getDocState().loaded)
        {
            if (async)
            {
                // Runs the loader on a new thread with the threaded callback, so this call returns
                // at once.
                Thread loadThread = new Thread(new DocumentLoader(this, uri, new ThreadedLoadCallback(this)));
                loadThread.start();
            }
            else
            {
                // Runs the same loader on the calling thread with the synchronous callback, so
                // this call returns only after run() has finished.
                DocumentLoader loader = new DocumentLoader(this, uri, new SyncLoadCallback(this));
                loader.run();
            }
        }
    }

    /**
     * Static entry point for collaborators. It always loads on a worker thread.
     */
    static public void startLoadDocument(RenderScreen renderScreen, Uri uri)
    {
        renderScreen.loadDocument(uri, true);
    }

    /**
     * Records the document's dirty flag through AppStartup under its URI string. Discard (MDV code
     * 1) marks it clean, and onStop marks a modified document dirty.
     */
    private void updateEditState(String uri, boolean dirty)
    {
        Log.i("PdfViewer", String.format("%s.updateDocumentEditState(%s)", this.getScreenName(), dirty ? "dirty" : "clean"));
        AppStartup.setDocumentDirty(this, uri, dirty);
    }

    /**
     * Same stream handling as copyToTempFile, but the target comes from
     * FileOperation.createSendFile. Print uses the copy so the print screen can delete it
     * afterwards.
     */
    private File copyToSendFile(Uri uri, String filename)
        throws IOException
    {
        InputStream is = getContentResolver().openInputStream(uri);
        try
        {
            File sendFile = FileOperation.createSendFile(this, baseFileName(filename));
            FileUtils.copyStreamToFile(sendFile, is);
            return sendFile;
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Returns the constant 0 and reads no state.
     */
    public static int getLegacyLevel ()
    {
        return 0;
    }

    /**
     * Returns the constant false.
     */
    public static boolean isDebugBuild ()
    {
        return false;
    }

    /**
     * Returns the constant false.
     */
    public static boolean isLegacyBuild ()
    {
        return false;
    }

    /**
     * Whether the user is asked before the autosaved comments of the document are restored; only
     * a screen that the multi-document view restores itself takes them back silently.
     */
    final boolean displayRestoreDialog()
    {
        // Example: with MDV on and the extra set to 202, the result is false and comments are
        // restored silently. A missing extra reads as 100 and gives true. With MDV off the result
        // is true whatever the extra holds.
        return !(Utils.isMdvEnabled() && getIntent().getIntExtra("FinishActivityResult", 100) == 202);
    }

    /**
     * Static accessor so inner classes, such as the colour ResultReceiver, can reach the view
     * through RenderScreen.this.
     */
    public static RenderView getRenderView(RenderScreen screen)
    {
        return screen.renderView;
    }

    private void processSaveResult (Intent data, boolean publish_success)
    {
        String path = null;
        // Cookie 1 means the save belonged to a close, so the code either continues with a pending
        // intent or finishes. Any other value applies the saved copy to the open document, and
        // cookie 2 also refreshes the menu actions.
        int cookie = data.getIntExtra("com.lormelio.mx.cookie", 0);
        // data.getData() is dereferenced without a check, so every caller's result must carry a
        // URI. Its last segment is the toast title unless a published save-as replaces it.
        String title = data.getData().getLastPathSegment();
        if ( cookie == 1 )
        {
            // Reloads pendingUri on this thread. After the close released the document this brings
            // it back; if the session is still loaded, the call does nothing.
            loadDocument(pendingUri, false);
            if ( pendingIntent != null )
            {
                renderView.finishSave(false);
                // Opens the intent that arrived during the close, passing true so the view is
                // invalidated. The field is cleared only afterwards, so a later save result cannot
                // open it twice.
                openIntent(pendingIntent, true);
                pendingIntent = null;
            }
            else if (resultCode == 100)
                renderView.finishSave(true);
            else
            {
                // Reached when resultCode is neither 100 nor a pending intent is waiting, for
                // example 1 set by the document-switch branch of onActivityResult. The document is
                // released before the activity finishes.
                Log.d("PdfViewer", String.format("processSaveResult() finishing with result code=%d", resultCode));
                renderView.finishSave(false);
                renderView.releaseDocument();
                if (resultIntent != null)
                {
                    // resultCode is reset to 100 and super.finish() is called directly. This skips
                    // this class's finish() override, which would otherwise see a modified
                    // document with resultCode 1 and close it again instead of finishing.
                    setResult(resultCode, resultIntent);
                    resultCode = 100;
                    resultIntent = null;
                    super.finish();
                }
                else
                    finish();
            }
        }
        else
        {
            Uri uri = data.getData();
            // In MDV test mode the returned file path is used as is. Otherwise the saved content
            // is copied to a temp file. If that copy fails, an error is shown and the result is not
            // applied.
            if ( mdvTestMode )
                path = uri.getPath();
            else
            {
                try
                {
                    // The temp copy is named after the activity title, not the URI returned by the
                    // save screen. Any failure shows an alert and returns before the view is
                    // updated and before the toast.
                    File f = copyToTempFile(uri, getTitle().toString());
                    path = f.getAbsolutePath();
                }
                catch (Exception e)
                {
                    Log.e("PdfViewer", "exception in processSaveResult()", e);
                    Utils.showAlert(this, ResourceIds.string("cer_err_operation_failed"), false);
                    return;
                }
            }
            // The view must get the new local path before onDocumentSaved is reported, so later
            // saves and sends use the copy.
            renderView.setDocumentPath(path);
            renderView.onDocumentSaved();
            if ( publish_success )
            {
                // With MDV on, the stored multi-view state is moved to the new URI. Without it,
                // the activity's intent data is replaced, so properties, sharing and favourites,
                // which all read getIntent().getData(), refer to the saved copy.
                if (Utils.isMdvEnabled())
                {
                    Log.i("PdfViewer", String.format("%s.onActivityResult() calling MDVState.updateMDVSaveAs('%s') while context Uri is '%s'", this.getScreenName(), uri.toString(), this.getIntent().getData().toString()));
                    AppStartup.updateMdvSaveAs(this, uri);
                }
                else
                    this.getIntent().setData(uri);

                title = data.getStringExtra("com.lormelio.mx.saveAsName");
                // The title shown by the toast becomes the saveAsName extra. The view is renamed
                // with the new URI, that name and the session's current file path.
                renderView.renameDocument(uri, title, renderView.getDocState().filePath, true);
                this.refreshToolbar();
            }
            if ( cookie == 2 )
            {
                new MenuActions(this);
                MenuActions.refresh();
            }

            // Only a published save-as moves pendingUri. A plain save reloads the document that
            // was already open.
            if ( publish_success )
                pendingUri = data.getData();
            loadDocument(pendingUri, false);
        }
        // The title is formatted into the localized "file saved to" message. For cookie 1 it is
        // the last segment of the returned URI.
        Toast.makeText(this, getString(ResourceIds.string("file_saved_to"), title), Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the last character of the runtime class name as a digit and returns it minus one, for
     * example "RenderScreen3" gives 2. A name ending in a non-digit leaves base at -1, logs a
     * warning and returns -2.
     */
    private int getActivityIndex()
    {
        int base = -1;
        String name = this.getScreenName();
        String baseString = name.substring(name.length()-1);
        try
        {
            base = Integer.parseInt(baseString);
        }
        catch(NumberFormatException e)
        {
            Log.w("PdfViewer", "could not parse class name for number: " + baseString);
        }
        return base-1;
    }

    /**
     * Runs an action code coming from the options menu or keyboard shortcuts. Several cases read
     * ds.pdfDocument without a null check, so they expect a session to exist.
     */
    private void performAction(int action)
    {
        Intent intent;
        // May be null when no session exists. Only some cases check it, and the rest dereference
        // ds.pdfDocument directly.
        final RenderState ds = renderView.getDocState();
        // This instance is used by the colour chooser (action 40) and the favourites action (59).
        final MenuActions menu = new MenuActions(this);

        if (action == 3)
        {
            // A modified document must be saved before sending. The dialog's positive button
            // starts a save through SaveClickListener, and cancel just dismisses it. An unmodified
            // document only raises sendPending and refreshes the menu actions; the return stops
            // the switch below from running.
            if ( renderView.isModified() )
            {
                AlertDialog.Builder conf = new AlertDialog.Builder(this);
                conf.setMessage(ResourceIds.string("cer_misc_save_before_send"));
                conf.setPositiveButton(ResourceIds.string("cer_menu_save"), new SaveClickListener(this));
                conf.setNegativeButton(ResourceIds.string("cer_misc_cancel"), null);
                conf.show();
                return;
            }

            sendPending = true;
            getIntent().getData();
            MenuActions.refresh();
            return;
        }

        switch(action)
        {
        case 1:
            // In MDV test mode the file list is started for request 10000. No branch in
            // onActivityResult matches that code, so its result falls through to the document-name
            // branch.
            if (Utils.isMdvEnabled() && mdvTestMode)
            {
                intent = new Intent();
                intent.setClassName(getPackageName(), "com.qo.android.am.QuickMultiFileList");
                startActivityForResult(intent, 10000);
            }
            else
                MenuActions.openFile(this);
            break;

        case 2:
            renderView.save();
            break;

        // not reached: action 3 is handled above
        case 3:
            {
                String subject;
                Uri uri;
                File sendFile;

                uri = Uri.fromFile(new File(ds.filePath));
                if ( ds.file != null )
                {
                    String media = Environment.getExternalStorageState();
                    if ( !Environment.MEDIA_MOUNTED.equals(media) )
                    {
                        Utils.showAlert(this, ResourceIds.string("cer_err_send_storage"), false);
                        uri = null;
                    }
                    else
                    {
                        try
                        {
                            sendFile = copyToSendFile(uri, getTitle().toString());
                            renderView.registerSendFile(sendFile.getPath(), false);
                            uri = Uri.fromFile(sendFile);
                        }
                        catch (Exception e)
                        {
                            Utils.showAlert(this, ResourceIds.string("cer_err_operation_failed"), false);
                            uri = null;
                        }
                    }
                }
                else if ( renderView.isModified() )
                {
                    Utils.showAlert(this, ResourceIds.string("cer_save_to_continue"), false);
                    uri = null;
                }
                if (uri != null)
                {
                    subject = Utils.getFormattedString(this, "cer_misc_emailing", "%1", getTitle().toString());
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("application/pdf");
                    startActivity(Intent.createChooser(intent,null));
                }
            }
            break;

        // Toggles between reflow and page view. The menu is invalidated so onPrepareOptionsMenu
        // swaps the reading-view title and hides or shows the rotate items.
        case 4:
            renderView.setReflowMode(!renderView.isReflowMode());
            invalidateOptionsMenu();
            break;

        case 5:
            renderView.setReflowMode(false);
            break;

        case 8:
            MenuActions.showGoToPage(this);
            break;

        case 9:
            RenderState session = renderView.getDocState();
            // Bookmarks need a loaded session because the dialog is handed session.pdfDocument.
            // Before that, the user gets the wait toast instead.
            if ((session != null) && (session.loaded))
            {
                Bundle args = new Bundle();

                // The cookie kept from an earlier bookmark result is passed back, and openIntent
                // resets it to null for each newly opened document.
                if (this.cookie != null)
                {
                    args.putString("cookie", this.cookie);
                }
                args.putBoolean("supportsTablet", tabletBarEnabled);
                args.putString("docTitle", getTitle().toString());

                // invoke dialog
                BookmarksDialogFragment bmDialog = new BookmarksDialogFragment();
                bmDialog.setup(args, this, session.pdfDocument);
                FragmentManager fragManager = this.getSupportFragmentManager();
                if (fragManager != null)
                {
                    bmDialog.show(fragManager, "bookmarks-dialog");
                }
            }
            else
            {
                Utils.showWaitToast(this);
            }
            break;

        case 14:
            // The menu maps "rotate right" to 14 (+90) and "rotate left" to 13 (-90). Code 15
            // turns by 180.
            renderView.rotate(90);
            break;

        case 13:
            renderView.rotate(-90);
            break;

        case 15:
            renderView.rotate(180);
            break;

        case 10:
            {
                // Toggles the find bar. Hiding it also clears the active search, while showing it
                // leaves any previous search state alone.
                FindBar f = renderView.getFindBar();
                if ((f != null) && (f.getVisibility() == View.VISIBLE))
                {
                    f.setFindBarVisible(false);
                    renderView.getSearchController().clearSearch();
                }
                else
                    renderView.getFindBar().setFindBarVisible(true);
            }
            break;

        case 11:
            if ( ds.loaded )
            {
                // Editing mode allows text selection even in a document whose permissions deny
                // copying. Otherwise canCopy decides, and a denial shows the copy-security alert.
                if (editingEnabled)
                    renderView.startTextSelection();
                else if (ds.pdfDocument.canCopy())
                    renderView.startTextSelection();
                else
                    Utils.showAlert(this, ResourceIds.string("cer_security_copy"), false);
            }
            else
                Utils.showWaitToast(this);
            break;

        case 16:
            Uri uri;
            // Properties need a loaded session, because the subject and author are read from the
            // document info.
            if (ds == null || !ds.loaded)
            {
                Utils.showWaitToast(this);
                break;
            }

            // A session backed by a local file reports that file's URI. Otherwise the URI from the
            // current intent is shown.
            if ( ds.file != null )
                uri = Uri.fromFile(ds.file);
            else
                uri = this.getIntent().getData();

            Log.i("PdfViewer", String.format("preparing to show properties, uri=%s", (uri == null ? "null" : uri.toString())));

            // Missing info entries become empty strings, so the properties screen never receives
            // null subject or author.
            String subject = ds.pdfDocument.getInfoString("Subject");
            if (subject == null)
                subject = "";
            String author = ds.pdfDocument.getInfoString("Author");
            if (author == null)
                author = "";

            Log.i("PdfViewer", String.format("preparing to show properties, title=%s, subject=%s, author=%s", (getTitle().toString() == null ? "null" : getTitle().toString()), (subject == null ? "null" : subject), (author == null ? "null" : author)));

            MenuActions.showProperties(uri, getTitle().toString(), subject, author);
            break;

        case 45:
            // The document's print permission is checked first. A denial shows the print-security
            // alert, and no copy is made.
            if ( ds.pdfDocument.canPrint() )
            {
                final RenderState ds2 = renderView.getDocState();
                Uri uri2 = Uri.fromFile(new File(ds2.filePath));
                try
                {
                    // The print screen gets a copy, not ds2.filePath, because the intent asks it to
                    // delete the file afterwards.
                    Uri printFileUri = Uri.fromFile(copyToSendFile(uri2, getTitle().toString()));
                    // Page 1's width and height are divided by 100 with integer truncation, then
                    // multiplied by 20 for the media size. For example, a width of 61250 gives 612
                    // and a media width of 12240.
                    int pageWidth = ds2.pdfDocument.getPageWidth(1) / 100;
                    int pageHeight = ds2.pdfDocument.getPageHeight(1) / 100;
                    Orientation pageOrientation = Orientation.fromSize(pageWidth, pageHeight);
                    PageAttributes pageAttrs = new PageAttributes();
                    pageAttrs.setMediaSize(MediaSize.create(pageWidth * 20, pageHeight * 20, pageOrientation));

                    String printTitle = getTitle().toString();
                    com.google.common.base.Preconditions.checkNotNull(this);
                    com.google.common.base.Preconditions.checkNotNull(printFileUri);
                    com.google.common.base.Preconditions.checkNotNull(printTitle);
                    // The print intent is started only when ActivityUtils reports printing as
                    // available. Otherwise the request is just logged.
                    if(ActivityUtils.isPrintingAvailable())
                    {
                        Intent printIntent = new Intent();
                        printIntent.setComponent(new ComponentName(this, "com.google.android.apps.docs.lormelio.printing.klp.PrintActivity"));
                        printIntent.putExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_FILE_URI", printFileUri.toString());
                        printIntent.putExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_DOCUMENT_FILENAME", printTitle);
                        printIntent.putExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_MIME_TYPE", "application/pdf");
                        printIntent.putExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_ATTRIBUTES", pageAttrs);
                        // The post-delete flag tells the print activity to remove the file, which
                        // is why a separate copy is passed instead of the session's own path.
                        printIntent.putExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_POST_DELETE", true);

                        this.startActivity(printIntent);
                    }
                    else
                    {
                        Log.d("PrintPdf", "Printing triggered");
                    }
                }
                catch (Exception e)
                {
                    // Any failure while copying, measuring or building the intent shows the
                    // generic operation-failed alert instead of escaping.
                    Log.e("PdfViewer", "exception in do_print()", e);
                    Utils.showAlert(this, ResourceIds.string("cer_err_operation_failed"), false);
                }
            }
            else
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_print"), false);
            }
            break;

        case 40:
            // The colour chooser is offered only for a loaded session, since its callback changes
            // ds's layout and render options.
            if ((ds == null) || (!ds.loaded))
            {
                break;
            }

            // With a null handler, ResultReceiver calls onReceiveResult on whichever thread sends
            // the result. This is why the view is redrawn with postInvalidate, which may be called
            // from any thread.
            menu.chooseColors(new ResultReceiver(null)
                {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData)
                    {
                        ColorPair cs = null;
                        // Result 1 selects a default ColorPair, results 2 and 3 build one from the
                        // "BG" and "FG" extras, and any other code leaves the colours unchanged.
                        if (resultCode == 1)
                        {
                            cs = new ColorPair();
                        }
                        else if ((resultCode == 2) || (resultCode == 3))
                        {
                            int bg = resultData.getInt("BG");
                            // OR-ing in 0xff000000 forces full opacity. For example 0x00336699
                            // becomes 0xff336699, so a colour sent without alpha is not drawn
                            // transparent.
                            bg = bg | 0xff000000;
                            int fg = resultData.getInt("FG");
                            fg = fg | 0xff000000;

                            cs = new ColorPair(bg, fg);
                        }
                        if (cs != null)
                        {
                            // The page layout is reset before the new render options are set, and
                            // the view is then redrawn. The same order is used in actions 41 to 43
                            // and 49.
                            ds.pageLayout.reset(true);
                            ds.pdfDocument.setRenderOptions(cs);
                            getRenderView(RenderScreen.this).postInvalidate();
                        }
                    }
                });
            break;

        case 41:
        case 42:
        case 43:
            // The menu maps "original" to 41, "negative" to 42 and "positive" to 43. These select
            // index 0, 1 or 2 in both colour arrays.
            if (ds == null || !ds.loaded)
                break;

            final String[] arr = getResources().getStringArray(ResourceIds.array("night_mode_bg_colors"));
            final String[] arr2 = getResources().getStringArray(ResourceIds.array("night_mode_text_colors"));
            int setting = 0;

            if ( action == 42 )
                setting = 1;
            else if ( action == 43 )
                setting = 2;

            // Each entry has its first three characters dropped and the rest parsed as hex, then
            // is made opaque. A value such as "#ff112233" would give 0x112233 and then 0xff112233.
            // An entry that is not hex after that point throws NumberFormatException.
            int bg = (int)Integer.valueOf(arr[setting].substring(3), 16).intValue();
            bg = bg | 0xff000000;
            int fg = (int)Integer.valueOf(arr2[setting].substring(3), 16).intValue();
            fg = fg | 0xff000000;

            ColorPair bwcs = new ColorPair(bg, fg);
            ds.pageLayout.reset(true);
            ds.pdfDocument.setRenderOptions(bwcs);
            renderView.postInvalidate();
            break;

        case 29:
            // Each zoom code passes one fixed value to setZoom. Codes 7 and 27 pass the same value
            // 1, and code 6 passes 0, the same call the W key uses.
            renderView.setZoom(5000);
            break;
        case 30:
            renderView.setZoom(6600);
            break;
        case 31:
            renderView.setZoom(7500);
            break;
        case 32:
            renderView.setZoom(9000);
            break;
        case 33:
            renderView.setZoom(10000);
            break;
        case 34:
            renderView.setZoom(12500);
            break;
        case 35:
            renderView.setZoom(15000);
            break;
        case 36:
            renderView.setZoom(20000);
            break;
        case 37:
            renderView.setZoom(30000);
            break;
        case 38:
            renderView.setZoom(40000);
            break;
        case 28:
            renderView.setZoom(2500);
            break;
        case 6:
            renderView.setZoom(0);
            break;
        case 7:
            renderView.setZoom(1);
            break;
        case 27:
            renderView.setZoom(1);
            break;

        // sticky note
        case 52:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }

            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(1);
            break;

        // rectangle
        case 53:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(3);
            break;

        // oval
        case 54:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(4);
            break;

        // freehand
        case 57:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(2);
            break;

        // arrow
        case 56:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(6);
            break;

        // line
        case 55:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(5);
            break;

        // text box
        case 58:
            if ( !ds.pdfDocument.canComment() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_security_comments"), false);
                break;
            }
            if ( !PdfAnnotManager.isEnabled() )
            {
                Utils.showAlert(this, ResourceIds.string("cer_err_create_page_comment"), false);
                break;
            }
            renderView.startAnnotation(7);
            break;

        case 50:
            // Under MDV, each numbered screen opens its matching comments activity. For example, a
            // class name ending in 2 gives index 1 and CommentsScreen2.
            if (Utils.isMdvEnabled())
            {
                intent = new Intent();
                String commentActivities[] = new String[] {
                    "com.qo.android.am.pdflib.app.CommentsScreen1",
                    "com.qo.android.am.pdflib.app.CommentsScreen2",
                    "com.qo.android.am.pdflib.app.CommentsScreen3",
                    "com.qo.android.am.pdflib.app.CommentsScreen4"
                };

                int activityIndex = getActivityIndex();
                // The index from getActivityIndex is used directly as an array position, so the
                // class name must end in a digit from 1 to 4.
                intent.setClassName(this,commentActivities[activityIndex]);

                // TODO: Use an interface here since they all do pretty much the same thing
                switch(activityIndex)
                {
                case 0:
                    CommentsScreen1.setSources(renderView.getDocState().pdfDocument, renderView);
                    break;
                case 1:
                    CommentsScreen2.setSources(renderView.getDocState().pdfDocument, renderView);
                    break;
                case 2:
                    CommentsScreen3.setSources(renderView.getDocState().pdfDocument, renderView);
                    break;
                case 3:
                    CommentsScreen4.setSources(renderView.getDocState().pdfDocument, renderView);
                    break;
                }
            }
            else
            {
                // The sources are set through a static method before the activity starts. This is
                // how the comments screen gets the document and view, since the intent carries
                // only the tablet flag and title.
                CommentsScreen.setSources(renderView.getDocState().pdfDocument, RenderScreen.this.renderView);
                intent = new Intent(RenderScreen.this, CommentsScreen.class);
            }

            intent.putExtra("supportsTablet", tabletBarEnabled);
            intent.putExtra("docTitle", getTitle().toString());
            startActivity(intent);

            break;
        case 51:
            renderView.deleteAllComments();
            break;

        case 47:
            // Save-as from the menu passes (true, 0). The MDV save-as request in onNewIntent
            // passes (true, 1).
            renderView.saveDocument(true, 0);
            break;

        case 48:
            intent = new Intent();
            // Starts the text-to-speech data check for request 10002. onActivityResult then either
            // starts speaking or sends the user to install voice data.
            intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            startActivityForResult(intent, 10002);
            break;

        case 49:
            if ((ds != null) && (ds.loaded))
            {
                ColorPair cs = null;
                // Toggles between white-on-black and black-on-white. A background that is exactly
                // white switches to black; any other background, including custom chooser colours,
                // goes to white. onPrepareOptionsMenu labels the item "day mode" when the
                // background is black.
                if (ds.pdfDocument.getRenderOptions().backgroundColor == Color.WHITE)
                {
                    cs = new ColorPair(Color.BLACK, Color.WHITE);
                }
                else
                {
                    cs = new ColorPair(Color.WHITE, Color.BLACK);
                }
                ds.pageLayout.reset(true);
                ds.pdfDocument.setRenderOptions(cs);
                renderView.postInvalidate();
                invalidateOptionsMenu();
            }
            break;

        case 70:
            if (Utils.isMdvEnabled())
            {
                Log.i("PdfViewer", String.format("%s.goToMultiDocumentView()", getScreenName()));
                intent = new Intent();

                intent.setData(this.getIntent().getData());
                // Test mode brings the test multi-view activity forward with REORDER_TO_FRONT.
                // Normal mode starts the multi-document view activity without that flag.
                if (this.mdvTestMode)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClassName(getPackageName(), "com.qo.android.am.QuickMultiPDF");
                }
                else
                {
                    intent.setClassName(getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
                }
                this.startActivity(intent);
                int animation;
                // Picks the exit animation from the tile index of this document in the multi-view
                // grid. Indices 0 to 5 each have their own animation, and 1 shares the top-center
                // animation with any other value.
                switch(selectedMdvIndex)
                {
                // Top Left
                case 0:
                    animation = ResourceIds.anim("zoom_out_top_left");
                    break;
                // Top Center
                case 1:
                default:
                    animation = ResourceIds.anim("zoom_out_top_center");
                    break;
                // Top Right
                case 2:
                    animation = ResourceIds.anim("zoom_out_top_right");
                    break;
                // Bottom Left
                case 3:
                    animation = ResourceIds.anim("zoom_out_bottom_left");
                    break;
                // Bottom Center
                case 4:
                    animation = ResourceIds.anim("zoom_out_bottom_center");
                    break;
                // Bottom Right
                case 5:
                    animation = ResourceIds.anim("zoom_out_bottom_right");
                    break;
                }

                // The incoming activity holds still while this one zooms out toward its tile.
                overridePendingTransition(ResourceIds.anim("hold"), animation);
            }
            break;

        case 19:
            Utils.showAbout(this);
            break;

        case 18:
            Utils.showUpdates(this);
            break;

        case 24:
            requestClose();
            break;

        case 26:
            MenuActions.showHelp();
            break;

        case 59:
            menu.addToFavorites(this.getIntent().getData());
            break;
        }
    }

    /**
     * Builds a MenuActions for this activity after the current intent's data is read. It is used
     * after a published save-as and when the locale changes in tablet mode.
     */
    private void refreshToolbar()
    {
        this.getIntent().getData();
        new MenuActions(this);
    }

    /**
     * Passes no result listener, so this close does not continue into another intent. Both MDV
     * code 4 and a modified document finishing with resultCode 1 use it.
     */
    private void closeDocument()
    {
        // close the document without handling the exit code
        renderView.closeDocument(true, null, null);
    }

    private void requestClose()
    {
        // Stores close code 4, which finish() logs as RESULT_CODE_FINISH_BACK, before any
        // confirmation runs. Whichever path finishes will then report it.
        this.getIntent().putExtra("FinishActivityResult", 4);

        CloseListener cl = new CloseListener(this);
        // A false result from confirmClose finishes immediately. On true, nothing more happens
        // here and CloseListener holds the rest of the close.
        if (!renderView.confirmClose(cl))
        {
            finish();
        }
    }

    /**
     * Uses the runtime class, so a subclass reports its own name. That name appears in logs, is
     * passed to AppConfigurator under MDV, and supplies the digit read by getActivityIndex.
     */
    public String getScreenName()
    {
        return this.getClass().getSimpleName();
    }

    public final void openIntent(Intent intent, boolean isUnpause)
    {
        // The new intent is stored first so that later reads of getIntent() in menus, finish() and
        // saving see the document being opened.
        setIntent(intent);
        Uri data = null;
        File tempFile = null;
        String path = null, title = null;
        String password = null;
        int flags;
        boolean linearizationEnabled;
        boolean hasLocalPath;
        // Any bookmark cookie from the previous document is dropped.
        cookie = null;
        data = intent.getData();
        if (data != null)
        {
            String scheme = intent.getScheme();
            title = data.getLastPathSegment();
            // A file URI is opened in place from its path, with the last path segment as title.
            // Every other scheme needs a title and a local copy.
            if (scheme.equalsIgnoreCase("file"))
            {
                path = data.getPath();
            }
            else
            {
                // An explicit "documentName" extra takes priority over a name looked up from the
                // URI.
                if ( intent.getStringExtra("documentName") != null )
                {
                    title = intent.getStringExtra("documentName");
                    if (title != null && title.length() > 0)
                        Log.d("PdfViewer", "onNewIntentContinued(): intent.getStringExtra('documentName')=="+title);
                }
                else
                    title = null;
                if (title == null)
                {
                    new ExtMailHelper();
                    title = NameHelper.getName(this, data);
                    // An empty looked-up name falls back to the localized default PDF name.
                    if ( title.equals("") )
                        title = getString(ResourceIds.string("defaultPdfName"));
                    if (title != null && title.length() > 0)
                        Log.d("PdfViewer", "onNewIntentContinued(): ExtMailHelper.getAttachmentName()=="+title);
                }
                if (title == null)
                {
                    title = NameHelper.getName(this, data);
                    if (title != null && title.length() > 0)
                        Log.d("PdfViewer", "onNewIntentContinued(): NameHelper.getName()=="+title);
                }
                // The URI content is copied into a temp file that is passed to the view. A failed
                // copy shows the open-error alert and returns before the title, pendingUri or view
                // are touched.
                try
                {
                    tempFile = copyToTempFile(data, title);
                    path = tempFile.getAbsolutePath();
                }
                catch (Exception e)
                {
                    Utils.showAlert(this, ResourceIds.string("cer_err_open_file"), true);
                    return;
                }
            }
        }
        // Only a non-null data URI replaces pendingUri, so an intent without data keeps the
        // previous document as the reload target.
        if ( data != null )
            pendingUri = data;

        String appName = getResources().getString(ResourceIds.string("cer_app_name"));
        if ( title == null )
            setTitle(appName);
        else
            setTitle(title);

        // Premier mode turns on linearization and reports a local path whenever one was found.
        // Otherwise both stay false. The two flag values are passed to openDocument unchanged.
        if (premierEnabled)
        {
            flags = 0x20001;
            linearizationEnabled = true;
            hasLocalPath = path != null;
        }
        else
        {
            flags = 0x20002;
            linearizationEnabled = false;
            hasLocalPath = false;
        }

        // The optional "password" extra is passed through and may be null.
        password = intent.getStringExtra("password");

        renderView.openDocument(data, title, path, password,
                           tempFile,
                           flags,
                           spinnerEnabled,
                           progressFeatureEnabled,
                           linearizationEnabled,
                           hasLocalPath,
                           editingEnabled);
        if (isUnpause)
        {
            renderView.invalidate();
        }

        // When the navigation bar exists, the session is marked as navigable and the bar's
        // selection is synced to the current page. This relies on openDocument having created the
        // session.
        if (navigationBar != null)
        {
            RenderState doc = renderView.getDocState();
            doc.hasNavigation = true;
            updateNavigationBar(false);
        }
    }

    public final void webSearch(String query)
    {
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        intent.putExtra("query", query);
        startActivity(intent);
    }

    /**
     * Returns true if the document should be opened in Premier mode.
     */
    public final boolean isPremierEnabled()
    {
        return this.premierEnabled;
    }

    @Override
    public final int getPageCount()
    {
        return renderView.getPageCount();
    }

    @Override
    public final void setPage(int page)
    {
        // Uses the same goToPage arguments as the N and P key shortcuts.
        renderView.goToPage(page, null, true, false, true);
    }

    public final boolean isTabletBarEnabled()
    {
        return this.tabletBarEnabled;
    }

    public final void updateNavigationBar(boolean edge)
    {
        if (navigationBar != null)
        {
            // An edge update only redraws the bar. Otherwise the selection is first set to the
            // session's current page index.
            if (!edge)
            {
                RenderState session;
                int todIndex;

                session = renderView.getDocState();
                todIndex = session.pageIndex;
                navigationBar.setSelection(todIndex);
            }

            navigationBar.postInvalidate();
        }
    }

    /**
     * Does nothing unless premier mode is on and a loaded session exists.
     */
    public final void openPremierFeature()
    {
        if (premierEnabled)
        {
            if (renderView != null)
            {
                RenderState session = renderView.getDocState();
                if ((session != null) && (session.loaded))
                {
                    new MenuActions(this);
                    this.getIntent().getData();
                    MenuActions.showPremierFeatures();
                }

            }
        }
    }

    @Override
    public void finish()
    {
        // A modified document whose resultCode is 1 from the document-switch branch is closed
        // instead of finished. The close later leads to processSaveResult, which sends
        // resultIntent and calls super.finish().
        if (((renderView != null) && (renderView.isModified()) && (resultCode == 1)))
        {
            this.closeDocument();
        }
        else
        {
            if (Utils.isMdvEnabled())
            {
                // get the resultCode from the Intent
                int resultCode = this.getIntent().getIntExtra("FinishActivityResult", 0);

                // The close code comes from the intent extra, defaulting to 0. This local hides
                // the resultCode field, and the switch only builds a readable name for the log.
                String resultStr;
                switch (resultCode)
                {
                case 0:
                    resultStr = "RESULT_CODE_FINISH";
                    break;
                case 100:
                    resultStr = "RESULT_CODE_NONE";
                    break;
                case 1:
                    resultStr = "RESULT_CODE_DISCARD";
                    break;
                case 2:
                    resultStr = "RESULT_CODE_SAVE";
                    break;
                case 6:
                    resultStr = "RESULT_CODE_SAVE_NEW";
                    break;
                case 3:
                    resultStr = "RESULT_CODE_SAVE_AS";
                    break;
                case 4:
                    resultStr = "RESULT_CODE_FINISH_BACK";
                    break;
                case 5:
                    resultStr = "RESULT_CODE_FINISH_CANCEL";
                    break;
                case 8:
                    resultStr = "RESULT_CODE_KILL_BY_SYSTEM";
                    break;
                case 7:
                    resultStr = "RESULT_CODE_SAVE_AS_NEW";
                    break;
                case 200:
                    resultStr = "RESULT_CODE_ERROR_DIALOG";
                    break;
                case 201:
                    resultStr = "RESULT_CODE_EXCEPTION";
                    break;
                case 202:
                    resultStr = "RESULT_CODE_RESTORE_FILE";
                    break;
                default:
                    resultStr = String.format("(%d)", resultCode);
                }

                Log.i("PdfViewer", String.format("%s.finish() setting resultCode=%s", this.getScreenName(), resultStr));

                // save the action info
                if (resultCode != 8)
                {
                    // onCreate reads "actionfrom" with a default of 100. Any stored value other
                    // than 100 makes the next creation mark itself killed by the system (code 8)
                    // and finish.
                    ActivityUtils.putInt(this, "actionfrom", resultCode);
                }
                else
                {
                    // Code 8 stores no action. Instead, the activity-name entry for this document
                    // is removed from the startup state.
                    AppStartup.removeValue(getApplicationContext(), this.getIntent().getDataString(), "activityName");
                }

                // Code 201 drops the document's entry from the startup state altogether.
                if (resultCode == 201)
                {
                    Log.i("PdfViewer", String.format("%s.finish() calling MDVState.deleteDocumentUri('%s')", this.getScreenName(), this.getIntent().getDataString()));
                    AppStartup.removeDocumentEntry(getApplicationContext(), this.getIntent().getDataString());
                }

                // The intent is returned as the result data, so the caller can read the same
                // "FinishActivityResult" extra.
                this.setResult(resultCode, this.getIntent());
            }
            // Under MDV, app processes matching this activity's simple name are killed through the
            // ActivityManager right after the normal finish.
            super.finish();
            if (Utils.isMdvEnabled())
            {
                // kill the app process for this activity
                String activityName = this.getClass().getSimpleName();

                Log.i("PdfViewer", String.format("%s.killAppProcess()", this.getScreenName()));

                ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                WaitingKillAppsActivity.killApps(activityManager, activityName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i("PdfViewer", String.format("%s.onActivityResult() requestCode=%d, resultCode=%d, intent=%s", this.getScreenName(), requestCode, resultCode, data));

        if (requestCode == 10001)
        {
            if (resultCode == RESULT_OK)
            {
                // A bookmark result carries a cookie kept for the next bookmarks call. The target
                // is either a link URI, opened as a link, or a page number with scroll offsets.
                cookie = data.getStringExtra("cookie");
                String pathUri = data.getStringExtra("uri");
                if ( pathUri != null )
                {
                    renderView.openLink(pathUri);
                }
                else
                {
                    int page = data.getIntExtra("page_num", 0);
                    // Only page numbers above 0 are used, so a missing "page_num" extra, which
                    // reads as 0, does nothing.
                    if ( page > 0 )
                    {
                        int x = data.getIntExtra("x_scroll", 0);
                        int y = data.getIntExtra("y_scroll", 0);
                        renderView.performTransition(page, 9, new XYPoint(x, y), 0, true );
                    }
                }
            }
        }
        else if (requestCode == 10002)
        {
            // When the voice data passes the check, reading starts. Any other result sends the
            // user to the engine's install screen, and reading does not start.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
            {
                renderView.startSpeaking();
            }
            else
            {
                Intent installIntent = new Intent();
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                startActivity(installIntent);
            }
        }
        else if (requestCode == 7102)
        {
            Log.d("onActivityResult", "requestCode=REQUEST_PICK_FOR_OPEN_FILE; resultCode=" + resultCode + "; Intent=" + data);
            if (resultCode == RESULT_OK)
            {
                // A file picked from the open dialog is handled as a new intent, so the current
                // document is closed first.
                this.onNewIntent(data);
            }
        }
        else if (requestCode == 108)
        {
            if (Utils.isMdvEnabled())
            {
                Log.i("PdfViewer", "requestCode=REQUEST_NOTIFY_AUTOSAVE_UPDATED, uri=" + data.getData());
                this.openUriOnUiThread(pendingUri);
            }
        }
        else if (requestCode == 5)
        {
            if (resultCode == RESULT_OK)
            {
                // Request 5 is a plain save and request 6 a save-as that republishes the URI. Only
                // a RESULT_OK result reaches processSaveResult.
                processSaveResult(data, false);
            }
        }
        else if (requestCode == 6)
        {
            if (resultCode == RESULT_OK)
            {
                processSaveResult(data, true);
            }
        }
        else if (requestCode == 7)
        {
            Log.d("onActivityResult", "requestCode=REQUEST_NOTIFY_DOC_LOADED; resultCode=" + resultCode + "; uri=" + data.getData());
            if (resultCode == RESULT_OK)
            {
                // A document-loaded notice reopens pendingUri through the UI-thread task.
                this.openUriOnUiThread(pendingUri);
                // The first page, once rendered, is drawn again as the thumbnail that lists the
                // document among the recent ones. It waits for the renderer, so on its own thread.
                if (!thumbnailSaved && shouldSaveThumbnail(getIntent().getData()))
                {
                    // The flag is set before the thread starts, so a second document-loaded result
                    // cannot start a second thumbnail.
                    thumbnailSaved = true;
                    // Rendering runs on a worker thread. Saving the thumbnail is posted back to
                    // the UI thread together with the current intent URI.
                    final PageBitmapProvider pages = new PageBitmapProvider(renderView.getDocState().pdfDocument);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap thumbnail = pages.renderThumbnail(1, getThumbnailSize());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processSaveThumbnail(getIntent().getData(), thumbnail);
                                }
                            });
                        }
                    }).start();
                }
            }
        }
        else if (requestCode == 2128)
        {
            Log.d("onActivityResult", "requestCode=ANNOTSELECTOR_NOTIFY_KEYBOARD_OPEN; resultCode=" + resultCode + "; uri=" + data.getData());
            if (resultCode == RESULT_OK)
            {
                keyboardOpen = true;
            }
        }
        else if (requestCode == 2129)
        {
            Log.d("onActivityResult", "requestCode=ANNOTSELECTOR_NOTIFY_KEYBOARD_CLOSE; resultCode=" + resultCode + "; uri=" + data.getData());
            if ((resultCode == RESULT_OK) && (keyboardOpen))
            {
            }
        }
        else
        {
            // Any other request is treated as a possible document switch. With no document name in
            // the result, only a log entry is written.
            String documentName = ActivityUtils.getDocumentName(data);
            if (documentName != null)
            {
                // resultCode 100 keeps processSaveResult from finishing the activity if a save
                // result arrives afterwards.
                this.resultCode = 100;
                if (Utils.isMdvEnabled())
                {
                    Log.i("PdfViewer", String.format("%s.onActivityResult() calling gotoDocumentSwitcher()", this.getScreenName()));

                    AppInitializer.initialize(this);
                    Uri uri = Uri.parse(AppInitializer.getDocumentUri(documentName));
                    if (uri.getScheme() == null || uri.getScheme().length() == 0)
                    {
                        uri = Uri.parse("file://" + AppInitializer.getDocumentUri(documentName));
                    }

                    // The returned intent is reused to view the chosen document through the
                    // dispatcher activity. REORDER_TO_FRONT brings forward an activity that
                    // already exists.
                    data.setDataAndType(uri, MimeTypes.getMimeType(documentName));
                    data.setAction(Intent.ACTION_VIEW);
                    data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    data.setClassName(this.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
                    this.startActivity(data);
                }
                else
                {
                    Log.i("PdfViewer", String.format("%s.onActivityResult() calling finish()", this.getScreenName()));

                    // resultCode 1 and resultIntent are also handed to the view and kept here. If
                    // the document is modified, finish() then closes it first, and
                    // processSaveResult later delivers resultIntent.
                    setResult(1, data);

                    // The same code and intent are stored here and given to the view, so a close
                    // that has to save can still deliver them later.
                    this.resultCode = 1;
                    this.resultIntent = data;
                    renderView.setCloseResult(this.resultCode, this.resultIntent);

                    finish();
                }
            }
            else
            {
                Log.i("PdfViewer", String.format("RenderScreen.onActivityResult() fell through, requestCode=%d, resultCode=%d", requestCode, resultCode));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int orient = newConfig.orientation;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // An undefined orientation is worked out from the display size, for example 1920x1080
        // gives landscape. A square display counts as portrait because the test is strictly
        // greater-than.
        if (orient == Configuration.ORIENTATION_UNDEFINED)
        {
            if (dm.widthPixels > dm.heightPixels)
            {
                orient = Configuration.ORIENTATION_LANDSCAPE;
            }
            else
            {
                orient = Configuration.ORIENTATION_PORTRAIT;
            }
        }

        if (renderView != null)
        {
            RenderState ds = renderView.getDocState();
            if ((ds != null) && (ds.pageLayout != null))
            {
                // The page layout's buffer is resized to the display's pixel size, but only when a
                // session with a layout exists.
                ds.pageLayout.ensureBufferSize(dm.widthPixels, dm.heightPixels);
            }
        }

        orientation = orient;
        renderView.dispatchConfigurationChanged(newConfig);
        // Locale views are refreshed only when the new locale is non-null and differs from the
        // stored one, and the stored locale is updated first.
        if ((newConfig.locale != null) && (!newConfig.locale.equals(this.currentLocale)))
        {
            currentLocale = newConfig.locale;

            // re-create the tablet mode's toolbar buttons
            if (tabletBarEnabled)
            {
                Log.d("PdfViewer", "recreating tablet toolbar for new locale");
                this.refreshToolbar();
            }

            // refresh internationalized strings for the FindBar
            FindBar f = renderView.getFindBar();
            // The find bar is updated for the new locale without a null check, so this path
            // expects it to be bound.
            f.onLocaleChanged();
        }
        // refresh phone mode menubar
        if ((Build.VERSION.SDK_INT >= 11) && (smartphoneBarEnabled))
        {
            // For the smartphone bar, the options menu is rebuilt so the share items can swap for
            // the new orientation.
            menuRefreshNeeded = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.i("PdfViewer", String.format("%s.onCreate()", this.getScreenName()));

        MenuActions ma = new MenuActions(this);
        // Utils must be initialized with the menu options before any isMdvEnabled check below.
        Utils.initialize(ma.getOptions());

        if (Utils.isMdvEnabled())
        {
            // was this activity launched from the main app?
            boolean launchedFromApp;
            // Only the presence of this key matters, not its value.
            final String OPENED_FROM_KEY = "com.lormelio.android.openedFromQO";
            Intent intent = getIntent();
            if (intent == null)
            {
                launchedFromApp = false;
            }
            else
            {
                Bundle extras = intent.getExtras();
                launchedFromApp = (extras == null ? false : extras.containsKey(OPENED_FROM_KEY));
            }
            if (launchedFromApp)
            {
                openedFromApp = true;
            }

            // Under MDV, uncaught exceptions on any thread go to CrashHandler for this activity.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

            // A stored action other than 100, the default, means an earlier instance ended without
            // clearing it. The intent is marked with code 8 and finish() runs through the
            // override, but the rest of onCreate still sets up the screen.
            long actionfrom = ActivityUtils.getInt(getApplicationContext(), "actionfrom", 100);
            if (100 != actionfrom)
            {
                // save the intent result and finish for proper MDV handling
                Log.i("PdfViewer", String.format("%s.onCreate() setting intent result to RESULT_CODE_KILL_BY_SYSTEM", this.getScreenName()));
                this.getIntent().putExtra("FinishActivityResult", 8);
                finish();
            }
        }

        // The feature flags are read once per creation. A later intent with different extras does
        // not change them.
        premierEnabled = getIntent().getBooleanExtra("enablePremier", false);
        editingEnabled = getIntent().getBooleanExtra("enableEditing", false);
        smartphoneBarEnabled = getIntent().getBooleanExtra("enableSmartphoneBar", false);
        tabletBarEnabled = getIntent().getBooleanExtra("enableTabletBar", false);
        settingsEnabled = getIntent().getBooleanExtra("enableSettings", false);
        if ( getIntent().getBooleanExtra("mdvTest", false) )
            mdvTestMode = true;
        // MDV screens are configured under their own class name, and the single-screen viewer
        // under a fixed name.
        if (Utils.isMdvEnabled())
        {
            AppConfigurator.configure(this, getScreenName());
        }
        else
        {
            AppConfigurator.configure(this, "qpdf");
        }
        TempFileStorage.writePidFile();

        spinnerEnabled = getIntent().getBooleanExtra("enableSpinner", true);
        // Window features must be requested before setContentView, or Android throws, so these
        // requests come before the layout is set.
        if (progressFeatureEnabled)
        {
            requestWindowFeature(Window.FEATURE_PROGRESS);
        }
        if (spinnerEnabled)
        {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }

        setContentView(ResourceIds.layout("cer_render"));

        renderView = (RenderView) findViewById(ResourceIds.id("cer_render_view"));

        // remove the frame foreground on Samsung devices
        String[] libs = getPackageManager().getSystemSharedLibraryNames();
        // The installed system libraries are scanned, stopping at the first match. On a match, the
        // foreground is cleared on the render view's grandparent when it is a FrameLayout.
        for (int i = 0; i < libs.length; ++i)
        {
            if (libs[i].equalsIgnoreCase("com.samsung.device"))
            {
                ViewParent v = renderView.getParent();
                if (v != null)
                {
                    v = v.getParent();
                    if (v != null && v instanceof FrameLayout)
                        ((FrameLayout)v).setForeground(null);
                }
                break;
            }
        }

        if (editingEnabled)
        {
            navigationBar = (NavigationBar) findViewById(ResourceIds.id("cer_nav_bar"));
            // The navigation bar background depends on whether the tablet or the smartphone
            // toolbar style is in use.
            Drawable toolbarBackground = getResources().getDrawable(
                ResourceIds.drawable(tabletBarEnabled ?
                        "ged_actionbar_background" : "sm_toolbar_bg"));

            navigationBar.setRenderView(renderView, toolbarBackground);
            navigationBar.setVisibility(View.VISIBLE);
            navigationBar.setOnNavigationBarChangeListener(new NavBarListener(this));
        }

        // The home button is enabled and shown as "up", and onOptionsItemSelected turns a press
        // into requestClose.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(ResourceIds.drawable("cer_ic_app"));

        TextView tv = (TextView) findViewById(ResourceIds.id("cer_page_num"));
        renderView.setPageNumberView(tv);

        int findBarId = ResourceIds.id("cer_findbar");
        // An id of -1 is treated as "this layout has no find bar", and the view is then left
        // without one.
        if (findBarId != -1)
        {
            FindBar f = (FindBar) findViewById(findBarId);
            renderView.setFindBar(f);
        }

        // A separate toolbar view is bound only when no action bar is used.
        int toolbarId = -1;
        if (!Utils.usesActionBar(this))
        {
            toolbarId = ResourceIds.id("cer_toolbar");
        }
        if (toolbarId != -1)
        {
            ToolBar t = (ToolBar) findViewById(toolbarId);
            renderView.setToolBar(t);
        }

        currentLocale = getResources().getConfiguration().locale;
        // The launching intent goes through the same path as any later intent, so the document is
        // opened here.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The tablet menu wins when both bars are enabled. With neither, nothing is inflated but
        // the menu is still stored and shown.
        if (tabletBarEnabled)
            getMenuInflater().inflate(ResourceIds.menu("abs_quickpdf_menu"), menu);
        else if (smartphoneBarEnabled)
            getMenuInflater().inflate(ResourceIds.menu("abs_quickpdf_spmenu"), menu);
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        TempFileStorage.cleanup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Keys are handled here only once a loaded session exists. Before that every key goes
        // straight to the superclass.
        boolean ret = true;
        RenderState ds = renderView.getDocState();
        if ( ds != null && ds.loaded )
        {
            // Overflow button handling since we now key off the existence of
            // ActionBars
            if (keyCode == KeyEvent.KEYCODE_MENU)
            {
                // The Menu key opens the overflow submenu by performing the action of the
                // submenu's own item, and the key is consumed.
                MenuItem overflow = optionsMenu.findItem(ResourceIds.menuItemId("menu_overflow"));
                if (overflow != null)
                {
                    SubMenu overflowMenu = overflow.getSubMenu();
                    if (overflowMenu != null)
                    {
                        optionsMenu.performIdentifierAction(
                                overflowMenu.getItem().getItemId(), 0);
                        return ret;
                    }
                }
            }

            // handle the BACK key
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Under MDV, Back records close code 4 and passes a BackListener. Without MDV no
                // listener is passed. Either way confirmClose's result is returned and the
                // superclass is not called.
                BackListener cl = null;
                if (Utils.isMdvEnabled())
                {
                    Log.i("PdfViewer", String.format("%s.closeDoc() setting intent result to RESULT_CODE_FINISH_BACK (got back key)", this.getScreenName()));
                    this.getIntent().putExtra("FinishActivityResult", 4);
                    cl = new BackListener(this);
                }
                ret = renderView.confirmClose(cl);
                if ((!ret) && (Utils.isMdvEnabled()))
                {
                    this.finish();
                }
                return ret;
            }
            else if ( renderView.dismissPopups(false) )
                return ret;
            else if ( renderView.getSearchController().isActive() )
                return super.onKeyUp(keyCode, event);
            else if ( renderView.interactionMode instanceof AnnotationTouchMode )
            {
                // In annotation mode the view sees the key first, and the superclass gets it only
                // if the view did not consume it.
                ret = renderView.onKeyUp( keyCode, event );
                if (!ret)
                    ret = super.onKeyUp( keyCode, event );
                return ret;
            }
            else if ( premierEnabled )
            {
                // Every key except DPAD center brings the controls back in premier mode.
                if ( keyCode != KeyEvent.KEYCODE_DPAD_CENTER )
                    renderView.showControls(true);
                FindBar f = renderView.getFindBar();

                // The letter shortcuts are ignored while the find bar is visible, so letters typed
                // there are not taken as commands.
                if ( f == null || f.getVisibility() != View.VISIBLE )
                {
                    if (keyCode == KeyEvent.KEYCODE_B)
                        performAction(9);
                    else if (keyCode == KeyEvent.KEYCODE_F || keyCode == KeyEvent.KEYCODE_SEARCH)
                        performAction(10);
                    else if ( keyCode == KeyEvent.KEYCODE_G )
                    {
                        // Go-to-page is offered only for documents with more than one page.
                        if ( renderView.getPageCount() > 1 )
                            performAction(8);
                    }
                    else if ( keyCode == KeyEvent.KEYCODE_I )
                        renderView.zoomIn();
                    else if ( keyCode == KeyEvent.KEYCODE_O )
                        renderView.zoomOut();
                    else if (keyCode == KeyEvent.KEYCODE_N)
                    {
                        int pages = renderView.getPageCount();
                        int page = renderView.getCurrentPage();
                        // Pages are 1-based and bounded. For example, on page 5 of 5 the N key
                        // does nothing, and on page 1 the P key does nothing.
                        if ( page < pages )
                        {
                            ++page;
                            renderView.goToPage(page, null, true, false, true);
                        }
                    }
                    else if (keyCode == KeyEvent.KEYCODE_P)
                    {
                        int page = renderView.getCurrentPage();
                        if ( page > 1 )
                        {
                            --page;
                            renderView.goToPage(page, null, true, false, true);
                        }
                    }
                    else if ( keyCode == KeyEvent.KEYCODE_R )
                    {
                        renderView.setReflowMode(!renderView.isReflowMode());
                    }
                    else if ( keyCode == KeyEvent.KEYCODE_W )
                    {
                        // W leaves reflow mode if needed, then applies zoom 0.
                        if ( renderView.isReflowMode() )
                            renderView.setReflowMode(false);
                        renderView.setZoom(0);
                    }
                }
            }
        }
        // Keys handled by a premier shortcut still reach the superclass here, and so do keys
        // ignored above.
        ret = super.onKeyUp(keyCode, event);
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.i("PdfViewer", String.format("%s.onNewIntent() intent='%s'", this.getScreenName(), intent.toString()));

        if (Utils.isMdvEnabled())
        {
            setIntent(intent);
            selectedMdvIndex = intent.getIntExtra("selectedMDVItemIndex", 0);

            // kill this process if requested
            if (intent.getBooleanExtra("KillActivity", false))
            {
                // Killing the process ends it immediately, so nothing below runs when this extra
                // is set.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // don't change the data in MDV mode if brought to the front
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0)
            {
                // An intent that only brings this screen to the front keeps the current document.
                // Any other intent closes and reopens through handleNewIntent.
                Log.i("PdfViewer", String.format("%s.onNewIntent() not REORDER_TO_FRONT", this.getScreenName()));
                handleNewIntent(intent);
            }

            int resultCode = intent.getIntExtra("FinishActivityResult", 100);
            if (100 != resultCode)
            {
                Log.i("PdfViewer", String.format("%s.onNewIntent() calling finishFromMDV()", this.getScreenName()));

                // The check uses the new intent's extra. The code acted on is then re-read from
                // getIntent(), which setIntent has just made the same intent.
                resultCode = this.getIntent().getIntExtra("FinishActivityResult", 100);
                switch (resultCode)
                {
                case 100:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() got RESULT_CODE_NONE", this.getScreenName()));
                    break;
                case 1:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() RESULT_CODE_DISCARD", this.getScreenName()));
                    // Discard marks the document clean in the startup state before returning code
                    // 1 and finishing.
                    this.updateEditState(this.getIntent().getDataString(), false);
                    setResult(1, this.getIntent());
                    finish();
                    break;
                case 2:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() RESULT_CODE_SAVE", this.getScreenName()));
                    pendingSaveMode = 8;
                    if (renderView.getDocState() == null)
                    {
                        // document not yet open
                        // note: intent is the same as getIntent()
                        openIntent(getIntent(), false);
                    }
                    // The document is opened first if no session exists, then saved in place.
                    renderView.saveDocument(false, 1);
                    break;
                case 3:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() RESULT_CODE_SAVE_AS", this.getScreenName()));
                    pendingSaveMode = 9;
                    if (renderView.getDocState() == null)
                    {
                        // document not yet open
                        // note: intent is the same as getIntent()
                        openIntent(getIntent(), false);
                    }
                    // Same as the save case, except saveDocument is given true and pendingSaveMode
                    // 9.
                    renderView.saveDocument(true, 1);
                    break;
                case 4:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() RESULT_CODE_FINISH_BACK", this.getScreenName()));
                    // Back from the multi-view closes the document without a listener. Codes not
                    // listed here finish the activity at once.
                    this.closeDocument();
                    break;
                default:
                    Log.i("PdfViewer", String.format("%s.finishFromMDV() unknown resultCode: %d, calling finish()", this.getScreenName(), resultCode));
                    this.finish();
                    break;
                }
            }
        }
        else
            handleNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rc = true;
        int id = item.getItemId();
        // Each known menu id is turned into an action code. The two share items and the send item
        // all map to action 3. Unknown ids go to the superclass.
        if (id == android.R.id.home)
        {
            this.requestClose();
        }
        else if ( id == ResourceIds.menuItemId("cer_menu_open") )
            performAction(1);
        else if ( id == ResourceIds.menuItemId("cer_menu_save") )
            performAction(2);
        else if ( id == ResourceIds.menuItemId("cer_menu_save_as") )
            performAction(47);
        else if ( id == ResourceIds.menuItemId("cer_menu_add_to_favorites") )
            performAction(59);
        else if ( id == ResourceIds.menuItemId("cer_menu_multiview") )
            performAction(70);
        else if ( id == ResourceIds.menuItemId("cer_menu_print") )
            performAction(45);
        else if ( id == ResourceIds.menuItemId("cer_menu_send") )
            performAction(3);
        else if ( id == ResourceIds.menuItemId("cer_menu_share_see_all") || id == ResourceIds.menuItemId("cer_menu_share_see_all_2"))
            performAction(3);
        else if ( id == ResourceIds.menuItemId("cer_menu_properties") )
            performAction(16);
        else if ( id == ResourceIds.menuItemId("cer_menu_find") )
            performAction(10);
        else if ( id == ResourceIds.menuItemId("cer_menu_go_to_page") )
            performAction(8);
        else if ( id == ResourceIds.menuItemId("cer_menu_page_view") )
            performAction(5);
        else if ( id == ResourceIds.menuItemId("cer_menu_reading_view") )
            performAction(4);
        else if ( id == ResourceIds.menuItemId("cer_menu_night_mode") )
            performAction(49);
        else if ( id == ResourceIds.menuItemId("cer_menu_rotate_left") )
            performAction(13);
        else if ( id == ResourceIds.menuItemId("cer_menu_rotate_right") )
            performAction(14);
        else if ( id == ResourceIds.menuItemId("cer_menu_select_text") )
            performAction(11);
        else if ( id == ResourceIds.menuItemId("cer_menu_add_sticky_note") )
            performAction(52);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_rectangle") )
            performAction(53);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_oval") )
            performAction(54);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_line") )
            performAction(55);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_arrow") )
            performAction(56);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_freehand") )
            performAction(57);
        else if ( id == ResourceIds.menuItemId("cer_menu_draw_textbox") )
            performAction(58);
        else if ( id == ResourceIds.menuItemId("cer_menu_settings_original") )
            performAction(41);
        else if ( id == ResourceIds.menuItemId("cer_menu_settings_negative") )
            performAction(42);
        else if ( id == ResourceIds.menuItemId("cer_menu_settings_positive") )
            performAction(43);
        else if ( id == ResourceIds.menuItemId("cer_menu_comments") )
            performAction(50);
        else if ( id == ResourceIds.menuItemId("cer_menu_bookmarks") )
            performAction(9);
        else if ( id == ResourceIds.menuItemId("cer_menu_updates") )
            performAction(18);
        else if ( id == ResourceIds.menuItemId("cer_menu_about") )
            performAction(19);
        else if ( id == ResourceIds.menuItemId("cer_menu_close") )
            performAction(24);
        else if ( id == ResourceIds.menuItemId("cer_menu_help") )
            performAction(26);
        else
            rc = false;
        // The superclass is asked only when no id matched, and its answer becomes the return
        // value.
        if ( rc == false )
            rc = super.onOptionsItemSelected(item);
        return rc;
    }

    @Override
    protected void onPause()
    {
        Log.i("PdfViewer", String.format("%s.onPause()", this.getScreenName()));
        if (renderView != null)
        {
            // The view is paused before the MDV state is written and before the superclass pause.
            renderView.pause();
        }
        if (Utils.isMdvEnabled())
        {
            // Under MDV every pause records whether the document is modified, and a finishing
            // pause also removes its activity-name entry.
            AppStartup.setDocumentDirty(getApplicationContext(), this.getIntent().getDataString(), renderView.isModified());
            if (this.isFinishing())
            {
                AppStartup.removeValue(getApplicationContext(), this.getIntent().getDataString(), "activityName");
            }
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean startup = true;

        // Both calls pass true, so preparing the menu also shows the view's controls and toolbar.
        renderView.showControls(startup);
        renderView.showToolbar(startup);

        MenuActions tb = new MenuActions(this);

        Uri data = getIntent().getData();
        MenuItem item;

        // Print is shown only when ActivityUtils reports printing as available, the same check
        // action 45 makes.
        item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_print"));
        item.setVisible(ActivityUtils.isPrintingAvailable());

        item = menu.findItem(ResourceIds.menuItemId("cer_menu_night_mode"));
        // The session's render options are read directly, so this method expects a session to
        // exist. A black background switches the label to "day mode".
        boolean nightMode = (renderView.getDocState().pdfDocument.getRenderOptions().backgroundColor == Color.BLACK);
        if (nightMode)
            item.setTitle(ResourceIds.string("cer_menu_day_mode"));
        else
            item.setTitle(ResourceIds.string("cer_menu_night_mode"));

        renderView.getPageCount();

        if ( smartphoneBarEnabled )
        {
            // The orientation is worked out from the display once and cached in the field.
            // onConfigurationChanged replaces it later.
            if (orientation == Configuration.ORIENTATION_UNDEFINED)
            {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (dm.widthPixels > dm.heightPixels)
                {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                }
                else
                {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }
            }

            // The smartphone bar has two share items. Landscape shows the first and portrait the
            // second, each only when MenuActions allows sharing the current URI. An undefined
            // orientation cannot remain here, since it was just worked out.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_share_see_all"));
                item.setVisible(tb.canShare(data));
                item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_share_see_all_2"));
                item.setVisible(false);
            }
            else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_share_see_all"));
                item.setVisible(false);
                item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_share_see_all_2"));
                item.setVisible(tb.canShare(data));
            }
        }
        else
        {
            // Other layouts have a single share item, which may be absent from the inflated menu.
            item = menu.findItem(ResourceIds.menuItemId("cer_menu_share"));
            if (item != null)
            {
                item.setVisible(tb.canShare(data));
            }
        }

        item = menu.findItem(ResourceIds.menuItemId("cer_menu_edit"));
        // The edit item is looked up without a null check and is visible only in editing mode.
        item.setVisible(editingEnabled);

        renderView.getFindBar();

        item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_rotate_left"));
        // Rotation is hidden in reflow mode, where it would have no page to turn.
        item.setVisible(!renderView.isReflowMode());
        item = optionsMenu.findItem(ResourceIds.menuItemId("cer_menu_rotate_right"));
        item.setVisible(!renderView.isReflowMode());

        item = menu.findItem(ResourceIds.menuItemId("cer_menu_reading_view"));
        // The reading-view item shows the opposite mode, so its title and description name the
        // view it would switch to.
        if ( renderView.isReflowMode() )
        {
            // In Reflow View
            int id = ResourceIds.string("cer_menu_page_view");

            item.setTitle(id);
            MenuActions.setItemDescription(item, id);
        }
        else
        {
            // In Page View
            int id = ResourceIds.string("cer_menu_reading_view");

            item.setTitle(id);
            MenuActions.setItemDescription(item, id);
        }

        MenuActions.updateMenuState(data);

        item = menu.findItem(ResourceIds.menuItemId("cer_menu_add_to_favorites"));
        if (item != null)
            item.setVisible(tb.canAddToFavorites(data));

        MenuActions.updateMenuIcons(data);

        return true;
    }

    @Override
    protected void onResume ()
    {
        Log.i("PdfViewer", String.format("%s.onResume()", this.getScreenName()));
        super.onResume();

        // Any pending send flag is cleared whenever the activity resumes.
        if (sendPending)
            sendPending = false;
    }

    @Override
    protected void onStop()
    {
        Log.i("PdfViewer", String.format("%s.onStop()", this.getScreenName()));
        if (Utils.isMdvEnabled())
        {
            // Under MDV, stopping with unsaved changes marks the document dirty. Clearing the flag
            // is left to onPause and the discard path.
            if ((renderView != null) && (renderView.isModified()))
            {
                updateEditState(this.getIntent().getDataString(), true);
            }
        }
        super.onStop();
    }
}
