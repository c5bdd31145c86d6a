/*
 * Builds and shows the restore prompt, run later on the view's UI thread after AsrManager.restore
 * posts it. The title shows the part of documentTitle after the last separator, for example
 * "docs/a.pdf" becomes "a.pdf". Clicks go to RestoreDialogClickListener, and the Back-key listener
 * is attached only when Utils.isKeyListenerEnabled allows it.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.content.Context;

import com.qo.android.resource.ResourceHelper;

import java.io.File;

final class RestoreDialogRunnable implements Runnable
  {
    private AsrManager owner;
    private final File file;

    RestoreDialogRunnable(AsrManager asrManager, File file)
      {
        this.owner = asrManager;
        this.file = file;
      }

    @Override
    public final void run()
      {

        String title = owner.renderView.getDocState().documentTitle;
        title = title.substring(title.lastIndexOf(File.separator) + 1);

        final Context context = owner.renderView.getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getFormattedString(context, "restore_dlg_title", "%s", title));

        // The order matters: the click listener treats index 0 as restore, and index 0 is also
        // preselected below.
        final String[] items =
          {
            context.getResources().getString(ResourceHelper.getString("restore_document_button")),
            context.getResources().getString(ResourceHelper.getString("ignore_restore_button"))
          };

        builder.setSingleChoiceItems(items, 0, new RestoreDialogClickListener(this.owner, this.file, context));

        if (Utils.isKeyListenerEnabled())
          {
            builder.setOnKeyListener(new RestoreDialogKeyListener(this.owner, context));

          }
        builder.show();
      }
  }
