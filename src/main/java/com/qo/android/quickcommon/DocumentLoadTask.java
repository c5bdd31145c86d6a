/*
 * Opens the activity's document as an input stream in doInBackground and, in onPostExecute, hands
 * a non-null stream to the loader package's DocumentLoadTask through AsyncLoader with the same
 * handler. A stream that failed to open (a FileNotFoundException yields null) instead sends
 * message 15 to the handler. On the success path the activity's tracking and UI refresh run even
 * when starting the loader threw and finish was requested.
 */
package com.qo.android.quickcommon;

import android.os.Handler;
import android.os.Message;

import com.qo.android.AsyncTask;
import com.qo.android.quickcommon.loader.AsyncLoader;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class DocumentLoadTask extends AsyncTask {
  private OfficeActivity activity;
  private Handler handler;
  
  DocumentLoadTask (final OfficeActivity activity, final Handler handler) {
    
    this.activity = activity;
    this.handler = handler;
  }
  
  @Override
  protected final Object doInBackground (final Object[] params) {
    
    return this.loadInputStream ();
  }
  
  @Override
  protected final void onPostExecute (Object result) {
    
    InputStream inputStream = (InputStream) result;
    super.onPostExecute (result);
    if (inputStream != null) {
      
      try {
        AsyncLoader.execute (new com.qo.android.quickcommon.loader.DocumentLoadTask (null, inputStream, 
                this.activity), this.handler);
        
        // When the screen is not editable, message 97 is also sent right after the loader is
        // started.
        if (!ScreenSizeUtils.isEditable ()) {
          

          final Message message = new Message ();
          message.what = 97;
          this.handler.sendMessage (message);
        }
      } catch (Exception e1) {
        
        Logger2.error (e1);
        this.activity.finish ();
      }
      this.activity.trackDocumentEvent ();
      this.activity.refreshUi ();
    } else {
      final Message message = new Message ();
      message.what = 15;
      this.handler.sendMessage (message);
    }
  }
  
  private InputStream loadInputStream () {
    
    InputStream inputStream = null;
    try {
      
      inputStream = this.activity.document.openInputStream (this.activity);
    } catch (final FileNotFoundException e1) {
      Logger2.error (e1);
      inputStream = null;
    }
    return inputStream;
  }
}
