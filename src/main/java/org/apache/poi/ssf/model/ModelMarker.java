package org.apache.poi.ssf.model;

/**
 * Marker interface for model classes.
 */
public interface ModelMarker {
  // no methods, marker interface
}
