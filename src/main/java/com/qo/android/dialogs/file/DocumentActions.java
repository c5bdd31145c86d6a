/*
 * Per-document actions for a host context: saving a PDF stream, permission checks for save, help
 * and send, launching help and a night-mode dialog, and setting the reading-view icon. A save
 * builds a Document from the URI and name, wraps the input stream in a StreamWriter, and hands
 * both to a SaveManager. The save option is chosen from the URI and from the write permission
 * passed in the activity's intent. helper and nightMode are static and shared by all instances:
 * each constructor replaces helper, and NightModeReceiver writes nightMode.
 */
package com.qo.android.dialogs.file;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ResultReceiver;
import android.view.MenuItem;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.google.android.apps.docs.lormelio.doc.DocumentFactory;
import com.qo.android.dialogs.GotoPageDialog;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.quickcommon.DocumentWriter;
import com.qo.android.quickcommon.SaveManager;
import com.qo.android.utils.PrefsHelper;
import com.qo.android.utils.PromoDialogTracker;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.InputStream;

public final class DocumentActions
{

    final Context context;
    /**
     * Each constructor replaces this field, so launchHelp uses the context of the most recently
     * built instance. launchHelp must not run before any instance has been built.
     */
    private static HelpLauncher helper;
    static int nightMode = 0;
    public DocumentActions(Context context)
    {
        this.context = context;
        helper = new HelpLauncher(context);
        if(context instanceof Activity)
            ScreenSizeUtils.setReadOnlyFromIntent(((Activity)context).getIntent());
        // A nightMode of 1 or 2 is stored as it is, and any other value is stored as 0; for
        // example, 3 is saved as 0.
        PrefsHelper.putInt(context, "NightMode", nightMode == 1 ? 1 : nightMode != 2 ? 0 : 2);
    }

    public static void resetState()
    {
    }

    public static void onDocumentClosed()
    {
    }

    public static void onDocumentOpened()
    {
    }

    public static void openDialog(Activity activity)
    {
        (new GotoPageDialog(activity, null)).show();
    }

    public static void onPrintRequested()
    {
    }

    public final boolean canSaveContent(Uri uri)
    {
        Logger2.debug((new StringBuilder(21 + String.valueOf(uri).length())).append("canSaveContent uri = ").append(uri).toString());
        // A document opened with the openedFromQO extra can be saved. Otherwise saving needs an
        // Activity whose intent has canWrite set to true, so a context that is not an Activity
        // returns false.
        boolean flag = false;
        if(context != null && context instanceof Activity)
            flag = !((Activity)context).getIntent().hasExtra("com.lormelio.android.openedFromQO");
        else
            flag = true;
        if(!flag)
            return true;
        else
            return context instanceof Activity && hasWriteAccess();
    }

    private boolean hasWriteAccess()
    {
        return ((Activity)context).getIntent().getBooleanExtra("canWrite", false);
    }

    public static boolean canSaveAsContent(Uri uri)
    {
        Logger2.debug((new StringBuilder(23 + String.valueOf(uri).length())).append("canSaveAsContent uri = ").append(uri).toString());
        return true;
    }

    public final void saveStream(Uri namespaceUri, String fileName, InputStream inputStream, int fileSize, int requestNumber)
    {
        // A content URI without write access goes through saveContent. Everything else is saved
        // with the SAVE option.
        if(FileUtils.isContentUri(namespaceUri) && !hasWriteAccess())
        {
            saveContent(namespaceUri, fileName, inputStream, fileSize);
        } else
        {
            // The MIME type is fixed to PDF. context must be an Activity here, because it is cast
            // for SaveManager.
            Document createFromParts = DocumentFactory.createFromParts(namespaceUri, fileName, "application/pdf", fileSize, hasWriteAccess());
            SaveManager saveManager = new SaveManager((Activity)context, null);
            DocumentWriter saveWriter = createSaveWriter(inputStream, createFromParts);
            saveManager.saveDocument(com.qo.android.quickcommon.SaveManager.SaveOption.SAVE, createFromParts, saveWriter);
        }
    }

    private DocumentWriter createSaveWriter(InputStream stream, Document doc)
    {
        return new StreamWriter(this, stream, doc);
    }

    public final void saveContent(Uri uri, String fileName, InputStream stream, int fileSize)
    {
        Document doc = DocumentFactory.createFromParts(uri, fileName, "application/pdf", fileSize, hasWriteAccess());
        SaveManager saver = new SaveManager((Activity)context, null);
        DocumentWriter writer = createSaveWriter(stream, doc);
        if(android.support.v4.content.a.c())
            saver.saveDocument(com.qo.android.quickcommon.SaveManager.SaveOption.SAVE_VIA_STORAGE_API, doc, writer);
        else
            saver.saveDocument(com.qo.android.quickcommon.SaveManager.SaveOption.SAVE_TO_DEVICE, doc, writer);
    }

    public static void onShareRequested()
    {
    }

    public static void launchHelp()
    {
        helper.showHelp();
    }

    public final void launchHelpForResult(ResultReceiver resultReceiver)
    {
        // Shows the night-mode dialog. NightModeReceiver translates its result code, records the
        // chosen mode, and forwards the result to resultReceiver.
        PromoDialogTracker.showNightModeDialog(context, new NightModeReceiver(this, null, resultReceiver));
    }

    public static void onExportRequested()
    {
    }

    public static boolean canHelp(Uri uri)
    {
        Logger2.debug((new StringBuilder(12 + String.valueOf(uri).length())).append("canHelp uri=").append(uri).toString());
        return true;
    }

    public static boolean canUpdate(Uri uri)
    {
        Logger2.debug((new StringBuilder(14 + String.valueOf(uri).length())).append("canUpdate uri=").append(uri).toString());
        return false;
    }

    public static boolean canSend(Uri uri)
    {
        Logger2.debug((new StringBuilder(12 + String.valueOf(uri).length())).append("canSend uri=").append(uri).toString());
        return true;
    }

    public static boolean canExport()
    {
        return false;
    }

    public static boolean isFeatureEnabled()
    {
        return false;
    }

    public static void setReadingViewIcon(MenuItem item, int titleId)
    {
        // Only the reading-view title string gets the reflow icon; any other title gets the
        // default page-view icon.
        item.setIcon(titleId == com.lormelio.android.R.string.cer_menu_reading_view ? com.lormelio.android.R.drawable.d_actionbar_icon_page_view_reflow : com.lormelio.android.R.drawable.d_actionbar_icon_page_view_default);
    }

}
