package com.qo.android.pdflib.pdf;

public class AnnotRefAllocator {


	final AnnotObjWriter writer;
	private final XrefTable document;

	AnnotRefAllocator(AnnotObjWriter writer, XrefTable document) {
		this.writer = writer;
		this.document = document;

	}
	/**
	 * Allocate a new object ID.
	 *
	 * @return The next free PDFRef.
	 */
	public PDFRef allocateRef() {
		// The document's next object number is moved past the objects the writer already holds as
		// new.
		return document.newRef(document.allocateRef().getNum() + writer.entries.getNewObjectCount());
	}

}
