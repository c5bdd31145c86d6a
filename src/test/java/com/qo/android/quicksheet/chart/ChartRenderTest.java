package com.qo.android.quicksheet.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.qo.android.quicksheet.chart.renderer.ChartPainter;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.ssf.a.g;
import org.apache.poi.xssf.DrawingTypes;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.ChartFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A bar chart and a pie chart read from chart parts draw their series in the series colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRenderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final int FIRST = Color.rgb(79, 129, 189);
    private static final int SECOND = Color.rgb(192, 80, 77);

    private static String series(int idx, String name, String values) {
        StringBuilder pts = new StringBuilder();
        String[] v = values.split(",");
        for (int i = 0; i < v.length; i++)
            pts.append("<c:pt idx=\"").append(i).append("\"><c:v>").append(v[i]).append("</c:v></c:pt>");
        return "<c:ser><c:idx val=\"" + idx + "\"/><c:order val=\"" + idx + "\"/>"
                + "<c:tx><c:strRef><c:f>Sheet1!$B$1</c:f><c:strCache><c:ptCount val=\"1\"/><c:pt idx=\"0\"><c:v>" + name
                + "</c:v></c:pt></c:strCache></c:strRef></c:tx>"
                + "<c:cat><c:strRef><c:f>Sheet1!$A$2:$A$4</c:f><c:strCache><c:ptCount val=\"3\"/>"
                + "<c:pt idx=\"0\"><c:v>Q1</c:v></c:pt><c:pt idx=\"1\"><c:v>Q2</c:v></c:pt><c:pt idx=\"2\"><c:v>Q3</c:v></c:pt>"
                + "</c:strCache></c:strRef></c:cat>"
                + "<c:val><c:numRef><c:f>Sheet1!$B$2:$B$4</c:f><c:numCache><c:formatCode>General</c:formatCode><c:ptCount val=\""
                + v.length + "\"/>" + pts + "</c:numCache></c:numRef></c:val></c:ser>";
    }

    private static String chartSpace(String typeChart, String axes) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                + "<c:chart><c:plotArea><c:layout/>" + typeChart + axes + "</c:plotArea>"
                + "<c:legend><c:legendPos val=\"r\"/></c:legend></c:chart></c:chartSpace>";
    }

    private Bitmap draw(String xml) throws Exception {
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        XPOIChart read = DrawingTypes.readChart(new ContainerPart(file.getPath()), "rId1");
        g chart = ChartFactory.createChartOfType(read.j(), read, null);
        chart.a(400);
        chart.b(300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ChartPainter.drawChart(chart, new Canvas(bitmap), new Rect(0, 0, 400, 300), null);
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if ((bitmap.getPixel(x, y) & 0xFFFFFF) == (color & 0xFFFFFF))
                    n++;
        return n;
    }

    @Test
    public void barAndPieChartsDrawTheirSeries() throws Exception {
        String bar = chartSpace("<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/><c:varyColors val=\"0\"/>"
                + series(0, "North", "3,5,2") + series(1, "South", "4,1,6")
                + "<c:gapWidth val=\"150\"/><c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>",
                "<c:catAx><c:axId val=\"1\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:catAx>"
                + "<c:valAx><c:axId val=\"2\"/><c:axPos val=\"l\"/><c:majorGridlines/><c:crossAx val=\"1\"/></c:valAx>");
        Bitmap columns = draw(bar);
        assertTrue(count(columns, FIRST) > 200);
        assertTrue(count(columns, SECOND) > 200);

        String pie = chartSpace("<c:pieChart><c:varyColors val=\"1\"/>" + series(0, "Share", "1,1,2")
                + "<c:firstSliceAng val=\"0\"/></c:pieChart>", "");
        Bitmap slices = draw(pie);
        // Each slice of a pie takes the next colour; the largest slice has half of the pie.
        int first = count(slices, FIRST);
        int second = count(slices, SECOND);
        assertTrue(first > 200 && second > 200);
        assertEquals(1.0, (double) first / second, 0.25);
    }
}
