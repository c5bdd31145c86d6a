/*
 * Callback that takes the source layout and its new TableSelection.
 */
package com.qo.android.quickword.ui;

import com.qo.android.quickword.editors.TableSelection;

public interface TableControlsListener
{
    void onSelectionChanged(TableControlsLayout source, TableSelection newSelection);
}
