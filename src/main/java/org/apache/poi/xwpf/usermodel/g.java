package org.apache.poi.xwpf.usermodel;

import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * Told of the edits made to a document's blocks, so that views and checkers can follow them.
 */
public interface g {

    /** A block was replaced by another (an edited copy) at the given position. */
    void a(XPOIBlock oldBlock, TextPosition position, XPOIBlock newBlock);

    /** A row of a table changed. */
    void a(TextPosition position, XTable table, XTableRow row);

    /** A cell of a table changed. */
    void a(TextPosition position, XTable table, XTableCell cell);

    /** A table changed as a whole (rows or columns added or removed). */
    void a(TextPosition position, XTable table);
}
