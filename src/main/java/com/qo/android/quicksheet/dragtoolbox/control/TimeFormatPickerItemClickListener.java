/*
 * Item click handler that selects and checks the clicked row through TimeFormatPicker.selectItem,
 * then passes the position to the FormatPickerSelectListener, so the check mark follows the latest
 * click.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;
import android.widget.AdapterView;

final class TimeFormatPickerItemClickListener implements AdapterView.OnItemClickListener
  {
    private TimeFormatPicker picker;
    private FormatPickerSelectListener listener;
    
    TimeFormatPickerItemClickListener(TimeFormatPicker picker, FormatPickerSelectListener listener)
      {
        this.picker = picker;
        this.listener = listener;
      }
    
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        picker.selectItem(position);
        listener.onSelected(position);
      }
  }
