package com.qo.android.pdflib.pdf;

/** Entry holding an object name */
final class PDFNamedEntry {

		/** Name of this entry */
		String name;

		/**
		 * Creates a new entry for the name index hashtable.
		 * @param name PDF object name
		 * @param objId ID object
		 * @param genNo object generation number
		 * @param alias unused
		 */
		PDFNamedEntry(String name, int objId, String genNo, String alias) {
			// Only the name is kept. objId, genNo and alias are accepted but not stored.
			this.name = name;
		}

} // End of PDFNamedEntry class
