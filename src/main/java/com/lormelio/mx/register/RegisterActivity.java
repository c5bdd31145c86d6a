/*
 * Shows a registration form, checks the entered e-mail address and hands a registration request to
 * a background thread. setupViews inflates the layout and attaches the click and check listeners.
 * When the configuration changes, the activity keeps running: saveFormState writes the e-mail text
 * and a code for the focused control to preferences, and setupViews(true) reads them back into the
 * new views. submitRegistration validates the address, shows progress dialog 0 and starts
 * RegistrationThread with the request URL. The static fetchUrlWithRetry and fetchUrl perform the
 * HTTP call: they check connectivity first and make up to four attempts. The register_auto_start
 * extra decides whether the don't-ask box is usable and whether onResume closes the activity once
 * registration is recorded.
 */
package com.lormelio.mx.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qo.android.R;
import com.qo.android.utils.ViewUtils;
import com.qo.android.utils.IntentUtils;
import com.qo.android.utils.PrefsHelper;
import com.qo.android.utils.ServerUtils;
import com.qo.logger.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.poi.commonxml.container.l;

/**
 * Activity that asks the user for an e-mail address and sends it to the
 * registration server.
 */
public class RegisterActivity extends Activity {

    private EditText emailField = null;
    private Button registerNowButton = null;
    private Button registerLaterButton = null;
    private Button privacyPolicyButton = null;
    private CheckBox dontAskCheckBox = null;

    /**
     * Read once in onCreate. When true, the don't-ask check box is shown and wired, and onResume
     * finishes the activity after registration.
     */
    private boolean autoStart;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoStart = getIntent().getBooleanExtra("register_auto_start", false);

        // On a first start, saved form state is ignored and the e-mail field starts empty.
        setupViews(false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The state must be saved first, because setContentView in setupViews replaces every view
        // and would lose the typed text and focus.
        saveFormState();
        setupViews(true);
    }

    /**
     * Sets up views on initial start or after a configuration change
     *
     * @param restore <code>true</code> indicates saved form state data will be loaded,
     *                <code>false</code> indicates saved form state data will be reset. Note that if
     *                any form field needs to be cleared, the field must be specifically
     *                cleared in this method.
     */
    private void setupViews(final boolean restore) {

        // Each call inflates new views, so every field below is looked up and wired again.
        setContentView(R.layout.register_activity);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Focus codes match saveFormState: 1 is the e-mail field, 2 is register now, 3 is register
        // later, 4 is the check box, and -1 means no remembered focus.
        final int lastFocus = PrefsHelper.getInt(RegisterActivity.this,
                "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", -1);

        emailField = (EditText)findViewById(R.id.edit_registration_email);
        emailField.setText(restore ?
                PrefsHelper.getString(RegisterActivity.this,
                        "com.lormelio.preferences.key.REGISTER_EMAIL", "") : "");
        if (restore) {
            if (lastFocus == 1) {
                emailField.requestFocus();
            }
        }

        registerNowButton = (Button)findViewById(R.id.button_register_now);
        registerNowButton.setOnClickListener(new RegisterClickListener(this, this));

        if (restore) {
            if (lastFocus == 2) {
                registerNowButton.requestFocus();
            }
        }

        registerLaterButton = (Button)findViewById(R.id.button_register_later);
        dontAskCheckBox = (CheckBox)findViewById(R.id.check_dont_ask);

        registerLaterButton.setOnClickListener(new RegisterLaterClickListener(this));

        if (restore) {
            if (lastFocus == 3) {
                registerLaterButton.requestFocus();
            }
        }

        privacyPolicyButton = (Button)findViewById(R.id.button_privacy_policy);
        // Guarded because the layout in use may not contain a privacy policy button.
        if (privacyPolicyButton != null) {
            privacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(this));
        }

        if (autoStart) {
            // The box is checked when the show-registration preference is false. With no stored
            // value the default is true, so the box starts unchecked.
            dontAskCheckBox.setChecked(!PrefsHelper.getBoolean(RegisterActivity.this,
                    "com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", true));

            dontAskCheckBox.setOnCheckedChangeListener(new DontAskCheckedChangeListener(this));

            if (restore) {
                if (lastFocus == 4) {
                    dontAskCheckBox.requestFocus();
                }
            }
        } else {
            final View labelDontAsk = findViewById(R.id.text_dont_ask);
            // hide "don't ask anymore" check box if screen orientation is
            // portrait (no space: vertical)
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dontAskCheckBox.setVisibility(View.GONE);
                labelDontAsk.setVisibility(View.GONE);
            } else {
                // INVISIBLE hides the check box and its label but keeps their space in the layout.
                dontAskCheckBox.setVisibility(View.INVISIBLE);
                labelDontAsk.setVisibility(View.INVISIBLE);
            }
        }
        Logger2.info("TESTPOINT: Registration dialog is shown");
    }

    /**
     * Opens the privacy policy page given by the privacy_policy_url resource.
     */
    static void openPrivacyPolicy(RegisterActivity activity) {
        try {
            // Intent.getIntent parses the URL string into an intent. A URISyntaxException is only
            // logged, and no page opens.
            IntentUtils.startActivity(activity,
                    Intent.getIntent(activity.getResources().getString(R.string.privacy_policy_url)));
        } catch (URISyntaxException e) {
            Logger2.error(e);
        }
    }

    /**
     * Sets a registration preference boolean in permanent storage
     *
     * @param key   Preference key
     * @param value Value to store
     */
    public final void storePreference(final String key, final boolean value) {
        // Writes the value immediately under the given key, for example the show-registration flag
        // changed by the don't-ask box.
        PrefsHelper.putBoolean(RegisterActivity.this, key, value);
    }

    @Override
    public boolean onSearchRequested() {
        // Disable search on this view
        return false;
    }

    /**
     * Saves current form field values and focus state to preferences
     */
    private void saveFormState() {

        // Focus is checked in a fixed order, and the first control that has it decides the stored
        // code. The code is -1 when none of them has focus.
        PrefsHelper.putString(RegisterActivity.this,
                "com.lormelio.preferences.key.REGISTER_EMAIL", emailField.getText().toString());

        if (emailField.hasFocus()) {
            PrefsHelper.putInt(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 1);
        } else if (registerNowButton.hasFocus()) {
            PrefsHelper.putInt(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 2);
        } else if (registerLaterButton != null && registerLaterButton.hasFocus()) {
            PrefsHelper.putInt(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 3);
        } else if (dontAskCheckBox != null && dontAskCheckBox.hasFocus()) {
            PrefsHelper.putInt(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", 4);
        } else {
            PrefsHelper.putInt(RegisterActivity.this,
                    "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS", -1);
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        // Dialog 0 is the progress dialog that submitRegistration shows. It cannot be cancelled
        // and uses ViewUtils' key listener; every other id goes to the default handling.
        if (id == 0) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.text_registering_message));
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(ViewUtils.getKeyListener());
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Validates the entered e-mail address and starts the registration request
     * on a background thread, or shows an error dialog for an invalid address
     */
    public final void submitRegistration() {

        String urlToGo = null;
        final String email = emailField.getText().toString();

        // An address rejected by Patterns.EMAIL_ADDRESS only produces an error dialog: no state is
        // saved and no request is sent.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            String message = getResources().getString(R.string.text_incorrect_email);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dlg_title_generic_error);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnKeyListener(ViewUtils.getKeyListener());
            builder.create().show();
            return;
        }

        // The form state is saved before the request so the typed address survives a configuration
        // change while the progress dialog is up.
        saveFormState();
        showDialog(0);
        try {
            urlToGo = getString(R.string.QO_REGISTER_URL) +
                    ServerUtils.getUrlSuffix() + "?email=" + URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        StringBuilder builder = new StringBuilder();
        // The request runs off the UI thread; the empty builder is passed along to receive the
        // response body.
        new RegistrationThread(this, this, urlToGo, builder).start();
    }

    @Override
    protected void onPause() {
        try {
            // dismissDialog throws when dialog 0 was never shown, so the call is wrapped to let a
            // pause happen with no registration in progress.
            dismissDialog(0);
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        // an auto-started dialog is closed once registration is complete
        if (autoStart && PrefsHelper.getBoolean(RegisterActivity.this,
                "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false)) {
            finish();
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden before closing, and the result is always RESULT_CANCELED
        // together with the launching intent.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        Logger2.debug("software keyboard is hidden");
        setResult(RESULT_CANCELED, getIntent());
        super.finish();
    }

    /**
     * Checks if a network connection is available
     *
     * @param context
     * @return <code>true</code> if a network connection is available,
     * <code>false</code> otherwise.
     */
    private static boolean isNetworkConnected(final Context context) {
        // Returns false when the connectivity service or the active network info is missing.
        // Otherwise it reads the state up to five times, 100 ms apart, so it waits at most about
        // half a second before giving up.
        boolean result = false;
        NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;

        ConnectivityManager cm
                = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger2.debug("ConnectivityManager unavailable");
        } else {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null) {
                Logger2.debug("activeNetworkInfo is null");
            } else {
                for (int attempts = 0; attempts < 5; attempts++) {
                    networkState = netInfo.getState();
                    Logger2.debug("networkState [" + attempts + "] = " + networkState);
                    if (networkState == NetworkInfo.State.CONNECTED) {
                        break;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }

                if (networkState == NetworkInfo.State.CONNECTED) {
                    Logger2.debug("networkState final = " + networkState);
                    return true;
                }
            }
        }

        // This is reached only on the not-connected paths, so the value returned here is false.
        return result;
    }

    /**
     * Returns -1 without any request when no network is connected. Otherwise an attempt that
     * returns -1 is retried up to three more times with a 300 ms pause before each. An HTTP error
     * code such as 500 is returned at once, without a retry.
     */
    public static int fetchUrlWithRetry(final Context context, final String url,
            final StringBuilder output) {
        Logger2.debug("urlToGo = " + url);
        int responseCode = -1;
        if (isNetworkConnected(context)) {
            responseCode = fetchUrl(url, output);
            // The Server could be temporarily down
            int retry = 0;
            // If the server never answers, this makes four fetches in all, with three pauses
            // adding about 900 ms on top of their timeouts.
            while (responseCode == -1 && retry < 3) {
                Logger2.debug("sleep 300");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                responseCode = fetchUrl(url, output);
                retry++;
            }
        }
        return responseCode;
    }

    /**
     * Fetches an url as String to a given OutputStringBuilder
     *
     * @param url          The url to fetch
     * @param outputBuilder A StringBuilder instance to store the result
     * @return -1 on bad HTTP connection, other values correspond to the actual
     * HTTP response code
     */
    private static int fetchUrl(final String url, final StringBuilder outputBuilder) {

        // Every response line is appended to outputBuilder; the caller keeps the builder and reads
        // the text from it.
        HttpURLConnection connection = null;
        InputStream input = null;
        BufferedReader reader = null;
        int responseCode = -1;

        try {
            connection = (HttpURLConnection)new URL(url).openConnection();

            // Each read on the connection may block for up to 10,000 ms before an IOException is
            // thrown.
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language",
                    ServerUtils.getLanguage(java.util.Locale.getDefault().toString()));
            connection.setReadTimeout(10000);
            try {
                // Sending the request happens here. A connection failure throws IOException, and
                // the outer catch turns it into -1.
                responseCode = connection.getResponseCode();
                Logger2.debug("responseCode =" + responseCode);
                // A non-200 response body is read from the error stream, which can be null; in
                // that case the builder is left unchanged while the real code is still returned.
                if (responseCode == 200) {
                    input = connection.getInputStream();
                } else {
                    // For the error cases
                    input = connection.getErrorStream();
                }
                if (input != null) {
                    reader = new BufferedReader(new InputStreamReader(input),
                            l.SIZE);
                    try {
                        // Each line is appended with a trailing newline, so a two-line body "a"
                        // and "b" becomes "a\nb\n". A read error is only logged, which keeps the
                        // real code with a partial body.
                        String line = reader.readLine();
                        while (line != null) {
                            outputBuilder.append(line).append('\n');
                            line = reader.readLine();
                        }
                    } catch (IOException e) {
                        Logger2.error("Error in readLine:", e);
                    }
                }
                Logger2.debug("outputBuilder after good reading = " + outputBuilder.toString());
            } finally {
                // The reader, the stream and the connection are released whether or not reading
                // succeeded.
                android.support.v4.content.a.closeQuietly(reader);
                android.support.v4.content.a.closeQuietly(input);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            // Both failure kinds return -1, which is the value fetchUrlWithRetry treats as
            // retryable.
            Logger2.error("MalformedURLException: ", e);
            return -1;
        } catch (IOException e) {
            Logger2.error("IOException", e);
            return -1;
        }
        return responseCode;
    }
}
