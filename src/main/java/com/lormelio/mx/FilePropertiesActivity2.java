/*
 * Shows a properties dialog for the MxFile passed in the "file" extra, with its icon, title,
 * modified time and size. A row is hidden when its value is missing. The remaining properties are
 * filled in by FilePropertiesTask. Any touch closes the dialog.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.mx.engine.MxFile;

import unnamed.FileActions;
import unnamed.FilePropertiesTask;

public class FilePropertiesActivity2 extends Activity
{
  private static final String TAG = FileActions.class.getSimpleName();
  private MxFile file;
  
  /**
   * Static accessor that lets other classes such as FilePropertiesTask read the file.
   */
  public static MxFile getFile(FilePropertiesActivity2 activity) {
	  return activity.file;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.file = ((MxFile) getIntent().getSerializableExtra("file"));
    // The activity cannot show anything without a file, so it closes before inflating the layout.
    if (this.file == null)
    {
      Logger2.error("Must pass in target uri in Intent data");
      finish();
      return;
    }
    setContentView(R.layout.properties_dialog2);
    ((ImageView) findViewById(R.id.dlg_miscellaneous_file_preview)).setImageDrawable(MimeTypes.getIcon(this.file.getMimeType(), this));
    // The whole row is hidden rather than showing an empty value.
    if (this.file.getModified() != null) {
      ((TextView) findViewById(R.id.file_property_last_modified)).setText(this.file.formatModified(DateFormat.getMediumDateFormat(this), DateFormat.getTimeFormat(this)));
    } else {
      findViewById(R.id.file_property_last_modified_row).setVisibility(View.GONE);
    }
    if (this.file.getSize() != null) {
      ((TextView) findViewById(R.id.file_property_size)).setText(MxFile.formatSize(this.file.getSizeBytes(), getResources()));
    } else {
      findViewById(R.id.file_property_size_row).setVisibility(View.GONE);
    }
    setTitle(this.file.getName());
    
    // Started after the layout is set so that the task has views to fill.
    new FilePropertiesTask(this).execute(new Void[0]);
  }
  
  @Override
  public boolean onSearchRequested()
  {
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Any touch, including one inside the dialog, closes it.
    finish();
    return super.onTouchEvent(event);
  }
}
