/*
 * Callback that receives the position clicked in a ListPicker's list.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

public interface ListPickerSelectListener
{
  public void onSelected(int position);
}
