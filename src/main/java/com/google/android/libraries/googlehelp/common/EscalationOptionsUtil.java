/*
 * Caches click-to-call form defaults and escalation options in the app's default SharedPreferences
 * and copies the options into HelpConfig. updateEscalationOptions reads a PageResponse, updates
 * HelpConfig and writes the contact form, the support phone numbers and the product id in one
 * editor batch. setCachedHelpConfig reads those same keys back into HelpConfig. The contact form
 * is stored as Base64 text of its protocol-buffer bytes, so storeContactForm and
 * getCachedContactForm must agree on the Base64 flags. The name, country and phone defaults each
 * prefer a stored value and otherwise fall back to the profile, the locale or TelephonyManager.
 */
package com.google.android.libraries.googlehelp.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import com.google.config.messages.Envelope;
import com.google.config.messages.PageResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Contains methods to extract content from a PageResponse and handle the caching of the content.
 */
public class EscalationOptionsUtil {

    private static final String TAG = "GOOGLEHELP_EscalationOptionsUtil";

    // Shared Preferences keys
    public static final String SHARED_PREFS_NAME_KEY = "gh_name";
    /**
     * All keys live in the single default preferences file that every method here opens.
     */
    public static final String SHARED_PREFS_DISPLAY_COUNTRY_KEY = "gh_display_country";
    public static final String SHARED_PREFS_PHONE_NUMBER_KEY = "gh_phone_number";
    private static final String SHARED_PREFS_CONTACT_FORM_KEY = "gh_contact_form";
    private static final String SHARED_PREFS_PRODUCT_ID = "gh_product_id";
    private static final String SHARED_PREFS_SUPPORT_PHONE_NUMBERS = "support_phone_numbers";

    private EscalationOptionsUtil() {
    }

    /**
     * Gets the default name for the clicktocall form. Checks the shared prefs for a name, if there
     * is none, tries to read from the profile.
     *
     * @param context The application context.
     */
    public static String getDefaultC2cName(Context context) {
        // The empty-string default means a missing key and a stored empty name both lead to the
        // profile fallback.
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SHARED_PREFS_NAME_KEY, "");

        // The profile is read only if READ_PROFILE is granted; otherwise the stored value,
        // possibly "", is returned.
        if (TextUtils.isEmpty(name) && context.getPackageManager().checkPermission(
                        Manifest.permission.READ_PROFILE, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            name = getC2cNameFromProfile(context);
        }

        return name;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static String getC2cNameFromProfile(Context context) {
        // Queries every column of the device owner's profile; a null cursor yields "".
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);

        if (cursor == null) {
            return "";
        }
        String name = "";
        try {
            // Only the first row is read, and an empty cursor leaves the name as "".
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            }
        } finally {
            // Closing in finally frees the cursor even if reading the column throws.
            cursor.close();
        }
        return name;
    }

    /**
     * Gets the default country for the clicktocall form. Checks the shared prefs for a country, if
     * there is none, uses the device locale (which typically contains a country).
     *
     * @param context The application context.
     */
    public static String getDefaultC2cDisplayCountry(Context context) {
        // A stored value wins even when it is "", which storeDefaultC2cFields can write. Only a
        // missing key falls back to the locale's country name, for example "United States" under
        // an English US locale.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                SHARED_PREFS_DISPLAY_COUNTRY_KEY /* key */,
                Locale.getDefault().getDisplayCountry() /* default */);
    }

    /**
     * Gets the default phone number for the clicktocall form. Checks the shared prefs for a
     * number, if there is none, tries to get the number through the TelephonyManager.
     *
     * @param context The application context.
     */
    public static String getDefaultC2cPhoneNumber(Context context) {
        String phoneNumber = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SHARED_PREFS_PHONE_NUMBER_KEY, "");

        // The device's own line number is read only when READ_PHONE_STATE is granted.
        if (TextUtils.isEmpty(phoneNumber) && context.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE, context.getPackageName()
        ) == PackageManager.PERMISSION_GRANTED) {
          TelephonyManager tm = (TelephonyManager) context.getSystemService(
              Context.TELEPHONY_SERVICE);
          phoneNumber = tm.getLine1Number();
        }

        // Separators are removed only for the validity check. A formatted number whose digits form
        // a valid global number is returned with its formatting intact; anything else becomes "".
        return PhoneNumberUtils.isGlobalPhoneNumber(
                PhoneNumberUtils.stripSeparators(phoneNumber)) ? phoneNumber : "";
    }

    /**
     * Writes the three values under the keys that the getDefaultC2c methods read. apply() saves
     * them asynchronously.
     */
    public static void storeDefaultC2cFields(Context context, String name, String displayCountry,
            String phoneNumber) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(SHARED_PREFS_NAME_KEY, name);
        editor.putString(SHARED_PREFS_DISPLAY_COUNTRY_KEY, displayCountry);
        editor.putString(SHARED_PREFS_PHONE_NUMBER_KEY, phoneNumber);
        editor.apply();
    }

    /**
     * Sets the HelpConfig fields with all the cached data in SharedPrefs.
     */
    public static void setCachedHelpConfig(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no contact form is cached or it fails to parse, the HelpConfig form is left as it
        // is.
        Envelope contactForm = getCachedContactForm(preferences);
        if (contactForm != null) {
            HelpConfig.getInstance().setContactForm(contactForm);
        }

        // The empty default set means a missing key leaves the HelpConfig numbers unchanged.
        Set<String> supportPhoneNumbers = preferences.getStringSet(SHARED_PREFS_SUPPORT_PHONE_NUMBERS,
                new HashSet<String>());
        if (!supportPhoneNumbers.isEmpty()) {
          HelpConfig.getInstance().setSupportPhoneNumbers(supportPhoneNumbers);
        }

        // -1 marks "not cached", so a stored id of -1 is treated as absent.
        int productId = preferences.getInt(SHARED_PREFS_PRODUCT_ID, -1);
        if (productId != -1) {
            HelpConfig.getInstance().setProductId(productId);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static Envelope getCachedContactForm(SharedPreferences cachedValues) {
        Envelope contactForm = null;
        String cachedContactFormString = cachedValues.getString(SHARED_PREFS_CONTACT_FORM_KEY, "");
        byte[] cachedContactFormArray = cachedContactFormString.getBytes();

        // An empty string means no form was stored, and no parsing is attempted.
        if (cachedContactFormArray.length != 0) {
            ByteArrayInputStream bais = new ByteArrayInputStream(cachedContactFormArray);
            Base64InputStream base64InputStream = new Base64InputStream(bais, Base64.DEFAULT);

            try {
                // Parse failures are only logged, and the method then returns null.
                contactForm = Envelope.parseFrom(
                        ProtoUtil.newCodedInputByteBufferNano(base64InputStream));
            } catch (IOException e) {
                Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
            } finally {
                // Each stream is closed in its own try so that a failure closing one does not skip
                // the other.
                try {
                    base64InputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
                }
                try {
                    bais.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
                }
            }
        }

        return contactForm;
    }

    /**
     * Checks whether {@code pageResponse} has updated escalation options such as a
     * contact form and number. The response is cached and sets HelpConfig fields too.
     *
     * @param context The application context.
     * @return true if the page response has updated escalation options, false otherwise.
     */
    public static boolean updateEscalationOptions(Context context, PageResponse pageResponse) {
        // Becomes true when the click-to-call flag changes, whenever a contact form is present
        // (even one identical to the current form), or when a non-empty phone set differs from
        // HelpConfig's. A product id change does not set it.
        boolean hasUpdatedOptions = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        boolean isC2cAvailable = isClickToCallAvailable(pageResponse);
        if (HelpConfig.isClickToCallAvailable() != isC2cAvailable) {
            hasUpdatedOptions = true;
            HelpConfig.getInstance().setClickToCallAvailable(isC2cAvailable);
        }

        Envelope contactForm = getContactForm(pageResponse);
        // A missing form removes only the cached copy; HelpConfig keeps its previous form.
        if (contactForm != null) {
            hasUpdatedOptions = true;
            HelpConfig.getInstance().setContactForm(contactForm);
            storeContactForm(editor, contactForm);
        } else {
            editor.remove(SHARED_PREFS_CONTACT_FORM_KEY);
        }

        Set<String> supportPhoneNumbers = getSupportPhoneNumbers(pageResponse);
        // An empty set likewise clears only the cache, and an unchanged non-empty set is not
        // rewritten.
        if (!supportPhoneNumbers.isEmpty()) {
            if (!supportPhoneNumbers.equals(HelpConfig.getSupportPhoneNumbers())){
                hasUpdatedOptions = true;
                HelpConfig.getInstance().setSupportPhoneNumbers(supportPhoneNumbers);
                editor.putStringSet(SHARED_PREFS_SUPPORT_PHONE_NUMBERS, supportPhoneNumbers);
            }
        } else {
            editor.remove(SHARED_PREFS_SUPPORT_PHONE_NUMBERS);
        }

        // The response's total field is used as the product id and is auto-unboxed when stored.
        if (pageResponse.total != null) {
            HelpConfig.getInstance().setProductId(pageResponse.total);
            editor.putInt(SHARED_PREFS_PRODUCT_ID, pageResponse.total);
        }

        // One apply() saves every edit above together.
        editor.apply();

        return hasUpdatedOptions;
    }

    private static boolean isClickToCallAvailable(PageResponse pageResponse) {
      // Either level being null counts as unavailable.
      if (pageResponse.info != null && pageResponse.info.active != null) {
        return pageResponse.info.active;
      } else {
        return false;
      }
    }

    private static Envelope getContactForm(PageResponse pageResponse) {
      // The contact form is the header of the primary entry, or null when there is no primary
      // entry.
      return pageResponse.primary == null ? null : pageResponse.primary.header;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void storeContactForm(SharedPreferences.Editor editor, Envelope contactForm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // The Base64 stream must be closed before baos is read so that its final bytes are
            // flushed. If an IOException occurs, nothing is put and the key keeps its earlier
            // value in this batch.
            Base64OutputStream base64OutputStream = new Base64OutputStream(baos, Base64.DEFAULT);

            base64OutputStream.write(Envelope.toByteArray(contactForm));
            base64OutputStream.close();
            String encodedBytes = new String(baos.toByteArray());
            editor.putString(SHARED_PREFS_CONTACT_FORM_KEY, encodedBytes);
        } catch (IOException e) {
            Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
            }
        }
    }

    private static Set<String> getSupportPhoneNumbers(PageResponse pageResponse) {
      // Collecting the tags into a HashSet drops duplicates and any ordering, so the equality
      // check in updateEscalationOptions ignores order.
      Set<String> supportPhoneNumbers = new HashSet<String>();
      if (pageResponse.secondary != null && pageResponse.secondary.tags != null) {
        supportPhoneNumbers.addAll(Arrays.asList(pageResponse.secondary.tags));
      }

      return supportPhoneNumbers;
    }
}
