/*
 * Background task that opens the chart data file named by the chart object and hands the stream to
 * the chart source's a method. It returns the resulting list of parsed objects, or null when the
 * file cannot be found.
 */
package com.qo.android.quickword.images;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.c_2;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;
import org.apache.poi.xwpf.usermodel.XPicture;

final class ChartDataLoader extends AsyncTask {
    private c_2 chartSource;
    private XPicture$ChartObject chartObject;

    ChartDataLoader(c_2 chartSource, XPicture$ChartObject chartObject) {
        this.chartSource = chartSource;
        this.chartObject = chartObject;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadChartData();
    }

    private List<XPOIStubObject> loadChartData() {
        try {
            return this.chartSource.a(new FileInputStream(this.chartObject.getChartDataPath()));
        } catch (FileNotFoundException e) {
            // A missing file yields null instead of an exception, and loadDrawable then treats the
            // picture as having no chart model.
            Logger2.error("can't find chart data", e);
            return null;
        }
    }
}
