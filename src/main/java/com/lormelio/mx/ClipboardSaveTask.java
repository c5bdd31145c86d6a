/*
 * Writes the whole clipboard object into the clipboard's own file with Java serialization, off the
 * main thread.
 */
package com.lormelio.mx;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

final class ClipboardSaveTask extends AsyncTask {

	private Clipboard clipboard; 
	
	ClipboardSaveTask(Clipboard clipboard) {
		super();
		this.clipboard = clipboard;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return writeClipboard();
	}

	private Void writeClipboard() {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(this.clipboard.file));
			out.writeObject(this.clipboard);
            return null;
        } catch (Exception e) {
        	// Any failure, including opening the file, is only logged, and the result is null
        	// either way, so callers cannot tell success from failure.
        	Logger2.warning("Could not store clipboard.");
			return null;
		} finally {
			android.support.v4.content.a.a(out);
		}
	}

}
