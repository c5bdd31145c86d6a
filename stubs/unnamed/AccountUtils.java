/*
 * STAND-IN for the business sign-in service's account helpers (with DriveAuthorizer).
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public final class AccountUtils {
  private static final String KEY_CONFIGURED = "gd_account_configured";

  private AccountUtils() {
  }

  /**
   * Whether the signed-in account still has to be set up on this device: true until the first
   * start after its sign-in has been handled.
   */
  public static boolean isAccountConfigured(Context context) {
    String account = DriveAuthorizer.getInstance(context).getAuthState().getCredential();
    return account != null && !account.equals(PreferenceManager.getDefaultSharedPreferences(context)
        .getString(KEY_CONFIGURED, null));
  }

  /** The launcher got its sign-in back: the signed-in account is set up now. */
  public static void handleSignIn(Context context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CONFIGURED,
        DriveAuthorizer.getInstance(context).getAuthState().getCredential()).commit();
  }

  /** After a sign-in the suggestion of the other cloud apps may be shown again. */
  public static void enableCloudFamilyDialog(Context context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean("cloud_family_dialog_enabled", true).commit();
  }

  /** Starts the activity, if any can handle the intent. */
  public static boolean startActivitySafely(Activity activity, Intent intent) {
    try {
      activity.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
}
