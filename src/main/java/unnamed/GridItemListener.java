package unnamed;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * What the grid does with a document: open it (back in its editor, through the dispatcher), or
 * close it.
 */
public final class GridItemListener {
    private final MultiDocumentViewActivity activity;

    public GridItemListener(MultiDocumentViewActivity activity) {
        this.activity = activity;
    }

    void onOpen(DocumentItem item) {
        MultiDocumentViewActivity.setSelectedIndex(activity, AppStartup.getDocumentIndex(activity, item.uri));
        MultiDocumentViewActivity.openDocumentExternally(activity, item.uri, false);
    }

    void onClose(DocumentItem item) {
        activity.onDocumentClosed(item.uri);
    }
}
