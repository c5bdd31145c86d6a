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
        if (data == null) {
            return page;
        }
        LinearLayout row = null;
        for (int i = 0; i < data.items.size(); i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(inflater.getContext());
                page.addView(row);
            }
            DocumentItem item = data.items.get(i);
            View cell = inflater.inflate(R.layout.mdv_grid_item, row, false);
            TextView title = (TextView) cell.findViewById(R.id.mdv_item_title);
            String name = android.net.Uri.parse(item.uri).getLastPathSegment();
            title.setText(name != null ? name : item.uri);
            cell.setSelected(item.uri.equals(data.highlightedUri));
            title.setOnClickListener(new OpenClick(listener, item));
            cell.findViewById(R.id.mdv_item_close).setOnClickListener(new CloseClick(listener, item));
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return page;
    }

    private static final class OpenClick implements View.OnClickListener {
        private final GridItemListener listener;
        private final DocumentItem item;

        OpenClick(GridItemListener listener, DocumentItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            listener.onOpen(item);
        }
    }

    private static final class CloseClick implements View.OnClickListener {
        private final GridItemListener listener;
        private final DocumentItem item;

        CloseClick(GridItemListener listener, DocumentItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            listener.onClose(item);
        }
    }
}
