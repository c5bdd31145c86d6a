/*
 * Callback that receives the chosen row position from a FormatPicker list.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

public interface FormatSelectionListener {

    void onSelected(int index);
}
