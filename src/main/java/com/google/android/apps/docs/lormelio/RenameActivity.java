/*
 * Renames a local file. onCreate shows RenameDialogFragment with the current name and type, and
 * the dialog answers through onRename or onCancel. renameFile targets the same directory with the
 * sanitized name; if that file exists and force is off, it stores the name and shows a confirm
 * dialog whose onConfirm retries with force. On success the recent entry is renamed and the new
 * file uri is returned with RESULT_OK.
 */
package com.google.android.apps.docs.lormelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qo.android.filesystem.FileUtils;
import com.qo.logger.Logger2;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class RenameActivity extends FragmentActivity implements
		RenameCallback, ConfirmListener {
	/**
	 * Saved in onSaveInstanceState, so onConfirm still has the name after the activity is
	 * recreated.
	 */
	private String pendingFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			this.pendingFileName = savedInstanceState.getString("filename");
		}

		// Every path that finishes without a later setResult therefore reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		// The dialog is shown only on first creation; after recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			RenameDialogFragment.show(getFragmentManager(), getIntent()
					.getStringExtra("filename"), getIntent().getType());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", this.pendingFileName);
	}

	private void renameFile(String name, boolean force) {
		Uri uri = getIntent().getData();

		String path = uri.getPath();
		File file = new File(path);
		// getFullPath keeps the trailing separator: for "/sdcard/a/old.docx" and the name
		// "new.docx" the target is "/sdcard/a/" followed by the sanitized name.
		String dstPath = new StringBuilder().append(FilenameUtils.getFullPath(path))
				.append(FileUtils.sanitizeFileName(name)).toString();
		File dst = new File(dstPath);

		// With force set the existence check is skipped and renameTo is attempted straight away.
		if ((dst.exists()) && (!force)) {
			this.pendingFileName = name;
			String msg = getString(
					com.lormelio.android.R.string.overwrite_confirm_dialog_message,
					new Object[] { name });

			ConfirmDialogFragment
					.show(getSupportFragmentManager(),
							getString(com.lormelio.android.R.string.confirm_dialog_title),
							msg,
							getString(com.lormelio.android.R.string.overwrite_confirm_dialog_positive_button_label),
							getString(com.lormelio.android.R.string.cancel));
		} else if (!file.renameTo(dst)) {
			Toast.makeText(this,
					com.lormelio.android.R.string.save_to_device_failure, 1)
					.show();
			Logger2.debug("RenameActivity",
					new StringBuilder().append("renaming failed: ").append(path)
							.append("->").append(dstPath)
							.toString());
			setResult(0);
		} else {
			// The recent entry gets the name as typed, while the file itself gets the sanitized
			// name.
			LormeLioApp.getInstance().getRecentDocs().renameItem(uri, name);

			Intent i = new Intent();
			i.setData(Uri.fromFile(dst));
			setResult(-1, i);
			finish();
		}
	}

	/**
	 * Only file uris are accepted, because renameFile treats the uri path as a filesystem path;
	 * checkArgument throws IllegalArgumentException for any other scheme.
	 */
	public static final Intent createIntent(Context context, Uri docUri,
			String existingName, String mimeType) {
		com.google.common.base.Preconditions.checkArgument(FileUtils.isFileUri(docUri));
		Intent i = new Intent(context.getApplicationContext(),
				RenameActivity.class);
		i.setDataAndType(docUri, mimeType);
		i.putExtra("filename", existingName);
		return i;
	}

	@Override
	public final void onRename(String newName) {
		renameFile(newName, false);
	}

	@Override
	public final void onCancel() {
		finish();
	}

	@Override
	public final void onConfirm() {
		// The name comes from the rename that found an existing target, or from restored state.
		renameFile(this.pendingFileName, true);
	}
}
