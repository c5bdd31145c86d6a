/*
 * Shows an install suggestion dialog each time the activity resumes. The dialog is built from a
 * Play Store intent for the document type and from the wrapped intent, document type and new-file
 * flag passed in as extras.
 */
package com.qo.android.quickcommon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.qo.android.lormelio.DocumentLauncher;
import com.qo.android.utils.DocsAppLauncher;

public class NeoPromoActivity extends ActionBarActivity {
	private Intent intent;
	private boolean newFile;
	private int docType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be present; neoIntent, newFile and doctype are read without checks.
		Bundle extras = getIntent().getExtras();
		intent = (Intent) extras.getParcelable("neoIntent");
		newFile = extras.getBoolean("newFile");
		docType = extras.getInt("doctype");
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent googleDocsIntent = DocsAppLauncher.createPlayStoreIntent(
				this, docType);
		DocumentLauncher.showSuggestInstallDialog(this, googleDocsIntent, intent,
				docType, newFile);
	}
}
