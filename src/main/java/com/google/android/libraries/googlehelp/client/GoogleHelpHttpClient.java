/*
 * Sends help-center requests over HttpURLConnection and turns the replies into app objects: query
 * suggestions and recommendations from JSON, leaf answers from JSON, escalation options from a
 * protobuf, and plain status codes for metrics, contact-form and click-to-call requests. Every
 * request goes through openConnection, which adds an OAuth Authorization header whenever
 * getAuthToken yields a token for the account held by HelpConfig. POST bodies are built with
 * HelpMobileRequestBuilder, serialized and gzipped before being written. Methods with a didRefresh
 * flag retry themselves once with the flag set when a reply looks like an expired token, which
 * makes getAuthToken invalidate and refetch the token; the flag stops any second retry.
 */
package com.google.android.libraries.googlehelp.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.MetricsData;
import com.google.android.libraries.googlehelp.common.ProtoUtil;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.config.messages.PageResponse;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state; the only field is the Context, which is passed to the URL utilities,
 * the request builder, AccountManager and the Recommendations factories, so one instance can serve
 * sequential calls.
 */
public class GoogleHelpHttpClient {
    /**
     * Used both to fetch and to invalidate the token, so the two AccountManager calls refer to the
     * same cached entry.
     */
    private static final String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/supportcontent";
    /**
     * Joined directly to the token, so a token "abc" becomes the header value "OAuth abc".
     */
    static final String AUTHORIZATION_PREFIX = "OAuth ";
    public static final String DEFAULT_CHARSET_ENCODING = "UTF-8";
    static final String GZIP_CONTENT_ENCODING = "gzip";
    static final String KEY_AUTHORIZATION = "Authorization";
    static final String KEY_CONTENT_ENCODING = "Content-Encoding";
    static final String KEY_CONTENT_TYPE = "Content-Type";
    static final String KEY_USER_AGENT = "User-Agent";
    static final String PROTO_CONTENT_TYPE = "application/protobuf";
    private static final String TAG = "GOOGLEHELP_GoogleHelpHttpClient";
    /**
     * Read once at class load from the VM's http.agent system property; getLeafAnswer is the only
     * method that sends it.
     */
    static final String VALUE_USER_AGENT = System.getProperty("http.agent");
    /**
     * Suggestion replies are a JSON array whose element 1 is a list of entries, each entry holding
     * its text at index 0 and its type at index 1; parseQuerySuggestions reads this layout.
     */
    private static final int SUGGESTION_STRING_TYPE = 0;
    private static final int SUGGESTION_TYPE_INDEX = 1;
    private static final int SUGGESTION_VALUE_INDEX = 0;
    private static final int SUGGESTIONS_INDEX = 1;
    /**
     * getAuthToken casts this to Activity, so when HelpConfig holds an account the context must be
     * an Activity or that cast throws ClassCastException out of the request method.
     */
    private final Context mContext;

    public GoogleHelpHttpClient(Context context) {
        this.mContext = context;
    }

    /**
     * Starts with didRefresh false so one token-refresh retry remains available.
     */
    public HelpResponse getLeafAnswer(HelpResponse response) {
        return getLeafAnswer(false, response);
    }

    /**
     * Skips the network and returns an empty list when HelpConfig has no product id or the query
     * is null or empty; otherwise issues a GET and parses the JSON reply. Every caught failure is
     * logged and also yields an empty list, so callers never get null from the caught cases.
     */
    public List<String> getQuerySuggestions(String query) {
        List<String> suggestions;
        if (!HelpConfig.hasProductId() || TextUtils.isEmpty(query)) {
            suggestions = new ArrayList(0);
        } else {
            HttpURLConnection connection = null;
            try {
                // No auth token is passed, so this request is sent without an Authorization
                // header.
                connection = openConnection(GoogleHelpUrlUtil.getQuerySuggestionUrl(this.mContext, HelpConfig.getProductId(), query), null);
                suggestions = parseQuerySuggestions(read(connection.getInputStream()));
            } catch (MalformedURLException malformedUrlException) {
                Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
                suggestions = new ArrayList(0);
            } catch (UnsupportedEncodingException encodingException) {
                Log.d(TAG, new StringBuilder(String.valueOf(encodingException.getClass().getName()).length() + 2 + String.valueOf(encodingException.getMessage()).length()).append(encodingException.getClass().getName()).append(": ").append(encodingException.getMessage()).toString(), encodingException);
                suggestions = new ArrayList(0);
            } catch (IOException ioException) {
                Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
                suggestions = new ArrayList(0);
            } catch (JSONException jsonException) {
                Log.d(TAG, new StringBuilder(String.valueOf(jsonException.getClass().getName()).length() + 2 + String.valueOf(jsonException.getMessage()).length()).append(jsonException.getClass().getName()).append(": ").append(jsonException.getMessage()).toString(), jsonException);
                suggestions = new ArrayList(0);
            } finally {
                // Runs on success and on every caught failure, so the connection is released
                // whichever way the method ends.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return suggestions;
    }

    /**
     * Chooses browse when the query is empty and search otherwise, POSTs a gzipped protobuf
     * request with the account's token, and parses the JSON reply under the key from getRootId.
     * URL, network and JSON failures all turn into a network-failure notification rather than
     * null.
     */
    public Recommendations getRecommendations(String query) {
        UserAction userAction;
        HttpURLConnection connection;
        if (TextUtils.isEmpty(query)) {
            userAction = UserAction.BROWSE_HELP_SUGGESTIONS;
        } else {
            userAction = UserAction.SEARCH_HELP_CONTENT;
        }
        Recommendations recommendations = null;
        String responseString = null;
        connection = null;
        try {
            // Uses getAuthToken(false) and never checks for a 302, so this request gets no
            // token-refresh retry.
            connection = openConnection(GoogleHelpUrlUtil.getHelpContentUrl(this.mContext), getAuthToken(false));
            connection.setRequestProperty(KEY_CONTENT_TYPE, PROTO_CONTENT_TYPE);
            connection.setRequestProperty(KEY_CONTENT_ENCODING, GZIP_CONTENT_ENCODING);
            // Must be set before getOutputStream; it turns the request into a POST that carries a
            // body.
            connection.setDoOutput(true);
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(getGzippedHelpMobileRequest(query, null));
            // Closing flushes the buffered gzip bytes to the server before the reply is read
            // below.
            outputStream.close();
            responseString = read(connection.getInputStream());
            // Returning inside try still runs the finally block, so the connection is disconnected
            // here too.
            recommendations = getRecommendations(userAction, getRootId(query), responseString);
            return recommendations;
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            recommendations = Recommendations.createNotificationForNetworkFailure(userAction, this.mContext);
        } catch (IOException ioException) {
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            recommendations = Recommendations.createNotificationForNetworkFailure(userAction, this.mContext);
        } catch (JSONException jsonException) {
            Log.d(TAG, new StringBuilder(String.valueOf(jsonException.getClass().getName()).length() + 2 + String.valueOf(jsonException.getMessage()).length()).append(jsonException.getClass().getName()).append(": ").append(jsonException.getMessage()).toString(), jsonException);
            recommendations = Recommendations.createNotificationForNetworkFailure(userAction, this.mContext);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return recommendations;
    }

    /**
     * Issues an unauthenticated GET to a URL built from metricsData; getResponseCode is what
     * actually sends the request. Returns the server's status code, 400 when the URL cannot be
     * built, and 500 on any IOException.
     */
    public int sendMetricsReport(MetricsData metricsData) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(GoogleHelpUrlUtil.getMetricsReportUrl(this.mContext, metricsData), null);
            int responseCode = connection.getResponseCode();
            if (connection != null) {
                connection.disconnect();
            }
            return responseCode;
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            if (connection != null) {
                connection.disconnect();
            }
            return 400;
        } catch (IOException ioException) {
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            if (connection != null) {
                connection.disconnect();
            }
            return 500;
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            throw throwable;
        }
    }

    /**
     * Public entry point with didRefresh false, allowing one retry after an expired token.
     */
    public PageResponse getEscalationOptions() {
        return getEscalationOptions(false);
    }

    /**
     * Public entry point with didRefresh false, allowing one retry after an expired token.
     */
    public boolean submitContactForm(List<MobileRequestDetails.ProductSpecificDataEntry> productSpecificData) {
        return submitContactForm(false, productSpecificData);
    }

    /**
     * Public entry point with didRefresh false, allowing one retry after an expired token.
     */
    public int sendClickToCallRequest(String userName, String userPhoneNumber, String userProblemDescription) {
        return sendClickToCallRequest(false, userName, userPhoneNumber, userProblemDescription);
    }

    /**
     * Only creates the connection object; nothing is sent until a stream or the response code is
     * requested. A null or empty token, as getAuthToken returns without an account or after a
     * failure, leaves the request unauthenticated.
     */
    HttpURLConnection openConnection(URL url, String authToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (!TextUtils.isEmpty(authToken)) {
            String prefix = String.valueOf(AUTHORIZATION_PREFIX);
            String token = String.valueOf(authToken);
            // For token "abc" the header becomes "OAuth abc".
            connection.setRequestProperty(KEY_AUTHORIZATION, token.length() != 0 ? prefix.concat(token) : new String(prefix));
        }
        return connection;
    }

    /**
     * True only when HelpConfig holds an account, the server answered 302 and no refresh has been
     * done yet. A 302 on the first attempt triggers a retry; a 302 on the retry returns false, so
     * the caller handles it like any other code.
     */
    private boolean isAuthTokenExpired(int responseCode, boolean didRefresh) {
        return HelpConfig.hasGoogleAccount() && responseCode == 302 && !didRefresh;
    }

    /**
     * A null map from the parser becomes a network-failure notification, a map with zero or one
     * entry becomes an empty-response notification, and only two or more entries produce real
     * Recommendations keyed by rootId. For example a reply parsed into one entry yields the
     * empty-response notification.
     */
    private Recommendations getRecommendations(UserAction deprecatedPlaceholderUserAction, String rootId, String responseString) throws JSONException {
        Map<String, HelpResponse> responses = HelpResponse.parseHelpResponses(rootId, new JSONObject(responseString));
        Recommendations recommendations = responses == null ? Recommendations.createNotificationForNetworkFailure(deprecatedPlaceholderUserAction, this.mContext) : responses.size() <= 1 ? Recommendations.createNotificationForEmptyResponse(deprecatedPlaceholderUserAction, this.mContext) : new Recommendations(rootId, responses, deprecatedPlaceholderUserAction);
        return recommendations;
    }

    /**
     * GETs the answer at helpResponse's API URL with the token and User-Agent, then parses the
     * JSON into a final answer. A FileNotFoundException while reading, with an account present and
     * no refresh yet, triggers one retry with a fresh token; other failures are logged and give
     * null.
     */
    private HelpResponse getLeafAnswer(boolean didRefresh, HelpResponse helpResponse) {
        HelpResponse leafAnswer;
        HttpURLConnection connection = null;
        try {
            String authToken = getAuthToken(didRefresh);
            // A bad API URL makes the URL constructor throw MalformedURLException, which ends in a
            // null result.
            connection = openConnection(new URL(helpResponse.getApiUrl()), authToken);
            connection.setRequestProperty(KEY_USER_AGENT, VALUE_USER_AGENT);
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            leafAnswer = HelpResponse.parseFinalAnswer(json, helpResponse);
            if (connection != null) {
                connection.disconnect();
            }
            return leafAnswer;
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException ioException) {
            if (HelpConfig.hasGoogleAccount() && (ioException instanceof FileNotFoundException) && !didRefresh) {
                // The retry opens its own connection; this one is disconnected only after the
                // retry returns.
                leafAnswer = getLeafAnswer(true, helpResponse);
                if (connection != null) {
                    connection.disconnect();
                }
                return leafAnswer;
            }
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (JSONException jsonException) {
            Log.d(TAG, new StringBuilder(String.valueOf(jsonException.getClass().getName()).length() + 2 + String.valueOf(jsonException.getMessage()).length()).append(jsonException.getClass().getName()).append(": ").append(jsonException.getMessage()).toString(), jsonException);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            throw throwable;
        }
        return null;
    }

    /**
     * Keeps only entries whose type is 0. For example [q, [["a",0],["b",5],["c",0]]] yields
     * ["a","c"]. Any entry that is not an array, or lacks an int type, throws JSONException, and
     * the caller then drops the whole result for an empty list.
     */
    private List<String> parseQuerySuggestions(String responseString) throws JSONException {
        JSONArray suggestionsArray = new JSONArray(responseString).getJSONArray(SUGGESTIONS_INDEX);
        List<String> suggestions = new ArrayList(suggestionsArray.length());
        for (int i = 0; i < suggestionsArray.length(); i++) {
            JSONArray suggestionArray = suggestionsArray.getJSONArray(i);
            if (suggestionArray.getInt(SUGGESTION_TYPE_INDEX) == 0) {
                suggestions.add(suggestionArray.getString(0));
            }
        }
        return suggestions;
    }

    /**
     * Builds "context:" plus the help-center context, then ":query:" plus the query when the query
     * is non-empty. For context "abc" and query "foo" the result is "context:abc:query:foo"; with
     * no context and an empty query it is just "context:".
     */
    public String getRootId(String query) {
        String helpCenterContext = String.valueOf(HelpConfig.hasHelpCenterContext() ? HelpConfig.getHelpCenterContext() : "");
        String contextPart = helpCenterContext.length() != 0 ? "context:".concat(helpCenterContext) : new String("context:");
        String queryPart;
        if (TextUtils.isEmpty(query)) {
            queryPart = "";
        } else {
            String queryValue = String.valueOf(query);
            queryPart = queryValue.length() != 0 ? ":query:".concat(queryValue) : new String(":query:");
        }
        String contextValue = String.valueOf(contextPart);
        String queryPartValue = String.valueOf(queryPart);
        return queryPartValue.length() != 0 ? contextValue.concat(queryPartValue) : new String(contextValue);
    }

    /**
     * Builds the request proto from the context, query and form content, serializes it and gzips
     * the bytes to match the gzip Content-Encoding header the callers set.
     */
    byte[] getGzippedHelpMobileRequest(String query, List<MobileRequestDetails.ProductSpecificDataEntry> formContent) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(MobileRequestDetails.HelpMobileRequest.toByteArray(HelpMobileRequestBuilder.newBuilder().setContext(this.mContext).setQuery(query).setFormContent(formContent).build()));
        // Closing the gzip stream writes the remaining compressed data and the gzip trailer;
        // reading out before this would return an incomplete stream.
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Same as getGzippedHelpMobileRequest, but the proto carries the click-to-call user name,
     * phone number and problem description instead of a query.
     */
    byte[] getGzippedC2CHelpMobileRequest(String userName, String userPhoneNumber, String userProblemDescription) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(MobileRequestDetails.HelpMobileRequest.toByteArray(HelpMobileRequestBuilder.newBuilder().setContext(this.mContext).setUserName(userName).setUserPhoneNumber(userPhoneNumber).setUserProblemDescription(userProblemDescription).build()));
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Decodes the body as UTF-8 and joins its lines with no separator, so "a\nb" becomes "ab"; the
     * JSON bodies parsed here are unaffected because whitespace between JSON tokens carries no
     * meaning.
     */
    private static String read(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder responseBuilder = new StringBuilder();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            responseBuilder.append(line);
        }
        in.close();
        inputStream.close();
        return responseBuilder.toString();
    }

    /**
     * Returns null when HelpConfig has no account or when the account manager call is cancelled or
     * fails with an authenticator or I/O error. getResult blocks until the account manager
     * answers, so this must not run on the main thread.
     */
    @TargetApi(14)
    String getAuthToken(boolean didRefresh) {
        String authToken = null;
        Account account = HelpConfig.getGoogleAccount();
        if (account != null) {
            try {
                AccountManager accountManager = AccountManager.get(this.mContext);
                // The Bundle's "authtoken" key is the standard AccountManager token key read on
                // the next line.
                Bundle bundle = (Bundle) accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, (Activity) this.mContext, null, null).getResult();
                authToken = bundle.getString("authtoken");
                // On a refresh the token just fetched is invalidated and the method calls itself
                // with false, so the second fetch gets a new token and the recursion stops at one
                // level.
                if (didRefresh) {
                    accountManager.invalidateAuthToken(AUTH_TOKEN_TYPE, authToken);
                    authToken = getAuthToken(false);
                }
            } catch (OperationCanceledException operationCanceledException) {
                Log.d(TAG, new StringBuilder(String.valueOf(operationCanceledException.getClass().getName()).length() + 2 + String.valueOf(operationCanceledException.getMessage()).length()).append(operationCanceledException.getClass().getName()).append(": ").append(operationCanceledException.getMessage()).toString(), operationCanceledException);
            } catch (AuthenticatorException authenticatorException) {
                Log.d(TAG, new StringBuilder(String.valueOf(authenticatorException.getClass().getName()).length() + 2 + String.valueOf(authenticatorException.getMessage()).length()).append(authenticatorException.getClass().getName()).append(": ").append(authenticatorException.getMessage()).toString(), authenticatorException);
            } catch (IOException ioException) {
                Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            }
        }
        return authToken;
    }

    /**
     * GETs the escalation options with the account's token and parses the body as a PageResponse
     * protobuf. A 302 with an account and no prior refresh retries once with a fresh token; any
     * other status goes on to read the body, and URL or I/O failures give null.
     */
    private PageResponse getEscalationOptions(boolean didRefresh) {
        PageResponse escalationInfo;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(GoogleHelpUrlUtil.getEscalationOptionsUrl(this.mContext), getAuthToken(didRefresh));
            // getResponseCode sends the request, so the token check happens before any body is
            // read.
            if (isAuthTokenExpired(connection.getResponseCode(), didRefresh)) {
                escalationInfo = getEscalationOptions(true);
                if (connection != null) {
                    connection.disconnect();
                }
                return escalationInfo;
            }
            escalationInfo = PageResponse.parseFrom(ProtoUtil.newCodedInputByteBufferNano(connection.getInputStream()));
            if (connection != null) {
                connection.disconnect();
            }
            return escalationInfo;
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (IOException ioException) {
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            throw throwable;
        }
        return null;
    }

    /**
     * POSTs the gzipped form data with the account's token and returns true only for a 200 reply.
     * A 302 that counts as an expired token is retried once with didRefresh true and its result
     * returned; every other code, and any URL or I/O failure, gives false.
     */
    public boolean submitContactForm(boolean didRefresh, List<MobileRequestDetails.ProductSpecificDataEntry> productSpecificData) {
        boolean success;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(GoogleHelpUrlUtil.getSubmitContactFormUrl(this.mContext), getAuthToken(didRefresh));
            connection.setRequestProperty(KEY_CONTENT_TYPE, PROTO_CONTENT_TYPE);
            connection.setRequestProperty(KEY_CONTENT_ENCODING, GZIP_CONTENT_ENCODING);
            connection.setDoOutput(true);
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(getGzippedHelpMobileRequest(null, productSpecificData));
            outputStream.close();
            int responseCode = connection.getResponseCode();
            // The retry uses the same form data and a fresh token, and this connection is
            // disconnected once the retry returns.
            if (isAuthTokenExpired(responseCode, didRefresh)) {
                success = submitContactForm(true, productSpecificData);
                if (connection != null) {
                    connection.disconnect();
                }
                return success;
            } else if (responseCode == 200) {
                success = true;
                if (connection != null) {
                    connection.disconnect();
                }
                return success;
            } else {
                success = false;
                if (connection != null) {
                    connection.disconnect();
                }
                return success;
            }
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            success = false;
            if (connection != null) {
                connection.disconnect();
            }
            return success;
        } catch (IOException ioException) {
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            success = false;
            if (connection != null) {
                connection.disconnect();
            }
            return success;
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            throw throwable;
        }
    }

    /**
     * POSTs the gzipped click-to-call request with the account's token and returns the server's
     * status code. A 302 that counts as an expired token is retried once and the retry's code is
     * returned; a URL failure gives 400 and an I/O failure 500, the same codes sendMetricsReport
     * uses.
     */
    public int sendClickToCallRequest(boolean didRefresh, String userName, String userPhoneNumber, String userProblemDescription) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(GoogleHelpUrlUtil.getClickToCallUrl(this.mContext), getAuthToken(didRefresh));
            connection.setRequestProperty(KEY_CONTENT_TYPE, PROTO_CONTENT_TYPE);
            connection.setRequestProperty(KEY_CONTENT_ENCODING, GZIP_CONTENT_ENCODING);
            connection.setDoOutput(true);
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(getGzippedC2CHelpMobileRequest(userName, userPhoneNumber, userProblemDescription));
            outputStream.close();
            // Reading the response code is what sends the request, so the body must already be
            // written and closed above.
            int responseCode = connection.getResponseCode();
            int retryResponseCode;
            if (isAuthTokenExpired(responseCode, didRefresh)) {
                retryResponseCode = sendClickToCallRequest(true, userName, userPhoneNumber, userProblemDescription);
                if (connection != null) {
                    connection.disconnect();
                }
                return retryResponseCode;
            }
            if (connection != null) {
                connection.disconnect();
            }
            return responseCode;
        } catch (MalformedURLException malformedUrlException) {
            Log.d(TAG, new StringBuilder(String.valueOf(malformedUrlException.getClass().getName()).length() + 2 + String.valueOf(malformedUrlException.getMessage()).length()).append(malformedUrlException.getClass().getName()).append(": ").append(malformedUrlException.getMessage()).toString(), malformedUrlException);
            if (connection != null) {
                connection.disconnect();
            }
            return 400;
        } catch (IOException ioException) {
            Log.d(TAG, new StringBuilder(String.valueOf(ioException.getClass().getName()).length() + 2 + String.valueOf(ioException.getMessage()).length()).append(ioException.getClass().getName()).append(": ").append(ioException.getMessage()).toString(), ioException);
            if (connection != null) {
                connection.disconnect();
            }
            return 500;
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            throw throwable;
        }
    }
}
