package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.c;
import com.qo.android.quicksheet.chart.mode.ChartMode;
import com.lormelio.android.R;

import java.util.ArrayList;

/**
 * Holds and manages the grid of details items for a chart type category.
 */

public class ChartDetailsControl extends FrameLayout {
    /**
     * All state is static, so only one details panel works at a time; create clears items and
     * rebinds context, category and listener.
     */
    private static int columnCount = 3;
    private static ArrayList<CheckableImage> items = new ArrayList<CheckableImage>();

    static ChartDetailsCallback listener;
    private static Context context;
    private static ChartCategory category;

    /**
     * Inflation calls this constructor, which replaces the static context with the inflating one.
     */
    public ChartDetailsControl(Context context, AttributeSet atts) {
        super(context, atts);
        ChartDetailsControl.context = context;
    }

    /**
     * Selects an item based on chart type value, or none if -1 is passed.
     * 
     * @param value
     *            the chart type
     */
    public static void selectItem(final int value) {
        // -1 unchecks every item.
        if (value == -1) {
            if (items == null) {
                return;
            }
            for (CheckableImage itm : items) {
                if (itm.isChecked()) {
                    itm.toggle();
                }
            }
            return;
        }
        // Every item with the value is checked and the rest are unchecked, so an unknown value
        // clears the selection.
        for (CheckableImage itm : items) {
            if (itm.value == value) {
                itm.setChecked(true);
            } else if (itm.isChecked()) {
                itm.toggle();
            }
        }
    }

    private static void addSubcategoryTitle(TableLayout parent, int labelId) {
        TableRow row = new TableRow(context);
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chart_subcategory_title, null);

        TextView tv = (TextView) ll.findViewById(R.id.label);
        tv.setText(labelId);
        tv.setGravity(Gravity.LEFT);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        TableRow.LayoutParams lp = new TableRow.LayoutParams();
        lp.span = 6;
        row.addView(ll, lp);
        parent.addView(row);
    }

    private static void addGridRows(TableLayout table, DetailsItem[] items, final boolean tablet) {
        // Rounds up: 7 items in 3 columns give 2 + 1 = 3 rows, the last with one item and two
        // empty cells.
        int rowCount = items.length / columnCount + ((items.length % columnCount > 0) ? 1 : 0);
        int rowId = tablet ? R.layout.chart_grid_row_tab : R.layout.chart_grid_row_sm;
        int cellId = tablet ? R.layout.chart_grid_cell_tab : R.layout.chart_grid_cell_sm;
        int selId = tablet ? R.drawable.chart_grid_item_selector_tab : R.drawable.chart_grid_item_selector_sm;

        // currIndex advances once per cell, including the empty cells after the last item.
        for (int currRow = 0, currIndex = 0; currRow < rowCount; currRow++) {
            TableRow row = (TableRow) LayoutInflater.from(context).inflate(rowId, table, false);
            for (int currCell = 0; currCell < columnCount; currCell++) {
                ViewGroup cell = (ViewGroup) LayoutInflater.from(context).inflate(cellId, row, false);
                // Cells past the last item stay empty but are still added, so every row has three
                // cells.
                if (currIndex <= items.length - 1) {
                    final DetailsItem itm = items[currIndex];
                    CheckableImage cb = new CheckableImage(context, itm.getValue());
                    LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    cb.setLayoutParams(lp);
                    cb.setImageResource(items[currIndex].getIcon());
                    // chart type 62 gets no selector and is not clickable
                    if (itm.getValue() != 62) {
                        cb.setBackgroundResource(selId);
                        cb.setClickable(true);
                        cb.setFocusable(true);
                        cb.setOnClickListener(new ItemClickListener(itm));
                    }
                    // Every image is registered, clickable or not, so selectItem can check it;
                    // type 62 can only be checked through selectItem.
                    ChartDetailsControl.items.add(cb);
                    cell.addView(cb);
                    // Only the enabled flag changes; the click listener set above stays attached.
                    if (!itm.isEnabled()) {
                        cb.setEnabled(false);
                    }
                }
                row.addView(cell);
                currIndex++;
            }
            table.addView(row);
        }
    }

    /**
     * Factory method for the details panel
     * 
     * @param clientContext
     *            the App Activity context
     * @param categoryType
     *            the category to display
     * @param callback
     *            the implementation of a chart details callback interface
     * @param tablet
     *            whether or not the device is a tablet
     * @param mode
     *            the chart mode; when it is not enabled, unsupported charts of subcategories are left out
     * @return the populated details control panel
     */
    public static ChartDetailsControl create(Context clientContext, ChartCategory categoryType,
            ChartDetailsCallback callback, boolean tablet, ChartMode mode) {

        context = clientContext;
        category = categoryType;
        listener = callback;
        // Cleared first so selectItem sees only the images of this panel.
        items.clear();

        // Assemble the panel and load subcategories and details
        ChartDetailsControl details = (ChartDetailsControl) LayoutInflater.from(context).inflate(R.layout.chart_details_control, null);
        LinearLayout scroller = (LinearLayout) details.findViewById(R.id.scroller_content);

        ExcelChartsLoader loader = ExcelChartsLoader.getInstance(context);
        TitleItem[] subCats = loader.getSubcategories(category);
        TableLayout grid = (TableLayout) LayoutInflater.from(context).inflate(R.layout.chart_grid_table_layout, null);
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        grid.setLayoutParams(lp);
        grid.setStretchAllColumns(true);

        // Without subcategories, the category's charts are listed under its own label, and the
        // mode filter is not applied.
        if (subCats.length == 0) {
            DetailsItem[] cats = loader.getChartsByCategory(category);
            if (cats.length > 0) {
                addSubcategoryTitle(grid, category.getLabelId());
                // The layouts used here follow the tablet argument.
                addGridRows(grid, cats, tablet);
            }
        } else {
            for (TitleItem subCat : subCats) {
                DetailsItem[] cats = loader.getChartsBySubcategory(subCat);
                // A null or enabled mode shows every chart.
                if (mode != null && !mode.isEnabled()) {
                    cats = excludeUnsupported(cats);
                }
                // A subcategory left empty by filtering gets no title.
                if (cats.length != 0) {
                    // The TitleItem value is passed to setText as a string resource id.
                    addSubcategoryTitle(grid, subCat.getValue());
                    addGridRows(grid, cats, tablet);
                }
            }
        }
        scroller.addView(grid);
        grid.requestFocus();
        return details;
    }

    /**
     * Leaves out the charts whose type passes the support check.
     * 
     * @param charts
     *            array to be filtered
     * @return based on input array, but supported charts only.
     */
    private static DetailsItem[] excludeUnsupported(DetailsItem[] charts) {
        // Null or empty input gives a new empty array, never null.
        if (charts == null || charts.length == 0) {
            return new DetailsItem[0];
        }
        ArrayList<DetailsItem> vrtContent = new ArrayList<DetailsItem>();
        for (DetailsItem dItem : charts) {
            // Keeps only the charts that fail c.b, the same check ModeFactory uses to choose
            // EnabledMode.
            if (!c.b(dItem.getValue())) {
                vrtContent.add(dItem);
            }
        }

        return vrtContent.toArray(new DetailsItem[vrtContent.size()]);
    }
}
