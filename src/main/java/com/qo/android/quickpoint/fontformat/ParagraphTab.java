/*
 * Builds the paragraph formatting panel from a layout and holds its state: a combined alignment
 * code, the current and last list types, and whether each indent direction is allowed. The button
 * handlers in this package read and write that package-visible state directly. They call back into
 * checkHorizontalAlign, checkVerticalAlign, applyAlignment and updateListButtons, and results go
 * out through the ParagraphListener given to the constructor. In the other direction,
 * setAlignment, setListType, setListStyle and setIndentLevel show the edited paragraph's state
 * without notifying that listener. Buttons are looked up only when ScreenSizeUtils.isEditable() is
 * true, and the check and apply methods use them without null checks, so they need that lookup to
 * have run.
 */
package com.qo.android.quickpoint.fontformat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;
import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger;
import com.lormelio.android.R;

public final class ParagraphTab {
    private View rootView;
    /**
     * Package-visible so the align listeners can compare the clicked view against these buttons.
     */
    CheckableImageButton alignLeftButton;
    CheckableImageButton alignCenterButton;
    CheckableImageButton alignRightButton;
    CheckableImageButton alignJustifyButton;
    CheckableImageButton alignTopButton;
    CheckableImageButton alignMiddleButton;
    CheckableImageButton alignBottomButton;
    protected CheckableImageButton bulletedButton;
    protected CheckableImageButton numberedButton;
    /**
     * Remembered indent permissions, so setControlsEnabled can combine them with the group's
     * enabled flag.
     */
    private boolean increaseEnabled;
    private boolean decreaseEnabled;
    private ImageButton indentIncreaseButton;
    private ImageButton indentDecreaseButton;
    /**
     * Combined alignment code, one of 1 to 10, 12 or 13: each horizontal position owns a run of
     * codes and the vertical step picks within it. For example 8 is right-center and 1, the start
     * value, is left-top.
     */
    private int alignment = 0x01;
    /**
     * 0 means no list; other values go to ParagraphListener.setListType unchanged.
     */
    protected int listType = 0;
    /**
     * Last non-zero list type, restored when a list toggle is switched back on; every assignment
     * keeps it non-zero.
     */
    protected int lastListType = 1;
    private ImageButton bulletCustomizeButton;
    private ImageButton numberCustomizeButton;
    ParagraphListener listener;
    private View.OnClickListener bulletCustomizeListener;
    private View.OnClickListener numberCustomizeListener;
    /**
     * One instance per tab, handed out by getContentListener, so styles from the content panel
     * update this tab.
     */
    private StyleListener contentListener = new ListTypeListener(this);

    /**
     * Inflates the layout, then, only when isEditable() is true, finds each button and attaches
     * its handler. It then applies the start state: left-top alignment, list type 0 and all
     * controls disabled.
     */
    public ParagraphTab(final Context context, final ParagraphListener controller) {
        // Throws NullPointerException at once for a null controller instead of on the first click.
        this.listener = Preconditions.checkNotNull(controller);
        // Inflated with no parent; getView returns this root for the caller to attach.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.tbox_qp_paragraph_tab, null);
        if (ScreenSizeUtils.isEditable()) {
            boolean enabled = false;
            // The alignment buttons are not looked up yet, so the controls start out disabled.
            if (alignJustifyButton != null) {
                enabled = true;
            }

            indentDecreaseButton = (ImageButton) rootView.findViewById(R.id.tbox_qp_indent_paragraph_decrease);
            indentDecreaseButton.setOnClickListener(new IndentDecreaseListener(this));
            // decreaseEnabled and increaseEnabled are still false here, so both indent buttons
            // start disabled until setIndentEnabled or setIndentLevel runs.
            indentDecreaseButton.setEnabled(decreaseEnabled);

            indentIncreaseButton = (ImageButton) rootView.findViewById(R.id.tbox_qp_indent_paragraph_increase);
            indentIncreaseButton.setOnClickListener(new IndentIncreaseListener(this));
            indentIncreaseButton.setEnabled(increaseEnabled);

            bulletedButton = (CheckableImageButton) rootView.findViewById(R.id.tbox_qp_list_bulleted);
            bulletCustomizeButton = (ImageButton) rootView.findViewById(R.id.tbox_qp_list_bulleted_customize);
            bulletedButton.setOnClickListener(new BulletClickListener(this));
            // bulletCustomizeListener is still null at this point; setBulletCustomizeListener
            // attaches the real handler later.
            bulletCustomizeButton.setOnClickListener(bulletCustomizeListener);

            numberedButton = (CheckableImageButton) rootView.findViewById(R.id.tbox_qp_list_numbered);
            numberCustomizeButton = (ImageButton) rootView.findViewById(R.id.tbox_qp_list_numbered_customize);
            numberedButton.setOnClickListener(new NumberingClickListener(this));
            // numberCustomizeListener is also still null here; setNumberCustomizeListener attaches
            // it later.
            numberCustomizeButton.setOnClickListener(numberCustomizeListener);

            // Same check as the outer block, so these lookups run whenever the list buttons above
            // were found.
            if (ScreenSizeUtils.isEditable()) {
                final HorizontalAlignListener horizontalListener = new HorizontalAlignListener(this);
                final VerticalAlignListener verticalListener = new VerticalAlignListener(this);

                alignLeftButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_left);
                alignLeftButton.setOnClickListener(horizontalListener);
                alignLeftButton.setEnabled(true);

                alignCenterButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_center);
                alignCenterButton.setOnClickListener(horizontalListener);
                alignCenterButton.setEnabled(true);

                alignRightButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_right);
                alignRightButton.setOnClickListener(horizontalListener);
                alignRightButton.setEnabled(true);

                alignJustifyButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_justify);
                alignJustifyButton.setOnClickListener(horizontalListener);
                alignJustifyButton.setEnabled(true);

                alignTopButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_top);
                alignTopButton.setOnClickListener(verticalListener);
                alignTopButton.setEnabled(true);

                alignMiddleButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_middle);
                alignMiddleButton.setOnClickListener(verticalListener);
                alignMiddleButton.setEnabled(true);

                alignBottomButton = (CheckableImageButton) rootView.findViewById(R.id.qp_tbox_align_bottom);
                alignBottomButton.setOnClickListener(verticalListener);
                alignBottomButton.setEnabled(true);
            }
            // alignment is 1 here, so left and top end up checked.
            updateAlignmentButtons(alignment);
            updateListButtons();
            // enabled is false and alignJustifyButton was just enabled, so setControlsEnabled
            // takes its reset branch and disables every control until setAlignment enables them
            // again.
            setControlsEnabled(enabled);
        }
    }

    /**
     * Unchecks all four horizontal buttons, then checks the one for the code. Any code other than
     * 1, 2, 3 or 7 leaves all four unchecked, which applyAlignment reads as left.
     */
    void checkHorizontalAlign(int horizontaAlign) {
        alignLeftButton.setChecked(false);
        alignCenterButton.setChecked(false);
        alignRightButton.setChecked(false);
        alignJustifyButton.setChecked(false);
        switch (horizontaAlign) {
            case 0x01:
                alignLeftButton.setChecked(true);
                break;
            case 0x02:
                alignCenterButton.setChecked(true);
                break;
            case 0x03:
                alignRightButton.setChecked(true);
                break;
            case 0x07:
                alignJustifyButton.setChecked(true);
                break;
        }
    }

    /**
     * Unchecks all three vertical buttons, then checks the one for code 4 top, 5 middle or 6
     * bottom. Other codes leave none checked, which applyAlignment reads as bottom.
     */
    final void checkVerticalAlign(int verticalAlign) {
        alignTopButton.setChecked(false);
        alignMiddleButton.setChecked(false);
        alignBottomButton.setChecked(false);
        switch (verticalAlign) {
            case 0x04:
                alignTopButton.setChecked(true);
                break;
            case 0x05:
                alignMiddleButton.setChecked(true);
                break;
            case 0x06:
                alignBottomButton.setChecked(true);
                break;
        }
    }

    /**
     * Splits a combined code into button states. For example, 0x08 lies in 7..9, so right is
     * checked, and 8 % 3 == 2 checks middle. Codes outside 0x01..0x0D leave the horizontal buttons
     * as they are, but the vertical ones are still set from align % 3.
     */
    private void updateAlignmentButtons(int align) {
        // Each horizontal position owns a run of three codes, except justify, which spans 10 to
        // 13.
        if (align > 0x00 && align <= 0x03) {
            checkHorizontalAlign(0x01);
        } else if (align >= 0x04 && align <= 0x06) {
            checkHorizontalAlign(0x02);
        } else if (align >= 0x07 && align <= 0x09) {
            checkHorizontalAlign(0x03);
        } else if (align >= 0x0A && align <= 0x0D) {
            checkHorizontalAlign(0x07);
        }
        // 13 must be tested first, because 13 % 3 == 1 would otherwise check top instead of
        // middle.
        if (align == 0x0D) {
            checkVerticalAlign(0x05);
        } else if (align % 0x03 == 0x01) {
            checkVerticalAlign(0x04);
        } else if (align % 0x03 == 0x02) {
            checkVerticalAlign(0x05);
        } else if (align % 0x03 == 0x00) {
            checkVerticalAlign(0x06);
        }
    }

    /**
     * Does nothing unless isEditable() is true, because the buttons exist only then.
     */
    final void updateListButtons() {
        if (ScreenSizeUtils.isEditable()) {
            // Both toggles are set from listType alone: a.d decides the numbered state and a.c the
            // bulleted one, the same checks the click listeners use.
            numberedButton.setChecked(android.support.v4.content.a.d(listType));
            bulletedButton.setChecked(android.support.v4.content.a.c(listType));
        }
    }

    /**
     * Acts only when the requested state differs from alignJustifyButton's, which stands for the
     * whole group. Disabling also resets alignment to left-top, unchecks both list toggles and
     * clears both indent permissions before the buttons are switched.
     */
    private void setControlsEnabled(boolean enabled) {
        if (ScreenSizeUtils.isEditable()) {
            if (alignJustifyButton.isEnabled() != enabled) {
                if (!enabled && (ScreenSizeUtils.isEditable())) {
                    alignment = 0x01;
                    updateAlignmentButtons(alignment);
                    bulletedButton.setChecked(false);
                    numberedButton.setChecked(false);
                    increaseEnabled = false;
                    decreaseEnabled = false;
                }
                alignLeftButton.setEnabled(enabled);
                alignCenterButton.setEnabled(enabled);
                alignRightButton.setEnabled(enabled);
                alignJustifyButton.setEnabled(enabled);
                alignTopButton.setEnabled(enabled);
                alignMiddleButton.setEnabled(enabled);
                alignBottomButton.setEnabled(enabled);
                bulletedButton.setEnabled(enabled);
                bulletCustomizeButton.setEnabled(enabled);
                numberedButton.setEnabled(enabled);
                numberCustomizeButton.setEnabled(enabled);
                // An indent button is enabled only when both the group and its own permission
                // allow it; for example, enabled true with increaseEnabled false keeps increase
                // off.
                indentIncreaseButton.setEnabled(increaseEnabled & enabled);
                indentDecreaseButton.setEnabled(decreaseEnabled & enabled);
            }
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Converts the editor's string values to a combined code and shows it without calling the
     * listener. A null valign counts as "t" and a null align as "r", so two nulls give 7,
     * right-top. Any pair not listed, such as "just" with an unknown valign, falls to 3.
     */
    public void setAlignment(String align, String valign) {
        // Any incoming paragraph alignment re-enables the controls that the constructor left
        // disabled.
        setControlsEnabled(true);
        if (valign == null) {
            valign = "t";
        }
        if (align == null) {
            align = "r";
        }
        int alignment = 0x01;
        if ("l".equals(align) && "t".equals(valign)) {
            alignment = 0x01;
        } else if ("l".equals(align) && "ctr".equals(valign)) {
            alignment = 0x02;
        } else if ("l".equals(align) && "b".equals(valign)) {
            alignment = 0x03;
        } else if ("ctr".equals(align) && "t".equals(valign)) {
            alignment = 0x04;
        } else if ("ctr".equals(align) && "ctr".equals(valign)) {
            alignment = 0x05;
        } else if ("ctr".equals(align) && "b".equals(valign)) {
            alignment = 0x06;
        } else if ("r".equals(align) && "t".equals(valign)) {
            alignment = 0x07;
        } else if ("r".equals(align) && "ctr".equals(valign)) {
            alignment = 0x08;
        } else if ("r".equals(align) && "b".equals(valign)) {
            alignment = 0x09;
        } else if ("just".equals(align) && "b".equals(valign)) {
            alignment = 0x0C;
        } else if ("just".equals(align) && "t".equals(valign)) {
            alignment = 0x0A;
        } else if ("just".equals(align) && "ctr".equals(valign)) {
            alignment = 0x0D;
        } else {
            alignment = 0x03;
        }
        // Stored so setControlsEnabled and applyAlignment start from the shown value.
        this.alignment = alignment;
        updateAlignmentButtons(alignment);
        Logger.verbose("TESTPOINT: Paragraph alignment set to: " + alignment);
    }

    /** Shows the list state of the edited paragraph: numbered (101), bulleted (1) or neither. */
    public void setListStyle(boolean bulleted, boolean numbered) {
        setListType(numbered ? 101 : bulleted ? 1 : 0);
    }

    /** Enables the indent buttons for the paragraph's level: in below the deepest level, out above the first. */
    public void setIndentLevel(int level) {
        // Level 0 allows only increase, level 8 or more allows only decrease, and level 3 allows
        // both.
        setIndentEnabled(level < 8, level > 0);
    }

    /**
     * Shows a list type without notifying the listener and is ignored when not editable.
     * lastListType takes the given type, or 1 for 0, so it is never 0.
     */
    public void setListType(int listType) {
        if (ScreenSizeUtils.isEditable()) {
            this.listType = listType;
            lastListType = listType == 0 ? 1 : listType;
            updateListButtons();
        }
    }

    /**
     * Stores both permissions for later setControlsEnabled calls and applies them at once to
     * whichever buttons exist.
     */
    public void setIndentEnabled(boolean increase, boolean decrease) {
        decreaseEnabled = decrease;
        increaseEnabled = increase;
        if (indentDecreaseButton != null) {
            indentDecreaseButton.setEnabled(decrease);
        }
        if (indentIncreaseButton != null) {
            indentIncreaseButton.setEnabled(increase);
        }
    }

    /**
     * Reads the checked buttons back into a combined code, stores it, and reports it to the
     * listener as two strings that a.f and a.e derive from that code, vertical first. With no
     * horizontal button checked it uses left, and with no vertical one bottom; for example, right
     * plus middle gives 8.
     */
    public void applyAlignment() {
        int horizontalAlignment = 0;
        if (alignLeftButton.isChecked()) {
            horizontalAlignment = 0x01;
        } else if (alignCenterButton.isChecked()) {
            horizontalAlignment = 0x02;
        } else if (alignRightButton.isChecked()) {
            horizontalAlignment = 0x03;
        } else if (alignJustifyButton.isChecked()) {
            horizontalAlignment = 0x07;
        } else {
            horizontalAlignment = 0x01;
        }
        int verticalAlignment = 0;
        if (alignTopButton.isChecked()) {
            verticalAlignment = 0x04;
        } else if (alignMiddleButton.isChecked()) {
            verticalAlignment = 0x05;
        } else if (alignBottomButton.isChecked()) {
            verticalAlignment = 0x06;

        } else {
            verticalAlignment = 0x06;

        }
        // The inverse of updateAlignmentButtons: left gives 1 to 3, center 4 to 6, right 7 to 9,
        // and justify gives 10, 13 and 12 for top, middle and bottom.
        if (horizontalAlignment == 0x01) {
            if (verticalAlignment == 0x04) {
                alignment = 0x01;
            } else if (verticalAlignment == 0x05) {
                alignment = 0x02;
            } else {
                alignment = 0x03;
            }
        } else if (horizontalAlignment == 0x02) {
            if (verticalAlignment == 0x04) {
                alignment = 0x04;
            } else if (verticalAlignment == 0x05) {
                alignment = 0x05;
            } else {
                alignment = 0x06;
            }
        } else if (horizontalAlignment == 0x03) {
            if (verticalAlignment == 0x04) {
                alignment = 0x07;
            } else if (verticalAlignment == 0x05) {
                alignment = 0x08;
            } else {
                alignment = 0x09;
            }
        } else if (horizontalAlignment == 0x07) {
            if (verticalAlignment == 0x04) {
                alignment = 0x0A;
            } else if (verticalAlignment == 0x05) {
                alignment = 0x0D;
            } else {
                alignment = 0x0C;
            }
        }
        String horizontalAlignmentStr = android.support.v4.content.a.f(alignment);
        String verticalAlignmentStr = android.support.v4.content.a.e(alignment);
        listener.setAlignment(verticalAlignmentStr, horizontalAlignmentStr);
        String alignmentDesc;
        // The description is used only for the log line below; a code with no case logs "not
        // defined".
        switch (alignment) {
            case 0x01:
                alignmentDesc = "left-top";
                break;
            case 0x02:
                alignmentDesc = "left-center";
                break;
            case 0x03:
                alignmentDesc = "left-bottom";
                break;
            case 0x04:
                alignmentDesc = "center-top";
                break;
            case 0x05:
                alignmentDesc = "center";
                break;
            case 0x06:
                alignmentDesc = "center-bottom";
                break;
            case 0x07:
                alignmentDesc = "right-top";
                break;
            case 0x08:
                alignmentDesc = "right-center";
                break;
            case 0x09:
                alignmentDesc = "right-bottom";
                break;
            case 0x0A:
                alignmentDesc = "justify-top";
                break;
            case 0x0C:
                alignmentDesc = "justify-bottom";
                break;
            case 0x0D:
                alignmentDesc = "justify-center";
                break;
            default:
                alignmentDesc = "not defined";
                break;
        }
        Logger.verbose("TESTPOINT: Paragraph alignment changed to: " + alignmentDesc);
    }

    /**
     * Stores the handler and attaches it only when the customize button was looked up, which
     * happens only in editable mode.
     */
    public void setBulletCustomizeListener(final View.OnClickListener listener) {
        bulletCustomizeListener = listener;
        if (bulletCustomizeButton != null) {
            bulletCustomizeButton.setOnClickListener(bulletCustomizeListener);
        }
    }

    /**
     * Stores the handler and attaches it only when the numbered customize button exists, as for
     * the bulleted one.
     */
    public void setNumberCustomizeListener(final View.OnClickListener listener) {
        numberCustomizeListener = listener;
        if (numberCustomizeButton != null) {
            numberCustomizeButton.setOnClickListener(numberCustomizeListener);
        }
    }

    /**
     * Returns the same ListTypeListener on every call; styles sent to it update this tab and are
     * forwarded to the ParagraphListener.
     */
    public StyleListener getContentListener() {
        return contentListener;
    }
}
