package com.qo.android.quicksheet.dragtoolbox.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ssf.util.CellFormats;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date format list of the number format panel: one row per date format, each showing the
 * sample date in that format; a tapped row is checked and its index handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormatPickerTest {

    private Locale saved;

    @Before
    public void usEnglish() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void listsSampleDatesAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<Integer>();
        FormatPicker picker = new FormatPicker(activity, new FormatSelectionListener() {
            @Override
            public void onSelected(int index) {
                picked.add(index);
            }
        }, 0);
        ListView list = (ListView) picker.getView();

        assertEquals(CellFormats.DATE_FORMATS.size(), list.getAdapter().getCount());
        assertEquals("12/7/2009", list.getAdapter().getItem(0));
        assertTrue(list.isItemChecked(0));

        list.performItemClick(null, 3, 3);
        assertEquals(1, picked.size());
        assertEquals(3, (int) picked.get(0));
        assertTrue(list.isItemChecked(3));
    }
}
