package com.qo.android.quickword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormelio.android.R;

/**
 * View for displaying test alignment text control. This view simply combines a TextView for the
 * anchor text  and the QWAlignmentOverlay for displaying the text alignment control.
 */
public class GEDQWAlignmentView extends QWAlignmentView {

    /**
     * This variant inflates the ged layout. It anchors the overlay to the whole inflated view
     * instead of the left label, and uses text size 14 instead of 12.
     */
    public GEDQWAlignmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs from the QWAlignmentView constructor, before this class's constructor body. It
     * must not rely on state set there.
     */
    @Override
    protected final void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = inflater.inflate(R.layout.ged_qw_alignment_control, null);
        addView(v, params);

        leftAlignmentView = v.findViewById(R.id.left_alignment);
        v.findViewById(R.id.center_alignment);
        v.findViewById(R.id.right_alignment);
        overlay = (QWAlignmentOverlay) v.findViewById(R.id.controlView);
        overlay.setAnchorAndTextSize(v, 14);
    }

}
