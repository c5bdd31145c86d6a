package com.qo.android.pdflib.pdf;

/**
 * Representation of a page in a PDF document.
 */
public final class PDFPage {

	/**
	 * Keeps the /Annots and /Contents entries unresolved, after checking their types. All other
	 * page attributes come from ai.
	 */
	PDFPage(XrefTable d, int pn, PDFRef pr, PDFDict dict, PageAttributes ai) throws SyntaxException {
		document = d;
		pageNumber = pn;
		pageRef = pr;
		attributes = ai;

		Object o;
		//
		// Process the Annots field: it must be a reference, an array or absent
		//
		this.annots = dict.getRaw("/Annots");
		// A reference, an inline array or no entry are all accepted as they stand. Any other type
		// rejects the whole page.
		if (this.annots instanceof PDFRef || this.annots instanceof PdfArray || this.annots == null) {

		} else {
			throw new SyntaxException("Page annotations object (page " + pageNumber + ") is wrong type");
		}

		//
		o = dict.getRaw("/Contents");
		// A null value means the page has no content to draw. Annotations are still processed
		// later.
		if (o instanceof PDFRef || o instanceof PdfArray || o == null) {
			contents = o;
		} else {
			throw new SyntaxException("Page contents object (page " + pageNumber + ") is wrong type");
		}

		return;

	}


	///
	/// Get Attributes

	final PdfRect getMediaBox() {
		return attributes.getMediaBox();
	}

	final PdfRect getCropBox() {
		return attributes.getCropBox();

	}

	final int getWidth() {
		// Measured in readBox units, which are points times 100. A 612-point-wide crop box gives
		// 61200.
		return attributes.getCropBox().x2 - attributes.getCropBox().x1;

	}

	final int getHeight() {
		return attributes.getCropBox().y2 - attributes.getCropBox().y1;
	}

	final PdfRect getBleedBox() {
		return attributes.getBleedBox();
	}

	final PdfRect getTrimBox() {
		return attributes.getTrimBox();
	}

	final PdfRect getArtBox() {
		return attributes.getArtBox();
	}

	public final int getRotation() {
		return attributes.getRotation();
	}

	final String getLastModified() {
		return attributes.getLastModified();
	}

	final PDFDict getBoxColorInfo() {
		return attributes.getBoxColorInfo();
	}

	final PDFDict getGroup() {
		return attributes.getGroup();
	}

	final PdfStream getMetadata() {
		return attributes.getMetadata();
	}

	final PDFDict getPieceInfo() {
		return attributes.getPieceInfo();
	}

	public final PDFDict getResources() {
		return attributes.getResources();
	}

	final PDFRef getResourcesRef() {
		return attributes.resourcesRef;
	}

	final boolean isResourcesInherited() {
		return attributes.resourcesInherited;
	}

	final PDFRef getPageRef() {
		return pageRef;
	}

	final PDFRef getParentRef() {
		return attributes.parentRef;
	}

	final boolean hasStructParents() {
		// -1 is the value PageAttributes stores when an inherited attribute set has no
		// /StructParents entry.
		return attributes.structParents != -1;
	}

	final int getStructParents() {
		return attributes.structParents;
	}

	public final String getTabs() {
		return attributes.tabs;
	}


	/**
	 * Get the annotations associated for a page.
	 *
	 * @return The annotations object, resolved if it is a reference
	 */
	public final Object getAnnots() {
		// A reference is resolved through the document on every call. getAnnotsRaw returns the
		// unresolved form.
		return (this.annots instanceof PDFRef) ? document.getObject((PDFRef) annots) : annots;
	}

	final Object getAnnotsRaw() {
		return annots;
	}

	final void setAnnots(PDFRef aRef) {
		this.annots = aRef;
	}

	public final FormFieldList getFormFields() {
		// Stays null until drawAnnotations runs with form fields shown. Each such run replaces it.
		return acroForm;
	}


	///
	/// Get the Contents

	final Object getContentsRaw() {
		return contents;
	}

	///
	///
	final void drawAnnotations(ContentRenderer cr, int translateX, int translateY, int rotate, boolean useMediaBox, boolean crop, int x1, int y1, int x2, int y2, boolean isScreen, PageTree pageTree2) {
		// Expects a prepared renderer and calls it in a fixed order: reset, prepare, process
		// content, draw fields, then finish.
		ContentRenderer.resetShared();

		// Set rotate value for page
		rotate += attributes.getRotation();
		// Page rotation is already in [0, 360), so a single wrap is enough when the caller passes
		// a value in [-360, 360). For example 270 + 180 = 450 becomes 90.
		if (rotate >= 360) {
			rotate -= 360;
		} else if (rotate < 0) {
			rotate += 360;
		}

		// Get public crop, media, etc. rects
		PdfRect crop2 = new PdfRect();
		cr.prepare();
		PdfRect mediaBox = attributes.getMediaBox();

		PdfRect cropBox = attributes.getCropBox();
		// Use mediaBox?
		if (useMediaBox == true) {
			// The coordinates are copied into crop2, so the processor never holds the stored box
			// object itself.
			crop2.x1 = mediaBox.x1;
			crop2.y1 = mediaBox.y1;
			crop2.x2 = mediaBox.x2;
			crop2.y2 = mediaBox.y2;
		}
		// Use cropBox?
		else {
			crop2.x1 = cropBox.x1;
			crop2.y1 = cropBox.y1;
			crop2.x2 = cropBox.x2;
			crop2.y2 = cropBox.y2;
			// When the crop box is already the drawing area, a second crop clip is redundant. cc
			// is therefore only non-null in media-box mode.
			crop = false;
		}

		// Get crop object
		PdfRect cc = crop ? attributes.getCropBox() : null;

		// Create content processor
		PageContentProcessor annots = new PageContentProcessor(document, cr, pageNumber, attributes.getResources(), translateX, translateY, crop2, cc, rotate);

		// Abort?
		if (cr.isCancelled()) {
			// Returns without calling finish() on the processor.
			return;
		}

		// Process the page contents
		Object o = (contents instanceof PDFRef) ? document.getObject((PDFRef) contents) : contents;

		// Contents that are absent or resolve to null skip the page body, but form fields are
		// still drawn.
		if (o != null) {
			annots.beginContent();
			annots.process(o);
			annots.endContent();
		}


		// Get the AcroForm dict and flatten the fields
		if (cr.options != null && cr.options.hideFormFields == false) {

			// Get form fields
			acroForm = new FormFieldList(document, pageTree2, getAnnots());

			// Set acroForm dict
			PDFDict acroFormDict = null;

			// Anything other than a dictionary skips the /NeedAppearances pass entirely.
			Object obj = pageTree2.getAcroForm();
			acroFormDict = obj instanceof PDFDict ? (PDFDict) obj : null;

			// Process trailer AcroForm object
			if (acroFormDict != null) {

				// Force NeedAppearances if necessary
				if (((obj = acroFormDict.getResolved("/NeedAppearances")) instanceof Boolean) && ((Boolean) obj).booleanValue() == true) {

					// Get needed objects
					FormFieldList acroForm2 = acroForm;
					// Only when /NeedAppearances is true are the AcroForm /Fields trees applied to
					// matching annotation entries. Otherwise the fields draw with what was read
					// from the annotations alone.
					PDFDict acroForm3 = acroFormDict;
					Object fieldsObj = acroForm3.getResolved("/Fields");

					// Process the AcroForm fields
					if (fieldsObj instanceof PdfArray) {

						// Process the fields
						PDFRef fieldRef;
						for (int i = 0; i < ((PdfArray) fieldsObj).size(); i++) {
							Object obj2 = ((PdfArray) fieldsObj).getRawObject(i);
							if (obj2 instanceof PDFRef) {
								fieldRef = (PDFRef) obj2;
								obj2 = ((PdfArray) fieldsObj).getObject(i);
							} else {
								// Placeholder reference for a field dictionary written inline
								// rather than by reference.
								fieldRef = new PDFRef(-1, -1);
							}
							if (obj2 instanceof PDFDict) {
								acroForm2.processField((PDFDict) obj2, fieldRef, null, acroForm3);
							}
						}
					}
				}
			}

			// Process annotations
			int fields = acroForm.getFieldCount();
			// Fields are drawn through the same processor as the page contents, before finish() is
			// called.
			if (fields > 0) {

				// Draw annotations
				for (int i = 0; i < fields; i++) {

					// Draw annotation
					acroForm.getField(i).draw(annots, isScreen);
				}

				// Flushed only when at least one field was drawn.
				cr.flush();
			}
		}

		// Stop processing
		annots.finish();
	}

	// Private data

	/** The Document associated with this page */
	private XrefTable document;

	/** Page number within the document */
	private int pageNumber;

	/** Object reference to the Page */
	private PDFRef pageRef;

	/** An array of annotation objects */
	private Object annots;

	/** Acroform entries */
	private FormFieldList acroForm;

	/** Page attributes, which may be inherited from the Pages object */
	private PageAttributes attributes;

	/** An array of content objects */
	private Object contents;

} // End of PDFPage class
