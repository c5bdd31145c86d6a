/*
 * Grid of checkable style buttons for one list type: a none button taken from the inflated layout,
 * followed by one image button per style. Clicking a button checks it, unchecks the rest and
 * reports a numeric style code to the listener. The constructor stores the type before calling
 * inflateLayout and then buildButtons, which subclasses override, and the buttons must exist
 * before onClick or selectStyle runs. selectStyle works in the other direction: it maps a style
 * code back to a button without notifying anyone.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.lormelio.android.R;

// Grid types: 0 bullets, 1 numbering, 2 outline numbering.
// Style values: 0 none, bullets 1-9, numbering 101-109, outline numbering 201-207.
public class NumberingGrid extends TableLayout implements View.OnClickListener {

    /**
     * Content-description strings indexed by button position, with entry 0 for the none button;
     * its ten entries cover the ten-button bullet grid.
     */
    protected static final int[] bulletStyleNames = new int[]{
            R.string.bullet_styles_none, R.string.bullet_styles_solid_circular, R.string.bullet_styles_hollow_circular, R.string.bullet_styles_solid_square,
            R.string.bullet_styles_solid_diamond, R.string.bullet_styles_diamond_pattern, R.string.bullet_styles_arrow, R.string.bullet_styles_tick_mark,
            R.string.bullet_styles_star, R.string.bullet_styles_cube
    };

    private static final int[] bulletIcons = new int[]{
            R.drawable.d_tbox_list_bulleted_1, R.drawable.d_tbox_list_bulleted_2, R.drawable.d_tbox_list_bulleted_3, R.drawable.d_tbox_list_bulleted_4,
            R.drawable.d_tbox_list_bulleted_5, R.drawable.d_tbox_list_bulleted_6, R.drawable.d_tbox_list_bulleted_7,
            R.drawable.d_tbox_list_bulleted_8, R.drawable.d_tbox_list_bulleted_9
    };

    /**
     * Ten names for the numbering grid; the outline grid also uses entry 0 of this array, for its
     * none button.
     */
    protected static final int[] numberingStyleNames = new int[]{
            R.string.numbering_styles_none, R.string.numbering_styles_numbers, R.string.numbering_styles_numbers_with_period,
            R.string.numbering_styles_numbers_with_trailing_parenthesis, R.string.numbering_styles_numbers_with_enclosing_parentheses,
            R.string.numbering_styles_roman_numerals_upper_case, R.string.numbering_styles_roman_numerals_lower_case,
            R.string.numbering_styles_letters_upper_period, R.string.numbering_styles_letters_lower_period, R.string.numbering_styles_letters_parenthesis
    };
    private static final int[] numberedIcons = new int[]{
            R.drawable.d_tbox_list_numbered_1, R.drawable.d_tbox_list_numbered_2, R.drawable.d_tbox_list_numbered_3, R.drawable.d_tbox_list_numbered_4,
            R.drawable.d_tbox_list_numbered_5, R.drawable.d_tbox_list_numbered_6, R.drawable.d_tbox_list_numbered_7,
            R.drawable.d_tbox_list_numbered_8, R.drawable.d_tbox_list_numbered_9
    };

    private static final int[] outlineIcons = new int[]{
            R.drawable.d_tbox_list_outline_numbered_1, R.drawable.d_tbox_list_outline_numbered_2, R.drawable.d_tbox_list_outline_numbered_3,
            R.drawable.d_tbox_list_outline_numbered_4, R.drawable.d_tbox_list_outline_numbered_5, R.drawable.d_tbox_list_outline_numbered_6,
            R.drawable.d_tbox_list_outline_numbered_7
    };

    /**
     * Index 0 is always the none toggle, and index i above 0 is the button for style i of this
     * grid's type.
     */
    protected Checkable[] buttons;
    /**
     * Grid type from the constructor (0, 1 or 2). It selects the icons, the names, the button
     * count and the range of codes reported on clicks.
     */
    protected int       style = 0;
    /**
     * May be null; a choice is then only shown, not reported.
     */
    private final StyleListener listener;

    /**
     * Type and listener are assigned before the overridable hooks run, because buildButtons reads
     * the type to size the button array.
     */
    public NumberingGrid(Context context, int type, StyleListener listener) {
        super(context);
        this.style = type;
        this.listener = listener;
        inflateLayout();
        buildButtons();
    }

    protected void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sm_toolbox_numbering_picker_grid, this);
    }

    /**
     * Fills buttons and places them in two rows of five. For the outline type only seven icon
     * buttons follow the none toggle, so its second row holds two.
     */
    protected void buildButtons() {
        // Outline grids have seven styles plus none, so eight slots; the other types have nine
        // styles plus none, so ten.
        buttons = new Checkable[(style == 2) ? 8 : 10];
        final ToggleButton nonButton = (ToggleButton)findViewById(R.id.none_button);
        nonButton.setOnClickListener(this);
        buttons[0] = nonButton;
        // Any type other than 0 or 1 takes the outline icons; the bullet names are used only for
        // type 0.
        int[] backgrounds = (style == 0) ? bulletIcons : ((style == 1) ? numberedIcons : outlineIcons);
        int[] names = (style == 0) ? bulletStyleNames : numberingStyleNames;
        Resources resources = getContext().getResources();
        nonButton.setContentDescription(resources.getString(names[0]));

        for (int i = 1; i < buttons.length; i++) {
            CheckableImageButton button = new CheckableImageButton(getContext(), null);
            button.setBackgroundResource(R.drawable.ged_tbox_button);
            // The icon index is i - 1 because slot 0 holds the none toggle rather than an icon
            // button.
            button.setImageResource(backgrounds[i - 1]);
            button.setOnClickListener(this);
            // Each button gets a tag built from its index, such as numbering_grid_button_3, so it
            // can be found with findViewWithTag.
            button.setTag("numbering_grid_button_" + i);
            if (style != 2) {
                button.setContentDescription(resources.getString(names[i]));
            }
            buttons[i] = button;
        }
        LinearLayout.LayoutParams params;
        LinearLayout row1 = (LinearLayout)findViewById(R.id.grid_row_1);
        LinearLayout row2 = (LinearLayout)findViewById(R.id.grid_row_2);

        // Buttons 1-5 fill the first row, each with weight 0.2, so five buttons share the width
        // equally.
        for (int i = 1; i < 6; i++) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);
            params.setMargins(5, 0, 0, 0);
            row1.addView((View)buttons[i], params);
        }
        for (int i = 6; i < buttons.length; i++) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);
            params.setMargins(i == 5 ? 0 : 5, 5, 0, 0);
            // The remaining buttons (6-9, or 6-7 for outline) go into the second row at position i
            // - 6, keeping their order ahead of any children the row already holds.
            row2.addView((View)buttons[i], i - 6, params);
        }
    }

    /**
     * One pass over all buttons: the clicked one is handled by its state and every other one is
     * unchecked, so at most one button stays checked.
     */
    public void onClick(View v) {
        int choice;
        for (int i = 0; i < buttons.length; i++) {

            if (v == buttons[i]) {
                // A choice is reported only if the click left the button checked. Codes are 0 for
                // none, i for bullets, 100 + i for numbering and 200 + i for outline; for example,
                // type 1 with i = 3 gives 3 + 101 - 1 = 103.
                if (buttons[i].isChecked()) {
                    if (i == 0) {
                        choice = 0;
                    } else {
                        if (style == 0) {
                            choice = i;
                        } else if (style == 1) {
                            choice = i + 101 - 1;
                        } else {
                            choice = i + 201 - 1;
                        }
                    }

                    if (listener != null) {
                        listener.onStyleChanged(choice);
                    }
                } else {
                    // A click that left the button unchecked checks it again and reports nothing,
                    // so the selection cannot be cleared by clicking.
                    buttons[i].setChecked(true);
                }
            } else {
                buttons[i].setChecked(false);
            }
        }
    }

    /**
     * Clears every button, then checks the one matching a style code, without calling the
     * listener. A code outside this grid's range leaves all buttons unchecked, for example bullet
     * code 3 on a numbering grid.
     */
    public final void selectStyle(int key) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setChecked(false);
        }
        if (key == 0) {
            buttons[0].setChecked(true);
        } else if ((style == 0) && (key > 0 && key <= 9)) {
            buttons[key].setChecked(true);
        } else if (style == 1 && (key >= 101 && key <= 109)) {
            // The last digit gives the button index, for example 107 % 10 = 7; codes 201-207
            // likewise map to buttons 1-7.
            buttons[key % 10].setChecked(true);
        } else if (style == 2 && (key >= 201 && key <= 207)) {
            buttons[key % 10].setChecked(true);
        }
    }
}
