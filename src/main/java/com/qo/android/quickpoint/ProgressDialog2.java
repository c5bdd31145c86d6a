/*
 * Alert dialog showing a progress message, driven by posting itself as a Runnable onto a given
 * view. postProgress stores a string resource id and posts run after 800 ms; postDismiss stores 0
 * and posts run at once. run reads pendingProgress once, then shows the dialog with that text or
 * dismisses it when the value is 0.
 */
package com.qo.android.quickpoint;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormelio.android.R;

/**
 * Progress dialog replacement
 * 
 */
final class ProgressDialog2 extends AlertDialog implements Runnable {
	private TextView progressText;
	private View contentView;
	private volatile int pendingProgress;

	/**
	 * Constructor
	 *
	 * @param context
	 * 			application
	 */
	protected ProgressDialog2(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.quickpoint_progress, null);
		setView(contentView);

		progressText = (TextView) contentView.findViewById(R.id.progress_text);

		setCanceledOnTouchOutside(false);
	}

	/**
	 * Schedule progress update
	 * 
	 * @param view
	 *            target view
	 * @param progress
	 *            progress
	 * @param duration
	 *            update runlength
	 */
	public final void postProgress(View view, int progress, int duration) {
		pendingProgress = progress;
		view.postDelayed(this, 800);
	}

	/**
	 * Schedule dismiss
	 * 
	 * @param view
	 *            target view
	 */
	public final void postDismiss(View view) {
		pendingProgress = 0;
		view.post(this);
	}

	@Override
	public final void run() {
		int pending = pendingProgress;

		// A postDismiss before the 800 ms delay ends overwrites the id with 0, so the delayed run
		// dismisses instead of showing.
		if (pending != 0) {
			progressText.setText(pending);
			show();
		}
		else {
			dismiss();
		}
	}
}
