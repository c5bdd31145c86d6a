package org.apache.poi.ssf.a;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellReference;

/**
 * A chart or axis title.
 */
public interface h {
    /** The text. */
    String getText();
    /** Has text. */
    boolean hasText();
    /** The cells the text is taken from. */
    ArrayList<CellReference> getSourceCells();
}
