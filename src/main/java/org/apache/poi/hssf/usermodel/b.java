package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.EndRecord;
import org.apache.poi.hssf.record.SeriesRecord;

/**
 * Start and end records bounding one chart series; a_2 removes everything from one
 * to the other inclusive.
 */
public final class b
{

    public SeriesRecord seriesStartRecord;
    public EndRecord seriesEndRecord;

    b(SeriesRecord startRecord, EndRecord endRecord)
    {
        seriesStartRecord = startRecord;
        seriesEndRecord = endRecord;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("b{\nseriesStartRecord=")).append(seriesStartRecord).append("\n, seriesEndRecord=").append(seriesEndRecord)
            .append("\n}").toString();
    }
}
