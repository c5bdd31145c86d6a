package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lormelio.mx.FilePropertiesActivity2;
import com.lormelio.mx.engine.MxFile;

/**
 * The action of the file browser's info button: shows the properties of a file.
 */
public final class FileActions {

    private FileActions() {
    }

    /** Opens the properties screen of file. */
    public static void perform(Activity activity, MxFile file) {
        Intent intent = new Intent(activity, FilePropertiesActivity2.class);
        intent.putExtra("file", file);
        activity.startActivity(intent);
    }
}
