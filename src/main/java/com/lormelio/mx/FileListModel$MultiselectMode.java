package com.lormelio.mx;

/**
 * Whether the file list lets the user select files: not at all, or several at once.
 */
public enum FileListModel$MultiselectMode {
  MULTISELECT_NONE,
  MULTISELECT_MULTIPLE
}
