/*
 * Handler that turns message codes into quicksheet UI actions: progress bar states, error and
 * out-of-memory dialogs, sheet switching, zoom, search, document reload and recalculation. The
 * quicksheet's own handleMessage sees each message first, and only messages it does not claim
 * reach the switch. Codes without a case are ignored, and codes 93 to 95 only log. Several codes
 * share their handling: 9 and 10, and 15 and 98.
 */
package com.qo.android.quicksheet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.IOException;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;

public final class QuicksheetHandler extends Handler
{
    final Quicksheet quicksheet;

    public QuicksheetHandler(final Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    /**
     * Shows or hides only the indeterminate spinner. Codes 86 and 87 use it.
     */
    private void setIndeterminateProgress(boolean visible)
    {
        quicksheet.setProgressBarIndeterminateVisibility(visible);
    }

    private boolean switchSheet(final int index)
    {
        // Returns false after logging and showing the open error when switching fails.
        boolean result = false; 
        // A RuntimeException from changeSheet is caught here, so it never propagates out of
        // handleMessage.
        try
		{
        	quicksheet.changeSheet(index);
        	result = true; 
		}
        catch (final RuntimeException e)
		{
        	Logger2.error( "Error changing sheet: " ,  e); 
        	quicksheet.showFileOpenError();
		}
        
        return result; 
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // A true result means the quicksheet consumed the message, so the switch below is skipped.
        if (quicksheet.handleMessage(msg))
        {
            return;
        }

        switch (msg.what)
        {
            // After the activity helper refreshes, XLS files reset the state notifier, and an
            // OutOfMemoryError there is routed to onOutOfMemory. Other formats may resume the
            // document controller.
            case 3:
                quicksheet.activityHelper.refresh();
                if (SpreadSheetFormat.a().b() == SSFormat.XLS)
                {
                    try
                    {
                        QSStateNotifierHolder.instance.notifyReset();
                    }
                    catch (OutOfMemoryError e)
                    {
                        quicksheet.onOutOfMemory();
                    }
                }
                else
                {
                    // Resuming needs a document controller. When the device is editable, it also
                    // needs the document to be modified and its workbook to be loaded.
                    if (quicksheet.documentController != null && (!ScreenSizeUtils.isEditable() || (quicksheet.isModified() && quicksheet.documentController.workbook != null)))
                    {
                        quicksheet.documentController.resume();
                    }
                }
                break;
            // Both zoom codes hand the message itself to the workbook controller, then hide
            // progress.
            case 9:
            case 10:
                quicksheet.workbookController.onZoom(msg);
                quicksheet.hideProgress();
                break;
            case 14:
                quicksheet.finish();
                break;
            case 15:
                Logger2.verbose("TESTPOINT: Failed to load workbook");
                quicksheet.showFileOpenError();
                break;
            case 16:
                Logger2.verbose("TESTPOINT: STATE_DIALOG_OOM");
                quicksheet.showOutOfMemoryDialog();
                break;
            case 18:
                // the sheet index arrives in arg1
                switchSheet(msg.arg1);
                break;
            case 19:
                quicksheet.updateSheetTabs(quicksheet.getCurrentSheetIndex());
                break;
            case 21:
                quicksheet.onSearchRequested();
                break;
            case 35:
                quicksheet.showFxPanel();
                break;
            case 36:
                quicksheet.refresh();
                break;
            case 53:
                quicksheet.showSheetNotSupported();
                break;
            case 54:
                quicksheet.showFormatNotSupported();
                break;
            // Load finished: the title is updated, progress is reset and both bars are hidden,
            // then a RecalculationTask built with this handler is queued to run on the UI thread.
            case 56:
                quicksheet.updateTitle();
                quicksheet.setProgress(0);
                quicksheet.setProgressBarVisibility(false);
                quicksheet.setProgressBarIndeterminateVisibility(false);
                quicksheet.workbookController.runOnUi(new RecalculationTask(this));
                break;
            case 73:
                // The bundle's "selected" string is passed on as a cell reference. A missing key
                // yields null, which is passed on unchanged.
                Bundle bundle = msg.getData();
                String drawingID = bundle.getString("selected");
                quicksheet.workbookController.selectCellByReference(drawingID);
                break;
            // Recalculation starts: the title changes and only the indeterminate title-bar spinner
            // is shown.
            case 77:
                quicksheet.setTitle(com.lormelio.android.R.string.recalculation_string);
                quicksheet.setProgressBarIndeterminate(true);
                quicksheet.setProgressBarVisibility(false);
                quicksheet.setProgressBarIndeterminateVisibility(true);
                break;
            case 86:
                setIndeterminateProgress(true);
                break;
            case 87:
                setIndeterminateProgress(false);
                break;
            // Same progress setup as code 77, but without the title change.
            case 88:
                quicksheet.setProgressBarIndeterminate(true);
                quicksheet.setProgressBarVisibility(false);
                quicksheet.setProgressBarIndeterminateVisibility(true);
                break;
            // Resets progress to 0 and hides both bars, like the last part of code 56.
            case 89:
                quicksheet.setProgress(0);
                quicksheet.setProgressBarVisibility(false);
                quicksheet.setProgressBarIndeterminateVisibility(false);
                break;
            case 93:
                Logger2.debug("case UINotifyInterface.STATE_SHARED_STRINGS_PARSING_COMPLETED:");
                break;
            case 94:
                Logger2.debug("case UINotifyInterface.STATE_CELL_STYLES_PARSING_COMPLETED:");
                break;
            case 95:
                Logger2.debug("case UINotifyInterface.STATE_DRAWINGS_PARSING_COMPLETED:");
                break;
            case 96:
            {
				try
				{
					// Reopens the document's input stream with the quicksheet as argument and
					// loads it again.
					quicksheet.loadStream(quicksheet.document.openInputStream(quicksheet));
				}
				catch (final IOException e)
				{
					// A reload failure is printed and reported as a file open error.
					e.printStackTrace();
					quicksheet.showFileOpenError();
				}
				
				break;
            }
            case 98:
                Logger2.verbose("TESTPOINT: Failed to load workbook");
                quicksheet.showFileOpenError();
                break;
            case 101:
                quicksheet.showTextDialog(quicksheet.getString(com.lormelio.android.R.string.error_no_memory_closing_app));
                break;
            default:
                break;
		}
    }

}
