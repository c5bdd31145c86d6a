/*
 * Keeps one PictureSlot per cell and feeds redraw requests to a PictureLoader thread that the
 * constructor starts. getSlot hands back a slot at once and queues its cell whenever the slot is
 * new or stale. The loader later fills in the picture and calls the listeners. slots is written
 * under its own monitor by both the calling thread and the loader thread. setSheet must be called
 * before getSlot, since the hidden-cell check reads the sheet model.
 */
package com.qo.android.quicksheet.cellpicture;

import com.qo.android.quicksheet.SheetInputController;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;

/**
 * Provides background loading of cell pictures, and optional storage.
 * Caching strategy is handled by the external application through the use of
 * CellFilter.
 */
public final class PictureCache {
	final ConcurrentHashMap<a, PictureSlot> slots = new ConcurrentHashMap<a, PictureSlot>();
	/**
	 * Overflow ranges keyed by the cell whose text spills. The loader thread fills them, and
	 * findRange and findRangeOwner read them.
	 */
	final ConcurrentHashMap<a, b> ranges = new ConcurrentHashMap<a, b>();
	SheetInputController sheet;
	private final PictureLoader loader = new PictureLoader(this, "Async-Cell-Picture-Source-Reloader");
	IdleListener idleListener;
	PictureListener pictureListener;
	CellFilter filter;

	public PictureCache() {
		loader.start();
	}

	public final void removeColumn(int col) {
		synchronized (slots) {
			Iterator<a> slotRefs = slots.keySet().iterator();
			while (slotRefs.hasNext()) {
				a cr = slotRefs.next();
				if (cr.b() == col) {
					slotRefs.remove();
				}
			}
		}
	}

	public final void removeRow(int row) {
		synchronized (slots) {
			Iterator<a> slotRefs = slots.keySet().iterator();
			while (slotRefs.hasNext()) {
				a cr = slotRefs.next();
				if (cr.a() == row) {
					slotRefs.remove();
				}
			}
		}
	}

	public final void invalidateAll() {
		// Slots the filter rejects are dropped. The rest are only marked stale, so their old
		// pictures stay until each is requested and redrawn.
		evictRejected(); // will be rebuilt by slot requests later
		synchronized (slots) {
			for (PictureSlot pf : slots.values()) {
				pf.markStale();
			}
		}
	}

	/**
	 * With no filter set, every slot is kept.
	 */
	final void evictRejected() {
		a[] keys = slots.keySet().toArray(new a[slots.keySet().size()]);
		for (a cr : keys) {
			if (filter != null && !filter.accepts(cr)) {
				synchronized (slots) {
					slots.remove(cr);
				}
			}
		}
	}

	public final void clearAll() {
		synchronized (slots) {
			slots.clear();
		}
	}

	public final PictureSlot getSlot(a cr) {
		// Hidden cells get no slot and are never queued.
		if (isOffscreen(cr)) {
			return null;
		}

		PictureSlot pf = slots.get(cr);
		if (pf == null) {
			pf = new PictureSlot();
			pf.markStale();
			putSlot(cr, pf);
			enqueue(cr);
		} else if (pf.isStale()) {
			// A stale slot is queued again on every request until the loader clears the flag, so
			// the queue may hold duplicates. The loader skips entries whose slot is no longer
			// stale.
			putSlot(cr, pf);
			enqueue(cr);
		}
		return pf;
	}

	private void putSlot(a cr, PictureSlot pf) {
		synchronized (slots) {
			slots.put(cr, pf);
		}
	}

	private void enqueue(a cr) {
		if (cr != null) {
			loader.queue.offer(cr);
		}
	}

	public final void setSheet(SheetInputController sheet) {
		this.sheet = sheet;
	}

	public final void setIdleListener(IdleListener value) {
		idleListener = value;
	}

	public final void setFilter(CellFilter value) {
		filter = value;
	}

	public final void setPictureListener(PictureListener value) {
		pictureListener = value;
	}

	// Cells in hidden rows or columns are skipped, unless they start a merged region.
	final boolean isOffscreen(a cr) {
		boolean result = sheet.getSheetModel().isRowHidden(cr.a()) || sheet.getSheetModel().isColumnHidden(cr.b());
		if (result && sheet.getSheetModel().isMainCell(cr, cr.c())) {
			result = false;
		}
		return result;
	}

	public final void markStale(a cr) {
		synchronized (slots) {
			PictureSlot pf = slots.get(cr);
			if (pf != null) {
				pf.markStale();
			}
		}
	}

	/**
	 * Returns the key of the first range whose a() accepts the cell, in the map's unspecified
	 * iteration order, or null if none does.
	 */
	public final a findRangeOwner(a cellRef) {
		for (Map.Entry<a, b> item : ranges.entrySet()) {
			if (item.getValue().a(cellRef)) {
				return item.getKey();
			}
		}
		return null;
	}

	public final b findRange(a cellRef) {
		for (Map.Entry<a, b> item : ranges.entrySet()) {
			if (item.getValue().a(cellRef)) {
				return item.getValue();
			}
		}
		return null;
	}

	public final void clearRanges() {
		ranges.clear();
	}
}
