package unnamed;

import android.view.View;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

/**
 * The sign-in button: starts the sign-in, and stays disabled until its answer comes back.
 */
public final class SignInClickListener implements View.OnClickListener {
  private final AppsForBusinessSigninActivity activity;

  public SignInClickListener(AppsForBusinessSigninActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppsForBusinessSigninActivity.getSignInButton(activity).setEnabled(false);
    DriveAuthorizer.getInstance(activity).startAuthorization(activity);
  }
}
