/*
 * Appends an incremental update to a PDF in memory and then writes it to a file: rewritten page
 * dictionaries, changed or new annotations with their appearance streams and embedded fonts,
 * per-page /Annots arrays, selected form fields, XFA datasets, the AcroForm or catalog, and the
 * Info dictionary, followed by cross-reference data, trailer and startxref. Each object's position
 * is the original file's base offset plus the buffer length just before its bytes, and it is
 * recorded as a PdfObjectHeader in an XRefEntryList. Fresh object numbers are allocateRef() plus
 * the list's count of new objects, and that count only advances when a header is recorded. The
 * headers are sorted, grouped into runs of consecutive numbers and emitted as a classic table, a
 * compressed stream or both. commitEntries, called after a successful write, copies the recorded
 * offsets and the new xref start into the in-memory xref table.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.annot.AcroForm;
import com.qo.android.am.pdflib.annot.AppearanceDict;
import com.qo.android.am.pdflib.annot.FormField;
import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfAnnotManager;
import com.qo.android.am.pdflib.annot.AppearanceFont;
import com.qo.android.am.pdflib.annot.PdfTextAnnot;
import com.qo.android.am.pdflib.annot.PdfWidgetAnnot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;

public final class AnnotObjWriter {
    private String readerInfo;
    private PdfAnnotManager annotManager;
    private PdfPageRenderer renderer;
    private PDFFile pdfFile;
    private PDFOutputBuffer output;
    /**
     * Headers of every object written in the current save; created by write, then emptied and set
     * to null by commitEntries.
     */
    XRefEntryList entries;
    /**
     * Offset that the last startxref line points to; set by write and stored into the xref table
     * by commitEntries.
     */
    private int xrefStart;

    private static final byte[] BYTE_ORDER_MARK = { (byte) 0xFE, (byte) 0xFF };

    public AnnotObjWriter(PdfPageRenderer renderer, String readerInfo) {
        this.renderer = renderer;
        this.readerInfo = readerInfo;
        annotManager = renderer.getPageLayout();
        pdfFile = renderer.pdfFile;
    }

    /**
     * When invalidatePages is true, each rewritten page's cached /Annots value is replaced with
     * what was written (null or the new array reference); when false, the text annotation cache is
     * cleared after the file is written. Any Throwable, including one raised before the file is
     * opened, deletes outFile and is rethrown.
     */
    public final void write(File outFile, boolean invalidatePages) throws IOException {
        XrefTable xrefTable = pdfFile.getXrefTable();

        FileOutputStream fos = null;
        try {
            output = new PDFOutputBuffer(this);
            Vector annotRefs = new Vector();
            List<FormField> formFields = new ArrayList<FormField>();
            // The number from allocateRef() is the threshold for new objects; headers at or above
            // it are counted, and the count is added to that same number wherever a fresh number
            // is needed below.
            entries = new XRefEntryList(this, xrefTable.allocateRef().getNum());
            int pageCount = pdfFile.getPageCount();
            for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
                // Pages without a visible annotation are left out of the update entirely, so their
                // existing page objects stay as they are.
                if (!annotManager.hasVisibleAnnot(pageNum)) {
                    continue;
                }

                annotRefs.removeAllElements();

                Vector pageAnnots = annotManager.getPageAnnots(pageNum, false);
                int visAnnots = 0;
                for (int i = 0, size = pageAnnots.size(); i < size; i++) {
                    PdfAnnot annot = (PdfAnnot) pageAnnots.elementAt(i);
                    if (annot.isDeleted()) {
                        continue;
                    }

                    visAnnots++;
                    // Modified annotations are always rewritten and their widget fields collected
                    // for the datasets; unmodified ones are written only when they have no object
                    // yet, otherwise their existing object is kept.
                    if (annot.isModified()) {
                        writeAnnot(annot, annotRefs, xrefTable, entries);

                        if (annot instanceof PdfWidgetAnnot) {
                            FormField field = ((PdfWidgetAnnot) annot).getField();
                            formFields.add(field);
                        }
                    } else if (annot.getRef() == null) {
                        writeAnnot(annot, annotRefs, xrefTable, entries);
                    }
                }

                PDFPage page = pdfFile.getPages().getPage(pageNum);
                // Every annotation on the page is deleted, so the page is rewritten with no
                // /Annots entry.
                if (visAnnots == 0) {
                    writePage(page, null, entries);
                    if (invalidatePages) {
                        page.setAnnots(null);
                    }
                } else {
                    // A stale inline or missing /Annots gets a fresh object number and the page is
                    // rewritten to point at it; an existing indirect array keeps its number and
                    // only the array object is replaced. For example, with allocateRef() at 120
                    // and three new objects already recorded, the array becomes object 123, which
                    // is counted as new once writeAnnotsArray records it.
                    if (isAnnotsStale(page, pageAnnots, visAnnots)) {
                        Object annotsObj = page.getAnnotsRaw();
                        PDFRef annotsRef;
                        if (!(annotsObj instanceof PDFRef)) {
                            annotsRef = xrefTable.newRef(xrefTable.allocateRef().getNum() + entries.getNewObjectCount());
                            writePage(page, annotsRef, entries);
                            if (invalidatePages) {
                                page.setAnnots(annotsRef);
                            }
                        } else {
                            annotsRef = (PDFRef) annotsObj;
                        }

                        writeAnnotsArray(annotsRef, pageAnnots, entries);
                    }
                }
            }

            // Fields passed by AnnotFilter are rewritten at their existing object numbers and also
            // added to the list used to build the datasets.
            AcroForm acroForm = renderer.getAcroForm();
            if (acroForm != null) {
                Iterator fieldIter = acroForm.iterateFields(new AnnotFilter(this)).iterator();
                while (fieldIter.hasNext()) {
                    FormField field = (FormField) fieldIter.next();

                    PDFRef fieldRef = field.getRef();
                    entries.addEntry(new PdfObjectHeader(2, fieldRef.getNum(), fieldRef.getGen(),
                            (int) pdfFile.getBaseOffset() + output.getLength()));

                    byte[] fieldBytes = field.toBytes();
                    output.writeBytes(fieldBytes);

                    formFields.add(field);
                }

                PDFRef datasetsRef = acroForm.resolveDatasetsRef(new AnnotRefAllocator(this, xrefTable));
                // Datasets are only rebuilt when a datasets reference could be resolved or
                // allocated and at least one widget field was modified or written above.
                if (datasetsRef != null && formFields.size() > 0) {
                    byte[] datasetsBytes = acroForm.buildDatasets(datasetsRef, formFields);

                    if (datasetsBytes != null) {
                        // With dynamic XFA the datasets object itself is not written, but the
                        // AcroForm or catalog rewrite below still runs.
                        if (!acroForm.hasDynamicXfa()) {
                            entries.addEntry(new PdfObjectHeader(2, datasetsRef.getNum(), datasetsRef.getGen(), (int) pdfFile.getBaseOffset() + output.getLength()));
                            output.writeBytes(datasetsBytes);
                        }

                        // The AcroForm dictionary is rewritten in place when it exists; otherwise,
                        // if there is no XFA reference, the catalog is rewritten through
                        // toBytesFor with the root reference.
                        if (acroForm.isRebuildNeeded()) {
                            if (acroForm.hasAcroForm()) {
                                PDFRef acroFormRef = acroForm.getAcroFormRef();

                                entries.addEntry(new PdfObjectHeader(2, acroFormRef.getNum(), acroFormRef.getGen(), (int) pdfFile.getBaseOffset()
                                        + output.getLength()));

                                byte[] acroFormBytes = acroForm.toBytes();
                                output.writeBytes(acroFormBytes);
                            } else if (!acroForm.hasXfaRef()) {
                                PDFRef rootRef = xrefTable.getRootRef();

                                entries.addEntry(new PdfObjectHeader(2, rootRef.getNum(), rootRef.getGen(), (int) pdfFile.getBaseOffset()
                                        + output.getLength()));

                                byte[] rootBytes = acroForm.toBytesFor(rootRef);
                                output.writeBytes(rootBytes);
                            }
                        }
                    }

                }
            }

            // The Info dictionary is only rewritten when the trailer refers to it indirectly;
            // otherwise infoRef stays null and the trailer gets no /Info.
            PDFRef infoRef = null;
            Object infoObj = xrefTable.getInfo();
            if (infoObj instanceof PDFRef) {
                infoRef = (PDFRef) infoObj;
                entries.addEntry(new PdfObjectHeader(2, infoRef.getNum(), infoRef.getGen(), (int) pdfFile.getBaseOffset() + output.getLength()));

                output.writeInt(infoRef.getNum());
                output.writeByte(' ');
                output.writeInt(infoRef.getGen());
                output.writeString(" obj\n");
                output.writeString("<<");
                // Passing the Info reference makes writeInfoEntry read the renderer's current
                // value and, for encrypted files, encrypt it with this object's number and
                // generation.
                writeInfoEntry("Producer", infoRef, true);
                writeInfoEntry("Keywords", infoRef, true);
                writeInfoEntry("Subject", infoRef, true);
                writeInfoEntry("Author", infoRef, true);
                writeInfoEntry("Title", infoRef, true);
                writeInfoEntry("Creator", infoRef, true);
                writeInfoEntry("CreationDate", infoRef, false);
                // The reader info string is stored under a custom key after a fixed prefix,
                // encrypted the same way as the other entries when the file is encrypted.
                if (readerInfo != null) {
                    if (pdfFile.getXrefTable().isEncrypted()) {
                        output.writeString("/RepliGoReaderInfo");
                        output.writeByte('(');
                        output.writeBytes(pdfFile.getXrefTable().encryptAndEscape("RepliGo Reader " + readerInfo,
                                infoRef.getNum(), infoRef.getGen()));
                        output.writeByte(')');
                    } else {
                        writeInfoEntry("RepliGoReaderInfo", "RepliGo Reader "
                                + readerInfo, false);
                    }
                }
                output.writeString("/ModDate");

                // ModDate is set to the time of this save on every write.
                String modDateStr = AppearanceDict.formatPdfDate(System.currentTimeMillis());
                if (pdfFile.getXrefTable().isEncrypted()) {
                    output.writeByte('(');
                    output.writeBytes(pdfFile.getXrefTable().encryptAndEscape(modDateStr, infoRef.getNum(), infoRef
                            .getGen()));
                    output.writeByte(')');
                } else {
                    output.writeString(AppearanceDict.encodeString(modDateStr, null, false));
                }
                output.writeString(">>\n");
                output.writeString("endobj\n");
            }

            // Sorting must come before any xref output, since getSubsections finds runs of
            // consecutive numbers by comparing neighbours.
            sortEntries(entries);

            int fileOffset = (int) pdfFile.getBaseOffset();
            // When isXrefStream() is true, a stream object is written first, then a classic table
            // whose trailer chains to the previous xref, then an empty xref section whose trailer
            // adds /XRefStm pointing at the stream and /Prev pointing at that table; the final
            // startxref points at this empty section. writeXrefStream appends its own header after
            // sorting, so the table that follows also lists the stream object.
            if (xrefTable.isXrefStream()) {
                int xrefStreamStart = fileOffset + output.getLength();
                writeXrefStream(xrefTable, infoRef, xrefStreamStart, entries);

                xrefStart = fileOffset + output.getLength();
                writeXrefTable(xrefTable, infoRef, entries);

                writeStartXref(xrefStart);
                // fileOffset now marks where the empty section begins, since output holds
                // everything written so far.
                fileOffset += output.getLength();

                int savedStart = xrefStart;
                output.writeString("xref\n");
                output.writeString("0 0\n");
                output.writeString("trailer\n");
                output.writeString("<<");
                writeTrailer(xrefTable, infoRef, pdfFile.getDocId(), savedStart);
                output.writeString("/XRefStm ");
                output.writeInt(xrefStreamStart);
                output.writeString(">>\n");
                xrefStart = fileOffset;
            } else if (xrefTable.isXrefTable()) {
                xrefStart = fileOffset + output.getLength();
                writeXrefStream(xrefTable, infoRef, xrefStart, entries);
            } else {
                // Otherwise only a classic table with its trailer is written.
                xrefStart = fileOffset + output.getLength();
                writeXrefTable(xrefTable, infoRef, entries);
            }
            writeStartXref(xrefStart);

            // The file is opened only after the whole update is built in memory.
            fos = new FileOutputStream(outFile);
            output.writeTo(fos);
            if (!invalidatePages) {
                PdfTextAnnot.clearCache();
            }
        } catch (Throwable t) {
            // on failure, close and delete the partially written output file
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignore) {
                }
            }
            outFile.delete();
            throw t;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Must follow a successful write, since it reads the entries list and then sets it to null. It
     * stores xrefStart as the table's start offset and each recorded offset under its number and
     * generation, so a later save's trailer takes this xref as its /Prev.
     */
    public final void commitEntries() {
        XrefTable xrefTable = pdfFile.getXrefTable();
        xrefTable.setStartOffset(xrefStart);

        for (int i = 0, size = entries.size(); i < size; i++) {
            PdfObjectHeader objHeader = (PdfObjectHeader) entries.elementAt(i);
            xrefTable.setEntry(objHeader.num, objHeader.gen, objHeader.offset);
        }
        entries.clear();
        entries = null;
    }

    /**
     * Gives a new annotation the next fresh number, then numbers its border-effect children and
     * font references consecutively after it, using a local counter because the list's count only
     * advances as headers are recorded. For example, with allocateRef() at 120, two new objects
     * recorded, one border child and one font reference, the annotation becomes 122, the child 123
     * and the font reference 124. It then writes the annotation, its appearance streams, embedded
     * fonts and not yet written link objects, recording each header just before the object's
     * bytes.
     */
    private void writeAnnot(PdfAnnot annot, Vector annotRefs, XrefTable xrefTable, XRefEntryList entries)
            throws IOException {
        PDFRef annotRef = annot.getRef();
        int newObjNum = xrefTable.allocateRef().getNum() + entries.getNewObjectCount();
        if (annotRef == null) {
            annotRef = xrefTable.newRef(newObjNum++);
        }
        annot.setRef(annotRef, xrefTable);

        int border = annot.getBorderEffect();
        if (border > 0) {
            PDFRef[] borderRefs = new PDFRef[border];
            for (int i = 0; i < border; i++)
                borderRefs[i] = xrefTable.newRef(newObjNum++);
            annot.setChildRefs(borderRefs);
        }

        int points = annot.getNumFontRefs();
        if (points > 0) {
            PDFRef[] pointRefs = new PDFRef[points];
            for (int i = 0; i < points; i++)
                pointRefs[i] = xrefTable.newRef(newObjNum++);
            annot.setFontRefs(pointRefs);
        }

        int fileOffset = (int) pdfFile.getBaseOffset();
        annotRefs.addElement(annotRef);

        // The header is recorded before the bytes so its offset is the object's first byte.
        entries.addEntry(new PdfObjectHeader(2, annotRef.getNum(), annotRef.getGen(), fileOffset + output.getLength()));
        byte[] annotBytes = annot.toPdfBytes();
        output.writeBytes(annotBytes);
        PDFRef[] childRefs = annot.getChildRefs();
        if (childRefs != null) {
            for (int i = 0, size = childRefs.length; i < size; i++) {
                entries.addEntry(new PdfObjectHeader(2, childRefs[i].getNum(), childRefs[i].getGen(),
                        fileOffset + output.getLength()));

                // Child reference i is paired with appearance stream i, so both must come in the
                // same order.
                byte[] aplBytes = annot.getAppearanceStream(i);
                output.writeBytes(aplBytes);
            }
        }

        ArrayList replies = annot.getFonts();
        if (replies != null) {
            for (Iterator replyIterator = replies.iterator(); replyIterator.hasNext();) {
                AppearanceFont textstyle = ((AppearanceFont) replyIterator.next());
                // Only fonts marked as embedded are written, one object per reference; clearing
                // the flag afterwards keeps the same font instance from being written again by a
                // later annotation in this save.
                if (textstyle.isEmbedded()) {
                    int styles = textstyle.getNumRefs();
                    for (int i = 0; i < styles; i++) {
                        entries.addEntry(new PdfObjectHeader(2, textstyle.getRef(i).getNum(), textstyle.getRef(i).getGen(),
                                fileOffset + output.getLength()));

                        byte[] textStyleBytes = textstyle.toBytes(i);
                        output.writeBytes(textStyleBytes);
                    }
                    textstyle.setEmbedded(false);
                }
            }
        }

        childRefs = annot.getLinkRefs();
        if (childRefs != null) {
            for (int i = 0, size = childRefs.length; i < size; i++) {
                // Link objects already recorded in this save are skipped, so a target shared by
                // several annotations gets one entry and one copy.
                if (entries.findEntry(childRefs[i].getNum()) == null) {
                    entries.addEntry(new PdfObjectHeader(2, childRefs[i].getNum(),
                            childRefs[i].getGen(), fileOffset + output.getLength()));

                    byte[] aplBytes = annot.getAlternateAppearance(i);
                    output.writeBytes(aplBytes);
                }
            }

        }
    }

    /**
     * Reports whether the page's /Annots must be rewritten: it is stale unless /Annots is an
     * indirect reference, a cached field list exists, its size equals the visible count, and the
     * i-th non-deleted annotation has the same reference as the i-th cached entry. For example,
     * three visible annotations against three cached entries whose second differs return true; the
     * same references in another order also return true.
     */
    private static boolean isAnnotsStale(PDFPage page, Vector pageAnnots, int visAnnots) {
        if (!(page.getAnnotsRaw() instanceof PDFRef))
            return true;

        FormFieldList formFields = page.getFormFields();
        if (formFields == null) {
            return true;
        }

        if (visAnnots != formFields.getFieldCount()) {
            return true;
        }

        int visIndex = 0;
        for (int i = 0, size = pageAnnots.size(); i < size; i++) {
            PdfAnnot annot = (PdfAnnot) pageAnnots.elementAt(i);
            if (annot.isDeleted()) {
                continue;
            }

            // Every visible annotation has a reference here, because write gives new ones a number
            // through writeAnnot before this check runs.
            PdfAnnotEntry field = formFields.getField(visIndex++);
            if (!annot.getRef().sameAs(field.getRef())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the page's non-deleted annotation references, in page order and separated by spaces,
     * as an indirect array at annotsRef. An empty vector, or one holding only deleted annotations,
     * writes nothing and records no header.
     */
    private void writeAnnotsArray(PDFRef annotsRef, Vector pageAnnots, XRefEntryList entries) throws IOException {
        int annotsSize = pageAnnots.size();
        if (annotsSize <= 0) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        int validRefs = 0;
        for (int i = 0; i < annotsSize; i++) {
            PdfAnnot annot = (PdfAnnot) pageAnnots.elementAt(i);
            if (annot.isDeleted())
                continue;
            PDFRef ref = annot.getRef();
            if (validRefs != 0)
                sb.append(' ');
            sb.append(ref.toString());
            validRefs++;
        }

        if (validRefs > 0) {
            int objNum = annotsRef.getNum();
            short objGen = annotsRef.getGen();
            entries.addEntry(new PdfObjectHeader(2, objNum, objGen, (int) pdfFile.getBaseOffset() + output.getLength()));

            output.writeInt(objNum);
            output.writeByte(' ');
            output.writeInt(objGen);
            output.writeString(" obj\n[");
            output.writeString(sb.toString());
            output.writeString("]\n");
            output.writeString("endobj\n");
        }
    }

    /**
     * Rewrites the page dictionary at its existing number with a fixed set of keys taken from the
     * parsed page; keys not handled below are not carried into the new object. A null annotsRef
     * omits /Annots.
     */
    private void writePage(PDFPage page, PDFRef annotsRef, XRefEntryList entries) throws IOException {
        PDFRef pageRef = page.getPageRef();

        int objNum = pageRef.getNum();
        short objGen = pageRef.getGen();
        entries.addEntry(new PdfObjectHeader(2, objNum, objGen, (int) pdfFile.getBaseOffset() + output.getLength()));

        output.writeInt(objNum);
        output.writeByte(' ');
        output.writeInt(objGen);
        output.writeString(" obj\n");
        output.writeString("<<");
        output.writeString("/Type/Page");
        output.writeString("/Parent ");
        output.writeString(page.getParentRef().toString());
        // Contents is written only as an indirect reference or an inline array; any other form
        // leaves the key out.
        Object contents = page.getContentsRaw();
        if (contents != null) {
            if (contents instanceof PDFRef) {
                output.writeString("/Contents ");
                output.writeString(((PDFRef) contents).toString());
            } else if (contents instanceof PdfArray) {
                output.writeString("/Contents");
                output.writeString(((PdfArray) contents).toString());
            }
        }
        if (annotsRef != null) {
            output.writeString("/Annots ");
            output.writeString(annotsRef.toString());
        }
        if (page.getLastModified() != null) {
            output.writeString("/LastModified");
            output.writeString(page.getLastModified());
        }
        int rotation = page.getRotation();
        if (rotation != 0) {
            output.writeString("/Rotate ");
            output.writeInt(rotation);
        }
        PdfRect mediaBox = page.getMediaBox();
        if (mediaBox != null) {
            output.writeString("/MediaBox");
            output.writeString(mediaBox.toString());
        }
        PdfRect cropBox = page.getCropBox();
        if (cropBox != null) {
            output.writeString("/CropBox");
            output.writeString(cropBox.toString());
        }
        PdfRect bleedBox = page.getBleedBox();
        // BleedBox, TrimBox and ArtBox are skipped when equals() reports them equal to MediaBox.
        if (bleedBox != null && !bleedBox.equals(mediaBox)) {
            output.writeString("/BleedBox");
            output.writeString(bleedBox.toString());
        }
        PdfRect trimBox = page.getTrimBox();
        if (trimBox != null && !trimBox.equals(mediaBox)) {
            output.writeString("/TrimBox");
            output.writeString(trimBox.toString());
        }
        PdfRect artBox = page.getArtBox();
        if (artBox != null && !artBox.equals(mediaBox)) {
            output.writeString("/ArtBox");
            output.writeString(artBox.toString());
        }
        // Inherited resources are left out so the parent page tree still supplies them; otherwise
        // an indirect reference is preferred over an inline dictionary.
        if (!page.isResourcesInherited()) {
            if (page.getResourcesRef() != null) {
                output.writeString("/Resources ");
                output.writeString(page.getResourcesRef().toString());
            } else if (page.getResources() != null) {
                output.writeString("/Resources");
                output.writeString(page.getResources().toString());
            }
        }
        if (page.hasStructParents()) {
            output.writeString("/StructParents ");
            output.writeInt(page.getStructParents());
        }
        if (page.getTabs() != null) {
            output.writeString("/Tabs");
            output.writeString(page.getTabs());
        }
        if (page.getBoxColorInfo() != null) {
            output.writeString("/BoxColorInfo");
            output.writeString(page.getBoxColorInfo().toString());
        }
        if (page.getGroup() != null) {
            output.writeString("/Group");
            output.writeString(page.getGroup().toString());
        }
        if (page.getPieceInfo() != null) {
            output.writeString("/PieceInfo");
            output.writeString(page.getPieceInfo().toString());
        }
        Object metadata = page.getMetadata();
        // Metadata is copied only when it is an indirect reference.
        if (metadata instanceof PDFRef) {
            output.writeString("/Metadata ");
            output.writeString(((PDFRef) metadata).toString());
        }
        output.writeString(">>\n");
        output.writeString("endobj\n");
    }

    /**
     * Builds the second /ID element from an MD5 digest of a fixed prefix, docId, the base offset,
     * the current time and the document info strings, so each save gets a different value. The
     * digest is written as uppercase hex, two digits per byte, giving 32 characters.
     */
    private String buildFileId(String docId, int fileOffset) {
        StringBuffer seedBuf = new StringBuffer();
        seedBuf.append("RepliGo Reader");
        seedBuf.append(docId);
        seedBuf.append(fileOffset);
        seedBuf.append(System.currentTimeMillis());
        seedBuf.append(getInfoOrEmpty("Producer"));
        seedBuf.append(getInfoOrEmpty("Keywords"));
        seedBuf.append(getInfoOrEmpty("Subject"));
        seedBuf.append(getInfoOrEmpty("Author"));
        seedBuf.append(getInfoOrEmpty("Title"));
        seedBuf.append(getInfoOrEmpty("Creator"));
        seedBuf.append(getInfoOrEmpty("CreationDate"));

        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(seedBuf.toString().getBytes());
            digest = md5.digest();
        } catch (Exception e) {
            // fall back to the string hash when MD5 is unavailable
            digest = Integer.toHexString(seedBuf.toString().hashCode()).getBytes();
        }

        // In the fallback case the digest holds the ASCII bytes of the hash's hex text, so that
        // text is hex-encoded a second time; a hash shown as "1f" becomes "3166".
        seedBuf.setLength(0);
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(digest[i] & 0xff).toUpperCase();
            // Single-digit values get a leading zero, so 0x0A becomes "0A" and every byte takes
            // two characters.
            if ((digest[i] & 0xff) < 0x10)
                seedBuf.append('0');
            seedBuf.append(hex);
        }

        return seedBuf.toString();
    }

    /**
     * Writes one subsection per run of consecutive object numbers, headed by its first number and
     * entry count, followed by fixed 20-byte lines of a 10-digit offset, a 5-digit generation, 'n'
     * and CRLF. For example, offset 1234 with generation 0 becomes "0000001234 00000 n\r\n". The
     * trailer's /Prev is the previous xref start held by the table.
     */
    private void writeXrefTable(XrefTable xrefTable, PDFRef infoRef, XRefEntryList entries) throws IOException {
        PdfObjectHeader firstObjHdr;
        output.writeString("xref\n");

        int[] subEntries = getSubsections(entries);
        // getSubsections ends its list of run starts with the entry count, which stops this loop.
        for (int subSec = 0, size = entries.size(); subEntries[subSec] < size; subSec++) {
            int startEntry = subEntries[subSec];
            int endEntry = subEntries[subSec + 1];
            StringBuffer buf = new StringBuffer();
            firstObjHdr = (PdfObjectHeader) entries.elementAt(startEntry);
            output.writeInt(firstObjHdr.num);
            output.writeByte(' ');
            output.writeInt(endEntry - startEntry);
            output.writeString("\n");

            for (int i = startEntry; i < endEntry; i++) {
                PdfObjectHeader objHdr = (PdfObjectHeader) entries.elementAt(i);
                buf.setLength(0);
                String offStr = "0000000000";
                // Prefixing ten zeros and keeping the last ten characters zero-pads the offset to
                // a fixed width.
                offStr += Integer.toString(objHdr.offset);
                offStr = offStr.substring(offStr.length() - 10);
                buf.append(offStr);
                buf.append(' ');
                String genStr = "00000";
                genStr += Integer.toString(objHdr.gen);
                genStr = genStr.substring(genStr.length() - 5);
                buf.append(genStr);
                buf.append(" n\r\n");
                output.writeString(buf.toString());
            }

        }

        output.writeString("trailer\n");
        output.writeString("<<");
        writeTrailer(xrefTable, infoRef, pdfFile.getDocId(), xrefTable.getStartOffset());
        output.writeString(">>\n");
    }

    /**
     * Records a header for the stream itself at streamOffset under a fresh number, then packs each
     * entry as a type byte of 1, its offset in w[0] bytes and its generation in w[1] bytes,
     * big-endian. The rows are written Flate-compressed under a dictionary that also carries the
     * trailer keys.
     */
    private void writeXrefStream(XrefTable xrefTable, PDFRef infoRef, int streamOffset, XRefEntryList entries) throws IOException {
        int objNum = xrefTable.allocateRef().getNum() + entries.getNewObjectCount();
        short objGen = xrefTable.newRef(objNum).getGen();
        entries.addEntry(new PdfObjectHeader(2, objNum, objGen, streamOffset));
        output.writeInt(objNum);
        output.writeByte(' ');
        output.writeInt(objGen);
        output.writeString(" obj\n");
        int[] w = new int[2];
        // The offset width is sized from the current position plus a 10000-byte margin. For
        // example, at position 50000 the estimate 60000 is at least 0x8000 but below 0x800000, so
        // offsets take 3 bytes.
        int branches = (int) pdfFile.getBaseOffset() + output.getLength() + 10000;
        if (branches < 128) {
            w[0] = 1;
        } else if (branches < 0x8000) {
            w[0] = 2;
        } else if (branches < 0x800000) {
            w[0] = 3;
        } else {
            w[0] = 4;
        }
        entries.elementAt(0);
        int generation = 0;
        for (int i = 0, size = entries.size(); i < size; i++) {
            PdfObjectHeader objHdr = (PdfObjectHeader) entries.elementAt(i);
            generation = generation < objHdr.gen ? objHdr.gen : generation;
        }
        // The generation width comes from the largest generation recorded; with only generation 0
        // it is 1 byte, making each row 1 + 3 + 1 = 5 bytes in the example above.
        w[1] = generation < 128 ? 1 : generation < 0x7FFF ? 2 : 3;

        int[] subEntries = getSubsections(entries);
        int entryLen = w[0] + 1 + w[1];
        int totalEntries = entries.size();
        byte[] buffer = new byte[totalEntries * entryLen];
        int bufPos = 0;
        // Rows are packed contiguously in sorted order, matching the /Index ranges written by
        // writeXrefStreamDict.
        for (int rowPos = 0; subEntries[rowPos] < totalEntries; rowPos++) {
            int startEntry = subEntries[rowPos];
            int endEntry = subEntries[rowPos + 1];
            int pos = bufPos;
            for (int i = startEntry; i < endEntry; i++) {
                PdfObjectHeader objHdr = (PdfObjectHeader) entries.elementAt(i);
                buffer[pos++] = (byte) 1;
                int offset = objHdr.offset;
                // The shift starts at (width - 1) * 8, so with width 3 the offset 0x012345 becomes
                // bytes 01 23 45.
                for (int shift = (w[0] - 1) << 3; shift >= 0; shift -= 8, pos++) {
                    buffer[pos] = (byte) (offset >> shift);
                }
                int gen = objHdr.gen;
                for (int shift = (w[1] - 1) << 3; shift >= 0; shift -= 8, pos++) {
                    buffer[pos] = (byte) (gen >> shift);
                }
            }
            bufPos += (endEntry - startEntry) * entryLen;
        }

        Deflater def = new Deflater();
        def.setInput(buffer);
        def.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
        byte[] tbuf = new byte[1024];
        // The deflater is drained 1 KB at a time until it has produced all output after finish().
        while (!def.finished()) {
            int count = def.deflate(tbuf);
            baos.write(tbuf, 0, count);
        }
        def.end();
        baos.close();
        byte[] dataBytes = baos.toByteArray();

        output.writeString("<<");
        writeXrefStreamDict(entries, subEntries, w, dataBytes.length);
        writeTrailer(xrefTable, infoRef, pdfFile.getDocId(), xrefTable.getStartOffset());
        output.writeString(">>\n");
        output.writeString("stream\n");
        output.writeBytes(dataBytes);
        output.writeString("\n");
        output.writeString("endstream\n");
        output.writeString("endobj\n");
    }

    private void writeStartXref(int xrefOffset) throws IOException {
        output.writeString("startxref\n");
        output.writeInt(xrefOffset);
        output.writeByte('\n');
        output.writeString("%%EOF\n");
    }

    /**
     * Splits the sorted entries into runs of consecutive object numbers and returns the index
     * where each run starts, followed by the total count as an end marker. For example, numbers 5,
     * 6, 7, 10, 11 give 0, 3, 5, and a repeated number stays in the current run. It needs at least
     * one entry, because it reads the first one unconditionally.
     */
    private static int[] getSubsections(XRefEntryList entries) {
        int startEntry;
        int nextEntry = 0;
        int subSec = 0;
        int numEntries = entries.size();
        int[] subEntries = new int[numEntries + 1];
        PdfObjectHeader firstObjHdr = (PdfObjectHeader) entries.elementAt(0);
        startEntry = firstObjHdr.num;
        for (int i = 0; i < numEntries; i++) {
            PdfObjectHeader objHdr = (PdfObjectHeader) entries.elementAt(i);
            // A new run starts when the previous number plus one is still below the current
            // number.
            if (++startEntry < objHdr.num) {
                subEntries[subSec] = nextEntry;
                subSec++;
                nextEntry = i;
            }
            startEntry = objHdr.num;
        }

        subEntries[subSec] = nextEntry;
        subEntries[subSec + 1] = numEntries;

        return subEntries;
    }

    /**
     * Writes /W, /Index and /Length for the stream: /Index lists each run's first number and size,
     * so the runs 5-7 and 10-11 give /Index[5 3 10 2], and /Length is the compressed byte count.
     */
    private void writeXrefStreamDict(XRefEntryList entries, int[] subEntries, int[] w, int length) throws IOException {
        output.writeString("/Type/XRef");
        output.writeString("/W[1 ");
        output.writeInt(w[0]);
        output.writeByte(' ');
        output.writeInt(w[1]);
        output.writeByte(']');
        output.writeString("/Filter/FlateDecode");
        output.writeString("/Index[");
        for (int startEntry = 0, endEntry, startIdx = 0, numEntries = entries.size(); subEntries[startIdx] < numEntries; startIdx++) {
            if (startIdx != 0)
                output.writeByte(' ');
            startEntry = subEntries[startIdx];
            PdfObjectHeader firstObjHdr = (PdfObjectHeader) entries.elementAt(startEntry);
            output.writeInt(firstObjHdr.num);
            output.writeByte(' ');
            endEntry = subEntries[startIdx + 1] - startEntry;
            output.writeInt(endEntry);
        }

        output.writeString("]");
        output.writeString("/Length ");
        output.writeInt(length);

    }

    /**
     * /Size adds the new objects recorded so far to the original count, so it must be written
     * after all headers, including the xref stream's own, are recorded. /Encrypt is copied only
     * when it is an indirect reference.
     */
    private void writeTrailer(XrefTable xrefTable, PDFRef infoRef, String docId, int prevOffset) throws IOException {
        output.writeString("/Size ");
        output.writeInt(xrefTable.getObjectCount() + entries.getNewObjectCount());
        output.writeString("/Prev ");
        output.writeInt(prevOffset);
        output.writeString("/Root ");
        output.writeString(xrefTable.getRootRef().toString());

        if (infoRef != null) {
            output.writeString("/Info ");
            output.writeString(infoRef.toString());
        }

        if (xrefTable.isEncrypted()) {
            Object encrypt = xrefTable.getTrailer().getRaw("/Encrypt");
            if (encrypt != null && encrypt instanceof PDFRef) {
                PDFRef encryptRef = (PDFRef) encrypt;
                output.writeString("/Encrypt " + encryptRef);
            }
        }
        // When the old trailer has an /ID array starting with a string, that first element is kept
        // as hex and the second is regenerated; otherwise no /ID is written.
        Object id = xrefTable.getTrailer().get("/ID");
        if (id instanceof PdfArray) {
            Object tmp = ((PdfArray) id).getObject(0);
            if (tmp instanceof PDFString) {
                output.writeString("/ID[");

                output.writeString("<");
                output.writeString(toHex(((PDFString) tmp).getValue()));
                output.writeString(">");

                output.writeString("<");
                output.writeString(buildFileId(docId, (int) pdfFile.getBaseOffset()));
                output.writeString(">");

                output.writeString("]");
            }
        }
    }

    private String getInfoOrEmpty(String key) {
        String value = renderer.getInfoString(key);
        return value == null ? "" : value;
    }

    /**
     * A PDFRef value is the Info object's reference: the key's current value is read from the
     * renderer and written as a reference if it is indirect, or as a string encrypted with that
     * object's number and generation when the file is encrypted. A String value is written without
     * encryption, because ref stays null. Missing or empty values write nothing.
     */
    private void writeInfoEntry(String key, Object value, boolean convertUtf800) throws IOException {
        PDFRef ref = null;
        String stringValue = null;

        if (value instanceof PDFRef) {
            ref = (PDFRef) value;
            Object infoValue = renderer.getInfoValue(key);
            if (infoValue != null) {
                if (infoValue instanceof String) {
                    stringValue = (String) infoValue;
                } else if (infoValue instanceof PDFRef) {
                    output.writeString("/");
                    output.writeString(key);
                    output.writeString(' ' + ((PDFRef) infoValue).toString());
                    return;
                }
            }
        } else if (value instanceof String) {
            stringValue = (String) value;
        }

        if (stringValue != null && stringValue.length() > 0) {
            output.writeString("/");
            output.writeString(key);
            if (pdfFile.getXrefTable().isEncrypted() && ref != null) {
                output.writeByte('(');
                output.writeBytes(pdfFile.getXrefTable().encryptAndEscape(stringValue, ref.getNum(), ref.getGen()));
                output.writeByte(')');
            } else {
                output.writeString(AppearanceDict.encodeString(stringValue, null, convertUtf800));
            }
        }
    }

    /**
     * Turns each char into two uppercase hex digits from its high and low four bits; for chars up
     * to 0xFF, for example 0xA7, this gives "A7".
     */
    private static String toHex(String bin) {
        StringBuffer output = new StringBuffer();

        char nibble;
        byte val;
        for (int i = 0, size = bin.length(); i < size; i++) {
            char charVal = bin.charAt(i);
            val = (byte) (charVal >> 4);
            if (val < 10) {
                nibble = (char) ('0' + val);
            } else {
                nibble = (char) ('A' + val - 10);
            }
            output.append(nibble);
            val = (byte) (charVal & 15);
            if (val < 10) {
                nibble = (char) ('0' + val);
            } else {
                nibble = (char) ('A' + val - 10);
            }
            output.append(nibble);
        }

        return output.toString();
    }

    /**
     * Reorders the headers with ObjectNumberComparator and refills the same list; getSubsections
     * and both xref writers rely on the result being ascending by object number. Refilling through
     * addElement bypasses addEntry, so the new-object count is unchanged.
     */
    private void sortEntries(XRefEntryList entries) {
        Object[] objHdrs = entries.toArray();
        Arrays.sort(objHdrs, new ObjectNumberComparator(this, (byte) 0));
        entries.removeAllElements();
        for (int i = 0; i < objHdrs.length; i++)
            entries.addElement(objHdrs[i]);

    }
}
