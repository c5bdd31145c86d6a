/*
 * Binds the text box formatting panel and holds the state its button listeners share: the current
 * CharStyle, listValue and lastListValue. initViews looks up every control by id and wires the
 * alignment, list, indent and spacing handlers, so it has to run before any setter that touches a
 * view. Callers push document state in through setDocument, setListValue, setParagraphSpacing and
 * the enable setters. Taps flow back out through the listeners to changeListener, editor and
 * indentListener, which callers attach with the matching setters.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.AdjustmentControl;
import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.editors.BooleanListener;
import com.qo.android.quickword.editors.ColumnListener;
import com.qo.android.quickword.editors.PairListener;
import com.lormelio.android.R;

public final class TextBoxToolbar {
    private final View view;
    protected ColumnListener editor;
    /**
     * Current list format: 0 for none, 1..10 for bulleted and 101..110 for numbered, the ranges
     * setListValue checks.
     */
    protected int listValue = 0;
    /**
     * Restored when a list button is checked again. It starts at 1, and setListValue never stores
     * 0 here.
     */
    protected int lastListValue = 1;
    PairListener changeListener;
    DragListener toolbarListener;
    BooleanListener indentListener;
    CheckableImageButton leftButton;
    CheckableImageButton centerButton;
    CheckableImageButton rightButton;
    CheckableImageButton justifyButton;
    protected CheckableImageButton bulletedButton;
    protected CheckableImageButton numberedButton;
    private View bulletedCustomize;
    private View numberedCustomize;
    private View outlineNumbered;
    View firstLineDecrease;
    View firstLineIncrease;
    View paragraphDecrease;
    View paragraphIncrease;
    private AdjustmentControl paragraphSpacing;
    /**
     * The style the alignment buttons reflect. AlignmentButtonListener copies it and replaces it
     * on each tap.
     */
    protected CharStyle charStyle;

    public TextBoxToolbar(Context context, View view) {
        new CheckedStateListener(this);
        new SelectionListener(this);
        this.view = view;
        initViews();
    }

    /**
     * A single AlignmentButtonListener serves all four alignment buttons and tells them apart by
     * identity. One IndentButtonListener serves the four indent views in the same way.
     */
    public final void initViews() {
        AlignmentButtonListener alignmentButtonListener = new AlignmentButtonListener(this);
        // On the call from the constructor, charStyle is still null, so this step is skipped.
        if (charStyle != null) {
            setDocument(charStyle);
        }
        leftButton = (CheckableImageButton) view.findViewById(R.id.qw_tbox_align_left);
        leftButton.setOnClickListener(alignmentButtonListener);
        leftButton.setEnabled(true);
        centerButton = (CheckableImageButton) view.findViewById(R.id.qw_tbox_align_center);
        centerButton.setOnClickListener(alignmentButtonListener);
        centerButton.setEnabled(true);
        rightButton = (CheckableImageButton) view.findViewById(R.id.qw_tbox_align_right);
        rightButton.setOnClickListener(alignmentButtonListener);
        rightButton.setEnabled(true);
        justifyButton = (CheckableImageButton) view.findViewById(R.id.qw_tbox_align_justify);
        justifyButton.setOnClickListener(alignmentButtonListener);
        justifyButton.setEnabled(true);
        bulletedButton = (CheckableImageButton) view.findViewById(R.id.tbox_qw_list_bulleted);
        bulletedButton.setOnClickListener(new BulletedButtonListener(this));
        numberedButton = (CheckableImageButton) view.findViewById(R.id.tbox_qw_list_numbered);
        numberedButton.setOnClickListener(new NumberedButtonListener(this));
        bulletedCustomize = view.findViewById(R.id.tbox_qw_list_bulleted_customize);
        numberedCustomize = view.findViewById(R.id.tbox_qw_list_numbered_customize);
        outlineNumbered = view.findViewById(R.id.tbox_qw_list_outline_numbered);
        firstLineDecrease = view.findViewById(R.id.tbox_qw_indent_first_line_decrease);
        firstLineIncrease = view.findViewById(R.id.tbox_qw_indent_first_line_increase);
        paragraphDecrease = view.findViewById(R.id.tbox_qw_indent_paragraph_decrease);
        paragraphIncrease = view.findViewById(R.id.tbox_qw_indent_paragraph_increase);
        IndentButtonListener indentButtonListener = new IndentButtonListener(this);
        firstLineDecrease.setOnClickListener(indentButtonListener);
        firstLineIncrease.setOnClickListener(indentButtonListener);
        paragraphDecrease.setOnClickListener(indentButtonListener);
        paragraphIncrease.setOnClickListener(indentButtonListener);
        View down = view.findViewById(R.id.tbox_qw_paragraph_spacing_decrease);
        View up = view.findViewById(R.id.tbox_qw_paragraph_spacing_increase);
        TextView text = (TextView) view.findViewById(R.id.tbox_qw_paragraph_spacing_value);
        // Spacing ranges from 0 to 132 in steps of 0.01 and starts at 1.15. ZoomBridge is
        // installed as the control's listener.
        paragraphSpacing = new AdjustmentControl(down, up, text, R.string.line_spacing_content_description);
        paragraphSpacing.setRangeAndStep(0.0d, 132.0d, 0.01d);
        paragraphSpacing.setRepeatInterval(10L);
        paragraphSpacing.setValue(1.15d);
        paragraphSpacing.setListener(new ZoomBridge(this));
    }

    /**
     * Checks the button matching the index from indexOfAlignment: 0 is left, 1 right, 2 center and
     * 3 justify. Any other index leaves all four unchecked. The buttons must already be bound by
     * initViews.
     */
    public final void setDocument(CharStyle charStyle) {
        this.charStyle = charStyle;
        int align = TextFormatUtils.indexOfAlignment(charStyle.getVerticalAlign());
        leftButton.setChecked(align == 0);
        centerButton.setChecked(align == 2);
        rightButton.setChecked(align == 1);
        justifyButton.setChecked(align == 3);
    }

    public final void setChangeListener(PairListener changeListener) {
        this.changeListener = changeListener;
    }

    public final void setEditor(ColumnListener editor) {
        this.editor = editor;
    }

    public final void setIndentListener(BooleanListener indentListener) {
        this.indentListener = indentListener;
    }

    public final void setParagraphIndentEnabled(boolean increaseEnabled, boolean decreaseEnabled) {
        paragraphIncrease.setEnabled(increaseEnabled);
        paragraphDecrease.setEnabled(decreaseEnabled);
    }

    public final void setFirstLineIndentEnabled(boolean increaseEnabled, boolean decreaseEnabled) {
        firstLineIncrease.setEnabled(increaseEnabled);
        firstLineDecrease.setEnabled(decreaseEnabled);
    }

    /**
     * Copies the value into lastListValue, substituting 1 for 0. For example, setListValue(0)
     * leaves listValue 0, lastListValue 1 and both buttons unchecked. Values outside 0, 1..10 and
     * 101..110 update both fields but leave the buttons' checks as they were.
     */
    public final void setListValue(int listValue) {
        this.listValue = listValue;
        lastListValue = listValue == 0 ? 1 : listValue;
        // Bulleted list formats lie in 1..10, numbered ones in 101..110.
        if (listValue > 0 && listValue <= 10) {
            bulletedButton.setChecked(true);
            numberedButton.setChecked(false);
        } else if (listValue >= 101 && listValue <= 110) {
            bulletedButton.setChecked(false);
            numberedButton.setChecked(true);
        } else if (listValue == 0) {
            bulletedButton.setChecked(false);
            numberedButton.setChecked(false);
        }
    }

    /**
     * Rounds to two decimals before display. For example, 1.156 times 100 is 115.6, Math.round
     * gives 116, and dividing by 100 gives 1.16.
     */
    public final void setParagraphSpacing(float linePercent) {
        paragraphSpacing.setValue(Math.round(((double) linePercent) * 100.0d) / 100.0d);
    }

    /**
     * refreshDisplay receives the negated flag, so auto spacing passes false.
     */
    public final void setAutoSpacing(boolean auto) {
        paragraphSpacing.refreshDisplay(!auto);
    }

    public final void setToolbarListener(DragListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    /**
     * initViews gives the customize and outline views no listener, so they react only after a
     * caller installs one here.
     */
    public final void setBulletedCustomizeListener(View.OnClickListener listener) {
        bulletedCustomize.setOnClickListener(listener);
    }

    public final void setNumberedCustomizeListener(View.OnClickListener listener) {
        numberedCustomize.setOnClickListener(listener);
    }

    public final void setOutlineNumberedListener(View.OnClickListener listener) {
        outlineNumbered.setOnClickListener(listener);
    }
}
