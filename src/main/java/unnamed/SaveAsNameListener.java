/*
 * Relays each finished edit of the save-as name field to the activity's SaveAsController, which
 * recomputes whether the save button is enabled; the two earlier TextWatcher callbacks stay empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormelio.mx.single_activity.FileActivity;

/** Allows saving only while the name field holds a name. */
public final class SaveAsNameListener implements TextWatcher {
    private final FileActivity activity;

    public SaveAsNameListener(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The controller is looked up on every edit, and a null one makes the edit a no-op; a name
        // of only spaces trims to empty and disables saving.
        SaveAsController controller = FileActivity.getSaveAsController(activity);
        if (controller != null) {
            controller.onNameChanged();
        }
    }
}
