/*
 * Hosts a file browser that lists storage locations in a root fragment and shows folders either as
 * a strip of panes on tablets or as one fragment with a back stack on other devices. Navigation
 * goes through openDirectory and openFolderInPane, files open through OpenActivity, and a save-as
 * mode chosen by the intent adds a filename panel driven by SaveAsController. The option menu is
 * rebuilt from the current fragment, the shared clipboard and the folder's write restrictions.
 * Child activities (rename, create folder, sort, paste, delete, Drive sign-in) report back through
 * onActivityResult, which refreshes the listing or starts background tasks. Private state such as
 * actionMode, resultPending and keepTabOpen is also read and written by helper classes through the
 * static accessors.
 */
package com.lormelio.mx.single_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qo.android.R;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.ErrorDialogs;
import com.lormelio.mx.CreateFolderActivity;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel$SortBy;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxApplication2;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.RenameActivity;
import com.lormelio.mx.RootLinearLayout;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.coverflow.CoverFlowPanel;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem$Capability;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ServiceAction;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.exceptions.AccountAlreadyExistsException;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.tablet.RelativeLayoutExt;
import com.lormelio.mx.tablet.TableSortFilesActivity;

import com.qo.android.utils.DeviceUtils;
import com.qo.android.utils.ViewUtils;
import com.qo.android.utils.mime.MimeTypes;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;

import unnamed.AboutDismissListener;
import unnamed.AccountChangeListener;
import unnamed.AccountChangeNotifier;
import unnamed.AccountLoadTask;
import unnamed.AccountStore;
import unnamed.AccountSyncTask;
import unnamed.AccountUtils;
import unnamed.ActivityUtils;
import unnamed.AnalyticsSession;
import unnamed.AppStartup;
import unnamed.AuthCancelRunnable;
import unnamed.BuildInfo;
import unnamed.CleanupTask;
import unnamed.CoverFlowAdapter;
import unnamed.CoverFlowHost;
import unnamed.CoverFlowListener;
import unnamed.CutFilesTask;
import unnamed.DebugFlags;
import unnamed.DeleteFilesTask;
import unnamed.DocumentListFragment;
import unnamed.DragController;
import unnamed.DriveAuthorizer;
import unnamed.ErrorDismissListener;
import unnamed.ErrorLogger;
import unnamed.ErrorRetryCallback;
import unnamed.EventTracker;
import unnamed.FileActions;
import unnamed.FileBrowserFragment;
import unnamed.FileBrowserHost;
import unnamed.FileSystemManager;
import unnamed.FocusAware;
import unnamed.GDriveAccountTask;
import unnamed.GDriveAuthRunnable;
import unnamed.InitTask;
import unnamed.LayoutRefreshRunnable;
import unnamed.MoveFilesTask;
import unnamed.MultiViewUris;
import unnamed.NewDocumentMenuListener;
import unnamed.PasteFilesTask;
import unnamed.RecentDocsStore;
import unnamed.RecentDocsUtils;
import unnamed.RecentFilesFragment;
import unnamed.RefreshRunnable;
import unnamed.RenameFileTask;
import unnamed.ResourceIds;
import unnamed.RootFragment;
import unnamed.SaveAsActionModeCallback;
import unnamed.SaveAsButtonListener;
import unnamed.SaveAsController;
import unnamed.SaveAsHost;
import unnamed.SaveAsNameListener;
import unnamed.SaveLastPathTask;
import unnamed.SearchFocusListener;
import unnamed.SearchQueryListener;
import unnamed.SelectionAdapter;
import unnamed.ShowToastRunnable;
import unnamed.TabContainer;
import unnamed.UriChecks;

/**
 * Serves five callback roles at once (cover flow, save-as, account changes, browser fragments, tab
 * container), so fragments and helpers call straight back into this activity instead of holding
 * their own state.
 */
public class FileActivity extends ActionBarActivity
    implements CoverFlowHost, SaveAsHost, AccountChangeListener, FileBrowserHost, TabContainer {

    /**
     * Strip of folder panes. It is visible only on tablets, but stays attached on other devices
     * because isRecentFilesVisible and selectUriInList still query it there.
     */
    private TabFileHorizontalScrollView tabScrollView;
    private LinearLayout fragmentContainer;
    /**
     * Created anew in every onCreate. Its selected uri decides isRecentDocsFolder on smart devices
     * and picks the file system for captcha handling.
     */
    private RootFragment rootFragment;
    private Uri pendingSendUri;
    private Dialog aboutDialog;
    /**
     * Set by initPathFile and written by saveLastPath. saveLastPath needs it to be set first,
     * because it opens a FileOutputStream on this field.
     */
    private File pathFile;
    /**
     * Menu handed in through setActionMenu. When set, onKeyUp searches it for the overflow item
     * instead of the options menu.
     */
    private Menu actionMenu;

    /**
     * One-shot flag. The next openDirectory passes it to the new DocumentListFragment and then
     * resets it to false, so it affects only one folder.
     */
    private boolean keepTabOpen = false;

    private SaveAsController saveAsController;
    private SearchView searchView;
    private EditText saveAsEditText;
    private ActionMode actionMode;
    private CoverFlowPanel coverFlowPanel;
    private Menu optionsMenu;
    /**
     * Read and reset to true by consumeRefreshFlag. Some Drive results and markResultHandled set
     * it to false, so exactly one following call sees false.
     */
    private boolean resultPending = true;

    /**
     * True from the moment SaveFileAsActivity is started until any activity result arrives.
     * onActivityResult clears it before looking at the request code.
     */
    private boolean saveAsInProgress;

    private DragController dragController;

    private boolean sortPending = false;
    /**
     * Cleared whenever openDirectory opens a folder and set in onFileListLoaded. While it is true,
     * each onPrepareOptionsMenu tells the save-as controller that the listing is ready.
     */
    private boolean fileListLoaded = false;
    private MimeTypeFilter mimeTypeFilter;
    /**
     * Created at most once, when storage is removed under the current folder on a non-tablet
     * device, then reused. onDestroy dismisses it.
     */
    private AlertDialog sdCardRemovedDialog = null;
    /**
     * Id given to the fragment container view in onCreate. Every fragment transaction and
     * findFragmentById in this class targets it, including the literal 1 in openFolderInPane.
     */
    private final int fragmentContainerId;
    /**
     * Static, so the width outlives a recreated activity. onCreate overwrites it on non-tablet
     * devices and onRootSizeChanged updates it from the laid-out root list. A value of zero or
     * less makes onCreate compute the width instead.
     */
    private static int lastRootWidth;
    /**
     * Start of the current visible session for analytics. onPause sets it to -1 after reporting,
     * so a duration is reported once per resume.
     */
    private long resumeTimestamp;

    public FileActivity() {
        fragmentContainerId = 1;
        resumeTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayoutId("file_activity"));

        // do not allow automatic restore from backstack
        for (int i = 0, n = getSupportFragmentManager().getBackStackEntryCount(); i < n; i++) {
            // The count is read once, and each immediate pop shrinks the stack by one, so the loop
            // empties whatever back stack the system restored.
            getSupportFragmentManager().popBackStackImmediate();
        }

        // A fragment restored from saved state may still sit in the container. Removing it leaves
        // the fresh RootFragment added below as the only fragment there.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentContainerId);
        if (fragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        new CleanupTask(this).execute();

        // Built before any fragment exists, because listings read it through getMimeTypeFilter.
        mimeTypeFilter = buildMimeFilter();

        tabScrollView = (TabFileHorizontalScrollView) findViewById(ResourceIds.getViewId("file_scroll"));
        fragmentContainer = (LinearLayout) findViewById(ResourceIds.getViewId("fs_fragment_container"));
        // The container is re-id'd so fragment transactions can address it by fragmentContainerId
        // rather than by its resource id.
        fragmentContainer.setId(fragmentContainerId);
        int contentWidth;
        // Phones ask the tab view too (isRecentFilesVisible): with no tabs it answers the fragment
        // of this activity's container.
        tabScrollView.setActivity(this);
        if (DeviceUtils.isTablet(getResources())) {
            tabScrollView.setVisibility(View.VISIBLE);
        } else {
            // On non-tablet devices the saved width is replaced every time, so the root list takes
            // the full screen width computed by getContentWidth.
            lastRootWidth = getContentWidth();
            tabScrollView.setVisibility(View.GONE);
        }

        // a non-positive width means no last saved width
        contentWidth = (lastRootWidth <= 0 ? getContentWidth() : lastRootWidth);
        // Example: a tablet in landscape 1920 px wide with no saved width gets 1920 / 3 = 640 px
        // for the root list, leaving the rest to the pane strip.
        View root = findViewById(ResourceIds.getViewId("root_list"));

        final ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = contentWidth;
        root.setLayoutParams(layoutParams);
        root.requestLayout();
        root.invalidate();

        // Hardware acceleration is requested through the window flag only from API level 11
        // upward, where the flag exists.
        if (BuildInfo.getSdkVersion() >= 11 && getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The panel gets its listener and host before it is hidden, so later toggles from the menu
        // only change visibility.
        coverFlowPanel = (CoverFlowPanel) findViewById(ResourceIds.getViewId("coverflow_panel"));
        coverFlowPanel.setListener(new CoverFlowListener(this));
        coverFlowPanel.setHost(this);

        DeviceUtils.isTablet(getResources());
        hideCoverFlow();

        // The root fragment is committed after the views are sized, into the container cleared
        // above.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        rootFragment = new RootFragment(this, this);
        transaction.add(fragmentContainerId, rootFragment);
        transaction.commit();

        // The divider between root list and panes shows only on tablets, and a layout without it
        // is tolerated.
        final View divider = findViewById(ResourceIds.getViewId("divider"));
        if (divider != null) {
            divider.setVisibility(DeviceUtils.isTablet(getResources()) ? View.VISIBLE : View.GONE);
        }

        // The same root_list view is looked up again as a RelativeLayoutExt. A null lookup is
        // tolerated, leaving no listener registered.
        RelativeLayoutExt rel = (RelativeLayoutExt) findViewById(ResourceIds.getViewId("root_list"));
        if (rel != null) {
            rel.setExpandListener(this);
        }

        // View.OnDragListener exists only from Honeycomb on, so drag and drop between panes is
        // wired up only on tablets at that level or higher.
        if (DeviceUtils.isTablet(getResources()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dragController = new DragController(this, tabScrollView);
            RootLinearLayout rootLayout = (RootLinearLayout) findViewById(ResourceIds.getViewId("rootlayout"));
            rootLayout.setOnDragListener(dragController);
        }

        // Initial loading runs only on tablets, and only when the current fragment is neither the
        // recent documents list nor a special folder.
        if (DeviceUtils.isTablet(getResources()) && !isRecentDocsFolder() && !isSpecialFolder()) {
            new InitTask(this).execute();
        }

        // forces the overflow menu to show on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // The private ViewConfiguration field is cleared through reflection. Any failure is
            // swallowed, leaving the platform's own menu-key behaviour in place.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        // The launch hook runs only for a standalone build started through ACTION_MAIN, not when
        // another app starts the browser for a pick or save.
        final String action = getIntent().getAction();
        if (DeviceUtils.isStandalone() && Intent.ACTION_MAIN.equals(action)) {
            AppStartup.onLaunch(getApplicationContext());
        }

        // Registration is paired with the unregister call in onDestroy.
        AccountChangeNotifier.getInstance(getBaseContext()).register((AccountChangeListener) this);
    }

    @Override
    public final void onRootSizeChanged(boolean orientationChanged) {
        // Records the laid-out width of the root list so the next onCreate can restore it instead
        // of recomputing it. Nothing is recorded before the container exists.
        if (fragmentContainer != null) {
            final View view = findViewById(ResourceIds.getViewId("root_list"));

            if (view != null) lastRootWidth = view.getWidth();
        }
    }

    /**
     * Computes the current content width.
     *
     * @return width of root fragment
     */
    public final int getContentWidth() {
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Tablets give the root list a third of the width in landscape and half in portrait.
        // Examples: 1920 px becomes 640, 1200 px becomes 600. Other devices use the full width.
        if (DeviceUtils.isTablet(getResources()))
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? width / 3 : width / 2;
        else
            return width;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An expanded search view is collapsed first, since the action bar is rebuilt below.
        if (searchView != null && !searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        }

        // The root list is resized to the width for the new orientation, and its auto-expand
        // target is set to the same value.
        RelativeLayoutExt root = (RelativeLayoutExt) findViewById(ResourceIds.getViewId("root_list"));
        if (root != null) {
            int calcWidth = getContentWidth();
            root.setAutoExpandTo(calcWidth);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = calcWidth;
            root.setLayoutParams(layoutParams);
        }

        tabScrollView.resizeTabs();

        // The current menu is cleared and closed before invalidation, so onCreateOptionsMenu fills
        // an empty menu instead of adding to stale items.
        if (optionsMenu != null) {
            optionsMenu.clear();
            optionsMenu.close();
        }

        supportInvalidateOptionsMenu();

        final Runnable r = new LayoutRefreshRunnable(this);

        // The layout refresh is posted 100 ms later so it runs after the new configuration has
        // been laid out.
        fragmentContainer.postDelayed(r, 100);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Exactly one of three layouts is built: the save-as panel, the recent-documents menu, or
        // the regular folder menu. Special folders get none of them and only pass through the
        // feedback check.
        MenuInflater inflater = getMenuInflater();

        if (ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
            // In save-as mode the action bar shows a custom panel with the filename field and save
            // button instead of menu items.
            View panel = LayoutInflater.from(FileActivity.this).inflate(R.layout.abs_fm_saveas_panel, null);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            getSupportActionBar().setCustomView(panel, params);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            SaveAsNameListener editTextFilterListener = new SaveAsNameListener(this);

            saveAsEditText = (EditText) panel.findViewById(ResourceIds.getViewId("dlg_saveas_edit_field"));

            SaveAsButtonListener saveUserSelectedFileListener = new SaveAsButtonListener(this);

            View saveButton = panel.findViewById(ResourceIds.getViewId("save_btn"));

            // Going up is allowed on smart devices, or whenever there is a fragment to pop.
            final int backStackSize = getSupportFragmentManager().getBackStackEntryCount();

            boolean canGoUp = DeviceUtils.isSmartDevice() || backStackSize > 0;
            saveAsController = new SaveAsController(this,
                    editTextFilterListener,
                    saveUserSelectedFileListener,
                    getIntent(),
                    this, canGoUp, saveAsEditText, saveButton
            );

            // The filename field takes focus as soon as the panel is built.
            focusSaveAsEditText();

        } else if (isRecentDocsFolder()) {
            if (DeviceUtils.isTablet(getResources())) {
                resetActionBar();
                addNewDocumentsMenu(menu);
            }

            inflater.inflate(R.menu.recent_files_menu, menu);

            // Multi-view and cover flow are tablet-only actions, so non-tablet devices drop them
            // from the recent-files menu.
            if (!DeviceUtils.isTablet(getResources())) {
                menu.removeItem(R.id.menu_item_multiview);
                menu.removeItem(R.id.menu_item_coverflow_view);
            }
        } else if (!isSpecialFolder()) {
            resetActionBar();

            // Only smart devices inflate a menu resource here. On other devices the removals below
            // act only on items already in the menu.
            if (DeviceUtils.isSmartDevice()) {
                inflater.inflate(R.menu.file_list_menu, menu);
                menu.removeItem(R.id.check_for_updates);

                final DocumentListFragment frag = getCurrentDocumentFragment();

                // Archives, archive entries and restricted Drive folders cannot take new folders
                // or pasted files, so both actions are removed.
                if (isListingRestricted() || (frag != null && DriveAuthorizer.isRestrictedFolder(frag.getUri()))) {
                    menu.removeItem(R.id.menu_item_create_folder);
                    menu.removeItem(R.id.menu_item_paste);
                }
            } else {
                final DocumentListFragment frag = getCurrentDocumentFragment();

                if (isListingRestricted() || (frag != null && DriveAuthorizer.isRestrictedFolder(frag.getUri()))) {
                    menu.removeItem(R.id.menu_item_create_folder);
                    menu.removeItem(R.id.menu_item_paste);

                    // On non-smart devices the same items may also sit inside the overflow
                    // submenu, so they are removed there as well.
                    final MenuItem overflowItem = menu.findItem(R.id.menu_overflow);
                    if (overflowItem != null) {
                        overflowItem.getSubMenu().removeItem(R.id.menu_item_create_folder);
                        overflowItem.getSubMenu().removeItem(R.id.menu_item_paste);
                    }
                }
            }

            // The new-document submenu is left out inside archives, where nothing can be created.
            if (!isListingRestricted()) {
                addNewDocumentsMenu(menu);
            }

            setupSearch(menu);
        }

        removeFeedbackIfUnavailable(menu);

        return true;
    }

    /**
     * Smart devices always show the app title and ignore the given text. Save-as mode blanks the
     * title because the custom panel takes its place.
     */
    public final void setActionBarTitle(String title) {
        if (DeviceUtils.isSmartDevice()) {
            title = getResources().getString(R.string.app_title_smart);
        } else if (ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
            title = "";
        }
        getSupportActionBar().setTitle(title);
    }

    public final void setSubtitle(String subtitle) {
        // Subtitles are ignored on smart devices and cleared in save-as mode.
        if (!DeviceUtils.isSmartDevice()) {
            if (ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
                subtitle = null;
            }
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    private void resetActionBar() {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void addNewDocumentsMenu(Menu menu) {
        // The submenu is added only when the caller passed document types and the current fragment
        // is a regular folder.
        if (!isSpecialFolder() && getIntent().hasExtra("com.lormelio.android.SupportedNewDocuments")) {
            // Position 3 on smart devices and 1 on others, so the submenu lands at a different
            // place among the items.
            int order = DeviceUtils.isSmartDevice() ? 3 : 1;
            SubMenu sub = menu.addSubMenu(Menu.NONE, Menu.NONE, order, ResourceIds.getStringId("new_doc"));
            sub.getItem().setIcon(R.drawable.d_actionbar_icon_new_file);
            MenuItemCompat.setShowAsAction(sub.getItem(), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            // the extra holds pairs of (document type name, mime type)
            String[] types = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
            int entryId = 0;
            // The extra is read two entries at a time and should have an even length. Item ids run
            // from NEW_DOC_MENU_ID_BASE + 1 upward. Example: four strings (two pairs) give ids 16
            // and 17, which onOptionsItemSelected maps back to their pairs.
            for (int i = 0; i < types.length; i += 2) {
                String label = getString(ResourceIds.getStringId(types[i]));
                // A generic icon is used unless the mime type is a word-processing, presentation
                // or spreadsheet type.
                int icon = ResourceIds.getDrawableId("cer_ic_app");
                final String mimeType = types[i + 1];
                if (MimeTypes.isWordProcessing(mimeType)) {
                    icon = ResourceIds.getDrawableId("sm_toolbar_quickword");
                } else if (MimeTypes.isPresentation(mimeType)) {
                    icon = ResourceIds.getDrawableId("sm_toolbar_quickpoint");
                } else if (MimeTypes.isSpreadsheet(mimeType)) {
                    icon = ResourceIds.getDrawableId("sm_toolbar_quicksheet");
                }

                entryId++;
                sub.add(Menu.NONE, NEW_DOC_MENU_ID_BASE + entryId, Menu.NONE, label).setIcon(icon);
            }

            MenuItem smartSubMenu = sub.getItem();

            // The click listener goes on the submenu's own item, so it receives the submenu for
            // handling.
            smartSubMenu.setOnMenuItemClickListener(new NewDocumentMenuListener(this, sub));
        }
    }

    private void hideCoverFlow() {
        if (coverFlowPanel != null) coverFlowPanel.setVisibility(View.GONE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is stored before anything else, because setSortMenuEnabled and later key and
        // search handlers look items up in optionsMenu.
        optionsMenu = menu;

        final DocumentListFragment frag = getCurrentDocumentFragment();
        if (frag != null && frag.getFileListModel() != null) {
            // Sorting and clearing recent documents are enabled only when the listing has at least
            // one entry.
            setSortMenuEnabled(frag.getFileListModel().getCount() != 0);
        }

        if (frag != null && frag.getUri() != null) {
            final EnumSet<FileSystem$Capability> caps = getFileSystemManager().getCapabilities(frag.getUri());

            final MenuItem menuItemPaste = menu.findItem(R.id.menu_item_paste);
            if (menuItemPaste != null) {
                if (getClipboard().hasContent()) {
                    caps.contains(FileSystem$Capability.CREATE_FILE);
                }

                // Paste starts from canNavigateBack, which is true on non-tablets and is the write
                // check on tablets, and is then narrowed for Drive destinations.
                boolean canPaste = canNavigateBack();

                // For a Drive destination the clipboard is checked. When the files are not all
                // from this same Drive folder, they are scanned in order: a local file stops the
                // scan with paste enabled, and a Drive file met before any local file disables it.
                if (canPaste && DriveAuthorizer.isDriveUri(frag.getUri())) {
                    final MxFile[] files = getClipboard().getFiles();
                    if (files != null && files.length > 0) {
                        if (!DriveAuthorizer.isDriveUri(files[0].getUri())
                                || !DriveAuthorizer.isSameFolder(files, frag.getUri())) {
                            for (MxFile file : files) {
                                if (!getFileSystemManager().isRemote(file.getUri())) {
                                    canPaste = true;
                                    break;
                                }

                                if (DriveAuthorizer.isDriveUri(file.getUri())) {
                                    canPaste = false;
                                }
                            }
                        } else {
                            // Pasting Drive files back into the Drive folder they came from is
                            // disabled.
                            canPaste = false;
                        }
                    }
                }

                menuItemPaste.setEnabled(canPaste);
            }

            // Restricted Drive folders lose create-folder and paste here too, in case the menu was
            // built before the fragment's uri was known.
            if (DriveAuthorizer.isRestrictedFolder(frag.getUri())) {
                menu.removeItem(R.id.menu_item_create_folder);
                menu.removeItem(R.id.menu_item_paste);

                final MenuItem overflowItem = menu.findItem(R.id.menu_overflow);
                if (overflowItem != null) {
                    overflowItem.getSubMenu().removeItem(R.id.menu_item_create_folder);
                    overflowItem.getSubMenu().removeItem(R.id.menu_item_paste);
                }
            }
        }

        // Special folders on non-smart devices keep the custom view and the up arrow.
        if (isSpecialFolder() && !DeviceUtils.isSmartDevice()) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MenuItem coverFlowItem = menu.findItem(R.id.menu_item_coverflow_view);
        if (coverFlowItem != null) {
            // The toggle shows the view you would switch to: the cover-flow icon while the panel
            // is hidden, and the list icon while it is shown.
            if (coverFlowPanel.getVisibility() == View.GONE) {
                coverFlowItem.setIcon(getResources().getDrawable(R.drawable.d_actionbar_icon_coverflow_view));
                coverFlowItem.setTitle(getResources().getString(R.string.switch_to_coverflow));
            } else {
                coverFlowItem.setIcon(getResources().getDrawable(R.drawable.d_actionbar_icon_list_view));
                coverFlowItem.setTitle(getResources().getString(R.string.switch_to_list));
            }
        }

        // On non-smart devices the up arrow shows on every tablet, and elsewhere whenever the
        // container holds something other than the root fragment.
        if (!DeviceUtils.isSmartDevice() && (DeviceUtils.isTablet(getResources())
                || !(getSupportFragmentManager().findFragmentById(fragmentContainerId) instanceof RootFragment))) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (DebugFlags.isMenuDebugEnabled()) {
            ActivityUtils.printMenuData(menu);
        }

        // The controller is notified again on each menu preparation after the listing loaded, not
        // only once.
        if (saveAsController != null && fileListLoaded) {
            saveAsController.onFileListLoaded();
        }

        // This block runs last and overrides the paste state computed above. An empty clipboard
        // always disables paste; otherwise both items follow whether the listing has loaded.
        if (frag != null) {
            // A fragment still loading disables create-folder and paste, whatever was computed
            // above.
            final boolean notLoaded = frag.isNotLoaded();

            final MenuItem createFolderMenuItem = optionsMenu.findItem(R.id.menu_item_create_folder);
            final MenuItem pasteMenuItem = optionsMenu.findItem(R.id.menu_item_paste);

            if (createFolderMenuItem != null) {
                createFolderMenuItem.setEnabled(!notLoaded);
            }
            if (pasteMenuItem != null) {
                if (!getClipboard().hasContent()) {
                    pasteMenuItem.setEnabled(false);
                } else {
                    pasteMenuItem.setEnabled(!notLoaded);
                }
            }
        }

        return true;
    }

    private void setSortMenuEnabled(boolean enabled) {
        // Reads optionsMenu, so it can be called only after onPrepareOptionsMenu has stored a
        // menu. onFileListLoaded calls it as well.
        final MenuItem sortMenuItem = optionsMenu.findItem(R.id.menu_item_sort);
        final MenuItem clearRecentDocsMenuItem = optionsMenu.findItem(R.id.menu_item_clear_recent_docs);

        if (sortMenuItem != null) {
            sortMenuItem.setEnabled(enabled);
        }

        if (clearRecentDocsMenuItem != null) {
            clearRecentDocsMenuItem.setEnabled(enabled);
        }
    }

    public final void setupSearch(Menu menu) {

        LayoutInflater inflater = LayoutInflater.from(this);

        // The custom search layout is inflated every time, but it is placed in the action bar only
        // on non-smart devices.
        View searchbutton = inflater.inflate(R.layout.abs_fm_search_button_layout, null);

        MenuItem searchMenu = null;
        // Smart devices use the search item's action view. Others take the SearchView from the
        // inflated layout and force black query text.
        if (DeviceUtils.isSmartDevice()) {
            searchMenu = menu.findItem(R.id.menu_item_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        } else {
            searchView = (SearchView) searchbutton.findViewById(R.id.search_edit);
            EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
            et.setTextColor(Color.BLACK);
        }

        // The SearchView's own search icon is replaced and made focusable so keyboard users can
        // reach it.
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_button);
        icon.setImageResource(R.drawable.d_actionbar_icon_search);
        icon.setFocusable(true);

        // The menu item goes to both listeners and is null on non-smart devices, which is how the
        // listeners tell the two layouts apart.
        SearchQueryListener qtl = new SearchQueryListener(this, searchMenu);
        searchView.setOnQueryTextListener(qtl);

        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchMenu));

        // Without a menu item the search view becomes the action bar's custom view, aligned right
        // and centred vertically.
        if (searchMenu == null) {
            final ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            getSupportActionBar().setCustomView(searchbutton, params);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

    }

    private FileListModel getFileListModel() {
        // Returns null when no browser fragment is current, for example while the container holds
        // something other than a browser fragment.
        FileBrowserFragment fragment = getCurrentFragment();
        return fragment == null ? null : fragment.getFileListModel();
    }

    private final Uri getCurrentUri() {
        final DocumentListFragment f = getCurrentDocumentFragment();
        return f != null
                ? f.getUri()
                : null;
    }

    /**
     * @return true iff we can navigate back out of the current folder.
     */
    @Override
    public final boolean canNavigateBack() {
        // Non-tablet devices always get true. On tablets the result is the write permission of the
        // current folder, using the listing's names as its restrictions.
        if (!DeviceUtils.isTablet(getResources())) {
            return true;
        }

        final DocumentListFragment fragment = getCurrentDocumentFragment();
        if (fragment == null) {
            return false;
        }

        final FileListModel list = fragment.getFileListModel();
        if (list != null) {
            return canWriteDestination(fragment.getUri(), list.getNames());
        }

        // With no loaded listing, canWriteDestination falls back to the current uri and the root
        // fragment's restrictions.
        return canWriteDestination(null, null);
    }

    /**
     * Convenience method, checks if an uri can be written to based on parentRestrictions.
     * If uri is null, getCurrentUri() is used.
     */
    private boolean canWriteDestination(Uri uri, String[] parentRestrictions) {
        // Archives and entries inside them always refuse writes, before any restriction is
        // checked.
        if (uri != null && (ActivityUtils.isArchive(uri) || ActivityUtils.isArchiveEntry(uri))) {
            return false;
        }

        // The destination's mime type and size from the intent, with 0 when no size was given, are
        // recorded on the file system manager together with the target uri as a side effect of the
        // check.
        final String mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
        final long fileSize = getIntent().getLongExtra("com.lormelio.android.DestinationFileSize", 0L);
        getFileSystemManager().setDestinationInfo(mimeType, Long.valueOf(fileSize), uri == null ? getCurrentUri() : uri);

        String[] FE_PARENT_RESTRCTIONS = parentRestrictions;
        // Without given restrictions, those the root fragment holds for the current uri are used.
        if (FE_PARENT_RESTRCTIONS == null) {
            FE_PARENT_RESTRCTIONS = rootFragment.getRestrictions(getCurrentUri());
        }

        return MxFile.isActionAllowed(ServiceAction.explore_write, FE_PARENT_RESTRCTIONS);
    }

    private FileBrowserFragment getCurrentFragment() {
        FileBrowserFragment dirList = null;
        // Tablets take the current pane from the strip. Other devices use the container, and a
        // fragment that is not a browser fragment yields null.
        if (DeviceUtils.isTablet(getResources())) {
            dirList = tabScrollView.getCurrentFragment();
        } else {
            Fragment fr = getSupportFragmentManager().findFragmentById(fragmentContainerId);
            if (fr instanceof FileBrowserFragment) {
                dirList = (FileBrowserFragment) fr;
            }
        }
        return dirList;
    }

    private DocumentListFragment getCurrentDocumentFragment() {
        FileBrowserFragment f = getCurrentFragment();
        // Narrows the current fragment to a folder listing. Recent-files and focus-aware fragments
        // yield null.
        return (f instanceof DocumentListFragment)
                ? (DocumentListFragment) f
                : null;
    }

    private boolean isRecentFilesVisible() {
        if (DeviceUtils.isSmartDevice()) {
            return tabScrollView.isRecentFilesOnTop();
        } else {
            // Non-smart devices check whether the container currently holds the recent-files
            // fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentContainerId);
            return fragment instanceof RecentFilesFragment;
        }
    }

    public final boolean isSpecialFolder() {
        FileBrowserFragment f = getCurrentFragment();

        // Focus-aware fragments and the recent-files fragment count as special, and the folder
        // menu is not built for them.
        return (f instanceof FocusAware) || (f instanceof RecentFilesFragment);
    }

    public final boolean isListingRestricted() {
        final FileListModel fileListModel = getFileListModel();
        // Null when no listing is current, so a missing model never counts as restricted.
        return fileListModel != null
                && (fileListModel.isArchiveUri() || fileListModel.isArchiveEntryUri());
    }

    public final void removeFeedbackIfUnavailable(Menu m) {
        // When no feedback service is available the item is removed from the overflow submenu if
        // there is one, otherwise from the top level.
        if (!ActivityUtils.isFeedbackServiceAvailable(this)) {
            MenuItem overflowItem = m.findItem(R.id.menu_overflow);
            if (overflowItem != null) {
                overflowItem.getSubMenu().removeItem(R.id.menu_item_fm_send_feedback);
            } else {
                m.removeItem(R.id.menu_item_fm_send_feedback);
            }
        }
    }

    /* Space toggles the selection of the focused list item */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DocumentListFragment frag = getCurrentDocumentFragment();
        if (frag != null) {
            ListView lv = frag.getListView();
            FileListModel list = frag.getFileListModel();
            // The list position goes through the SelectionAdapter's getFilePosition because
            // adapter rows need not match file indexes. Only ACTION_DOWN toggles, so a single
            // press toggles once, and every other key goes on to the default dispatch.
            if (list != null && list.getCount() != 0 && lv.getAdapter() instanceof SelectionAdapter) {
                int position = ((SelectionAdapter) lv.getAdapter()).getFilePosition(lv.getSelectedItemPosition());
                if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE && event.getAction() == KeyEvent.ACTION_DOWN
                        && position != ListView.INVALID_POSITION) {
                    list.toggleSelection(position);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public static void initDeviceState() {
        DeviceUtils.isSmartDevice();
    }

    public static boolean isGDriveUri(Uri x) {
        return DriveAuthorizer.isDriveUri(x);
    }

    public static boolean isRecentDocsUri(Uri x) {
        return RecentDocsUtils.isRecentDocsUri(x);
    }

    public static void initPathFile(FileActivity x) {
        // The file lives in the app's private files directory and is created empty when missing.
        // An IOException is ignored, so pathFile is set even if creation failed.
        x.pathFile = new File(x.getFilesDir(), "path.ser");
        try {
            if (!x.pathFile.exists()) {
                x.pathFile.createNewFile();
            }
        } catch (IOException e) { /* ignored */ }
    }

    public static void hideCoverFlowOf(FileActivity x) {
        x.hideCoverFlow();
    }

    public static MimeTypeFilter getMimeTypeFilter(FileActivity x) {
        return x.mimeTypeFilter;
    }

    public static SearchView getSearchView(FileActivity x) {
        return x.searchView;
    }

    /**
     * Setters among these accessors return the value they store, so callers can use them inside
     * expressions.
     */
    public static Menu setActionMenu(FileActivity x, Menu m) {
        x.actionMenu = m;
        return m;
    }

    public static String setCurrentPath(FileActivity x, String path) {
        x.currentPath = path;
        return path;
    }

    public static EditText getSaveAsEditText(FileActivity x) {
        return x.saveAsEditText;
    }

    public static boolean setSortPending(FileActivity x, boolean i) {
        x.sortPending = i;
        return i;
    }

    /**
     * Always returns null after dropping the reference, so the dialog is no longer reshown by
     * onResume.
     */
    public static Dialog clearAboutDialog(FileActivity x) {
        x.aboutDialog = null;
        return null;
    }

    public static ActionMode getActionMode(FileActivity x) {
        return x.actionMode;
    }

    public static ActionMode setActionMode(FileActivity x, ActionMode i) {
        x.actionMode = i;
        return i;
    }

    public static FileListModel getFileListModelOf(FileActivity x) {
        return x.getFileListModel();
    }

    public static DocumentListFragment getCurrentDocumentFragmentOf(FileActivity x) {
        return x.getCurrentDocumentFragment();
    }

    public static RootFragment getRootFragmentOf(FileActivity x) {
        return x.rootFragment;
    }

    public static FileBrowserFragment getCurrentFragmentOf(FileActivity x) {
        return x.getCurrentFragment();
    }

    public static SaveAsController getSaveAsController(FileActivity x) {
        return x.saveAsController;
    }

    public static Uri getCurrentUriOf(FileActivity x) {
        return x.getCurrentUri();
    }

    public static boolean isSortPending(FileActivity x) {
        return x.sortPending;
    }

    public static boolean isSaveAsInProgress(FileActivity x) {
        return x.saveAsInProgress;
    }

    /**
     * The rename result comes back to onActivityResult under RENAME_REQUEST_CODE, with the old and
     * new file as extras.
     */
    public static void startRenameActivity(FileActivity x, MxFile mxFile) {
        Intent startIntent = new Intent(x.getBaseContext(), RenameActivity.class);
        startIntent.putExtra("file", mxFile);
        x.startActivityForResult(startIntent, RENAME_REQUEST_CODE);
    }

    public static void performFileAction(FileActivity x, MxFile mxFile) {
        // A null file is ignored rather than passed to FileActions.
        if (mxFile != null) {
            FileActions.perform(x, mxFile);
        }
    }

    public static CoverFlowPanel getCoverFlowPanel(FileActivity x) {
        return x.coverFlowPanel;
    }

    public static TabFileHorizontalScrollView getTabScrollView(FileActivity x) {
        return x.tabScrollView;
    }

    public static void refreshAccounts(FileActivity x) {
        // Clears the cached file-system sessions and may restart at the dispatcher.
        x.clearSessionAndRelaunch();
    }

    public final MimeTypeFilter buildMimeFilter() {
        Set<String> supportedMimes = null;

        String intentType = getIntent().getType();
        if (intentType != null) {
            supportedMimes = new HashSet<String>();
            supportedMimes.add(intentType);
        }

        if (getIntent().hasExtra("filter")) {
            if (supportedMimes == null) {
                supportedMimes = new HashSet<String>();
            }

            String[] filterTypes = getIntent().getStringArrayExtra("filter");

            for (String type : filterTypes) {
                if ("*".equals(type)) {
                    supportedMimes.add("*/*");
                } else {
                    supportedMimes.addAll(MimeTypes.getMimeTypes(type));
                }
            }
        }

        String[] mimes = null;
        if (supportedMimes != null) {
            mimes = supportedMimes.toArray(new String[supportedMimes.size()]);
        }

        return new MimeTypeFilter(mimes);
    }

    public final void startPasteFrom(Uri uri, String[] restrictions) {
        PasteActivity.start(this, uri, restrictions);
    }

    /**
     * Pastes into the given folder without restrictions, unlike startPasteFrom.
     */
    public final void startPasteAt(Uri destUri) {
        PasteActivity.start(this, destUri, null);
    }

    public static boolean areAllFilesSupported(MxFile[] files) {
        // An empty or null array counts as unsupported. Otherwise one unsupported mime type is
        // enough to return false.
        if (files == null || files.length == 0) {
            return false;
        }

        for (MxFile f : files) {
            if (!MimeTypes.isSupported(f.getMimeType())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void openFolderInPane(int paneIndex, Uri folderUri) {
        // On tablets the panes from paneIndex on are dropped and the folder opens as a
        // recent-files pane. Elsewhere it replaces the container contents with a back-stack entry,
        // so Back returns.
        if (DeviceUtils.isTablet(getResources())) {
            tabScrollView.removeTabs(paneIndex);
            tabScrollView.addTab(new RecentFilesFragment(this, this, folderUri));
            tabScrollView.scheduleWidthUpdate();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(1, new RecentFilesFragment(this, this, folderUri));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public final boolean consumeRefreshFlag() {
        // Returns the flag and resets it to true. Example: after a Drive admin result sets it to
        // false, the first call returns false unless the recent-documents folder is showing, and
        // the next returns true.
        boolean result = resultPending;
        resultPending = true;

        return result || isRecentDocsFolder();
    }

    public final void setKeepTabOpen(boolean state) {
        keepTabOpen = state;
    }

    public static void openFileIn(FileActivity x, MxFile file) {
        x.openFile(file);
    }

    public final Clipboard getClipboard() {
        return MxApplication2.getInstance3().getClipboard();
    }

    public static Intent createShareIntent(FileActivity activity) {

        final FileListModel model = activity.getFileListModel();
        // A share intent is built only when a listing exists and hasMatchingFile is false.
        // Otherwise null is returned.
        if (model != null && !model.hasMatchingFile()) {
            final MxFile[] files = activity.getFileListModel().getSelectedFilesArray();
            if (files != null && files.length != 0) {
                // some apps know how to handle only one doc
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, files[0].getUri());
                intent.setType(files[0].getMimeType());
                return intent;
            }
        }
        return null;
    }

    public final void selectUriInList(Uri uri) {
        // Uses the strip's current list pane on every device. The opened uri is selected in the
        // controller, the rows redrawn, and the list scrolled to its index.
        DocumentListFragment dlf = tabScrollView.getCurrentListFragment();
        dlf.getSelectionController().setSelectedUri(uri);
        dlf.getSelectionController().notifyDataSetChanged();
        int indexOfOpened = dlf.indexOf(uri);
        dlf.getListView().setSelection(indexOfOpened);
        if (DeviceUtils.isSmartDevice()) {
            if (tabScrollView != null) {
                tabScrollView.scheduleWidthUpdate();
            }
        }
    }

    private void cancelSaveAs() {
        // Resetting the controller matters only in save-as mode, and only once its panel has been
        // built.
        if (ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
            if (saveAsController != null) {
                saveAsController.reset();
            }
        }
    }

    @Override
    public final void openDirectory(Uri uri, int paneInt) {
        // A null uri does nothing, and the save-as controller keeps its state.
        if (uri != null) {
            cancelSaveAs();
            if (DeviceUtils.isTablet(getResources())) {
                // disallow navigation to gd root, until we have proper account info
                if (((MxApplication) getApplication()).isAccountSyncPending() && UriChecks.isDriveRoot(uri)) {
                    return;
                }

                // On tablets every pane from paneInt on is dropped before the new folder pane is
                // added, so opening a folder replaces the panes to its right.
                tabScrollView.removeTabs(paneInt);

                DocumentListFragment f = new DocumentListFragment(uri, this, this);
                f.setKeepOpen(keepTabOpen);
                // pendingSendUri is dropped and the one-shot keepTabOpen flag consumed once the
                // pane is set up.
                f.init();
                pendingSendUri = null;
                keepTabOpen = false;

                tabScrollView.addTab(f);

                // When the new pane is the only one, the root list is reloaded and the folder
                // selected so both sides agree.
                if (tabScrollView.getTabCount() == 1) {
                    rootFragment.reload(uri);
                    rootFragment.selectUri(uri);
                }
            } else {
                // Non-tablet devices collapse an open search, mark the folder in the root list,
                // and push the listing onto the back stack so Back returns to the previous folder.
                if (searchView != null && !searchView.isIconified())
                    searchView.onActionViewCollapsed();

                rootFragment.selectUri(uri);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                DocumentListFragment f = new DocumentListFragment(uri, this, this);
                f.setKeepOpen(keepTabOpen);

                transaction.replace(fragmentContainerId, f);

                transaction.addToBackStack(null);
                transaction.commit();
                keepTabOpen = false;
            }
            // Cleared so save-as is not told about the listing until onFileListLoaded fires for
            // the new folder. The early return for a Drive root leaves it unchanged.
            fileListLoaded = false;
        }
    }

    public final void showErrorDialog(Exception e) {
        // The retry callback gets the same exception, so retrying can react to what failed.
        ErrorDialogs.showError(this, e, getString(ResourceIds.getStringId("error_folder_not_found")), new ErrorRetryCallback(this, e));
    }

    @Override
    public final void onSaveAsRequested(String filename) {
        // The current folder, source uri, chosen name, mime type and cookie (-1 when absent) are
        // passed on. The intent must carry OriginalFileUri, since Uri.parse does not accept null.
        final String destinationMimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
        SaveFileAsActivity.start(this,
                getCurrentUri(),
                getIntent().getStringExtra("com.lormelio.android.SourceUri"),
                filename,
                destinationMimeType,
                getIntent().getIntExtra("com.lormelio.mx.cookie", -1),
                Uri.parse(getIntent().getStringExtra("com.lormelio.android.OriginalFileUri")));
        // Stays true until onActivityResult clears it when the save activity returns.
        saveAsInProgress = true;
    }

    public final void focusSaveAsEditText() {
        if (saveAsEditText != null) {
            saveAsEditText.setFocusable(true);
            saveAsEditText.requestFocus();
        }
    }

    /**
     * If there are files selected, shows or refreshes the action mode menu,
     * otherwise finishes it.
     */
    @Override
    public final void updateActionModeState() {
        FileListModel model = getFileListModel();
        if (model != null) {
            // finish() ends the mode but does not clear actionMode here, so a later selection
            // reuses the stored mode object.
            if (!model.getSelectedFiles().isEmpty()) {
                if (actionMode == null) {
                    actionMode = startSupportActionMode(new SaveAsActionModeCallback(this));
                } else {
                    actionMode.invalidate();
                }
            } else {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    }

    @Override
    public final void onFileSelected(final MxFile f, final int targetId) {

        // On tablets the panes from targetId on are removed first, so selecting a file closes the
        // panes to its right.
        if (DeviceUtils.isTablet(getResources())) {
            tabScrollView.removeTabs(targetId);
        }

        // In save-as mode a selected file only supplies its name to the filename field, and null
        // or empty names are skipped. Otherwise the file is opened.
        if (ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
            if (f != null) {

                String name = f.getName();
                if (name != null && name.length() > 0) {
                    saveAsController.setFileName(name);
                }
            }
        } else {
            openFile(f);
        }
    }

    @Override
    public final void onFileListLoaded(DocumentListFragment fragment) {
        // On tablets the cover flow is rebuilt from the current pane's listing, which may differ
        // from the fragment that just loaded.
        if (DeviceUtils.isTablet(getResources())) {
            DocumentListFragment current = tabScrollView.getCurrentListFragment();
            if (current != null) {
                CoverFlowAdapter adapter = new CoverFlowAdapter(this, current.getFileListModel());
                coverFlowPanel.setAdapter(adapter);
                current.getFileListModel();
                DeviceUtils.isSmartDevice();
                tabScrollView.scheduleWidthUpdate();
            }
        } else {
            // On non-tablet devices a loaded listing is a folder below the root, so the up arrow
            // is shown.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Save-as mode refreshes the controller for the new folder and focuses the filename field
        // again.
        if (ActivityUtils.isInSaveFileAsActionMode(getIntent()) && saveAsController != null) {
            saveAsController.onDirectoryChanged();
            focusSaveAsEditText();
        }

        // The loaded fragment's model must not be null here.
        setSortMenuEnabled(fragment.getFileListModel().getCount() != 0);
        fileListLoaded = true;
    }

    @Override
    public final void onMediaUnmounted(Uri removed) {
        // The root list is always marked for refresh, whether or not the current folder was
        // affected.
        rootFragment.setNeedsRefresh(true);

        if (getCurrentUri() != null) {
            Uri currentRoot = getFileSystemManager().getMountRoot(getCurrentUri());

            // The current folder is affected when its mount root is gone or is the removed one.
            // Tablets just clear the root selection, and others show a single reused error dialog.
            if (currentRoot == null || ActivityUtils.equals(currentRoot, removed)) {
                if (DeviceUtils.isTablet(getResources())) {
                    rootFragment.clearSelection();
                } else {
                    if (sdCardRemovedDialog == null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(FileActivity.this);
                        builder.setTitle(R.string.dlg_title_generic_error)
                                .setMessage(R.string.error_sd_card_removed_while_browsing)
                                .setPositiveButton(android.R.string.ok, null)
                                .setOnKeyListener(ViewUtils.getDialogKeyListener());
                        sdCardRemovedDialog = builder.create();
                        sdCardRemovedDialog.setOnDismissListener(new ErrorDismissListener(this));
                    }

                    // The dialog is not shown a second time while it is already on screen.
                    if (!sdCardRemovedDialog.isShowing()) {
                        sdCardRemovedDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public final void onMediaMounted() {
        rootFragment.setNeedsRefresh(true);
    }

    public final FileSystemManager getFileSystemManager() {
        return ((MxApplication) getApplication()).getFileSystemManager();
    }

    public final RecentDocsStore getRecentDocsStore() {
        return ((MxApplication) getApplication()).getRecentDocsStore();
    }

    public final DragController getDragController() {
        return dragController;
    }

    public final RootFragment getRootFragment() {
        return rootFragment;
    }

    public final void showMessageRes(int messageResId) {
        setActionBarTitle(getResources().getString(messageResId));
    }

    public final boolean isRecentDocsFolder() {
        // Smart devices decide by the root fragment's selection. Others decide by whether the
        // container holds a listing of a recent-documents uri.
        boolean result = false;
        if (DeviceUtils.isSmartDevice()) {
            final Uri rootLocation = rootFragment.getSelectedUri();
            if (rootLocation != null) {
                result = rootLocation != null && RecentDocsUtils.isRecentDocsUri(rootLocation);
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentContainerId);
            return (fragment instanceof DocumentListFragment
                    && RecentDocsUtils.isRecentDocsUri((((DocumentListFragment) fragment).getUri())));
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // Popping the last back-stack entry returns to the root, so the action mode ends and the
        // up arrow is hidden.
        if (backStackEntryCount > 0) {
            getSupportFragmentManager().popBackStack();

            if (backStackEntryCount == 1) {
                if (actionMode != null) {
                    actionMode.finish();
                }
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            // With nothing to pop, picks and saves for another app, and non-standalone builds,
            // close the activity. A standalone browser only moves its task to the back.
            if (!DeviceUtils.isStandalone()
                    || ActivityUtils.isInPickActionMode(getIntent()) ||
                    ActivityUtils.isInSaveFileAsActionMode(getIntent())) {
                super.onBackPressed();
            } else {
                moveTaskToBack(true);
            }
        }
    }

    public final void saveAsDestinationChosen(Uri destination, String[] destinationRestrictions) {
        // The destination is recorded on the file system manager and the save button is enabled
        // only when the destination's restrictions allow writes. Nothing happens outside save-as
        // mode.
        if (saveAsController != null) {
            String mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
            long fileSize = getIntent().getLongExtra("com.lormelio.android.DestinationFileSize", 0L);
            getFileSystemManager().setDestinationInfo(mimeType, Long.valueOf(fileSize), destination);
            saveAsController.setSaveEnabled(MxFile.isActionAllowed(ServiceAction.explore_write, destinationRestrictions));
        }
    }

    public final void refreshRootView() {
        rootFragment.refreshView();
    }

    private void openFile(MxFile file) {
        // A picker gets the fetched file back through request 1, which hands it on to the caller.
        OpenActivity.openFile(this, file, ActivityUtils.isInPickActionMode(getIntent()) ? 1 : OPEN_FILE_REQUEST_CODE);
        // Non-null files are also added to the cover flow.
        if (file != null && coverFlowPanel != null) {
            coverFlowPanel.addDocument(file.getUri());
        }
    }

    /**
     * Only the first entry equal to oldFile is replaced. It is then dropped if the new name no
     * longer contains currentPath, which must have been set through setCurrentPath. The list is
     * stored back and pushed into the current fragment, which must be the recent-files fragment.
     */
    private void replaceFileInList(MxFile oldFile, MxFile newFile) {
        ArrayList<MxFile> recentFiles = ((MxApplication) getApplication()).getRecentFiles();
        for (int i = 0; i < recentFiles.size(); i++) {
            MxFile file = recentFiles.get(i);
            if (file.equals(oldFile)) {
                recentFiles.set(i, newFile);
                if (!newFile.getName().contains(currentPath))
                    recentFiles.remove(i);
                break;
            }
        }

        ((MxApplication) getApplication()).setRecentFiles(recentFiles);
        ((RecentFilesFragment) getCurrentFragment()).setFiles(recentFiles);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, first ends any pending save-as state.
        saveAsInProgress = false;
        if (saveAsController != null) {
            saveAsController.reset();
        }

        // Request 44 is handled before the switch. An OK result looks up the account by id among
        // the root's file systems, starts the Drive account task and finishes the activity. With
        // no match it returns without finishing.
        if (requestCode == 44 && resultCode == RESULT_OK) {
            final String accountId = data.getStringExtra("account_id");
            if (accountId != null) {
                Iterator<FileSystemInfo> iterator = rootFragment.getFileSystems().iterator();
                while (iterator.hasNext()) {
                    FileSystemInfo acc = iterator.next();
                    if (acc.m_account != null && accountId.equals(acc.m_account.getId())) {
                        Account account = acc.m_account;
                        new GDriveAccountTask(this, account).start(new Void[0]);
                        finish();
                        break;
                    }
                }
            }
            return;
        }

        switch (requestCode) {
            case 1:
                // Request 1 carries picks. OK or 2 is forwarded to the caller, which ends the
                // activity, while a cancel goes back to the save-as controller.
                if (resultCode == RESULT_OK || resultCode == 2) {
                    setResult(resultCode, data);
                    finish();
                } else {
                    if (resultCode == RESULT_CANCELED && saveAsController != null) {
                        saveAsController.onOpenCanceled(data);
                    }
                }
                break;
            case RENAME_REQUEST_CODE:
                // After a rename the selection mode ends and the listing refreshes. The old uri
                // leaves the recent documents, the recent-files list is updated if shown, and the
                // new uri joins the cover flow.
                if (resultCode == RESULT_OK) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    final DocumentListFragment frag = getCurrentDocumentFragment();
                    if (frag != null) {
                        frag.refresh();
                    }

                    MxFile oldFile = (MxFile) data.getSerializableExtra("oldFile");
                    if (oldFile != null) {
                        getRecentDocsStore().remove(oldFile.getUri());
                        new RenameFileTask(this, oldFile).execute();
                    }

                    MxFile newFile = (MxFile) data.getSerializableExtra("newFile");
                    if (isRecentFilesVisible()) {
                        replaceFileInList(oldFile, newFile);
                    }

                    if (newFile != null && coverFlowPanel != null) {
                        coverFlowPanel.addDocument(newFile.getUri());
                    }
                }
                break;
            case CREATE_FOLDER_REQUEST_CODE: {
                // The resultCode is not checked. Any returned data is treated as the new folder's
                // uri and opened in the pane of the current fragment, after smart devices refresh
                // and select it.
                DocumentListFragment frag = getCurrentDocumentFragment();
                if (frag != null && data != null) {
                    if (DeviceUtils.isSmartDevice()) {
                        frag.refresh();
                        frag.getSelectionController().setSelectedUri(data.getData());
                    }

                    openDirectory(data.getData(), frag.getId());
                }
                break;
            }
            case SORT_FILES_REQUEST_CODE:
                // Tablets re-sort every pane, while other devices re-sort only the current
                // listing.
                if (resultCode == RESULT_OK && data != null) {
                    FileListModel$SortBy sortBy = (FileListModel$SortBy) data.getSerializableExtra("sort_order");

                    DocumentListFragment frag = getCurrentDocumentFragment();

                    if (frag != null) {
                        if (DeviceUtils.isTablet(getResources())) {
                            tabScrollView.sortAllTabs(sortBy);
                        } else {
                            frag.getFileListModel().setSortBy(sortBy);
                            frag.applySort();
                        }

                        // Recent documents log their own event. Otherwise Drive may take the sort
                        // order, and the generic event is logged only when it does not.
                        if (isRecentDocsFolder()) {
                            EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_rd", sortBy.name());
                        } else if (!DriveAuthorizer.handleSortOrder(this, getCurrentUri(), sortBy.name())) {
                            EventTracker.trackEvent(this, "SortFilesActivity.sortBy", sortBy.name());
                        }

                        frag.refresh();
                    } else {
                        // Without a folder listing, a visible recent-files fragment takes the new
                        // order directly.
                        FileBrowserFragment f = getCurrentFragment();
                        if (f instanceof RecentFilesFragment) {
                            RecentFilesFragment recentlyFragment = (RecentFilesFragment) f;
                            recentlyFragment.getFileListModel().setSortBy(sortBy);
                            EventTracker.trackEvent(this, "SortFilesActivity.sortBy", sortBy.name());
                        }
                    }
                }
                break;
            case 10:
                if (resultCode == RESULT_OK && data != null) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    final DocumentListFragment frag = getCurrentDocumentFragment();
                    if (frag != null) {
                        frag.refresh();
                    }

                    supportInvalidateOptionsMenu();

                    // The "cut" extra decides whether sources are removed afterwards, defaulting
                    // to the clipboard's move flag.
                    boolean cut = data.getBooleanExtra("cut", getClipboard().isMove());
                    if (cut) {
                        ArrayList<MxFile> listFiles = (ArrayList<MxFile>) data.getSerializableExtra("com.lormelio.android.Files");
                        if (listFiles != null && listFiles.size() > 0) {
                            new CutFilesTask(this, listFiles).execute();
                        }
                    }
                }
                break;
            case 11:
                // Request 11 refreshes the listing, runs DeleteFilesTask for the returned files
                // and drops them from the recent-files list if it is shown. Tablets also redraw
                // all panes.
                if (resultCode == RESULT_OK && data != null) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }

                    final DocumentListFragment frag = getCurrentDocumentFragment();
                    if (frag != null) {
                        frag.refresh();
                    }
                    ArrayList<MxFile> files = (ArrayList<MxFile>) data.getSerializableExtra("files");
                    if (files != null) {
                        new DeleteFilesTask(this, files).execute();
                    }

                    if (isRecentFilesVisible()) {
                        ArrayList<MxFile> recentFiles = ((MxApplication) getApplication()).getRecentFiles();
                        recentFiles.removeAll(files);
                        ((MxApplication) getApplication()).setRecentFiles(recentFiles);
                        ((RecentFilesFragment) getCurrentFragment()).setFiles(recentFiles);
                        if (DeviceUtils.isTablet(getResources())) {
                            tabScrollView.refreshTabs();
                        }
                    }
                }
                break;
            case 12:
                // Request 12 forwards a successful result with data to the caller and finishes. A
                // cancel goes back to the save-as controller.
                if (resultCode == RESULT_OK && data != null) {
                    setResult(resultCode, data);
                    finish();
                } else if (resultCode == RESULT_CANCELED && saveAsController != null) {
                    saveAsController.onSaveAsCanceled();
                }
                break;
            case 34:
                if (resultCode == RESULT_OK) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }

                    final DocumentListFragment frag = getCurrentDocumentFragment();
                    if (frag != null) {
                        frag.refresh();
                    }
                }
                break;
            case 37:
                // Result 40 shows the returned error text. Any other result with data starts a
                // paste task for code 8 or a move task for code 9 using the returned source,
                // files, destination and restrictions. Other codes do nothing.
                if (resultCode == 40) {
                    String errorMsg = data.getStringExtra("com.lormelio.android.ErrorMsg");
                    if (errorMsg != null) {
                        new AlertDialog.Builder(this).setTitle(R.string.dlg_title_generic_error).setMessage(errorMsg)
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                } else if (data != null) {
                    Uri destPath = data.getData();
                    String restr[] = null;
                    Serializable tst = data.getSerializableExtra("com.lormelio.android.Restrictions");
                    if (tst != null) {
                        restr = (String[]) tst;
                    }
                    Parcelable obsrc = data.getParcelableExtra("com.lormelio.android.SrcUri");
                    ArrayList<MxFile> listFiles = (ArrayList<MxFile>) data.getSerializableExtra("com.lormelio.android.Files");
                    if (obsrc != null && listFiles != null) {
                        Uri src = (Uri) obsrc;
                        MxFile[] files = listFiles.toArray(new MxFile[listFiles.size()]);
                        if (resultCode == 8) {
                            new PasteFilesTask(
                                    this,
                                    this,
                                    getClipboard(),
                                    files,
                                    src,
                                    destPath,
                                    restr
                            ).start(new Void[0]);
                        } else if (resultCode == 9) {
                            new MoveFilesTask(this,
                                    this,
                                    getClipboard(),
                                    files,
                                    src, destPath,
                                    restr
                            ).start(new Void[0]);
                        }
                    }
                }
                break;
            case GDRIVE_ADMIN_NOTIFICATION_STATUS:
                // Makes the next consumeRefreshFlag call return false.
                resultPending = false;
                break;
            case GDRIVE_AUTHENTICATION:
                // The flag is cleared only when a tablet's sign-in did not succeed.
                if (DeviceUtils.isTablet(getResources()) && resultCode != RESULT_OK) {
                    resultPending = false;
                } else {
                    resultPending = true;
                }

                // On success the session cache is cleared and the app may be relaunched before the
                // token is handled in a posted runnable.
                if (resultCode == RESULT_OK) {
                    clearSessionAndRelaunch();
                    new Handler().post(new GDriveAuthRunnable(this, data));
                } else if (resultCode == RESULT_CANCELED) {
                    new Handler().post(new AuthCancelRunnable(this));
                } else if (resultCode == 204 || resultCode == 206) {
                    String message = getString(ResourceIds.getStringId("error_could_not_connect"));
                    handleListingError(new MxCommException(message));
                } else if (resultCode == 207) {
                    if (!(DeviceUtils.isTablet(getResources()))) {
                        new Handler().post(new ShowToastRunnable(this));
                    }
                    if (data.hasExtra("gd_error_text")) {
                        handleListingError(new AccountAlreadyExistsException("Google Drive",
                                data.getStringExtra("gd_error_text")));
                    } else {
                        handleListingError(new MxCommException(getString(ResourceIds.getStringId("error_could_not_connect"))));
                    }
                } else if (resultCode == 203) {
                    // For result 203 the captcha goes to the file system of the root selection, or
                    // of the default Drive root when nothing is selected or that file system is
                    // not an authorizer.
                    final Uri rootUri = rootFragment.getSelectedUri();
                    Uri targetUri = rootUri == null ? Uri.parse("gdrive://root") : rootUri;

                    FileSystem fileSystem = getFileSystemManager().getFileSystem(targetUri);
                    if (fileSystem instanceof DriveAuthorizer) {
                        ((DriveAuthorizer) fileSystem).handleCaptcha(data, this);
                    } else {
                        // the current file system is not google drive, use the default drive root
                        ((DriveAuthorizer) getFileSystemManager().getFileSystem(Uri.parse("gdrive://root"))).handleCaptcha(data, this);
                    }
                    resultPending = false;
                }
                break;
            default:
                break;
        }
    }

    private void handleListingError(Exception e) {
        // Authorization failures start the Drive sign-in instead of showing an error.
        if (e instanceof AuthorizationException) {
            final FileSystem fs = getFileSystemManager().getFileSystem(rootFragment.getSelectedUri());
            DriveAuthorizer.getInstance(this).authorize(this, (AuthorizationException) e);
        } else {
            // Communication errors on non-tablet devices also post a refresh of the listing.
            if (e instanceof MxCommException && !(DeviceUtils.isTablet(getResources()))) {
                new Handler().post(new RefreshRunnable(this));
            }

            // Cancelled listings are silent. Any other error blanks the title, is logged and is
            // shown with a retry option.
            if (!(e instanceof CancellationException)) {
                setActionBarTitle("");
                ErrorLogger.log("Error requesting directory listing", e);
                showErrorDialog(e);
            }
        }
    }

    /**
     * Stores the given path as a list of uri strings in the path file.
     */
    public final void saveLastPath(ArrayList<Uri> path) {
        ObjectOutputStream oos = null;
        try {
            // Java serialization writes the uris as an ArrayList of strings, replacing earlier
            // contents. An IOException is only logged, and the stream is closed in every case.
            oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pathFile), 8096));

            ArrayList<String> items = new ArrayList<String>(path.size());
            for (Uri uri : path) {
                items.add(uri.toString());
            }

            oos.writeObject(items);
        } catch (IOException ioe) {
            ErrorLogger.log("Could not store the last path.", ioe);
        } finally {
            ActivityUtils.closeQuietly(oos);
        }
    }

    public final void markResultHandled() {
        resultPending = false;
    }

    private void clearSessionAndRelaunch() {
        // do the session cache clear
        ((MxApplication) getApplication()).getFileSystemManager().clearCache();
        relaunchLormelio();
    }

    /**
     * Relaunches lormelio at root unless an authorized google drive account is available.
     */
    private void relaunchLormelio() {
        GDriveAccount googleAccount = ((MxApplication) getApplication()).getAccountStore().getGDriveAccount();

        // Nothing happens while an authorized Drive account exists. Otherwise the dispatcher
        // starts in a new cleared task and this activity finishes.
        if (googleAccount == null || !googleAccount.isAuthorized(this)) {
            final Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClassName(this.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
            startActivity(intent);
            finish();
        }
    }

    public final boolean isSaveAsActionMode() {
        return ActivityUtils.isInSaveFileAsActionMode(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /* Opens the overflow menu when the hardware menu key is released */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the release of the menu key is handled. Any other key, or a menu without an
        // overflow submenu, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);

                    // Searches the action-mode menu when one is set, otherwise the options menu,
                    // which must already have been prepared.
                    Menu m = optionsMenu;
                    if (actionMenu != null) {
                        m = actionMenu;
                    }

                    MenuItem mi = m.findItem(ResourceIds.getMenuId("menu_overflow"));
                    if (mi != null) {
                        SubMenu sm = mi.getSubMenu();
                        if (sm != null) {
                            // SubMenu.getItem returns the overflow item itself, so performing its
                            // id opens the overflow list.
                            MenuItem target = sm.getItem();
                            m.performIdentifierAction(target.getItemId(), 0);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        // The search key toggles search: smart devices expand or collapse the menu's action view,
        // others expand or collapse the custom search view.
        if (DeviceUtils.isSmartDevice()) {
            final MenuItem searchItem = optionsMenu.findItem(R.id.menu_item_search);
            if (searchItem != null) {
                if (searchItem.isActionViewExpanded()) {
                    searchItem.collapseActionView();
                } else {
                    searchItem.expandActionView();
                }
            }
        } else if (searchView != null) {
            if (searchView.isIconified()) {
                searchView.onActionViewExpanded();
            } else {
                searchView.onActionViewCollapsed();
            }
        }

        return super.onSearchRequested();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu action first collapses an open search view.
        if (searchView != null && !searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        }

        int id = item.getItemId();

        if (id == android.R.id.home) {

            cancelSaveAs();

            // Up in save-as mode on smart devices cancels back to the caller. Otherwise it acts
            // like Back.
            if (ActivityUtils.isInSaveFileAsActionMode(getIntent()) && DeviceUtils.isSmartDevice()) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                onBackPressed();
            }

            return true;
        } else if (id == R.id.menu_item_multiview) {
            Intent openQOIntent = new Intent();
            openQOIntent.setData(MultiViewUris.CONTENT_URI);
            openQOIntent.setClassName(this.getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
            startActivity(openQOIntent);
            return true;
        } else if (id == R.id.menu_item_coverflow_view) {
            coverFlowPanel.setVisibility(coverFlowPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            supportInvalidateOptionsMenu();
            return true;
        }

        String[] newDocumentTypes = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");

        DocumentListFragment frag = getCurrentDocumentFragment();

        Uri currentUri;

        // New documents and folders go to the current folder, or to the default file system's root
        // when no listing is current, and null when there is none.
        if (frag != null) {
            currentUri = frag.getUri();
        } else {
            FileSystem fs = getFileSystemManager().getDefaultFileSystem();
            currentUri = fs != null
                    ? fs.getRootUri()
                    : null;
        }

        if (newDocumentTypes != null) {
            int start = NEW_DOC_MENU_ID_BASE + 1;
            // Maps the item id back to its type pair. Example: two pairs give start 16 and end 17,
            // and id 17 gives cinx 2, so entry 2 is the type name and entry 3 the mime type.
            int end = start + newDocumentTypes.length / 2 - 1;

            if (id > start - 1 && id <= end) {
                int cinx = (id - start) * 2;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The new document is opened by the dispatcher in the calling package, with the
                // current folder as data when known.
                intent.setClassName(getIntent().getStringExtra("com.lormelio.mx.CallingPackage"), "com.qo.android.lormelio.LormelioDispatcher");

                // if no location was choosen, the editor will save in the default location
                if (currentUri != null) {
                    intent.setDataAndType(currentUri, newDocumentTypes[cinx + 1]);
                }
                intent.putExtra("com.lormelio.android.openedFromQO", true);
                intent.putExtra("com.lormelio.android.NewDocumentType", newDocumentTypes[cinx]);
                intent.putExtra("register_do_not_show", true);
                startActivity(intent);
                return true;
            }
        }

        if (id == R.id.menu_item_create_folder) {
            // Create folder needs a known folder. The new folder's uri returns under
            // CREATE_FOLDER_REQUEST_CODE.
            if (currentUri != null) {
                Intent startIntent = new Intent(getBaseContext(), CreateFolderActivity.class);
                startIntent.setData(currentUri);
                startActivityForResult(startIntent, CREATE_FOLDER_REQUEST_CODE);
            }
        } else if (id == R.id.menu_item_paste) {
            if (currentUri != null) {
                PasteActivity.start(this, currentUri, null);
            }
        } else if (id == R.id.menu_item_sort) {
            Intent startIntent = new Intent(getBaseContext(), TableSortFilesActivity.class);
            FileListModel fileList = null;
            // Without a folder listing the sort dialog gets the recent-files fragment's model and
            // uri, or no uri at all.
            if (frag == null) {
                FileBrowserFragment f = getCurrentFragment();
                if (f instanceof RecentFilesFragment) {
                    RecentFilesFragment recentlyFragment = (RecentFilesFragment) f;
                    currentUri = recentlyFragment.getFileListModel().getUri();
                    fileList = recentlyFragment.getFileListModel();
                } else {
                    currentUri = null;
                }
            } else {
                currentUri = frag.getUri();
                fileList = frag.getFileListModel();
            }

            if (fileList != null) {
                startIntent.putExtra("sort_order", fileList.getSortBy());
            }
            startIntent.putExtra("is_recent_docs_folder", RecentDocsUtils.isRecentDocsUri(currentUri));
            boolean recentDriveFolder = DriveAuthorizer.isRecentFolder(currentUri);
            startIntent.putExtra("is_recent_docs_folder_gd", recentDriveFolder);
            startIntent.putExtra("is_shared_folder_gd", DriveAuthorizer.isSharedFolder(currentUri));
            startIntent.putExtra("is_starred_docs_folder_gd", DriveAuthorizer.isStarredFolder(currentUri));
            startIntent.putExtra("is_folder_gd", DriveAuthorizer.isDriveUri(currentUri));

            // Drive's recent folder offers only the two per-user date orders. Other folders ask
            // their model which orders apply.
            if (recentDriveFolder) {
                startIntent.putExtra("possible_sort_orders", EnumSet.of(
                        FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE, FileListModel$SortBy.MODIFIED_BY_ME_DATE));
            } else if (fileList != null) {
                startIntent.putExtra("possible_sort_orders", fileList.getAvailableSortOrders(isRecentDocsFolder(), DriveAuthorizer.isDriveUri(currentUri)));
            }

            startActivityForResult(startIntent, SORT_FILES_REQUEST_CODE);
        } else if (id == R.id.menu_item_about) {
            getIntent();
            // The dialog is kept in a field so onPause and onResume can hide and reshow it on API
            // 17.
            aboutDialog = ActivityUtils.create(this);
            aboutDialog.setOnCancelListener(new AboutDismissListener(this));
            aboutDialog.show();
        } else if (id == R.id.menu_item_help) {
            getIntent();
            // The help page address is a string resource followed by the build's suffix.
            Uri path = Uri.parse(getResources().getString(ResourceIds.getStringId("QO_HELP_URL")) + BuildInfo.getHelpSuffix());
            AccountUtils.startActivitySafely(this, new Intent(Intent.ACTION_VIEW, path));
        } else if (id == R.id.menu_item_explore) {
            String path = getResources().getString(ResourceIds.getStringId("explore_url"));
            AccountUtils.startActivitySafely(this, new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
        } else if (id == R.id.menu_item_clear_recent_docs) {
            // Clears the stored recent documents and refreshes the current listing if there is
            // one.
            getRecentDocsStore().clear();
            if (frag != null) {
                frag.refresh();
            }
        } else if (id == R.id.menu_item_fm_send_feedback) {
            ActivityUtils.launchFeedbackActivity(this);
        }

        // Items handled above return true only when they returned early. The rest also reach the
        // default handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set through setCurrentPath and used by replaceFileInList to decide whether a renamed file
     * stays in the recent list.
     */
    private String currentPath;

    @Override
    protected void onResume() {
        super.onResume();

        resumeTimestamp = System.currentTimeMillis();

        // The account store may be missing, which is treated like having no accounts.
        AccountStore accountStore = ((MxApplication) getApplication()).getAccountStore();
        Account[] accounts = null;

        if (accountStore != null) {
            accounts = accountStore.getAccounts();
        }

        // With accounts present the root list is refreshed, accounts are loaded and synced in the
        // background, and the app relaunches unless an authorized Drive account exists.
        if (accounts != null && accounts.length > 0) {
            rootFragment.refreshAccounts();
            // load accounts
            new AccountLoadTask(this).start(new Void[0]);

            // sync accounts
            new AccountSyncTask(this, (byte) 0).start(accounts);

            relaunchLormelio();

        } else {
            // On API 17 only, an about dialog hidden by onPause is shown again.
            if (BuildInfo.getSdkVersion() == 17) {
                if (aboutDialog != null) {
                    aboutDialog.show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Reports time since the last resume once, then marks it reported with -1.
        if (resumeTimestamp != -1) {
            AnalyticsSession analyticsSession = new AnalyticsSession(this, "FILEMANAGER");
            analyticsSession.trackDuration(System.currentTimeMillis() - resumeTimestamp);
            resumeTimestamp = -1;
        }
        // Tablets save the first selected file's uri, or null when nothing is selected, through a
        // background task.
        if (DeviceUtils.isTablet(getResources())) {
            Uri path = null;
            if (getFileListModel() != null) {
                MxFile[] files = getFileListModel().getSelectedFilesArray();
                if (files != null && files.length > 0)
                    path = files[0].getUri();
            }
            new SaveLastPathTask(this, path).start(new Void[0]);

        }

        if (aboutDialog != null) {
            // On API 17 the showing about dialog is dismissed but still referenced, so onResume
            // can reshow it.
            if (BuildInfo.getSdkVersion() == 17) {
                if (aboutDialog.isShowing()) {
                    aboutDialog.dismiss();
                }
            }
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The storage dialog is dismissed and dropped before the account listener registered in
        // onCreate is removed.
        if (sdCardRemovedDialog != null) {
            sdCardRemovedDialog.dismiss();
            sdCardRemovedDialog = null;
        }
        AccountChangeNotifier.getInstance(getBaseContext()).unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Request codes that onActivityResult switches on. Other codes there appear as literals.
     */
    private static final int RENAME_REQUEST_CODE = 2;
    private static final int CREATE_FOLDER_REQUEST_CODE = 3;
    private static final int SORT_FILES_REQUEST_CODE = 6;
    private static final int OPEN_FILE_REQUEST_CODE = 14;
    private static final int GDRIVE_ADMIN_NOTIFICATION_STATUS = 39;
    private static final int GDRIVE_AUTHENTICATION = 43;
    /**
     * New-document item ids start one above this base, one per type pair.
     */
    private static final int NEW_DOC_MENU_ID_BASE = 15;

}
