/*
 * Sets borders on every row of the current row selection and records what was there, so it can be
 * put back. execute snapshots the four side borders of each styled cell into cellBorders and three
 * borders per row into rowBorders. It then hands borderInfos to the sheet controller's border
 * editor, refreshes cells and rows, and posts a RowBordersChangeTask. undo replays the row
 * snapshots first and the cell snapshots after them through the same editor, so it needs execute
 * to have run on this instance. Only borderInfos goes through toJson and restoreState; each
 * execute builds the snapshots again.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.b_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies borders over a row or a row range
 */
public class RowBordersChangeAction extends BasicRowColumnFormatAction {

    /**
     * borderInfos is the only state written to JSON. The two maps below are transient and are
     * filled by execute. undo reads them to put the previous borders back, so
     * execute must have run first.
     */
    private Set<BorderInfo>     borderInfos;
    /**
     * Maps a row index to the three borders (TOP, BOTTOM, VERTICAL) read from that row's style. It
     * holds an entry for every index in the range, including rows that do not exist.
     */
    private transient HashMap<Integer, Set<BorderInfo>> rowBorders;
    /**
     * Maps a cell address to the four side borders (LEFT, RIGHT, TOP, BOTTOM) read from the cell's
     * style. Only cells returned by the row iterator with a non-null D() get an entry.
     */
    private transient HashMap<org.apache.poi.ss.util.a, Set<BorderInfo>> cellBorders;
    
    /**
     * All-zero ARGB parts used when there is no style, so Color.argb(0, 0, 0, 0) gives a color of
     * 0.
     */
    private static final short[] defaultColors = new short[] { 0, 0, 0, 0 };
    

    /**
     * @param actionsFactory
     * @param borderInfos
     *            - the borders to apply, each with its side, width and color
     */
    public RowBordersChangeAction(ActionsFactory actionsFactory, Set<BorderInfo> borderInfos) {
        // The range and sheet index are taken from the selection when the action is built, so the
        // action keeps targeting those rows even if the selection changes before it runs.
        super(actionsFactory, actionsFactory.getSelection().getSelection(), actionsFactory.getSelection().getActiveSheetIndex());
        this.borderInfos = borderInfos;
    }

    /**
     * Empty constructor, used when the action is restored from JSON.
     * Initializes the {@link ActionsFactory} instance.
     */
    public RowBordersChangeAction() {
        // borderInfos stays null here until restoreState reads it from JSON. toJson and execute
        // both read it, so restoreState has to come first.
        super.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * Records the current borders of every existing cell and row in the range, then applies
     * borderInfos and queues a RowBordersChangeTask. The snapshots must be taken before
     * applyBorders runs, or the undo in undo would restore the new borders. Always returns
     * true.
     */
    @Override
    public final boolean execute() {
        executed = false;
        applyRowFormat();
        // A new map is made on each call, so a later execute, such as a redo, snapshots the
        // borders as they are at that moment instead of adding to an older snapshot.
        cellBorders = new HashMap<org.apache.poi.ss.util.a, Set<BorderInfo>>();
        org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);

        if (sheet != null) {
            int startRowIndex = range.d();
            int endRowIndex = range.f();
            // Inclusive on both ends: with range.d() = 2 and range.f() = 4, rows 2, 3 and 4 are
            // visited.
            for (int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
                org.apache.poi.ssf.m row = sheet.getRow(rowIndex);
                // A row that does not exist has no cells to record here; collectRowBorders still
                // gives it an entry.
                if (row != null) {
                    Iterator<b_2> cells = row.cellIterator();
                    while (cells.hasNext()) {
                        b_2 actCell = cells.next();
                        if (actCell != null) {
                            org.apache.poi.ss.util.a actCellAddress = new org.apache.poi.ss.util.a(actCell.d(), actCell.f(),
                            	sheetIndex);
                            // Cells whose D() is null get no snapshot, so undo restores nothing
                            // for them at cell level.
                            if (actCell.D() != null) {
                            	
                                final org.apache.poi.ssf.d style = (actCell.D());
                                boolean sup = style != null ? true : false;
                                
                                final short[] leftColors = sup ? style.z() : defaultColors;
                                // Color.argb takes the four shorts in alpha, red, green, blue
                                // order, so {255, 255, 0, 0} gives 0xFFFF0000. A null array from
                                // the style gives color 0.
                                int leftColor = leftColors != null ? Color.argb(leftColors[0], leftColors[1], leftColors[2], leftColors[3]) : 0;
                                
                                final short[] rightColors = sup ? style.A() : defaultColors;
                                int rightColor = rightColors != null ? Color.argb(rightColors[0], rightColors[1], rightColors[2], rightColors[3]) : 0;
                                
                                final short[] upColors = sup ? style.B() : defaultColors;
                                int upColor = upColors != null ? Color.argb(upColors[0], upColors[1], upColors[2], upColors[3]) : 0;
                                
                                final short[] bottomColors = sup ? style.C() : defaultColors;
                                int bottomColor = bottomColors != null ? Color.argb(bottomColors[0], bottomColors[1], bottomColors[2], bottomColors[3]) : 0;
                                
                                
                                short leftStyle = sup ? style.i() : (short) 0;
                                short rightStyle = sup ? style.j() : (short) 0;
                                short upStyle = sup ? style.k() : (short) 0;
                                short bottomStyle = sup ? style.l() : (short) 0;
                                Set<BorderInfo> actCellBorders = new HashSet<BorderInfo>();
                                // Each snapshot holds one BorderInfo per side, so undo rewrites
                                // all four sides, including sides that had width 0.
                                actCellBorders.add(new BorderInfo(
                                										AFFECTED_BORDERS.LEFT,leftStyle,leftColor));
                                actCellBorders.add(new BorderInfo(
                                										AFFECTED_BORDERS.RIGHT, rightStyle,rightColor));
                                actCellBorders.add(new BorderInfo(
                                										AFFECTED_BORDERS.TOP, upStyle,upColor));
                                actCellBorders.add(new BorderInfo(
                                										AFFECTED_BORDERS.BOTTOM, bottomStyle,bottomColor));
                                
                                cellBorders.put(actCellAddress, actCellBorders);
                            }
                        }
                    }
                }
            }
        }
        // Row snapshots are also taken before applyBorders, so they describe the state before the
        // change.
        collectRowBorders();

        // The whole requested border set is applied to the full range in one call.
        applyBorders(borderInfos, range, sheetIndex);
        refreshCellStates();
        refreshRows();
        // The UI task is posted only after the model has changed and the cells and rows have been
        // refreshed.
        actionsFactory.getSheetController().runOnUi(new RowBordersChangeTask(this));
        return true;
    }

    /**
     * Collects row borders
     */
    private void collectRowBorders() {
        // Replaced on each call. A missing row gives a null style, so its entry holds three
        // borders with width 0 and color 0. For example, for rows 5 to 6 with row 6 absent,
        // rowBorders[6] holds TOP, BOTTOM and VERTICAL, each with width 0 and color 0.
        rowBorders = new HashMap<Integer, Set<BorderInfo>>();
        
        final org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(
        		sheetIndex);
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        for (int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
            final org.apache.poi.ssf.m row = sheet.getRow(rowIndex);
            final org.apache.poi.ssf.d style = (row!= null? row.getRowStyle(): null);
            boolean sup = style != null ? true : false;
            
            final short[] leftColors = sup ? style.B() : defaultColors;
            int leftColor = leftColors != null ? Color.argb(leftColors[0], leftColors[1], leftColors[2], leftColors[3]) : 0;
            
            final short[] rightColors = sup ? style.C() : defaultColors;
            int rightColor = rightColors != null ? Color.argb(rightColors[0], rightColors[1], rightColors[2], rightColors[3]) : 0;
            
            final short[] horizontalColors = sup ? style.z() : defaultColors;
            int horizontalColor = horizontalColors != null ? Color.argb(horizontalColors[0], horizontalColors[1], horizontalColors[2], horizontalColors[3]) : 0;

            short leftStyle = sup ? style.k() : (short) 0;
            short rightStyle = sup ? style.l() : (short) 0;
            short horizontalWidth = sup ? style.i() : (short) 0;
            
            Set<BorderInfo> actCellBorders = new HashSet<BorderInfo>();
            actCellBorders.add(new BorderInfo(AFFECTED_BORDERS.TOP,leftStyle,leftColor));
            actCellBorders.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM,rightStyle,rightColor));
            actCellBorders.add(new BorderInfo(AFFECTED_BORDERS.VERTICAL,horizontalWidth,horizontalColor));
            
            rowBorders.put(rowIndex, actCellBorders);
        }
    }

    /**
     * Applies borders
     * @param borderInfos
     * @param actRange
     * @param sheetIndex
     */
    private void applyBorders(Set<BorderInfo> borderInfos, org.apache.poi.ss.util.b actRange, int sheetIndex) {
        // Nothing happens when there is no selection or no border editor. In that case neither
        // apply nor undo changes the sheet.
        if (actionsFactory.getSelection() != null && actionsFactory.getSheetController().getBorderEditor() != null) {
            // The editor receives the set, range and sheet index as given. undo reuses this method
            // with one-row or one-cell ranges built from the snapshots.
            actionsFactory.getSheetController().getBorderEditor().applyBorders(borderInfos, actRange, sheetIndex);
        }
    }

    /**
     * Refreshes cell states
     */
    private void refreshCellStates() {
        org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
        if (sheet != null) {
            int startRowIndex = range.d();
            int endRowIndex = range.f();
            for (int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
                final org.apache.poi.ssf.m row = sheet.getRow(rowIndex);
                if (row != null) {
                    Iterator<b_2> cells = row.cellIterator();
                    while (cells.hasNext()) {
                        b_2 actCell = cells.next();
                        org.apache.poi.ss.util.a actCellAddress = new org.apache.poi.ss.util.a(actCell.d(), actCell.f(), sheetIndex);
                        // Cells for which getCell returns null are not refreshed.
                        if (actionsFactory.getSelection().getCell(actCellAddress, false, sheetIndex) != null) {

                            // A merged cell is refreshed only when range.c() holds or
                            // isCellInRange accepts it. Unmerged cells are refreshed
                            // whenever getCell finds them.
                            if (!actionsFactory.getActiveSheet().hasMergedRange(actCellAddress) || range.c()
                                    || actionsFactory.getSheetController().isCellInRange(actCellAddress, range)) {

                                // The whole sheet view is refreshed once for each qualifying cell,
                                // not once for the range.
                                actionsFactory.getActiveSheet().refreshSheetView();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Refreshes every row of the range.
     */
    private void refreshRows() {
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        for (int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
            // refreshRow is called for each index from range.d() through range.f(), whether or not
            // the row exists.
            actionsFactory.getSelection().refreshRow(rowIndex);
        }
    }

    /**
     * Rows are restored first and cells second, so a cell's own snapshot is applied last and wins
     * over the row snapshot that covers it. Throws NullPointerException if execute has not run on
     * this instance, because rowBorders and cellBorders are only created there.
     */
    @Override
    public final boolean undo() {
        executed = false;
        for (Map.Entry<Integer, Set<BorderInfo>> actEntry : rowBorders.entrySet()) {
            // b.g builds the target range from the row index and sheet index, so each row is
            // restored on its own with its three saved borders.
            applyBorders(actEntry.getValue(), org.apache.poi.ss.util.b.g(actEntry.getKey(), sheetIndex),
            		sheetIndex);
        }

        for (Map.Entry<org.apache.poi.ss.util.a, Set<BorderInfo>> actEntry : cellBorders.entrySet()) {
            // e() turns the saved address back into a range, so cells are restored one at a time.
            applyBorders(actEntry.getValue(), actEntry.getKey().e(), sheetIndex);
        }

        refreshCellStates();
        refreshRows();
        actionsFactory.getSheetController().runOnUi(new RowBordersChangeUndoTask(this));
        return true;
    }

    @Override
    public final void restoreState(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            super.restoreState(jsonObj);
            // getJSONArray throws JSONException when borderInfoArray is missing, so an object
            // without that key does not restore.
            org.json.JSONArray array = jsonObj.getJSONArray("borderInfoArray");
            for (int k = 0; k < array.length(); k++) {
            	final JSONObject obj = array.getJSONObject(k);
            	if (obj != null) {
            		//restoring border color
            		int colorInt = 0;
            		// Each missing key falls back to 0, so an entry holding only affectedBorder
            		// gives that side color 0 and width 0.
            		if (obj.has("color")) {
            			colorInt = obj.getInt("color");
            		}
            		
            		//restoring border affected side
            		int affectedBorderInt = 0;
            		if (obj.has("affectedBorder")) {
            			affectedBorderInt = obj.getInt("affectedBorder");
            		}
            		
            		//restoring border style
            		int styleInt = 0;
            		if (obj.has("style")) {
            			styleInt = obj.getInt("style");
            		}

            		// The stored number is passed to toBorderType to get the side; styleInt goes
            		// into the width position of BorderInfo.
            		BorderInfo borderInfo = new BorderInfo(JSONUtilityClass
                            .toBorderType(affectedBorderInt), styleInt, colorInt);

            		if (borderInfos == null) {
            			// A LinkedHashSet keeps the array order, so toJson writes the borders back
            			// in the same order. Entries are appended to any set already present.
            			borderInfos = new LinkedHashSet<BorderInfo>();
            		}

            		borderInfos.add(borderInfo);
            	}
            }
            
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObj = super.toJson();
        jsonObj.put("actionId", this.getClass().getCanonicalName());
        // borderInfos must be non-null here, so an action built by the empty constructor needs
        // restoreState first.
        Iterator<BorderInfo> itr = borderInfos.iterator();
        JSONObject obj = null;
        JSONArray array = new JSONArray();
        while (itr.hasNext()) {
            BorderInfo info = itr.next();
            obj = new JSONObject();
            obj.put("color", info.getColor());
            // The side is saved as its enum ordinal, so the stored number depends on the
            // declaration order of AFFECTED_BORDERS.
            obj.put("affectedBorder", info.getSide().ordinal());
            // The width is written under the key style, and restoreState reads it back from that
            // same key.
            obj.put("style", info.getWidth());
            array.put(obj);
        }
        jsonObj.put("borderInfoArray", array);
        return jsonObj;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines borderInfos using the usual multiplier of 31. A null set counts as 0, which
        // matches equals, where two null sets are equal.
        result = prime * result + ((borderInfos == null) ? 0 : borderInfos.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when super.equals holds, both objects have exactly the same runtime class and
        // the border sets match.
        if (super.equals(obj) && getClass() == obj.getClass()) {
            RowBordersChangeAction other = (RowBordersChangeAction) obj;
            if (borderInfos == null ? other.borderInfos == null : borderInfos
                    .equals(other.borderInfos)) {
                return super.equals(other);
            }
        }
        return false;
    }

}
