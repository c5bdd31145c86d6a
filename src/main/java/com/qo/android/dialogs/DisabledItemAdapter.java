/*
 * List adapter that shows strings as plain rows and greys out the rows whose positions are in a
 * given set. The unsaved-changes dialog uses it, and that dialog's click listener ignores any row
 * it finds disabled.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Set;

final class DisabledItemAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    /**
     * Zero-based positions to disable. A number that matches no row has no effect.
     */
    private final Set<Integer> disabledItems;

    public DisabledItemAdapter(Activity activity, String[] items, Set<Integer> aDisabledItems) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // base class's.
        super(activity, 0, items);
        this.activity = activity;
        disabledItems = aDisabledItems;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final TextView view;

        if (convertView != null) {
            // Recycled rows can only be ones this method inflated, so the cast holds.
            view = (TextView) convertView;
        } else {
            view = (TextView) activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_1, null);
        }
        view.setText(getItem(position));
        // ItemClickListener checks this enabled flag, so setting it both greys the row and blocks
        // its action.
        view.setEnabled(!disabledItems.contains(position));
        return view;
    }

}
