package com.google.android.libraries.googlehelp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.helpactivities.HelpActivity;
import com.lormelio.android.R;

/**
 * Entry point of the help library: configures help for one help context and opens the help
 * screen.
 */
public class GoogleHelp {
  private final HelpConfig mHelpConfig;

  private GoogleHelp(String helpContext) {
    mHelpConfig = HelpConfig.newInstance().setHelpContext(helpContext);
  }

  public static GoogleHelp newInstance(String helpContext) {
    return new GoogleHelp(helpContext);
  }

  public GoogleHelp setScreenshot(Bitmap screenshot) {
    mHelpConfig.setScreenshot(screenshot);
    return this;
  }

  /** A picture of what the activity shows, for feedback; null if it has not been laid out. */
  public static Bitmap getScreenshot(Activity activity) {
    View view = activity.getWindow().getDecorView().getRootView();
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Opens the help screen, with the app's support address, help product and account. */
  public void launch(Context context) {
    mHelpConfig.setSendToEmailAddress(context.getString(R.string.gh_send_to_email_address))
        .setProductId(context.getResources().getInteger(R.integer.gh_product_id));
    // Help is for the device's first Google account, if it has one: the contact options that the
    // help server offers (click-to-call) come for a signed-in user.
    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
    if (accounts.length > 0) {
      mHelpConfig.setGoogleAccount(accounts[0]);
    }
    Intent intent = new Intent(context, HelpActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
