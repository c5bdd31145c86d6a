package unnamed;

import android.view.View;

import com.lormelio.mx.single_activity.FileActivity;

/** The save button of the save-as panel saves under the typed name in the folder shown. */
public final class SaveAsButtonListener implements View.OnClickListener {
    private final FileActivity activity;

    public SaveAsButtonListener(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveAsController controller = FileActivity.getSaveAsController(activity);
        if (controller != null) {
            controller.save();
        }
    }
}
