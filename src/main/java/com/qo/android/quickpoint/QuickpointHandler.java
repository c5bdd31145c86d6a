/*
 * Passes each message to Quickpoint.handleMessage first and handles a fixed set of what codes
 * itself only when that returns false. Code 3 refreshes the layout if the document is ready and
 * hides controls; the others finish the activity, show error or memory dialogs, or toast a string.
 */
package com.qo.android.quickpoint;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

/**
 * message handler implementation
 * 
 */
final class QuickpointHandler extends Handler {
	private Quickpoint quickpoint;

	QuickpointHandler(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!quickpoint.handleMessage(msg)) {
			switch (msg.what) {
				case 3:
					if (quickpoint.document.isReady()) {
						quickpoint.scheduleLayoutRefresh();
					}

					quickpoint.hideControls();

					break;
				case 14:
					quickpoint.finish();
					break;
				case 15:
					quickpoint.showFileOpenError();
					break;
				case 16:
					quickpoint.showOutOfMemoryDialog();
					break;
				case 35:
					// arg1 must hold a string resource id.
					ToastCompat.makeText(quickpoint, quickpoint.getString(msg.arg1), Toast.LENGTH_SHORT).show();
					break;
				case 36:
				case 53:
					quickpoint.showFormatNotSupported();
					break;
				case 98:
					quickpoint.showFileOpenError();
					break;
				case 101:
					quickpoint.showTextDialog(quickpoint.getString(R.string.error_no_memory_closing_app));
					break;
				default:
					break;
			}
		}
	}
}
