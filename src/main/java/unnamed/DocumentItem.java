package unnamed;

/**
 * A document open in multi-document mode: its uri, the editor activity it is shown in
 * ("activityName" for none) and whether it has unsaved changes.
 */
public final class DocumentItem {
    public final String uri;
    public final String activityName;
    public final boolean dirty;

    DocumentItem(String uri, String activityName, boolean dirty) {
        this.uri = uri;
        this.activityName = activityName;
        this.dirty = dirty;
    }
}
