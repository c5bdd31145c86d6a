/*
 * Records whether a document was closed cleanly as the absence of a marker file under ".qo/pdf/cc"
 * in external storage. getState is true when no marker exists. setState(false) creates the marker
 * and setState(true) removes it. Failures are only logged, never thrown.
 */
package com.qo.android.am.pdflib.app;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CleanCloseState {

	private static final String TAG = "Cerience";

	String filePath;

	CleanCloseState(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * This also creates the marker directory if it is missing.
	 */
	boolean getState() {
		return !getFlagFilePath().exists();
	}

	void setState(boolean newState) {
		File flagFile = getFlagFilePath();

		// Any existing marker is removed first, so setState(true) only clears it and
		// setState(false) recreates it fresh.
		if (flagFile.exists()) {
			if (!flagFile.delete()) {
				Log.w(TAG,
						String.format("%s.setState(), unable to clear clean close state flag at '%s'", //$NON-NLS-1$
								getClass().getSimpleName(), flagFile.getPath()));
			}
		}

		try {
			if (!newState) {
				if (!flagFile.createNewFile()) {
					Log.w(TAG,
							String.format("%s.setState(), unable to clear clean close state flag at '%s'", //$NON-NLS-1$
									getClass().getSimpleName(), flagFile.getPath()));
				}
			}
		} catch (Exception e) {
			Log.w(TAG,
					String.format("%s.setState(), exception creating clean close state flag at '%s'", //$NON-NLS-1$
							getClass().getSimpleName(), flagFile.getPath()), e);
		}
	}

	private File getFlagFilePath() {
		// The first character is dropped and separators become hyphens. For example,
		// "/sdcard/docs/a.pdf" gives "sdcard-docs-a.pdf.cleanclose". An empty filePath makes
		// substring(1) throw.
		return new File(getCleanClosePath() + File.separator + filePath.substring(1).replace(File.separator, "-")
				+ CC_FILE_EXT);
	}

	private String getCleanClosePath() {
		String ccPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".qo/pdf/cc"; //$NON-NLS-1$
		File ccDir = new File(ccPath);
		if (!ccDir.exists()) {
			if (!ccDir.mkdirs()) {
				Log.w(TAG,
						String.format("%s.getFlagFilePath(), unable to create directory '%s'", //$NON-NLS-1$
								getClass().getSimpleName(), ccDir.getPath()));
			}
		}
		return ccPath;
	}

	private static final String CC_FILE_EXT = ".cleanclose"; //$NON-NLS-1$
}
