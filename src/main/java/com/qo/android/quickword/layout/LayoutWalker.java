/*
 * Base callbacks for walking table layouts. measureItem and renderRange return false,
 * shouldContinue returns true and getResult returns null unless a subclass overrides them.
 */
package com.qo.android.quickword.layout;

public class LayoutWalker {
    public boolean measureItem(TableRow2 row, int index) {
        return false;
    }

    public boolean renderRange(TableCellRenderer target, int startRow, int startColumn, int endRow,
            float width, LayoutNode startNode, LayoutNode endNode) {
        return false;
    }

    public boolean shouldContinue(TableRow2 row, int index) {
        return true;
    }

    public Object getResult() {
        return null;
    }
}
