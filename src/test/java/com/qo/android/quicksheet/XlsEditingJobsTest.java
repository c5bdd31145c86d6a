package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.FormulaEditingJobsTest.shown;
import static com.qo.android.quicksheet.FormulaEditingJobsTest.type;
import static com.qo.android.quicksheet.QuicksheetStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.XlsWorkbookTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Binary .xls workbooks opened as the launcher opens them: the file of {@link XlsWorkbookTest}
 * (A1 "Apples", B1 0.125 as "0.0%", B2 3, B3 =B1+B2, and with a column chart of B1:B3).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsEditingJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Quicksheet open(File file) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        Quicksheet quicksheet = Robolectric.buildActivity(Quicksheet.class, intent).setup().get();
        waitFor(() -> quicksheet.documentController != null && quicksheet.documentController.isReady());
        return quicksheet;
    }

    private Quicksheet open(boolean chart) throws Exception {
        File file = folder.newFile(chart ? "chart.xls" : "book.xls");
        Files.write(file.toPath(), new XlsWorkbookTest().xlsFile(chart));
        return open(file);
    }

    @Test
    public void valuesFormatsAndFormulasShow() throws Exception {
        Quicksheet quicksheet = open(false);
        assertEquals("Apples", shown(quicksheet, 0, 0));
        assertEquals("12.5%", shown(quicksheet, 0, 1));
        assertEquals("3.125", shown(quicksheet, 2, 1));
        assertEquals("=B1+B2", quicksheet.documentController.getCell(2, 1).getFormula());
    }

    @Test
    public void anEditedCellIsSavedAsXlsAndReadOnReopening() throws Exception {
        Quicksheet quicksheet = open(false);
        type(quicksheet, 1, 1, "4");
        waitFor(() -> "4.125".equals(shown(quicksheet, 2, 1)));
        File saved = folder.newFile("saved.xls");
        try (OutputStream out = new FileOutputStream(saved)) {
            quicksheet.saveStream(out);
        }
        Quicksheet reopened = open(saved);
        assertEquals("4", shown(reopened, 1, 1));
        assertEquals("4.125", shown(reopened, 2, 1));
        assertEquals("Apples", shown(reopened, 0, 0));
    }

    @Test
    public void aChartOfTheFileDraws() throws Exception {
        Quicksheet quicksheet = open(true);
        SheetController2 model = quicksheet.documentController;
        waitFor(() -> model.getCharts().size() == 1);
        org.apache.poi.ssf.a.g chart = model.getCharts().get(0);
        Bitmap bitmap = Bitmap.createBitmap(model.getColumnPosition(chart.q() + 1) - model.getColumnPosition(chart.o()),
                model.getRowPosition(chart.r() + 1) - model.getRowPosition(chart.p()), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        quicksheet.getWorkbookController().getSheetView().getChartLayerDrawer().drawAt(new Canvas(bitmap),
                model.getColumnPosition(chart.o()), model.getRowPosition(chart.p()));
        int columns = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                columns += bitmap.getPixel(x, y) == 0xFF000084 ? 1 : 0;
            }
        }
        assertTrue(columns > 200);
    }
}
