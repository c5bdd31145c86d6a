/*
 * Supplies a list widget with one row per home-screen document item, inflating a row view when
 * none can be recycled and binding the item at each position into it. The list starts empty and is
 * replaced as a whole by setItems, which tells the widget to redraw through notifyDataSetChanged.
 * Both click listeners are attached only when a row is first inflated, so the same two listener
 * instances serve every row, recycled or new.
 */
package com.google.android.apps.docs.lormelio.homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.google.android.apps.docs.lormelio.ui.HomeItemView;
import com.google.common.base.Preconditions;
import com.lormelio.android.R;

import java.util.Collections;
import java.util.List;

public final class HomeDocumentAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private final View.OnClickListener itemClickListener;
    private List<HomeDocumentItem> items;
    private final View.OnClickListener menuClickListener;

    public HomeDocumentAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener menuClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.itemClickListener = Preconditions.checkNotNull(itemClickListener);
        this.menuClickListener = Preconditions.checkNotNull(menuClickListener);
        // Starting with an empty list lets getCount return 0 before setItems is first called,
        // instead of failing on a null list.
        items = Collections.emptyList();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    private HomeDocumentItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids are not stable across setItems calls: the same item
        // moved to a new index gets a new id.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries both listeners, so only a freshly inflated view
        // needs them set; the cast expects every row handed back to come from this adapter's
        // layout.
        HomeItemView view = (HomeItemView) convertView;
        if (view == null) {
            view = (HomeItemView) layoutInflater.inflate(R.layout.home_document_item, parent, false);
            view.setInfoButtonClickListener(menuClickListener);
            view.setOnClickListener(itemClickListener);
        }
        view.bind(getItemAt(position));
        return view;
    }

    public final void setItems(List<HomeDocumentItem> newItems) {
        // The list is kept by reference; a caller that changes it afterwards should pass it to
        // setItems again so the widget is told.
        items = Preconditions.checkNotNull(newItems);
        notifyDataSetChanged();
    }
}
