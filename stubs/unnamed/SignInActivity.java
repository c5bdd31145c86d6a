/*
 * STAND-IN for the sign-in service's screen: the platform's account chooser for the device's
 * accounts (type com.google). Answers RESULT_ACCOUNT_CHOSEN (203) with the account's name and
 * "gd_auth_completed", or RESULT_CANCELED.
 */
package unnamed;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
  private static final int REQUEST_CHOOSE = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    if (savedInstanceState == null) {
      startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
          new String[] {"com.google"}, false, null, null, null, null), REQUEST_CHOOSE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
      setResult(DriveAuthorizer.RESULT_ACCOUNT_CHOSEN, new Intent().putExtra(
          AccountManager.KEY_ACCOUNT_NAME, data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
          .putExtra("gd_auth_completed", true));
    }
    finish();
  }
}
