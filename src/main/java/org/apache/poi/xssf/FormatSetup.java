package org.apache.poi.xssf;

import org.apache.poi.ssf.util.Validatable;
import org.apache.poi.xssf.usermodel.CellStyleNameRegistry;
import org.apache.poi.xssf.usermodel.CellStyleRegistry;
import org.apache.poi.xssf.usermodel.FillRegistry;
import org.apache.poi.xssf.usermodel.NumberFormats;
import org.apache.poi.xssf.usermodel.XPOIBordersContainer;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIColorScheme;

/**
 * Empties the shared style tables (cell formats, borders, fills, number formats, style names,
 * colours) before a workbook is read, so that one workbook's styles do not stay in the next.
 */
public final class FormatSetup {

    private FormatSetup() {
    }

    public static void apply(Validatable memoryCheck) {
        XPOICellFormatsContainer.clear();
        XPOIBordersContainer.clear();
        FillRegistry.clear();
        CellStyleRegistry.clear();
        CellStyleNameRegistry.clear();
        NumberFormats.reset();
        XPOIColorScheme.clear();
    }
}
