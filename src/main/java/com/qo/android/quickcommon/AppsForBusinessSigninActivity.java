/*
 * Runs a sign-in screen that shows a three-page swipeable introduction with a sign-in button, or
 * finishes at once with RESULT_OK when the user is already signed in and AccountUtils reports no
 * configured account. onCreate builds the pages and wires the pager, underline indicator, next
 * button and sign-in button to their listeners. onActivityResult handles the authorization result
 * for request code 43: it manages a loading dialog, hands the returned data to DriveAuthorizer,
 * and finishes once sign-in has completed. Static helpers take the activity as an argument and
 * expose its progress dialog, pager and sign-in button, or complete sign-in and report connection
 * errors on its behalf.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.UnderlinePageIndicator;
import com.qo.android.utils.DeviceUtils;
import com.qo.android.utils.ViewUtils;
import com.qo.logger.Logger2;
import com.lormelio.mx.exceptions.AuthorizationException;

import java.util.ArrayList;
import java.util.List;

import unnamed.DriveAuthorizer;
import unnamed.ErrorOkListener;
import unnamed.NextClickListener;
import unnamed.PagesAdapter;
import unnamed.ResourceIds;
import unnamed.RetryRunnable;
import unnamed.SignInCallback;
import unnamed.SignInClickListener;
import unnamed.AccountUtils;

public class AppsForBusinessSigninActivity extends Activity implements SignInCallback {
    
    private ViewPager viewPager;
    /**
     * Index of the shown intro page, 0 to 2; onCreate passes it to setCurrentItem, and
     * updateButtonVisibility reads it to decide whether the last page is showing.
     */
    public int currentPage = 0;
    
    /**
     * Stays null until a dialog is assigned; every dismiss site checks for null first.
     */
    private ProgressDialog progressDialog = null; // Signing-in progress
    private Button signInButton;
    private UnderlinePageIndicator pageIndicator;
    private Button nextButton;
    private View buttonSeparator;
    
    /**
     * Longer side of the display in pixels, so the value is the same in portrait and landscape;
     * tablet pages size their body text from it.
     */
    private int pageWidth = 0;
    
    private static final Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=com.qo.android.am3");
    private static final Uri marketUri = Uri.parse("market://details?id=com.qo.android.am3");
    
    /**
     * Returns the dialog it stores, so a caller can assign and use it in one expression.
     */
    public static ProgressDialog setProgressDialog(AppsForBusinessSigninActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }
    
    public static ViewPager getViewPager(AppsForBusinessSigninActivity activity) {
        return activity.viewPager;
    }
    
    public static Button getSignInButton(AppsForBusinessSigninActivity activity) {
        return activity.signInButton;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Called before the branch below, so it also runs when the activity finishes immediately.
        AccountUtils.enableCloudFamilyDialog(this);
        // In this branch no layout is inflated, so the view fields stay null.
        if (isSignedIn() && !AccountUtils.isAccountConfigured(this)) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Still signed in but showing the screen: authorization is started only when no
            // credential is held yet, so an existing credential is not fetched again.
            if (isSignedIn()) {
                // If we are in signed in state, we want the authorizer to fetch credential if it doesn't already have it
                DriveAuthorizer authorizer = DriveAuthorizer.getInstance(this);
                if (authorizer.getAuthState().getCredential() == null) {
                    authorizer.startAuthorization(this);
                }
            }
            // Window features must be requested before setContentView, which is why this comes
            // ahead of inflating the layout.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            
            // Phones are locked to portrait; a tablet currently in portrait loses its title bar
            // and is forced to sensor landscape; a tablet already in landscape keeps the defaults.
            if (!DeviceUtils.isTablet(getResources())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (!DeviceUtils.isLandscape(this.getResources().getConfiguration())) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            
            int layoutId = ResourceIds.getLayoutId("appsforbusiness_sigin_activity_layout");
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(layoutId, null);
            setContentView(layout);
            
            signInButton = (Button) layout.findViewById(ResourceIds.getViewId("gapps_signin_button"));
            signInButton.setOnClickListener(new SignInClickListener(this));
            
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            
            // For example, 800x1280 gives 1280, so tablet body text is 1280 * 2 / 3 = 853 px wide.
            pageWidth = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            List<View> pages = new ArrayList<View>();
            
            // Builds three pages, indexes 0 to 2; the total 3 is also hard-coded in the
            // descriptions and in the last-page check of updateButtonVisibility.
            for (int i = 0; i <= 2; i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v = null;
                // Rewriting %1 and %2 into %1s and %2s lets String.format fill them with the page
                // number and the total, in the order they appear.
                String contentDescriptionFromat = getString(ResourceIds.getStringId("cer_misc_page_of_total")).replace("%1", "%1s")
                        .replace("%2", "%2s");
                // The three cases differ only in the layout inflated; page 2 also looks up an
                // image layout without using the result.
                switch (i) {
                    case 0:
                        v = inflater.inflate(ResourceIds.getLayoutId("startup_page_1"), null);
                        // The description starts as the welcome text plus "page N of 3"; the line
                        // after styling appends ", title. body" for screen readers.
                        v.setContentDescription(getString(ResourceIds.getStringId("welcome_panel")) + " "
                                + String.format(contentDescriptionFromat, Integer.toString(i + 1), Integer.toString(3)));
                        TextView tv1 = (TextView) v.findViewById(ResourceIds.getViewId("startup_title"));
                        TextView tv2 = (TextView) v.findViewById(ResourceIds.getViewId("startup_content"));
                        // Tablets get a 28 sp title with pixel margins and a large body limited to
                        // two thirds of pageWidth; phones get a medium body.
                        if (DeviceUtils.isTablet(getResources())) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            layoutParams.setMargins(10, 20, 10, 10);
                            tv1.setLayoutParams(layoutParams);
                            tv1.setTextSize(28);
                            tv2.setWidth(pageWidth * 2 / 3);
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Large);
                        } else {
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);
                        }
                        // Set after setTextAppearance, which can replace the text color with the
                        // style's own.
                        tv2.setTextColor(Color.BLACK);
                        v.setContentDescription(v.getContentDescription().toString() + ", " + tv1.getText() + ". " + tv2.getText());
                        break;
                    case 1:
                        v = inflater.inflate(ResourceIds.getLayoutId("startup_page_2"), null);
                        v.setContentDescription(getString(ResourceIds.getStringId("welcome_panel")) + " "
                                + String.format(contentDescriptionFromat, Integer.toString(i + 1), Integer.toString(3)));
                        tv1 = (TextView) v.findViewById(ResourceIds.getViewId("startup_title"));
                        tv2 = (TextView) v.findViewById(ResourceIds.getViewId("startup_content"));
                        v.findViewById(ResourceIds.getViewId("startup_img_layout"));
                        if (DeviceUtils.isTablet(getResources())) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            layoutParams.setMargins(10, 20, 10, 10);
                            tv1.setLayoutParams(layoutParams);
                            tv1.setTextSize(28);
                            tv2.setWidth(pageWidth * 2 / 3);
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Large);
                        } else {
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);
                        }
                        tv2.setTextColor(Color.BLACK);
                        v.setContentDescription(v.getContentDescription().toString() + ", " + tv1.getText() + ". " + tv2.getText());
                        break;
                    case 2:
                        v = inflater.inflate(ResourceIds.getLayoutId("startup_page_3"), null);
                        v.setContentDescription(getString(ResourceIds.getStringId("welcome_panel")) + " "
                                + String.format(contentDescriptionFromat, Integer.toString(i + 1), Integer.toString(3)));
                        tv1 = (TextView) v.findViewById(ResourceIds.getViewId("startup_title"));
                        tv2 = (TextView) v.findViewById(ResourceIds.getViewId("startup_content"));
                        if (DeviceUtils.isTablet(getResources())) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            layoutParams.setMargins(10, 20, 10, 10);
                            tv1.setLayoutParams(layoutParams);
                            tv1.setTextSize(28);
                            tv2.setWidth(pageWidth * 2 / 3);
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Large);
                        } else {
                            tv2.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);
                        }
                        tv2.setTextColor(Color.BLACK);
                        v.setContentDescription(v.getContentDescription().toString() + ", " + tv1.getText() + ". " + tv2.getText());
                        break;
                }
                // Lets accessibility focus land on the page so its description is read.
                v.setFocusable(true);
                pages.add(v);
            }
            PagesAdapter pagesAdapter = new PagesAdapter(this, pages);
            viewPager = (ViewPager) layout.findViewById(ResourceIds.getViewId("startup_swiper"));
            viewPager.setAdapter(pagesAdapter);
            viewPager.setCurrentItem(currentPage);
            
            pageIndicator = (UnderlinePageIndicator) layout.findViewById(ResourceIds.getViewId("startup_page_indicator"));
            
            pageIndicator.setViewPager(viewPager);
            // Page changes are reported through the indicator, which is bound to the pager on the
            // line above.
            pageIndicator.setPageChangeListener(new SignInPageChangeListener(this));
            
            buttonSeparator = layout.findViewById(ResourceIds.getViewId("startup_button_separator"));
            nextButton = (Button) layout.findViewById(ResourceIds.getViewId("btn_startup_next"));
            nextButton.setOnClickListener(new NextClickListener(this));
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the authorization request
        if (requestCode == 43) {
            signInButton.setEnabled(true);
            
            if (progressDialog != null) {
                // Close pop-up if it is shown, unless sign-in still has to be completed
                boolean dismiss = resultCode != 203;
                if (dismiss) {
                    progressDialog.dismiss();
                }
            }
            
            switch (resultCode) {
                // With data, a non-cancelable indeterminate loading dialog is shown when none
                // exists or the old one is hidden, then the data goes to handleAuthResult. Without
                // data, only an error is logged.
                case 203:
                    if (data != null) {
                        DriveAuthorizer authorizer = DriveAuthorizer.getInstance(this);
                        if (authorizer != null && (authorizer instanceof DriveAuthorizer)) {
                            if (progressDialog == null) {
                                progressDialog = ProgressDialog.show(this, "",
                                        getString(ResourceIds.getStringId("text_loading")), true, false);
                            } else if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog = ProgressDialog.show(this, "",
                                        getString(ResourceIds.getStringId("text_loading")), true, false);
                            }
                            authorizer.handleAuthResult(data, this);
                        }
                    } else {
                        Logger2.error("data null");
                    }
                    break;
                // Cancel, 206 (retry posted to the UI thread) and unknown codes return here, so
                // only 203 and RESULT_OK reach the completion check below.
                case RESULT_CANCELED:
                    // Do nothing
                    return;
                case 206:
                    runOnUiThread(new RetryRunnable(this));
                    return;
                case RESULT_OK:
                    // Everything is fine, do nothing
                    break;
                default:
                    Logger2.error("Initial SignIn : Unexpected authorization response");
                    return;
            }
            
            // check whether authorization has completed
            if (data != null) {
                // Missing extra reads as false, so nothing more happens. When true, a signed-in
                // user finishes with RESULT_OK; otherwise the authorizer is told authorization
                // completed.
                final boolean isSwitch = data.getBooleanExtra("gd_auth_completed", false);
                
                if (isSwitch) {
                    if (isSignedIn()) {
                        setResult(RESULT_OK);
                        AccountUtils.enableCloudFamilyDialog(this);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();

                    } else {
                        DriveAuthorizer authorizer = DriveAuthorizer.getInstance(this);
                        if (authorizer != null) {
                            authorizer.onAuthCompleted();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
    
    /**
     * False when no authorizer instance exists.
     */
    private boolean isSignedIn() {
        DriveAuthorizer authorizer = DriveAuthorizer.getInstance(this);
        return authorizer != null && authorizer.getAuthState().isSignedIn(this);
    }
    
    /**
     * Signed in: closes any progress dialog and finishes with RESULT_OK. Otherwise authorization
     * is started again with no prior exception, or an error is logged when no authorizer exists.
     */
    public static void completeSignIn(AppsForBusinessSigninActivity activity) {
        if (activity.isSignedIn()) {
            activity.setResult(RESULT_OK);
            if (activity.progressDialog != null) {
                // Sign-in successful, remove progress if it is set
                activity.progressDialog.dismiss();
            }
            activity.finish();
        } else {
            DriveAuthorizer authorizer = DriveAuthorizer.getInstance(activity);
            if (authorizer != null) {
                authorizer.authorize(activity, (AuthorizationException) null);
            } else {
                Logger2.error("Wrong state of sign in, no GDrive file system found");
            }
        }
    }
    
    /**
     * Shows a generic error alert, closes the progress dialog and re-enables the sign-in button;
     * the message and title are passed as resource ids.
     */
    public static void showConnectionError(AppsForBusinessSigninActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(ResourceIds.getStringId("error_could_not_connect"))
                .setPositiveButton(android.R.string.ok, new ErrorOkListener(activity))
                .setTitle(ResourceIds.getStringId("dlg_title_generic_error")).setOnKeyListener(ViewUtils.getDialogKeyListener())
                .create();
        dialog.show();
        
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.signInButton.setEnabled(true);
    }
    
    public final void updateButtonVisibility() {
        // Page 2 is the last of the three, where the next button and its separator are hidden; any
        // other page shows both.
        if (this.currentPage == 2) {
            // we are on last page - hiding buttons
            nextButton.setVisibility(View.GONE);
            buttonSeparator.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            buttonSeparator.setVisibility(View.VISIBLE);
        }
    }
}
