package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

/**
 * OK on the sign-in's connection error: closes the message; the sign-in button is enabled again.
 */
public final class ErrorOkListener implements DialogInterface.OnClickListener {
  private final AppsForBusinessSigninActivity activity;

  public ErrorOkListener(AppsForBusinessSigninActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    AppsForBusinessSigninActivity.getSignInButton(activity).setEnabled(true);
  }
}
