/*
 * Shows the open documents as a paged grid with a row of page indicator dots, six documents per
 * page. rebuildPages reads the open-document list from AppStartup, cuts it into one
 * GridPageFragment per page, hands the fragments to the ViewPager through a new GridPagerAdapter
 * and selects the focused page; onCreate, onConfigurationChanged, onNewIntent and onMessage all
 * end in it. The static pendingUri comes from an intent data string that is not the placeholder,
 * and it marks the document to highlight and moves focus to its page. A media receiver registered
 * in onCreate and removed in onDestroy drops documents on storage that goes away, and leaving the
 * screen ends the MdvSession before the home screen opens.
 */
package com.qo.android.quickcommon.mdv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qo.android.quickcommon.MessageSink;
import com.qo.android.quickcommon.QABroadcastReceiver;
import com.qo.android.utils.mime.MimeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.ActivityUtils;
import unnamed.ResourceIds;
import unnamed.MultiViewUris;
import unnamed.CloseAllListener;
import unnamed.DocumentItem;
import unnamed.AppStartup;
import unnamed.MdvSession;
import unnamed.OnDocumentClosedListener;
import unnamed.GridPageData;
import unnamed.GridPageFragment;
import unnamed.CloseAllClickListener;
import unnamed.FmButtonClickListener;
import unnamed.PageChangeListener;
import unnamed.SignOutCloseAllCallback;
import unnamed.IndicatorClickListener;
import unnamed.GridItemListener;
import unnamed.GridPagerAdapter;

public class MultiDocumentViewActivity extends FragmentActivity implements CloseAllListener, OnDocumentClosedListener,
        MessageSink {

    /**
     * Static, so it outlives a single instance; once set it keeps highlighting that URI on each
     * rebuild until another intent with a non-placeholder data string replaces it.
     */
    static private String pendingUri = null;
    private LinearLayout indicatorLayout = null;
    private LayoutInflater inflater = null;
    private ViewPager pager;
    private QABroadcastReceiver mediaReceiver;
    private Button fmButton;
    /**
     * Static index of the focused grid page; it survives recreation of the activity, and
     * rebuildPages puts it back to 0 when the page count drops to it or below.
     */
    private static int currentPage = 0;
    private GridPagerAdapter pagerAdapter;
    /**
     * One listener instance shared by every page fragment that rebuildPages creates.
     */
    private GridItemListener fragmentListener = new GridItemListener(this);
    /**
     * Stays -1 until setSelectedIndex is called; it is sent as the selectedMDVItemIndex extra when
     * a document is opened externally.
     */
    private int m_SelectedIndex = -1;

    /**
     * Set the index of currently selected Item
     */
    public static int setSelectedIndex(MultiDocumentViewActivity mdvActivity, int selectedIndex) {
        // Returns the value just assigned, so callers can use it in the same expression.
        return mdvActivity.m_SelectedIndex = selectedIndex;
    }

    public static ViewPager getPager(MultiDocumentViewActivity mdvActivity) {
        return mdvActivity.pager;
    }

    public static LinearLayout getIndicatorLayout(MultiDocumentViewActivity mdvActivity) {
        return mdvActivity.indicatorLayout;
    }

    /**
     * Copies up to six items starting at page_offset. An offset at or past the end makes num_items
     * zero or negative, so the loop adds nothing and the page is empty; for example, 7 items at
     * offset 6 give min(1, 6) = 1 item.
     */
    private static List<DocumentItem> subListForPage(List<DocumentItem> list, int page_offset) {
        final int num_items = Math.min(list.size() - page_offset, 6);
        List<DocumentItem> result = new ArrayList<DocumentItem>();
        for (int idx = page_offset; idx < page_offset + num_items; ++idx) {
            result.add(list.get(idx));
        }
        return result;
    }

    public static void launchHomeScreenFrom(MultiDocumentViewActivity mdvActivity) {
        mdvActivity.launchHomeScreen();
    }

    /**
     * Grows the view to cover the display, moves its centre to the display centre and fades it to
     * half opacity, all over 200 ms; the caller's listener runs when the set ends.
     */
    public static void animateToFullScreen(MultiDocumentViewActivity mdvActivity, View aView, Animation.AnimationListener finishCallback) {
        Display display = ((WindowManager) mdvActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int location[] = new int[2];
        aView.getLocationOnScreen(location);

        // Example: a 270x480 view on a 1080x1920 display scales by 4.0 in both directions.
        float scaleX = (float) display.getWidth() / (float) aView.getWidth();
        float scaleY = (float) display.getHeight() / (float) aView.getHeight();
        // The width is halved in integer arithmetic before the add: a 271-pixel-wide view at x=10
        // gives centerX 145.
        float centerX = location[0] + aView.getWidth() / 2;
        float centerY = location[1] + aView.getHeight() / 2;

        // The pivot is the view's own centre, so scaling alone keeps the centre in place and the
        // translation below does all the moving.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleX, 1, scaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        // Distance from the view centre to the display centre: a view centred at (145, 400) on a
        // 1080x1920 display moves by (395, 560).
        float translateX = (float) display.getWidth() / 2.0f - centerX;
        float translateY = (float) display.getHeight() / 2.0f - centerY;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
        translateAnimation.setDuration(200);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(1));
        alphaAnimation.setDuration(200);

        AnimationSet translateSetAnimation = new AnimationSet(true);
        translateSetAnimation.addAnimation(scaleAnimation);
        translateSetAnimation.addAnimation(translateAnimation);

        translateSetAnimation.addAnimation(alphaAnimation);
        translateSetAnimation.setAnimationListener(finishCallback);

        // Keeps the enlarged, moved and faded state after the animation ends instead of snapping
        // back.
        translateSetAnimation.setFillAfter(true);

        // Raised above its siblings so the growing view is drawn over them.
        aView.bringToFront();
        aView.startAnimation(translateSetAnimation);
    }

    /**
     * Sends the document to the dispatcher activity in this app's own package by explicit class
     * name, with VIEW data and a MIME type from MimeTypes; REORDER_TO_FRONT brings an existing
     * instance of that activity forward rather than stacking a new one.
     */
    public static void openDocumentExternally(MultiDocumentViewActivity mdvActivity, String uri, boolean readOnly) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The readOnly flag travels as the no_write extra.
        intent.putExtra("no_write", readOnly);
        final String type = MimeTypes.getMimeType(uri, mdvActivity);
        intent.setDataAndType(Uri.parse(uri), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("com.lormelio.android.openedFromQO", true);
        intent.putExtra("register_do_not_show", true);
        intent.putExtra("selectedMDVItemIndex", mdvActivity.m_SelectedIndex);
        intent.setClassName(mdvActivity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
        mdvActivity.startActivity(intent);
    }

    /**
     * Convenience method to determine if an item to be open is the placeholder uri.
     * 
     * @param uri - The Uri of the item to be open
     * @return false if a regular case. true if it's a placeholder case
     */
    public static boolean isPlaceholderUri(String uri) {
        // Compares string forms, so a null uri gives false.
        return MultiViewUris.PLACEHOLDER_URI.toString().equals(uri);
    }

    private void updateBackground() {
        // Any orientation other than portrait, such as landscape, gets the horizontal background.
        boolean isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceIds.getViewId("mdv_switcher_view"));

        if (isVertical) {
            relativeLayout.setBackgroundResource(ResourceIds.getDrawableId("mdv_bg_vertical"));
        } else {
            relativeLayout.setBackgroundResource(ResourceIds.getDrawableId("mdv_bg_horizontal"));
        }
    }

    private void rebuildPages() {
        // Old indicators and fragments are dropped first, because each call rebuilds the whole
        // grid from the current document list.
        indicatorLayout.removeAllViews();

        if (pagerAdapter != null) {
            pagerAdapter.clear();
        }

        List<DocumentItem> items = AppStartup.getOpenDocuments(this);

        // One slot more than the number of open documents, or a single slot when none are open, so
        // there is always at least one page.
        int numberOfPages = items.size() <= 0 ? 1 : items.size() + 1;
        // Enable/disable close all button depending on docs open
        Button closeAll = (Button) super.findViewById(ResourceIds.getViewId("close_all_button"));
        if (closeAll != null) {
            closeAll.setEnabled(items.size() > 0);
        }
        // Ceiling of slots divided by six: 5 documents give 6 slots and 1 page, while 6 documents
        // give 7 slots and 2 pages, the second of them empty.
        int numberOfIndicators = numberOfPages % 6 == 0 ? (numberOfPages / 6) : (numberOfPages / 6 + 1);

        // An index equal to or past the count is reset here. The bounds check before the indicator
        // lookup keeps that lookup in range.
        if (currentPage >= numberOfIndicators) {
            currentPage = 0; // reset focus if the focused page doesn't exist
        }

        List<Fragment> pageFragments = new Vector<Fragment>();

        for (int i = 0; i < numberOfIndicators; i++) {
            final ImageView indicator = (ImageView) inflater.inflate(ResourceIds.getLayoutId("mdv_indicator_image_view"), null);
            indicator.setClickable(true);
            // The spoken label is the page description string followed by the 1-based page number.
            indicator.setContentDescription(indicator.getContext().getString(ResourceIds.getStringId("mdv_grid_page_desc")) + (i + 1));
            final int page = i;
            indicator.setOnClickListener(new IndicatorClickListener(this, page));
            indicatorLayout.addView(indicator);
            GridPageFragment page_fragment = (GridPageFragment) Fragment.instantiate(this, GridPageFragment.class.getName());
            List<DocumentItem> page_items = subListForPage(items, i * 6);
            GridPageData frag_data = new GridPageData(this, page_items);
            // Each page gets the pending URI to highlight, whether or not it holds that document.
            if (null != pendingUri) {
                frag_data.setHighlightedUri(pendingUri);
            }
            page_fragment.setup(frag_data, fragmentListener);
            pageFragments.add(page_fragment);
            // Focus moves to the page holding the pending URI; because the outer loop keeps
            // running, the last matching page wins if the URI appears twice.
            if (null != pendingUri) {
                for (DocumentItem grid_item: page_items) {
                    if (grid_item.uri.equals(pendingUri)) {
                        currentPage = i;
                        break;
                    }
                }
            }
        }

        // A fresh adapter on the support fragment manager replaces the one cleared at the start.
        pagerAdapter = new GridPagerAdapter(super.getSupportFragmentManager(), pageFragments);

        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        ((RelativeLayout) findViewById(ResourceIds.getViewId("mdv_switcher_view"))).invalidate();
        int indicatorCount = indicatorLayout.getChildCount();
        if (currentPage >= 0 && currentPage < indicatorCount) {
            indicatorLayout.getChildAt(currentPage).setSelected(true);
        }
        // Jumps straight to the focused page with no scroll animation.
        pager.setCurrentItem(currentPage, false);

    }

    private void launchHomeScreen() {
        // The session is finished before the home screen is launched.
        MdvSession.finishSession();
        ActivityUtils.launchQoC(this, false, MimeTypes.getDefault());
    }

    @Override
    public void onBackPressed() {
        // Back always opens the home screen and then closes this activity.
        launchHomeScreen();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any of the findViewById calls below.
        setContentView(ResourceIds.getLayoutId("mdv_switcher"));

        indicatorLayout = (LinearLayout) findViewById(ResourceIds.getViewId("indicator_layout"));

        // Close all button
        Button closeAll = (Button) super.findViewById(ResourceIds.getViewId("close_all_button"));
        closeAll.setOnClickListener(new CloseAllClickListener(this, this));

        fmButton = (Button) super.findViewById(ResourceIds.getViewId("fm_button"));
        fmButton.setOnClickListener(new FmButtonClickListener(this));

        pager = (ViewPager) super.findViewById(ResourceIds.getViewId("viewpager"));
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // Must be assigned before rebuildPages, which inflates the indicator views with it.
        inflater = LayoutInflater.from(getApplicationContext());
        // Update background
        updateBackground();

        final String data_string = getIntent().getDataString();
        // A missing or placeholder data string leaves pendingUri as it was.
        if (null != data_string && !data_string.equals(MultiViewUris.PLACEHOLDER_URI.toString())) {
            pendingUri = data_string;
        }

        rebuildPages();
        MdvSession.startSession(this);

        mediaReceiver = new QABroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry the mount point as data, so the filter has to declare the file
        // scheme for them to match.
        filter.addDataScheme("file");
        // Listen for external storage being unmounted or ejected while this screen is shown
        registerReceiver(mediaReceiver, filter);

        // For a sign-out close-all, the extra is reset to false first so a later read of this
        // intent does not close everything again. The fmButton stays disabled until enableFmButton
        // runs, and the callback is installed before closeAll starts.
        if (getIntent().getBooleanExtra("com.qo.android.lormelio.gafb.SignOutCloseAll", false)) {
            getIntent().putExtra("com.qo.android.lormelio.gafb.SignOutCloseAll", false);
            setFmButtonEnabled(false);
            MdvSession.setCloseAllCallback(new SignOutCloseAllCallback(this));
            MdvSession.closeAll((Activity) this);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is null only if onCreate stopped before creating it; unregistering a
        // receiver that was never registered throws.
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
        super.onDestroy();
    }

    /**
     * Skipping super also skips the FragmentActivity's saved fragment state, so after recreation
     * the grid comes only from rebuildPages.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Deliberately saves no instance state
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads getIntent(), which onNewIntent never replaces, so this uses the data of the intent
        // that created the activity.
        final String data_string = getIntent().getDataString();
        if (null != data_string && !data_string.equals(MultiViewUris.PLACEHOLDER_URI.toString())) {
            pendingUri = data_string;
        }

        updateBackground();
        // Background and pages are rebuilt for the new orientation.
        rebuildPages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With no documents open there is nothing to show, so the home screen opens instead; this
        // activity is not finished here.
        if (AppStartup.getOpenDocuments(this).size() <= 0) {
            launchHomeScreen();
        } else {
            final String data_string = intent.getDataString();
            if (null != data_string && !data_string.equals(MultiViewUris.PLACEHOLDER_URI.toString())) {
                pendingUri = data_string;
            }

            rebuildPages();
            MdvSession.startSession(this);
        }
    }

    public final void setFmButtonEnabled(boolean enabled) {
        // fmButton is null until onCreate assigns it, so earlier calls do nothing.
        if (fmButton != null) {
            fmButton.setEnabled(enabled);
        }
    }

    @Override
    public final void enableFmButton() {
        // Re-enables fmButton, which onCreate disables before a sign-out close-all.
        setFmButtonEnabled(true);
    }

    /**
     * Storage went away: the documents on it are dropped and the grid is built again.
     */
    @Override
    public final void onMessage(String storageUri) {
        for (DocumentItem item : AppStartup.getOpenDocuments(this)) {
            if (item.uri.startsWith(storageUri)) {
                AppStartup.removeDocumentEntry(this, item.uri);
            }
        }
        rebuildPages();
    }

    @Override
    public final void onDocumentClosed(String fullPath) {
        // The entry is removed before onBackPressed ends the session, opens the home screen and
        // finishes this activity.
        AppStartup.removeDocumentEntry(this, fullPath);
        onBackPressed();
    }
}
