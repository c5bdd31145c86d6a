/*
 * Dialog click handler that closes the open document and finishes the hosting activity.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final RenderView renderView;

	FinishClickListener(PasswordDialog dlg, Context ctx, RenderView view)
	{
		context = ctx;
		renderView = view;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// When Utils.isKeyListenerEnabled() is true, it first stores a result extra in that
		// activity's own intent.
		if (Utils.isKeyListenerEnabled())
		{
			((Activity) context).getIntent().putExtra("FinishActivityResult", 200);
		}
		// The context must be an Activity, or both casts throw ClassCastException. The document is
		// closed before the activity finishes.
		renderView.closeDocument(true);
		((Activity) context).finish();
	}
}
