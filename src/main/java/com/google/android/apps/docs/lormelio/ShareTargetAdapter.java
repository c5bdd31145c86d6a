/*
 * Backs a list of share targets with DialogHelper items, drawing each as a row with the item's
 * title and its icon on the left. measureMaxWidth reuses getView to fill and measure every row and
 * returns the widest in pixels, or 0 for an empty list.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qo.android.dialogs.DialogHelper;
import com.lormelio.android.R;

import java.util.List;

/**
 * Provides a list of available sharing targets shown to the user.
 */
public final class ShareTargetAdapter extends BaseAdapter {
  private List<DialogHelper> items;
  private Context context;

  @Override
  public final Object getItem(int i) {
    return getItemAt(i);
  }
  public ShareTargetAdapter(Context c, List<DialogHelper> i) {
    context = c;
    items = i;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  public final DialogHelper getItemAt(int index) {
    return items.get(index);
  }

  @Override
  public final long getItemId(int i) {
    // Ids are positions, so they change whenever the list changes.
    return i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup parent) {
    View v;
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflating with no parent drops the row root's layout params from the XML; a recycled view
      // is reused, and only its text and icon are overwritten.
      v = inflater.inflate(R.layout.share_action_row, null);
    } else {
      v = view;
    }
    TextView textView = (TextView) v.findViewById(R.id.text);
    textView.setText(items.get(i).title);
    textView.
        setCompoundDrawablesWithIntrinsicBounds(items.get(i).icon, null, null, null);
    return v;
  }

  public final int measureMaxWidth() {
    int width = 0;
    View v = null;

    int wRequest = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int hRequest = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    int count = getCount();
    for (int i = 0; i < count; i++) {
      // One view is recycled across all rows, and a null parent is acceptable because getView
      // never reads it. With both specs UNSPECIFIED, each row reports its natural width, so rows
      // of 120 and 180 pixels give 180.
      v = getView(i, v, null);

      v.measure(wRequest, hRequest);
      width = Math.max(width, v.getMeasuredWidth());
    }
    return width;
  }
}
