/*
 * Shows a single-choice dialog listing the sort orders passed in "possible_sort_orders", with the
 * current "sort_order" checked. Tapping a row returns the chosen SortBy in "sort_order" with
 * RESULT_OK and closes the dialog. Rows map to sort orders through string resource ids from
 * ActivityUtils.
 */
package com.lormelio.mx;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qo.android.R;
import com.qo.logger.Logger2;

import java.util.EnumSet;

import unnamed.ActivityUtils;

public class SortFilesActivity extends ListActivity
{
  /**
   * String resource ids, one per list row, in display order; positions map back to SortBy values.
   */
  private Integer[] sortStringResIds;
  private int selectedIndex;
  
  private String[] getSortLabels()
  {
    String[] sortLabels = new String[sortStringResIds.length];
    for (int i = 0; i < sortLabels.length; i++)
    {
      sortLabels[i] = getString(sortStringResIds[i]);
    }
    return sortLabels;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    EnumSet<FileListModel$SortBy> possibleSortOrders = (EnumSet)getIntent().getSerializableExtra("possible_sort_orders");
    if (possibleSortOrders == null)
    {
      Logger2.error("Must pass EnumSet<SortBy> in serializable extra possible_sort_orders");
      finish();
      return;
    }
    else
    {
      // Fixes the row order that is used for both the labels and the click lookup.
      sortStringResIds = ActivityUtils.createSortStringResources(possibleSortOrders);
      
      FileListModel$SortBy currentSortOrder = (FileListModel$SortBy)getIntent().getSerializableExtra("sort_order");
      if (currentSortOrder == null)
      {
        Logger2.error("Must pass SortBy in serializable extra sort_order");
        finish();
      }
      else
      {
        // Finds the row whose resource maps back to the current order.
        selectedIndex = -1;
        for (int i = 0; i < sortStringResIds.length; i++)
        {
          FileListModel$SortBy resIdInSortBy = ActivityUtils.sortByFromResourceId(sortStringResIds[i]);
          if (currentSortOrder == resIdInSortBy) {
            selectedIndex = i;
          }
        }
        // If the current order is not offered, the first row is checked instead.
        if (selectedIndex == -1) {
          selectedIndex = 0;
        }
      }
    }
    setContentView(R.layout.sort_files_dialog);
    setTitle(getString(R.string.dlg_title_sort));
    
    setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, getSortLabels()));
    ListView lv = getListView();
    lv.setItemsCanFocus(false);
    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    lv.setItemChecked(selectedIndex, true);
  }
  
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    // The clicked position indexes the same resource array that built the labels.
    FileListModel$SortBy newSortBy = ActivityUtils.sortByFromResourceId(sortStringResIds[position]);
    Intent intent = new Intent();
    intent.putExtra("sort_order", newSortBy);
    // -1 is Activity.RESULT_OK.
    setResult(-1, intent);
    finish();
  }
  
  @Override
  public boolean onSearchRequested()
  {
    // Returning false suppresses the search dialog while this dialog is open.
    return false;
  }
}
