package com.qo.android.pdflib.pdf;

public class PDFDocument {
    protected PDFFile document;

    public PDFDocument(String path) {
        PdfConfig.create(path);
        StandardFontRegistry.init();
    }

    public final void open(String fileName, String password) throws BadCatalogException, DamagedException, EncryptedException, OpenFileException {
        document = null;
        document = new PDFFile(fileName, password, password, null);
    }

    public void close() {
        if (document != null) {
            document.close();
            document = null;
        }
    }

    public final int getPageCount() {
        if (document == null) {
            throw new NullPointerException();
        }

        return document.getPageCount();
    }

    public final int getPageWidth(int pageNo) throws BadPageNumException {
        if (document == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > document.getPageCount()) {
            throw new BadPageNumException();
        }

        return document.getPageWidth(pageNo);
    }

    public final int getPageHeight(int pageNo) throws BadPageNumException {
        if (document == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > document.getPageCount()) {
            throw new BadPageNumException();
        }

        return document.getPageHeight(pageNo);
    }

    public final int getPageRotation(int pageNo) throws BadPageNumException {
        if (document == null) {
            throw new NullPointerException();
        } else if (pageNo <= 0 || pageNo > document.getPageCount()) {
            throw new BadPageNumException();
        }

        return document.getPageRotation(pageNo);
    }

    public final boolean isValid() {
        if (document == null) {
            throw new NullPointerException();
        }

        return document.isValid(false);
    }
}
