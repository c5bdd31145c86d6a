/*
 * A FrameLayout holding the cell tab controls. initViews inflates the layout id given to the
 * constructor into this view, finds the number format, hide rows, hide columns, height, width,
 * autofit and merge controls, and attaches listeners, most of them new objects given this view.
 * Outside code pushes state in through the setters, which write labels, enabled flags, adjuster
 * values and the stored hide values. On a configuration change, rebuild drops and re-inflates
 * everything and reattaches the stored number format click listener. It then calls the legacy
 * toolbox callback, because the fresh controls hold none of the state set before.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.QOAdjustmentWidget;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public class QSCellTabView extends FrameLayout
{
    private Button numberFormatButton;
    private Button hideRowsButton;
    private Button hideColumnsButton;
    private Button mergeCellsButton;
    private Button autofitButton;

    /**
     * Optional; when it is null, rebuild re-inflates the controls without notifying anyone.
     */
    private LegacyToolboxListener toolboxListener;
    /**
     * Kept so initViews can reattach it to the number format button after a rebuild. It is null
     * until setClickListener is called, so the first inflate attaches no listener.
     */
    private OnClickListener clickListener;
    /**
     * Package-private and reassigned on every rebuild, so a reference kept from before a rebuild
     * points at detached controls.
     */
    QOAdjustmentWidget cellWidthWidget;
    QOAdjustmentWidget cellHeightWidget;

    CellDragToolbox listener;

    /**
     * Both start at 13 and are overwritten by setHideRowsState and setHideColumnsState; this class
     * only writes them.
     */
    int rowsHideValue = 13;
    int columnsHideValue = 13;

    private final int layoutResId;

    /**
     * initViews runs in the constructor, so every control field is set before any setter can be
     * called. If the layout lacks one of the looked-up ids, findViewById returns null and
     * construction fails with a NullPointerException.
     */
    public QSCellTabView(Context context, int layoutResId)
    {
        super(context);
        this.layoutResId = layoutResId;
        initViews();
    }

    public QSCellTabView(Context context, AttributeSet attrs, int layoutResId)
    {
        super(context, attrs);
        this.layoutResId = layoutResId;
        initViews();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The views are re-inflated only when ScreenSizeUtils.isEditable() is true; otherwise the
        // existing views stay as they are.
        rebuild();
    }

    /**
     * Clean up and re-inflate the views
     */
    public final void rebuild()
    {
        if (ScreenSizeUtils.isEditable())
        {
            // inflate attaches into this view, so without removeAllViews a second copy of the
            // layout would be added and the id lookups could resolve to the old controls.
            removeAllViews();
            initViews();
            if (toolboxListener != null)
            {
                // Called after the new controls exist, so the callback can write state into them.
                toolboxListener.onLegacyEvent();
            }
        }
    }

    public final void setListener(CellDragToolbox toolbox)
    {
        listener = toolbox;
    }

    public final void setToolboxCallback(LegacyToolboxListener toolbox)
    {
        toolboxListener = toolbox;
    }

    public final void setClickListener(OnClickListener listener)
    {
        // Stored as well as applied, so a later rebuild reattaches it to the new button.
        clickListener = listener;
        numberFormatButton.setOnClickListener(listener);
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(layoutResId, this);

        numberFormatButton = (Button) findViewById(R.id.button_number_format);
        numberFormatButton.setOnClickListener(clickListener);

        hideRowsButton = (Button) findViewById(R.id.button_hide_rows);
        hideRowsButton.setOnClickListener(new CellTabFirstClickListener(this));

        hideColumnsButton = (Button) findViewById(R.id.button_hide_columns);
        hideColumnsButton.setOnClickListener(new CellTabSecondClickListener(this));

        cellHeightWidget = (QOAdjustmentWidget) findViewById(R.id.button_cell_height);
        cellHeightWidget.setTitleRes(R.string.height);
        // The height and width adjusters get identical range arguments.
        cellHeightWidget.setRange(0.0, 65535.0, 1.0);
        cellHeightWidget.setListener(new CellTabSliderListener(this));

        cellWidthWidget = (QOAdjustmentWidget) findViewById(R.id.button_cell_width);
        cellWidthWidget.setTitleRes(R.string.width);
        cellWidthWidget.setRange(0.0, 65535.0, 1.0);
        cellWidthWidget.setListener(new CellTabSecondSliderListener(this));

        autofitButton = (Button) findViewById(R.id.button_autofit);
        autofitButton.setOnClickListener(new CellTabThirdClickListener(this));

        mergeCellsButton = (Button) findViewById(R.id.button_merge_cells);
        mergeCellsButton.setOnClickListener(new CellTabFourthClickListener(this));
    }

    public final void setNumberFormatText(SpannableStringBuilder builder)
    {
        numberFormatButton.setText(builder);
    }

    public final void setMergeCellsState(String title, boolean state)
    {
        mergeCellsButton.setText(title);
        mergeCellsButton.setEnabled(state);
    }

    public final void setCellWidthAutofit(boolean state)
    {
        cellWidthWidget.setButtonsEnabled(state);
    }

    public final void setCellHeightAutofit(boolean state)
    {
        cellHeightWidget.setButtonsEnabled(state);
    }

    /**
     * Sets the hide rows text
     */
    public final void setHideRowsState(String titleState, int state, boolean enabledState)
    {
        // Besides the label and enabled flag, the state value is stored unchanged in
        // rowsHideValue.
        hideRowsButton.setText(titleState);
        hideRowsButton.setEnabled(enabledState);
        rowsHideValue = state;
    }

    /**
     * Sets the hide columns text
     */
    public final void setHideColumnsState(String titleState, int state, boolean enabledState)
    {
        // Besides the label and enabled flag, the state value is stored unchanged in
        // columnsHideValue.
        hideColumnsButton.setText(titleState);
        hideColumnsButton.setEnabled(enabledState);
        columnsHideValue = state;
    }

    public final void setCellHeight(double currentRowsCellHeight)
    {
        cellHeightWidget.setValue(currentRowsCellHeight);
    }

    public final void setCellWidth(double currentColumnCellWidth)
    {
        cellWidthWidget.setValue(currentColumnCellWidth);
    }

    public final void setAutofitEnabled(boolean enabled)
    {
        autofitButton.setEnabled(enabled);
    }
}
