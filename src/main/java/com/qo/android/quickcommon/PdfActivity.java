package com.qo.android.quickcommon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.g;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.apps.docs.lormelio.LormeLioApp;
import com.google.android.apps.docs.lormelio.doc.Document;
import com.google.android.apps.docs.lormelio.doc.DocumentFactory;
import com.lormelio.android.R;

/**
 * The base class for PDF activities.
 */
public abstract class PdfActivity extends ActionBarActivity {

	private static final String TAG = "PdfActivity";

	private Document document;
	/**
	 * Initialize analytics here and refer to it using {@link #analytics}
	 */
	private org.apache.poi.hpsf.m analytics;
	private String lastModified;

	private int screenshotWidth;

	private int screenshotHeight;

    protected ShareActionProvider mShareActionProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the early finish() below, because onDestroy calls analytics.b()
		// unconditionally.
		analytics = new org.apache.poi.hpsf.m(this);
		lastModified = getIntent().getStringExtra("last_modified");
		// canWrite defaults to false when the extra is absent.
		document = DocumentFactory.createFromIntent(getIntent(), this, getIntent().getBooleanExtra("canWrite", false));
		// On this path the screenshot sizes stay 0 and analytics.a() is never called.
		if (document == null) {
			Log.e(TAG, String.format("Unable to open %s", getIntent().getData()));
			finish();
			return;
		}

		screenshotWidth = getResources().getDimensionPixelSize(R.dimen.document_info_panel_thumbnail_width);
		screenshotHeight = getResources().getDimensionPixelSize(R.dimen.document_info_panel_thumbnail_height);

		// Stores the name in the activity's own intent so later getIntent() readers can see it.
		getIntent().putExtra("documentName", document.getFileName());

		analytics.startSession();
	}

	@Override
	public void onDestroy() {
		analytics.endSession();
		super.onDestroy();
	}

	/**
	 * Returns the last modified date/time for the file associated with this
	 * activity
	 */
	public String getLastModified() {
		return lastModified;
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false disables the search request.
		return false;
	}

	/**
	 * No-op hooks that subclasses may override.
	 */
	public void startMotion() {
	}

	public void stopMotion() {
	}

	/**
	 * By default, thumbnails are saved for every file.
	 */
	public boolean shouldSaveThumbnail(Uri fileUri) {
		return true;
	}

	public Rect getThumbnailSize() {
		// Built from dimension resources read in onCreate; it is an empty rect if onCreate left
		// early.
		return new Rect(0,0, screenshotWidth, screenshotHeight);
	}

	public void setMotionEventListener(g listener) {
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The phone menu shows one of the two share items by orientation: both get the provider.
        MenuItem item = menu.findItem(R.id.cer_menu_share_see_all);
        MenuItem second = menu.findItem(R.id.cer_menu_share_see_all_2);
        if (item == null)
            item = second;
        else if (second != null)
            registerShareActionProvider(second);
        registerShareActionProvider(item);
        return super.onCreateOptionsMenu(menu);
    }

	/* Creates the ShareActionProvider, attaches it to the given menu item
	* and sets the share intent.
	*/
	private void registerShareActionProvider(MenuItem item) {
		mShareActionProvider = new ShareActionProvider(this);

		// Attach the provider to the menu item
		android.support.v4.view.MenuItemCompat.setActionProvider(item, mShareActionProvider);

		// Set file with share history to the provider and set the share intent.
		mShareActionProvider.setShareHistoryFileName(
				"share_history.xml");
		// Shares the intent's data URI as-is, typed as PDF, and grants read permission to the
		// receiver.
		mShareActionProvider.setShareIntent(prepareIntentToShare(getIntent().getData()));
	}

	private Intent prepareIntentToShare(Uri fileUri) {
		Log.i(TAG, String.format("Prepare to share %s", fileUri));

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		shareIntent.setType("application/pdf");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return shareIntent;
	}

	/**
	 * Saves a received thumbnail for the PDF preview in the document store.
	 * @param fileUri The URI of the file this thumbnail belongs to.
	 * @param thumnail Thumbnail received.
	 * 
	 */
	public void processSaveThumbnail(Uri fileUri, Bitmap thumnail) {
	    Log.i(TAG, "Received thumbnail - saving in document store.");
		// Null thumbnails are ignored.
		if (thumnail != null) {
		    LormeLioApp.getInstance().getRecentDocs()
		        .add(this.document.getUri(), document.getMimeType(), document.getFileName(), thumnail);
		}
	}
}
