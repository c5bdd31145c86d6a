package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * The save-as panel of the browser: the name field starts with the document's name, and the save
 * button is enabled while a name is typed, the folder allows writing and no save is running.
 */
public final class SaveAsController {
    private final SaveAsHost host;
    private final EditText nameField;
    private final View saveButton;
    private boolean destinationWritable = true;
    private boolean saving;

    public SaveAsController(Activity activity, SaveAsNameListener nameListener, SaveAsButtonListener buttonListener,
            Intent intent, SaveAsHost host, boolean canGoUp, EditText nameField, View saveButton) {
        this.host = host;
        this.nameField = nameField;
        this.saveButton = saveButton;
        String name = intent.getStringExtra("com.lormelio.android.NameForSaveFileAs");
        if (name != null) {
            nameField.setText(name);
        }
        nameField.addTextChangedListener(nameListener);
        saveButton.setOnClickListener(buttonListener);
        updateSaveButton();
    }

    private String getName() {
        return nameField.getText().toString().trim();
    }

    private void updateSaveButton() {
        saveButton.setEnabled(!saving && destinationWritable && getName().length() > 0);
    }

    public void onNameChanged() {
        updateSaveButton();
    }

    public void setFileName(String name) {
        nameField.setText(name);
        nameField.setSelection(name.length());
    }

    public void setSaveEnabled(boolean writable) {
        destinationWritable = writable;
        updateSaveButton();
    }

    public void save() {
        if (saveButton.isEnabled()) {
            saving = true;
            updateSaveButton();
            host.onSaveAsRequested(getName());
        }
    }

    /** The save ended: the panel can be used again. */
    public void reset() {
        saving = false;
        updateSaveButton();
    }

    public void onDirectoryChanged() {
        updateSaveButton();
    }

    public void onFileListLoaded() {
        updateSaveButton();
    }

    public void onOpenCanceled(Intent data) {
        reset();
    }

    public void onSaveAsCanceled() {
        reset();
    }
}
