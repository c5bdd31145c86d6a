/*
 * Declares two queries: a bold flag and a float height value.
 */
package org.apache.poi.ssf.model;

public interface FontMetric {

  boolean isBold();

  float getHeight();

}
