/*
 * Turns a search suggestion's VIEW intent into an MxFile and opens it through OpenActivity. The
 * file's uri comes from the data's last path segment. Its name, parent archive and MIME type come
 * from an extra string. The activity closes as soon as the opened activity returns a result, or
 * right away on bad input.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import com.lormelio.mx.engine.MxFileBuilder;

public class SearchActivityDispatcher extends Activity {

	private void handleViewIntent() {

		Intent incomingIntent = getIntent();
		
	    String action = incomingIntent.getAction();

		// Any other action closes immediately, as does a VIEW intent without data.
		if (!Intent.ACTION_VIEW.equals(action)) {
			finish();
			return;
		}
		
	     Uri data = incomingIntent.getData();		
	     if (data == null) {
	    	finish();
	    	return;
	     }
	    
	    // This segment becomes the file's own uri.
	    String uriPath = data.getLastPathSegment();
		
	    Bundle extras = incomingIntent.getExtras();
	    // Holds the separator-joined, URL-encoded segments.
	    String path = extras == null ? null : extras.getString("intent_extra_data_key");
	    if (path == null) {
	    	finish();
	    	return;
	    }
	    
	    String name = "";	     
	    String mimeType = "application/octet-stream";
	    String archiveUriPath = "";
	    
	    // URL-encoded segments: name, archive uri, mime type
	    StringTokenizer tokenizer = new StringTokenizer(path, File.separator);
	    int i = 0;
	    while (tokenizer.hasMoreTokens()) {
	    	try {
		    	String token = tokenizer.nextToken();
		    	token = URLDecoder.decode(token, "utf-8");
		    	switch(i) {
		    	case 0: name = token; break;
		    	case 1: archiveUriPath = token; break;
		    	case 2: mimeType = token; break;
		    	}
			} catch (UnsupportedEncodingException e) {
				// keep the previous value for this segment
			}
	    	i++;
	    }

	    MxFileBuilder builder = new MxFileBuilder();
	    builder.setName(name);
	    builder.setMimeType(mimeType);
	    builder.setUri(Uri.parse(uriPath));
	    // When no archive segment was given, the parent is parsed from an empty string.
	    builder.setParent(Uri.parse(archiveUriPath));

	    MxFile mxFile = builder.build();
	    // The activity stays open until onActivityResult comes back for this request.
	    OpenActivity.openFile(this, mxFile, 3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleViewIntent();
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleViewIntent reads the new one.
        setIntent(intent);
        handleViewIntent();
    }

}
