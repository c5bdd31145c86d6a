/*
 * Builds a list of the number_formats string array with a fixed popup height and keeps one row
 * checked. Row positions are the category indices used by NumberFormatPanel.
 * setOnItemClickListener wraps the caller's listener in PickerItemClickListener, so the check mark
 * follows each tap before the caller hears of it.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.lormelio.android.R;

public final class NumberFormatPicker {

    private ListView listView;
    private final String[] numberFormats;

    public NumberFormatPicker(Context context, int currentFormat) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        listView = (ListView) inflater.inflate(R.layout.listview_picker, null);
        listView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, context.getResources()
                .getDimensionPixelSize(R.dimen.default_popup_content_height)));
        numberFormats = context.getResources().getStringArray(R.array.number_formats);
        listView.setAdapter(new PickerAdapter(context, numberFormats));
        // currentFormat must be a row position in number_formats.
        setSelectedIndex(currentFormat);
    }

    public final ListView getListView() {
        return listView;
    }

    public final void setSelectedIndex(int index) {
        listView.setSelection(index);
        listView.setItemChecked(index, true);
    }

    /**
     * Replaces any earlier listener; the wrapper forwards to the caller's listener and not to this
     * picker.
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
        listView.setOnItemClickListener(new PickerItemClickListener(this, itemListener));
    }
}
