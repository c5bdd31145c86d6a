package com.qo.android.quicksheet.chart.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The chart type picker: a category opens its charts, and a chart picked there is returned as
 * the chosen chart type.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPickerTest {

    private static <T extends View> T find(View view, Class<T> type, int value) {
        if (type.isInstance(view) && (!(view instanceof CheckableImage) || ((CheckableImage) view).value == value))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, value);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void pickingALineChartReturnsItsType() {
        Intent intent = new Intent().putExtra("ChartId", -2).putExtra("ChartType", 1);
        ActivityController<ChartSelectorDlgActivity> controller =
                Robolectric.buildActivity(ChartSelectorDlgActivity.class, intent).setup();
        ChartSelectorDlgActivity activity = controller.get();
        View root = activity.findViewById(android.R.id.content);

        ListView categories = find(root, ListView.class, 0);
        assertNotNull(categories);
        assertEquals(7, categories.getAdapter().getCount());
        // The second category holds the line charts.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        CheckableImage lineWithMarkers = find(root, CheckableImage.class, 39);
        assertNotNull(lineWithMarkers);
        assertTrue(lineWithMarkers.performClick());

        assertTrue(activity.isFinishing());
        assertEquals(39, shadowOf(activity).getResultCode());
    }
}
