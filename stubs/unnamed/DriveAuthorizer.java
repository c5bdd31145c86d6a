/*
 * STAND-IN for the business sign-in and cloud-drive authorization service. The real OAuth
 * service can't be had; signing in here means choosing an account of the device (type
 * com.google) in the platform's account chooser, which is then remembered as the signed-in
 * account. Cloud-drive folders are addressed as gdrive://root, gdrive://recent, gdrive://shared
 * and gdrive://starred; the last three are lists the user can't paste into.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.AuthorizationException;

public class DriveAuthorizer {
  /** Request code of the sign-in screen. */
  public static final int REQUEST_AUTHORIZE = 43;
  /** Result code: the user chose an account; the data carries it. */
  public static final int RESULT_ACCOUNT_CHOSEN = 203;
  /** Result code: the sign-in could not reach the service; try again. */
  public static final int RESULT_RETRY = 206;
  static final String KEY_ACCOUNT = "gd_signed_in_account";
  private static final String SCHEME = "gdrive";

  private static DriveAuthorizer instance;

  private final Context context;
  private final AuthState authState = new AuthState();

  private DriveAuthorizer(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized DriveAuthorizer getInstance(Context context) {
    if (instance == null) {
      instance = new DriveAuthorizer(context);
    }
    return instance;
  }

  public AuthState getAuthState() {
    return authState;
  }

  /** Opens the account chooser; its answer comes back to the activity under request 43. */
  public void startAuthorization(Activity activity) {
    activity.startActivityForResult(new Intent(activity, SignInActivity.class), REQUEST_AUTHORIZE);
  }

  /** Signs in again after a failure (the exception says why, or is null for none). */
  public void authorize(Activity activity, AuthorizationException reason) {
    startAuthorization(activity);
  }

  /**
   * Takes the account the user chose. It is signed in when it is on the device; otherwise the
   * screen is asked to try again.
   */
  public void handleAuthResult(Intent data, final SignInCallback callback) {
    String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    if (name != null && isDeviceAccount(name)) {
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(KEY_ACCOUNT, name).commit();
    } else if (callback instanceof Activity) {
      final Activity activity = (Activity) callback;
      callback.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          authorize(activity, null);
        }
      });
    }
  }

  /** The sign-in finished without the account being usable: forget it. */
  public void onAuthCompleted() {
    if (!authState.isSignedIn(context)) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_ACCOUNT).commit();
    }
  }

  /** The service asked for a captcha; the stand-in asks none, so the sign-in is shown again. */
  public void handleCaptcha(Intent data, Activity activity) {
    startAuthorization(activity);
  }

  boolean isDeviceAccount(String name) {
    for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
      if (account.name.equals(name)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isDriveUri(Uri uri) {
    return uri != null && SCHEME.equals(uri.getScheme());
  }

  public static boolean isSupportedUri(Uri uri) {
    return isDriveUri(uri);
  }

  public static boolean isRecentFolder(Uri uri) {
    return isDriveUri(uri) && "recent".equals(uri.getAuthority());
  }

  public static boolean isSharedFolder(Uri uri) {
    return isDriveUri(uri) && "shared".equals(uri.getAuthority());
  }

  public static boolean isStarredFolder(Uri uri) {
    return isDriveUri(uri) && "starred".equals(uri.getAuthority());
  }

  /** Lists made by the service, which the user can't paste into or change. */
  public static boolean isRestrictedFolder(Uri uri) {
    return isRecentFolder(uri) || isSharedFolder(uri) || isStarredFolder(uri);
  }

  /** Whether all the files are directly in the folder. */
  public static boolean isSameFolder(MxFile[] files, Uri folder) {
    for (MxFile file : files) {
      Uri uri = file.getUri();
      String path = uri.getPath() == null ? "" : uri.getPath();
      String parent = path.substring(0, Math.max(0, path.lastIndexOf('/')));
      String folderPath = folder.getPath() == null ? "" : folder.getPath();
      if (!isDriveUri(uri) || !String.valueOf(uri.getAuthority()).equals(folder.getAuthority())
          || !parent.equals(folderPath.endsWith("/") ? folderPath.substring(0, folderPath.length() - 1) : folderPath)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Whether the drive sorts this folder itself; the stand-in does not, so the list is sorted
   * on the device.
   */
  public static boolean handleSortOrder(Activity activity, Uri folder, String sortBy) {
    return false;
  }

  /** The signed-in account. */
  public final class AuthState {
    public boolean isSignedIn(Context context) {
      return getCredential() != null;
    }

    /** The signed-in account's name, or null; an account removed from the device is signed out. */
    public String getCredential() {
      String name = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ACCOUNT, null);
      return name != null && isDeviceAccount(name) ? name : null;
    }
  }
}
