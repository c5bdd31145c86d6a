/*
 * Starts a camera activity and shows a toast if that fails. doInBackground calls
 * startCameraActivity2, which fills quickpoint.imageFile and cameraImageUri and then starts the
 * activity with request code 9; onPostExecute reads the returned Boolean and reports only failure.
 */
package com.qo.android.quickpoint;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.a;
import android.widget.Toast;

import com.qo.android.AsyncTask;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Asynchronous task - Launch native camera application.
 */
final class CameraLaunchTask extends AsyncTask {
	private Quickpoint quickpoint;

	CameraLaunchTask(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return startCameraActivity2();
	}

	@Override
	protected final void onPostExecute(Object results) {
		Boolean ok = (Boolean) results;
		super.onPostExecute(ok);

		// Success returns null rather than TRUE, so only the FALSE set in the catch block leads to
		// the toast.
		if (ok == Boolean.FALSE) {
			ToastCompat.makeText(
					this.quickpoint,
					this.quickpoint.getString(R.string.camera_not_available),
					Toast.LENGTH_SHORT)
					.show();
		}
	}

	private Boolean startCameraActivity2() {
		Boolean result = null;
		try {
			quickpoint.imageFile = a.e();
			Intent intent = a.a(quickpoint.imageFile);
			quickpoint.cameraImageUri = Uri.fromFile(quickpoint.imageFile);

			quickpoint.startActivityForResult(intent, 9);
		}
		catch (Exception e) {
			// Only the Uri is reset here; imageFile keeps any value assigned before the exception.
			quickpoint.cameraImageUri = null;
			Logger2.warning("startCameraActivity() exception: " + e);
			result = Boolean.FALSE;
		}
		return result;
	}
}
