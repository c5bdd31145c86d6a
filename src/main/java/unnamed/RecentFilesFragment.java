/*
 * Shows, in a list view, the files the application holds as its recent files, through a model that
 * sorts them by last viewed date and allows no multi-selection. Tapping a row passes the file at
 * that position to the host together with this fragment's id. The model can be filled before the
 * view exists; the adapter built in onCreateView reads it.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel$MultiselectMode;
import com.lormelio.mx.FileListModel$SortBy;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;

/** A pane of the files opened lately, which the application keeps; a tap opens a file. */
public final class RecentFilesFragment extends FileBrowserFragment implements AdapterView.OnItemClickListener {
    private final FileListModel model;
    private SelectionAdapter adapter;

    public RecentFilesFragment(FileActivity activity, FileBrowserHost host, Uri folderUri) {
        super(activity, host);
        model = new FileListModel(FileListModel$MultiselectMode.MULTISELECT_NONE, FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE);
        model.setUri(folderUri);
        // This runs before onCreateView, so adapter is still null and setFiles only fills the
        // model.
        setFiles(((MxApplication) activity.getApplication()).getRecentFiles());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(activity);
        listView.setId(ResourceIds.getViewId("file_list"));
        adapter = new SelectionAdapter(activity, model);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public FileListModel getFileListModel() {
        return model;
    }

    public void setFiles(ArrayList<MxFile> files) {
        // The list is copied into an array that the model sorts; an empty list leaves an empty
        // model.
        model.setFilesAndSort(files.toArray(new MxFile[files.size()]));
        if (adapter != null) {
            // The refresh happens only once the view exists; before that the adapter is created
            // later and reads the model.
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's position is used directly as the index into the model's files.
        host.onFileSelected(model.getFile(position), getId());
    }
}
