package unnamed;

import android.view.View;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

/**
 * The Next button of the welcome pages: shows the next page.
 */
public final class NextClickListener implements View.OnClickListener {
  private final AppsForBusinessSigninActivity activity;

  public NextClickListener(AppsForBusinessSigninActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppsForBusinessSigninActivity.getViewPager(activity).setCurrentItem(activity.currentPage + 1, true);
  }
}
