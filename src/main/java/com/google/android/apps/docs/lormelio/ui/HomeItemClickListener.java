package com.google.android.apps.docs.lormelio.ui;

import android.view.View;

/**
 * Helper class that wraps a HomeItemView OnClickListeners allowing us to pass the HomeItemView as
 * the view parameter to the wrapped listeners OnClick callback. We cannot pass the root view
 * (R.id.doc_entry_root) as the view parameter since it's not the HomeItemView
 */
final class HomeItemClickListener implements View.OnClickListener {
  private View.OnClickListener clickListener;
  private HomeItemView itemView;

  HomeItemClickListener(HomeItemView itemView, View.OnClickListener clickListener) {
    this.itemView = itemView;
    this.clickListener = clickListener;
  }

  @Override
  public final void onClick(View v) {
    // The view actually clicked (the root child) is ignored; the wrapped listener always receives
    // the HomeItemView.
    clickListener.onClick(itemView);
  }
}
