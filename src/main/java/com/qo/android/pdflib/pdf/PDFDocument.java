/*
 * Opens one PDF file at a time and reports its page count, page sizes, rotation and validity. The
 * constructor sets up configuration from the given path and initializes the standard font registry
 * before any file is opened. Every query throws NullPointerException until open has succeeded, and
 * again after close.
 */
package com.qo.android.pdflib.pdf;

public class PDFDocument {
    protected PDFFile pdfFile;

    public PDFDocument(String path) {
        PdfConfig.create(path);
        StandardFontRegistry.init();
    }

    /**
     * Closes any file that is already open first. The same password is passed to PDFFile as both
     * of its password arguments.
     */
    public final void open(String fileName, String password) throws BadCatalogException, DamagedException, EncryptedException, OpenFileException {
        close();
        pdfFile = new PDFFile(fileName, password, password, null);
    }

    public void close() {
        if (pdfFile != null) {
            pdfFile.close();
            pdfFile = null;
        }
    }

    public final int getPageCount() {
        if (pdfFile == null) {
            throw new NullPointerException();
        }

        return pdfFile.getPageCount();
    }

    /**
     * Pages are numbered from 1: zero, negative numbers and numbers past the page count raise
     * BadPageNumException.
     */
    public final int getPageWidth(int pageNo) throws BadPageNumException {
        if (pdfFile == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > pdfFile.getPageCount()) {
            throw new BadPageNumException();
        }

        return pdfFile.getPageWidth(pageNo);
    }

    public final int getPageHeight(int pageNo) throws BadPageNumException {
        if (pdfFile == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > pdfFile.getPageCount()) {
            throw new BadPageNumException();
        }

        return pdfFile.getPageHeight(pageNo);
    }

    public final int getPageRotation(int pageNo) throws BadPageNumException {
        if (pdfFile == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > pdfFile.getPageCount()) {
            throw new BadPageNumException();
        }

        return pdfFile.getPageRotation(pageNo);
    }

    public final boolean isValid() {
        if (pdfFile == null) {
            throw new NullPointerException();
        }

        return pdfFile.isValid(false);
    }
}
