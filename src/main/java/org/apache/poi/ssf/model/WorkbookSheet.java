/*
 * Declares a sheet-level contract on top of t. Title, formula and label each have a getter, a
 * setter and a variant that also takes a region of type b. It also has a style index, column and
 * row span queries, and CellReference lists for comments, merged regions, hyperlinks and
 * validations. Numeric and string caches are keyed by Integer, and there are MergeRegionSet,
 * BorderFlags and ColumnFormat accessors.
 */
package org.apache.poi.ssf.model;

import java.util.ArrayList;
import java.util.Map;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ssf.t;

public interface WorkbookSheet extends t {

  ArrayList<CellReference> getComments();

  String getTitle();
  void setTitle(String title);

  void setTitleRange(String title, org.apache.poi.ss.util.b region);

  short getIndex();

  int getStyleIndex();

  /**
   * Takes a short, while getStyleIndex returns an int.
   */
  void setStyleIndex(short styleIndex);

  int getColumnSpan(int rowIndex);

  void setFormula(String formula);

  String getFormula();

  void setFormulaRange(String formula, org.apache.poi.ss.util.b region);

  void clearRange(String formula, org.apache.poi.ss.util.b region);

  MergeRegionSet getRange(int index);

  ArrayList<CellReference> getMergedRegions();
  ArrayList<CellReference> getHyperlinks();
  ArrayList<CellReference> getValidations();

  void setLabel(String label);

  String getLabel();

  void setLabelRange(String label, org.apache.poi.ss.util.b region);

  MergeRegionSet getRangeModel();

  int[] getRowSpans(int rowIndex);

  Map<Integer, Double> getNumericCache();

  void setValueCache(Map<Integer, Double> values);

  void setNumericCache(Map<Integer, Double> map);

  void setStringCache(Map<Integer, String> map);

  Map<Integer, String> getStringCache();

  String getName();

  boolean isVisible();

  boolean isLocked();

  BorderFlags getStyle();

  ColumnFormat getPrintSetup();

}
