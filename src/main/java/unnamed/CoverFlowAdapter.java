/*
 * Feeds the cover flow with the current folder's files. The count and the items come straight from
 * the shared FileListModel, so the cards follow whatever the model holds at the time. Each card is
 * a plain TextView that shows the file's name.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

/** The documents of the current folder as cover flow cards, by name. */
public final class CoverFlowAdapter extends BaseAdapter {
    private final FileActivity activity;
    private final FileListModel model;

    public CoverFlowAdapter(FileActivity activity, FileListModel model) {
        this.activity = activity;
        this.model = model;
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
        // The position doubles as the id, so an id is not tied to a file once the model's list is
        // reloaded or sorted again.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other view is replaced by a
        // new card.
        TextView card = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        card.setText(getItem(position).getName());
        return card;
    }
}
