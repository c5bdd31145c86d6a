/*
 * Combines RowModel with the ModelMarker interface and declares no methods of its own.
 */
package org.apache.poi.ssf.model;

public interface CellFormatModel extends RowModel, ModelMarker {

}
