/*
 * A LinearLayout that inflates the alignment control layout, adds it at full width with wrapped
 * height, and links its QWAlignmentOverlay to the left-alignment view as anchor, using text size
 * 12. initViews runs from the constructor, so an override that subclasses supply runs before the
 * subclass's own field initializers.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormelio.android.R;

/**
 * View for displaying test alignment text control. This view simply combines a TextView for the
 * anchor text  and the QWAlignmentOverlay for displaying the text alignment control.
 */
public class QWAlignmentView extends LinearLayout{

    /**
     * Both fields are package-private and are assigned by initViews or by an override of it.
     */
    QWAlignmentOverlay overlay;
    View leftAlignmentView;

    public QWAlignmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Any override must find the overlay and call setAnchorAndTextSize on it, because the
     * overlay's onMeasure reads the anchor's height.
     */
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = inflater.inflate(R.layout.qw_alignment_control, null);
        addView(v, params);

        leftAlignmentView = v.findViewById(R.id.left_alignment);
        v.findViewById(R.id.center_alignment);
        v.findViewById(R.id.right_alignment);
        overlay = (QWAlignmentOverlay) v.findViewById(R.id.controlView);
        overlay.setAnchorAndTextSize(leftAlignmentView, 12);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
