package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DriveAuthorizer;
import unnamed.SignInActivity;

/** The business sign-in screen, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

  @Test
  public void pagesThroughWelcomeAndSignsInDeviceAccount() {
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
        .addAccount(new Account("user@example.com", "com.google"));
    Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsForBusinessSigninActivity.class)
        .putExtra("com.qo.android.lormelio.gafb.intentsave", new Intent(Intent.ACTION_MAIN));
    AppsForBusinessSigninActivity signIn =
        Robolectric.buildActivity(AppsForBusinessSigninActivity.class, start).setup().get();

    ViewPager pages = (ViewPager) signIn.findViewById(R.id.startup_swiper);
    View next = signIn.findViewById(R.id.btn_startup_next);
    assertEquals(3, pages.getAdapter().getCount());
    next.performClick();
    next.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, pages.getCurrentItem());
    assertEquals(View.GONE, next.getVisibility());

    signIn.findViewById(R.id.gapps_signin_button).performClick();
    ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
    assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
    // The sign-in screen offers the device's accounts; the user picks the one there.
    SignInActivity chooser = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
    Intent accountChooser = shadowOf(chooser).getNextStartedActivityForResult().intent;
    shadowOf(chooser).receiveResult(accountChooser, Activity.RESULT_OK,
        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
    assertTrue(chooser.isFinishing());
    shadowOf(signIn).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
        shadowOf(chooser).getResultIntent());

    assertTrue(signIn.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    assertEquals("user@example.com",
        DriveAuthorizer.getInstance(signIn).getAuthState().getCredential());
  }
}
