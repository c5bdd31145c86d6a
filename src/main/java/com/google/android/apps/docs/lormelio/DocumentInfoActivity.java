/*
 * Shows the info overlay fragment full screen for the recent document named by the launching
 * intent's data uri, and passes results of activities started from the overlay back to that
 * fragment. onCreate looks the uri up in the recent-docs list and finishes at once when it isn't
 * there. Otherwise it inflates the layout and adds the fragment only when none is already held
 * under the tag. onActivityResult accepts request codes 1001 to 1005 only; an OK rename result
 * (1005) swaps the uri and refreshes the fragment, and any other OK result closes its action mode.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.google.common.base.Preconditions;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Activity used to display the document info overlay as a full screen activity for the document
 * given by the intent's data uri.
 */
public class DocumentInfoActivity extends FragmentActivity {
  private static final String TAG_DOC_INFO_FRAG = "tagDocumentInfoOverlayFragment";

  private HomeDocumentItem document;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Uri uri = getIntent().getData();
    document = LormeLioApp.getInstance().getRecentDocs().findItem(uri);
    if (document == null) {
      // The document is not known
      finish();
      return;
    }
    setContentView(R.layout.document_info_activity);

    DocumentInfoOverlayFragment frag =
        (DocumentInfoOverlayFragment) getSupportFragmentManager().findFragmentByTag(
            TAG_DOC_INFO_FRAG);
    // A fragment restored by the fragment manager after recreation is found by tag and reused, so
    // the overlay is never added twice.
    if (frag == null) {
      frag = DocumentInfoOverlayFragment.newInstance(uri, false);
      getSupportFragmentManager().beginTransaction().add(
          R.id.document_info_overlay_fragment_container, frag, TAG_DOC_INFO_FRAG).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger2.debug("onActivityResult OA requestCode=" + requestCode + " resultCode=" + resultCode
        + " data " + (null != data ? data.toString() : ""));
    super.onActivityResult(requestCode, resultCode, data);
    // Runs after super, and throws IllegalArgumentException for any code outside 1001 to 1005.
    Preconditions.checkArgument(requestCode == 1001
        || requestCode == 1002
        || requestCode == 1005
        || requestCode == 1003
        || requestCode == 1004);
    if (resultCode == RESULT_OK) {
      if (requestCode == 1005) {
        // An OK rename result must carry the new uri as its data; a null uri fails here.
        Uri newUri = Preconditions.checkNotNull(data.getData());
        // The intent is updated so later reads of getIntent().getData() name the renamed document.
        getIntent().setData(newUri);
        DocumentInfoOverlayFragment frag = this.getOverlayFragment();
        if (frag != null) {
          frag.refreshDocument(newUri);
        }
      } else {
        DocumentInfoOverlayFragment frag = this.getOverlayFragment();
        if (frag != null) {
          frag.closeActionMode();
        }
      }
    }
  }

  private DocumentInfoOverlayFragment getOverlayFragment() {
    return (DocumentInfoOverlayFragment) getSupportFragmentManager()
        .findFragmentByTag(TAG_DOC_INFO_FRAG);
  }

  /**
   * Builds the launch intent; the uri given here is what onCreate later looks up.
   */
  public static Intent createIntent(Context context, Uri uri) {
    Intent intent = new Intent(context, DocumentInfoActivity.class);
    intent.setData(uri);

    return intent;
  }
}
