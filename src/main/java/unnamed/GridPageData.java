package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The documents of one page of the grid, and the one to highlight.
 */
public final class GridPageData {
    final Context context;
    final List<DocumentItem> items;
    String highlightedUri;

    public GridPageData(Context context, List<DocumentItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setHighlightedUri(String uri) {
        this.highlightedUri = uri;
    }
}
