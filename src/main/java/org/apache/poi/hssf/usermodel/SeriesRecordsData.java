package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.ak;
import org.apache.poi.hssf.record.cg;

/**
 * Start and end records bounding one chart series; ChartSeriesManager removes everything from one
 * to the other inclusive.
 */
public final class SeriesRecordsData
{

    public cg seriesStartRecord;
    public ak seriesEndRecord;

    SeriesRecordsData(cg startRecord, ak endRecord)
    {
        seriesStartRecord = startRecord;
        seriesEndRecord = endRecord;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("SeriesRecordsData{\nseriesStartRecord=")).append(seriesStartRecord).append("\n, seriesEndRecord=").append(seriesEndRecord)
            .append("\n}").toString();
    }
}
