/*
 * Lists each file system the application reports as a row by its name, followed by one extra row
 * for the recent documents. roots keeps the same order as the rows, so a row position indexes
 * roots directly. refreshView rebuilds both from scratch. It runs when the view is made, on resume
 * while needsRefresh is set, and on reload, on account changes or when setNeedsRefresh(true) comes
 * while resumed. Restrictions for a uri come from whether its file system is read-only.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxApplication2;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.lormelio.mx.single_activity.FileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The first pane: the storage roots of the device (mounted storage and the read-only one), by name,
 * and the recent documents. A tap opens the root's folder, or the recent documents, in the next pane.
 */
public final class RootFragment extends FileBrowserFragment implements AdapterView.OnItemClickListener {
    private static final String[] READ_ONLY = { "no_write", "no_addfolder", "no_delete", "no_rename", "no_move" };
    private final List<FileSystem> roots = new ArrayList<FileSystem>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Uri selectedUri;
    /**
     * This starts true so that the first resume refreshes; refreshView sets it back to false.
     */
    private boolean needsRefresh = true;

    public RootFragment(FileActivity activity, FileBrowserHost host) {
        super(activity, host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(activity);
        listView.setId(ResourceIds.getViewId("file_list"));
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter is filled here because any refresh before the view existed found it null.
        refreshView();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshView();
        }
    }

    @Override
    public FileListModel getFileListModel() {
        return null;
    }

    /** Reads the mounted storage again and shows it. */
    public void refreshView() {
        needsRefresh = false;
        // roots is rebuilt even when there is no view, so getFileSystems and the row positions
        // follow the latest list.
        roots.clear();
        for (FileSystem fs : MxApplication2.getInstance3().getFileSystems(activity)) {
            roots.add(fs);
        }
        if (adapter != null) {
            adapter.clear();
            for (FileSystem fs : roots) {
                adapter.add(fs.getName2());
            }
            // The recent documents row comes last, at index roots.size(), which onItemClick checks
            // for.
            adapter.add(activity.getString(ResourceIds.getStringId("recent_documents")));
            adapter.notifyDataSetChanged();
            // The rows were replaced, so the remembered uri is matched again against the new
            // roots.
            selectUri(selectedUri);
        }
    }

    public void reload(Uri uri) {
        refreshView();
    }

    public void refreshAccounts() {
        refreshView();
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
        if (needsRefresh && isResumed()) {
            refreshView();
        }
    }

    public ArrayList<FileSystemInfo> getFileSystems() {
        ArrayList<FileSystemInfo> infos = new ArrayList<FileSystemInfo>();
        for (FileSystem fs : roots) {
            infos.add(fs.getInfo());
        }
        return infos;
    }

    /** The restrictions of the storage that holds uri: none where it can be written. */
    public String[] getRestrictions(Uri uri) {
        FileSystem fs = activity.getFileSystemManager().getFileSystem(uri);
        // A uri on no known file system, or on a writable one, gets an empty array.
        return fs != null && fs.isReadOnly() ? READ_ONLY : new String[0];
    }

    public Uri getSelectedUri() {
        return selectedUri;
    }

    /** Marks the root that holds uri. */
    public void selectUri(Uri uri) {
        selectedUri = uri;
        if (listView == null) {
            return;
        }
        // The mount root of uri is compared with each root's uri. For example, with roots A and B
        // and a uri inside B, only row 1 is checked. The loop stops at roots.size(), so the recent
        // documents row is never checked here.
        Uri root = uri == null ? null : activity.getFileSystemManager().getMountRoot(uri);
        for (int i = 0; i < roots.size(); i++) {
            listView.setItemChecked(i, roots.get(i).getRootUri().equals(root));
        }
    }

    public void clearSelection() {
        selectedUri = null;
        if (listView != null) {
            listView.clearChoices();
            listView.requestLayout();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == roots.size()) {
            // The row after the roots: the documents opened lately, as the provider keeps them.
            ((MxApplication) activity.getApplication()).setRecentFiles(activity.getRecentDocsStore().getFiles());
            // The list is loaded into the application before the pane opens, because the recent
            // files pane reads it from there in its constructor.
            host.openFolderInPane(getId(), RecentDocsProvider.recentsUri);
            return;
        }
        // Any other row opens the root folder of that file system.
        host.openDirectory(roots.get(position).getRootUri(), getId());
    }
}
