/*
 * Joins RowModel with the ModelMarker interface and declares no methods of its own.
 */
package org.apache.poi.ssf.model;

public interface ReadOnlyModel extends RowModel, ModelMarker {

}
