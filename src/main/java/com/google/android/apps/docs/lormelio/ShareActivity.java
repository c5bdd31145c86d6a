/*
 * Shares a document. onCreate takes the source uri and an optional targetComponent extra and
 * starts UriCopyOperator.resolve with a ShareUriListener built from them. doUriShare sends a
 * content uri to the target or to a chooser, showFailureAndFinish shows a long toast, and both end
 * the activity. The static factories build the launching intent, with no target, a given target,
 * or the Docs upload activity.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qo.android.utils.mime.MimeTypes;

public class ShareActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri sourceUri = getIntent().getData();
		// Null when the extra is absent or was stored as null; doUriShare then falls back to the
		// chooser.
		ComponentName component = getIntent().getParcelableExtra(
				"targetComponent");

		ShareUriListener cb = new ShareUriListener(this, component);
		UriCopyOperator uc = new UriCopyOperator(sourceUri, cb);
		uc.resolve(this);
	}

	/**
	 * Shares the local file at uri through a content uri of FileContentProvider, to the target
	 * component or, without one, to the app the user picks; then the activity ends.
	 */
	final void doUriShare(Uri uri, ComponentName component) {
		Uri contentUri = FileContentProvider.getContentUri(this, uri);
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The MIME type is derived from the file name in the uri's last path segment.
		intent.setType(MimeTypes.getMimeTypeForFileName(uri.getLastPathSegment()));
		intent.putExtra(Intent.EXTRA_STREAM, contentUri);
		// Gives the receiving app temporary read access to the content uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (component != null) {
			intent.setComponent(component);
			startActivity(intent);
		} else {
			startActivity(Intent.createChooser(intent,
					getString(com.lormelio.android.R.string.share)));
		}
		finish();
	}

	final void showFailureAndFinish() {
		Toast.makeText(this, com.lormelio.android.R.string.share_failure, Toast.LENGTH_LONG)
				.show();
		finish();
	}

	public static Intent createShareIntent(Context context, Uri uri) {
		return createShareIntentForTarget(context, uri, null);
	}

	public static Intent createShareIntentForTarget(Context context, Uri uri,
			ComponentName target) {
		Intent i = new Intent(context, ShareActivity.class);
		i.setData(uri);
		// A null target is still put, and is read back as null in onCreate.
		i.putExtra("targetComponent", target);
		return i;
	}

	public static Intent createUploadShareIntent(Context context, Uri uri) {
		// An explicit component in the com.google.android.apps.docs package, so doUriShare skips
		// the chooser.
		return createShareIntentForTarget(context, uri, new ComponentName(
				"com.google.android.apps.docs",
				"com.google.android.apps.docs.shareitem.UploadSharedItemActivity"));
	}
}
