/*
 * Wraps a DialogHelper-built dialog around the dlg_progress layout, showing a task message and a
 * progress bar, and can start a worker thread when the dialog is shown. The constructor builds the
 * dialog, fills in the message and the bar, then attaches a back-key listener. The other methods
 * forward to the dialog.
 */
package com.qo.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormelio.android.R;

public class ProgressDialogWrapper 
{
	private final Thread worker;
	protected Dialog dialog;
	private ProgressBar progressBar;
	
	public final void showDialog()
    {
		dialog.show();
		// The worker starts only after the dialog is visible. A Thread can be started only once,
		// so calling showDialog a second time with a worker throws IllegalThreadStateException.
		if(worker != null) worker.start();
    }
	
	public final void dismissDialog()
    {
		dialog.dismiss();
    }
	
	public final void setDialogTitle(String title)
    {
		dialog.setTitle(title);
    }

	public void cancelDialog()
    {
		dialog.cancel();
    }

	public final void setCancelable(boolean cancelable)
    {
		dialog.setCancelable(cancelable);
    }
	
	/**
	 * Set a listener to be invoked when the dialog is canceled.
	 * 
	 * @param listener The {@link DialogInterface.OnCancelListener} to use.
	 */
	public final void setOnCancelListener(DialogInterface.OnCancelListener listener)
    {
		dialog.setOnCancelListener(listener);
    }
	
	public ProgressDialogWrapper(Context context, String title, Thread workerThread, boolean indeterminate, boolean cancelable)
    {
        LayoutInflater inflater;
        View progressDlgContainer;
        inflater = (LayoutInflater)LayoutInflater.from(context);
		progressDlgContainer = inflater.inflate(R.layout.dlg_progress, null);
		
        // The Cancel button's listener receives this wrapper so it can act on the dialog. When
        // cancelable is false, the dialog has no buttons.
        if(cancelable)
        {
        	// cancelable: add a Cancel button
        
        	dialog = DialogHelper.createBuilder(context)
									.withView(progressDlgContainer)
									.withNegativeButton(android.R.string.cancel, new DismissClickListener(this))
									.build();
        } else {
        	dialog = DialogHelper.createBuilder(context)
									.withView(progressDlgContainer)
									.build();
        }
        
		new Handler();
        worker = workerThread;        
	
        // Back-key cancellation is turned on whatever the cancelable argument says; that argument
        // controls only the button. Touches outside the dialog do not close it.
        dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		
        TextView taskName;
		taskName = (TextView)progressDlgContainer.findViewById(R.id.task_message);
		taskName.setText(title);
		
		progressBar = (ProgressBar)progressDlgContainer.findViewById(R.id.progress_bar);
		progressBar.setIndeterminate(indeterminate);
		// The bar runs from 0 to 100. This range has no visible effect while the bar is
		// indeterminate.
		progressBar.setMax(100);
		
		progressDlgContainer.findViewById(R.id.progress_bar_message);

		
		attachKeyListener();
    }
	
	protected void attachKeyListener()
    {
		dialog.setOnKeyListener(new BackKeyListener(this));
    }
}
