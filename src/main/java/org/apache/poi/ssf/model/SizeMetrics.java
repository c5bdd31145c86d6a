package org.apache.poi.ssf.model;

/**
 * All values are doubles; width is offered both plainly and in points.
 */
public interface SizeMetrics {

  double getWidth();

  double getHeightPoints();

  double getWidthPoints();

}
