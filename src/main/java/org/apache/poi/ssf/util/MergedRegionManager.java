package org.apache.poi.ssf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import com.qo.logger.Logger2;
import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.o;

/**
 * Manager for merged cells: holds the list of the merged regions of a sheet,
 * along with lookup methods for the cells they cover.
 *
 */
public final class MergedRegionManager {

  /**
   * Region strings, map keys and regions are all 1-based, as parsed from cell names: A1 is row 1,
   * column 1.
   */
  private final o sheet;

  private final int sheetIndex;

  private List<b> regions;

  private List<String> regionStrings;

  /** Lookup table for all merged cells (the key is the cell's address) */
  private HashMap<a, a> mainCellMap;

  /** Contains the top-left cell of each merged region */
  private HashSet<a> mainCellSet;

  public MergedRegionManager(o sheet) {
    // The collections stay null when the sheet lists no regions; registerRegion or refresh creates
    // them later.
    this.regionStrings = sheet.getMergedRegions();
    this.sheetIndex = sheet.getWorkbook().getActiveSheetIndex();
    this.sheet = sheet;

    if (hasRegions()) {

      mainCellMap = new HashMap<a, a>();
      mainCellSet = new HashSet<a>();
      regions = new ArrayList<b>();

      for (String str : regionStrings) {
        registerRegion(str);
      }

      logMergedRegions();
    }
  }

  private void logMergedRegions() {
    if (hasRegions()) {
      Logger2.debug(new StringBuilder(43)
        .append(" -- Sheet index for merged cell ")
        .append(sheetIndex).toString());

      for (String str : regionStrings) {
        // Turns a null entry into the text "null" before it is logged.
        str = String.valueOf(str);
        Logger2.debug(str.length() != 0 ? " -- merged cell region ".concat(str) : new String(" -- merged cell region "));
      }
    }
  }

  /**
   * Reloads the regions from the sheet.
   */
  public final void refresh() {

    // The collections are replaced before the check, so after a refresh they are non-null even
    // when empty.
    regionStrings = sheet.getMergedRegions();

    mainCellMap = new HashMap<a, a>();
    mainCellSet = new HashSet<a>();
    regions = new ArrayList<b>();

    if (hasRegions()) {
      for (String str : regionStrings) {
        registerRegion(str);
      }
    }
  }

  private void registerRegion(final String regionStr) {

    // Lazy creation covers a manager that was built while the sheet had no regions.
    if (mainCellMap == null) {
      mainCellMap = new HashMap<a, a>();
    }
    if (mainCellSet == null) {
      mainCellSet = new HashSet<a>();
    }
    if (regions == null) {
      regions = new ArrayList<b>();
    }

    List<String> cells = ValueFormatter.expandRange(regionStr);
    // The anchor is the first cell of the range: "B2:C3" gives B2, which is row 2, column 2.
    String mainCell = ValueFormatter.stripSheetName(regionStr);

    a mergeAnchor = new a(ValueFormatter.rowNameToIndex(mainCell),
      ValueFormatter.columnNameToIndex(mainCell), sheetIndex);
    for (String cell : cells) {
      // flatmap cell key-pairs
      a addr = new a(ValueFormatter.rowNameToIndex(cell),
        ValueFormatter.columnNameToIndex(cell), sheetIndex);
      // Every covered cell maps to the anchor, the anchor cell included. On overlapping cells, a
      // later region overwrites an earlier one.
      mainCellMap.put(addr, mergeAnchor);
    }
    // register main cell
    mainCellSet.add(mergeAnchor);
    // register range
    regions.add(MergedRegionManager.parseRegion(regionStr, sheetIndex));
  }

  /**
   * Each addRegion call re-enters this monitor, which works because Java locks are reentrant.
   */
  public final synchronized void addRegions(LinkedList<b> regions) {

    for (b range : regions) {
      addRegion(range);
    }
  }

  /**
   * Add an individual region
   *
   * @param range
   */
  public final synchronized void addRegion(b range) {

    if (range != null) {

      range = range.a();

      // startAtOne turns zero-based values into cell names: start 0,0 and end 1,2 give "A1:C2".
      String regionStr = formatRegion(range, true);

      org.apache.poi.hssf.util.b borderSpec = new org.apache.poi.hssf.util.b(range.d(), range.f(), range.e(), range
        .i());

      // The sheet is updated before the local state.
      sheet.a(regionStr, borderSpec);

      if (regionStrings == null) {
        regionStrings = new ArrayList<String>();
      }

      // Keeps regionStrings free of duplicates.
      if (!regionStrings.contains(regionStr)) {
        regionStrings.add(regionStr);
      }

      registerRegion(regionStr);
    }
  }

  public final synchronized void removeRegions(LinkedList<b> regions) {
    for (b range : regions) {
      removeRegion(range);
    }
  }

  /**
   * Remove and unmerge cells
   *
   * @param range
   */
  public final synchronized void removeRegion(b range) {
    if (range != null) {
      range = range.a();
      // Stored regions are 1-based, so the lookup adds one. Only a region that starts exactly at
      // that cell is found.
      range = findRegion(range.d() + 1, range.e() + 1);

      if (range != null) {
        // The found range is already 1-based, so the name gets no shift, while the sheet call
        // receives each value minus one.
        String regionStr = MergedRegionManager.formatRegion(range, false);
        org.apache.poi.hssf.util.b borderSpec = new org.apache.poi.hssf.util.b(range.d() - 1, range.f() - 1, range.e() - 1, range.i() - 1);

        sheet.b(regionStr, borderSpec);

        if (regionStrings != null && regionStrings.contains(regionStr)) {
          regionStrings.remove(regionStr);
        }

        /* Update internal representation */
        if (mainCellMap != null && mainCellSet != null && regions != null) {
          // Mirrors registerRegion by removing every covered cell, the anchor and the parsed
          // range.
          List<String> cells = ValueFormatter.expandRange(regionStr);
          String mainCell = ValueFormatter.stripSheetName(regionStr);

          a mergeAnchor = new a(ValueFormatter.rowNameToIndex(mainCell),
            ValueFormatter.columnNameToIndex(mainCell), sheetIndex);
          for (String cell : cells) {
            // unflatmap cell key-pairs
            a addr = new a(ValueFormatter.rowNameToIndex(cell),
              ValueFormatter.columnNameToIndex(cell), sheetIndex);
            mainCellMap.remove(addr);
          }
          // unregister main cell
          mainCellSet.remove(mergeAnchor);
          // unregister range
          regions.remove(MergedRegionManager.parseRegion(regionStr, sheetIndex));
        }
      }
    }
  }

  /**
   * Converts String region name to a range object
   *
   * @param name String Region name to parse
   * @return range object
   */
  public static b parseRegion(final String name, int sheetIndex) {
    String fromRegion = ValueFormatter.stripSheetName(name);
    String toRegion = ValueFormatter.stripCellPart(name);

    int fromCol = ValueFormatter.columnNameToIndex(fromRegion);
    int toCol = ValueFormatter.columnNameToIndex(toRegion);

    int fromRow = ValueFormatter.rowNameToIndex(fromRegion);
    int toRow = ValueFormatter.rowNameToIndex(toRegion);

    // Without a colon, both ends are the same cell. "B3:D5" gives rows 3 to 5 and columns 2 to 4.
    return new b(fromRow, fromCol, toRow, toCol, sheetIndex);
  }

  /**
   * Converts a range object to String region
   *
   * @param range range object
   * @return formatted String Region name
   */
  public static String formatRegion(b range, boolean startAtOne) {
    int oneToZero = (startAtOne) ? (1) : (0);

    String startRegion = ValueFormatter.toCellName(range.d() + oneToZero, range.e()
      + oneToZero);
    String endRegion = ValueFormatter.toCellName(range.f() + oneToZero,
      range.i() + oneToZero);
    return new StringBuilder(startRegion).append(":").append(endRegion).toString();
  }

  public static boolean containsRow(b range, int row) {
    // Both bounds are inclusive.
    if (range.d() <= row && range.f() >= row) {
      return true;
    }
    return false;
  }

  /**
   * Returns whether content has any merged cells defined
   *
   * @return true if there are merged cells
   */
  public final synchronized boolean hasRegions() {
    // The answer depends on regionStrings, not on the lookup collections.
    return (regionStrings != null) && (regionStrings.size() > 0);
  }

  /**
   * @param row
   * @param column
   * @return true if the coordinates point into a merged region
   */
  public final synchronized boolean isMergedCell(int row, int column) {
    // Coordinates must be 1-based to match the map keys.
    if (hasRegions()) {
      a key = new a(row, column, sheetIndex);
      if (mainCellMap != null && mainCellMap.get(key) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get the cell address of the main cell of a merged region.
   *
   * @param cellAddress the contained cell address
   * @return the main cell address or <code>null</code> if the cell
   *         is not contained in a merged region or there is no main merged
   *         cell.
   */
  public final synchronized a getMergedAnchor(a cellAddress) {
    if (!hasRegions()) {
      return null;
    }

    // Takes a zero-based address and returns a zero-based one, adding one before the 1-based
    // lookup and subtracting it afterwards.
    a key = new a(cellAddress.a() + 1, cellAddress.b() + 1,
      cellAddress.c());
    a addr = mainCellMap.get(key);
    if (addr == null) {
      return null;
    }

    return new a(addr.a() - 1, addr.b() - 1, addr.c());
  }

  /**
   * Tests if cell, by X and Y coordinates, is the
   * top-left-most (parent) cell of a merged region.
   *
   * @param row Which row is the cell located on
   * @param column Which column is the cell located on
   * @return true if X and Y coordinates are the parent
   *         cell of a merged region, false otherwise
   */
  public final synchronized boolean isMainCell(int row, int column) {
    // Coordinates are 1-based; the result is false when no regions are listed.
    return hasRegions() ? mainCellSet.contains(new a(row, column, sheetIndex)) : false;
  }

  /**
   * Return list of all regions
   *
   * @return List of regions
   */
  public final synchronized List<b> getRegions() {
    // Returns the live internal list, not a copy; it is null until regions have been loaded.
    return regions;
  }

  /**
   * Return span of the merged region whose main cell is given
   *
   * @param topRow
   * @param topCol
   * @return span of the merged region, or 0
   */
  public final synchronized int getMergedRowSpan(int topRow, int topCol) {
    // Only the top-left cell of a region has a span; any other cell logs a warning and gives 0.
    if (!isMainCell(topRow, topCol)) {
      Logger2.warning("Cell is not top left main merged cell");
      return 0;
    }

    b range = findRegion(topRow, topCol);
    return (range != null) ? (range.f() - range.d() + 1) : (0);
  }

  /**
   * Return span of the merged region whose main cell is given
   *
   * @param topRow
   * @param topCol
   * @return span of the merged region, or 0
   */
  public final synchronized int getMergedColumnSpan(int topRow, int topCol) {
    if (!isMainCell(topRow, topCol)) {
      Logger2.warning("Cell is not top left main merged cell");
      return 0;
    }

    b range = findRegion(topRow, topCol);
    return (range != null) ? (range.i() - range.e() + 1) : (0);
  }

  /**
   * Returns the region matching topX and topY
   *
   * @param topX rowIndex
   * @param topY colIndex
   * @return region or null
   */
  public final synchronized b findRegion(int topX, int topY) {
    if (regions != null) {
      // A linear scan in which the first region whose start matches wins.
      for (int i = 0; i < regions.size(); i++) {
        b range = regions.get(i);
        if (range.d() == topX && range.e() == topY) {
          return range;
        }
      }
    }

    return null;
  }

  public final synchronized int getMergedTopRow(int row, int col) {
    // A cell that is not merged logs an error and gets its own row back.
    if (!isMergedCell(row, col)) {
      Logger2.error("Cell [" + row + "," + col + "] is not merged cell");
      return row;
    }

    a key = new a(row, col, sheetIndex);
    a topLeft = mainCellMap.get(key);
    if (topLeft == null) {
      Logger2.error("Cell [" + row + "," + col + "] is not merged cell");
      return row;
    }
    return topLeft.a();
  }

  public final synchronized int getMergedLeftColumn(int row, int col) {
    if (!isMergedCell(row, col)) {
      Logger2.error("Cell [" + row + "," + col + "] is not merged cell");
      return col;
    }

    a key = new a(row, col, sheetIndex);
    a topLeft = mainCellMap.get(key);
    if (topLeft == null) {
      Logger2.error("Cell [" + row + "," + col + "] is not merged cell");
      return col;
    }
    return topLeft.b();
  }

  public final synchronized int getMergedLastColumn(int row, int col) {
    int topRow = getMergedTopRow(row, col);
    return getMergedLeftColumn(row, col) + getMergedColumnSpan(topRow, getMergedLeftColumn(row, col)) - 1;
  }

  public final synchronized int getMergedLastRow(int row, int col) {
    int topRow = getMergedTopRow(row, col);
    int leftCol = getMergedLeftColumn(row, col);
    return getMergedRowSpan(topRow, leftCol) + topRow - 1;
  }

  /**
   * Returns cell region that contains location.
   *
   * Note: Row and column should be 0-based.
   *
   * @param location cell location
   * @return cell region or null
   */
  public final b findRegionAt(a location) {
    if (regions == null) {
      return null;
    }
    // Change location to 1-based
    location.b(location.b() + 1);
    // The caller's location is shifted to 1-based for the scan and shifted back on both return
    // paths, so the object is modified while the loop runs.
    location.a(location.a() + 1);

    for (b region : regions) {
      if (region.a(location)) {
        // Change location to 0-based

        location.b(location.b() - 1);
        location.a(location.a() - 1);
        return region;
      }
    }

    // Change location to 0-based
    location.b(location.b() - 1);
    location.a(location.a() - 1);
    return null;
  }
}
