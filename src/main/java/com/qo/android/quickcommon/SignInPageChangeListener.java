package com.qo.android.quickcommon;

import android.support.v4.view.ViewPager;

/**
 * Keeps the sign-in screen's page number and its Next button in step with the welcome page shown.
 */
final class SignInPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  private final AppsForBusinessSigninActivity activity;

  SignInPageChangeListener(AppsForBusinessSigninActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    activity.currentPage = position;
    activity.updateButtonVisibility();
  }
}
