/*
 * Pushes a validated recent list into the home activity's adapter and shows the recent header only
 * when the adapter has entries. Then it asks the recents grid to lay out again.
 */
package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;

import java.util.List;

class RecentsAdapterUpdater {
    final HomeActivity activity;

    RecentsAdapterUpdater(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public void updateAdapter(final List<HomeDocumentItem> items) {
        this.activity.homeAdapter.setItems(items);
        this.activity.layoutStrategy.setRecentHeaderVisible(this.activity.homeAdapter.getCount() == 0);
        this.activity.recentGrid.requestLayout();
    }
}
