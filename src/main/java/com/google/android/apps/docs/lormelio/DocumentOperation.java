/*
 * Defines each action offered on a recent document, pairing a button label, a menu label and an
 * icon resource with a perform method that opens the matching screen or dialog. Callers read the
 * ids to build buttons and menus, then call perform with the current FragmentActivity. SAVE_AS on
 * its storage path, SAVE_TO_DRIVE and RENAME start activities for a result with codes 1004, 1003
 * and 1005, which the calling activity's onActivityResult must accept. DELETE has no icon and uses
 * -1 as its icon id.
 */
package com.google.android.apps.docs.lormelio;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.a;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.qo.android.lormelio.LormelioDispatcher;
import com.lormelio.android.R;

public enum DocumentOperation {
  OPEN(R.string.Pick, R.string.Pick, R.drawable.open) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      activity.startActivity(LormelioDispatcher.createIntent(activity, document.getUri(), null));
    }
  },
  SHARE(R.string.share, R.string.share, R.drawable.ic_action_share) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      activity.startActivity(ShareActivity.createShareIntent(activity, document.getUri()));
    }
  },
  PRINT(R.string.print, R.string.print, R.drawable.print) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      // Unlike OPEN, this also passes the PRINT constant itself to the dispatcher intent.
      activity.startActivity(LormelioDispatcher.createIntent(activity, document.getUri(), null,
          PRINT));
    }
  },
  SAVE_AS(R.string.save_as, R.string.save_as, R.drawable.save_as) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      // When a.c() returns true the document goes to SaveViaStorageApiActivity with code 1004;
      // otherwise a SaveAsDialogFragment is shown without a tag and no result code is involved.
      if (a.c()) {
        activity.startActivityForResult(SaveViaStorageApiActivity.createIntent(activity,
            document.getUri(), document.getMimeType(), document.getFileName()),
            1004);
      } else {
        SaveAsDialogFragment fragment = new SaveAsDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), null);
      }
    }
  },
  /**
   * Shares the R.string.save button label with SAVE_TO_DEVICE; only the menu label tells them
   * apart.
   */
  SAVE_TO_DRIVE(R.string.save, R.string.save_to_drive_long, R.drawable.drive) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      activity.startActivityForResult(a.a(activity, document.getUri(),
          document.getMimeType(), document.getFileName()),
          1003);
    }
  },
  SAVE_TO_DEVICE(R.string.save, R.string.save_to_device_long, R.drawable.hardware_phone) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      // SaveToDeviceCallback gets this constant and the activity; the copy starts only once
      // resolve is called with the activity.
      UriCopyOperator copyOp = new UriCopyOperator(document.getUri(),
          new SaveToDeviceCallback(this, activity));
      copyOp.resolve(activity);
    }
  },
  RENAME(R.string.rename, R.string.rename, R.drawable.rename) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      activity.startActivityForResult(RenameActivity.createIntent(
              activity, document.getUri(), document.getFileName(), document.getMimeType()),
          1005);
    }
  },
  DELETE(R.string.delete, R.string.delete, -1) {
    @Override
    public void perform(final FragmentActivity activity, final HomeDocumentItem document) {
      // Uses the platform fragment manager, not the support manager that SAVE_AS shows its dialog
      // on.
      DeleteDialogFragment.showDeleteDialog(activity.getFragmentManager(), document.getUri());
    }
  };

  /**
   * Most constants use the same string for button and menu; only SAVE_TO_DRIVE and SAVE_TO_DEVICE
   * differ.
   */
  private final int buttonLabelId;
  private final int menuLabelId;
  private final int iconId;

  private DocumentOperation(int buttonLabel, int menuLabel, int icon) {
    this.buttonLabelId = buttonLabel;
    this.menuLabelId = menuLabel;
    this.iconId = icon;
  }

  public int getButtonLabelId() {
    return this.buttonLabelId;
  }

  public int getMenuLabelId() {
    return this.menuLabelId;
  }

  public int getIconId() {
    return iconId;
  }

  /**
   * Performs this operation on the given document.
   * 
   * @param activity An open activity
   * @param document The document to be affected
   */
  public abstract void perform(final FragmentActivity activity, final HomeDocumentItem document);
}
