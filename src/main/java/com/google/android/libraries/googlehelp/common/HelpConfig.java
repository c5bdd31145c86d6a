/*
 * Holds the help settings for the process in one static instance that the rest of the library
 * reads. Callers get an instance from newInstance and chain its setters, each of which returns the
 * same object. Other code then reads values through static has/get pairs, where the has method
 * says whether the matching getter holds a usable value. The constructor stores itself in
 * sHelpConfig, so each newInstance call replaces the configuration those static readers see. The
 * readers dereference sHelpConfig, so newInstance must run before any of them.
 */
package com.google.android.libraries.googlehelp.common;

import android.accounts.Account;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails.ProductSpecificDataEntry;
import com.google.config.messages.Envelope;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Global configuration for Google Help
 */
public class HelpConfig {

  public static HelpConfig newInstance() {
    return new HelpConfig();
  }

  /**
   * Replaces the static instance first, so any earlier configuration stops being visible to the
   * static getters; the assignments below are the defaults that hold when a setter is never
   * called.
   */
  private HelpConfig() {
    sHelpConfig = this;

    mHelpCenterContext = null;
    mProductSpecificDataList = new ArrayList<ProductSpecificDataEntry>();
    mGoogleAccount = null;
    mSearchEnabled = true;
    mSupportPhoneNumbers = new LinkedHashSet<String>();
    mSendToEmailAddress = null;
    mEmailSubject = null;
    mContactForm = null;
    // Joins the current time in milliseconds and the absolute value of a random long with a
    // hyphen, giving a string of the form "<millis>-<digits>" that stays fixed for the life of
    // this configuration.
    mSessionId = Long.toString(System.currentTimeMillis()) + "-"
      + Long.toString(Math.abs(new Random().nextLong()));
    mScreenshot = null;
    mOverflowMenuItems = new ArrayList<OverflowMenuItem>();
    mOverflowMenuItemSelectedListener = null;
    // -1 means "no product id"; hasProductId tests against exactly this value.
    mProductId = -1;
    mHelpActivityTheme = HelpActivityTheme.LIGHT;
    mOfflineSuggestions = null;
    mRenderingApiEnabled = false;
    mMetricsReportingEnabled = true;
  }

  public HelpConfig setHelpContext(String helpContext) {
    mHelpCenterContext = helpContext;
    return this;
  }

  public HelpConfig setGoogleAccount(Account googleAccount) {
    mGoogleAccount = googleAccount;
    return this;
  }

  public HelpConfig enableSearch(boolean search) {
    mSearchEnabled = search;
    return this;
  }

  public HelpConfig setClickToCallAvailable(boolean isClickToCallAvailable) {
    mIsClickToCallAvailable = isClickToCallAvailable;
    return this;
  }

  /**
   * Stores the caller's set itself rather than a copy; hasSupportPhoneNumber calls isEmpty on it,
   * so the set passed here must not be null.
   */
  public HelpConfig setSupportPhoneNumbers(Set<String> numbers) {
    mSupportPhoneNumbers = numbers;
    return this;
  }

  public HelpConfig setSendToEmailAddress(String emailAddress) {
    mSendToEmailAddress = emailAddress;
    return this;
  }

  public HelpConfig setEmailSubject(String emailSubject) {
    mEmailSubject = emailSubject;
    return this;
  }

  public HelpConfig setContactForm(Envelope contactForm) {
    mContactForm = contactForm;
    return this;
  }

  /**
   * The list reference is kept as given, so later changes the caller makes to it show up in
   * getProductSpecificData; hasProductSpecificData calls size on it, so it must not be null.
   */
  public HelpConfig setProductSpecificDataList(List<ProductSpecificDataEntry> list) {
    mProductSpecificDataList = list;
    return this;
  }

  public HelpConfig setScreenshot(Bitmap screenshot) {
    mScreenshot = screenshot;
    return this;
  }

  public HelpConfig setAdditionalOverflowMenu(List<OverflowMenuItem> menuItems,
                                              OverflowMenuItemSelectedListener listener) {
    mOverflowMenuItems = menuItems;
    mOverflowMenuItemSelectedListener = listener;
    return this;
  }

  public HelpConfig setProductId(int productId) {
    mProductId = productId;
    return this;
  }

  public HelpConfig setTheme(HelpActivityTheme helpActivityTheme) {
    mHelpActivityTheme = helpActivityTheme;
    return this;
  }

  /**
   * A null or empty list leaves any earlier suggestions in place rather than clearing them;
   * otherwise the list is converted once through Recommendations.createOfflineSuggestions, after
   * which hasOfflineSuggestions returns true.
   */
  public HelpConfig setOfflineSuggestions(List<HelpResponse> offlineSuggestions) {
    if (offlineSuggestions != null && !offlineSuggestions.isEmpty()) {
      mOfflineSuggestions = Recommendations.createOfflineSuggestions(offlineSuggestions);
    }
    return this;
  }

  /**
   * HelpResponse.parseHelpRecommendations reads this flag to decide whether a recommendation's
   * rendering URL wins over its API URL, so it must be set before responses are parsed.
   */
  public HelpConfig enableRenderingApi(boolean enabled) {
    mRenderingApiEnabled = enabled;
    return this;
  }

  public HelpConfig enableMetricsReporting(boolean enabled) {
    mMetricsReportingEnabled = enabled;
    return this;
  }

  /**
   * Returns null until newInstance has been called at least once.
   */
  public static HelpConfig getInstance() {
    return sHelpConfig;
  }

  /**
   * TextUtils.isEmpty treats both null and "" as absent, so a context of "" counts as not set.
   */
  public static boolean hasHelpCenterContext() {
    return !TextUtils.isEmpty(sHelpConfig.mHelpCenterContext);
  }

  public static String getHelpCenterContext() {
    return sHelpConfig.mHelpCenterContext;
  }

  public static boolean hasProductSpecificData() {
    return sHelpConfig.mProductSpecificDataList.size() > 0;
  }

  public static List<ProductSpecificDataEntry> getProductSpecificData() {
    return sHelpConfig.mProductSpecificDataList;
  }

  public static boolean hasGoogleAccount() {
    return sHelpConfig.mGoogleAccount != null;
  }

  public static Account getGoogleAccount() {
    return sHelpConfig.mGoogleAccount;
  }

  public static boolean isSearchEnabled() {
    return sHelpConfig.mSearchEnabled;
  }

  public static boolean isClickToCallAvailable() {
    return sHelpConfig.mIsClickToCallAvailable;
  }

  public static boolean hasSupportPhoneNumber() {
    return !sHelpConfig.mSupportPhoneNumbers.isEmpty();
  }

  public static Set<String> getSupportPhoneNumbers() {
    return sHelpConfig.mSupportPhoneNumbers;
  }

  public static boolean hasSendToEmailAddress() {
    return !TextUtils.isEmpty(sHelpConfig.mSendToEmailAddress);
  }

  public static String getSendToEmailAddress() {
    return sHelpConfig.mSendToEmailAddress;
  }

  public static boolean hasEmailSubject() {
    return !TextUtils.isEmpty(sHelpConfig.mEmailSubject);
  }

  public static String getEmailSubject() {
    return sHelpConfig.mEmailSubject;
  }

  public static String getSessionID() {
    return sHelpConfig.mSessionId;
  }

  public static boolean hasContactForm() {
    return sHelpConfig.mContactForm != null;
  }

  public static Envelope getContactForm() {
    return sHelpConfig.mContactForm;
  }

  public static boolean hasScreenshot() {
    return sHelpConfig.mScreenshot != null;
  }

  public static Bitmap getScreenshot() {
    return sHelpConfig.mScreenshot;
  }

  public static boolean hasOverflowMenuItemSelectedListener() {
    return sHelpConfig.mOverflowMenuItemSelectedListener != null;
  }

  public static OverflowMenuItemSelectedListener getOverflowMenuItemSelectedListener() {
    return sHelpConfig.mOverflowMenuItemSelectedListener;
  }

  public static List<OverflowMenuItem> getAdditionalOverflowMenuItems() {
    return sHelpConfig.mOverflowMenuItems;
  }

  public static boolean hasProductId() {
    return sHelpConfig.mProductId != -1;
  }

  public static int getProductId() {
    return sHelpConfig.mProductId;
  }

  /**
   * Any theme other than LIGHT, including DARK, maps to the style with a dark action bar.
   */
  public static int getStyleId() {
    return sHelpConfig.mHelpActivityTheme == HelpActivityTheme.LIGHT
        ? R.style.ActivityStyle : R.style.ActivityStyleWithDarkActionBar;
  }

  public static boolean hasOfflineSuggestions() {
    return sHelpConfig.mOfflineSuggestions != null;
  }

  public static Recommendations getOfflineSuggestions() {
    return sHelpConfig.mOfflineSuggestions;
  }

  public static boolean isRenderingApiEnabled() {
    return sHelpConfig.mRenderingApiEnabled;
  }

  public static boolean isMetricsReportingEnabled() {
    return sHelpConfig.mMetricsReportingEnabled;
  }

  /**
   * The most recently constructed instance; every static reader goes through it.
   */
  private static HelpConfig sHelpConfig;

  private String mHelpCenterContext;
  private List<ProductSpecificDataEntry> mProductSpecificDataList;
  private Account mGoogleAccount;
  private boolean mSearchEnabled;
  /**
   * Not assigned in the constructor, so it keeps the Java default of false until
   * setClickToCallAvailable is called.
   */
  private boolean mIsClickToCallAvailable;
  private Set<String> mSupportPhoneNumbers;
  private String mSendToEmailAddress;
  private String mEmailSubject;
  private Envelope mContactForm;
  private String mSessionId;
  private Bitmap mScreenshot;
  private List<OverflowMenuItem> mOverflowMenuItems;
  private OverflowMenuItemSelectedListener mOverflowMenuItemSelectedListener;
  private int mProductId;
  private HelpActivityTheme mHelpActivityTheme;
  private Recommendations mOfflineSuggestions;
  private boolean mRenderingApiEnabled;
  private boolean mMetricsReportingEnabled;

  /**
   * Styles for the help activity. LIGHT is the default; DARK uses a dark action bar.
   */
  public enum HelpActivityTheme {
    LIGHT,
    DARK
  }
}
