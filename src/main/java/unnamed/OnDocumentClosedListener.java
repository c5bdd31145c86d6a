package unnamed;

/**
 * Told when a document of multi-document mode is closed, with its uri.
 */
public interface OnDocumentClosedListener {
    void onDocumentClosed(String documentUri);
}
