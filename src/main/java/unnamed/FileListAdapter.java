package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;

import java.util.List;

/** The folders of the destination picker by name; a null entry is the row that goes up a folder. */
public final class FileListAdapter extends ArrayAdapter<MxFile> {

    public FileListAdapter(Context context, List<MxFile> folders) {
        super(context, android.R.layout.simple_list_item_1, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The up row has no file, so the row is filled here rather than from the item's text.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        MxFile folder = getItem(position);
        row.setText(folder == null ? getContext().getString(R.string.folder_up) : folder.getName());
        return row;
    }
}
