package com.qo.android.lormelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.apps.docs.lormelio.doc.Prototype;
import com.google.common.base.Preconditions;
import com.qo.android.AsyncTask;
import com.qo.android.dialogs.NeoPromoDialog;
import com.qo.android.dialogs.NeoPromoResources;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.quickcommon.NeoPromoActivity;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.utils.DocsAppLauncher;
import com.qo.android.utils.PromoDialogPolicy;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import org.apache.poi.hpsf.m;

/**
 * Document launcher.
 * Resolves the type of a document in the background and starts the matching
 * Lormelio or Neo application for it.
 */
public final class DocumentLauncher {
    /** Background-threaded loading task. */
    AsyncTask<Void, Void, String> loadTask;

    /** Lormelio activity which has launched this object. */
    final Activity activity;

    /** Progress dialog. */
    ProgressDialog progressDialog;

    /** Analytics logging utilities. */
    final m eventLogger;

    /**
     * Constructor.
     *
     * @param activity Lormelio activity which uses this object.
     */
    public DocumentLauncher(Activity activity) {
        // An OfficeActivity's own analytics object is reused; other activities get a new one.
        this.activity = activity;

        if (activity instanceof OfficeActivity) {
            eventLogger = ((OfficeActivity)activity).getAnalytics();
        } else {
            eventLogger = new m(activity);
        }
    }

    /**
     * Determines which document to open and fires a background progress bar.
     *
     * @param requestCode Request code to pass on to {@link #openWithBestApp} via {@link
     *                    #loadTask}.
     */
    public void open(int requestCode) {
        // The document source is chosen in order: a new document from a template, then
        // EXTRA_STREAM when the data is a Google Docs URI, and otherwise the intent data.
        Uri uri;
        ContentResolver contentResolver = activity.getContentResolver();
        Intent intent = activity.getIntent();

        if (intent.hasExtra("com.lormelio.android.NewDocumentType")) {
            uri = Uri.fromFile(Preconditions.checkNotNull(((Prototype)intent.getSerializableExtra(
                "com.lormelio.android.NewDocumentType")).getOrCreateFile(activity)));
        } else if (intent.hasExtra(Intent.EXTRA_STREAM) && FileUtils.isGoogleDocsUri(intent.getData())){
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            uri = intent.getData();
        }

        // Without a document the home screen opens instead; no progress dialog or loading task is
        // created.
        if (uri == null) {
            Intent homeIntent = new Intent();
            homeIntent.setClassName("com.lormelio.android",
                    "com.google.android.apps.docs.lormelio.HomeActivity");
            activity.startActivity(homeIntent);
            activity.finish();
        } else {
            // For file URIs the last path segment is used as the title; other URIs ask the
            // provider for a display name, and a missing name becomes an empty title.
            final String documentName = (FileUtils.isFileUri(uri)) ?
                    uri.getLastPathSegment() :
                    ContentResolverUtil.queryString(contentResolver, uri, OpenableColumns.DISPLAY_NAME);

            final String title = (documentName == null) ? "" : documentName;

            final int style;
                style = android.R.style.Theme_Holo_Light_Dialog;

            progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, style));
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(activity.getString(R.string.qo_opening_document, title));
            // Cancelling the progress dialog stops the loading and finishes the activity.
            progressDialog.setOnCancelListener(new CancelListener(this));
            progressDialog.show();

            // The type is resolved off the main thread; the loader then calls openWithBestApp with
            // this request code.
            loadTask = new StreamTypeLoader(this, uri, contentResolver, requestCode).execute(new Void[0]);
        }
    }

    /** Cancels the document opening and dismisses the progress dialog if present. */
    public void cancel() {
        // Calling this more than once does nothing extra, because both fields are cleared after
        // use.
        dismissProgress();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Terminates the progress animation.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sets intent properties and starts the appropriate Lormelio or Neo application with the
     * intent. Unless a promo activity is started instead, the launching activity is finished.
     *
     * @param requestCode Request code for the started activity.
     * @param intent      Intent describing the document. Can be null if the stream couldn't be read.
     * @param bestType    Mime type determined using any configured cloud apps. Can be null.
     * @param data        Document URI.
     */
    void openWithBestApp(final int requestCode, final Intent intent, String bestType, final Uri data) {
        // A null intent means the stream could not be read in StreamTypeLoader.
        if (intent == null) {
            Toast.makeText(activity, activity.getString(R.string.error_file_or_folder_not_found), Toast.LENGTH_SHORT)
                .show();
            activity.finish();
        } else {
            // The type is lowercased before any check. A null type goes straight to the "format
            // not supported" branch.
            final String type = (bestType == null) ? null : bestType.toLowerCase();
           if (type != null && MimeTypes.isOfficeExtension(type)) {
                final int docType = DocsAppLauncher.typeIndexOf(type);
               // A negative index means the type has no matching Neo app, which counts as not
               // installed.
               final boolean isNeoInstalled =
                    (docType >= 0)
                        && DocsAppLauncher.isInstalled(activity, docType);

                // Only PDFs are excluded, so a PDF never counts as new from a template.
                final boolean isQOFile = (type != null && MimeTypes.isPdf(type)) ? false : true;
                final boolean isNewFromTemplate = isQOFile && intent.hasExtra("com.lormelio.android.NewDocumentType");
                // The Lormelio launch works on a copy; the original intent is copied again
                // later for the Neo launch.
                final Intent appLaunchingIntent = new Intent(intent);

               addGrantFlags(appLaunchingIntent, intent, data);

                // setup the intent for LormeLio apps
                if (MimeTypes.isSpreadsheet(type)) {
                    // Unknown types fall through to the word editor.
                    appLaunchingIntent.setClassName(activity.getPackageName(), "com.qo.android.quicksheet.Quicksheet");
                } else if (MimeTypes.isDocument(type) || MimeTypes.isUnknown(type)) {
                    appLaunchingIntent.setClassName(activity.getPackageName(), "com.qo.android.quickword.Quickword");
                } else if (MimeTypes.isPresentation(type)) {
                    appLaunchingIntent.setClassName(activity.getPackageName(), "com.qo.android.quickpoint.Quickpoint");
                } else if (MimeTypes.isPdf(type)) {
                    if (ScreenSizeUtils.isTablet(activity.getResources())) {
                        appLaunchingIntent.putExtra("enableToolbar", true);
                    } else {
                        appLaunchingIntent.putExtra("enableSmartphoneBar", true);
                    }
                    appLaunchingIntent.putExtra("actionBarBackgroundColor", activity.getResources().getColor(R.color.QPDF_toolbox_background));
                    appLaunchingIntent.setClassName(activity.getPackageName(), "com.qo.android.am.pdflib.app.RenderScreen");

                    appLaunchingIntent.putExtra("enablePremier", true);
                    appLaunchingIntent.putExtra("enableSettings", true);
                    appLaunchingIntent.putExtra("enableEditing", false);

                    if (ScreenSizeUtils.isTablet(activity.getResources())) {
                        appLaunchingIntent.putExtra("enableSpinner", false);
                        appLaunchingIntent.putExtra("enableTabletBar", true);
                    }
                }

                // Set the type and data targeted by the intent
                appLaunchingIntent.setDataAndType(data, bestType);
                // Same index as docType; it prefixes every analytics key below.
                int docTypeIndex = DocsAppLauncher.typeIndexOf(type);
                // To decide where the promo activity should be started from, get neoPromoExtras
                Bundle neoPromoExtras = intent.getExtras();
                boolean activityAsBackground = false;

                // Set by LormelioDispatcher.createIntent when Lormelio opens a document
                // itself.
                if (neoPromoExtras != null) {
                    activityAsBackground = neoPromoExtras.getBoolean("neoPromoCurrentActivityAsBackground", false);
                }

                final String key = DocsAppLauncher.buildKey(docTypeIndex, isNewFromTemplate);

                final String event = (isNeoInstalled) ? "_neoAppAvailable" : "_neoAppNotAvailable";
                eventLogger.sendEvent(EventContext.HOME, key + event);

                // PDFs always open in the Lormelio PDF viewer
                if (MimeTypes.isPdf(type)) {
                    // PDFs are checked before Neo availability, so they always open in the
                    // Lormelio viewer, though availability is still logged above.
                    eventLogger.sendEvent(EventContext.HOME, DocsAppLauncher.buildKey(docTypeIndex, false) + "_startQOPdfViewer");
                    activity.startActivityForResult(appLaunchingIntent, requestCode);
                    activity.finish();
                }
                // Neo is not installed
                else if (!isNeoInstalled) {
                    final int promoDocType = (type == null) ? 4
                            : DocsAppLauncher.typeIndexOf(type);
                    final String key2 = DocsAppLauncher.buildKey(promoDocType, isNewFromTemplate);

                    final String event2 = "_suggestInstallingNeoAppDialog";
                    final String verboseLabel = key2 + event2;

                    final PromoDialogPolicy policy =
                        NeoPromoResources.createPolicy(activity, promoDocType);

                    final boolean showDialog = policy.shouldShow();
                    if (showDialog) {
                        // The showing is recorded before the promo starts, so the policy's counter
                        // counts this showing.
                        policy.markShown();
                    }
                    if (showDialog) {
                        eventLogger.sendEvent(EventContext.HOME, verboseLabel + "_showDialog");

                        // Neither promo path finishes the activity here. With the dialog it stays
                        // visible behind it; with NeoPromoActivity, onResume finishes it later
                        // because no result raises the resume count.
                        if (activityAsBackground) {
                            // Show the promo dialog over the current activity
                            Intent playStoreIntent = DocsAppLauncher.createPlayStoreIntent(activity, promoDocType);
                            showSuggestInstallDialog(activity, playStoreIntent, appLaunchingIntent, promoDocType, isNewFromTemplate);
                        } else {
                            Intent neoPromoIntent = new Intent(activity, NeoPromoActivity.class);
                            neoPromoIntent.putExtra("neoIntent", appLaunchingIntent);
                            neoPromoIntent.putExtra("doctype", promoDocType);
                            neoPromoIntent.putExtra("newFile", isNewFromTemplate);
                            activity.startActivity(neoPromoIntent);
                        }
                    } else {
                        eventLogger.sendEvent(EventContext.HOME,
                            verboseLabel + "_skipDialog_showCounterExceeded_startQOEditor");

                        // The promo limit has been reached, so the Lormelio editor opens
                        // directly.
                        activity.startActivityForResult(appLaunchingIntent, requestCode);
                        activity.finish();
                    }
                }
                // Neo is installed
                else {
                    // If a new file is being created from a template, enable the Neo apps.
                    if (isNewFromTemplate) {
                        // Template-based creation first enables the Neo formats in the background.
                        // The activity stays open until NeoCallback launches Neo or falls back to
                        // appLaunchingIntent.
                        final int neoDocType = DocsAppLauncher.typeIndexOf(type);
                        final Intent neoIntent = activity.getPackageManager()
                            .getLaunchIntentForPackage(DocsAppLauncher.PACKAGE_NAMES[neoDocType]);

                        // Enable the Neo apps and start one of them if successful.
                        EnableCallback nc = new NeoCallback(this, key, neoIntent, requestCode,
                            appLaunchingIntent);

                        FormatEnabler.enable(activity,
                            DocsAppLauncher.PACKAGE_NAMES[docTypeIndex], nc);
                    } else {
                        // Existing files open in Neo only when its alias activity is declared;
                        // otherwise they go to the Lormelio editor.
                        boolean isActivityDeclared =
                            DocsAppLauncher.isActivityDeclared(activity, docTypeIndex);
                        if (isActivityDeclared) {
                            // Built from the original intent, so none of the Lormelio class or
                            // viewer extras carry over; the type is the one StreamTypeLoader set.
                            final Intent neoIntent = new Intent(intent);

                            addGrantFlags(neoIntent, intent, data);
                            String packageName = DocsAppLauncher.packageFor(type);
                            String className = DocsAppLauncher.aliasFor(type);
                            neoIntent.setClassName(packageName, className);
                            eventLogger.sendEvent(EventContext.HOME, key + "_startNeoApp");

                            activity.startActivityForResult(neoIntent, requestCode);
                            activity.finish();
                        } else {
                            eventLogger.sendEvent(EventContext.HOME, key + "_neoAppNotCompatible_startQOEditor");

                            activity.startActivityForResult(appLaunchingIntent, requestCode);
                            activity.finish();
                        }
                    }
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.format_not_supported), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    /**
     * Adds the document access a target app needs, but only for VIEW and EDIT intents. Flags are
     * ORed in, so the read grant set by StreamTypeLoader is kept. "canWrite" is always set for
     * these actions.
     */
    private void addGrantFlags(final Intent intent, final Intent originIntent, final Uri data) {
        // Grant the target app access to the document
        String action = originIntent.getAction();
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {

            final boolean isDriveUri = FileUtils.isGoogleDocsUri(data);
            if (isDriveUri){
                intent.putExtra(Intent.EXTRA_STREAM, data);
            }
            boolean hasWritePermission = android.support.v4.content.a.a(activity, data);
            intent.putExtra("canWrite", hasWritePermission);
            if (hasWritePermission){
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | intent.getFlags());
            }
            // Document URIs also get a persistable grant, so the target can keep its access beyond
            // this launch.
            if (DocumentsContract.isDocumentUri(activity, data)){
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | intent.getFlags());
            }
        }
    }

    /**
     * Opens the document described by a result intent with the best app.
     *
     * @param requestCode Request code of the result; the document is reopened with request code 2.
     * @param intent      Intent holding the document URI and extras.
     */
    public synchronized void handleResult(final int requestCode, final Intent intent) {
        
        // The result is reopened as a new VIEW intent that carries all extras of the result.
        Intent chooserIntent = new Intent();
        
        // Add extras from the original intent
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            chooserIntent.putExtras(bundle);
        }
        
        chooserIntent.setAction(Intent.ACTION_VIEW);

        Uri data = intent.getData();
        chooserIntent.setData(data);

        // The provider's type comes first, then one derived from the file name; if both are
        // missing, "text/plain" is passed.
        String type = activity.getContentResolver().getType(data);
        if (type == null) {
            type = MimeTypes.getMimeTypeForFileName(data.getLastPathSegment());
        }
        // The result always reopens with request code 2, whatever requestCode was passed.
        openWithBestApp(2,
            chooserIntent, type == null ? "text/plain" : type, chooserIntent.getData());
    }

    public static void showSuggestInstallDialog(Activity context, Intent neoPlayStoreIntent, Intent neoIntent, int docType, boolean newFile) {
        // If the dialog cannot be shown, the failure is logged and the given editor intent is
        // started in its place.
        try {
            NeoPromoDialog fragment = NeoPromoDialog.newInstance(neoPlayStoreIntent, neoIntent, docType, newFile);
            android.app.FragmentManager manager = context.getFragmentManager();
            fragment.show(manager, "suggestInstallingNeoAppDialog");
        } catch (Exception e) {
            Logger2.error(e);
            context.startActivity(neoIntent);
            context.finish();
        }
    }

}
