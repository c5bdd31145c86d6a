/*
 * Undoable paste that records cell contents before the paste happens, then reverses it on undo.
 * The constructor reads the clipboard state from the CopyPasteManager singleton: paste offset,
 * copied range, paste range, source sheet, cut flag and text grid. initCaches then records the
 * destination cells' texts, fills and hyperlinks, the source cells' non-empty texts, and the
 * positions of hidden source rows or columns. execute re-records when the factory is enabled and
 * posts PasteCellsRunnable on the UI thread. undo clears and restores the ranges, writes the saved
 * values back, shows the matching rows and columns, fixes row heights and posts a finish runnable.
 * toJson and restoreState round-trip the ranges and flags, or the text grid when there is no
 * source range.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.copypaste.ClipboardCell;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.copypaste.MergedCellException;
import com.qo.android.quicksheet.utils.RowHeightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ssf.b_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable paste that snapshots destination and source contents before the paste, so undo
 * can clear the paste and put the earlier contents back.
 */
public class PasteCellsAction implements Undoable {
   /**
    * Range passed in at construction; it is serialized and compared in equals and hashCode, but
    * not read by the paste or undo logic here.
    */
   private org.apache.poi.ss.util.b selection;
   /**
    * Null when CopyPasteManager has no copied range, and after restoreState loads a text grid;
    * undo skips the clear and restore steps when it is null.
    */
   org.apache.poi.ss.util.b sourceRange;
   /**
    * Null when computePasteRange returns null; shiftRows, shiftColumns and the undo loops that
    * rebuild destination addresses read it without a null check.
    */
   org.apache.poi.ss.util.b destRange;
   int srcSheetIndex;
   int dstSheetIndex;
   boolean cut;
   Context context;
   /**
    * Destination display text keyed by address, recorded before the paste; undo writes each entry
    * back. Transient, and rebuilt on every initCaches call.
    */
   private transient HashMap<org.apache.poi.ss.util.a, String> cellTexts;
   /**
    * Only non-empty texts from the source range; undo writes each one back and blanks the
    * destination cell at the same offset.
    */
   private transient HashMap<org.apache.poi.ss.util.a, String> sourceCellTexts;
   /**
    * Style index per destination address; undo applies an entry after text, fill and hyperlink,
    * whenever the address is present.
    */
   private transient HashMap<org.apache.poi.ss.util.a, Integer> cellStyleIds;
   private transient HashMap<org.apache.poi.ss.util.a, Integer> sourceStyleIds;
   /**
    * Filled only for cells whose D() is non-null, in step with fillIds; the stored value may be
    * null.
    */
   private transient HashMap<org.apache.poi.ss.util.a, org.apache.poi.ssf.j> hyperlinks;
   private transient HashMap<org.apache.poi.ss.util.a, Integer> fillIds;
   /**
    * Hidden source columns, stored relative to sourceRange.e() and gathered only in selection mode
    * 4. Example: hidden column 7 with e() 5 stores 2, and shiftColumns then acts on column 2 +
    * destRange.e().
    */
   private HashSet<Integer> columnOffsets;
   /**
    * Hidden source rows, stored relative to sourceRange.d() and gathered only in selection mode 3;
    * shiftRows adds destRange.d() back.
    */
   private HashSet<Integer> rowOffsets;
   protected transient boolean done = false;
   /**
    * Paste offset of the clipboard at construction. Values 3 and 4 switch on the row and column
    * capture, and undo reapplies it through setSelectionMode.
    */
   int selectionMode = 0;
   /**
    * Selection type at construction, which restoreSelectionType puts back.
    */
   int sheetState = 0;
   /**
    * Clipboard text grid; toJson writes it only when there is no sourceRange.
    */
   private List<List<ClipboardCell>> stubArrays;
   final ActionsFactory factory;

   /**
    * Used when rebuilding from JSON: ranges, context and caches stay null until restoreState fills
    * them.
    */
   public PasteCellsAction() {
      this.factory = ActionsFactory.getInstance();
   }

   public PasteCellsAction(ActionsFactory factory, Context context, org.apache.poi.ss.util.b selection) {
      this.factory = factory;
      this.context = context;
      // These fields must be set before initCaches runs, since it reads selectionMode, both ranges
      // and srcSheetIndex.
      this.selectionMode = CopyPasteManager.getInstance().getClipboardHolder().getClipboard().getPasteOffset();
      this.sheetState = factory.getSelection().getSelectionType();
      this.selection = selection;
      // Wraps the manager's range in a new range object instead of holding the manager's instance.
      this.sourceRange = CopyPasteManager.getInstance().getCopiedRange() != null?new org.apache.poi.ss.util.b(CopyPasteManager.getInstance().getCopiedRange()):null;
      this.destRange = CopyPasteManager.getInstance().computePasteRange(selection) != null?new org.apache.poi.ss.util.b(CopyPasteManager.getInstance().computePasteRange(selection)):null;
      this.srcSheetIndex = CopyPasteManager.getInstance().getCopySheet();
      this.dstSheetIndex = factory.getSelection().getActiveSheetIndex();
      this.cut = CopyPasteManager.getInstance().isCut();
      this.stubArrays = CopyPasteManager.getInstance().getClipboardHolder().getClipboard().getTextGrid();
      // The snapshot is taken here so it reflects the cells before any paste changes them.
      this.initCaches();
   }

   /**
    * Replaces every map and set with a new one, so repeated calls from execute or restoreState
    * never mix old entries with new ones.
    */
   private void initCaches() {
      this.cellTexts = new HashMap();
      this.sourceCellTexts = new HashMap();
      this.cellStyleIds = new HashMap();
      this.sourceStyleIds = new HashMap();
      this.columnOffsets = new HashSet();
      this.rowOffsets = new HashSet();
      this.hyperlinks = new HashMap();
      this.fillIds = new HashMap();
      if(this.sourceRange != null && this.selectionMode == 4) {
         Iterator columnIterator = this.factory.getSelection().getHiddenColumns(this.srcSheetIndex).iterator();

         while(columnIterator.hasNext()) {
            Integer column = (Integer)columnIterator.next();
            // Only hidden columns inside the source range count, as tested by
            // sourceRange.b(column).
            if(this.sourceRange.b(column.intValue())) {
               this.columnOffsets.add(Integer.valueOf(column.intValue() - this.sourceRange.e()));
            }
         }
      }

      if(this.sourceRange != null && this.selectionMode == 3) {
         Iterator rowIterator = this.factory.getSelection().getHiddenRows(this.srcSheetIndex).iterator();

         while(rowIterator.hasNext()) {
            Integer rowIndex = (Integer)rowIterator.next();
            if(this.sourceRange.a(rowIndex.intValue())) {
               this.rowOffsets.add(Integer.valueOf(rowIndex.intValue() - this.sourceRange.d()));
            }
         }
      }

      // Rows are checked for existence on the active sheet, and rows without a row object are
      // skipped; the cells themselves are read with dstSheetIndex.
      org.apache.poi.ssf.o sheet = this.factory.getSelection().getActiveSheet();
      int row;
      int col;
      QSCell2003 qsCell;
      if(this.destRange != null) {
         for(row = this.destRange.d(); row <= this.destRange.f(); ++row) {
            if(sheet.getRow(row) != null) {
               for(col = this.destRange.e(); col <= this.destRange.i(); ++col) {
                  qsCell = this.factory.getSelection().getCell(row, col, this.dstSheetIndex, false);
                  if(qsCell != null && qsCell.getCell() != null) {
                     b_2 cell = qsCell.getCell();
                     org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row, col, this.dstSheetIndex);
                     String text = qsCell.getDisplayText();
                     // An empty or null text is still recorded when C() differs from the sheet
                     // default, so undo also rewrites blank cells that carry that value.
                     if(text != null && !text.equals("") || cell.C() != sheet.getDefaultStyleIndex()) {
                        this.cellTexts.put(address, text);
                     }

                     if(cell.D() != null) {
                        this.fillIds.put(address, Integer.valueOf(cell.D().y()));
                        org.apache.poi.ssf.j hyperlink = cell.y();
                        this.hyperlinks.put(address, hyperlink);
                     }
                  }
               }
            }
         }
      }

      if(this.sourceRange != null) {
         // The source sheet is looked up by srcSheetIndex, so copies from another sheet are
         // captured too.
         org.apache.poi.ssf.o sourceSheet = this.factory.getSelection().getWorkbook().getSheetAt(this.srcSheetIndex);
         for(row = this.sourceRange.d(); row <= this.sourceRange.f(); ++row) {
            if(sourceSheet.getRow(row) != null) {
               for(col = this.sourceRange.e(); col <= this.sourceRange.i(); ++col) {
                  qsCell = this.factory.getSelection().getCell(row, col, this.srcSheetIndex, false);
                  if(qsCell != null && qsCell.getCell() != null) {
                     String text = qsCell.getDisplayText();
                     if(text != null && !text.equals("")) {
                        org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row, col, this.srcSheetIndex);
                        this.sourceCellTexts.put(address, text);
                     }
                  }
               }
            }
         }
      }
      this.factory.getSheetController().refreshView();
   }

   @Override
   public final boolean execute() {
      this.done = false;
      if(ActionsFactory.getInstance().isEnabled()) {
         this.initCaches();
      }

      this.factory.getSheetController().runOnUi(new PasteCellsRunnable(this));
      return true;
   }

   /**
    * After the paste: text from another app (source type other than 0) carries no whole rows or
    * columns, so the selection goes back to the type it had when the action was made.
    */
   final void restoreSelectionType(int sourceType) {
      if(sourceType != 0) {
         this.factory.getSelection().setSelectionType(this.sheetState);
      }
   }

   /**
    * For each stored row offset, hides (insert true) or shows (insert false) the single row at
    * offset plus destRange.d() on the destination sheet; undo passes false.
    */
   final void shiftRows(boolean insert) {
      if(this.rowOffsets != null && !this.rowOffsets.isEmpty()) {
         Iterator iterator = this.rowOffsets.iterator();

         while(iterator.hasNext()) {
            Integer next = (Integer)iterator.next();
            if(insert) {
               this.factory.getSelection().hideRows(next.intValue() + this.destRange.d(), next.intValue() + this.destRange.d(), this.dstSheetIndex, true);
            } else {
               this.factory.getSelection().showRows(next.intValue() + this.destRange.d(), next.intValue() + this.destRange.d(), this.dstSheetIndex, true);
            }
         }

      }
   }

   /**
    * Same as shiftRows for columns: offset plus destRange.e(), hidden when apply is true and shown
    * otherwise.
    */
   final void shiftColumns(boolean apply) {
      if(this.columnOffsets != null && !this.columnOffsets.isEmpty()) {
         Iterator iterator = this.columnOffsets.iterator();

         while(iterator.hasNext()) {
            Integer offset = (Integer)iterator.next();
            if(apply) {
               this.factory.getSelection().hideColumns(offset.intValue() + this.destRange.e(), offset.intValue() + this.destRange.e(), this.dstSheetIndex, true);
            } else {
               this.factory.getSelection().showColumns(offset.intValue() + this.destRange.e(), offset.intValue() + this.destRange.e(), this.dstSheetIndex, true);
            }
         }

      }
   }

   /**
    * Adjusts row heights at the current viewport scale, for the source range first and then the
    * destination range.
    */
   public final void refreshLayout() {
      org.apache.poi.ssf.p wb = this.factory.getSelection().getWorkbook();
      org.apache.poi.ssf.o srcSheet = wb.getSheetAt(this.srcSheetIndex);
      float layoutFactor = this.factory.getSelection().getViewport().getScale();
      org.apache.poi.ssf.o destSheet = wb.getSheetAt(this.dstSheetIndex);
      this.copyRowHeights(srcSheet, this.sourceRange, layoutFactor);
      this.copyRowHeights(destSheet, this.destRange, layoutFactor);
   }

   private void copyRowHeights(org.apache.poi.ssf.o sheet, org.apache.poi.ss.util.b range, float layoutFactor) {
      if(range != null) {
         int startrowindex = range.d();
         int endrowindex = range.f();

         if (sheet != null) {
            for (int i = startrowindex; i <= endrowindex; i++) {
               org.apache.poi.ssf.m row = sheet.getRow(i);
               // The identity check against destRange picks the sheet index: destRange uses
               // dstSheetIndex, and any other range uses srcSheetIndex.
               RowHeightUtils.adjustRowHeight(this.factory.getSelection(), range == this.destRange ? this.dstSheetIndex : this.srcSheetIndex, row, layoutFactor);
            }
         }
      }
   }

   @Override
   public final boolean undo() {
      this.done = false;

      try {
         org.apache.poi.ss.util.a address;
         if(this.sourceRange != null) {
            // Order: set the mode, clear the destination, prepare the source, then clear the
            // source if this was a cut or restore it otherwise, and finally recalculate.
            this.factory.getSelection().setSelectionMode(this.selectionMode);
            CopyPasteManager.getInstance().clearRange(this.factory.getSelection(), this.destRange, this.dstSheetIndex);
            CopyPasteManager.getInstance().prepareRange(this.factory.getSelection(), this.sourceRange, this.srcSheetIndex);
            if(this.cut) {
               CopyPasteManager.getInstance().clearRange(this.factory.getSelection(), this.sourceRange, this.srcSheetIndex);
            } else {
               CopyPasteManager.getInstance().restoreRange(this.factory.getSelection(), this.sourceRange, this.srcSheetIndex);
            }

            this.factory.getSelection().recalculate();
            this.factory.getSheetController().invalidateLayout();
         }

         this.factory.queueCellUpdate(this.destRange, this.dstSheetIndex);
         // Example: with source range d() 4 and e() 2, a saved address with a() 5 and b() 3 has
         // offsets 1 and 1, so the blanked destination cell sits at destRange.d()+1 and
         // destRange.e()+1.
         if(this.sourceCellTexts != null && this.sourceCellTexts.size() > 0) {
            Iterator sourceIterator = this.sourceCellTexts.keySet().iterator();

            while(sourceIterator.hasNext()) {
               org.apache.poi.ss.util.a sourceAddress = (org.apache.poi.ss.util.a)sourceIterator.next();
               QSCell2003 sourceCell = this.factory.getSelection().getCell(sourceAddress, false, this.srcSheetIndex);
               // getCell is called without a null check here, unlike the destination loop below.
               sourceCell.setText(this.sourceCellTexts.get(sourceAddress));
               if(this.sourceStyleIds.containsKey(sourceAddress)) {
                  sourceCell.getCell().a(this.sourceStyleIds.get(sourceAddress).intValue());
               }

               this.factory.getSelection().clearCellCacheForRow(sourceAddress.a());
               int row = sourceAddress.a() - this.sourceRange.d();
               int col = sourceAddress.b() - this.sourceRange.e();
               org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(row + this.destRange.d(), col + this.destRange.e(), this.dstSheetIndex);
               this.factory.getSelection().getCell(addr, false, this.dstSheetIndex).setText("");
               this.factory.getSelection().clearCellCacheForRow(addr.a());
            }
         } else if(this.destRange != null) {
            Iterator destIterator = this.destRange.c(this.factory.getSelection().getMaxRows(), this.factory.getSelection().getMaxColumns()).iterator();

            while(destIterator.hasNext()) {
               address = (org.apache.poi.ss.util.a)destIterator.next();
               this.factory.getSelection().getActiveCellAt(address).setText("");
            }
         }
         // Restores the destination snapshot cell by cell: text, then fill, then hyperlink, then
         // style, and clears the row cache for each one.
         if(this.cellTexts != null) {
            Iterator textIterator = this.cellTexts.keySet().iterator();

            while(textIterator.hasNext()) {
               address = (org.apache.poi.ss.util.a)textIterator.next();
               QSCell2003 qsCell = this.factory.getSelection().getCell(address, false, this.dstSheetIndex);
               if(qsCell != null) {
                  qsCell.setText(this.cellTexts.get(address));
                  if(this.fillIds.containsKey(address)) {
                     qsCell.getCell().c(this.fillIds.get(address).intValue());
                  }

                  b_2 cell = qsCell.getCell();
                  if (cell != null) {
                     org.apache.poi.ssf.j hyperlink = this.hyperlinks.get(address);
                     // b(false) runs on every restored cell, while a(...) runs only when a
                     // hyperlink was saved for that address.
                     cell.b(false);
                     if (hyperlink != null) {
                        String target = hyperlink.e();
                        // A target that starts with mailto: in any letter case loses that prefix
                        // and is lowercased as a whole; all other targets pass through unchanged.
                        if (target != null && target.toLowerCase().startsWith("mailto:")) {
                           target = target.toLowerCase().substring(target.toLowerCase().indexOf("mailto:") + 7);
                        }

                        cell.a(hyperlink.f(), target);
                     }
                  }
                  if(this.cellStyleIds.containsKey(address)) {
                     qsCell.getCell().a(this.cellStyleIds.get(address).intValue());
                  }
               }

               this.factory.getSelection().clearCellCacheForRow(address.a());
            }
         }

         // Shows the destination rows and columns that match the stored hidden offsets.
         this.shiftColumns(false);
         this.shiftRows(false);
      } catch (MergedCellException e) {
         this.factory.getSheetController().runOnUi(new PasteCellsToastRunnable(this, e));
      }

      this.refreshLayout();
      this.factory.getSheetController().runOnUi(new PasteCellsFinishRunnable(this));
      return true;
   }

   @Override
   public final void restoreState(JSONObject json) throws JSONException {
      if(json != null) {
         int firstRowDest;
         int firstColDest;
         int lastRowDest;
         int lastColDest;
         if(json.has("dstSheetIndexDest")) {
            this.dstSheetIndex = json.getInt("dstSheetIndexDest");
         }

         if(json.has("srcSheetIndexDest")) {
            this.srcSheetIndex = json.getInt("srcSheetIndexDest");
         }

         if(json.has("stubArrayContainer")) {
            this.sourceRange = null;
            JSONArray stubContainer = json.getJSONArray("stubArrayContainer");
            this.stubArrays = new ArrayList();

            // Cells without a text key are dropped, so a restored row can be shorter than the one
            // that was saved.
            for(int i = 0; i < stubContainer.length(); ++i) {
               JSONArray item = stubContainer.getJSONArray(i);
               ArrayList cells = new ArrayList();

               for(int j = 0; j < item.length(); ++j) {
                  JSONObject cellElement = item.getJSONObject(j);
                  if(cellElement.has("text")) {
                     ClipboardCell clipboardCell = new ClipboardCell(cellElement.getString("text"));
                     cells.add(clipboardCell);
                  }
               }

               this.stubArrays.add(cells);
            }

            // Pushes the restored grid into the shared clipboard, replacing what it held.
            CopyPasteManager.getInstance().getClipboardHolder().getClipboard().setTextGrid(this.stubArrays);
         } else if(json.has("firstRowSource")) {
            // These Dest-named locals hold the source bounds here, and are reused for the
            // destination bounds further down.
            firstRowDest = 0;
            if(json.has("firstRowSource")) {
               firstRowDest = json.getInt("firstRowSource");
            }

            firstColDest = 0;
            if(json.has("firstColSource")) {
               firstColDest = json.getInt("firstColSource");
            }

            lastRowDest = 0;
            if(json.has("lastRowSource")) {
               lastRowDest = json.getInt("lastRowSource");
            }

            lastColDest = 0;
            if(json.has("lastColSource")) {
               lastColDest = json.getInt("lastColSource");
            }

            this.sourceRange = new org.apache.poi.ss.util.b(firstRowDest, firstColDest, lastRowDest, lastColDest, this.srcSheetIndex);
         }

         firstRowDest = 0;
         if(json.has("firstRowDest")) {
            firstRowDest = json.getInt("firstRowDest");
         }

         firstColDest = 0;
         if(json.has("firstColDest")) {
            firstColDest = json.getInt("firstColDest");
         }

         lastRowDest = 0;
         if(json.has("lastRowDest")) {
            lastRowDest = json.getInt("lastRowDest");
         }

         lastColDest = 0;
         if(json.has("lastColDest")) {
            lastColDest = json.getInt("lastColDest");
         }

         if(json.has("cut")) {
            this.cut = json.getBoolean("cut");
         }

         if(json.has("selectionMode")) {
            this.selectionMode = json.getInt("selectionMode");
         }

         int firstRow = 0;
         if(json.has("firstRow")) {
            firstRow = json.getInt("firstRow");
         }

         int firstCol = 0;
         if(json.has("firstCol")) {
            firstCol = json.getInt("firstCol");
         }

         int lastRow = 0;
         if(json.has("lastRow")) {
            lastRow = json.getInt("lastRow");
         }

         int lastCol = 0;
         if(json.has("lastCol")) {
            lastCol = json.getInt("lastCol");
         }

         int sheetIndex = 0;
         if(json.has("sheetIndex")) {
            sheetIndex = json.getInt("sheetIndex");
         }

         // destRange is built with dstSheetIndex, while selection uses its own saved sheetIndex.
         this.destRange = new org.apache.poi.ss.util.b(firstRowDest, firstColDest, lastRowDest, lastColDest, this.dstSheetIndex);
         this.selection = new org.apache.poi.ss.util.b(firstRow, firstCol, lastRow, lastCol, sheetIndex);
         this.context = this.factory.getQuicksheet();
         // Caches are rebuilt from the current sheet contents, not from the JSON.
         this.initCaches();
      }

   }

   @Override
   public final JSONObject toJson() throws JSONException {
      JSONObject ret = new JSONObject();
      ret.put("srcSheetIndexDest", this.srcSheetIndex);
      ret.put("dstSheetIndexDest", this.dstSheetIndex);
      if(this.destRange != null && this.selection != null) {
         ret.put("actionId", this.getClass().getCanonicalName());
         ret.put("firstRowDest", this.destRange.d());
         ret.put("firstColDest", this.destRange.e());
         ret.put("lastRowDest", this.destRange.f());
         ret.put("lastColDest", this.destRange.i());
         ret.put("cut", this.cut);
         ret.put("selectionMode", this.selectionMode);
         ret.put("firstRow", this.selection.d());
         ret.put("firstCol", this.selection.e());
         ret.put("lastRow", this.selection.f());
         ret.put("lastCol", this.selection.i());
         ret.put("sheetIndex", this.selection.j());
      }

      if(this.sourceRange != null) {
         ret.put("firstRowSource", this.sourceRange.d());
         ret.put("firstColSource", this.sourceRange.e());
         ret.put("lastRowSource", this.sourceRange.f());
         ret.put("lastColSource", this.sourceRange.i());
      } else if(this.stubArrays != null) {
         JSONArray stubContainer = new JSONArray();

         for(int i = 0; i < this.stubArrays.size(); ++i) {
            List stubArray = (List)this.stubArrays.get(i);
            if(stubArray != null) {
               JSONArray stubArrayElement = new JSONArray();

               for(int j = 0; j < stubArray.size(); ++j) {
                  ClipboardCell clipboardCell = (ClipboardCell)stubArray.get(j);
                  if(clipboardCell != null) {
                     JSONObject clipboardCellElement = new JSONObject();
                     clipboardCellElement.put("text", clipboardCell.getText());
                     stubArrayElement.put(clipboardCellElement);
                  }
               }

               stubContainer.put(stubArrayElement);
            }
         }

         ret.put("stubArrayContainer", stubContainer);
      }

      return ret;
   }

   @Override
   public int hashCode() {
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false. The hash covers
      // exactly the fields that equals compares.
      int hash = (this.cut?1231:1237) + 31;
      hash *= 31;
      int result = hash + (this.destRange == null?0:this.destRange.hashCode());
      result *= 31;
      result += this.dstSheetIndex;
      result *= 31;
      result += this.selection == null?0:this.selection.hashCode();
      result *= 31;
      result += this.selectionMode;
      result *= 31;
      result += this.sourceRange == null?0:this.sourceRange.hashCode();
      result *= 31;
      result += this.srcSheetIndex;
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         PasteCellsAction other = (PasteCellsAction)obj;
         if(this.cut != other.cut) {
            return false;
         } else {
            if(this.destRange == null) {
               if(other.destRange != null) {
                  return false;
               }
            } else if(!this.destRange.equals(other.destRange)) {
               return false;
            }

            if(this.dstSheetIndex != other.dstSheetIndex) {
               return false;
            } else {
               if(this.selection == null) {
                  if(other.selection != null) {
                     return false;
                  }
               } else if(!this.selection.equals(other.selection)) {
                  return false;
               }

               if(this.selectionMode != other.selectionMode) {
                  return false;
               } else {
                  if(this.sourceRange == null) {
                     if(other.sourceRange != null) {
                        return false;
                     }
                  } else if(!this.sourceRange.equals(other.sourceRange)) {
                     return false;
                  }

                  if(this.srcSheetIndex != other.srcSheetIndex) {
                     return false;
                  } else {
                     return true;
                  }
               }
            }
         }
      }
   }

   /**
    * Returns done, which execute and undo both reset to false at their start.
    */
   @Override
   public final boolean isFinished() {
      return this.done;
   }
}
