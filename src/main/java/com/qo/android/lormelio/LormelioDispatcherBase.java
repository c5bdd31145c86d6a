/*
 * Acts as the entry activity that decides where an incoming intent goes. onCreate first starts a
 * sign-in activity and stores the launch intent inside that request. When the result comes back,
 * onActivityResult restores the intent and calls handleIntent, which sends VIEW and EDIT to the
 * ActivityRouter and starts the file picker for any other action. Results from the picker and from
 * opened documents also return to onActivityResult, which opens a document, hands a file back to a
 * GET_CONTENT caller, or finishes. resumeCount goes up with each result and down with each pause,
 * which lets onResume spot a return that brought no result.
 */
package com.qo.android.lormelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.ResourceIds;
import android.app.AlertDialog;
import unnamed.AppInitializer;
import unnamed.AppConfigurator;
import unnamed.AppStartup;
import unnamed.ExitOnDismissListener;
import unnamed.HomescreenShortcutTask;
import unnamed.SaveExitHandler;
import unnamed.ActivityFinishCallback;
import unnamed.ActivityRouter;
import unnamed.DeviceUtils;
import unnamed.AnalyticsSession;
import unnamed.Toaster;
import unnamed.AccountUtils;
import unnamed.MimeTypes;
import unnamed.ErrorLogger;

/**
 * Dispatches incoming intents to the Lormelio activities.
 */
public class LormelioDispatcherBase extends Activity {
    /**
     * true as long as this task was launched with the NEW_TASK intent flag.
     */
    private boolean launchedInNewTask;
    /**
     * Created in onCreate after the low-memory check, so it stays null when that check ends the
     * start early.
     */
    private ActivityRouter router;
    /**
     * Set only for GET_CONTENT requests from a known caller other than this app; it is passed on
     * to the picker launch.
     */
    private boolean externalPicker;
    /**
     * Set for any GET_CONTENT request, so a picked or cancelled result goes back to the caller
     * instead of opening a document.
     */
    private boolean fromGetContent;
    /**
     * Balance between results received and pauses. Starting at 1, the first onResume sees 1 and
     * returns. Pausing for a child activity drops it to 0, and its result raises it back to 1
     * before the next onResume.
     */
    private int resumeCount;
    /**
     * True while the sign-in started in onCreate has not returned; it is saved across recreation
     * so the sign-in is not started twice.
     */
    private boolean signinPending;

    public LormelioDispatcherBase() {
        resumeCount = 1;
        signinPending = false;
    }

    /**
     * Sorts the current intent into routing or a picker launch; it runs after sign-in and again
     * for new intents in multi-document mode.
     */
    private void handleIntent() {
        final Intent intent = getIntent();
        // Compares against the NEW_TASK bit value, so other flags do not affect the result.
        launchedInNewTask = (intent.getFlags() & 268435456) == 268435456;
        AppInitializer.initialize(this);
        AppConfigurator.configure(this, "qo");
        if ("android.intent.action.GET_CONTENT".equals(intent.getAction())) {
            fromGetContent = true;
            // getCallingPackage is null when the activity was not started for a result, so only a
            // known outside caller counts as an external picker.
            if ((getCallingPackage() != null) && !getCallingPackage().equals(getPackageName())) {
                externalPicker = true;
            }
        }
        if ("android.intent.action.VIEW".equals(intent.getAction())
                || "android.intent.action.EDIT".equals(intent.getAction())) {
            // Documents to view or edit go straight to the router, with no picker.
            router.routeIntent();
        } else {
            if ("android.intent.action.MAIN".equals(intent.getAction())) {
                new AnalyticsSession(this, "LORMELIO").start();
            }
            Bundle bundle = null;
            try {
                // A failed lookup is logged below and the dispatch continues with no metadata.
                final ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 129);
                if (info != null) {
                    bundle = info.metaData;
                    if (bundle != null) {
                        // The flag is set on the activity's own intent whenever the component has
                        // any metadata.
                        getIntent().putExtra("enablePremier", true);
                    }
                }

            } catch (final Exception e) {
                ErrorLogger.logException("getPackageInfo: ", e);
            }
            if (externalPicker) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("modeExternalPicker", true);
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("firstLaunch", true);
            
            final ArrayList<String> mimeTypes = MimeTypes.getSupportedTypes();

            boolean externalPicker = this.externalPicker;
            boolean launchedInNewTask = this.launchedInNewTask;
            
            // Starts the picker with every supported MIME type; its result comes back under
            // request code 1.
            ActivityUtils.launchQoC(this, externalPicker, mimeTypes);

            this.launchedInNewTask = false;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Raised before onResume runs, so a returning result keeps onResume from taking its
        // fallback path.
        resumeCount++;
        // Result of the Apps for Business sign-in started from onCreate
        if (requestCode == 14) {
            // Any other result code finishes the activity and falls through the checks below
            // without matching any of them.
            signinPending = false;
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    final Intent previousIntent = (Intent) data
                            .getParcelableExtra("com.qo.android.lormelio.gafb.intentsave");
                    if (null != previousIntent) {
                        // Restores the launch intent saved in onCreate, so handleIntent sees the
                        // original action and data.
                        setIntent(previousIntent);
                    }
                }
                AccountUtils.handleSignIn(this);
                handleIntent();
                return;
            }
            finish();
        }
        if (requestCode == 8) {
            if ((null != data) && data.getBooleanExtra("register_to_homescreen", false)) {
                new HomescreenShortcutTask(this, data).run();
            } else if (data == null) {
                finish();
            } else {
                router.routeIntent();
            }
        } else {
            // Evaluated for every code except 8, even when data is null.
            final String documentPath = ActivityUtils.getDocumentName(data);
            if (requestCode == 1) {
                if (data == null) {
                    if (resultCode == RESULT_OK) {
                        finish();
                    }
                    if ((resultCode == RESULT_CANCELED) && fromGetContent) {
                        finish();
                    }
                } else if (documentPath != null) {
                    // A result code of 1 from the picker is passed on to this activity's own
                    // caller unchanged.
                    if (resultCode == 1) {
                        setResult(1, data);
                        finish();
                    } else if (fromGetContent) {
                        // Return the picked document to the caller, as a file URI if it has no scheme
                        final Intent result = new Intent();
                        final Uri uri = Uri.parse(AppInitializer.resolvePath(documentPath));
                        result.setDataAndType(uri.getScheme() == null || uri.getScheme().length() == 0
                                ? Uri.parse("file://" + AppInitializer.resolvePath(documentPath)) : uri,
                                MimeTypes.getMimeType(documentPath));
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        router.openDocument(documentPath, 2, data);
                    }
                } else {
                    finish();
                }
            } else if ((requestCode != 2) && (requestCode != 4)) {
                if (requestCode == 3) {
                    if (resultCode == 1) {
                        router.openDocument(documentPath, 3, data);
                    } else if (resultCode == 3) {
                        final Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            final String filePath = bundle.getString("documentPath");
                            router.openDocument(filePath, 3, data);
                        }
                    } else {
                        // Any result from request 3 other than 1 or 3 ends the session through the
                        // router.
                        router.handleExit(requestCode, new ActivityFinishCallback(this));
                    }
                }
            } else {
                // Codes 2 and 4: result 3 opens the document named in the extras, result 4 shows
                // the feedback and then opens it, and anything else, or missing extras, ends
                // through SaveExitHandler.
                if (resultCode == 3) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        final String filePath = extras.getString("documentPath");
                        router.openDocument(filePath, 2, data);
                        return;
                    }
                }
                if (resultCode == 4) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        final String feedback = extras.getString("exitFeedback");
                        Toaster.makeText(getApplicationContext(), feedback, Toast.LENGTH_SHORT).show();
                        final String sourceFile = extras.getString("documentPath");
                        router.openDocument(sourceFile, 2, data);
                        return;
                    }
                }
                if (resultCode == 2) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        final String feedback = extras.getString("exitFeedback");
                        Toaster.makeText(getApplicationContext(), feedback,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Result 2 ends up here after its toast, as does any other result.
                router.handleExit(requestCode, new SaveExitHandler(this));
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The method returns before the router is created, and dismissing the dialog exits through
        // the listener.
        if (AppInitializer.isLowOnMemory()) {
            final String oomMessage = getString(ResourceIds.getStringId("error_no_memory_closing_app"));
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.setMessage(oomMessage);
            final Dialog dialog = dialogBuilder.create();
            dialog.setOnDismissListener(new ExitOnDismissListener(this));
            dialog.show();
            return;
        }
        DeviceUtils.init(this);
        router = new ActivityRouter(this);
        // A saved flag means the sign-in was still running when the activity was recreated. Its
        // result will still arrive under code 14, so it is not started again.
        if ((bundle != null) && (bundle.getBoolean("invokedForGAfB", false))) {
            signinPending = true;
            return;
        }
        getString(ResourceIds.getStringId("APP_VERSION_LORMELIO"));
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (DeviceUtils.isMultiDocumentMode()
                && getIntent().getBooleanExtra(
                        "com.lormelio.android.openedFromWidget", false)) {
            AppStartup.handleWidgetLaunch(getApplicationContext());
        }
        signinPending = true;
        final Intent intent = new Intent();
        // The whole launch intent travels with the request and is handed back in the result
        // extras.
        intent.putExtra("com.qo.android.lormelio.gafb.intentsave", getIntent());
        intent.setClassName(getPackageName(),
                "com.qo.android.quickcommon.AppsForBusinessSigninActivity");
        startActivityForResult(intent, 14);
    }

    @Override
    protected void onDestroy() {
        // A null router means onCreate stopped at the low-memory check, so there is no exit to
        // report.
        if (isFinishing() && (router != null)) {
            router.handleExit(2, null);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Outside multi-document mode, a new intent is ignored and the current one stays.
        if (DeviceUtils.isMultiDocumentMode()) {
            setIntent(intent);
            handleIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A positive count means the resume follows a result or the first start.
        if (resumeCount > 0) {
            return;
        }
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // VIEW finishes unless multi-document mode still has entries open.
            if (!DeviceUtils.isMultiDocumentMode() || AppStartup.getEntries(getApplicationContext()).size() == 0) {
                finish();
            }
            return;
        }
        ErrorLogger.logMessage("QO dispatch: emergency start of file picker");
        // With no result received, the picker is started again, and the count is reset so the next
        // resume is not treated the same way.
        ActivityUtils.launchQoC(this, false, MimeTypes.getSupportedTypes());
        resumeCount = 1;
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Read back in onCreate to tell whether the sign-in is still running.
        bundle.putBoolean("invokedForGAfB", signinPending);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionevent) {
        boolean result;
        // A touch outside the window closes the dispatcher.
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            result = true;
        } else {
            result = super.onTouchEvent(motionevent);
        }
        return result;
    }
}
