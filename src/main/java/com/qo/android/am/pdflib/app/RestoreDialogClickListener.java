/*
 * Handles the choice made in the restore dialog. Item 0, the restore entry listed first by
 * RestoreDialogRunnable, restores the side file through the owner and redraws the view, deleting
 * the file if the restore reports false. Any other item leaves the file on disk, so a later
 * prompted restore of the same unchanged PDF can offer it again. The dialog is dismissed in every
 * case.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.resource.ResourceHelper;

import java.io.File;

final class RestoreDialogClickListener implements DialogInterface.OnClickListener
  {
    private final File file;
    private final Context context;
    private AsrManager owner;

    RestoreDialogClickListener(AsrManager asrManager, File file, Context context)
      {
          this.owner = asrManager;
          this.file = file;
          this.context = context;
      }

    @Override
    public final void onClick(DialogInterface dialog, int item)
      {
          if (item == 0)
            {
              try
                {
                  if (owner.restoreChanges(this.file))
                    {
                        // Changes restored; redisplay the PDF document
                        owner.renderView.invalidate();
                    }
                  else
                    {
                        // File exists but not restored; delete the file
                        this.file.delete();
                    }
    
                }
              catch (Exception e)
                {
                  // restoreChanges catches its own errors, so this path covers exceptions raised
                  // outside it, such as from invalidate; the file is deleted after the alert.
                  Utils.showAlert(this.context, ResourceHelper.getString("restore_failed_message"), false);
    
                  // restore failed; delete the file
                  this.file.delete();
                }
            }
          dialog.dismiss();
      }
  }
