/*
 * Opens a recent-document entry when its item view is clicked. It reads the HomeDocumentItem from
 * the clicked HomeItemView and hands its uri and MIME type to LormelioDispatcher, or shows a short
 * unknown-format toast when the type is non-null and FileListIcons rejects it. The check is the
 * same one HomeActivity.openDocument makes.
 */
package com.google.android.apps.docs.lormelio;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.filepicker.FileListIcons;
import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.google.android.apps.docs.lormelio.ui.HomeItemView;
import com.qo.android.lormelio.LormelioDispatcher;

final class HomeItemClickListener implements View.OnClickListener {
	private HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// The clicked view must be a HomeItemView, or the cast throws ClassCastException.
		HomeDocumentItem localHomeDocumentItem = ((HomeItemView) paramView)
				.getDocumentItem();
		Uri localUri = localHomeDocumentItem.getUri();
		String str = localHomeDocumentItem.getMimeType();
		if ((str == null) || (FileListIcons.isSupportedMimeType(str))) {
			activity.startActivity(LormelioDispatcher.createIntent(
					activity, localUri, str));
		} else {
			Toast.makeText(activity,
					com.lormelio.android.R.string.error_unknown_format, 0)
					.show();
		}
	}
}
