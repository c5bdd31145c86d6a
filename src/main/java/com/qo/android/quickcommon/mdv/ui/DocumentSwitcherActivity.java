/*
 * Takes intents that ask to open a document, hands each document to a viewer activity, and when a
 * viewer returns a result, decides whether to show the multi document view, reopen a viewer or
 * call launchLormeLio. AppStartup holds the shared record of open documents and the viewer
 * activity assigned to each one. routeDocument keeps one document per viewer by evicting whichever
 * document already held that viewer. openDocumentFromIntent runs from both onCreate and
 * onNewIntent, and viewers started with request code 12 report back through onActivityResult. The
 * resultPending flag lets onResume tell a resume caused by this flow from a plain return, which
 * frees the document and finishes.
 */
package com.qo.android.quickcommon.mdv.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.quickcommon.MessageSink;
import com.qo.android.quickcommon.QABroadcastReceiver;
import com.qo.android.quickcommon.WaitingKillAppsActivity;
import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;
import com.qo.android.utils.DeviceUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppConfigurator;
import unnamed.AppInitializer;
import unnamed.AppStartup;
import unnamed.DocumentItem;
import unnamed.DocumentReference;
import unnamed.FileTypeHelper;
import unnamed.MdvSession;
import unnamed.OnDocumentClosedListener;
import unnamed.ResourceIds;

public class DocumentSwitcherActivity extends Activity implements OnDocumentClosedListener, MessageSink {
  private QABroadcastReceiver mediaReceiver;
  /**
   * -1 means no document is selected. The value is set from AppStartup.getDocumentIndex and read
   * by startMultiDocumentView.
   */
  private int activeDocumentIndex = -1;
  private FileTypeHelper fileTypeHelper = new FileTypeHelper();

  /*
   * builds the intent that opens the given document in its viewer activity
   */
  private Intent createDocumentIntent(String filePath, boolean bringToFront, boolean autoSave, String fileType) {
    // no_write defaults to false when the launching intent lacks it.
    Intent intent = new Intent();

    boolean noWriteIntentProperty = getIntent().getBooleanExtra("no_write", false);
    intent.putExtra("no_write", noWriteIntentProperty);
    // REORDER_TO_FRONT brings an existing instance of the viewer forward instead of stacking a new
    // one.
    if (bringToFront)
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    intent.setClassName(getPackageName(), AppStartup.getActivityClassName(this, filePath));

    boolean readOnly = AppStartup.isReadOnly(this, filePath);

    // Viewer chrome extras are added only for supported MIME types. Tablets get the toolbar and
    // tablet bar with the spinner off, and other devices get the smartphone bar.
    if (MimeTypes.isSupportedMime(fileType)) {
      if (DeviceUtils.isTablet(getResources()))
        intent.putExtra("enableToolbar", true);
      else
        intent.putExtra("enableSmartphoneBar", true);

      intent.putExtra("actionBarBackgroundColor", getResources().getColor(ResourceIds.getResourceId("QPDF_toolbox_background")));
      intent.putExtra("enablePremier", true);
      intent.putExtra("enableSettings", false);
      intent.putExtra("enableEditing", false);
      if (DeviceUtils.isTablet(getResources())) {
        intent.putExtra("enableSpinner", false);
        intent.putExtra("enableTabletBar", true);
      }
    }

    intent.setDataAndType(Uri.parse(filePath), fileType);

    // FinishActivityResult 0 is outside the codes 1, 2, 3 and 5, so if this intent comes back
    // through openDocumentFromIntent it takes the ordinary open path.
    if (autoSave) {
      intent.putExtra("FinishActivityResult", 0);
    }

    intent.putExtra("read-only", readOnly);
    intent.putExtra("com.lormelio.android.openedFromQO", true);

    // The launching intent's extras are copied last, so any key it carries, such as read-only or
    // FinishActivityResult, overrides the value set above.
    if (getIntent().getExtras() != null)
      intent.putExtras(getIntent().getExtras());

    return intent;
  }

  /*
   * reset the counters and finish if no documents are open
   */
  private void finishIfNoDocuments() {
    // The per-type counters are reset and the activity finishes only when the open-document list
    // is empty.
    if (AppStartup.getOpenDocuments(getApplicationContext()).size() == 0) {

      ActivityUtils.putInt(getApplicationContext(), "xlsxCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "xlsCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "docCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "docxCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "txtCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "pptCounter", 0);
      ActivityUtils.putInt(getApplicationContext(), "pptxCounter", 0);
      finish();
    }
  }

  /**
   * Set whenever this activity starts or resumes work on a document, and consumed by the next
   * onResume.
   */
  private boolean resultPending = false;

  /**
   * FinishActivityResult codes 1, 2, 3 and 5 take the first branch, which checks which activity
   * holds the document. Any other code, including the default of 100 when the extra is missing,
   * opens the document fresh.
   */
  private void openDocumentFromIntent(Intent intent) {
    // Set before any activity is started, so the onResume that follows does not take the
    // free-and-finish path.
    resultPending = true;
    boolean isDefaultType = false;
    int actionType = intent.getIntExtra("FinishActivityResult", 100);
    DeviceUtils.initDisplay(this);

    switch (actionType) {
      case 1:
      case 2:
      case 3:
      case 5:
        isDefaultType = true;
    }

    if (isDefaultType) {
      String filePath = intent.getDataString();
      String activityName = AppStartup.getActivityClassName(getApplicationContext(), filePath);
      // "activityName" is the marker value this code writes when a document or viewer is released,
      // so a match means no viewer currently holds the document.
      boolean defaultActivity = activityName.equals("activityName");

      // The document still has a viewer, so that viewer is reordered to the front with the same
      // intent and mdv_cancel_save_as set.
      if (!defaultActivity) {
        intent.putExtra("mdv_cancel_save_as", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClassName(getPackageName(), AppStartup.getActivityClassName(this, filePath));
        startActivity(intent);
      } else if (defaultActivity && AppStartup.isDocumentTracked(getApplicationContext(), filePath)) {

        int intentResultAction = intent.getIntExtra("FinishActivityResult", 100);
        switch (intentResultAction) {
          // Releases the document reference, selects the document's index and shows the multi
          // document view, then finishes if nothing is left open.
          case 1: {
            String uri = intent.getDataString();

            Uri uri1 = Uri.parse(uri);
            DocumentReference documentReference = new DocumentReference(uri1);
            documentReference.release();
            activeDocumentIndex = AppStartup.getDocumentIndex(getApplicationContext(), uri);
            startMultiDocumentView();
            finishIfNoDocuments();
            break;
          }

          // Re-routes the document to the viewer chosen from its MIME type and starts that viewer
          // for a result. The intent passes on the original code, sets FinishPreviousActivity, and
          // has reorder-to-front set.
          case 2:
          case 3: {
            String type = intent.getType();
            routeDocument(filePath, fileTypeHelper.resolveActivityName(getApplicationContext(), type));
            intent.setClassName(getPackageName(), AppStartup.getActivityClassName(this, filePath));
            intent.putExtra("mdv_cancel_save_as", true);
            Intent intent1 = new Intent();

            String fileName = android.support.v4.content.a.a(getContentResolver(), Uri.parse(filePath));
            String fileType = MimeTypes.getMimeType(fileName);

            intent1.setClassName(getPackageName(), AppStartup.getActivityClassName(this, filePath));

            boolean readOnly = AppStartup.isReadOnly(this, filePath);

            if (MimeTypes.isSupportedMime(fileType)) {
              if (DeviceUtils.isTablet(getResources()))
                intent1.putExtra("enableToolbar", true);
              else
                intent1.putExtra("enableSmartphoneBar", true);

              intent1.putExtra("actionBarBackgroundColor", getResources().getColor(ResourceIds.getResourceId("QPDF_toolbox_background")));
              intent1.putExtra("enablePremier", true);
              intent1.putExtra("enableSettings", false);
              intent1.putExtra("enableEditing", false);
              if (DeviceUtils.isTablet(getResources())) {
                intent1.putExtra("enableSpinner", false);
                intent1.putExtra("enableTabletBar", true);
              }
            }
            intent1.putExtra("read-only", readOnly);
            intent1.putExtra("com.lormelio.android.openedFromQO", true);

            intent1.putExtra("FinishActivityResult", intentResultAction);

            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent1.putExtra("FinishPreviousActivity", 1);
            intent1.setDataAndType(Uri.parse(filePath), fileType);
            startActivityForResult(intent1, 12);

          }
        }
      } else {
        // finishIfNoDocuments runs before the view is started, so with no open documents this
        // activity finishes, but the multi document view is still started.
        activeDocumentIndex = AppStartup.getDocumentIndex(getApplicationContext(), filePath);
        finishIfNoDocuments();
        startMultiDocumentView();
      }
    } else {
      String path = intent.getDataString();
      String type = intent.getType();

      // For a document that is not external, a missing type is derived from its name. If
      // routeDocument found the viewer free, the viewer is started for a result; otherwise it held
      // another document and is reordered to the front with FinishActivityResult 0.
      if (!AppStartup.isExternalDocument(this, path)) {
        String fileName = android.support.v4.content.a.a(getContentResolver(), Uri.parse(path));
        if (type == null)
          type = MimeTypes.getMimeType(fileName);

        if (routeDocument(path, fileTypeHelper.resolveActivityName(getApplicationContext(), type))) {
          Intent documentIntent = createDocumentIntent(path, false, false, type);
          startActivityForResult(documentIntent, 12);
        } else {
          Intent documentIntent = createDocumentIntent(path, true, true, type);
          startActivity(documentIntent);
        }
      } else {
        // External documents skip routing and result tracking, and a missing type is derived from
        // the path.
        Intent documentIntent = createDocumentIntent(path, true, false, type == null ? MimeTypes.getMimeType(path) : type);
        startActivity(documentIntent);
      }
    }
  }

  /*
   * assign the activity to the document, releasing it from any other document;
   * returns true if the activity was free
   */
  private boolean routeDocument(String path, String activity) {
    // Returns true when the viewer was free. Example: viewer A holds document X and Y is routed to
    // A; X's viewer is set to the marker, X's entry is removed, Y is recorded with A, and false is
    // returned, so the caller reorders A instead of starting it for a result.
    boolean routed = true;
    String activityName = AppStartup.getDocumentForActivity(getApplicationContext(), activity);

    if (!activityName.equals("activityName")) {
      AppStartup.putDocumentActivity(getApplicationContext(), activityName, "activityName");
      AppStartup.removeDocumentEntry(getApplicationContext(), activityName);

      routed = false;
    }

    AppStartup.putDocumentType(getApplicationContext(), path, activity);
    if (routed) {
      // The flag is recorded only on a fresh routing and is true unless the device is small.
      AppStartup.putDocumentFlag(getApplicationContext(), path, !DeviceUtils.isSmallDevice());
    }
    return routed;
  }

  private void launchLormeLio() {
    String defaultMime = MimeTypes.defaultMimeType();
    ActivityUtils.launchQoC(this, false, defaultMime);
  }

  private void startMultiDocumentView() {

    // The data Uri tells the multi document view which document is the current one.
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    String dataUri = null;

    // activeDocumentIndex is -1 when no document has been selected, in which case no data Uri is set.
    if (activeDocumentIndex != -1) {
      // The list is read again here, so the index refers to the current list contents.
      List<DocumentItem> documents = AppStartup.getOpenDocuments(getApplicationContext());

      if (documents.size() > 0) {
        // An index equal to the list size falls back to the last document; for example, with two
        // documents left and an index of 2, the document at index 1 is used.
        if (activeDocumentIndex == documents.size() && activeDocumentIndex > 0) {
          dataUri = documents.get(activeDocumentIndex - 1).uri;
        } else {
          dataUri = documents.get(activeDocumentIndex).uri;
        }
      }
    }

    // If data uri is set, we set it on intent which makes MultiDocument to open that document,
    // otherwise last active document is opened.
    if (dataUri != null) {
      intent.setData(Uri.parse(dataUri));
    }

    intent.setClassName(getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
    startActivity(intent);
  }

  /**
   * Storage went away: the documents on it are dropped, and with none left the activity ends.
   */
  @Override
  public final void onMessage(String storageUri) {
    // The prefix match drops every document whose URI lies under the storage URI passed in.
    for (DocumentItem item : AppStartup.getOpenDocuments(getApplicationContext())) {
      if (item.uri.startsWith(storageUri)) {
        AppStartup.removeDocumentEntry(getApplicationContext(), item.uri);
      }
    }
    finishIfNoDocuments();
  }

  @Override
  public final void onDocumentClosed(String fileName) {
    AppStartup.removeDocumentEntry(this, fileName);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Keeps the onResume that follows this result from freeing the document and finishing.
    resultPending = true;
    if (data != null) {
      String openedFileNamePath = data.getDataString();

      // Result 8 replaces the code with the value stored under "actionfrom" (100 if none is
      // stored), frees the document's viewer mark and blanks the path, so the path-based branches
      // below skip it.
      if (resultCode == 8) {
        resultCode = ActivityUtils.getInt(getApplicationContext(), "actionfrom", 100);
        AppStartup.putDocumentType(getApplicationContext(), openedFileNamePath, "activityName");
        openedFileNamePath = "";
      }

      if (requestCode == 12 && data != null) {
        // Clear the stored action marker
        getApplicationContext().getContentResolver().delete(KeyValueProvider.CONTENT_URI, "actionfrom", null);
        switch (resultCode) {
          // Case 0 starts the document's viewer again if one is still assigned; otherwise it shows
          // the multi document view.
          case 0: {
            if (!openedFileNamePath.equals("")) {
              if (!AppStartup.getActivityClassName(this, openedFileNamePath).equals("activityName")) {
                startActivityForResult(data.getType() != null
                    ? createDocumentIntent(openedFileNamePath, false, false, data.getType())
                    : createDocumentIntent(openedFileNamePath, false, false,
                        MimeTypes.getMimeType(android.support.v4.content.a.a(getContentResolver(), Uri.parse(openedFileNamePath)))), 12);
                break;
              }
              Logger2.debug("Trying to start default activity for uri " + openedFileNamePath);
              startMultiDocumentView();
            }
            break;
          }
          // Selects the returned document, then shows the multi document view, or ends the session
          // and calls launchLormeLio if none are open.
          case 1:
          case 2:
          case 3:
          case 5: {
            if (!openedFileNamePath.equals("")) {
              activeDocumentIndex = AppStartup.getDocumentIndex(getApplicationContext(), openedFileNamePath);
            }

            List<DocumentItem> openedDocuments = AppStartup.getOpenDocuments(getApplicationContext());
            if (openedDocuments.size() == 0) {
              MdvSession.finishSession();
              launchLormeLio();
            } else {
              startMultiDocumentView();
            }
            break;
          }
          // Result 100 only frees the returned document's viewer mark.
          case 100: {
            AppStartup.putDocumentType(getApplicationContext(), data.getDataString(), "activityName");
            break;
          }
          // Removes the document of this activity's current intent, not the returned one, and only
          // when a path came back.
          case 200: {
            if (!openedFileNamePath.equals("")) {
              AppStartup.removeDocumentEntry(getApplicationContext(), getIntent().getDataString());
              launchLormeLio();
            }
            break;
          }
          // A deleted URI only looks up the index, without storing it, and finishes. Otherwise the
          // path-based flow is like cases 1 to 5.
          case 4: {
            if (AppInitializer.isDeletedUri(Uri.parse(openedFileNamePath))) {
              AppStartup.getDocumentIndex(getApplicationContext(), openedFileNamePath);
              finish();
            } else {
              if (!openedFileNamePath.equals("")) {
                activeDocumentIndex = AppStartup.getDocumentIndex(getApplicationContext(), openedFileNamePath);

                List<DocumentItem> openDocuments = AppStartup.getOpenDocuments(getApplicationContext());

                if (openDocuments.size() > 0) {
                  startMultiDocumentView();
                } else {
                  launchLormeLio();
                }
              } else {
                launchLormeLio();
              }
            }
            break;
          }
          // Like 200 but without the path check, and it logs the request and result codes.
          case 201: {
            AppStartup.removeDocumentEntry(getApplicationContext(), getIntent().getDataString());
            launchLormeLio();
            Logger2.error("2Activity killed due to Exception throws by Document process  " + requestCode + "  " + resultCode);
            break;
          }

        }

        // Runs after every handled case, so any result that leaves no documents also ends this
        // activity.
        finishIfNoDocuments();
      }

    } else {
      // Null result data skips all handling and only calls launchLormeLio.
      launchLormeLio();
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Display metrics are set up before any intent is built, because later calls check device
    // size.
    DeviceUtils.initDisplay(this);

    AppConfigurator.configure(this, "qo");
    mediaReceiver = new QABroadcastReceiver(this);

    // Listens for unmount and eject of file-scheme storage for as long as the activity lives;
    // onDestroy unregisters the receiver.
    IntentFilter statusIntentFilter = new IntentFilter();
    statusIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    statusIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
    statusIntentFilter.addDataScheme("file");

    registerReceiver(mediaReceiver, statusIntentFilter);

    openDocumentFromIntent(getIntent());
  }

  /**
   * For each open document whose viewer is still running, frees the viewer mark, removes the entry
   * and kills the viewer by its simple class name; for example, a.b.ViewerActivity becomes
   * ViewerActivity.
   */
  protected void onDestroy() {

    if (mediaReceiver != null) {
      unregisterReceiver(mediaReceiver);
    }

    List<DocumentItem> openDocuments = AppStartup.getOpenDocuments(getApplicationContext());
    String openedFileName;
    String activityName;
    if (openDocuments.size() > 0) {
      for (int i = 0; i < openDocuments.size(); i++) {
        openedFileName = openDocuments.get(i).uri;
        activityName = AppStartup.getActivityClassName(getApplicationContext(), openedFileName);
        if (WaitingKillAppsActivity.isActivityRunning((ActivityManager) getSystemService(ACTIVITY_SERVICE), activityName)) {
          AppStartup.putDocumentActivity(getApplicationContext(), openDocuments.get(i).uri, "activityName");
          AppStartup.removeDocumentEntry(getApplicationContext(), openDocuments.get(i).uri);
          activityName = activityName.substring(activityName.lastIndexOf(".") + 1);
          WaitingKillAppsActivity.killApps((ActivityManager) getSystemService(ACTIVITY_SERVICE), activityName);
        }
      }
    }

    super.onDestroy();
  }

  protected void onNewIntent(Intent newIntent) {
    super.onNewIntent(newIntent);
    DeviceUtils.initDisplay(this);
    // The window is hidden, and setIntent makes later getIntent reads, such as extra copying,
    // onResume and results 200 and 201, see the new intent.
    setVisible(false);
    setIntent(newIntent);
    openDocumentFromIntent(newIntent);
  }

  protected void onResume() {
    super.onResume();
    // A resume with no pending flag frees the current document's viewer mark, calls launchLormeLio
    // and finishes. Otherwise the flag is cleared, so it protects only one resume.
    if (!resultPending) {
      AppStartup.putDocumentType(getApplicationContext(), getIntent().getDataString(), "activityName");
      launchLormeLio();
      finish();
    } else {
      resultPending = false;
    }
  }

}
