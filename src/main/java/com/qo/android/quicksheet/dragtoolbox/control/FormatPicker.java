/*
 * Builds a list of date format samples with a fixed popup height and keeps one row checked. Each
 * row is a DATE_FORMATS entry rendered for REFERENCE_DATE. A tap goes through
 * FormatPickerItemClickListener, which moves the check mark and then hands the row position to the
 * FormatSelectionListener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import com.lormelio.android.R;

import org.apache.poi.ssf.util.CellFormats;

public final class FormatPicker {

    private final ListView listView;

    public FormatPicker(Context context, FormatSelectionListener listener, int format) {
        LayoutInflater inflater = LayoutInflater.from(context);
        listView = (ListView) inflater.inflate(R.layout.listview_picker, null);
        listView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, context.getResources()
                .getDimensionPixelSize(R.dimen.default_popup_content_height)));
        // The listener holds this picker so it can move the check mark before reporting a tap.
        FormatPickerItemClickListener clickListener = new FormatPickerItemClickListener(this, listener);
        listView.setOnItemClickListener(clickListener);

        // Row i shows the formatDate label for entry i. The list size comes from DATE_FORMATS, so a clicked
        // position maps straight to an entry.
        String[] namesArray = new String[CellFormats.DATE_FORMATS.size()];

        for (int i = 0; i < namesArray.length; ++i) {
            namesArray[i] = CellFormats.formatDate(i, CellFormats.REFERENCE_DATE);
        }
        PickerAdapter adapter = new PickerAdapter(context, namesArray);
        listView.setAdapter(adapter);

        // format must be a position in DATE_FORMATS, because rows and entries share positions.
        setSelectedIndex(format);
    }

    public final View getView() {
        return listView;
    }

    /**
     * Used both for the initial selection and after each tap, so the scroll position and the check
     * mark always move together.
     */
    public final void setSelectedIndex(int id) {
        listView.setSelection(id);
        listView.setItemChecked(id, true);
    }
}
