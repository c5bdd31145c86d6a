/*
 * Receives the soft keyboard's show result and, when the keyboard is or stays shown, schedules a
 * ReceiverScrollTask half a second later so the view has time to resize.
 */
package com.qo.android.am.pdflib.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

final class InputResultReceiver extends ResultReceiver {

	InplaceTextEditor editor;

	InputResultReceiver(final InplaceTextEditor ed, final Handler handler) {
		// With a null handler, results are delivered on the sending thread, and postDelayed moves
		// the work onto the EditText's UI queue.
		super(null);
		editor = ed;
	}

	@Override
	protected final void onReceiveResult(final int resultCode, final Bundle resultData) {
		if ((resultCode == InputMethodManager.RESULT_SHOWN) || (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
			editor.editText.postDelayed(new ReceiverScrollTask(this), 500);
		}
	}

}
