/*
 * Identifies a cursor location inside nested tables as a list of levels, outermost first. Every
 * level but the last names a table item with its row and cell, and the last names an item and a
 * cursor offset. The constructors and the concat, atLevel and with* helpers build a new position
 * by copying each level into a fresh Data and then editing one, so deriving a position never
 * alters its source. validate enforces the level rules and throws IllegalStateException on a
 * break, but readFrom and the with* helpers skip it. Positions persist through the tagged JSON
 * reader and writer and are ordered by COMPARATOR.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

/**
 * TextPosition is a path in the table-data tree.
 */
public final class TextPosition implements Persistent{

    /**
     * One Data per level, outermost table first. validate requires the last level to hold a cursor
     * with rowIdx and cellIdx at -1, and every earlier level to hold a row and cell with cursorPos
     * at -1.
     */
    TextPosition.Data[] data;

    /**
     * Builds a single-level position; a cursorPosition of -1 makes validate throw.
     */
    public TextPosition(int topLevelItemIdx, int cursorPosition) {
        data = new TextPosition.Data[1];
        data[0] = new TextPosition.Data(topLevelItemIdx, -1, -1, cursorPosition);
        validate(this);
    }

    /**
     * Deep copy used by the public derivers: each level is a new Data, so later edits to the copy
     * leave the source untouched.
     */
    private TextPosition(TextPosition textPosition) {
        data = new TextPosition.Data[textPosition.data.length];
        copyData(textPosition, data, 0, textPosition.data.length);
        validate(this);
    }

    /**
     * Keeps every level and swaps only the last level's cursor, e.g. levels [2 row0 cell1, 0
     * cursor5] with cursorPosition 9 give [2 row0 cell1, 0 cursor9].
     */
    public TextPosition(TextPosition textPosition, int cursorPosition){
        this(textPosition);
        data[data.length - 1] = new TextPosition.Data(data[data.length - 1].itemIdx, data[data.length - 1].rowIdx, data[data.length - 1].cellIdx, cursorPosition);
        validate(this);
    }

    /**
     * Like the constructor above, but also replaces the last level's item index.
     */
    public TextPosition(TextPosition textPosition, int itemIdx, int cursorPosition){
        this(textPosition);
        data[data.length - 1] = new TextPosition.Data(itemIdx, data[data.length - 1].rowIdx, data[data.length - 1].cellIdx, cursorPosition);
        validate(this);
    }

    /**
     * Wraps an inner position in a new outer table level whose cursor is -1, as validate requires;
     * tableRowIdx and tableCellIdx must not be -1.
     */
    public TextPosition(int tableIdx, int tableRowIdx, int tableCellIdx, TextPosition textPosition) {
        data = new TextPosition.Data[textPosition.data.length + 1];
        data[0] = new TextPosition.Data(tableIdx, tableRowIdx, tableCellIdx, -1);
        copyData(textPosition, data, 1, textPosition.data.length);
        validate(this);
    }

    /**
     * Adopts the array without copying or validating it; concat and atLevel pass a freshly built
     * array and validate afterwards.
     */
    private TextPosition(TextPosition.Data[] data) {
        this.data = data;
    }

    @Override
    public void readFrom(JsonReader jsonReader) throws IOException {
        // Replaces the levels with whatever was stored; the level rules are not rechecked here.
        data = (TextPosition.Data[]) jsonReader.readTaggedArray("data");
    }

    @Override
    public void writeTo(TagWriter tagWriter) throws IOException {
        tagWriter.writeTaggedArray(data, "data");
    }

    /**
     * Note the argument order: cell before row. This position's last level becomes a table level
     * pointing at the given row and cell, with its cursor cleared to -1, and the other position's
     * levels follow; e.g. [3 cursor4].concat(1, 2, [0 cursor7]) gives [3 row2 cell1, 0 cursor7].
     */
    public TextPosition concat(int tableCellIdx, int tableRowIdx, TextPosition textPosition) {
        Data[] newData = new Data[data.length + textPosition.data.length];
        copyData(this, newData, 0, data.length);

        int lastLevel = data.length - 1;
        // newData holds copies, so editing this level leaves this position unchanged.
        newData[lastLevel].rowIdx = tableRowIdx;
        newData[lastLevel].cellIdx = tableCellIdx;
        newData[lastLevel].cursorPos = -1;

        copyData(textPosition, newData, lastLevel + 1, textPosition.data.length);

        TextPosition result = new TextPosition(newData);
        validate(result);
        return result;
    }

    /**
     * @return textPosition until specified level,
     *         specified level is the last,
     *         rowIdx - cellIdx - are removed
     */
    public TextPosition atLevel(int depth, int resultPos){
        // depth must lie between 1 and getDepth(). For example, depth 2 of a three-level position
        // keeps levels 0 and 1, and level 1 becomes the last level with cursor resultPos.
        TextPosition.Data[] newData = new TextPosition.Data[depth];
        // copyData reads source levels 0 to depth-1, so a depth above getDepth() fails with an
        // index error.
        copyData(this, newData, 0, depth);

        newData[depth - 1].rowIdx = -1;
        newData[depth - 1].cellIdx = -1;
        newData[depth - 1].cursorPos = resultPos;

        TextPosition result = new TextPosition(newData);
        validate(result);
        return result;
    }

    public static TextPosition withItem(TextPosition source, int depth, int newItemIdx,
                                 int rowIdx ,int cellIdx, int cursorPos) {
        TextPosition result = new TextPosition(source);
        // The replaced level takes the given item, row, cell and cursor. The result is not
        // validated.
        result.data[depth] = new TextPosition.Data(newItemIdx, rowIdx, cellIdx, cursorPos);
        return result;
    }

    /**
     * Replaces only the row and cell at the given level and keeps its item and cursor; as with
     * withItem, the result is not validated.
     */
    public static TextPosition withCell(TextPosition source, int depth, int newRowIdx, int newCellIdx) {
        TextPosition result = new TextPosition(source);
        result.data[depth] = new TextPosition.Data(result.data[depth].itemIdx, newRowIdx, newCellIdx, result.data[depth].cursorPos);
        return result;
    }

    public static TextPosition withRowCell(TextPosition source, int newRowIdx, int newCellIdx){
        // Targets the level just above the last, so the source needs at least two levels.
        return withCell(source, source.data.length - 2, newRowIdx, newCellIdx);
    }

    /**
     * Copies count levels of source, starting at its level 0, into dest from offset on, each as a
     * new Data.
     */
    private static void copyData(TextPosition source, Data[] dest, int offset, int count) {
        for (int i = 0; i < count; i++) {
            dest[i + offset] = new TextPosition.Data(source.data[i].itemIdx, source.data[i].rowIdx, source.data[i].cellIdx, source.data[i].cursorPos);
        }
    }

    public int getCursorPos(){
        return data[data.length - 1].cursorPos;
    }

    /**
     * One level of a position; validate treats -1 in rowIdx, cellIdx or cursorPos as unset.
     */
    static class Data implements Persistent {
        public int itemIdx;
        public int rowIdx;
        public int cellIdx;
        public int cursorPos;

        Data(int itemIdx, int rowIdx, int cellIdx, int cursorPos) {
            this.rowIdx = rowIdx;
            this.cellIdx = cellIdx;
            this.cursorPos = cursorPos;
            this.itemIdx = itemIdx;
        }

        @Override
        public final void readFrom(JsonReader jsonReader) throws IOException {
            itemIdx = jsonReader.readInteger("itemIdx");
            rowIdx = jsonReader.readInteger("rowIdx");
            cellIdx = jsonReader.readInteger("cellIdx");
            cursorPos = jsonReader.readInteger("cursorPos");
        }

        @Override
        public final void writeTo(TagWriter tagWriter) throws IOException {
            tagWriter.writeInteger(itemIdx, "itemIdx");
            tagWriter.writeInteger(rowIdx, "rowIdx");
            tagWriter.writeInteger(cellIdx, "cellIdx");
            tagWriter.writeInteger(cursorPos, "cursorPos");
        }

        @Override
        public String toString() {
            return "itemIdx: " + itemIdx + ", rowIdx: " + rowIdx + ", cellIdx: " + cellIdx + ", cursorPos: " + cursorPos;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data other = (Data) o;
            if (rowIdx != other.rowIdx) return false;
            if (cellIdx != other.cellIdx) return false;
            if (cursorPos != other.cursorPos) return false;
            if (itemIdx != other.itemIdx) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // rowIdx is left out of the hash, which still gives equal Data equal hashes because
            // equals compares all four fields. Example: item 2, cell 1, cursor 5 give
            // (2*31+1)*31+5 = 1958.
            return (itemIdx * 31 + cellIdx) * 31 + cursorPos;
        }
    }

    /**
     * Either throws IllegalStateException or returns true, and every caller ignores the result.
     * Example: [2 row0 cell1 cursor-1, 0 row-1 cell-1 cursor5] passes, while a last level with
     * cursor -1 fails.
     */
    private static boolean validate(TextPosition textPosition) {
        Data[] data = textPosition.data;
        if (data == null || data.length <= 0) {
            throw new IllegalStateException("No data in textPosition");
        }
        int lastLevel = data.length - 1;
        if (data[lastLevel].cursorPos == -1) {
            throw new IllegalStateException("cursor pos isn't specified on last level: " + lastLevel);
        }
        if (data[lastLevel].cellIdx != -1) {
            throw new IllegalStateException("cellIdx is specified in last level: " + lastLevel);
        }
        if (data[lastLevel].rowIdx != -1) {
            throw new IllegalStateException("rowIdx is specified in last level: " + lastLevel);
        }
        // Every level except the last must point into a table cell and hold no cursor.
        for (int i = 0; i < data.length - 1; i++) {
            Data dataLevel = data[i];
            if (dataLevel.cursorPos != -1) {
                throw new IllegalStateException("cursor is specified on not last level: " + i + " of " + data.length);
            }
            if (dataLevel.cellIdx == -1) {
                throw new IllegalStateException("cell idx isn't specified on not last level: " + i + " of " + data.length);
            }
            if (dataLevel.rowIdx == -1) {
                throw new IllegalStateException("row idx isn't specified on not last level: " + i + " of " + data.length);
            }
        }
        return true;
    }

    public boolean hasParent(){
        return data.length > 1;
    }

    public int getDepth(){
        return data.length;
    }

    public int getItemIdx(int depth){
        return data[depth].itemIdx;
    }

    public int getLastItemIdx(){
        return data[data.length - 1].itemIdx;
    }

    public int getParentRowIdx(){
        // Reads the level above the last, so a single-level position throws an index error;
        // getParentCellIdx does the same.
        return data[data.length - 2].rowIdx;
    }

    public int getParentCellIdx(){
        return data[data.length - 2].cellIdx;
    }

    public int getCellIdx(int level){
        return data[level].cellIdx;
    }

    public int getRowIdx(int level){
        return data[level].rowIdx;
    }

    /**
     * Shared instance; the comparator keeps no state.
     */
    public static final Comparator<TextPosition> COMPARATOR = new TextPositionComparator();

    /**
     * Document order: level by level, the item, then its row and cell, then the cursor; a position
     * that is a prefix of another comes first.
     */
    static final class TextPositionComparator implements Comparator<TextPosition> {
        @Override
        public int compare(TextPosition a, TextPosition b) {
            int depth = Math.min(a.data.length, b.data.length);
            for (int i = 0; i < depth; i++) {
                Data x = a.data[i];
                Data y = b.data[i];
                // An unset -1 sorts before any set index, so [3 cursor7] comes before [3 row0
                // cell1, 0 cursor2] at level 0 on rowIdx.
                int c = x.itemIdx != y.itemIdx ? Integer.compare(x.itemIdx, y.itemIdx)
                        : x.rowIdx != y.rowIdx ? Integer.compare(x.rowIdx, y.rowIdx)
                        : x.cellIdx != y.cellIdx ? Integer.compare(x.cellIdx, y.cellIdx)
                        : Integer.compare(x.cursorPos, y.cursorPos);
                if (c != 0) {
                    return c;
                }
            }
            // When every shared level ties, the shallower position comes first.
            return Integer.compare(a.data.length, b.data.length);
        }
    }

    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Levels before the last print item and cell but not row; e.g. [2 row0 cell1, 0 cursor5]
        // prints " :2[1] :0 - 5".
        for (int i = 0; i < data.length - 1; i++) {
            sb.append(" :" + data[i].itemIdx + "[" + data[i].cellIdx + "]");
        }
        sb.append( " :" + data[data.length - 1].itemIdx + " - " + data[data.length - 1].cursorPos);

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextPosition that = (TextPosition) o;
        // Arrays.equals compares levels pairwise with Data.equals, so two positions match only
        // with equal depth and equal fields at every level.
        if (!Arrays.equals(data, that.data)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

}
