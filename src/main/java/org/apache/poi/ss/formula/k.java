package org.apache.poi.ss.formula;

/** A sheet of another workbook that a formula refers to. */
public interface k {
}
