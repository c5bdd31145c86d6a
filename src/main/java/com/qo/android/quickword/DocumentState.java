/*
 * Holds the state of one open document: its detected type with that type's MIME type and
 * extension, plus separate loaded and ready flags. canLoad combines these flags with a screen-size
 * check to decide whether loading may go ahead.
 */
package com.qo.android.quickword;

public final class DocumentState {

    private DocumentType documentType;
    private boolean loaded;
    private boolean ready;

    /**
     * Each constant pairs a MIME type with a file extension. UNDEFINED carries null for both, so
     * getMimeType returns null for it.
     */
    public enum DocumentType {
        WORDX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
        WORD("application/msword", "doc"),
        TXT("text/plain", "txt"),
        UNDEFINED(null, null);

        private final String fileExtension;
        private final String mimeType;

        private DocumentType(String mimeType, String fileExtension) {
            this.mimeType = mimeType;
            this.fileExtension = fileExtension;
        }

        public final String getMimeType() {
            return mimeType;
        }

    }

    /**
     * A new state has no type yet (UNDEFINED) and is neither loaded nor ready.
     */
    public DocumentState() {
        documentType = DocumentType.UNDEFINED;
        loaded = false;
        ready = false;
    }

    public final DocumentType getDocumentType() {
        return documentType;
    }

    public final void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void markReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns false whenever TextFormatUtils.isLargeScreen() is false. On a large screen it
     * returns true if the document is loaded, or, when not loaded, only if it is ready. For
     * example, large screen, loaded false and ready true gives true, while large screen with both
     * flags false gives false.
     */
    public final boolean canLoad() {
        if (TextFormatUtils.isLargeScreen()) {
            if (!loaded) {
                TextFormatUtils.supportsFeature();
                if (!ready) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
