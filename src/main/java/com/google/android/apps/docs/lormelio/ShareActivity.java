package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Trampoline that copies the source URI through UriCopyOperator and shares it. The target
 * component may be null.
 */
public class ShareActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri sourceUri = getIntent().getData();
		ComponentName component = getIntent().getParcelableExtra(
				"targetComponent");

		ShareUriListener cb = new ShareUriListener(this, component);
		UriCopyOperator uc = new UriCopyOperator(sourceUri, cb);
		uc.resolve(this);
	}

	/**
	 * Failure path: long toast, then the activity ends.
	 */
	final void showFailureAndFinish() {
		Toast.makeText(this, com.lormelio.android.R.string.share_failure, 1)
				.show();
		finish();
	}

	public static Intent createShareIntent(Context context, Uri uri) {
		// No target component, so the extra is null.
		return createShareIntentForTarget(context, uri, null);
	}

	public static Intent createShareIntentForTarget(Context context, Uri uri,
			ComponentName target) {
		Intent i = new Intent(context, ShareActivity.class);
		i.setData(uri);
		i.putExtra("targetComponent", target);
		return i;
	}

	/**
	 * Targets Drive's upload activity explicitly by package and class name.
	 */
	public static Intent createUploadShareIntent(Context context, Uri uri) {
		return createShareIntentForTarget(context, uri, new ComponentName(
				"com.google.android.apps.docs",
				"com.google.android.apps.docs.shareitem.UploadSharedItemActivity"));
	}
}
