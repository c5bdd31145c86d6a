/*
 * Static operations that build and edit the document's paragraphs and tables; each recorded edit
 * is a ContentUpdate subclass added to the undo/redo manager and, except in insertTable, applied
 * by calling its redo. Paragraph text is handled as a two-element Object[] of a char[] and an
 * XCharacterRun[] whose startAt values are offsets into that text. getContentWithRuns produces
 * this form, the insert, delete, split, join and subsequence helpers transform it, and
 * createParagraph turns it back into a paragraph. Table edits are broken down by private helpers
 * into single-cell, single-row and property updates, so each step is undone on its own.
 */
package com.qo.android.quickword.editors;

import android.text.TextUtils;

import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.layout.TableRow2;
import com.qo.android.utils.ArrayUtils;
import com.qo.logger.BaseLogger;
import com.qo.logger.Logger2;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

public final class MVBaseEditor {

  private static final BaseLogger logger = BaseLogger.getLogger(MVBaseEditor.class);

  /**
   * Comparator used to search runs by their start position.
   */
  private static Comparator runComparator = new RunStartComparator();

  private MVBaseEditor() {}

  /**
   * Returns the ae result of the paragraph's properties, or null when the paragraph has none;
   * createParagraph writes to its properties argument, so building from a source paragraph needs
   * one that has properties.
   */
  protected static XParagraphProperties getParagraphProperties(XParagraph paragraph) {
    XParagraphProperties pp = paragraph.c();
    if (pp != null) {
      return pp.ae();
    }
    return null;
  }

  /**
   * Casts the paragraph's n result to XListProperties and returns its copy, or null when there is
   * none.
   */
  private static XListProperties getListProperties(XParagraph paragraph) {
    XListProperties pp = (XListProperties) paragraph.n();
    if (pp != null) {
      return pp.copy();
    }
    return null;
  }

  /**
   * Builds a replacement paragraph from the given one's text, runs, properties and list
   * properties; changeParagraphIndent edits this new paragraph and swaps it in through
   * replaceParagraph2, which keeps the original as the undo block.
   */
  public static XParagraph rebuildParagraph(XParagraph paragraph) {
    Object[] contents = getContentWithRuns(paragraph);
    return rebuildParagraphFromParts(contents, paragraph);

  }

  public static XParagraph rebuildParagraphFromParts(Object[] parts, XParagraph sourceParagraph) {
    XParagraph paragraph =
        createParagraph((char[]) parts[0], (XCharacterRun[]) parts[1],
            getParagraphProperties(sourceParagraph), getListProperties(sourceParagraph));
    paragraph.b(sourceParagraph.j());

    return paragraph;
  }

  /**
   * Same as rebuildParagraphFromParts with text and runs passed separately; insertText and
   * deleteText use it to turn edited content back into a paragraph.
   */
  public static XParagraph buildParagraph(char[] text, XCharacterRun[] runs,
      XParagraph sourceParagraph) {
    XParagraph paragraph =
        createParagraph(text, runs, getParagraphProperties(sourceParagraph),
            getListProperties(sourceParagraph));
    paragraph.b(sourceParagraph.j());
    return paragraph;
  }

  /**
   * Builds a table of rowCount rows, each holding columnCount cells with one empty paragraph, and
   * gives it auto width; one BorderProperties instance (size 4, style single, color 0) is passed
   * to six of the table properties' methods. Each cell width comes from computeCellWidth, so a
   * width of 9000 over 4 columns gives 2250 per cell, while 500 over 4 columns gives the floor of
   * 200. The table is only built here; insertTable records it and places it.
   */
  public static XTable createTable(int columnCount, int rowCount, int width) {

    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    XTable table = new XTable(doc);
    table.getTableProperties().setTypedWidth(new TypedWidth(0, "auto"));

    BorderProperties borderProperties = new BorderProperties();
    borderProperties.setSize(4);
    borderProperties.setStyle("single");
    borderProperties.setColor(0);

    table.getTableProperties().b(borderProperties);
    table.getTableProperties().a(borderProperties);
    table.getTableProperties().c(borderProperties);
    table.getTableProperties().d(borderProperties);
    table.getTableProperties().f(borderProperties);
    table.getTableProperties().e(borderProperties);

    final int cellWidth = computeCellWidth(columnCount, width);
    for (int row = 0; row < rowCount; row++) {
      final XTableRow tableRow = new XTableRow();
      for (int column = 0; column < columnCount; column++) {
        final XTableCell cell = createEmptyCell(doc);
        cell.setWidthValue(cellWidth);
        tableRow.addCell(cell);
      }
      table.addRow(tableRow);
    }
    table.createTableGrid2();
    doc.a(false);
    return table;
  }

  /**
   * Splits the width evenly with integer division, with 200 as the floor; a columnCount of zero
   * throws ArithmeticException.
   */
  private static int computeCellWidth(int columnCount, int tableWidth) {
    return Math.max(200, tableWidth / columnCount);
  }

  /**
   * isCellEmpty and other readers look at block 0, so each new cell is given an empty paragraph
   * there.
   */
  private static XTableCell createEmptyCell(org.apache.poi.xwpf.usermodel.e doc) {
    XTableCell tableCell = new XTableCell(doc);
    tableCell.insertBlock(0, new XParagraph(doc));
    return tableCell;
  }

  /**
   * Brings the table to rowCount rows with columnCount cells each, recording every change as its
   * own undo step. Surplus rows are deleted starting from the last one so the remaining indices
   * stay valid, missing rows are appended at the current end, surplus cells in a row are removed
   * starting from the right, and missing cells are inserted at their column. Every cell in range
   * then gets the width computeCellWidth derives from the table's total width taken at the start;
   * for example, 6000 over 3 columns gives 2000.
   */
  public static void resizeTable(XTable table, int columnCount, int rowCount, TextPosition at) {
    int tableWidth = table.getTotalWidth();
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();

    int height = table.getRows().size();
    int cellWidth = computeCellWidth(columnCount, tableWidth);
    for (int row = height - 1; row >= rowCount; row--) {
      deleteRow(table, at, row);
    }
    for (int row = 0; row < rowCount; row++) {
      XTableRow tableRow;
      if (row < height) {
        tableRow = (XTableRow) table.getRows().get(row);
      } else {
        tableRow = new XTableRow();
        insertRow(at, tableRow, table.getRows().size());
      }
      int width = tableRow.getCells().size();
      for (int column = width - 1; column >= columnCount; column--) {
        clearCell(table, at, row, column);
      }
      for (int column = 0; column < columnCount; column++) {
        if (column < width) {
          final XTableCell cell = (XTableCell) tableRow.getCells().get(column);
        } else {
          final XTableCell cell = createEmptyCell(doc);
          insertCell(at, cell, row, column);
        }
        setCellWidth(table, at, row, column, cellWidth);
      }
    }
    table.createTableGrid2();
  }

  /**
   * Clears extraData on the properties object it is given, then builds the paragraph from the
   * content and a cloneRunWithImage result for each run, not from the runs passed in.
   */
  private static XParagraph createParagraph(char[] content, XCharacterRun[] runs,
      XParagraphProperties properties, IListProperties listProperties) {
    org.apache.poi.xwpf.usermodel.e document = Quickword.getInstance().getDocumentModel();
    properties.extraData = null;
    XCharacterRun[] runsCopy = new XCharacterRun[runs.length];
    for (int i = 0; i < runs.length; i++) {
      runsCopy[i] = QuickwordDrawUtils.cloneRunWithImage(runs[i]);
    }
    XParagraph paragraph = new XParagraph(document, content, runsCopy, properties, listProperties);
    return paragraph;
  }

  /**
   * The update's null undoBlock makes redo take the insert branch; afterPosition is a TextPosition
   * built from at and 0. The update is applied before it is added to the manager, the reverse of
   * the order insertTable uses.
   */
  public static void insertParagraph2(TextPosition at, XParagraph paragraph) {
    logger.debug("insertParagraph() at: " + at);
    MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
    update.position = at;
    update.doBlock = paragraph;
    update.undoBlock = null;
    update.afterPosition = new TextPosition(at, 0);
    logger.debug("insertParagraph() update: " + update);
    update.redo();
    Quickword.getUndoRedoManager().addUpdate(update);
  }

  /**
   * Marks the update INSERT_TABLE, adds it to the manager and then places the passed table through
   * insertTableContent directly; a later redo instead places a copyTable result of it.
   */
  public static void insertTable(TextPosition at, XTable table) {
    MVBaseEditor$TableUpdate update = new MVBaseEditor$TableUpdate();
    update.type = MVBaseEditor$ContentUpdate$CUType.INSERT_TABLE;
    update.position = at;

    update.doBlock = table;
    update.undoBlock = null;
    update.afterPosition = at.concat(0, 0, new TextPosition(0, 0));
    Quickword.getUndoRedoManager().addUpdate(update);

    insertTableContent(at, table);
  }

  /**
   * blockAt's result is cast to XTable, so the position must name a table block; the update keeps
   * that table as undoBlock, and redo takes its null-doBlock branch.
   */
  public static void removeTable(TextPosition at, TextPosition afterPosition) {
    XTable table =
        (XTable) blockAt(at);
    MVBaseEditor$TableUpdate update = new MVBaseEditor$TableUpdate();
    update.position = at;
    update.doBlock = null;
    update.undoBlock = table;
    update.afterPosition = afterPosition;
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * Keeps what the model's b returns for the id as the undo value, then records the update and
   * applies the new numbering.
   */
  public static void updateAbstractNumbering(int abstractNumId, AbstractNumbering abstractNumbering) {
    AbstractNumbering oldAbstractNumbering =
        Quickword.getInstance().getDocumentModel().b(Integer.valueOf(abstractNumId));
    MVBaseEditor$AbstractNumberingUpdate update =
        new MVBaseEditor$AbstractNumberingUpdate(abstractNumId, oldAbstractNumbering, abstractNumbering);
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * Like updateAbstractNumbering, but the old value comes from the model's a method, and the text
   * editor's cursor position is stored as afterPosition.
   */
  public static void updateNumbering(int numId, Numbering numbering) {
    Numbering oldNumbering = Quickword.getInstance().getDocumentModel().a(Integer.valueOf(numId));
    MVBaseEditor$NumberingUpdate update = new MVBaseEditor$NumberingUpdate(numId, oldNumbering, numbering);
    update.afterPosition = Quickword.getInstance().getPageControl().getTextEditor().getCursorPosition();
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * The table's current properties object becomes the undo value and the passed set becomes the
   * redo value; the table position also serves as afterPosition.
   */
  public static void editTableProperties(final TextPosition at, XTableProperties properies) {
    XTable table =
        PositionNode.getParentTable(at, Quickword.getInstance().getDocumentModel());
    XTableProperties oldProperties = table.getTableProperties();
    MVBaseEditor$TablePropsUpdate update = new MVBaseEditor$TablePropsUpdate(at, properies, oldProperties);
    update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    update.afterPosition = at;
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * Records removal of the row at rowIndex, with the live row object as undoRow; redo removes
   * whatever row is at that index at the time it runs.
   */
  private static void deleteRow(XTable table, TextPosition at, int rowIndex) {
    MVBaseEditor$ReplaceRowUpdate upd = new MVBaseEditor$ReplaceRowUpdate();
    upd.doRow = null;
    upd.undoRow = (XTableRow) table.getRows().get(rowIndex);
    upd.rowIndex = rowIndex;
    upd.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    upd.afterPosition = at;
    upd.tablePosition = at;

    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * Records insertion at rowIndex; redo inserts copyRow's result, so the doRow object passed in is
   * not the one placed into the table.
   */
  private static void insertRow(TextPosition at, XTableRow doRow, int rowIndex) {
    MVBaseEditor$ReplaceRowUpdate upd = new MVBaseEditor$ReplaceRowUpdate();
    upd.doRow = doRow;
    upd.undoRow = null;
    upd.rowIndex = rowIndex;
    upd.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    upd.afterPosition = at;
    upd.tablePosition = at;

    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * Records removal of the cell at the indices; redo only removes it, so the row ends up one cell
   * shorter rather than holding an empty cell.
   */
  private static void clearCell(XTable table, TextPosition at, int rowIndex, int cellIndex) {
    MVBaseEditor$ReplaceCellUpdate upd = new MVBaseEditor$ReplaceCellUpdate();
    upd.tablePosition = at;
    upd.doCell = null;
    upd.undoCell = table.getCell(rowIndex, cellIndex);
    upd.rowIndex = rowIndex;
    upd.cellIndex = cellIndex;
    upd.afterPosition = at;

    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * Records a swap: redo removes the current cell at the indices and inserts doCell's copyCell
   * result at the same index, leaving the cell count unchanged.
   */
  private static void replaceCell(XTable table, TextPosition at, int rowIndex, int cellIndex,
      XTableCell doCell) {
    MVBaseEditor$ReplaceCellUpdate upd = new MVBaseEditor$ReplaceCellUpdate();
    upd.tablePosition = at;
    upd.doCell = doCell;
    upd.undoCell = table.getCell(rowIndex, cellIndex);
    upd.rowIndex = rowIndex;
    upd.cellIndex = cellIndex;
    upd.afterPosition = at;

    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * Records insertion of doCell at cellIndex, which moves the later cells of that row one place to
   * the right.
   */
  private static void insertCell(TextPosition at, XTableCell doCell, int rowIndex, int cellIndex) {
    MVBaseEditor$ReplaceCellUpdate upd = new MVBaseEditor$ReplaceCellUpdate();
    upd.tablePosition = at;
    upd.doCell = doCell;
    upd.undoCell = null;
    upd.rowIndex = rowIndex;
    upd.cellIndex = cellIndex;
    upd.afterPosition = at;

    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * The row's current properties become the undo value; the value is null when the table or its
   * row list is null, while an index past the end of the row list still throws from get.
   */
  private static void setRowProperties(XTable XTableinated,
      TextPosition currentTablePosition, int rowIndexinated,
      TableRowProperties properties) {
    TableRowProperties orig =
        ((XTableinated == null) || (XTableinated.getRows() == null)
            || (XTableinated.getRows().get(rowIndexinated) == null)) ? null : ((XTableRow) XTableinated.getRows()
            .get(rowIndexinated)).getRowProperties();
    MVBaseEditor$RowPropsUpdate update =
        new MVBaseEditor$RowPropsUpdate(currentTablePosition, rowIndexinated, properties, orig);
    update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    update.afterPosition = currentTablePosition;
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * The cell's current properties object becomes the undo value. setCellWidth and
   * updateMergeProperties pass a set obtained from the current one through its c method, with one
   * value changed.
   */
  public static void setCellProperties(XTable XTableinated,
      TextPosition currentTablePosition, int rowIndexinated, int cellIndexinated,
      TableCellProperties properties) {
    XTableCell cell = XTableinated.getCell(rowIndexinated, cellIndexinated);
    TableCellProperties oldProperties = cell.getProperties();
    MVBaseEditor$CellPropsUpdate upd =
        new MVBaseEditor$CellPropsUpdate(oldProperties, rowIndexinated, currentTablePosition,
            properties, cellIndexinated);
    upd.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
    upd.afterPosition = currentTablePosition;
    Quickword.getUndoRedoManager().addUpdate(upd);
    upd.redo();
  }

  /**
   * blockAt is read before redo changes the document, so the update keeps the block that was at
   * the position.
   */
  public static void replaceParagraph2(TextPosition at, XParagraph paragraph,
      TextPosition afterPosition) {
    logger.debug("replaceParagraph() textPosition: " + at);
    MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
    update.doBlock = paragraph;
    update.position = at;
    update.undoBlock = blockAt(at);
    update.afterPosition = afterPosition;

    logger.debug("replaceParagraph() update: " + update.toString());
    update.redo();
    Quickword.getUndoRedoManager().addUpdate(update);
  }

  /**
   * Builds a paragraph with the source's properties and list properties and a clone of each run,
   * with its text set again and startAt set to -1. A run holding a picture is kept only when the
   * picture has a file name or a chart object and is not a VML object, and in that case its Sprm
   * and SPA buffers are cleared; every other picture run is dropped.
   */
  public static XParagraph copyParagraph(XParagraph paragraph) {
    XParagraph result = new XParagraph(Quickword.getInstance().getDocumentModel());
    result.setProperties(paragraph.c());
    result.setListProperties(paragraph.n());
    for (XCharacterRun run : paragraph.f()) {
      String text = run.c();
      XCharacterRun runCopy = null;

      runCopy = QuickwordDrawUtils.cloneRunWithImage(run);
      runCopy.a((XParagraph) null);
      runCopy.setStartAt(-1);
      runCopy.setText(text);
      if (runCopy.getPicture() != null) {
        if (((XPicture) runCopy.getPicture()).getFileName() != null
            || ((XPicture) runCopy.getPicture()).hasChartObject()) {
          if (!((XPicture) runCopy.getPicture()).isVmlObject()) {
            runCopy.getInternalObject().setSprm((SprmBuffer) null);
            runCopy.getInternalObject().setSPABuff((byte[]) null);
          } else
            continue;
        } else
          continue;
      }
      result.addRun(runCopy);
    }
    return result;
  }

  /**
   * The update is added to the manager first and then applied through redo.
   */
  public static void updateStyle(Style style) {
    MVBaseEditor$StyleUpdate update = new MVBaseEditor$StyleUpdate(style);
    Quickword.getUndoRedoManager().addUpdate(update);
    update.redo();
  }

  /**
   * Adds the fonts used by the runs of the paragraph to the document's font table.
   */
  static void registerParagraphStyles(org.apache.poi.xwpf.usermodel.e doc, XParagraph paragraph) {
    if (doc.v() != null) {
      ArrayList<String> docFonts = doc.v().b();
      for (XCharacterRun run : paragraph.f()) {
        XCharacterProperties props = run.e();
        if (props != null) {
          final String[] fontNames =
              { props.getFontName(), props.getFontNameFe(), props.getFontNameOther(), props.getFontNameBi() };
          for (String fontName : fontNames) {
            // All four font names of each run are checked; null, empty or already listed names are
            // skipped, and a FontInfo is added only for names that doc.s().b.b accepts, with its
            // path from doc.s().b.a.
            if (fontName != null && fontName.length() > 0 && !docFonts.contains(fontName)) {
              if (doc.s().b.b(fontName)) {
                org.apache.poi.xwpf.model.FontInfo init = new org.apache.poi.xwpf.model.FontInfo(fontName);
                init.setPath(doc.s().b.a(fontName));
                doc.v().a(init);
              }
            }
          }
        }
      }
    }
  }

  /** The block a position's last level names, in the body or in the table cell it lies in. */
  static XPOIBlock blockAt(TextPosition at) {
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    if (!at.hasParent()) {
      return doc.a(at.getItemIdx(0));
    }
    return PositionNode.getCell(at, doc).a(at.getLastItemIdx());
  }

  /** Gives each run of a paragraph the offset its text starts at, after runs were copied or cut. */
  public static void normalizeRuns(XParagraph paragraph) {
    // Runs with text lengths 3, 0 and 5 get the starts 0, 3 and 3.
    int offset = 0;
    for (XCharacterRun run : paragraph.f()) {
      run.setStartAt(offset);
      offset += run.c().length();
    }
  }

  /* package */static void insertTableContent(TextPosition at, XTable table) {
    // Both insertTable and the inserting branch of the table update place tables through this
    // call.
    Quickword.getInstance().getDocumentModel().a(at, table);
  }

  public static void removeParagraph2(TextPosition at, TextPosition afterPosition) {
    logger.debug("removeParagraph() at: " + at);
    MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
    update.position = at;
    update.doBlock = null;
    // The block is read before redo runs, so undo can put it back.
    update.undoBlock = blockAt(at);
    update.afterPosition = afterPosition;
    logger.debug("removeParagraph() update: " + update);
    update.redo();
    Quickword.getUndoRedoManager().addUpdate(update);
  }

  /**
   * Searches the array of runs and returns the index of the run that contains the given position,
   * that is the last run starting at or before it.
   * 
   * @param runs
   *        the array of runs to search, sorted by start position.
   * @param position
   *        the position to search, begins with 0.
   * @return index of the run containing the position, or -1 if the position lies before the first
   *         run.
   */
  public static int findRunIndex(XCharacterRun[] runs, int position) {
    XCharacterRun tmp = new XCharacterRun();
    tmp.setStartAt(position);
    int index = Arrays.binarySearch(runs, tmp, runComparator);
    // An insertion point ip comes back from binarySearch as -ip-1 and is turned into ip-1, the
    // last run starting before the position: with starts 0, 5 and 9, position 7 gives -3, then -2,
    // then 1.
    if (index < 0) {
      index += 1;
      index = -index - 1;
    }
    return index;
  }

  /**
   * Splits the content at the given position.
   * 
   * @param content
   *        whose text and runs must be split.
   * @param cursorPos
   *        position at which to split
   * @return an Object[] containing four elements : the first half of the split text, the
   *         corresponding array of runs, the second half of the text and corresponding runs.
   */
  public static Object[] splitContent(Object[] content, int cursorPos) {
    // Both halves come from subsequence, which clones the runs and rebases their starts to the
    // half's own text. An empty half gets a single text-free run from copyRun of the first or last
    // run, so a split at either end keeps formatting on both sides; in that case the run array
    // must not be empty.
    Object[] pContents = MVBaseEditor.subsequence(0, cursorPos, content);
    int len = ((char[]) content[0]).length;
    Object[] nContents = MVBaseEditor.subsequence(cursorPos, len, content);

    XCharacterRun[] runs = (XCharacterRun[]) content[1];
    char[] pText = (char[]) pContents[0];
    XCharacterRun[] pRuns = (XCharacterRun[]) pContents[1];
    char[] nText = (char[]) nContents[0];
    XCharacterRun[] nRuns = (XCharacterRun[]) nContents[1];

    // if pText is empty, create empty run with properties copied
    // from first run of paragraph
    if (pText.length == 0) {
      XCharacterRun r = copyRun(runs[0]);
      r.setStartAt(0);
      pRuns = new XCharacterRun[] { r };
    }

    // if nText is empty, create empty run with properties copied
    // from last run of paragraph, starting at offset 0
    if (nText.length == 0) {
      XCharacterRun r = copyRun(runs[runs.length - 1]);
      r.setStartAt(0);
      nRuns = new XCharacterRun[] { r };
    }

    return new Object[] { pText, pRuns, nText, nRuns };
  }

  /**
   * Builds a run without text whose properties come from Style.a applied to a new set and the
   * run's own properties, and keeps the run's startAt; when the run's o() is true, f(FALSE) is set
   * on the new properties.
   */
  private static XCharacterRun copyRun(XCharacterRun run) {
    XCharacterProperties props =
        Style.a(new XCharacterProperties(), run.e());
    if (run.o()) {
      props.f(Boolean.FALSE);
    }
    XCharacterRun result = new XCharacterRun(props);
    result.setStartAt(run.startAt);
    return result;
  }

  /**
   * Returns an array of length to holding cloneRunWithImage of each of the source's first to runs;
   * the insert and delete helpers shift starts on this array and leave the input array alone.
   */
  private static XCharacterRun[] copyRuns(XCharacterRun[] source, int from, int to) {
    XCharacterRun[] runs = new XCharacterRun[to];
    copyRunRange(source, 0, runs, 0, to);
    return runs;
  }

  private static void copyRunRange(XCharacterRun[] source, int srcFrom, XCharacterRun[] dest,
      int destFrom, int len) {
    // The destination index srcFrom + offset + i works out to destFrom + i; joinRuns passes
    // pRuns.length as destFrom so the second part's runs follow the first part's.
    int offset = destFrom - srcFrom;
    for (int i = 0; i < len; i++) {
      dest[srcFrom + offset + i] = QuickwordDrawUtils.cloneRunWithImage(source[srcFrom + i]);
    }
  }


  public static Object[] joinContent(Object[] first, Object[] second) {
    return joinRuns((char[]) first[0], (XCharacterRun[]) first[1], (char[]) second[0],
        (XCharacterRun[]) second[1]);
  }

  /**
   * Joins the two texts and keeps runs only from parts that carry text, so an empty part's
   * placeholder run is dropped; when both parts are empty, the first part's runs are kept. The
   * second part's runs are shifted by the first text's length only when both sets are kept: with
   * texts of 4 and 3 characters, a second-part run at 1 moves to 5.
   */
  public static Object[] joinRuns(char[] pContentArray, XCharacterRun[] pRuns, char[] nContentArray,
      XCharacterRun[] nRuns) {
    char[] text = new char[pContentArray.length + nContentArray.length];
    System.arraycopy(pContentArray, 0, text, 0, pContentArray.length);
    System.arraycopy(nContentArray, 0, text, pContentArray.length, nContentArray.length);

    boolean pEmpty = (pContentArray.length == 0);
    boolean nEmpty = (nContentArray.length == 0);

    boolean usePContent = (!pEmpty) || (pEmpty && nEmpty);
    boolean useNContent = !nEmpty;

    int pLen = usePContent ? pRuns.length : 0;
    int nLen = useNContent ? nRuns.length : 0;

    XCharacterRun[] runs = new XCharacterRun[pLen + nLen];
    if (usePContent) {
      copyRunRange(pRuns, 0, runs, 0, pRuns.length);
    }
    if (useNContent) {
      copyRunRange(nRuns, 0, runs, usePContent ? pRuns.length : 0, nRuns.length);
    }

    if (usePContent && useNContent) {
      for (int i = 0; i < nRuns.length; i++) {
        runs[pRuns.length + i].setStartAt(runs[pRuns.length + i].startAt + pContentArray.length);
      }
    }

    return new Object[] { text, runs };
  }

  public static XParagraph insertText(CharSequence text, int cursorPos, XParagraph paragraph) {
    Object[] contents = getContentWithRuns(paragraph);
    contents = insertTextContent(text, cursorPos, contents);
    return buildParagraph((char[]) contents[0], (XCharacterRun[]) contents[1], paragraph);
  }

  public static Object[] insertTextContent(CharSequence text, int cursorPos, Object[] contents) {
    // Initialize some variables to execute the specialized logic
    char[] content = (char[]) contents[0];
    XCharacterRun[] runs = (XCharacterRun[]) contents[1];
    XCharacterRun[] rs = copyRuns(runs, 0, runs.length);

    // If content is empty returns content with straight new text
    // Otherwise, we add the new text, and adjust run properties accordingly
    if (content.length == 0) {
      XCharacterRun defRun = new XCharacterRun(new XCharacterProperties());
      defRun.setStartAt(0);
      // An empty paragraph keeps only its first run, or a default run when it has none, and
      // cursorPos is ignored because the new text becomes the whole content.
      XCharacterRun run = rs.length > 0 ? rs[0] : defRun;
      char[] ncontent = new char[text.length()];
      TextUtils.getChars(text, 0, text.length(), ncontent, 0);
      return new Object[] { ncontent, new XCharacterRun[] { run } };
    } else {
      char[] ncontent = new char[content.length + text.length()];
      System.arraycopy(content, 0, ncontent, 0, cursorPos);
      TextUtils.getChars(text, 0, text.length(), ncontent, cursorPos);
      System.arraycopy(content, cursorPos, ncontent, cursorPos + text.length(), content.length
          - cursorPos);

      XCharacterRun[] nrs = null;
      int ri = findRunIndex(rs, cursorPos);
      // At a run boundary the run before the cursor is chosen instead of the one starting there,
      // so typed text continues the preceding run: with starts 0 and 5 and cursorPos 5, the index
      // drops from 1 to 0.
      if (cursorPos > 0 && rs[ri].startAt == cursorPos) {
        ri--;
      }

      if ((rs[ri].e().transientFirst != null) || rs[ri].isBreakElement()
          || rs[ri].isPageBreak() || rs[ri].isColumnBreak() || rs[ri].o()
          || rs[ri].isEndnoteReference() || rs[ri].getFootnoteId() != null
          || rs[ri].getCharacterCode() != null) {
        // next to breaks, symbols and reference elements the new text gets a run of its own
        XCharacterRun run = null;
        // When the chosen run starts exactly at the cursor, it and every later run move right by
        // the text length, and the new run copies it and goes in before it; otherwise only the
        // later runs move, and the new run copies the run before the chosen one, or the chosen one
        // when it is first.
        if (cursorPos == rs[ri].startAt) {
          shiftRuns(ri, rs, text.length());
          run = copyRun(rs[ri]);
          run.setStartAt(cursorPos);
          ri--;
        } else {
          shiftRuns(ri + 1, rs, text.length());
          if (ri > 0) {
            run = copyRun(rs[ri - 1]);
          } else {
            run = copyRun(rs[ri]);
          }
          run.setStartAt(cursorPos);
        }
        // ri + 1 places the new run right after the run it follows; in the first branch ri was
        // lowered, so the new run lands before the chosen run.
        nrs = (XCharacterRun[]) insertIntoArray(run, rs, ri + 1);
      } else {
        // An ordinary run simply grows, since only the runs after it shift: with starts 0 and 5,
        // inserting 3 characters at 2 moves the second run to 8.
        shiftRuns(++ri, rs, text.length());
        nrs = rs;
      }

      return new Object[] { ncontent, nrs };
    }
  }

  /**
   * The new array keeps oldArray's component type, so callers can cast it back to XCharacterRun[];
   * pos must lie between 0 and the old length.
   */
  private static Object[] insertIntoArray(Object value, Object[] oldArray, int pos) {
    Object[] newArray =
        (Object[]) Array.newInstance(oldArray.getClass().getComponentType(),
            oldArray.length + 1);
    System.arraycopy(oldArray, 0, newArray, 0, pos);
    newArray[pos] = value;
    System.arraycopy(oldArray, pos, newArray, pos + 1, oldArray.length - pos);
    return newArray;
  }

  /**
   * amount may be negative; deleteTextContent passes -size.
   */
  private static void shiftRuns(int from, XCharacterRun[] runs, int amount) {
    for (int i = from; i < runs.length; i++) {
      runs[i].setStartAt(runs[i].startAt + amount);
    }
  }

  public static XParagraph deleteText(int size, int cursorPos, XParagraph paragraph) {
    Object[] contents = getContentWithRuns(paragraph);
    contents = deleteTextContent(size, cursorPos, contents);
    return buildParagraph((char[]) contents[0], (XCharacterRun[]) contents[1], paragraph);
  }

  public static Object[] deleteTextContent(int size, int cursorPos, Object[] contents) {
    char[] content = (char[]) contents[0];
    XCharacterRun[] runs = (XCharacterRun[]) contents[1];
    XCharacterRun[] rs = copyRuns(runs, 0, runs.length);

    // A zero cursor or a zero count throws IllegalArgumentException; a size larger than cursorPos
    // makes the copy below throw.
    if ((cursorPos == 0) || (size == 0)) {
      throw new IllegalArgumentException("cursorPos: " + cursorPos + ", count: " + size);
    }
    // The size characters before cursorPos are dropped: 10 characters with cursorPos 6 and size 3
    // keep 0 to 3 and 6 to 10.
    char[] ncontent = new char[content.length - size];
    System.arraycopy(content, 0, ncontent, 0, cursorPos - size);
    System.arraycopy(content, cursorPos, ncontent, cursorPos - size, content.length - cursorPos);

    int start = cursorPos - size;
    int last = cursorPos;
    int indexLast = findRunIndex(rs, last);
    // indexLast is the run holding the last deleted character; when the range ends exactly on a
    // run start, the run before it is taken.
    if ((indexLast > 0) && (last == rs[indexLast].startAt)) {
      indexLast = indexLast - 1;
    }

    int indexStart = findRunIndex(rs, start);
    // indexStart is the last run wholly before the range; it is lowered by one when the range
    // starts on a run boundary, and becomes -1 when the range starts at 0.
    if (start == rs[indexStart].startAt) {
      indexStart--;
    }

    ArrayList<XCharacterRun> arrayRuns = new ArrayList<XCharacterRun>();

    shiftRuns(indexLast + 1, rs, -size);
    if (rs[indexLast].startAt > start) {
      rs[indexLast].setStartAt(start);
    }

    for (int i = 0; i <= indexStart && i < indexLast; i++) {
      arrayRuns.add(rs[i]);
    }

    int offsetLast = (indexLast + 1) < rs.length ? rs[indexLast + 1].startAt : ncontent.length;
    // The run holding the end of the range survives only if its new start still lies before the
    // next run's start or the end of the text, and runs between indexStart and indexLast are
    // dropped. With starts 0, 4 and 7 over 10 characters, cursorPos 6 and size 3 give starts 0, 3
    // and 4, while cursorPos 7 and size 3 empty the run at 4 and leave starts 0 and 4.
    if (rs[indexLast].startAt < offsetLast) {
      arrayRuns.add(rs[indexLast]);
    }

    for (int i = indexLast + 1; i < rs.length; i++) {
      arrayRuns.add(rs[i]);
    }

    XCharacterRun[] nrs = new XCharacterRun[arrayRuns.size()];
    arrayRuns.toArray(nrs);

    return new Object[] { ncontent, nrs };
  }

  /**
   * Takes the content from start to the end of its text.
   */
  public static Object[] subsequenceFrom(int start, Object[] contents) {
    int len = ((char[]) contents[0]).length;
    return MVBaseEditor.subsequence(start, len, contents);
  }

  /**
   * Returns the text between start and end together with clones of the runs covering it, each
   * shifted back by start and clamped at 0: with runs at 0, 4 and 7 over 10 characters, the range
   * 5 to 9 gives four characters and runs at 0 and 2.
   */
  public static Object[] subsequence(int start, int end, Object[] contents) {
    // A negative start, or an end before start, throws; an end past the text is clamped only
    // further down, after the runs have been looked up.
    if ((start < 0) || (end - start < 0)) {
      throw new IllegalArgumentException("start: " + start + ", end: " + end);
    }

    char[] content = (char[]) contents[0];
    XCharacterRun[] runs = (XCharacterRun[]) contents[1];
    char[] subContent = null;
    XCharacterRun[] subRuns = null;

    // Empty text keeps only a clone of the first run, so an empty paragraph still carries
    // formatting.
    if (content.length == 0) {
      subRuns = new XCharacterRun[runs.length > 0 ? 1 : 0];
      if (runs.length > 0) {
        subRuns[0] = QuickwordDrawUtils.cloneRunWithImage(runs[0]);
      }
      subContent = new char[0];
    } else {
      int count = -1;
      int iStart = findRunIndex(runs, start);
      int iEnd = findRunIndex(runs, end);
      // A run that starts exactly at end holds none of the range, so it is left out.
      if ((iEnd > 0) && (runs[iEnd].startAt == end)) {
        iEnd--;
      }
      count = iEnd - iStart + 1;
      // At least one run is always returned: with runs at 0 and 4, start and end both 4 give a
      // count of 0, which is raised to 1.
      count = count > 0 ? count : 1;

      subRuns = new XCharacterRun[count];
      for (int i = 0; i < count; i++) {
        subRuns[i] = QuickwordDrawUtils.cloneRunWithImage(runs[iStart + i]);
        subRuns[i].setStartAt(subRuns[i].startAt - start);
        if (subRuns[i].startAt < 0) {
          subRuns[i].setStartAt(0);
        }
      }

      end = end > content.length ? content.length : end;
      int subLength = end - start;
      if (subLength <= 0) {
        subContent = ArrayUtils.EMPTY_CHARS;
      } else if (start == 0 && subLength == content.length) {
        // A range covering the whole text returns the input char array itself.
        subContent = content;
      } else {
        subContent = new char[subLength];
        System.arraycopy(content, start, subContent, 0, subLength);
      }

      // An empty result may carry only one run, which is replaced by copyRun's text-free run; more
      // than one run throws IllegalStateException.
      if (subContent.length == 0) {
        if (subRuns.length > 1) {
          throw new IllegalStateException(
              "number of empty runs returned by MVBaseEditor.subsequence: " + subRuns.length);
        } else if (subRuns.length == 1) {
          subRuns[0] = copyRun(subRuns[0]);
        }
      }
    }

    return new Object[] { subContent, subRuns };
  }

  /**
   * Returns the content stored in the specified paragraph. The content is an Object[] with two
   * elements. The first element is a char[] with the text stored in the content. The second element
   * is a XCharacterRun[] holding style information.
   * 
   * @param paragraph
   *        whose content is to be retrieved.
   * @return the object array contents described above.
   */
  @Deprecated
  public static Object[] getContentWithRuns(XParagraph paragraph) {
    Object[] contents = paragraph.getTextAndRuns();

    char[] content = (char[]) contents[0];
    XCharacterRun[] runs = (XCharacterRun[]) contents[1];
    // A paragraph without runs gets one run at 0, using the paragraph's character properties or a
    // new empty set and styled through applyRunStyles, so callers can always read runs[0].
    if (runs.length == 0) {
      XCharacterProperties props;
      if (paragraph.c().getCharacterProperties() != null) {
        props = paragraph.c().getCharacterProperties();
      } else {
        props = new XCharacterProperties();
      }
      XCharacterRun run = new XCharacterRun(props);
      run.setStartAt(0);
      runs = new XCharacterRun[] { run };
      QuickwordDrawUtils.applyRunStyles(paragraph, runs, null);
    }

    return new Object[] { content, runs };
  }

  /**
   * Applies the properties defined in the argument to all runs in the supplied paragraph.
   * 
   * @param paragraph
   *        whose properties must be set.
   * @param props
   *        to use.
   */
  public static void applyCharacterProperties(XParagraph paragraph, XCharacterProperties props) {
    List<XCharacterRun> runs = paragraph.f();
    XCharacterRun run;
    XCharacterProperties runProps;
    for (int k = 0; k < runs.size(); k++) {
      run = runs.get(k);
      // Each run's effective properties are computed from the paragraph and the document model,
      // then combined with props through Style.a before defaults are applied.
      runProps =
          Style.computeCharacterProperties(paragraph, run.e(), Quickword.getInstance()
              .getDocumentModel());
      runProps = Style.a(runProps, props);
      runProps.applyDefaults();
      // A run left without a font name gets the default serif font in WORD documents and the
      // default sans font otherwise.
      if ((runProps.getFontName() == null)
          || (runProps.getFontName().equals(""))) {
        runProps
            .setFontName(Quickword.getInstance().getDocumentType() == DocumentState.DocumentType.WORD ? QuickwordDrawUtils.defaultSerifFont
                : QuickwordDrawUtils.defaultSansFont);
      }
      // Picture, object and data fields and transientFirst are copied from the old properties into
      // the recomputed set before it replaces them.
      XCharacterProperties oldProps = run.e();
      runProps.setPict(oldProps.getPict());
      runProps.setFcObj(oldProps.getFcObj());
      runProps.setFSpec(oldProps.getFSpec());
      runProps.setFOle2(oldProps.getFOle2());
      runProps.setFObj(oldProps.getFObj());
      runProps.setData(oldProps.getData());

      runProps.transientFirst = oldProps.transientFirst;
      run.setProperties(runProps);
    }
  }

  /**
   * Removes section properties from the supplied paragraph.
   * 
   * @param paragraph
   *        whose properties must be updated.
   */
  public static void clearSectionProperties(XParagraph paragraph) {
    if (paragraph.c() != null) {
      paragraph.c().setSectProps((XSectionProperties) null);
    }

  }

  /**
   * Level 0 takes a listed paragraph out of its list. A positive level puts an unlisted paragraph
   * into a list through a replacement copy; a listed paragraph is changed in place, so only the
   * caret position is recorded for it. A begin and end of update bracket the whole edit.
   */
  public static void changeParagraphIndent(int level, TextPosition at) {
    Quickword.getInstance().getPageControl().beginUpdate();

    XParagraph paragraph = PositionNode.getParagraph(at);

    if (level == 0) {
      if (paragraph.n() != null) {
        Quickword.getUndoRedoManager().recordPosition(at);
        XParagraph p = MVBaseEditor.rebuildParagraph(paragraph);
        QuickwordDrawUtils.removeListFromParagraph(p);
        MVBaseEditor.replaceParagraph2(at, p, at);
      }
    } else {
      if (paragraph.n() == null) {
        Quickword.getUndoRedoManager().recordPosition(at);
        XParagraph p = MVBaseEditor.rebuildParagraph(paragraph);
        QuickwordDrawUtils.applyNumberingFormat(p, level);
        MVBaseEditor.replaceParagraph2(at, p, at);
      } else {
        Quickword.getUndoRedoManager().recordPosition(at);
        QuickwordDrawUtils.applyNumberingFormat(paragraph, level);
      }
    }

    Quickword.getInstance().getPageControl().endUpdate();
  }

  // table editing

  private static XTableCell copyCell(XTableCell cell, org.apache.poi.xwpf.usermodel.e doc) {
    // Makes a cell from the source's properties through c, holding one empty paragraph; the
    // source's content is not carried over, which is how deleteCells and duplicateColumns get
    // empty cells shaped like existing ones.
    XTableCell cell2 = new XTableCell(doc, cell.getProperties().c());
    cell2.insertBlock(0, new XParagraph(doc));
    return cell2;
  }

  /**
   * Inserts count empty copies of a column into every row, before or after it. The grid column is
   * taken from row 0: the end of that cell's span when after is true, and its start otherwise.
   * Each row then looks up its own cell at that grid column, so rows with different cell layouts
   * line up, and every copy takes the width of row 0's cell.
   */
  public static XTable duplicateColumns(XTable table, int columnIdx, boolean after, int count,
      TextPosition at) {
    table.createTableGrid2();
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    int gridIdx = after ? table.getCellSpan(0, columnIdx)[1] : table.getCellStartColumn(0, columnIdx);
    int width = table.getCellWidth(0, columnIdx);

    for (int h = 0; h < table.getRows().size(); h++) {
      final XTableRow tableRow = (XTableRow) table.getRows().get(h);
      int cellIdx = table.findCellIndex(gridIdx, h);
      for (int i = 0; i < count; i++) {
        XTableCell copyCell = copyCell((XTableCell) tableRow.getCells().get(cellIdx), doc);
        copyCell.setWidthValue(width);
        insertCell(at, copyCell, h, after ? (cellIdx + 1) : cellIdx);
      }
    }

    table.createTableGrid2();
    return table;
  }

  /**
   * Inserts count empty rows shaped like the row at rowIndex, each cell copied with its properties
   * and given one empty paragraph. A copy of a cell that starts a vertical merge gets vMerge
   * continue when inserted after, joining that merge, and no vMerge when inserted before, so the
   * merge still starts at the original row.
   */
  public static XTable duplicateRows(XTable table, int rowIndex, int count, boolean after,
      TextPosition at) {
    table.createTableGrid2();
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    XTableRow rowToCopy = (XTableRow) table.getRows().get(rowIndex);

    for (int i = 0; i < count; i++) {
      XTableRow copyTableRow = new XTableRow(rowToCopy.getRowProperties().d());
      for (int j = 0; j < rowToCopy.getCells().size(); j++) {
        XTableCell cellToCopy = (XTableCell) rowToCopy.getCells().get(j);
        XTableCell copyCell = new XTableCell(doc, cellToCopy.getProperties().c());
        copyCell.insertBlock(0, new XParagraph(doc));

        if (table.isVerticalMergeRestart(rowIndex, j)) {
          copyCell.getProperties().setVMerge(after ? "continue" : null);
        }
        copyTableRow.addCell(copyCell);
      }
      insertRow(at, copyTableRow, after ? rowIndex + 1 : rowIndex);
    }
    return table;
  }

  /**
   * Every deletion uses startIdx because each removal moves the next row up: deleting 2 through 4
   * removes index 2 three times. updateMergeProperties then runs on the smaller table.
   */
  public static XTable deleteRows(XTable table, TextPosition at, int startIdx, int endIdx) {
    table.createTableGrid2();
    for (int removedRows = startIdx; removedRows <= endIdx; removedRows++) {
      deleteRow(table, at, startIdx);
    }
    updateMergeProperties(table, at);
    return table;
  }

  public static XTable setRowHeight(XTable table, int rowIndex, int height, TextPosition at) {
    table.createTableGrid2();

    setRowHeightProperty(table, at, rowIndex, height);
    return table;
  }

  /**
   * Sets each selected cell to the new width, raised to at least 250, and records for each grid
   * column where a selected cell ends the largest growth or the largest shrink seen there. Cells
   * in other rows that end on such a column are then widened or narrowed by that amount, with the
   * same floor of 250. For example, two selected cells ending at grid 3 that grow by 100 and 300
   * record 300, and a 1000-wide cell in another row ending at grid 3 becomes 1300.
   */
  public static XTable resizeCellWidth(XTable table, TableSelection sel, int width, TextPosition at) {
    if (width < 250) {
      Logger2.warning("resizeCellWidth new cell width must be >= XTable.MIN_CELL_WIDTH");
      width = 250;
    }
    table.createTableGrid2();

    HashMap<Integer, Integer> extraWidths = new HashMap<Integer, Integer>();
    for (int i = sel.getStartRowIdx(); i <= sel.getEndRowIdx(); i++) {
      int startColumnIdx = table.findCellIndex(sel.getStartGridIdx(), i);
      int endColumnIdx = table.findCellIndex(sel.getEndGridIdx(), i);
      for (int j = startColumnIdx; j <= endColumnIdx; j++) {
        int oldWidth = table.getCellWidth(i, j);
        setCellWidth(table, at, i, j, width);
        int gridIndexEnd = table.getCellSpan(i, j)[1];

        int prevExtraWidth = 0;
        if (extraWidths.get(gridIndexEnd) != null) {
          prevExtraWidth = extraWidths.get(gridIndexEnd);
        }
        int diff = width - oldWidth;
        if (diff > 0) {
          extraWidths.put(gridIndexEnd, Math.max(prevExtraWidth, diff));
        } else {
          extraWidths.put(gridIndexEnd, Math.min(prevExtraWidth, diff));
        }
      }
    }

    // adjust widths of the rows in the same grid columns as selected cells
    for (int i = 0; i < table.getRowCount(); i++) {
      // Selected rows were set in the loop above and are skipped here.
      if ((i >= sel.getStartRowIdx()) && (i <= sel.getEndRowIdx())) {
        continue;
      }
      for (int gridIndexEnd : extraWidths.keySet()) {
        int columnIdx = table.findCellIndex(gridIndexEnd, i);
        int rightEdgeOfGrid = table.getCellSpan(i, columnIdx)[1];
        // Only a cell whose span ends exactly on the recorded grid column changes, so cells that
        // span across that edge keep their width.
        if (rightEdgeOfGrid == gridIndexEnd) {

          int oldColumnWidth = table.getCellWidth(i, columnIdx);
          int newColumnWidth = oldColumnWidth + extraWidths.get(gridIndexEnd);

          if (newColumnWidth < 250) {
            newColumnWidth = 250;
          }
          setCellWidth(table, at, i, columnIdx, newColumnWidth);
        }
      }
    }

    table.createTableGrid2();
    updateMergeProperties(table, at);

    return table;
  }

  /**
   * The width is changed on a set derived from the current properties through c and recorded
   * through setCellProperties, so each width change is its own undo step.
   */
  private static void setCellWidth(XTable table, TextPosition at, int row, int cell, int width) {
    TableCellProperties props = table.getCell(row, cell).getProperties().c();
    props.setWidth(width);
    setCellProperties(table, at, row, cell, props);
  }

  /**
   * Works like setCellWidth for row heights, using the row properties' d method to derive the new
   * set.
   */
  public static void setRowHeightProperty(XTable table, TextPosition at, int row, int newHeight) {
    TableRowProperties props = ((XTableRow) table.getRows().get(row)).getRowProperties().d();
    props.setHeight(newHeight);
    setRowProperties(table, at, row, props);
  }

  /**
   * Unlike resizeCellWidth, a value under 250 is rejected with an exception instead of being
   * raised, and each selected row is recorded as its own update.
   */
  public static XTable resizeRowHeight(XTable table, TableSelection sel, int height, TextPosition at) {
    if (height < 250) {
      throw new IllegalArgumentException("resizeRowHeight new row height must be >= XTable.MIN_CELL_HEIGHT");
    }
    table.createTableGrid2();

    for (int i = sel.getStartRowIdx(); i <= sel.getEndRowIdx(); i++) {
      setRowHeightProperty(table, at, i, height);
    }
    return table;
  }

  /**
   * Each grid column width is multiplied by scaleX, with 1 as the floor, and each cell gets the
   * sum of the scaled grid columns it spans, counted from the row's gridBefore. Row heights are
   * the laid-out row height times scaleY, divided by the item's width and multiplied by 20. Spans
   * are saved before any update, so cell widths are computed from the layout as it was before
   * scaling; a factor of exactly 1 leaves that dimension alone.
   */
  public static XTable scaleTable(XTable table, TableItem item, float scaleX, float scaleY,
      TextPosition at) {
    table.createTableGrid2();

    float oldWidth = item.getWidth();
    // recalculate cells widths to new widths
    ArrayList<Integer> oldGridColWidthsToNewOnes = new ArrayList<Integer>();
    if (scaleX != 1.0f) {
      for (int i = 0; i < table.getGridColWidths().size(); i++) {
        int newGridColWidth = (int) Math.max(1.0f, ((Integer) table.getGridColWidths().get(i)).intValue() * scaleX);
        oldGridColWidthsToNewOnes.add(newGridColWidth);
      }
    }

    // save old column positions and recalculate row heights to new ones
    ArrayList<Integer> oldRowHeightsToNewOnes = new ArrayList<Integer>();
    ArrayList<ArrayList<Integer>> oldColumnPositions =
        new ArrayList<ArrayList<Integer>>(table.getRows().size());
    if ((scaleX != 1.0f) || (scaleY != 1.0f)) {
      for (int row = 0; row < table.getRowCount(); row++) {

        // calculate row height
        int newRowHeight = (int) (item.getRow(row).getHeight() * scaleY / oldWidth * 20.0f);
        oldRowHeightsToNewOnes.add(newRowHeight);

        // save old column positions
        ArrayList<Integer> columnSpans = new ArrayList<Integer>();
        XTableRow tableRow = (XTableRow) table.getRows().get(row);
        columnSpans.add(tableRow.getRowProperties().getGridBefore());
        for (int cell = 0; cell < tableRow.getCells().size(); cell++) {
          columnSpans.add(((XTableCell) tableRow.getCells().get(cell)).getSpan());
        }
        oldColumnPositions.add(columnSpans);
      }
    }

    // set new records to table
    for (int row = 0; row < table.getRowCount(); row++) {

      if (scaleY != 1.0f) {
        setRowHeightProperty(table, at, row, oldRowHeightsToNewOnes.get(row));
      }
      if (scaleX != 1.0f) {
        final XTableRow tableRow = (XTableRow) table.getRows().get(row);
        ArrayList<Integer> oldColumns = oldColumnPositions.get(row);
        int gridIndex = oldColumns.get(0);
        for (int cell = 0; cell < tableRow.getCells().size(); cell++) {
          int newCellWidth = 0;
          // With gridBefore 1, spans 2 and 1, and scaled grid widths 50, 100, 150 and 200, the
          // first cell sums indices 1 and 2 to 250 and the second takes index 3, giving 200.
          for (int c = gridIndex; c < oldColumns.get(cell + 1) + gridIndex; c++) {
            newCellWidth += oldGridColWidthsToNewOnes.get(c);
          }
          gridIndex += oldColumns.get(cell + 1);
          setCellWidth(table, at, row, cell, newCellWidth);
        }
      }
    }
    table.createTableGrid2();
    return table;
  }

  /**
   * Measures the selection's width once, on its first row, from the grid column widths it spans,
   * and gives every selected cell that width divided by the row's cell count, at least 250. The
   * remainder goes one unit at a time to the leftmost cells: 1003 over 4 cells gives 251, 251, 251
   * and 250. Later rows reuse the first row's per-cell width but take the remainder using their
   * own cell count.
   */
  public static XTable distributeColumnWidths(XTable table, TableSelection sel, TextPosition at) {
    ArrayList<Integer> gridColWidthsToNewOnes = (ArrayList<Integer>) table.getGridColWidths().clone();
    // - calculate new cell widths
    int newCellWidth = 250;
    int selectionWidth = 0;
    for (int row = sel.getStartRowIdx(); row <= sel.getEndRowIdx(); row++) {
      int startColumnIdx = table.findCellIndex(sel.getStartGridIdx(), row);
      int endColumnIdx = table.findCellIndex(sel.getEndGridIdx(), row);

      if (row == sel.getStartRowIdx()) {
        int startGridIdx = table.getCellStartColumn(row, startColumnIdx);
        int endGridIdx = table.getCellSpan(row, endColumnIdx)[1];

        for (int gridIdx = startGridIdx; gridIdx <= endGridIdx; gridIdx++) {
          selectionWidth += gridColWidthsToNewOnes.get(gridIdx);
        }
        newCellWidth = Math.max(250, selectionWidth / (endColumnIdx - startColumnIdx + 1));
      }

      int extraWidth = selectionWidth % (endColumnIdx - startColumnIdx + 1);
      for (int column = startColumnIdx; column <= endColumnIdx; column++) {
        setCellWidth(table, at, row, column, newCellWidth + (extraWidth > 0 ? 1 : 0));
        extraWidth--;
      }
    }

    table.createTableGrid2();
    updateMergeProperties(table, at);
    return table;
  }

  /**
   * Gives every selected row one height: the larger of the widest cell of any selected row and the
   * average laid-out row height, divided by the item's width and multiplied by 20. For example,
   * heights of 300 and 500 average 400, and with a widest cell of 350 the value 400 is used before
   * that scaling.
   */
  public static XTable resizeRowsToContent(XTable table, TableItem item, TableSelection selectedCells,
      TextPosition at) {
    int calculatedRowHeight = 0;
    int rightLimit = 0;
    for (int row = selectedCells.getStartRowIdx(); row <= selectedCells.getEndRowIdx(); row++) {

      TableRow2 rowItem = (TableRow2) item.getRows().get(row);
      calculatedRowHeight += rowItem.getHeight();
      rightLimit = Math.max(rightLimit, rowItem.getWidestCellWidth());
    }
    // the height is in device units; the table model expects twips
    calculatedRowHeight =
        (int) (Math.max(rightLimit,
            calculatedRowHeight / (selectedCells.getEndRowIdx() - selectedCells.getStartRowIdx() + 1)) / item.getWidth() * 20.0f);

    for (int j = selectedCells.getStartRowIdx(); j <= selectedCells.getEndRowIdx(); j++) {
      TableRowProperties rowProps = ((XTableRow) table.getRows().get(j)).getRowProperties().d();
      rowProps.setHeight(calculatedRowHeight);
      setRowProperties(table, at, j, rowProps);
    }
    return table;
  }

  /**
   * Empties the selected cells and then moves the cells below the selection up by the number of
   * selected rows, within the selection's grid columns. A moved cell takes the source's properties
   * but keeps the target's width and span, its content is moved into the target, and the source is
   * left with one empty paragraph. Every change goes through replaceCell, so row and cell counts
   * stay the same.
   */
  public static XTable deleteCells(XTable table, TableSelection sel, TextPosition at) {
    table.createTableGrid2();
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    // clear selected cells
    for (int row = sel.getStartRowIdx(); row <= sel.getEndRowIdx(); row++) {
      int start = table.findCellIndex(sel.getStartGridIdx(), row);
      int end = table.findCellIndex(sel.getEndGridIdx(), row);
      for (int col = start; col <= end; col++) {
        // copyCell keeps the cell's properties but not its content, so replacing the cell with it
        // empties it.
        XTableCell cell = copyCell(table.getCell(row, col), doc);
        replaceCell(table, at, row, col, cell);
      }
    }

    // move the cells below the selection up
    for (int sourceRow = sel.getEndRowIdx() + 1; sourceRow < table.getRows().size(); sourceRow++) {
      int start = table.findCellIndex(sel.getStartGridIdx(), sourceRow);
      int end = table.findCellIndex(sel.getEndGridIdx(), sourceRow);
      int destRow = sourceRow - (sel.getEndRowIdx() - sel.getStartRowIdx() + 1);

      for (int sourceCol = start; sourceCol <= end; sourceCol++) {

        // cells that continue a vertical merge are skipped
        if (table.hasVerticalMerge(sourceRow, sourceCol) && !table.isVerticalMergeRestart(sourceRow, sourceCol)) {
          continue;
        }

        XTableCell sourceCell = table.getCell(sourceRow, sourceCol);
        // The target is the destination row's cell that covers the grid column where the source
        // starts.
        int startColumn = table.getCellStartColumn(sourceRow, sourceCol);
        int destCol = table.findCellIndex(startColumn, destRow);

        // the cell is only moved when the target cell starts at the same grid column
        if (table.getCellStartColumn(destRow, destCol) != startColumn) {
          continue;
        }

        XTableCell destCell = table.getCell(destRow, destCol).copyCell();
        int oldWidth = table.getCellWidth(destRow, destCol);
        int oldSpan = destCell.getSpan();

        // The target keeps its own width and span, so the destination row's grid layout does not
        // change.
        destCell.setProperties(sourceCell.getProperties().c());
        destCell.setWidthValue(oldWidth);
        destCell.getProperties().setGridSpan(oldSpan);
        for (int i = destCell.a() - 1; i >= 0; i--) {
          destCell.removeBlock(i);
        }
        if (isCellEmpty(sourceCell)) {
          destCell.insertBlock(0, new XParagraph(doc));
        } else {
          sourceCell = sourceCell.copyCell();
          mergeCellContent(destCell, sourceCell);
          replaceCell(table, at, sourceRow, sourceCol, sourceCell);
        }
        replaceCell(table, at, destRow, destCol, destCell);

      }
    }

    return table;
  }

  /**
   * Removes the selected cells, together with the parts of vertical merges that reach past the
   * selection's top or bottom edge, walking from the bottom row up and from right to left. The
   * cells are collected first and removed afterwards in the order the map's and sets' comparators
   * give; alignColumnWidths and updateMergeProperties then run on the result.
   */
  public static XTable updateMergedBorders(XTable table, TableSelection sel, TextPosition at) {
    table.createTableGrid2();
    TreeMap<Integer, TreeSet<Integer>> outOfSelection = new TreeMap<Integer, TreeSet<Integer>>(new DescendingIntComparator());

    for (int row = sel.getEndRowIdx(); row >= sel.getStartRowIdx(); row--) {
      int start = table.findCellIndex(sel.getStartGridIdx(), row);
      int end = table.findCellIndex(sel.getEndGridIdx(), row);

      for (int column = end; column >= start; column--) {
        // A continuing cell on the selection's bottom row may belong to a merge that reaches
        // further down, so the cells below it at its grid column are collected, up to and
        // including the first restart cell.
        if (row == sel.getEndRowIdx() && table.hasVerticalMerge(row, column) && !table.isVerticalMergeRestart(row, column)) {
          int gridStartIdx = table.getCellStartColumn(row, column);
          for (int r = sel.getEndRowIdx() + 1; r < table.getRowCount(); r++) {
            int c = table.findCellIndex(gridStartIdx, r);
            addToMergeMap(outOfSelection, r, c);
            if (table.isVerticalMergeRestart(r, c)) {
              break;
            }
          }
        } else if (row == sel.getStartRowIdx() && table.hasVerticalMerge(row, column)
            && !table.isVerticalMergeRestart(row, column)) {
          int gridStartIdx = table.getCellStartColumn(row, column);
          // On the top row a continuing cell is followed upward the same way, ending at the
          // restart cell that began its merge.
          for (int r = sel.getStartRowIdx() - 1; r >= 0; r--) {
            int c = table.findCellIndex(gridStartIdx, r);
            addToMergeMap(outOfSelection, r, c);
            if (table.isVerticalMergeRestart(r, c)) {
              break;
            }
          }
        }
        addToMergeMap(outOfSelection, row, column);
      }
    }

    for (int row : outOfSelection.keySet()) {
      for (int column : outOfSelection.get(row)) {
        clearCell(table, at, row, column);
      }
    }
    alignColumnWidths(table, at);
    updateMergeProperties(table, at);
    return table;
  }

  private static void alignColumnWidths(XTable table, TextPosition at) {
    // snaps cell borders that lie close to a border of the row above onto that border
    table.createTableGrid2();
    ArrayList<Integer> pointPositionsForPrevRow = new ArrayList<Integer>();
    XTableRow rowToCopy = (XTableRow) table.getRows().get(0);
    int cellGridWidth = rowToCopy.getRowProperties().getWidthBefore();
    pointPositionsForPrevRow.add(cellGridWidth);
    for (int cell = 0; cell < rowToCopy.getCells().size(); cell++) {
      cellGridWidth += ((XTableCell) rowToCopy.getCells().get(cell)).getWidthValue();
      pointPositionsForPrevRow.add(cellGridWidth);
    }
    for (int row = 1; row < table.getRowCount(); row++) {

      ArrayList<Integer> pointPositionsForRow = new ArrayList<Integer>();

      XTableRow tableRow = (XTableRow) table.getRows().get(row);
      cellGridWidth = tableRow.getRowProperties().getWidthBefore();
      pointPositionsForRow.add(cellGridWidth);

      int align = 0;
      for (int cell = 0; cell < tableRow.getCells().size(); cell++) {
        int cellEnd =
            cellGridWidth + (((XTableCell) tableRow.getCells().get(cell)).getWidthValue() - align);
        // A cell end within 2 units of a border in the previous row is moved onto that border, and
        // align carries that shift so the next cell gives it back and keeps its own end. For
        // example, with previous borders 0, 1000 and 2000, a 1002-wide first cell is narrowed to
        // 1000, and a following 998-wide cell is widened to 1000 so it still ends at 2000.
        int cellId = findGridIndex(pointPositionsForPrevRow, cellEnd, 2);

        int newAlign;
        if (cellId != -1) {
          newAlign = pointPositionsForPrevRow.get(cellId) - cellEnd;
        } else {
          newAlign = 0;
        }
        if (newAlign - align != 0) {
          setCellWidth(table, at, row, cell,
              ((XTableCell) tableRow.getCells().get(cell)).getWidthValue() + newAlign - align);
        }

        cellGridWidth = cellEnd + newAlign;
        pointPositionsForRow.add(cellGridWidth);
        align = newAlign;
      }
      pointPositionsForPrevRow = pointPositionsForRow;
    }
    table.createTableGrid2();
  }

  /**
   * Returns the index of the first position that lies within two units of the target without being
   * equal to it, or -1 if there is none.
   */
  private static int findGridIndex(ArrayList<Integer> array, int target, int delta) {
    // The scan returns -1 as soon as a position lies more than 2 above the target, which relies on
    // the positions ascending.
    for (int i = 0; i < array.size(); i++) {
      if (array.get(i) != target && Math.abs(array.get(i) - target) <= 2) {
        return i;
      } else if (array.get(i) - target > 2) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * Adds the cell index under its row, creating that row's set on first use; a duplicate index is
   * stored once.
   */
  private static void addToMergeMap(TreeMap<Integer, TreeSet<Integer>> outOfSelection, int r, int c) {
    TreeSet<Integer> columns = outOfSelection.get(r);
    if (columns == null) {
      columns = new TreeSet<Integer>(new DescendingIntegerOrder());
      outOfSelection.put(r, columns);
    }
    columns.add(c);
  }

  /**
   * Builds the merged cell from a copy of the selection's top-left cell, with the summed width of
   * the selected grid columns and vMerge restart when more than one row is selected. In each later
   * row, the first selected cell becomes a continue cell of that width, and every other selected
   * cell is removed; the content of all of them is appended to the merged cell, which then
   * replaces the top-left cell.
   */
  public static XTable mergeCells(XTable table, TableSelection sel, TextPosition at) {
    table.createTableGrid2();
    if (!TableSelection.isRectangular(sel, table)) {
      throw new IllegalArgumentException("Merge is not available for current tableSelection");
    }

    // phase 1 : create new cell, move it into starting cell and align properties
    ArrayList<Integer> gridColWidths = table.getGridColWidths();
    int newCellWidth = 0;
    for (int gridStartIdx = sel.getStartGridIdx(); gridStartIdx <= sel.getEndGridIdx(); gridStartIdx++) {
      newCellWidth += gridColWidths.get(gridStartIdx);
    }

    int newCellId = table.findCellIndex(sel.getStartGridIdx(), sel.getStartRowIdx());
    XTableCell newCell = table.getCell(sel.getStartRowIdx(), newCellId).copyCell();

    if (sel.getStartRowIdx() != sel.getEndRowIdx()) {
      newCell.getProperties().setVMerge("restart");
    }
    newCell.setWidthValue(newCellWidth);

    // phase 2 : move content of selected cells into new cell and delete them
    for (int row = sel.getStartRowIdx(); row <= sel.getEndRowIdx(); row++) {
      int start = table.findCellIndex(sel.getStartGridIdx(), row);
      int end = table.findCellIndex(sel.getEndGridIdx(), row);

      if (row != sel.getStartRowIdx()) {
        XTableCell aboveCell = table.getCell(row, start).copyCell();
        aboveCell.getProperties().setVMerge("continue");
        aboveCell.setWidthValue(newCellWidth);
        mergeCellContent(newCell, aboveCell);
        replaceCell(table, at, row, start, aboveCell);
      }
      // Going from right to left, removing a cell does not shift the indices of cells still to be
      // read.
      for (int column = end; column >= start + 1; column--) {
        XTableCell sourceCell = table.getCell(row, column).copyCell();
        mergeCellContent(newCell, sourceCell);
        clearCell(table, at, row, column);
      }
    }

    replaceCell(table, at, sel.getStartRowIdx(), newCellId, newCell);
    table.createTableGrid2();
    updateMergeProperties(table, at);
    return table;
  }

  /**
   * For each block the cell holds when the call starts, the block at index 0 is taken out and
   * inserted at destCell's end, so the blocks keep their order; the emptied cell then gets one new
   * paragraph, and a cell that isCellEmpty accepts is left as it is.
   */
  private static void mergeCellContent(XTableCell destCell, XTableCell cell) {
    if (isCellEmpty(cell)) {
      return;
    }

    int count = cell.a();
    for (int i = 0; i < count; i++) {
      XPOIBlock block = cell.a(0);
      cell.b(0);
      destCell.insertBlock(destCell.a(), block);
    }
    org.apache.poi.xwpf.usermodel.e doc = Quickword.getInstance().getDocumentModel();
    cell.insertBlock(0, new XParagraph(doc));
  }

  /**
   * A cell is empty only when it holds exactly one block, that block is a paragraph, and its p()
   * text has length 0; two empty paragraphs do not count as empty.
   */
  private static boolean isCellEmpty(XTableCell cell) {
    XPOIBlock block = cell.a(0);
    if (cell.a() == 1 && block instanceof XParagraph && ((XParagraph) block).p().length() == 0) {
      return true;
    }
    return false;
  }

  /**
   * Walks the rows from last to first, adjusting vMerge markers and deleting rows that have no
   * cells or whose cells are all merge continuations. A restart cell with a merge below it, by
   * hasVerticalMergeBelow, loses its marker; a continuing cell at the top of its merge, because it
   * is in row 0 or the cell above at its grid column is not merged or starts elsewhere, is given
   * restart. Walking upward keeps the indices of rows not yet visited valid when a row is deleted.
   */
  private static void updateMergeProperties(XTable table, TextPosition at) {
    ArrayList<XTableRow> rows = table.getRows();
    for (int i = rows.size() - 1; i >= 0; i--) {
      XTableRow row = rows.get(i);
      boolean isEmptyRow = true;
      for (int j = 0; j < row.getCells().size(); j++) {
        if ((isEmptyRow && !table.hasVerticalMerge(i, j)) || table.isVerticalMergeRestart(i, j)) {
          isEmptyRow = false;
        }
        if (table.isVerticalMergeRestart(i, j)) {
          if (table.hasVerticalMergeBelow(i, j)) {
            TableCellProperties cellProps = table.getCell(i, j).getProperties().c();
            cellProps.setVMerge((String) null);
            setCellProperties(table, at, i, j, cellProps);
          }
        } else if (table.hasVerticalMerge(i, j)) {
          // top cell of a vertical merge
          boolean isTopCell = (i == 0);
          if (!isTopCell) {
            int gridIdx = table.getCellStartColumn(i, j);
            int aboveIdx = table.findCellIndex(gridIdx, i - 1);
            if (!table.hasVerticalMerge(i - 1, aboveIdx) || table.getCellStartColumn(i - 1, aboveIdx) != gridIdx) {
              isTopCell = true;
            }
          }
          if (isTopCell) {
            if (table.isVerticalMergeRestart(i, j)) {
              TableCellProperties cellProps = table.getCell(i, j).getProperties().c();
              cellProps.setVMerge((String) null);
              setCellProperties(table, at, i, j, cellProps);
            } else {
              TableCellProperties cellProps = table.getCell(i, j).getProperties().c();
              cellProps.setVMerge("restart");
              setCellProperties(table, at, i, j, cellProps);
            }
          }
        }
      }

      if (isEmptyRow || row.getCells().size() == 0) {
        deleteRow(table, at, i);
      }

    }
  }
}
