/*
 * Wraps an inflated ListView of sample currency formats. The samples are built from the
 * formatter's accounting flag, format index, currency code and locale, and the formatter's variant
 * is selected at start. Clicks go through ListPickerItemClickListener to the given select
 * listener. listView is package-private so that the click listener can move the selection.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lormelio.android.R;
import com.qo.android.quicksheet.utils.CellNumberFormat;
import org.apache.poi.ssf.util.CellFormats;

public final class ListPicker
{
  final ListView listView;
  
  
  public ListPicker(Context context, ListPickerSelectListener listener, CellNumberFormat formatter)
    {

      // Inflate
      LayoutInflater inflater = LayoutInflater.from(context);
      // The view is inflated with a null parent, so it gets no layout params until it is added to
      // a container.
      listView = (ListView)inflater.inflate(R.layout.listview_picker, null);
      
      // OnClick
      listView.setOnItemClickListener(new ListPickerItemClickListener(this, listener));
      
      // Adapter
      final String[] formats = CellFormats.sampleCurrencyFormats(context, formatter.isAccounting(), formatter.getFormatIndex(), formatter.getCurrencyCode(), formatter.getLocaleId());
      final PickerAdapter adapter = new PickerAdapter(context, formats);
      listView.setAdapter(adapter);
      
      // Init
      selectItem(formatter.getVariant());
    }
  
  
  public final View getView()
    {
      return listView;
    }

  
  /**
   * setSelection moves the list to the position, and setItemChecked marks that position as
   * checked.
   */
  public final void selectItem(int position)
    {
      listView.setSelection(position);
      listView.setItemChecked(position, true);
    }
}
