/*
 * Rewrites references in chart series after a sheet rename, using the name captured in
 * sourceSheetName and the new name. For each series in every non-null chart, the d() and h()
 * strings that begin with the old name, bare or after a quote and ignoring case, are replaced
 * through c.a with old name, new name and the string. An XPOISeries whose h() matched also has its
 * title formula rewritten. After all charts are done the owner's listener gets the whole set once;
 * for XLS workbooks nothing is rewritten or reported.
 */
package com.qo.android.quicksheet.chart;

import com.qo.android.AsyncTask;
import com.qo.android.quicksheet.SheetController2;

import java.util.List;
import java.util.Set;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.c;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.u;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

final class SheetReferenceUpdater extends AsyncTask<Void, Void, Void>
{
    private final Set<g> charts;
    private final String newName;
    private final String sourceSheetName;
    private final String sourceSheetNameLower;
    private ChartDataManager owner;

    SheetReferenceUpdater(final ChartDataManager owner, final Set<g> charts, final SheetController2 host, final int idx,
            final String newName)
    {
        this.owner = owner;
        this.charts = charts;
        this.newName = newName;

        // Read at construction, so the name g_(idx) gives at this point is the one matched when
        // doInBackground runs.
        sourceSheetName = host.getWorkbook().g_(idx);
        sourceSheetNameLower = sourceSheetName.toLowerCase();
    }

    @Override
    protected final Void doInBackground(Void... params)
    {
        if (SpreadSheetFormat.a().b() != SpreadSheetFormat.SSFormat.XLS)
        {
            for (g chart : charts)
            {
                List<u> cells = null;
                if (chart != null)
                {
                    cells = chart.e();
                    for (u series : cells)
                    {
                        String formula = series.d();
                        if (formula != null && startsWithSource(formula))
                        {
                            series.c(c.a(sourceSheetName, newName, formula));
                        }

                        String label = series.h();
                        if (label != null && startsWithSource(label))
                        {
                            series.b(c.a(sourceSheetName, newName, label));
                            // The title formula is rewritten only when the label matched, and with
                            // no prefix test of its own.
                            if (series instanceof XPOISeries)
                            {
                                final XPOISeries xpoiSeries = (XPOISeries) series;
                                String oldTitleValueRef = xpoiSeries.getSeriesTitleFormula();
                                if (oldTitleValueRef != null)
                                {
                                    String titleValueRef = c.a(sourceSheetName, newName, oldTitleValueRef);
                                    xpoiSeries.setSeriesTitleFormula(titleValueRef);
                                }
                            }
                        }
                    }
                }
            }
            if (owner.listener != null)
            {
                owner.listener.onChartsChanged(charts);
            }
        }
        return null;
    }

    /** Case-insensitive prefix match against the old sheet name, plain or quoted ('Data'!$B$2). */
    private boolean startsWithSource(final String reference)
    {
        final String lower = reference.toLowerCase();
        // Example: with the old name Data, both Data!$B$2 and 'data'!$B$2 match.
        return lower.startsWith(sourceSheetNameLower) || lower.startsWith("'" + sourceSheetNameLower);
    }
}
