/*
 * Receives the file a picker selected, or a notice of cancellation.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import java.io.File;

public interface FilePickerCallback {
  void onFileSelected(File file);
  void onSelectionCancelled();
}
