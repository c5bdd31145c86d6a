/*
 * Password-dialog handler that reloads the current document's file path with the entered password
 * text through the render view's load thread.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

final class RenameClickListener implements DialogInterface.OnClickListener
{
	private final RenderView renderView;
	private PasswordDialog dialog;

	RenameClickListener(PasswordDialog dlg, RenderView view)
	{
		dialog = dlg;
		renderView = view;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		RenderState state = renderView.getDocState();
		renderView.startLoadThread(state.filePath, dialog.passwordField.getText().toString());
	}
}
