/*
 * Base activity for the help screens. From API 11 it sets up the action bar with an up arrow, a
 * help title, the host app's icon and a subtitle made from the app label and version name, and it
 * closes itself when up is pressed.
 */
package com.google.android.libraries.googlehelp.helpactivities;

import android.app.ActionBar;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.lormelio.android.R;

/**
 * An activity that exposes the up-navigation (i.e. "home" action) view when running on API
 * level 11 or higher.
 */
public class UpEnabledActivity extends FragmentActivity {
  private static final String TAG = "GOOGLEHELP_UpEnabledActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ActionBar actionBar = getActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(R.string.gh_menu_help);
      String packageName = getApplicationContext().getPackageName();
      PackageManager packageManager = getPackageManager();
      try {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        actionBar.setIcon(packageManager.getApplicationIcon(applicationInfo));
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        // An empty version name, or one that does not start with a digit, uses the version-name
        // format; otherwise the version-number format is used. For example, "2.1" picks the number
        // format and "beta" picks the name format.
        String subtitleFormat =
            TextUtils.isEmpty(packageInfo.versionName)
                || !Character.isDigit(packageInfo.versionName.charAt(0))
                ? getString(R.string.gh_subtitle_format_for_version_name)
                : getString(R.string.gh_subtitle_format_for_version_number);
        String subtitle =
            String.format(
                subtitleFormat,
                packageManager.getApplicationLabel(applicationInfo),
                packageInfo.versionName);
        actionBar.setSubtitle(subtitle);
      } catch (PackageManager.NameNotFoundException e) {
        Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret = false;

    switch(item.getItemId()) {
      // Up just finishes this activity, returning to whatever started it.
      case android.R.id.home:
        finish();
        ret = true;
        break;
      default:
        ret = super.onOptionsItemSelected(item);
    }

    return ret;
  }
}
