/*
 * Shows a single-choice list of sort orders in a titleless activity and returns the chosen one to
 * the caller. The caller passes the allowed orders as an EnumSet in possible_sort_orders and the
 * current one in sort_order, and the current entry starts checked. Tapping a row logs an analytics
 * event whose name depends on boolean folder-kind extras. It then finishes with RESULT_OK and the
 * chosen order in the sort_order extra.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lormelio.mx.FileListModel$SortBy;
import com.qo.logger.Logger2;

import java.util.EnumSet;

import unnamed.ActivityUtils;
import unnamed.ResourceIds;
import unnamed.EventTracker;

public class TableSortFilesActivity extends ListActivity{

  /**
   * String resource ids, one per allowed order, in the same order as the adapter rows, so a row
   * position indexes this array directly.
   */
  private Integer[] sortStringResources;
  /**
   * Row matching the incoming sort_order, or -1 when none matched.
   */
  private int selectedIndex;
  /**
   * Folder-kind flags read from the intent; they only choose the analytics event name in
   * onListItemClick.
   */
  private boolean recentDocsFolder;
  private boolean recentDocsFolderGd;
  private boolean sharedFolderGd;
  private boolean starredFolderGd;
  private boolean folderGd;

  @Override
  public boolean onSearchRequested() {
    // Returning false keeps the search UI from opening over this list.
    return false;
  }

  private String[] getSortStrings() {
    String[] ret = new String[sortStringResources.length];

    for (int i = 0; i < ret.length; i++) {
      ret[i] = getString(sortStringResources[i]);
    }

    return ret;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, since window features cannot be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    @SuppressWarnings("unchecked") EnumSet<FileListModel$SortBy> possibleSortOrders =
        (EnumSet<FileListModel$SortBy>)getIntent().getSerializableExtra("possible_sort_orders");
    // Without the allowed orders there is nothing to list, so the activity finishes and returns
    // here.
    if (possibleSortOrders == null) {
      Logger2.error("Must pass EnumSet<SortBy> in serializable extra possible_sort_orders");
      finish();
      return;
    } else {
      sortStringResources = ActivityUtils.createSortStringResources(possibleSortOrders);

      FileListModel$SortBy defaultSortBy =
          (FileListModel$SortBy)getIntent().getSerializableExtra("sort_order");
      if (defaultSortBy == null) {
        Logger2.error("Must pass SortBy in serializable extra sort_order");
        finish();
      } else {
        recentDocsFolder =
            getIntent().getBooleanExtra("is_recent_docs_folder", false);
        recentDocsFolderGd =
            getIntent().getBooleanExtra("is_recent_docs_folder_gd", false);
        sharedFolderGd = getIntent().getBooleanExtra("is_shared_folder_gd", false);
        starredFolderGd =
            getIntent().getBooleanExtra("is_starred_docs_folder_gd", false);
        folderGd = getIntent().getBooleanExtra("is_folder_gd", false);
        selectedIndex = -1;
        // Each resource id is mapped back to its order and compared with the default; if several
        // match, the last wins. When the default maps from the second of three ids, selectedIndex
        // becomes 1 and that row is checked.
        for (int i = 0; i < sortStringResources.length; ++i) {
          if (defaultSortBy == ActivityUtils.sortByFromResourceId(sortStringResources[i])) {
            selectedIndex = i;
          }
        }

        if (selectedIndex == -1) {
          Logger2.error("Default sort order \"" + defaultSortBy + "\" not found in possible sort " +
                  "orders.");
          finish();
        }
      }
    }

    setContentView(ResourceIds.getLayoutId("sort_files_dialog"));
    // Set the dialog title
    setTitle(getString(ResourceIds.getStringId("dlg_title_sort")));
    setListAdapter(new ArrayAdapter<String>(
        this, android.R.layout.simple_list_item_single_choice, getSortStrings()));
    ListView listView = getListView();
    listView.setItemsCanFocus(false);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setItemChecked(selectedIndex, true);
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // position can index sortStringResources because the adapter strings were built from it in the
    // same order.
    FileListModel$SortBy sortBy = ActivityUtils.sortByFromResourceId(sortStringResources[position]);
    // The first true flag picks the event name, so with both is_folder_gd and
    // is_recent_docs_folder set, sortBy_in_gd is logged; the plain and recent-docs names are used
    // only when every _gd flag is false.
    if (recentDocsFolderGd) {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_rd_gd", sortBy.name());
    } else if (sharedFolderGd) {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_shared_gd", sortBy.name());
    } else if (starredFolderGd) {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_starred_gd", sortBy.name());
    } else if (folderGd) {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_gd", sortBy.name());
    } else if (!recentDocsFolder) {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy", sortBy.name());
    } else {
      EventTracker.trackEvent(this, "SortFilesActivity.sortBy_in_rd", sortBy.name());
    }
    // The result carries only sort_order; leaving without tapping a row keeps the default
    // RESULT_CANCELED.
    Intent i = new Intent();
    i.putExtra("sort_order", sortBy);
    setResult(Activity.RESULT_OK, i);
    finish();
  }
}
