/*
 * Panel that stacks three style grids, for bullets, numbering and outline numbering, and shows
 * only the grid for the current mode, with toggles to switch between bullet and number modes and a
 * back control. Each grid reports choices to this view as its StyleListener. The view keeps the
 * bullet and number grids in step and forwards the code to an outer listener. mode must be set
 * before setupViews runs, which the constructor ensures, and subclasses can replace the layout,
 * views and mode switching through the overridable hooks.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.debug.ViewHierarchyDumper;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

public class NumberingPickerView extends LinearLayout implements StyleListener {

    /**
     * The mode values double as the grid types passed to each grid, so MODE_BULLET builds a type 0
     * grid.
     */
    protected static final int MODE_BULLET   = 0;
    protected static final int MODE_NUMBER   = 1;
    protected static final int MODE_MULTILEVEL = 2;

    protected NumberingGrid bulletGrid;
    protected NumberingGrid numberGrid;
    protected NumberingGrid multilevelGrid;
    /**
     * PickerBackClickListener reads this field directly on each back click; while it is null, back
     * clicks do nothing.
     */
    protected BackListener callback;
    protected StyleListener styleListener;
    /**
     * Current mode, one of the MODE_ constants; setMode compares against it to skip a switch to
     * the same mode.
     */
    protected int mode;

    private TextView leftToggle;
    private TextView rightToggle;
    private View singleToggle;

    /**
     * defaultView becomes the starting mode and is stored before the overridable inflateLayout and
     * setupViews run, since both grid visibility and toggle setup depend on it.
     */
    public NumberingPickerView(Context context, int defaultView) {
        super(context);
        this.mode = defaultView;
        inflateLayout();
        setupViews(context);
    }

    protected void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sm_toolbox_numbering_picker, this);
    }

    protected void setupViews(Context context) {
        ViewGroup layout = (ViewGroup)findViewById(R.id.picker_content);

        bulletGrid = new NumberingGrid(context, 0, this);
        numberGrid = new NumberingGrid(context, 1, this);
        multilevelGrid = new NumberingGrid(context, 2, this);

        // All three grids share one content area, so only the grid whose mode matches is made
        // visible.
        bulletGrid.setVisibility((mode == MODE_BULLET) ? VISIBLE : GONE);
        numberGrid.setVisibility((mode == MODE_NUMBER) ? VISIBLE : GONE);
        multilevelGrid.setVisibility((mode == MODE_MULTILEVEL) ? VISIBLE : GONE);

        layout.addView(bulletGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.addView(numberGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.addView(multilevelGrid, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        leftToggle = (TextView)findViewById(R.id.toggle_button_left);
        rightToggle = (TextView)findViewById(R.id.toggle_button_right);
        singleToggle = findViewById(R.id.toggle_button_single);

        // Multilevel mode shows the single toggle instead of the left and right pair. Otherwise
        // the selected side gets the enabled background and both sides get tab listeners.
        if (mode == MODE_MULTILEVEL) {
            leftToggle.setVisibility(View.GONE);
            rightToggle.setVisibility(View.GONE);
        } else {
            singleToggle.setVisibility(View.GONE);
            leftToggle.setBackgroundResource((mode == MODE_BULLET) ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);
            rightToggle.setBackgroundResource((mode == MODE_NUMBER) ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);
            leftToggle.setOnClickListener(new BulletTabListener(this));
            rightToggle.setOnClickListener(new NumberTabListener(this));
        }

        View backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new PickerBackClickListener(this));
    }

    /**
     * A switch updates the toggles first, then grid visibility, and stores the new mode last; a
     * call with the current mode changes nothing.
     */
    public void setMode(int newMode) {
        if (mode != newMode) {
            if (newMode == MODE_MULTILEVEL) {
                singleToggle.setVisibility(View.VISIBLE);
                leftToggle.setVisibility(View.GONE);
                rightToggle.setVisibility(View.GONE);
            } else {
                singleToggle.setVisibility(View.GONE);
                leftToggle.setVisibility(View.VISIBLE);
                rightToggle.setVisibility(View.VISIBLE);
                leftToggle.setBackgroundResource((newMode == MODE_BULLET) ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);
                rightToggle.setBackgroundResource((newMode == MODE_NUMBER) ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);
            }

            bulletGrid.setVisibility((newMode == MODE_BULLET) ? VISIBLE : GONE);
            numberGrid.setVisibility((newMode == MODE_NUMBER) ? VISIBLE : GONE);
            multilevelGrid.setVisibility((newMode == MODE_MULTILEVEL) ? VISIBLE : GONE);
            mode = newMode;
        }
    }

    public final void setCallback(BackListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the chosen styles. Until it is set, a choice is only shown, not reported.
     */
    public final void setStyleListener(StyleListener styleListener) {
        this.styleListener = styleListener;
    }

    // Numbering grid callbacks
    public final void onStyleChanged(int newStyle) {
        Logger2.info("NumberingPickerView.onStyleChanged" + "   newStyle=" + newStyle);

        // Keeps the two flat lists in step. A bullet choice such as 3 is passed to the number
        // grid, where it matches no numbering code and clears that grid's selection, while 0
        // checks its none button; a number choice clears the bullet grid in the same way.
        // Multilevel choices sync nothing.
        if (mode == MODE_BULLET) {
            numberGrid.selectStyle(newStyle);
        } else if (mode == MODE_NUMBER) {
            bulletGrid.selectStyle(newStyle);
        }

        if (styleListener != null) {
            styleListener.onStyleChanged(newStyle);
        }
    }

    /**
     * Each layout pass logs a dump of the visible views and the current mode name at verbose
     * level; a mode outside the three constants is logged as UNKNOWN.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        String views = String.valueOf(ViewHierarchyDumper.dumpViews());
        Logger2.verbose("TESTPOINT: List of visible views: " + views);

        String modeDumper = "UNKNOWN";
        if(mode==MODE_BULLET) modeDumper = "BULLETS";
        else if(mode==MODE_NUMBER) modeDumper = "NUMBERS";
        else if(mode==MODE_MULTILEVEL) modeDumper = "MULTILEVELS";
        String nuumberinPickerView = String.format("TESTPOINT: NUMBERING_PICKER_UPDATED [mode:%s]", modeDumper);

        Logger2.verbose(nuumberinPickerView);
    }
}
