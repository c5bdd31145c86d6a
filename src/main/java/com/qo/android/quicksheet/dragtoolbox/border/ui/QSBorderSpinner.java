/*
 * A spinner offering thirteen border line images, built from drawable resources once inflation
 * finishes. Positions are zero-based while line widths are one-based: selecting position 0 reports
 * width 1 to the border listener, and setLineWidth and getLineWidth convert the same way.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.qo.android.R;

public class QSBorderSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    /** the ids of the border line images */
    private Integer[] lineIds;

    /** the list with the border size images */
    private Drawable[] lineDrawables;

    /**
     * May stay null, in which case selections are ignored.
     */
    private BorderSelectionListener borderListener;

    public QSBorderSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QSBorderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param listener the listener to set
     */
    public final void setBorderListener(BorderSelectionListener listener) {
        borderListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // find all image ids from R class
        lineIds = new Integer[] { R.drawable.brd_line_1, R.drawable.brd_line_2, R.drawable.brd_line_3, R.drawable.brd_line_4, R.drawable.brd_line_5, R.drawable.brd_line_6,
            R.drawable.brd_line_7, R.drawable.brd_line_8, R.drawable.brd_line_9, R.drawable.brd_line_10, R.drawable.brd_line_11, R.drawable.brd_line_12, R.drawable.brd_line_13 };

        // convert them to drawables
        lineDrawables = new Drawable[lineIds.length];
        // Loaded in the same order as the ids, so index i in both arrays names the same line.
        for (int i = 0; i < lineDrawables.length; i++) {
            lineDrawables[i] = getResources().getDrawable(lineIds[i]);
        }

        BorderStyleAdapter styleAdapter = new BorderStyleAdapter(getContext(), lineIds, lineDrawables, true);
        setAdapter(styleAdapter);
        // The spinner is its own selection listener and forwards each choice to borderListener.
        setOnItemSelectedListener(this);
        super.onFinishInflate();
    }

    @Override
    public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
        if (borderListener != null) {
            // Example: position 4 reports width 5.
            borderListener.onLineWidthSelected(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentAdapter) {
        // Do nothing
    }


    public final void setLineWidth(int lineWidthIndex) {
        // Widths run from 1 to 13 for the thirteen entries; width 1 selects position 0.
        setSelection(lineWidthIndex - 1);
    }

    public final int getLineWidth() {
        // With nothing selected, the position is AdapterView.INVALID_POSITION (-1), so this
        // returns 0.
        return getSelectedItemPosition() + 1;
    }
}
