/*
 * Copy callback for saving to the device. On success it opens the save-as picker for the copied
 * file; on failure it shows a long toast and logs a debug line.
 */
package com.google.android.apps.docs.lormelio;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.filepicker.SaveAsActivity;
import com.lormelio.android.R;

import java.io.File;

final class SaveToDeviceCallback
  implements UriCopyListener
{
  private FragmentActivity activity;
  
  SaveToDeviceCallback(DocumentOperation operation, FragmentActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onSuccess(Uri uri)
  {
    // The Uri's path is read as a local file path. The value 1002 is the request code that comes
    // back with the picker's result to this activity.
    this.activity.startActivityForResult(SaveAsActivity.createIntent(this.activity, new File(uri.getPath())), 1002);
  }
  
  @Override
  public final void onFailure()
  {
    Toast.makeText(this.activity, R.string.save_to_device_failure, Toast.LENGTH_LONG).show();
    Log.d("DocumentOperation", "SAVE_TO_DEVICE Failed to save to device: ");
  }
}
