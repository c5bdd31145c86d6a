/*
 * Builds a PDF incremental update in an in-memory buffer: changed annotations and their
 * appearance, font and modified sub-objects, rewritten page dictionaries and /Annots arrays, dirty
 * form fields and XFA data, and the document info dictionary, then writes the buffer to a file.
 * Each object written gets an xref entry whose offset is the document's file size plus the buffer
 * length at that moment. New object numbers are the XRef's next free number plus the count of new
 * entries recorded so far, so every allocated number must receive its entry before the next
 * allocation. Entries are then sorted, grouped into runs of consecutive numbers and emitted as a
 * classic table, a compressed xref stream or both, followed by startxref and %%EOF.
 * updateXRefTable, run after writePDF, copies the new offsets and xref position into the in-memory
 * XRef.
 */
package com.qo.android.am.pdflib.pdf;

import com.qo.android.am.pdflib.cpdf.BaseFont;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfAnnotList;
import com.qo.android.am.pdflib.cpdf.PdfField;
import com.qo.android.am.pdflib.cpdf.PdfForm;
import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;
import com.qo.android.am.pdflib.cpdf.PdfUtils;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;

public class AnnotObjWriter {
	/**
	 * Source of the annotation list, the form, the document and the info-dictionary values.
	 */
	private CpdfRender pdfRender;
	private PdfAnnotList annotList;
	private PDFDoc doc;

	private DataWriter dw;
	/**
	 * Entries for every object written during the current writePDF call; set to null again by
	 * updateXRefTable.
	 */
	XRefEntryList xrefEntries;

	/**
	 * Extra bytes added to the largest known offset when choosing the offset field width of an
	 * xref stream.
	 */
	private static final int MAX_XREF_STREAM_SIZE = 10000;

	private static byte[] BOM_BE = { (byte) 0xFE, (byte) 0xFF };

	/**
	 * Written into the info dictionary as a private field when non-null.
	 */
	private String appVersion;
	/**
	 * Offset of the section that the final startxref points at; updateXRefTable stores it as the
	 * document's last xref position.
	 */
	private int xrefStart;

	public AnnotObjWriter(CpdfRender pdfRender, String appVersion) {
		this.pdfRender = pdfRender;
		this.appVersion = appVersion;

		annotList = pdfRender.getAnnotList();
		doc = pdfRender.doc;
	}

	/**
	 * Builds the whole update in memory and opens pdfFile only at the end, so a failure before
	 * that point leaves the file untouched; any failure after it deletes the file and rethrows the
	 * original throwable.
	 */
	public void writePDF(File pdfFile, boolean releaseRefs) throws IOException {
		XRef xref = doc.getXRef();
		FileOutputStream fs = null;

		try {
			// A fresh buffer per call, so every offset is computed from an empty buffer.
			dw = new DataWriter();

			List<PdfField> dirtyFields = new ArrayList<PdfField>();
			Vector annotBuffer = new Vector();
			// The next free object number at the start marks where new objects begin; the list
			// counts any entry at or above it as new.
			xrefEntries = new XRefEntryList(xref.getNextFreeRef().getNum());

			int numPages = doc.getNumPages();

			for (int pageNum = 1; pageNum <= numPages; pageNum++) {
				// Pages whose annotations are unchanged are neither rewritten nor given a new
				// /Annots array.
				if (!annotList.hasModifiedAnnots(pageNum)) {
					continue;
				}

				annotBuffer.removeAllElements();

				Vector annotObjs = annotList.getAnnotObjs(pageNum, false);

				int numAnnots = annotObjs.size();
				int validAnnots = 0;

				for (int i = 0; i < numAnnots; i++) {
					PdfAnnot annot = (PdfAnnot) annotObjs.elementAt(i);

					// Deleted annotations are skipped here and left out of validAnnots, which
					// makes them disappear from the rewritten array.
					if (annot.isDeleted()) {
						continue;
					}

					validAnnots++;

					// Write the modified annotations and those that have no object yet
					// RepliGo Reader stores the entire annotation into new xref table
					if (annot.isDirty()) {
						// Dirty widget annotations also add their field to dirtyFields, which
						// later decides whether XFA data is written.
						writeAnnot(annot, annotBuffer, xref, xrefEntries);

						if (annot instanceof PdfWidgetAnnot) {
							PdfField field = ((PdfWidgetAnnot) annot).getField();

							dirtyFields.add(field);
						}
					} else if (annot.getRef() == null) {
						writeAnnot(annot, annotBuffer, xref, xrefEntries);
					}
				}

				Page page = doc.getCatalog().getPage(pageNum);

				// With no annotation left, the page dictionary is rewritten with no /Annots entry
				// at all.
				if (validAnnots == 0) {
					writePageObject(page, null, xrefEntries);

					if (releaseRefs) {
						page.setAnnotsRef(null);
					}
				} else if (requiresArrayUpdate(page, annotObjs, validAnnots)) {
					PDFRef pdfAnnotsRef;

					Object tmp = page.getAnnotsNF();

					// An indirect /Annots object is reused, so only the array object is replaced
					// and the page dictionary is left alone.
					if (tmp instanceof PDFRef) {
						pdfAnnotsRef = (PDFRef) tmp;
					} else {
						// A direct or missing array gets a new object number, and the page is
						// rewritten to refer to it. This must stay right before writeAnnotsArray:
						// the number is counted only once its entry is added there, and any
						// allocation in between would get the same number.
						pdfAnnotsRef = xref.getRef(xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects());

						writePageObject(page, pdfAnnotsRef, xrefEntries);

						if (releaseRefs) {
							page.setAnnotsRef(pdfAnnotsRef);
						}
					}

					writeAnnotsArray(pdfAnnotsRef, annotObjs, xrefEntries);
				}
			}

			PdfForm form = pdfRender.getForm();

			if (form != null) {
				// Picks fields that are dirty and not merged; these are written again under their
				// existing object numbers.
				for (PdfField field : form.depthIterator(new PdfField.DepthFirstIterator.FieldFilter() {
					public boolean accept(PdfField f) {
						if (f.isDirty() && !f.isMerged()) {
							return true;
						} else {
							return false;
						}
					}
				})) {
					PDFRef fieldRef = field.getRef();

					xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, fieldRef.getNum(), fieldRef.getGen(), (int) doc.getFileSize()
							+ dw.getLength()));

					dw.writeBytes(field.write());

					dirtyFields.add(field);
				}

				// The callback allocates with the same formula as the rest of the writer, so a new
				// XFA object gets a number that does not clash with those already written.
				PDFRef xfaRef = form.getXfaObjRef(new AllocRefCallback() {
					public PDFRef allocRef() {
						return xref.getRef(xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects());
					}
				});

				// XFA data is regenerated only when at least one annotation field or form field
				// was written.
				if (xfaRef != null && dirtyFields.size() > 0) {
					byte[] xfa = form.writeXfaObj(xfaRef, dirtyFields);

					if (xfa != null) {
						// When the form omits XFA, the XFA object is not written, but the form
						// dictionary or catalog may still be rewritten below.
						if (!form.omitXfa()) {
							xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, xfaRef.getNum(), xfaRef.getGen(), (int) doc.getFileSize()
									+ dw.getLength()));

							dw.writeBytes(xfa);
						}

						if (form.needsRewrite()) {
							// An indirect form dictionary is rewritten on its own; otherwise,
							// unless the XFA object is indirect, the whole catalog is rewritten
							// with its embedded /AcroForm.
							if (form.isIndirect()) {
								// /Type /Form
								PDFRef formRef = form.getRef();

								xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, formRef.getNum(), formRef.getGen(), (int) doc
										.getFileSize()
										+ dw.getLength()));

								dw.writeBytes(form.writeFormDictionary());
							} else if (!form.isXfaIndirect()) {
								// write the /Root /AcroForm
								PDFRef rootRef = xref.getRoot();

								xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, rootRef.getNum(), rootRef.getGen(), (int) doc
										.getFileSize()
										+ dw.getLength()));

								dw.writeBytes(form.writeDocCatalog(rootRef));
							}
						}
					}
				}
			}

			// write docinfo dict, if needed
			PDFRef docInfoRef = null;

			// The info dictionary is rewritten only when the trailer refers to it indirectly,
			// which is also the only case that puts /Info into the new trailer.
			Object tmp = xref.getDocInfoNF();

			if (tmp instanceof PDFRef) {
				docInfoRef = (PDFRef) tmp;

				writeDocInfo(docInfoRef, xrefEntries);
			}

			// The section builders need entries in ascending object-number order to find runs of
			// consecutive numbers.
			sortXRefEntries(xrefEntries);

			int startpos = (int) doc.getFileSize();

			// Hybrid layout in order: xref stream, full classic table with its trailer and its own
			// startxref, then an empty classic section whose trailer has /Prev set to that table
			// and /XRefStm set to the stream. For example, with a file of 50000 bytes and 1200
			// buffered bytes, the stream starts at 51200.
			if (xref.isXRefHybird()) {
				int xrefStreamPos = startpos + dw.getLength();
				// Adds the stream object's own entry before the table is built, so the classic
				// table lists the stream object as well.
				writeXRefStream(xref, docInfoRef, xrefStreamPos, xrefEntries);

				xrefStart = startpos + dw.getLength();
				writeXRefTable(xref, docInfoRef, xrefEntries);
				writeEOF(xrefStart);

				// The empty update section starts here, and the final startxref must point to it
				// rather than to the full table.
				int xrefTablePos = startpos + dw.getLength();
				writeXRefHybridUpdate(xref, docInfoRef, xrefStreamPos, xrefStart);

				xrefStart = xrefTablePos;
			} else if (xref.isXRefStream()) {
				xrefStart = startpos + dw.getLength();
				writeXRefStream(xref, docInfoRef, xrefStart, xrefEntries);
			} else {
				xrefStart = startpos + dw.getLength();
				writeXRefTable(xref, docInfoRef, xrefEntries);
			}

			// In hybrid mode this is the second startxref/%%EOF pair; the first one points at the
			// full table.
			writeEOF(xrefStart);

			fs = new FileOutputStream(pdfFile);
			dw.commit(fs);

			// Sticky-note appearances are reset only when page references were not updated in
			// memory.
			if (!releaseRefs) {
				PdfTextAnnot.resetStickyNoteAppearances();
			}

		} catch (Throwable t) {
			if (fs != null) {
				try {
					fs.close();
				} catch (Throwable tt) {
					;
				}
			}

			// Removes the partly written output so that no truncated PDF remains.
			pdfFile.delete();

			throw t;
		}

		try {
			fs.close();
		} catch (Throwable t) {
			;
		}
	}

	/**
	 * Requires a writePDF call that reached the end, because xrefEntries is null before it and
	 * again after this call.
	 */
	public void updateXRefTable() {
		XRef xref = doc.getXRef();

		// A later save then writes this update's xref position as its /Prev.
		xref.setLastXRefPos(xrefStart);

		for (int i = 0, sz = xrefEntries.size(); i < sz; i++) {
			CerXRefEntry e = (CerXRefEntry) xrefEntries.elementAt(i);
			xref.setRefEntry(e.num, e.gen, e.offset);
		}

		xrefEntries.clear();

		xrefEntries = null;
	}

	/**
	 * Reserves numbers for the annotation (if it has none), then its appearance objects, then its
	 * font objects, in that order, all from one base. With a next free number of 100 and no new
	 * entries yet, a new annotation with two appearance refs gets 100, 101 and 102. Then it writes
	 * each object and records its entry.
	 */
	private void writeAnnot(PdfAnnot annot, Vector annotBuffer, XRef xref, XRefEntryList xrefEntries) throws IOException {
		PDFRef pdfRef = annot.getRef();

		// Base for every number reserved in this call; objNum is advanced locally because the
		// count of new objects changes only as entries are added.
		int objNum = xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects();

		if (pdfRef == null) {
			pdfRef = xref.getRef(objNum++);
		}

		// The annotation must know its number before write() renders it.
		annot.setRef(pdfRef, xref);

		int numAppearanceRefs = annot.getNumAppearanceRefs();

		if (numAppearanceRefs > 0) {
			PDFRef[] appearanceRefs = new PDFRef[numAppearanceRefs];

			for (int i = 0; i < numAppearanceRefs; i++, objNum++) {
				appearanceRefs[i] = xref.getRef(objNum);
			}

			annot.setAppearanceRefs(appearanceRefs);
		}

		int numFontRefs = annot.getNumFontRefs();

		if (numFontRefs > 0) {
			PDFRef[] fontRefs = new PDFRef[numFontRefs];

			for (int i = 0; i < numFontRefs; i++, objNum++) {
				fontRefs[i] = xref.getRef(objNum);
			}

			annot.setFontRefs(fontRefs);
		}

		// The file size is read once, and each entry still adds the current buffer length, so
		// offsets follow the bytes as they are appended.
		int fileSize = (int) doc.getFileSize();

		annotBuffer.addElement(pdfRef);

		// The entry is added before the bytes are written, so its offset is the start of this
		// object.
		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, pdfRef.getNum(), pdfRef.getGen(), fileSize + dw.getLength()));
		dw.writeBytes(annot.write());

		PDFRef[] appearanceRefs = annot.getAppearanceRefs();

		if (appearanceRefs != null) {

			for (int i = 0, sz = appearanceRefs.length; i < sz; i++) {
				xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, appearanceRefs[i].getNum(), appearanceRefs[i].getGen(), fileSize
						+ dw.getLength()));
				dw.writeBytes(annot.writeSubObject(i));
			}
		}

		// render and write the fonts
		ArrayList<BaseFont> fonts = annot.getFonts();

		// Only dirty fonts are written, and each is marked clean afterwards, so a font shared by
		// several annotations is written once in this update.
		if (fonts != null) {

			for (BaseFont font : fonts) {
				// only copy the font if it is dirty
				if (!font.isDirty()) {
					continue;
				}

				// A font may span several objects; each is written under its own reference.
				for (int i = 0, sz = font.getNumRefs(); i < sz; i++) {
					xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, font.getRef(i).getNum(), font.getRef(i).getGen(), fileSize
							+ dw.getLength()));
					dw.writeBytes(font.renderToBytes(i));
				}

				font.setDirty(false);
			}
		}

		// write modified objects that are not already in the xref entries
		PDFRef[] modifiedObjRefs = annot.getModifiedRefs();

		if (modifiedObjRefs != null) {

			for (int i = 0, sz = modifiedObjRefs.length; i < sz; i++) {
				// An object already in the update, such as one written for an earlier annotation,
				// is not written again, because a duplicate entry would break the xref output.
				CerXRefEntry xrefEntry = xrefEntries.findElementNumbered(modifiedObjRefs[i].getNum());

				if (xrefEntry == null) {
					xrefEntries
							.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, modifiedObjRefs[i].getNum(), modifiedObjRefs[i].getGen(), fileSize
									+ dw.getLength()));
					dw.writeBytes(annot.writeModifiedObject(i));
				}
			}
		}
	}

	/**
	 * Receives the page's PdfAnnot objects, not the buffer of refs. Returns false only when
	 * /Annots is indirect, its parsed list exists, its count equals validAnnots and every
	 * surviving annotation has the same ref at the same position.
	 */
	private boolean requiresArrayUpdate(Page page, Vector annotBuffer, int validAnnots) {
		if (!(page.getAnnotsNF() instanceof PDFRef)) {
			return true;
		}

		Annots annots = page.getAnnotsList();

		if (annots == null) {
			return true;
		}

		if (validAnnots != annots.getNumAnnots()) {
			return true;
		}

		// Counts only non-deleted entries, so deleted annotations do not shift the comparison.
		int annotIndex = 0;

		for (int i = 0, sz = annotBuffer.size(); i < sz; i++) {
			PdfAnnot buf = (PdfAnnot) annotBuffer.elementAt(i);

			if (buf.isDeleted()) {
				continue;
			}

			Annot annot = annots.getAnnot(annotIndex++);

			if (!buf.getRef().equals(annot.getRef())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes the array under the given object number, listing surviving annotations in list order
	 * as space-separated references. If nothing survives, no object or entry is written.
	 */
	private void writeAnnotsArray(PDFRef pdfAnnotsRef, Vector annotBuffer, XRefEntryList xrefEntries) throws IOException {
		int numAnnots = annotBuffer.size();

		if (numAnnots > 0) {
			int n = 0;
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < numAnnots; i++) {
				PdfAnnot annot = (PdfAnnot) annotBuffer.elementAt(i);

				if (!annot.isDeleted()) {
					PDFRef pdfRef = annot.getRef();

					// Puts a space before every reference except the first.
					if (n != 0) {
						sb.append(' ');
					}

					sb.append(pdfRef.toString());

					n++;
				}
			}

			if (n > 0) {
				int num = pdfAnnotsRef.getNum();
				short gen = pdfAnnotsRef.getGen();

				xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, (int) doc.getFileSize() + dw.getLength()));

				dw.writeInt(num);
				dw.writeChar(' ');
				dw.writeInt(gen);
				dw.writeString(" obj\n[");
				dw.writeString(sb.toString());
				dw.writeString("]\n");
				dw.writeString("endobj\n");
			}
		}
	}

	/**
	 * Writes the page dictionary again in full under its own number, since an object in an
	 * incremental update replaces the previous version entirely. Keys are taken from the parsed
	 * Page, and annotsRef null leaves /Annots out.
	 */
	private void writePageObject(Page page, PDFRef annotsRef, XRefEntryList xrefEntries) throws IOException {
		PDFRef pageRef = page.getRef();

		int num = pageRef.getNum();
		short gen = pageRef.getGen();

		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, (int) doc.getFileSize() + dw.getLength()));

		dw.writeInt(num);
		dw.writeChar(' ');
		dw.writeInt(gen);
		dw.writeString(" obj\n<<");
		dw.writeString("/Type/Page");

		dw.writeString("/Parent ");
		dw.writeString(page.getParentRef().toString());

		// page object can have only one content object (even if it is a stream
		// array)
		Object contents = page.getContentsNF();

		// Only an indirect reference or an array of contents is kept; any other form is dropped.
		if (contents != null) {
			if (contents instanceof PDFRef) {
				dw.writeString("/Contents ");
				dw.writeString(((PDFRef) contents).toString());
			} else if (contents instanceof PDFArray) {
				dw.writeString("/Contents");
				dw.writeString(((PDFArray) contents).toString());
			}
		}

		if (annotsRef != null) {
			dw.writeString("/Annots ");
			dw.writeString(annotsRef.toString());
		}

		// The timestamp string is written as it is, with no separator, so it must already be in
		// PDF syntax.
		String timestamp = page.getLastModified();

		if (timestamp != null) {
			dw.writeString("/LastModified");
			dw.writeString(timestamp);
		}

		int rotate = page.getRotate();

		if (rotate != 0) {
			dw.writeString("/Rotate ");
			dw.writeInt(rotate);
		}

		PDFRectangle mediaBox = page.getMediaBox();

		if (mediaBox != null) {
			dw.writeString("/MediaBox");
			dw.writeString(mediaBox.toString());
		}

		PDFRectangle cropBox = page.getCropBox();

		if (cropBox != null) {
			dw.writeString("/CropBox");
			dw.writeString(cropBox.toString());
		}

		PDFRectangle bleedBox = page.getBleedBox();

		// Bleed, trim and art boxes equal to the media box are left out, since PDF treats a
		// missing box of these three as the crop box default.
		if (bleedBox != null && !bleedBox.equals(mediaBox)) {
			dw.writeString("/BleedBox");
			dw.writeString(bleedBox.toString());
		}

		PDFRectangle trimBox = page.getTrimBox();

		if (trimBox != null && !trimBox.equals(mediaBox)) {
			dw.writeString("/TrimBox");
			dw.writeString(trimBox.toString());
		}

		PDFRectangle artBox = page.getArtBox();

		if (artBox != null && !artBox.equals(mediaBox)) {
			dw.writeString("/ArtBox");
			dw.writeString(artBox.toString());
		}

		// Inherited resources are left out so that they still come from the page tree parent.
		if (!page.inheritedResources()) {
			if (page.getResourceRef() != null) {
				dw.writeString("/Resources ");
				dw.writeString(page.getResourceRef().toString());
			} else if (page.getResourceDict() != null) {
				dw.writeString("/Resources");
				dw.writeString(page.getResourceDict().toString());
			}
		}

		if (page.hasStructParents()) {
			dw.writeString("/StructParents ");
			dw.writeInt(page.getStructParents());
		}

		if (page.getTabs() != null) {
			dw.writeString("/Tabs");
			dw.writeString(page.getTabs());
		}
		if (page.getBoxColorInfo() != null) {
			dw.writeString("/BoxColorInfo");
			dw.writeString(page.getBoxColorInfo().toString());
		}
		if (page.getGroup() != null) {
			dw.writeString("/Group");
			dw.writeString(page.getGroup().toString());
		}
		if (page.getPieceInfo() != null) {
			dw.writeString("/PieceInfo");
			dw.writeString(page.getPieceInfo().toString());
		}

		PDFStream metaData = page.getMetadata();

		if ((Object) metaData instanceof PDFRef) {
			dw.writeString("/Metadata ");
			dw.writeString(((PDFRef) (Object) metaData).toString());
		}

		dw.writeString(">>\n");
		dw.writeString("endobj\n");
	}

	/**
	 * Rewrites the info dictionary under its existing number, copying the standard text fields
	 * from the current document and then adding a new /ModDate.
	 */
	private void writeDocInfo(PDFRef docInfoRef, XRefEntryList xrefEntries) throws IOException {
		int num = docInfoRef.getNum();
		short gen = docInfoRef.getGen();

		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, num, gen, (int) doc.getFileSize() + dw.getLength()));

		dw.writeInt(num);
		dw.writeChar(' ');
		dw.writeInt(gen);
		dw.writeString(" obj\n<<");

		// The boolean chooses Unicode text encoding; CreationDate and the application field are
		// written without it.
		writeInfoField("Producer", docInfoRef, true);
		writeInfoField("Keywords", docInfoRef, true);
		writeInfoField("Subject", docInfoRef, true);
		writeInfoField("Author", docInfoRef, true);
		writeInfoField("Title", docInfoRef, true);
		writeInfoField("Creator", docInfoRef, true);
		writeInfoField("CreationDate", docInfoRef, false);

		if (appVersion != null) {
			// RepliGo Reader specific field holding the app version
			writeInfoField("RepliGoReaderInfo", "RepliGo Reader " + appVersion, false);
		}

		dw.writeString("/ModDate");

		String modDate = PdfUtils.longToPdfDate(System.currentTimeMillis());

		// In an encrypted document the date is encrypted with the info dictionary's object and
		// generation numbers and written as a literal string.
		if (doc.getXRef().isEncrypted()) {
			dw.writeChar('(');
			dw.writeBytes(doc.getXRef().encodeText(modDate, docInfoRef.getNum(), docInfoRef.getGen()));
			dw.writeChar(')');
		} else {
			dw.writeString(PdfUtils.encodeText(modDate, null, false));
		}

		dw.writeString(">>\n");
		dw.writeString("endobj\n");
	}

	/**
	 * Builds the second /ID element: an MD5 digest, as upper-case hex, of a fixed label, the file
	 * name, the size, the current time and the text info fields. Because the time is part of the
	 * input, every save gives a new value.
	 */
	private String makeFileIdentifier(String fileName, int fileSize) {

		StringBuffer sb = new StringBuffer();
		sb.append("RepliGo Reader");

		// document specific information
		sb.append(fileName);
		sb.append(fileSize);
		// Current time in milliseconds, so two saves of identical content still give different
		// identifiers.
		sb.append(System.currentTimeMillis());

		// doc info objects (text data)
		sb.append(getInfoField("Producer"));
		sb.append(getInfoField("Keywords"));
		sb.append(getInfoField("Subject"));
		sb.append(getInfoField("Author"));
		sb.append(getInfoField("Title"));
		sb.append(getInfoField("Creator"));
		sb.append(getInfoField("CreationDate"));

		// add MD/5 digest for text data of document info
		byte[] digestBuffer;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sb.toString().getBytes());
			digestBuffer = md.digest();
		} catch (Exception e) {
			// If MD5 can't be obtained, the hex string of the text's hashCode is used as the
			// bytes, and each of its characters is hex-encoded again below.
			digestBuffer = Integer.toHexString(sb.toString().hashCode()).getBytes();
		}

		sb.setLength(0);

		// Two hex digits per byte; for example byte 0x0A becomes "0A", and an MD5 digest gives 32
		// characters.
		for (int i = 0; i < digestBuffer.length; i++) {
			String hex = Integer.toHexString(digestBuffer[i] & 255).toUpperCase();

			if ((digestBuffer[i] & 255) < 16) {
				sb.append('0');
			}

			sb.append(hex);
		}

		return sb.toString();
	}

	/**
	 * Writes one classic subsection covering entries start to end-1, beginning with the header
	 * line "first count". All entries are written as in use.
	 */
	private void writeXRefTableSection(XRefEntryList xrefEntries, int start, int end) throws IOException {
		StringBuffer sb = new StringBuffer();

		CerXRefEntry xrefEntry = (CerXRefEntry) xrefEntries.elementAt(start);

		dw.writeInt(xrefEntry.num);
		dw.writeChar(' ');

		int numEntries = end - start;

		dw.writeInt(numEntries);
		dw.writeString("\n");

		for (int i = start; i < end; i++) {
			xrefEntry = (CerXRefEntry) xrefEntries.elementAt(i);

			sb.setLength(0);

			// write xref entry: 10-digit offset, space, 5-digit gen, space, 'n',
			// CRLF
			sb.append("0000000000");

			// Pads the offset to 10 digits: with offset 1234 the zero string is cut to 6
			// characters and "1234" is appended, giving "0000001234". Any int has at most 10
			// digits.
			String strOffset = Integer.toString(xrefEntry.offset);
			sb.setLength(10 - strOffset.length());
			sb.append(strOffset);

			sb.append(' ');
			// The buffer is now 11 characters plus five zeros, or 16. Cutting it to 16 minus the
			// digit count of gen pads gen to 5 digits, so gen 0 gives "00000".
			sb.append("00000");

			String strNum = Integer.toString(xrefEntry.gen);
			sb.setLength(16 - strNum.length());
			sb.append(strNum);

			// Ending with a space, 'n' and CRLF makes each entry exactly 20 bytes, as the classic
			// table format needs.
			sb.append(" n\r\n");

			dw.writeString(sb.toString());
		}
	}

	private void writeXRefTable(XRef xref, PDFRef docInfoRef, XRefEntryList xrefEntries) throws IOException {
		dw.writeString("xref\n");

		// Section starts end with the entry count, so the loop stops when it reaches that
		// terminator.
		int[] sectionList = makeXRefSectionRanges(xrefEntries);

		int numXRefEntries = xrefEntries.size();

		for (int i = 0; sectionList[i] < numXRefEntries; ++i) {
			writeXRefTableSection(xrefEntries, sectionList[i], sectionList[i + 1]);
		}

		dw.writeString("trailer\n");
		dw.writeString("<<");
		// /Prev points to the xref section the document had before this update.
		writeTrailerDictValues(xref, docInfoRef, doc.getFileName(), xref.getLastXRefPos());
		dw.writeString(">>\n");
	}

	/**
	 * Fills the stream buffer from buffer_idx with one record per entry: a type byte of 1, then
	 * the offset and the generation in big-endian form, each in the width given by entrySizes.
	 */
	private void writeXRefStreamSection(XRefEntryList xrefEntries, int start, int end, int[] entrySizes, byte[] buffer, int buffer_idx) {
		for (int i = start; i < end; ++i) {
			CerXRefEntry xrefEntry = (CerXRefEntry) xrefEntries.elementAt(i);

			buffer[buffer_idx++] = 1;

			int val = xrefEntry.offset;
			// The shift starts at the top byte; with width 3 and offset 0x012345 the bytes written
			// are 01, 23 and 45.
			int sh = (entrySizes[0] - 1) << 3;

			while (sh >= 0) {
				buffer[buffer_idx++] = (byte) (val >> sh);
				sh -= 8;
			}

			val = xrefEntry.gen;
			sh = (entrySizes[1] - 1) << 3;

			while (sh >= 0) {
				buffer[buffer_idx++] = (byte) (val >> sh);
				sh -= 8;
			}
		}
	}

	/**
	 * Gives the xref stream itself a new object number and records its own entry at xrefStartpos,
	 * so the stream lists itself.
	 */
	private void writeXRefStream(XRef xref, PDFRef docInfoRef, int xrefStartpos, XRefEntryList xrefEntries) throws IOException {
		int objNum = xref.getNextFreeRef().getNum() + xrefEntries.getNumNewObjects();
		short objGen = xref.getRef(objNum).getGen();

		xrefEntries.addElement(new CerXRefEntry(CerXRefEntry.ALLOCATED, objNum, objGen, xrefStartpos));

		dw.writeInt(objNum);
		dw.writeChar(' ');
		dw.writeInt(objGen);
		dw.writeString(" obj\n");

		// Widths are computed after the stream's own entry is added, so that entry counts toward
		// the largest generation.
		int[] entrySizes = calcEntrySizes(xrefEntries);

		int[] sectionList = makeXRefSectionRanges(xrefEntries);

		// One record is a type byte plus offset and generation bytes, such as 1 + 3 + 1 = 5.
		int entrySize = entrySizes[0] + 1 + entrySizes[1];

		int numEntries = xrefEntries.size();
		byte[] buffer = new byte[numEntries * entrySize];

		int startpos = 0;

		// Sections are contiguous runs of the sorted list, so startpos always equals the start
		// index times the record size.
		for (int i = 0; sectionList[i] < numEntries; ++i) {
			int start = sectionList[i];
			int end = sectionList[i + 1];

			writeXRefStreamSection(xrefEntries, start, end, entrySizes, buffer, startpos);

			// update start position. Used for the next itteration
			startpos += (end - start) * entrySize; // (end - start) is the # of
			// entries
		}

		// Only the compressed length is known here, so the dictionary is written after compression
		// and /Length can be exact.
		byte[] compressedBuf = deflateStream(buffer);

		dw.writeString("<<");

		writeXRefStreamDictValues(xrefEntries, sectionList, entrySizes, compressedBuf.length);
		// The xref stream dictionary also acts as the trailer, so trailer keys follow the stream
		// keys.
		writeTrailerDictValues(xref, docInfoRef, doc.getFileName(), xref.getLastXRefPos());

		dw.writeString(">>\n");
		dw.writeString("stream\n");
		dw.writeBytes(compressedBuf);
		dw.writeString("\n");
		dw.writeString("endstream\n");
		dw.writeString("endobj\n");
	}

	/**
	 * Writes an empty classic section whose trailer sends readers on to the full table through
	 * /Prev and to the stream through /XRefStm.
	 */
	private void writeXRefHybridUpdate(XRef xref, PDFRef docInfoRef, int xrefStreamPos, int xrefTablePos) throws IOException {
		dw.writeString("xref\n");
		// Zero subsections: this section adds no entries of its own.
		dw.writeString("0 0\n");

		dw.writeString("trailer\n");
		dw.writeString("<<");

		writeTrailerDictValues(xref, docInfoRef, doc.getFileName(), xrefTablePos);

		dw.writeString("/XRefStm ");
		dw.writeInt(xrefStreamPos);

		dw.writeString(">>\n");
	}

	private void writeEOF(int startxref) throws IOException {
		dw.writeString("startxref\n");
		dw.writeInt(startxref);
		dw.writeChar('\n');
		dw.writeString("%%EOF\n");
	}

	/**
	 * Returns the list index where each run of consecutive object numbers begins, followed by the
	 * entry count. For numbers 5, 6, 9, 10 and 11 it returns 0, 2, 5: one section of two entries
	 * and one of three. The list must be sorted and non-empty.
	 */
	private int[] makeXRefSectionRanges(XRefEntryList xrefEntries) {
		int index = 0;
		int numXRefEntries = xrefEntries.size();

		// n + 1 slots cover the worst case of one section per entry plus the terminator.
		int[] sectionList = new int[numXRefEntries + 1];

		CerXRefEntry xrefEntry = (CerXRefEntry) xrefEntries.elementAt(0);

		int prev = xrefEntry.num;
		int idx = 0;

		for (int i = 0; i < numXRefEntries; ++i) {
			xrefEntry = (CerXRefEntry) xrefEntries.elementAt(i);

			// A gap in numbers closes the current run; equal numbers stay in the same run.
			if (++prev < xrefEntry.num) {
				sectionList[idx++] = index;
				index = i;
			}

			prev = xrefEntry.num;
		}

		sectionList[idx++] = index;
		sectionList[idx] = numXRefEntries;

		return sectionList;
	}

	/**
	 * Picks byte widths for the offset and generation fields of the stream. For example, a
	 * 30000-byte file with 500 buffered bytes and the 10000-byte margin gives 40500, which is at
	 * least 32768, so offsets take 3 bytes.
	 */
	private int[] calcEntrySizes(XRefEntryList xrefEntries) {
		int[] sizes = new int[2];

		// determine minimum number of bytes needed to fit largest file offset
		int maxOffset = (int) doc.getFileSize() + dw.getLength();
		maxOffset += MAX_XREF_STREAM_SIZE;

		int maxGen = 0;

		if (maxOffset < 128) {
			sizes[0] = 1;
		} else if (maxOffset < 32768) {
			sizes[0] = 2;
		} else if (maxOffset < 8388608) {
			sizes[0] = 3;
		} else {
			sizes[0] = 4;
		}

		CerXRefEntry xrefEntry = (CerXRefEntry) xrefEntries.elementAt(0);
		int numXRefEntries = xrefEntries.size();

		for (int i = 0; i < numXRefEntries; i++) {
			xrefEntry = (CerXRefEntry) xrefEntries.elementAt(i);
			maxGen = maxGen < xrefEntry.gen ? xrefEntry.gen : maxGen;
		}

		// Generation width is 1 below 128, 2 below 32767 and 3 otherwise.
		sizes[1] = maxGen < 128 ? 1 : maxGen < 32767 ? 2 : 3;

		return sizes;
	}

	/**
	 * Writes the stream-specific keys: /W with a 1-byte type field, /Index as pairs of first
	 * object number and count per section, and /Length.
	 */
	private void writeXRefStreamDictValues(XRefEntryList xrefEntries, int[] sectionList, int[] entrySizes, int streamLen) throws IOException {
		dw.writeString("/Type/XRef"); // /Type

		dw.writeString("/W[1 ");
		dw.writeInt(entrySizes[0]);
		dw.writeChar(' ');

		dw.writeInt(entrySizes[1]);
		dw.writeChar(']');

		dw.writeString("/Filter/FlateDecode");

		dw.writeString("/Index["); // /Index

		for (int i = 0, xrefEntryCount = xrefEntries.size(); sectionList[i] < xrefEntryCount; i++) {
			if (i != 0) {
				dw.writeChar(' ');
			}

			int start = sectionList[i];
			CerXRefEntry xrefEntry = (CerXRefEntry) xrefEntries.elementAt(start);
			dw.writeInt(xrefEntry.num);
			dw.writeChar(' ');
			int count = sectionList[i + 1] - start;
			dw.writeInt(count);
		}

		dw.writeString("]");

		// write length of stream data
		dw.writeString("/Length ");
		dw.writeInt(streamLen);
	}

	/**
	 * Writes the trailer keys shared by the classic trailer, the xref stream dictionary and the
	 * hybrid update. pdfPath is used only as input to the new file identifier.
	 */
	private void writeTrailerDictValues(XRef xref, PDFRef docInfoRef, String pdfPath, int lastXRefStart) throws IOException {
		dw.writeString("/Size ");
		// /Size grows by one for each object number first used in this update.
		dw.writeInt(xref.getXRefSize() + xrefEntries.getNumNewObjects());

		dw.writeString("/Prev ");
		dw.writeInt(lastXRefStart);

		dw.writeString("/Root ");
		dw.writeString(xref.getRoot().toString());

		if (docInfoRef != null) {
			dw.writeString("/Info ");
			dw.writeString(docInfoRef.toString());
		}

		// The existing /Encrypt reference is carried over only when it is indirect.
		if (xref.isEncrypted()) {
			Object encNF = xref.getTrailerDict().lookupNF("/Encrypt");

			if ((encNF != null) && (encNF instanceof PDFRef)) {
				PDFRef pdfEncRef = (PDFRef) encNF;
				dw.writeString("/Encrypt " + pdfEncRef);
			}
		}

		// /ID
		Object idDef = xref.getTrailerDict().lookup("/ID");

		// /ID is written only when the old trailer has an array whose first element is a string;
		// that first element is kept and the second is regenerated.
		if (idDef instanceof PDFArray) {
			Object id1 = ((PDFArray) idDef).get(0);

			if (id1 instanceof PDFString) {
				dw.writeString("/ID[");
				dw.writeString("<");
				// The first identifier is written as hex text, since its string holds raw bytes.
				dw.writeString(hexStrToString(((PDFString) id1).getString()));
				dw.writeString(">");

				int fileSize = (int) doc.getFileSize();

				String id2 = makeFileIdentifier(pdfPath, fileSize);

				dw.writeString("<");
				dw.writeString(id2);
				dw.writeString(">");
				dw.writeString("]");
			}
		}
	}

	/**
	 * Compresses with the default Deflater settings, whose zlib format is what /FlateDecode reads,
	 * draining output 1 KB at a time until the input is used up.
	 */
	private byte[] deflateStream(byte[] inbuf) throws IOException {
		Deflater def = new Deflater();

		def.setInput(inbuf);
		def.finish();

		ByteArrayOutputStream os = new ByteArrayOutputStream(inbuf.length);

		byte[] outbuf = new byte[1024];
		while (!def.finished()) {
			int cnt = def.deflate(outbuf);
			os.write(outbuf, 0, cnt);
		}

		def.end();

		os.close();

		return os.toByteArray();
	}

	/**
	 * Gives an empty string for a missing field, so the identifier input never contains the word
	 * "null".
	 */
	private String getInfoField(String key) {
		String s = pdfRender.getInfoString(key);
		return (s != null) ? s : "";
	}

	/**
	 * docInfoRef is either the info dictionary reference, in which case the value is read from the
	 * current document, or a literal value to write. A value stored as an indirect reference is
	 * written as that reference, and a missing or empty value writes no key.
	 */
	private void writeInfoField(String key, Object docInfoRef, boolean unicode) throws IOException {
		String val = null;
		PDFRef pdfRef = null;

		if (docInfoRef instanceof PDFRef) {
			pdfRef = (PDFRef) docInfoRef;

			Object o = pdfRender.getInfoStringNF(key);

			if (o != null) {
				if (o instanceof String) {
					val = (String) o;
				} else if (o instanceof PDFRef) {
					dw.writeString("/");
					dw.writeString(key);
					dw.writeString(' ' + ((PDFRef) o).toString());
					return;
				}
			}
		} else if (docInfoRef instanceof String) {
			val = (String) docInfoRef;
		}

		if ((val != null) && val.length() > 0) {
			dw.writeString("/");
			dw.writeString(key);

			// Encrypt the string using the document info reference
			if (doc.getXRef().isEncrypted() && pdfRef != null) {
				// Encryption is keyed to the info dictionary's object and generation numbers, and
				// only applies when that reference is known.
				dw.writeChar('(');

				dw.writeBytes(doc.getXRef().encodeText(val, pdfRef.getNum(), pdfRef.getGen()));

				dw.writeChar(')');
			} else {
				dw.writeString(PdfUtils.encodeText(val, null, unicode));
			}
		}
	}

	/**
	 * Turns each character into two upper-case hex digits from its high and low nibble; for
	 * example, character 0xA7 becomes "A7". This holds for characters up to 0xFF.
	 */
	private String hexStrToString(String str) {
		byte b1, b2;

		StringBuffer sb = new StringBuffer();

		for (int i = 0, len = str.length(); i < len; i++) {
			char c = str.charAt(i);

			b1 = (byte) (c >> 4);

			if (b1 < 10) {
				sb.append((char) (b1 + 48));
			} else {
				sb.append((char) (b1 - 10 + 65));
			}

			b2 = (byte) (c & 15);

			if (b2 < 10) {
				sb.append((char) (b2 + 48));
			} else {
				sb.append((char) (b2 - 10 + 65));
			}
		}

		return sb.toString();
	}

	/**
	 * Replaces the list's contents with the same entries sorted by ascending object number;
	 * entries with the same number keep their relative order.
	 */
	public void sortXRefEntries(XRefEntryList xrefEntries) {
		Object[] objects = xrefEntries.toArray();
		Arrays.sort(objects, new XRefComparator());
		xrefEntries.removeAllElements();

		for (Object obj : objects) {
			xrefEntries.addElement(obj);
		}
	}

	/**
	 * Lets the form obtain a new object reference only when it needs one, using the writer's
	 * numbering.
	 */
	public interface AllocRefCallback {

		/**
		 * Callback for allocating a PDFRef.
		 * 
		 * @return A new PDFRef
		 */
		public PDFRef allocRef();

	}

	/**
	 * One xref entry to write; its offset is absolute, from the start of the file plus the update.
	 */
	static class CerXRefEntry {
		static final int FREE = 1;
		static final int ALLOCATED = 2;

		int type;
		int num;
		int gen;
		int offset;

		CerXRefEntry(int type, int num, int gen, int offset) {
			this.type = type;
			this.num = num;
			this.gen = gen;
			this.offset = offset;
		}
	}

	/**
	 * Wraps an in-memory stream and counts bytes written, so callers can compute object offsets
	 * without asking the stream.
	 */
	class DataWriter {
		private DataOutputStream dos;

		private ByteArrayOutputStream baos;

		/**
		 * Exact byte count, since writeBytes on DataOutputStream writes one byte per character.
		 */
		private int length;

		DataWriter() {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			length = 0;
		}

		int getLength() {
			return length;
		}

		void writeChar(int c) throws IOException {
			dos.writeByte(c);
			length++;
		}

		void writeInt(int n) throws IOException {
			String istr = Integer.toString(n);
			dos.writeBytes(istr);
			length += istr.length();
		}

		void writeBytes(byte[] data) throws IOException {
			dos.write(data);
			length += data.length;
		}

		void writeString(String str) throws IOException {
			dos.writeBytes(str);
			length += str.length();
		}

		/**
		 * Writes all buffered bytes to the file and forces them to the device with sync before
		 * returning.
		 */
		void commit(FileOutputStream fos) throws IOException {
			dos.flush();
			dos.close();
			baos.flush();
			baos.close();

			fos.write(baos.toByteArray());

			fos.flush();
			fos.getFD().sync();
		}
	}

	/**
	 * Orders entries by object number only.
	 */
	class XRefComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {
			return ((CerXRefEntry) obj1).num - ((CerXRefEntry) obj2).num;
		}
	}

	/**
	 * Entry list that also counts new objects, meaning entries whose number is at or above the
	 * next free number recorded at creation.
	 */
	class XRefEntryList extends Vector {
		private static final long serialVersionUID = 1L;

		private int numXRefEntries;

		private int numNewObjects;

		XRefEntryList(int num) {
			super();
			numXRefEntries = num;
		}

		/**
		 * Adding an entry for a new number more than once would count it twice, which would skip a
		 * number in later allocations and raise /Size.
		 */
		public void addElement(CerXRefEntry element) {
			super.addElement(element);

			// update newly created objects count, if new object is encountered
			if (element.num >= numXRefEntries) {
				numNewObjects++;
			}
		}

		/**
		 * Linear search returning the first entry with the given number, or null.
		 */
		CerXRefEntry findElementNumbered(int num) {
			CerXRefEntry result = null;

			Enumeration e = elements();

			while (e.hasMoreElements()) {
				CerXRefEntry entry = (CerXRefEntry) e.nextElement();
				if (entry.num == num) {
					result = entry;
					break;
				}
			}

			return result;
		}

		int getNumNewObjects() {
			return numNewObjects;
		}

	}
}
