package unnamed;

import android.net.Uri;
import android.widget.TextView;

import com.lormelio.android.R;
import com.lormelio.mx.FilePropertiesActivity2;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.AsyncTask;

import java.io.File;

/**
 * Fills in the properties that the properties screen does not know at once: the folder that holds
 * the file (for an entry of a zip archive, the archive and the folder in it).
 */
public final class FilePropertiesTask extends AsyncTask<Void, Void, String> {

    private final FilePropertiesActivity2 activity;

    public FilePropertiesTask(FilePropertiesActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        MxFile file = FilePropertiesActivity2.getFile(activity);
        Uri uri = file.getUri();
        String archive = uri.getQueryParameter("pathToArchive");
        if (archive != null) {
            String entry = uri.getQueryParameter("pathInArchive");
            String folder = entry == null ? null : new File(entry).getParent();
            return folder == null ? archive : archive + File.separator + folder;
        }
        Uri parent = file.getParentUri();
        if (parent != null && parent.getPath() != null) {
            return parent.getPath();
        }
        return uri.getPath() == null ? uri.toString() : new File(uri.getPath()).getParent();
    }

    @Override
    protected void onPostExecute(String location) {
        ((TextView) activity.findViewById(R.id.file_property_location)).setText(location);
    }
}
