/*
 * Builds the java.net.URL objects used to reach the help endpoints. Each method joins two string
 * resources, a base URL and an endpoint path, and then adds a hand-built query string. The methods
 * share no state, and each reads the default Locale when it is called, so a locale change shows up
 * in the next URL built. Only the suggestion query and the metrics url value go through
 * URLEncoder; every other value is appended as it is. If the joined text is not a valid URL, for
 * example because the base resource has no protocol, new URL throws MalformedURLException to the
 * caller.
 */
package com.google.android.libraries.googlehelp.client;

import android.content.Context;

import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.MetricsData;
import com.lormelio.android.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Utility class to return the endpoint URLs based on the base url.
 */
public class GoogleHelpUrlUtil {

    /**
     * Carries only the language code from Locale.getLanguage(), for example "en" with no country
     * part.
     */
    private static final String PARAM_LANGUAGE = "hl";
    /**
     * Its value depends on the method: getEscalationOptionsUrl sends the full Locale text such as
     * "en_US", while getMetricsReportUrl sends only the language.
     */
    private static final String PARAM_LOCALE = "locale";

    private static final String PARAM_PACKAGE_NAME = "packageName";

    /**
     * getMetricsReportUrl fills this parameter with the app's package name.
     */
    private static final String PARAM_BUCKET = "bucket";
    private static final String PARAM_USER_ACTION = "userAction";
    private static final String PARAM_SESSION_ID = "gfSessionId";
    private static final String PARAM_CLICK_RANK = "clickRank";
    private static final String PARAM_URL = "url";
    private static final String PARAM_CALLBACK = "callback";
    private static final String PARAM_TIMESTAMP = "timestamp";

    private static final String PARAM_HELPCENTER_CONTEXT = "helpCenterContext";

    /**
     * Not meant to be instantiated; every member is static.
     */
    private GoogleHelpUrlUtil() {
    }
    /**
     * Returns the URL to fetch the contextual help content.
     */
    public static URL getHelpContentUrl(Context context) throws MalformedURLException {
        StringBuilder urlBuilder = new StringBuilder();
        // No separator is added between the base and the path, so whatever joins them has to be
        // part of the resource strings themselves.
        urlBuilder.append(context.getString(R.string.gh_base_url));
        urlBuilder.append(context.getString(R.string.gh_get_help_content_path));
        urlBuilder.append("?");
        urlBuilder.append(PARAM_LANGUAGE);
        urlBuilder.append("=");
        // Under a French default locale this yields "...?hl=fr".
        urlBuilder.append(Locale.getDefault().getLanguage());

        return new URL(urlBuilder.toString());
    }

    /**
     * Returns the URL to fetch suggested queries for a list of possible search strings.
     */
    public static URL getQuerySuggestionUrl(Context context, int queryLimit, String query)
            throws UnsupportedEncodingException, MalformedURLException {
        // The format resource must hold three specifiers that take, in order, a language string,
        // an int limit and the encoded query. URLEncoder turns spaces into "+", so "wifi help" is
        // sent as "wifi+help".
        String urlBuilder = String.format(context.getString(R.string.gh_query_suggestion_api),
                Locale.getDefault().getLanguage(), queryLimit, URLEncoder.encode(query, "UTF-8"));
        return new URL(urlBuilder);
    }

    /**
     * Returns the URL to fetch the latest custom escalation options content.
     */
    public static URL getEscalationOptionsUrl(Context context) throws MalformedURLException {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(context.getString(R.string.gh_base_url));
        urlBuilder.append(context.getString(R.string.gh_get_escalation_options_path));
        urlBuilder.append("?");
        urlBuilder.append(PARAM_PACKAGE_NAME);
        urlBuilder.append("=");
        urlBuilder.append(context.getPackageName());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_LOCALE);
        urlBuilder.append("=");
        // Appends Locale.toString(), which includes the country, for example "en_US".
        urlBuilder.append(Locale.getDefault());

        // The help-center context parameter is added only when HelpConfig reports one, and its
        // value is appended as returned.
        if (HelpConfig.hasHelpCenterContext()) {
            urlBuilder.append("&");
            urlBuilder.append(PARAM_HELPCENTER_CONTEXT);
            urlBuilder.append("=");
            urlBuilder.append(HelpConfig.getHelpCenterContext());
        }

        return new URL(urlBuilder.toString());
    }

    /**
     * Returns the URL to send metrics data.
     */
    public static URL getMetricsReportUrl(Context context, MetricsData metricsData)
            throws MalformedURLException {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(context.getString(R.string.gh_base_url));
        urlBuilder.append(context.getString(R.string.gh_report_metric_path));
        urlBuilder.append("?");
        urlBuilder.append(PARAM_BUCKET);
        urlBuilder.append("=");
        // The bucket value is the package name, not a value taken from metricsData.
        urlBuilder.append(context.getPackageName());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_LOCALE);
        urlBuilder.append("=");
        urlBuilder.append(Locale.getDefault().getLanguage());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_USER_ACTION);
        urlBuilder.append("=");
        // StringBuilder.append turns the getters' values into their text form, so numbers appear
        // as decimal digits.
        urlBuilder.append(metricsData.getUserAction());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_SESSION_ID);
        urlBuilder.append("=");
        urlBuilder.append(metricsData.getSessionId());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_CLICK_RANK);
        urlBuilder.append("=");
        urlBuilder.append(metricsData.getClickRank());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_URL);
        urlBuilder.append("=");
        try {
            // String.valueOf turns a null url into the text "null" instead of throwing. Encoding
            // keeps the url's own separators from splitting the outer query; for example "a/b?c=1"
            // becomes "a%2Fb%3Fc%3D1".
            urlBuilder.append(URLEncoder.encode(String.valueOf(metricsData.getUrl()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is rethrown
            // unchecked rather than added to the method's signature.
            throw new IllegalStateException(e);
        }
        urlBuilder.append("&");
        urlBuilder.append(PARAM_TIMESTAMP);
        urlBuilder.append("=");
        urlBuilder.append(metricsData.getTimestamp());
        urlBuilder.append("&");
        urlBuilder.append(PARAM_CALLBACK);
        urlBuilder.append("=");
        // The callback value comes unchanged from a string resource.
        urlBuilder.append(context.getString(R.string.gh_metric_reporter_callback));

        return new URL(urlBuilder.toString());
    }

    /**
     * Returns the URL to submit a contact form.
     */
    public static URL getSubmitContactFormUrl(Context context) throws MalformedURLException {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(context.getString(R.string.gh_base_url));
        urlBuilder.append(context.getString(R.string.gh_submit_contact_form_path));
        urlBuilder.append("?");
        urlBuilder.append(PARAM_LANGUAGE);
        urlBuilder.append("=");
        // The same query shape as getHelpContentUrl, only with the contact-form path.
        urlBuilder.append(Locale.getDefault().getLanguage());

        return new URL(urlBuilder.toString());
    }

    /**
     * Returns the URL to do a click to call.
     */
    public static URL getClickToCallUrl(Context context) throws MalformedURLException {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(context.getString(R.string.gh_base_url));
        urlBuilder.append(context.getString(R.string.gh_clicktocall_path));
        urlBuilder.append("?");
        urlBuilder.append(PARAM_LANGUAGE);
        urlBuilder.append("=");
        // The same query shape as getHelpContentUrl, only with the click-to-call path.
        urlBuilder.append(Locale.getDefault().getLanguage());

        return new URL(urlBuilder.toString());
    }

}
