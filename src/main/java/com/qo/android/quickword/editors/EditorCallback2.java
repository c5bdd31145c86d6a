/*
 * Receives editing start and end, selection, cell update, table select and deselect, scroll and
 * refresh events; the meaning of the unnamed int and float arguments is set by callers and
 * implementers.
 */
package com.qo.android.quickword.editors;

public interface EditorCallback2 {
    public abstract void onEditStart();

    public abstract void onCellUpdate(int i, int i1, int i2);

    public abstract void onScroll(float f, float f1);

    public abstract void onTableSelect(TableSelection ts, boolean b);

    public abstract void onSelectionChanged(int i, int i1);

    public abstract void onEditEnd();

    public abstract void onTableDeselect(TableSelection ts, boolean b);

    public abstract void onRefresh();

}
