/*
 * Drags one end of a table range selection. The opposite end is fixed as the anchor when the
 * handler is built, which happens on each touch down. Each move hit-tests the touch point to a
 * text position and rejects positions that would cross the anchor or the merge limits. If the
 * resulting range differs from the current one, it is reported and the controls are laid out
 * again.
 */
package com.qo.android.quickword.ui;

import android.view.MotionEvent;
import com.qo.android.quickword.cursor.CreateFilesTask;

import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Handles range selection. On drag, moves the dragged handle to the table
 * position under the touch point and fires a selection change event.
 */
final class TableSelectionHandler extends GestureHandler {

	private TableControlsLayout host;
	private final TextPosition anchor;
	private final XTable table;

	public TableSelectionHandler(TableControlsLayout controlsLayout, DrawableSprite drawable) {
		super(controlsLayout, drawable);
		host = controlsLayout;
		// When the start handle is dragged, the anchor is the end row position; for any other
		// sprite it is the start position.
		anchor = (drawable == host.startPointHandle) ? controlsLayout.tableEditor.getTableSelection().getEndRowPosition(
		        controlsLayout.getTable())
		        : controlsLayout.tableEditor.getTableSelection().getStartPosition(controlsLayout.getTable());
		table = controlsLayout.getTable();
	}

	@Override
	public void onDrag(float dragX, float dragY, MotionEvent event) {
		TextPosition hitPos = CreateFilesTask.hitTest(event.getX(), event.getY(), host.pageControl);
		// Touches outside the cursor's table, as judged by isSameCell, are ignored; other cells of it count.
		if (hitPos != null && CreateFilesTask.isSameCell(hitPos, host.tableEditor.getTextPosition())) {
			if (shape == host.endPointHandle) {
				// For the end handle, rows above the anchor are refused, as is the case where the
				// span of the cell at the selection start begins left of the start grid column.
				int[] mergeRange = table.getCellSpan(host.tableEditor.getTableSelection().getStartRowIdx(),
				        table.findCellIndex(host.tableEditor.getTableSelection().getStartGridIdx(),
				                host.tableEditor.getTableSelection().getStartRowIdx()));
				int cellOffset = hitPos.getParentRowIdx();
				if (cellOffset < anchor.getParentRowIdx()) {
					return;
				} else if (mergeRange[0] < host.tableEditor.getTableSelection().getStartGridIdx()) {
					return;
				}
			}
			if (shape == host.startPointHandle) {
				int[] mergeRange = table.getCellSpan(host.tableEditor.getTableSelection().getEndRowIdx(),
				        table.findCellIndex(host.tableEditor.getTableSelection().getEndGridIdx(), host.tableEditor.getTableSelection().getEndRowIdx()));
				// The mirror rule for the start handle: rows below the anchor are refused, as is a
				// span that ends right of the end grid column.
				int cellOffset = hitPos.getParentRowIdx();
				if (cellOffset > anchor.getParentRowIdx()) {
					return;
				} else if (mergeRange[1] > host.tableEditor.getTableSelection().getEndGridIdx()) {
					return;
				}
			}
			TableSelection range = TableSelection.fromRange(anchor, hitPos, host.getTable());
			// Only a real change is reported, so moves within the same cell cause no layout or
			// redraw.
			if (!range.equals(host.tableEditor.getTableSelection())) {
				if (host.selectionListener != null) {
					host.selectionListener.onSelectionChanged(host, range);
				}
				host.layoutControls();
				host.pageControl.postInvalidate();
			}
		}
	}
}
