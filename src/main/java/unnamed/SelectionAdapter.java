package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;

/**
 * The rows of a browser pane: one per file of its list model, by name, with the selected files and
 * the file last opened or made there marked.
 */
public final class SelectionAdapter extends BaseAdapter {
    private final Context context;
    private final FileListModel model;
    private Uri selectedUri;

    public SelectionAdapter(Context context, FileListModel model) {
        this.context = context;
        this.model = model;
    }

    /** The file index of a list row; rows and files are one to one. */
    public int getFilePosition(int row) {
        return row;
    }

    public void setSelectedUri(Uri uri) {
        selectedUri = uri;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model.getCount();
    }

    @Override
    public MxFile getItem(int position) {
        return model.getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        MxFile file = getItem(position);
        row.setText(file.getName());
        row.setActivated(file.isSelected() || (selectedUri != null && selectedUri.equals(file.getUri())));
        return row;
    }
}
