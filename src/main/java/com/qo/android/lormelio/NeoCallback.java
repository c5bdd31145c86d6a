package com.qo.android.lormelio;

import android.content.Intent;

import com.google.android.apps.docs.lormelio.EventContext;

/**
 * Callback to start the respective Neo app upon the successful enabling of neo document creation.
 */
final class NeoCallback implements EnableCallback {
    /** Launcher that owns this callback. */
    private DocumentLauncher owner;

    /** Event key for analytics logging. */
    private String eventPrefix;

    /** Neo app to start upon success. */
    private Intent neoIntent;

    /** Result request. */
    private int requestCode;

    /** Lormelio editor to start upon failure. */
    private Intent fallbackIntent;


    /**
     * Constructor.
     *
     * @param owner Launcher that owns this callback.
     * @param eventPrefix Event key for analytics logging.
     * @param neoIntent Neo app to start upon success.
     * @param requestCode Result request.
     * @param fallbackIntent Lormelio editor to start upon failure.
     */
    NeoCallback(DocumentLauncher owner, String eventPrefix, Intent neoIntent,
            int requestCode, Intent fallbackIntent) {
        this.owner = owner;
        this.eventPrefix = eventPrefix;
        this.neoIntent = neoIntent;
        this.requestCode = requestCode;
        this.fallbackIntent = fallbackIntent;
    }

    /**
     * OnceCallback wraps this callback, so only one of these two methods runs.
     */
    @Override
    public final void onSuccess() {
        // Success starts the installed Neo app's launch intent, not the document intent, and then
        // finishes the activity just as the synchronous branches do.
        owner.eventLogger.sendEvent(EventContext.HOME, eventPrefix + "_enableNeoDocumentCreation_success_startNeoApp");
        owner.activity.startActivityForResult(neoIntent, requestCode);
        owner.activity.finish();
    }

    @Override
    public final void onFailure() {
        // The fallback is openWithBestApp's appLaunchingIntent, which carries the document, its
        // grant flags and the Lormelio editor class, so the document still opens when enabling
        // fails.
        owner.eventLogger.sendEvent(EventContext.HOME, eventPrefix + "_enableNeoDocumentCreation_failed_startQOEditor");
        owner.activity.startActivityForResult(fallbackIntent, requestCode);
        owner.activity.finish();
    }

}
