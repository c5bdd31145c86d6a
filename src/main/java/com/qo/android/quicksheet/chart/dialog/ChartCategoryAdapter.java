/*
 * Shows each chart category as a row with its icon and title, and builds a new charts_category_row
 * layout for every position.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

final class ChartCategoryAdapter extends ArrayAdapter<ChartCategoryCopy> {
    private final Context context;

    public ChartCategoryAdapter(final Context context) {
        // The -1 layout id is never used, because getView inflates its own row; this constructor
        // starts the adapter with an empty list.
        super(context, -1);
        this.context = context;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        final ChartCategoryCopy item = getItem(position);

        final LayoutInflater inflater = LayoutInflater.from(context);

        // convertView is ignored, so every call inflates a new row; passing parent with false
        // gives the row layout params without attaching it.
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.charts_category_row, parent, false);

        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconId());
        ((TextView) view.findViewById(R.id.label)).setText(item.getTitleId());

        return view;
    }
}
