/*
 * Declares access to a list of CellReference objects, an absolute flag and a text form.
 */
package org.apache.poi.ssf.model;

import java.util.ArrayList;

import org.apache.poi.hssf.util.CellReference;

public interface CellReferenceSource {
  
  ArrayList<CellReference> getReferences();
  boolean isAbsolute();
  String getText();

}
