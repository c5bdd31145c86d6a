package com.qo.android.quicksheet.chart.renderer;

import android.graphics.PointF;

public class DataLabel {

    private final String text;

    private final PointF position;

    /**
     * @return the content of this data label
     */
    public final String getText() {
        return this.text;
    }

    /**
     * @return the position of this label
     */
    public final PointF getPosition() {
        return this.position;
    }

    /**
     * The renderer argument is not kept; a label holds only its text and baseline position.
     */
    public DataLabel(final AreaRenderer areaRenderer, final PointF position, final String text) {
        this.position = position;
        this.text = text;
    }
}
