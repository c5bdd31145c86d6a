package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lormelio.android.R;

/**
 * Holds and manages the left pane of chart categories.
 */

public class ChartTitlesControl extends FrameLayout {
	private ListView list;
	/**
	 * Static, so it is shared by every instance and can be read without one.
	 */
	private static int selectedIndex = -1;
    /**
     * Replaced on every call to create.
     */
    static ChartColorListener mode;

    public ChartTitlesControl(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects the category item for the given chart type, or clears the selection if -1 is passed
     */
    public final void selectForChartType(int type) {
        // Does nothing until create has assigned the list.
        if (list != null) {
            if (type == -1) {
                selectedIndex = type;
                list.setSelection(type);
                // Unchecks positions 0 to getChildCount() - 1.
                for(int i = 0; i< list.getChildCount(); i++)
                    list.setItemChecked(i, false);
                return;
            }
            // Type ranges map to positions: 1-19 to 0, 36-42 to 1, 43-48 to 2, 21-35 to 3, 49-54
            // to 4, 55-59 to 5, 60-61 to 6. Any other type, such as 0 or 20, leaves the selection
            // unchanged. These branches do not change checked state.
            if (type > 0 && type <= 19) {
                selectedIndex = 0;
                list.setSelection(0);
            } else if (type >= 21 && type <= 35) {
                selectedIndex = 3;
                list.setSelection(3);
            } else if (type >= 36 && type <= 42) {
                selectedIndex = 1;
                list.setSelection(1);
            } else if (type >= 43 && type <= 48) {
                selectedIndex = 2;
                list.setSelection(2);
            } else if (type >= 49 && type <= 54) {
                selectedIndex = 4;
                list.setSelection(4);
            } else if (type >= 55 && type <= 59) {
                selectedIndex = 5;
                list.setSelection(5);
            } else if (type >= 60 && type <= 61) {
                selectedIndex = 6;
                list.setSelection(6);
            }
        }
    }

	/**
	 * Sets the selected item for a position
	 * @param position the item position
	 */
	public final void selectPosition(int position) {
		// Needs list to be set; create assigns it and attaches the adapter before calling this.
		selectedIndex = position;
		list.setSelection(position);
		list.setItemChecked(position, true);
	}
    /**
     * Set the selected index
     * @param index the selected item index
     */
    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Factory method for the panel
     * @param context the activity from where the control is called
     * @param initial the initially selected item index
     * @return a populated panel control
     */
    public static ChartTitlesControl create(Context context, int initial, ChartColorListener color) {

    	mode = color;

        ChartTitlesControl root = (ChartTitlesControl) LayoutInflater.from(context).inflate(R.layout.chart_titles_control, null);

        ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_picker, null);
        root.addView(list);
        // The list and the root both take the default popup content height.
        list.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height)));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.list = list;

		ChartCategoryAdapter adapter = new ChartCategoryAdapter(context);
		ExcelChartsLoader loader = ExcelChartsLoader.getInstance(context);
		ChartCategory[] categories = loader.getCategories();
        for (ChartCategory category : categories) {
        	adapter.add(new ChartCategoryCopy(category));
        }
	    list.setAdapter(adapter);
        list.setOnItemClickListener(new ChartTitlesItemClickListener());
        root.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height)));
        root.requestFocus();
        // Runs after setAdapter so that the initial position can be checked.
        root.selectPosition(initial);
        return root;
    }
}
