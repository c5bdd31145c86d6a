package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.ak;
import org.apache.poi.hssf.record.cg;

/**
 * Start and end records bounding one chart series; a_2 removes everything from one
 * to the other inclusive.
 */
public final class b
{

    public cg seriesStartRecord;
    public ak seriesEndRecord;

    b(cg startRecord, ak endRecord)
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
