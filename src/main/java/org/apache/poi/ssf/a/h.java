package org.apache.poi.ssf.a;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellReference;

/**
 * A chart or axis title.
 */
public interface h {
    /** The text. */
    String a();
    /** Has text. */
    boolean d();
    /** The cells the text is taken from. */
    ArrayList<CellReference> e();
}
