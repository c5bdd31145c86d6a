/*
 * Saves a document to a location the user picks with the storage access framework. createIntent
 * packs the source uri, MIME type and suggested title; onCreate launches ACTION_CREATE_DOCUMENT
 * with request code 1; onActivityResult forwards the created destination and the source to this
 * app's SaveFileActivity, then finishes. If the picker is cancelled, the activity finishes with
 * RESULT_CANCELED.
 */
package com.google.android.apps.docs.lormelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.apps.docs.lormelio.doc.DocumentFactory;

public class SaveViaStorageApiActivity extends FragmentActivity {

    public static Intent createIntent(Context context, Uri uri, String mimeType, String suggestedFileName) {
        Intent intent = new Intent(context, SaveViaStorageApiActivity.class);
        intent.setDataAndType(uri, mimeType);
        intent.putExtra("ProposedTitle", suggestedFileName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every exit without a later setResult reports cancellation.
        setResult(Activity.RESULT_CANCELED);
        if (savedInstanceState != null) {
            // The picker started before recreation is still open and will deliver its result here.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The caller's MIME type and proposed title fill the picker's type and initial file name.
        intent.setType(getIntent().getType());
        intent.putExtra(Intent.EXTRA_TITLE, getIntent().getStringExtra("ProposedTitle"));

        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (resultCode == -1) {
                String destinationUri = intent.getData().toString();
                // Asks the content resolver for the name the provider actually gave the new
                // document, which need not equal the proposed title.
                String displayName = DocumentFactory.getDisplayName(getContentResolver(), intent.getData());

                // The destination is sent as a uri string along with its name and type, and the
                // source uri comes from the launching intent.
                Intent uploadDocumentActivity = new Intent();
                uploadDocumentActivity.setClassName(getPackageName(), "com.lormelio.mx.SaveFileActivity");
                uploadDocumentActivity.putExtra("com.lormelio.android.DestinationUri", destinationUri);
                uploadDocumentActivity.putExtra("com.lormelio.android.DestinationName", displayName);
                uploadDocumentActivity.putExtra("com.lormelio.android.DestinationMimeType", getIntent().getType());
                uploadDocumentActivity.putExtra("com.lormelio.android.DestinationFileSize", 0);
                uploadDocumentActivity.putExtra("com.lormelio.android.SourceUri", getIntent().getData().toString());
                uploadDocumentActivity.putExtra("tablet_save_mode", 1);
                uploadDocumentActivity.putExtra("canWrite", true);
                uploadDocumentActivity.addFlags(33554432);
                startActivity(uploadDocumentActivity);
                finish();
            } else {
                finish();
            }
        }
        // Runs for every request code, including after finish for code 1.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
