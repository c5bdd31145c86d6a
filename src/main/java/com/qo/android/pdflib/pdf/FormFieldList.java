package com.qo.android.pdflib.pdf;

import java.util.Vector;

/** List of form fields. */
public final class FormFieldList {

	/** AcroForm fields. */
	private Vector<PdfAnnotEntry> fields = new Vector<PdfAnnotEntry>();

	/**
	 * Makes one entry for each dictionary in an annots array. Entries that throw SyntaxException
	 * are logged and skipped. A non-array annots value leaves the list empty.
	 */
	FormFieldList(XrefTable doc, PageTree pageTree, Object annots) {

		PDFDict acroForm2 = null;

		if (pageTree.getAcroForm() instanceof PDFDict) {
			acroForm2 = pageTree.getAcroForm();
		}

		if (annots instanceof PdfArray) {

			PDFRef ref;
			Object o;

			// Process field refs from Annots dict
			for (int i = 0; i < ((PdfArray) annots).size(); i++) {

				// Get field object (handle inline dicts)
				ref = null;
				o = ((PdfArray) annots).getRawObject(i);
				if (o instanceof PDFRef) {
					ref = (PDFRef) o;
					o = ((PdfArray) annots).getObject(i);
				} else {
					// An inline annotation dictionary gets a placeholder reference, the same as
					// inline fields in processField.
					ref = new PDFRef(-1, -1);
				}

				// Process field
				if (o instanceof PDFDict) {
					try {
						fields.add(new PdfAnnotEntry(doc, (PDFDict) o, ref));
					} catch (SyntaxException e) {

						// Log error
						PdfLog.log(-1, e.getMessage());
					}
				}
			}
			return;
		}

		return;
	}

	/**
	 * Get the number of form fields.
	 *
	 * @return The number of form fields
	 */
	public final int getFieldCount() {
		return fields.size();
	}

	/**
	 * Get the specified form field.
	 *
	 * @param i zero-based index of desired form field
	 * @return The desired form field
	 */
	public final PdfAnnotEntry getField(int i) {
		return fields.elementAt(i);
	}

	/**
	 * Recursively process form fields.
	 *
	 * @param fieldDict Field dictionary
	 * @param fieldRef Field reference
	 * @param pInfo Parent field info
	 * @param acroForm2 Acroform object used to search for fields
	 */
	final void processField(PDFDict fieldDict, PDFRef fieldRef, PDFDict pInfo, PDFDict acroForm2) {

		//
		// Process field's children (if field is a non-terminal node)
		//
		Object obj = fieldDict.getResolved("/Kids");
		if (obj instanceof PdfArray) {

			PDFRef ref;
			Object o;

			//
			// Process child fields
			//
			for (int i = 0; i < ((PdfArray) obj).size(); i++) {

				// Get field object (handle inline dicts)
				ref = null;
				o = ((PdfArray) obj).getRawObject(i);
				if (o instanceof PDFRef) {
					ref = (PDFRef) o;
					o = ((PdfArray) obj).getObject(i);
				} else {
					ref = new PDFRef(-1, -1);
				}

				// Process field
				if (o instanceof PDFDict) {
					processField((PDFDict) o, ref, fieldDict, acroForm2);
				}
			}

			// Done processing child fields (non-terminal node)
			return;
		}

		//
		// Find matching field
		//
		PdfAnnotEntry field = null;
		// The first entry whose matches(fieldRef) is true is used. With no match the field is
		// ignored.
		for (int i = 0; i < fields.size(); i++) {
			field = (PdfAnnotEntry) fields.get(i);
			if (field.matches(fieldRef)) {
				break;
			}
			field = null;
		}
		if (field == null) {
			return;
		}

		//
		// A terminal field with a parent dict must inherit values from it
		//
		obj = fieldDict.getRaw("/Parent");
		// A leaf reached through a parent that has no /Parent entry of its own takes its
		// attributes from the parent dictionary. Otherwise it uses its own dictionary.
		if (pInfo != null && obj == null) {

			// Assign attributes from parent
			field.assignAttributes(pInfo, fieldDict, acroForm2);
		} else // Assign attributes
		{
			field.assignAttributes(fieldDict, fieldDict, acroForm2);
		}

		return;
	}

} // End of FormFieldList class
