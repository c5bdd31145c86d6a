package com.lormelio.mx.register;

import android.content.Context;

import com.qo.logger.Logger2;

/**
 * Sends the registration request off the main thread; the answer closes the progress dialog and,
 * when the server accepted the address, records that the user is registered and closes the screen.
 */
final class RegistrationThread extends Thread {
    private final RegisterActivity activity;
    private final Context context;
    private final String url;
    private final StringBuilder output;

    RegistrationThread(RegisterActivity activity, Context context, String url, StringBuilder output) {
        this.activity = activity;
        this.context = context;
        this.url = url;
        this.output = output;
    }

    @Override
    public void run() {
        final int responseCode = RegisterActivity.fetchUrlWithRetry(context, url, output);
        Logger2.debug("registration response " + responseCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.removeDialog(0);
                if (responseCode == 200) {
                    activity.storePreference("com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", true);
                    activity.finish();
                }
            }
        });
    }
}
