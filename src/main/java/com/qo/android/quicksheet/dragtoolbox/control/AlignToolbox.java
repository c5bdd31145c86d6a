/*
 * Provides a toolbox of three horizontal alignment toggles, three vertical alignment toggles and a
 * wrap checkbox, all inflated from the layout id given at construction. Alignment is one combined
 * mode from 1 to 9. applyAlignValue turns a mode into one checked button per row, and
 * commitSelection reads the buttons back into a mode and reports it to the change listener.
 * setAlignState and setWrapText only store their value and post a runnable, so the buttons change
 * later from the view's message queue. refresh re-inflates everything and resets the mode to a
 * fresh ToolbarState.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickcommon.ui.DragToolboxController;
import com.qo.android.quickcommon.ui.ToolbarState;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.lormelio.android.R;

public final class AlignToolbox extends FrameLayout implements android.support.v4.content.g {

    CheckableImageButton alignLeftButton;
    CheckableImageButton alignCenterButton;
    CheckableImageButton alignRightButton;
    CheckableImageButton alignTopButton;
    CheckableImageButton alignMiddleButton;
    CheckableImageButton alignBottomButton;
    CheckBox wrapCheckBox;
    private final Context context;
    /**
     * Current combined alignment; commitSelection writes its mode in place and hands this same
     * object to the change listener.
     */
    ToolbarState alignState;
    private final int layoutId;
    /**
     * Stored by setWrapText for the posted runnable; no method shown in this class reads it.
     */
    boolean wrapText;
    private LegacyToolboxListener toolboxListener;
    DragToolboxController changeListener;

    /**
     * Static entry point so helper classes in this package can call selectHorizontal on a given
     * toolbox.
     */
    static void access$1700(AlignToolbox toolbox, int alignment) {
        toolbox.selectHorizontal(alignment);
    }

    public AlignToolbox(Context context, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        initViews();
    }

    /**
     * removeAllViews must run before initViews, because initViews inflates into this same layout
     * and would otherwise stack a second set of buttons. The mode goes back to a new
     * ToolbarState's default, and the legacy listener is told after the rebuild.
     */
    public final void refresh() {
        removeAllViews();
        initViews();
        if (toolboxListener != null) {
            toolboxListener.onLegacyEvent();
        }
    }

    public final void setToolboxListener(LegacyToolboxListener toolboxListener) {
        this.toolboxListener = toolboxListener;
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, this);

        // Left, center and right share one group listener; top, middle and bottom share one style
        // listener, so each row is handled as a unit.
        final OnClickListener groupButtonListener = new GroupButtonClickListener(this);
        final StyleButtonClickListener styleButtonListener = new StyleButtonClickListener(this);

        alignLeftButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_left);
        alignLeftButton.setOnClickListener(groupButtonListener);
        alignLeftButton.setEnabled(true);
        alignCenterButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_center);
        alignCenterButton.setOnClickListener(groupButtonListener);
        alignCenterButton.setEnabled(true);
        alignRightButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_right);
        alignRightButton.setOnClickListener(groupButtonListener);
        alignRightButton.setEnabled(true);

        alignTopButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_top);
        alignTopButton.setOnClickListener(styleButtonListener);
        alignTopButton.setEnabled(true);
        alignMiddleButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_middle);
        alignMiddleButton.setOnClickListener(styleButtonListener);
        alignMiddleButton.setEnabled(true);
        alignBottomButton = (CheckableImageButton) findViewById(R.id.qs_tbox_align_bottom);
        alignBottomButton.setOnClickListener(styleButtonListener);
        alignBottomButton.setEnabled(true);

        // A fresh state is created on every inflation, so a state set earlier through
        // setAlignState is dropped by refresh.
        alignState = new ToolbarState();
        applyAlignValue(alignState.mode);

        wrapCheckBox = (CheckBox) findViewById(R.id.wrap_align_tab_button);
        // A click anywhere on the wrap container goes through ClickProxyListener, while checked
        // changes of the box itself go to CheckChangeListener.
        findViewById(R.id.wrap_container).setOnClickListener(new ClickProxyListener(this));
        wrapCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    /**
     * Clears all three buttons, then checks one for 1 (left), 2 (center) or 3 (right); any other
     * value leaves none checked, and commitSelection later reads that as left.
     */
    final void selectHorizontal(int alignment) {
        alignLeftButton.setChecked(false);
        alignCenterButton.setChecked(false);
        alignRightButton.setChecked(false);

        switch (alignment) {
            case 1:
                alignLeftButton.setChecked(true);
                break;
            case 2:
                alignCenterButton.setChecked(true);
                break;
            case 3:
                alignRightButton.setChecked(true);
                break;
        }
    }

    /**
     * Same pattern for codes 4 (top), 5 (middle) and 6 (bottom); other values leave the row
     * unchecked.
     */
    final void selectVertical(int alignment) {
        alignTopButton.setChecked(false);
        alignMiddleButton.setChecked(false);
        alignBottomButton.setChecked(false);

        switch (alignment) {
            case 4:
                alignTopButton.setChecked(true);
                break;
            case 5:
                alignMiddleButton.setChecked(true);
                break;
            case 6:
                alignBottomButton.setChecked(true);
                break;
        }
    }

    /**
     * Modes come in groups of three: the group picks the horizontal button and the remainder
     * modulo 3 picks the vertical one. For example, 5 lies in 4..6, so center is chosen, and 5 % 3
     * == 2 gives middle; 7 gives right and top. A value of 0 changes no horizontal button, but 0 %
     * 3 == 0 still checks bottom.
     */
    final void applyAlignValue(int value) {
        if (value > 0 && value <= 3) {
            selectHorizontal(1);
        } else if (value >= 4 && value <= 6) {
            selectHorizontal(2);
        } else if (value >= 7 && value <= 9) {
            selectHorizontal(3);
        }

        if (value % 3 == 1) {
            selectVertical(4);
        } else if (value % 3 == 2) {
            selectVertical(5);
        } else if (value % 3 == 0) {
            selectVertical(6);
        }
    }

    /**
     * The state is kept by reference, so the later commitSelection writes its mode into the
     * caller's object.
     */
    public final void setAlignState(ToolbarState state) {
        this.alignState = state;
        post(new DeferredSelectRunnable(this));
    }

    public final void setWrapText(boolean value) {
        this.wrapText = value;
        post(new RestoreCheckedRunnable(this));
    }

    public final void setChangeListener(DragToolboxController changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Inverse of applyAlignValue: mode = (h - 1) * 3 + (v - 3). For example, center (2) and middle
     * (5) give 5. With no horizontal button checked, left is assumed. With no vertical button
     * checked, the nested else branches yield bottom (3, 6 or 9). Because horizontal always ends
     * in 1..3, newmode never stays -1.
     */
    public final void commitSelection() {
        int horizontal = 0;
        int vertical = 0;

        if (alignLeftButton.isChecked()) {
            horizontal = 1;
        } else if (alignCenterButton.isChecked()) {
            horizontal = 2;
        } else if (alignRightButton.isChecked()) {
            horizontal = 3;
        } else {
            horizontal = 1;
        }

        if (alignTopButton.isChecked()) {
            vertical = 4;
        } else if (alignMiddleButton.isChecked()) {
            vertical = 5;
        } else if (alignBottomButton.isChecked()) {
            vertical = 6;
        }

        int newmode = -1;
        if (horizontal == 1) {
            if (vertical == 4) {
                newmode = 1;
            } else {
                if (vertical == 5) {
                    newmode = 2;
                } else {
                    newmode = 3;
                }
            }
        } else {
            if (horizontal == 2) {
                if (vertical == 4) {
                    newmode = 4;
                } else {
                    if (vertical == 5) {
                        newmode = 5;
                    } else {
                        newmode = 6;
                    }
                }
            } else {
                if (horizontal == 3) {
                    if (vertical == 4) {
                        newmode = 7;
                    } else {
                        if (vertical == 5) {
                            newmode = 8;
                        } else {
                            newmode = 9;
                        }
                    }
                }
            }
        }

        // The snapshot is taken before mode is overwritten, and the listener gets alignState only
        // when it no longer equals that snapshot. Re-selecting the current alignment therefore
        // sends nothing.
        ToolbarState previousState = new ToolbarState(alignState);
        alignState.mode = newmode;

        if ((changeListener != null) && (!alignState.equals(previousState))) {
            changeListener.setState(alignState);
        }
    }
}
