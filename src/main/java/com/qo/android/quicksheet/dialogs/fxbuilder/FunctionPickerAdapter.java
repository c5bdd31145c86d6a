/*
 * List adapter for the function picker that writes each item's toString into a row layout and
 * highlights one chosen row. The highlighted index is kept here rather than in the ListView.
 * setSelectedPosition stores it and refreshes the list, and getView compares every row against it.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

import java.util.ArrayList;

public final class FunctionPickerAdapter<T> extends ArrayAdapter<T> {
    private final int itemLayoutRes;
    private final ArrayList<T> items;
    /**
     * -1 means no row is highlighted, because no list position equals it.
     */
    private int selectedPosition;

    public FunctionPickerAdapter(Context context, int textViewResourceId, T[] functions, int itemLayoutRes) {
        super(context, textViewResourceId, functions);
        this.items = new ArrayList<T>();
        this.selectedPosition = -1;
        for (T item : functions) {
            this.items.add(item);
        }
        this.itemLayoutRes = itemLayoutRes;
    }

    public static void doNothing() {
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so the old row loses its highlight
     * and the new row gains it.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the background
        // is always set from scratch.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(this.itemLayoutRes, null);
        TextView tv = (TextView) ll.findViewById(R.id.textItem);
        tv.setText(getItem(position).toString());
        // Only the row whose index matches gets the holo blue background; color 0 is fully
        // transparent, so every other row shows what lies beneath it.
        if (this.selectedPosition == position) {
            ll.setBackgroundResource(android.R.color.holo_blue_light);
        } else {
            ll.setBackgroundColor(0);
        }
        return ll;
    }
}
