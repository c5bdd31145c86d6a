/*
 * Opens a tapped cover flow card. The item at the tapped position is taken as an MxFile and
 * handed, together with the activity, to FileActivity.openFileIn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

/** Opens the document of a tapped cover flow card. */
public final class CoverFlowListener implements AdapterView.OnItemClickListener {
    private final FileActivity activity;

    public CoverFlowListener(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileActivity.openFileIn(activity, (MxFile) parent.getItemAtPosition(position));
    }
}
