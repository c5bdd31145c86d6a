package unnamed;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

/**
 * The sign-in could not reach the service: tells the user, who can then try again.
 */
public final class RetryRunnable implements Runnable {
  private final AppsForBusinessSigninActivity activity;

  public RetryRunnable(AppsForBusinessSigninActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    AppsForBusinessSigninActivity.showConnectionError(activity);
  }
}
