package com.qo.android.quicksheet.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.android.R;
import com.qo.android.quicksheet.listeners.StringSelectionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Go to cell: the dialog the sheet menu opens hands a typed cell address to the sheet, and keeps
 * itself open with a warning for an address it cannot read.
 */
@RunWith(RobolectricTestRunner.class)
public class GoToCellDialogTest {

    private final List<String> selected = new ArrayList<String>();
    private QuickGoToDialog goTo;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        goTo = new QuickGoToDialog(activity, new StringSelectionListener() {
            @Override
            public void onStringSelected(String text) {
                selected.add(text);
            }
        });
        goTo.show();
        ShadowLooper.idleMainLooper();
    }

    private void type(String text) {
        EditText field = (EditText) goTo.dialog.findViewById(R.id.dlg_goto_field);
        field.setText(text);
    }

    private Button ok() {
        return (Button) goTo.dialog.findViewById(android.R.id.button1);
    }

    @Test
    public void goesToTheTypedCell() {
        assertFalse("OK waits for an address", ok().isEnabled());
        type("B12");
        assertTrue(ok().isEnabled());
        ok().performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, selected.size());
        assertEquals("B12", selected.get(0));
        assertFalse(goTo.dialog.isShowing());
    }

    @Test
    public void clearingTheFieldDisablesOk() {
        type("C3");
        type("");
        assertFalse(ok().isEnabled());
    }

    @Test
    public void addressOnAnotherSheetIsRefusedWithAWarning() {
        Dialog goToDialog = goTo.dialog;
        type("Sheet2!A1");
        ok().performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(selected.isEmpty());
        assertTrue("the go to dialog stays open", goToDialog.isShowing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertNotSame(goToDialog, warning);
        assertTrue(warning.isShowing());
    }
}
