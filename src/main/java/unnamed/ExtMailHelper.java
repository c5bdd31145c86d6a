package unnamed;

/**
 * Helper for documents handed over by a mail app as attachments. The name of such a document is
 * read through NameHelper; this object holds no state.
 */
public final class ExtMailHelper {
    public ExtMailHelper() {
    }
}
