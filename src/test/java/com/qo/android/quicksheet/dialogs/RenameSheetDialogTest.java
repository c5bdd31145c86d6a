package com.qo.android.quicksheet.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.android.R;
import com.qo.android.quicksheet.listeners.SheetTabListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rename a sheet: the dialog of the sheets bar tells the tab listeners the new name on OK, and
 * refuses names Excel refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class RenameSheetDialogTest {

    private final List<String> renamed = new ArrayList<String>();
    private RenameSheetDialog rename;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SheetTabListener> listeners = new ArrayList<SheetTabListener>();
        listeners.add(new SheetTabListener() {
            @Override public void onTabSelected(int index) { }
            @Override public void onTabRenamed(int index, String text) { renamed.add(index + ":" + text); }
            @Override public void onTabMoved(int oldIndex, int newIndex) { }
            @Override public void onTabRemoved(int index) { }
            @Override public void onAddSheet() { }
        });
        rename = new RenameSheetDialog(activity, "Sheet2", 1, listeners, Arrays.asList("Sheet1", "Sheet2"));
        rename.show();
        ShadowLooper.idleMainLooper();
    }

    private EditText name() {
        return (EditText) rename.dialog.findViewById(R.id.new_sheet_name_edit_text);
    }

    private Button ok() {
        return (Button) rename.dialog.findViewById(R.id.button_ok);
    }

    @Test
    public void okRenamesTheSheet() {
        assertEquals("Sheet2", name().getText().toString());
        name().setText("Totals");
        ok().performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("1:Totals"), renamed);
        assertFalse(rename.dialog.isShowing());
    }

    @Test
    public void emptyTakenOrForbiddenNamesDisableOk() {
        name().setText("");
        assertFalse(ok().isEnabled());
        name().setText("sheet1");
        assertFalse("another sheet has it in any letter case", ok().isEnabled());
        name().setText("Q1/Q2");
        assertFalse(ok().isEnabled());
        name().setText("Q1 and Q2");
        assertTrue(ok().isEnabled());
    }

    @Test
    public void namesAreCutTo31Characters() {
        name().setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(31, name().getText().length());
    }
}
