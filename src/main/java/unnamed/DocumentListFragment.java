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
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;

/**
 * A pane listing one folder. A tap opens a folder in the next pane or hands a file to the host; a
 * long tap selects. The pane index the host gets is the id of the pane's container.
 */
public class DocumentListFragment extends FileBrowserFragment
        implements FileListChangeListener, TaskCallback<MxFile[]>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Uri uri;
    private final FileListModel model;
    private SelectionAdapter adapter;
    private ListView listView;
    private LoadTask pendingLoad;
    private boolean loaded;
    private boolean keepOpen;

    public DocumentListFragment(Uri uri, FileActivity activity, FileBrowserHost host) {
        super(activity, host);
        this.uri = uri;
        model = new FileListModel(FileListModel$MultiselectMode.MULTISELECT_NONE, FileListModel$SortBy.NAME);
        model.setUri(uri);
        model.setChangeListener(this);
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /** Starts the listing before the pane is shown. */
    public void init() {
        reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(activity);
        listView.setId(ResourceIds.getViewId("file_list"));
        adapter = new SelectionAdapter(activity, model);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        if (pendingLoad == null && !loaded) {
            reloadList();
        }
        return listView;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public FileListModel getFileListModel() {
        return model;
    }

    public FileListModel getModel() {
        return model;
    }

    public ListView getListView() {
        return listView;
    }

    public SelectionAdapter getListController() {
        return adapter;
    }

    public SelectionAdapter getSelectionController() {
        return adapter;
    }

    /** Nothing listed yet: the folder has not loaded, or failed to. */
    public boolean isNotLoaded() {
        return !loaded;
    }

    public int indexOf(Uri fileUri) {
        for (int i = 0; i < model.getCount(); i++) {
            if (model.getFile(i).getUri().equals(fileUri)) {
                return i;
            }
        }
        return ListView.INVALID_POSITION;
    }

    /** Lists the folder again. */
    public void refresh() {
        reloadList();
    }

    public void reloadList() {
        if (pendingLoad != null) {
            pendingLoad.cancel();
        }
        pendingLoad = activity.getFileSystemManager().listFolder(uri, this);
    }

    /** Sorts the listed files again in the model's order. */
    public void applySort() {
        model.setFilesAndSort(model.getFiles());
        onFileListChanged();
    }

    @Override
    public void onResult(Object result) {
        pendingLoad = null;
        loaded = true;
        // Only folders and the files of the types the browser was asked for are listed.
        MimeTypeFilter filter = FileActivity.getMimeTypeFilter(activity);
        ArrayList<MxFile> files = new ArrayList<MxFile>();
        for (MxFile file : (MxFile[]) result) {
            if (file.isDirectory() || filter.acceptsType(file.getMimeType())) {
                files.add(file);
            }
        }
        model.setFilesAndSort(files.toArray(new MxFile[files.size()]));
        onFileListChanged();
        host.onFileListLoaded(this);
    }

    @Override
    public void onError(Exception e) {
        pendingLoad = null;
        activity.showErrorDialog(e);
    }

    @Override
    public void onFileListChanged() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MxFile file = model.getFile(adapter.getFilePosition(position));
        // A zip archive on the device is listed like a folder; its entries open as files.
        if (file.isDirectory() || (ActivityUtils.isArchive(file.getUri()) && !ActivityUtils.isArchiveEntry(file.getUri()))) {
            host.openDirectory(file.getUri(), getId());
        } else {
            host.onFileSelected(file, getId());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        model.setMultiselectMode(FileListModel$MultiselectMode.MULTISELECT_MULTIPLE);
        model.toggleSelection(adapter.getFilePosition(position));
        host.updateActionModeState();
        return true;
    }

    @Override
    public void onDestroy() {
        if (pendingLoad != null && !keepOpen) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        super.onDestroy();
    }
}
