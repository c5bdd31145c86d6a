/*
 * LinearLayout that shows a slide's number and a note icon, inflated from a layout into itself in
 * the constructor. Both child views are looked up only in onFinishInflate, so every setter and
 * setContentDescription need that call to have run first. One click listener is shared by the note
 * icon and the whole view.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

public class SlideNumberView extends LinearLayout {
    private TextView numberText;

    private ImageView noteIcon;

    public SlideNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this with attachToRoot true adds the inflated children straight into this
        // layout.
        inflater.inflate(R.layout.quickpoint_slidenumber_controls, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.numberText = (TextView) findViewById(R.id.slide_number);
        // Quickpoint.getInstance() must be non-null when inflation finishes, since the text color
        // is read from its resources.
        numberText.setTextColor(ToastCompat.getTextColor(Quickpoint.getInstance().getResources()));
        this.noteIcon = (ImageView) findViewById(R.id.slide_note);
    }

    public final void setNumberText(CharSequence text) {
        this.numberText.setText(text);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        // The same description is also set on the number text view.
        numberText.setContentDescription(contentDescription);
    }

    public final void setNoteVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no room in the row.
        this.noteIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        // The icon gets the listener as well as the view itself, so a tap on either one reaches
        // the same listener.
        this.noteIcon.setOnClickListener(onClickListener);
        this.setOnClickListener(onClickListener);
    }
}
