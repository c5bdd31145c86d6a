/*
 * Item click handler that moves the picker's ListView selection to the clicked row, marks the list
 * selected, then reports the position to the ListPickerSelectListener. Unlike
 * ListPicker.selectItem, it does not call setItemChecked.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;
import android.widget.AdapterView;

final class ListPickerItemClickListener implements AdapterView.OnItemClickListener
  {
    private ListPicker listPicker;
    private ListPickerSelectListener listener;
    
    ListPickerItemClickListener(ListPicker picker, ListPickerSelectListener selectListener)
      {
        listPicker = picker;
        listener = selectListener;
      }
    
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        listPicker.listView.setSelection(position);
        listPicker.listView.setSelected(true);
        listener.onSelected(position);
      }
  }
