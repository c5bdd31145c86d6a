/*
 * Variant of the numbering grid that uses its own layout and its own list icons, and places the
 * style buttons in three rows of three instead of two rows of five. The base constructor calls the
 * overridden inflateLayout and then buildButtons, so the layout's rows and none button exist
 * before the buttons are placed. Click handling, the style codes and selectStyle all come
 * unchanged from NumberingGrid.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.lormelio.android.R;

public final class ModernNumberingGrid extends NumberingGrid {

    /**
     * Icon for each bullet button, indexed by button position minus one; its nine entries match
     * the nine bullet buttons.
     */
    private static final int[] bulletIcons = new int[]{
            R.drawable.ged_tbox_list_bulleted_1_icon, R.drawable.ged_tbox_list_bulleted_2_icon, R.drawable.ged_tbox_list_bulleted_3_icon, R.drawable.ged_tbox_list_bulleted_4_icon,
            R.drawable.ged_tbox_list_bulleted_5_icon, R.drawable.ged_tbox_list_bulleted_6_icon, R.drawable.ged_tbox_list_bulleted_7_icon,
            R.drawable.ged_tbox_list_bulleted_8_icon, R.drawable.ged_tbox_list_bulleted_9_icon
    };

    private static final int[] numberedIcons = new int[]{
            R.drawable.ged_tbox_list_numbered_1_icon, R.drawable.ged_tbox_list_numbered_2_icon, R.drawable.ged_tbox_list_numbered_3_icon, R.drawable.ged_tbox_list_numbered_4_icon,
            R.drawable.ged_tbox_list_numbered_5_icon, R.drawable.ged_tbox_list_numbered_6_icon, R.drawable.ged_tbox_list_numbered_7_icon,
            R.drawable.ged_tbox_list_numbered_8_icon, R.drawable.ged_tbox_list_numbered_9_icon
    };

    /**
     * Seven outline icons, one for each button of the eight-slot outline grid after its none
     * toggle.
     */
    private static final int[] outlineIcons = new int[]{
            R.drawable.ged_tbox_list_outline_numbered_1_icon, R.drawable.ged_tbox_list_outline_numbered_2_icon, R.drawable.ged_tbox_list_outline_numbered_3_icon,
            R.drawable.ged_tbox_list_outline_numbered_4_icon, R.drawable.ged_tbox_list_outline_numbered_5_icon, R.drawable.ged_tbox_list_outline_numbered_6_icon,
            R.drawable.ged_tbox_list_outline_numbered_7_icon
    };

    /**
     * The base constructor stores the type and listener and then runs the hooks below. They run
     * before this class's instance initializers, so they rely only on static arrays and inherited
     * fields.
     */
    public ModernNumberingGrid(Context context, int type, StyleListener listener) {
        super(context, type, listener);
    }

    /**
     * Replaces the base layout with this grid's own layout, which must provide the none button and
     * three row containers.
     */
    @Override
    protected final void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ged_toolbox_numbering_picker_grid, this);
    }

    /**
     * Builds the none toggle plus one image button per icon, then spreads them over the rows.
     * Example for type 1: ten buttons, with 1-3 in the first row, 4-6 in the second and 7-9 in the
     * third; type 2 has eight buttons, so the third row holds only button 7.
     */
    @Override
    protected final void buildButtons() {
        buttons = new Checkable[(style == 2) ? 8 : 10];
        final ToggleButton nonButton = (ToggleButton)findViewById(R.id.none_button);
        nonButton.setTextColor(0xff000000);
        nonButton.setOnClickListener(this);
        buttons[0] = nonButton;
        // Outline grids reuse the numbering names, but only for the none button, because the loop
        // skips descriptions when the type is 2.
        int[] names = (style == 0) ? bulletStyleNames : numberingStyleNames;
        Resources resources = getContext().getResources();
        nonButton.setContentDescription(resources.getString(names[0]));
        int[] backgrounds = (style == 0) ? bulletIcons : ((style == 1) ? numberedIcons : outlineIcons);
        for (int i = 1; i < buttons.length; i++) {
            CheckableImageButton button = new CheckableImageButton(getContext(), null);
            button.setBackgroundResource(R.drawable.ged_tbox_button_bullet);
            button.setImageResource(backgrounds[i - 1]);
            button.setOnClickListener(this);
            if (style != 2) {
                button.setContentDescription(resources.getString(names[i]));
            }
            buttons[i] = button;
        }
        LinearLayout row1 = (LinearLayout)findViewById(R.id.grid_row_1);
        LinearLayout row2 = (LinearLayout)findViewById(R.id.grid_row_2);
        LinearLayout row3 = (LinearLayout)findViewById(R.id.grid_row_3);

        for (int i = 1; i < 4; i++) {
            addButton(row1, i, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.33f));
        }
        for (int i = 4; i < 7; i++) {
            addButton(row2, i, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.33f));
        }
        // Runs up to buttons.length, so the third row is filled only as far as the grid has
        // buttons.
        for (int i = 7; i < buttons.length; i++) {
            addButton(row3, i, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.33f));
        }
    }

    /**
     * Adds an existing button to a row with a 5-pixel top margin. The index must lie within
     * buttons, and the params passed in are modified, so each call receives its own instance.
     */
    private void addButton(final LinearLayout layout, final int index, final LinearLayout.LayoutParams params) {
        params.setMargins(0, 5, 0, 0);
        layout.addView((View)buttons[index], params);
    }
}
