package com.qo.android.quickpoint;

import com.qo.android.quickcommon.DocumentWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves presentation to a given stream
 */
final class DocumentSaver implements DocumentWriter {
	private Quickpoint quickpoint;

	/**
	 * Constructor
	 *
	 * @param quickpoint
	 * 			presentation
	 */
	DocumentSaver(Quickpoint quickpoint) {
		this.quickpoint = quickpoint;
	}

	/**
	 * Serialize document to outputStream
	 *
	 * @param outputStream
	 * 			that will be written to.
	 */
	@Override
	public final void write(OutputStream outputStream) throws IOException {
		// Slide touch is off during saveStream and is re-enabled afterwards, even if
		// saveStream throws IOException.
		quickpoint.setSlideTouchEnabled(false);

		try {
			quickpoint.document.saveStream(outputStream);
		} finally {
			quickpoint.setSlideTouchEnabled(true);
		}
	}
}
