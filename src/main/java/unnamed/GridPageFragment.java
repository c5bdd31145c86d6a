/*
 * Builds one page of the document grid in code from the data and listener passed to setup, which
 * must be called before the view is made. Items are laid out two to a row. In each cell, the title
 * opens its document and the close button closes it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

/**
 * One page of the document grid: up to six documents in rows of two, each with its name (tap to
 * open) and a close button. The highlighted document is shown selected.
 */
public final class GridPageFragment extends Fragment {
    private GridPageData data;
    private GridItemListener listener;

    public void setup(GridPageData data, GridItemListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Without setup, as when the fragment manager recreates the fragment, the page stays
        // empty.
        if (data == null) {
            return page;
        }
        LinearLayout row = null;
        for (int i = 0; i < data.items.size(); i++) {
            // A new row starts at each even index, so five items make rows of two, two and one.
            if (i % 2 == 0) {
                row = new LinearLayout(inflater.getContext());
                page.addView(row);
            }
            DocumentItem item = data.items.get(i);
            View cell = inflater.inflate(R.layout.mdv_grid_item, row, false);
            TextView title = (TextView) cell.findViewById(R.id.mdv_item_title);
            // The title is the uri's last path segment, or the whole uri when it has none.
            String name = android.net.Uri.parse(item.uri).getLastPathSegment();
            title.setText(name != null ? name : item.uri);
            // No cell is selected when no uri is highlighted.
            cell.setSelected(item.uri.equals(data.highlightedUri));
            title.setOnClickListener(new ItemClick(listener, item, false));
            cell.findViewById(R.id.mdv_item_close).setOnClickListener(new ItemClick(listener, item, true));
            // Zero width with weight one shares each row evenly between its cells, so a lone last
            // cell fills its row.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return page;
    }

    /** Opens the document, or closes it for the close button. */
    private static final class ItemClick implements View.OnClickListener {
        private final GridItemListener listener;
        private final DocumentItem item;
        private final boolean close;

        ItemClick(GridItemListener listener, DocumentItem item, boolean close) {
            this.listener = listener;
            this.item = item;
            this.close = close;
        }

        @Override
        public void onClick(View view) {
            if (close) {
                listener.onClose(item);
            } else {
                listener.onOpen(item);
            }
        }
    }
}
