/*
 * Resolves the effective attributes of a page or pages-tree node: it starts from a parent
 * PageAttributes and overrides each value the given dictionary supplies. readBox reads boxes into
 * integer rectangles scaled by 100. The crop box falls back to the media box, and the bleed, trim
 * and art boxes fall back to the crop box, before all four are intersected with the media box.
 * Rotation is normalised into 0..359, and resources come from the dictionary or are kept from the
 * parent. PDFPage reads the public fields directly.
 */
package com.qo.android.pdflib.pdf;

/**
 * Contains page attributes.
 */
final class PageAttributes {
	/**
	 * Set only when this dictionary's /Resources entry is an indirect reference; stays null when
	 * resources are inline or inherited.
	 */
	public PDFRef resourcesRef;

	/**
	 * True when a parent was given and this dictionary has no /Resources dictionary of its own.
	 */
	public boolean resourcesInherited;

	/**
	 * Set to -1 when built with a parent, then replaced if this dictionary has an integer
	 * /StructParents entry.
	 */
	public int structParents;

	public PDFRef parentRef;

	/** Tab order */
	public String tabs;


	private int rotation;

	private PDFDict pieceInfo;

	private PdfRect mediaBox;

	private PdfRect cropBox;

	/**
	 * Lets an inherited /CropBox survive a child that only overrides /MediaBox, since the
	 * media-box fallback below runs only while this is false.
	 */
	private boolean hasCropBox;

	private PdfRect bleedBox;

	private PdfRect trimBox;

	private PdfRect artBox;

	private String lastModified;

	private PDFDict resources;

	private PDFDict boxColorInfo;

	private PDFDict group;

	private PdfStream metadata;


	/**
	 * Passing null for ai starts from defaults. Only the media box, crop box, crop-box flag,
	 * rotation and resources are copied from a parent; every other attribute comes from dict
	 * alone.
	 */
	PageAttributes(PageAttributes ai, PDFDict dict) {

		// Copy inherited attributes
		if (ai != null) {
			mediaBox = ai.mediaBox;
			cropBox = ai.cropBox;
			hasCropBox = ai.hasCropBox;
			rotation = ai.rotation;
			resources = ai.resources;

			// Reset non-inherited values
			structParents = -1;
			resourcesInherited = true;

		}
		// No inherited attributes
		else {
			// The default media box is in the same hundredths scale that readBox produces. The
			// empty crop box is replaced by the media box below, because hasCropBox is false.
			mediaBox = new PdfRect(0, 0, 61200, 79200);
			cropBox = new PdfRect();
			hasCropBox = false;
			rotation = 0;
			resources = null;
		}

		//
		// Read page attributes
		//
		PdfRect attr = readBox(dict, "/MediaBox");
		if (attr != null) {
			mediaBox = attr;
		}

		attr = readBox(dict, "/CropBox");
		if (attr != null) {
			cropBox = attr;
			hasCropBox = true;
		}
		// Example: a parent with /CropBox and a child with only /MediaBox keeps the parent's crop
		// box. With no /CropBox at any level, the crop box becomes the media box object itself.
		if (!hasCropBox) {
			cropBox = mediaBox;
		}

		attr = readBox(dict, "/BleedBox");
		// When the entry is absent, the bleed, trim and art boxes refer to the same rectangle
		// object as the crop box.
		bleedBox = attr != null ? attr : cropBox;

		attr = readBox(dict, "/TrimBox");
		trimBox = attr != null ? attr : cropBox;

		attr = readBox(dict, "/ArtBox");
		artBox = attr != null ? attr : cropBox;

		// Each box is intersected with the final media box only after every fallback is chosen, so
		// fallback boxes get the same treatment as explicit entries.
		cropBox.intersect(mediaBox);
		bleedBox.intersect(mediaBox);
		trimBox.intersect(mediaBox);
		artBox.intersect(mediaBox);

		// A missing or non-integer /Rotate keeps the inherited or default rotation.
		Object rotate = dict.getResolved("/Rotate");
		if (rotate instanceof Integer) {
			rotation = ((Integer) rotate).intValue();
		}
		// Normalises into 0..359: -90 becomes 270 and 450 becomes 90.
		while (rotation < 0) {
			rotation += 360;
		}
		while (rotation >= 360) {
			rotation -= 360;
		}

		Object o = dict.getResolved("/LastModified");
		if (o instanceof String) {
			lastModified = (String) o;
		}

		o = dict.getResolved("/BoxColorInfo");
		if (o instanceof PDFDict) {
			boxColorInfo = (PDFDict) o;
		}

		o = dict.getResolved("/Group");
		if (o instanceof PDFDict) {
			this.group = (PDFDict) o;
		}

		o = dict.getResolved("/Metadata");
		if (o instanceof PdfStream) {
			metadata = (PdfStream) o;
		}

		o = dict.getResolved("/PieceInfo");
		if (o instanceof PDFDict) {
			pieceInfo = (PDFDict) o;
		}

		o = dict.getResolved("/SeparationInfo");

		//
		// Process page resources
		//
		o = dict.getResolved("/Resources");
		// A resolved /Resources dictionary replaces the inherited one. A missing or non-dictionary
		// entry keeps the parent's resources and the resourcesInherited value set above.
		if (o instanceof PDFDict) {
			resources = (PDFDict) o;
			resourcesInherited = false;
			Object o2 = dict.getRaw("/Resources");
			if (o2 instanceof PDFRef) {
				resourcesRef = (PDFRef) o2;
			}
		}
		// The raw entry is read so that the reference to the parent node is kept rather than the
		// resolved dictionary.
		o = dict.getRaw("/Parent");
		if (o instanceof PDFRef) {
			parentRef = (PDFRef) o;
		}

		o = dict.getResolved("/StructParents");
		if (o instanceof Integer) {
			structParents = ((Integer) o).intValue();
		}

		o = dict.getResolved("/Tabs");
		// Only strings beginning with a slash are accepted; anything else leaves tabs null.
		if (o instanceof String && ((String) o).startsWith("/")) {
			tabs = (String) o;
		}

		return;
	}

	/**
	 * Reads a rectangle entry from a page or pages dictionary.
	 *
	 * @param dict a page dictionary or pages dictionary
	 * @param type the key of the rectangle entry
	 */
	private static PdfRect readBox(PDFDict dict, String type) {

		// Returns null unless the entry resolves to an array of exactly four numbers, so a
		// malformed box counts as absent and the caller's fallback applies.
		Object o = dict.getResolved(type);
		if (!(o instanceof PdfArray) || (((PdfArray) o).size() != 4)) {
			return null;
		}

		PdfArray a = (PdfArray) o;

		o = a.getObject(0);
		if (!(o instanceof Number)) {
			return null;
		}


		// Coordinates are multiplied by 100 and truncated toward zero: 612.5 gives 61250 and
		// -0.009 gives 0.
		int x1 = (int) (((Number) o).doubleValue() * 100);
		o = a.getObject(1);
		if (!(o instanceof Number)) {
			return null;
		}

		int y1 = (int) (((Number) o).doubleValue() * 100);
		o = a.getObject(2);
		if (!(o instanceof Number)) {
			return null;
		}

		int x2 = (int) (((Number) o).doubleValue() * 100);
		o = a.getObject(3);
		if (!(o instanceof Number)) {
			return null;
		}

		int y2 = (int) (((Number) o).doubleValue() * 100);

		// Make sure: x1<=x2, y1<=y2
		if (x1 > x2) {
			// Swapping normalises the corners: [100 200 0 0] yields x1=0, y1=0, x2=10000,
			// y2=20000.
			int t = x1;
			x1 = x2;
			x2 = t;
		}

		if (y1 > y2) {
			int t = y1;
			y1 = y2;
			y2 = t;
		}

		return new PdfRect(x1, y1, x2, y2);
	}

	final PdfRect getMediaBox() {
		return mediaBox;
	}

	/**
	 * Never null after construction, since it falls back to the media box, which always has a
	 * default.
	 */
	final PdfRect getCropBox() {
		return cropBox;
	}

	final PdfRect getBleedBox() {
		return bleedBox;
	}

	final PdfRect getTrimBox() {
		return trimBox;
	}

	final PdfRect getArtBox() {
		return artBox;
	}

	final int getRotation() {
		return rotation;
	}

	final String getLastModified() {
		return lastModified;
	}

	final PDFDict getBoxColorInfo() {
		return boxColorInfo;
	}

	final PDFDict getGroup() {
		return group;
	}

	final PdfStream getMetadata() {
		return metadata;
	}

	final PDFDict getPieceInfo() {
		return pieceInfo;
	}

	/**
	 * May be null when neither this node nor any parent supplied a /Resources dictionary.
	 */
	final PDFDict getResources() {
		return resources;
	}


} // End of PageAttributes class
