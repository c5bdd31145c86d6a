/*
 * Builds a list of time format samples by rendering CellFormats.REFERENCE_DATE with each entry of
 * CellFormats.TIME_FORMATS, and shows them through PickerAdapter. Labels keep TIME_FORMATS order,
 * so a list position is also a format index. initialSelection starts out checked. Clicks go
 * through TimeFormatPickerItemClickListener, which checks the row and reports its position.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import com.lormelio.android.R;
import org.apache.poi.ssf.util.CellFormats;

public final class TimeFormatPicker
{
  private final ListView listView;

  
  public TimeFormatPicker(Context context, FormatPickerSelectListener listener, int initialSelection)
    {  
      
      // Inflate
      LayoutInflater inflater = LayoutInflater.from(context);
      listView = (ListView)inflater.inflate(R.layout.listview_picker, null);
      
      // Layout Params
      final TableLayout.LayoutParams parms = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                                                                          context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height));
      // The list fills the parent's width and gets a fixed height from the
      // default_popup_content_height dimension.
      listView.setLayoutParams(parms);
      
      // OnClick
      listView.setOnItemClickListener(new TimeFormatPickerItemClickListener(this, listener));
      
      // Adapter
      String[] formats = new String[CellFormats.TIME_FORMATS.size()];
      for(int i = 0; i < formats.length; i++)
        {
          formats[i] = CellFormats.formatTime(i, CellFormats.REFERENCE_DATE);          
          // For formats containing [h], everything before the first ':' is replaced with "37", so
          // "13:45:00" would become "37:45:00". The rendered text must contain a ':', because
          // indexOf returns -1 otherwise and substring throws.
          if (CellFormats.TIME_FORMATS.get(i).contains("[h]"))
            {
              formats[i] = "37" + formats[i].substring(formats[i].indexOf(':'));
            }
        }
      final PickerAdapter adapter = new PickerAdapter(context, formats);
      listView.setAdapter(adapter);
      
      // Init
      selectItem(initialSelection);
    }

  
  
  public final View getView()
    {
      return listView;
    }
  
  
  public final void selectItem(int position)
    {
      listView.setSelection(position);
      listView.setItemChecked(position, true);
    }
}
