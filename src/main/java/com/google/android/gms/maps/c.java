package com.google.android.gms.maps;

/**
 * Static helpers of the program kept under this name (system properties, and helpers of the parts
 * that call them).
 */
public final class c {

    private c() {
    }

    // ---- charts: the workbook whose cells chart series read, and the 3D chart types

    private static org.apache.poi.ssf.p chartWorkbook;

    /** The workbook whose cells the charts' series read their values from. */
    public static void a(org.apache.poi.ssf.p workbook) {
        chartWorkbook = workbook;
    }

    /** Whether series can read their values from the workbook's cells. */
    public static boolean c() {
        return chartWorkbook != null;
    }

    /** A 3D chart type: 3D columns, bars, lines, pies and areas. */
    public static boolean b(int chartType) {
        return (chartType >= 4 && chartType <= 19) || (chartType >= 24 && chartType <= 35)
                || chartType == 42 || chartType == 47 || chartType == 48
                || (chartType >= 52 && chartType <= 54);
    }

    private static org.apache.poi.ssf.b_2 chartCell(org.apache.poi.hssf.util.CellReference ref, org.apache.poi.ssf.p workbook) {
        if (workbook == null)
            workbook = chartWorkbook;
        if (workbook == null || ref == null)
            return null;
        int index = ref.getSheetName() != null ? workbook.getSheetIndex(ref.getSheetName()) : -1;
        org.apache.poi.ssf.o sheet = index >= 0 ? workbook.getSheetAt(index) : null;
        org.apache.poi.ssf.m row = sheet != null ? sheet.getRow(ref.getRow()) : null;
        return row != null ? row.getCell(ref.getCol()) : null;
    }

    /** The numbers of the cells, by their order in the list; cells without a number are left out. */
    public static java.util.Map<Integer, Double> b(java.util.ArrayList<org.apache.poi.hssf.util.CellReference> refs,
            org.apache.poi.ssf.p workbook, int seriesIndex) {
        java.util.Map<Integer, Double> values = new java.util.TreeMap<Integer, Double>();
        for (int i = 0; i < refs.size(); i++) {
            org.apache.poi.ssf.b_2 cell = chartCell(refs.get(i), workbook);
            try {
                if (cell != null)
                    values.put(i, cell.o());
            } catch (RuntimeException e) {
                // text and error cells have no number
            }
        }
        return values;
    }

    /** The texts of the cells as shown, by their order in the list. */
    public static java.util.Map<Integer, String> a(java.util.ArrayList<org.apache.poi.hssf.util.CellReference> refs,
            org.apache.poi.ssf.p workbook, int seriesIndex) {
        java.util.Map<Integer, String> texts = new java.util.TreeMap<Integer, String>();
        for (int i = 0; i < refs.size(); i++) {
            org.apache.poi.ssf.b_2 cell = chartCell(refs.get(i), workbook);
            texts.put(i, cell != null ? cell.A() : "");
        }
        return texts;
    }

    /** The text of the first cell as shown, or "" without one. */
    public static String a(java.util.ArrayList<org.apache.poi.hssf.util.CellReference> refs) {
        org.apache.poi.ssf.b_2 cell = refs.isEmpty() ? null : chartCell(refs.get(0), null);
        return cell != null ? cell.A() : "";
    }

    /** The system property key, or def when it is not set or cannot be read. */
    public static String a(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
            return value != null && value.length() > 0 ? value : def;
        } catch (Exception e) {
            return def;
        }
    }

    // ---- presentation: a link highlighted on a slide

    private android.graphics.Region region;

    /** The outline of the highlighted link on the slide. */
    public android.graphics.Region b() {
        return region;
    }
}
