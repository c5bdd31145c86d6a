package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lormelio.android.R;

/**
 * The Class WrapTextLayoutButton.
 */
public class WrapTextLayoutButton extends LinearLayout {

    /* Button view. */
    final CheckBox checkBox;

    /* The checked. */
    private boolean checked;

    /** Whether the widget is currently in the process of toggling. */
    private boolean toggling;

    private final LinearLayout wrapLayout;

    /**
     * Instantiates a new wrap text layout button.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WrapTextLayoutButton(Context context, AttributeSet attrs) {
        // Focusable so the composite row, not only its children, can take focus.
        super(context, attrs);

        setFocusable(true);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout. wrapLayout and checkBox must exist in that layout, or the
        // casts and the listener setup fail.
        inflater.inflate(R.layout.tab_sm_alignment_word_wrap, this);

        wrapLayout = (LinearLayout) findViewById(R.id.wrapAlignmentLayout);
        checkBox = (CheckBox) findViewById(R.id.wrap_align_tab_button);
        /* wrap text label. */
        findViewById(R.id.wrapTextLabel);

        wrapLayout.setOnClickListener(new CheckToggleClickListener(this));
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#performClick()
     */
    @Override
    public boolean performClick() {
        // Every call flips checked and refreshes the drawable state before super runs the click
        // listeners. The checkBox's own state is not touched here.
        final boolean newState;
        if (!checked) {
            newState = true;
        } else {
            newState = false;
        }
        if (checked != newState) {
            checked = newState;
            refreshDrawableState();
            if (!toggling) {
                toggling = true;
                toggling = false;
            }
        }
        return super.performClick();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Only the checkbox state is saved, in the enabled slot.
        final WidgetSavedState state = new WidgetSavedState(superState);
        state.enabled = checkBox.isChecked();
        return state;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the WidgetSavedState built by onSaveInstanceState; any other Parcelable makes
        // the cast throw. The saved value goes to both checkBox and the checked field.
        final WidgetSavedState dialogSavedState = (WidgetSavedState) state;
        super.onRestoreInstanceState(dialogSavedState.getSuperState());
        checkBox.setChecked(dialogSavedState.enabled);
        checked = dialogSavedState.enabled;
        requestLayout();
    }

}
