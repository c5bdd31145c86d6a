package com.qo.android.lormelio;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class to enable Neo document creation in other file formats.
 */
public final class FormatEnabler {
    /** List of names for matching Neo enable services. */
    private static String[] serviceClassNames = new String[] {
        "com.google.android.apps.docs.editors.ocm.preferences.OfficePreferencesService",
        "com.google.android.apps.docs.editors.lormelio.preferences.LormeLioPreferencesService" };

    /** Tag for logging from anywhere inside {@code FormatEnabler}. */
    static String logTag = "DriveCreateOtherFileFormatsEnabler";

    /**
     * Tries to enable the creation of document in other file formats.
     * Note that the communication with other apps is done asynchronously.
     *
     * @param context Activity context.
     * @param packageName Package of the Neo app.
     * @param callback Result callback.
     *
     * @see ReplyHandler
     */
    public static void enable(final Context context, String packageName,
                              EnableCallback callback) {

        // The wrapper makes sure the caller gets exactly one result, even when a bind attempt
        // fails and the connection later reports a failure as well.
        EnableCallback onceCall = new OnceCallback(callback);
        EnablerConnection connection = new EnablerConnection(context, onceCall);
        final Intent intent = new Intent();
        // Service names are tried in order with the same intent and connection; the first
        // successful bind wins. If none binds, failure is reported synchronously on the caller's
        // thread.
        for (String className: serviceClassNames) {
            intent.setClassName(packageName, className);

            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return;
            }
        }

        onceCall.onFailure();
    }
}
