package com.google.android.libraries.googlehelp.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails;
import com.google.android.libraries.googlehelp.common.HelpConfig;

import java.util.List;
import java.util.Locale;

/**
 * Provides a builder for creating a {@code HelpMobileRequest} object.
 */
public class HelpMobileRequestBuilder {

    private static final String TAG = "GOOGLEHELP_HelpMobileRequestBuilder";

    private static final String UNKNOWN_PKG_VERSION = "UNKNOWN";

    /**
     * Only the context is required; every other field is optional and is read only when build()
     * runs.
     */
    private Context mContext;
    private String mQuery;
    private String mC2cUserName;
    private String mC2cUserPhoneNumber;
    private String mC2cUserProblemDescription;
    private List<MobileRequestDetails.ProductSpecificDataEntry> mFormContent;

    /**
     * Gets a {@code HelpMobileRequestBuilder} object.
     *
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public static HelpMobileRequestBuilder newBuilder() {
        return new HelpMobileRequestBuilder();
    }

    /**
     * Sets the context from which to fetch application-specific information.
     *
     * @param context The application context.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Sets the query to include in the request.
     *
     * @param query The query.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setQuery(String query) {
        mQuery = query;
        return this;
    }

    /**
     * Sets the form content to include in the request.
     *
     * @param formContent The form content.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setFormContent(
            List<MobileRequestDetails.ProductSpecificDataEntry> formContent) {
        // The list is kept by reference, so changes made to it before build() are included in the
        // request.
        mFormContent = formContent;
        return this;
    }

    /**
     * Sets the user name to include in the request (optional).
     *
     * @param userName user's name.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setUserName(String userName) {
      mC2cUserName = userName;
      return this;
    }

    /**
     * Sets the user's phone number to include in the request (optional).
     *
     * @param phoneNumber The user's phone number.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setUserPhoneNumber(String phoneNumber) {
      mC2cUserPhoneNumber = phoneNumber;
      return this;
    }

    /**
     * Sets the user's description of the problem to include in the request (optional).
     *
     * @param description User's description of the problem.
     * @return The {@code HelpMobileRequestBuilder} object.
     */
    public HelpMobileRequestBuilder setUserProblemDescription(String description) {
      mC2cUserProblemDescription = description;
      return this;
    }

    /**
     * Creates a {@code HelpMobileRequest} object.
     *
     * @throws IllegalStateException If no context has been previously set on this object.
     * @throws IllegalStateException If the context has no package name
     * @return A {@code HelpMobileRequest} object.
     */
    public MobileRequestDetails.HelpMobileRequest build() {
        // Checked first because createAppData looks up the package by this name and
        // createDeviceData also uses the context.
        if (mContext == null || mContext.getPackageName() == null) {
            throw new IllegalStateException("Either mContext has not been set or there is no package"
                    + " name.");
        }

        // Each call builds a new request from the builder's current fields, so build() can be
        // called more than once.
        MobileRequestDetails.HelpMobileRequest helpMobileRequest =
                new MobileRequestDetails.HelpMobileRequest();
        helpMobileRequest.appData = createAppData();
        helpMobileRequest.deviceData = createDeviceData();
        helpMobileRequest.requestData = createRequestData();

        return helpMobileRequest;
    }

    private MobileRequestDetails.RequestData createRequestData() {
      MobileRequestDetails.RequestData requestData = new MobileRequestDetails.RequestData();

      if (HelpConfig.hasHelpCenterContext()) {
        requestData.helpCenterContext = HelpConfig.getHelpCenterContext();
      }

      requestData.sessionId = HelpConfig.getSessionID();

      if (HelpConfig.hasProductSpecificData()) {
        requestData.productSpecificData = HelpConfig.getProductSpecificData()
            .toArray(new MobileRequestDetails.ProductSpecificDataEntry[0]);
      }

      // Null or empty queries are left unset. Otherwise surrounding whitespace is removed, e.g. "
      // crash " becomes "crash", and a query of only spaces is sent as "".
      if (!TextUtils.isEmpty(mQuery)) {
        requestData.query = mQuery.trim();
      }

      // A non-null empty list still produces a FormContent with zero entries.
      if (mFormContent != null) {
        MobileRequestDetails.FormContent formContent = new MobileRequestDetails.FormContent();
        formContent.formContentData = mFormContent.toArray(
            new MobileRequestDetails.ProductSpecificDataEntry[mFormContent.size()]);
        requestData.formContent = formContent;
      }

      // Click-to-call data is attached only when both name and phone number are non-empty. A
      // description alone is dropped, and an empty description is left unset.
      if (!TextUtils.isEmpty(mC2cUserName) && !TextUtils.isEmpty(mC2cUserPhoneNumber)) {
        MobileRequestDetails.ClickToCallData clickToCallData =
            new MobileRequestDetails.ClickToCallData();
        clickToCallData.userName = mC2cUserName;
        clickToCallData.userPhoneNumber = mC2cUserPhoneNumber;
        if (!TextUtils.isEmpty(mC2cUserProblemDescription)) {
          clickToCallData.userProblemDescription = mC2cUserProblemDescription;
        }
        requestData.clickToCallData = clickToCallData;
      }

      return requestData;
    }

    private MobileRequestDetails.MobileDeviceData createDeviceData() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);

        MobileRequestDetails.MobileDeviceData deviceData = new MobileRequestDetails.MobileDeviceData();
        deviceData.deviceCarrierName = telephonyManager.getNetworkOperatorName();
        deviceData.deviceModelName = Build.MODEL;
        // Full locale string, e.g. "en_US".
        deviceData.deviceLocale = Locale.getDefault().toString();
        deviceData.deviceReleaseVersion = Build.VERSION.RELEASE;

        return deviceData;
    }

    private MobileRequestDetails.MobileAppData createAppData() {
        String appPackageName = mContext.getPackageName();
        MobileRequestDetails.MobileAppData appData = new MobileRequestDetails.MobileAppData();
        appData.appPackageName = appPackageName;

        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(appPackageName, 0);
            // versionName is preferred. When it is null or empty, versionCode is sent as a decimal
            // string, e.g. 42 becomes "42".
            appData.appVersion = TextUtils.isEmpty(packageInfo.versionName)
                    ? Integer.toString(packageInfo.versionCode) : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getClass().getName() + ": " + appPackageName
                    + " is not a valid package.");
            appData.appVersion = UNKNOWN_PKG_VERSION;
        }

        return appData;
    }

}
