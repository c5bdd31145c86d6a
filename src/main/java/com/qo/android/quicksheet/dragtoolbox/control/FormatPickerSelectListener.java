/*
 * Callback that receives the position picked in TimeFormatPicker's list.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

public interface FormatPickerSelectListener
{
  public void onSelected(int position);
}
