/*
 * Background thread that turns queued cell references into pictures for the cache. A taken cell is
 * handled only if its slot still exists and is stale. Hidden cells lose their slot. Other cells
 * are rendered through CellPictures, stored, marked fresh, checked for text spilling into empty
 * neighbours and announced to the picture listener. Cache slots are removed under the same monitor
 * the cache uses, and the loop runs until the thread is interrupted.
 */
package com.qo.android.quicksheet.cellpicture;

import android.graphics.Picture;

import com.qo.android.utils.VmRuntimeMemory;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;

final class PictureLoader extends Thread {
	/**
	 * Suppresses the idle callback until the first request has been taken.
	 */
	private boolean firstPass = true;
	private PictureCache owner;
	final LinkedBlockingQueue<a> queue = new LinkedBlockingQueue<a>();

	public PictureLoader(PictureCache owner, String string) {
		super(string);
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				if (!firstPass && queue.size() == 0) {
					if (owner.idleListener != null) {
						owner.idleListener.onIdle();
					}
				}
				// Blocks until a cell is queued; an interrupt ends run.
				a cellRef = queue.take();
				firstPass = false;
				PictureSlot slot = owner.slots.get(cellRef);
				if (slot != null) {
					if (slot.isStale()) {
						if (owner.isOffscreen(cellRef)) {
							synchronized (owner.slots) {
								owner.slots.remove(cellRef);
							}
						} else {
							if (owner.idleListener != null) {
								IdleListener listener = owner.idleListener;
							}
							Picture pictureToDraw = createPicture(cellRef);
							// A null picture (zero-sized area, empty cell or failed render) keeps
							// the slot's old picture and sends no notification.
							if (pictureToDraw == null) {
								slot.clearStale();
								continue;
							}
							slot.setPicture(pictureToDraw);
							slot.clearStale();
							int cellWidth = CellPictures.getWidth(owner.sheet.getSheetModel(), cellRef);
							Picture pictureToCheck = slot != null ? slot.getPicture() : null;
							if (pictureToCheck != null) {
								int pictureWidth = pictureToCheck.getWidth();
							}
							if (slot != null && pictureToCheck != null) {
								int width = pictureToCheck.getWidth();
								// Example: with a cell width of 50, a picture width of 120 and
								// empty neighbours 40 wide, k=1 brings the total to 90 and k=2 to
								// 130, so two neighbours join the range.
								if (cellWidth < width) {
									// Let wide content spill over the empty cells to its right.
									int widthTakenUp = cellWidth;
									int k = 0;
									while (widthTakenUp < width) {
										k++;
										a tempCR = new a(cellRef.a(), cellRef.b() + k, cellRef.c());
										if (owner.sheet.getCellModel(tempCR).getDisplayText().equals("")) {
											b tempRange = owner.ranges.get(cellRef);
											// The first empty neighbour stores a new range keyed
											// by this cell. Later ones pass their column to g on
											// the existing range.
											if (tempRange == null) {
												owner.ranges.put(cellRef, new b(cellRef.a(), cellRef.b(), cellRef.a(), cellRef.b() + k, cellRef.c()));
											} else {
												tempRange.g(cellRef.b() + k);
											}
										} else {
											break;
										}
										widthTakenUp += CellPictures.getWidth(owner.sheet.getSheetModel(), tempCR);
									}
								}
							}
							if (owner.pictureListener != null) {
								owner.pictureListener.onPictureReady(cellRef);
							}
						}
					}
				}
			}
		} catch (InterruptedException e) {
		}
	}

	private Picture createPicture(a cm) {
		Picture result = null;
		// Up to three attempts are made. Only an OutOfMemoryError leads to another try; any other
		// error ends with null.
		for (int i = 0; i < 3; ++i) {
			try {
				// Above 95% of the maximum heap, counting external allocations, slots are trimmed
				// before rendering.
				if (((Runtime.getRuntime().totalMemory() + VmRuntimeMemory.getExternalBytesAllocated()) > (Runtime.getRuntime().maxMemory() * 0.95))) {
					Logger2.debug("CriticalMemoryAmountExceeded");
					// Evict rejected slots among the half of the cache nearest to this cell.
					DistanceComparator dc = new DistanceComparator(cm);
					ArrayList<a> cellRefList = new ArrayList<a>(owner.slots.keySet());
					Collections.sort(cellRefList, dc);
					for (int j = 0; j < (cellRefList.size() / 2); j++) {

						a cellRef = cellRefList.get(j);
						if (!owner.filter.accepts(cellRef)) {
							synchronized (owner.slots) {
								owner.slots.remove(cellRef);
							}
						}
					}
					cellRefList.clear();
				}
				result = CellPictures.create(owner.sheet.getSheetModel(), cm);
				break;
			} catch (Throwable t) {
				if (t instanceof OutOfMemoryError) {
					Logger2.error("=== OutOfMemory (" + cm.a() + ", " + cm.b() + ")");
					Logger2.debug("Clear Invisible: (1) cellPictureSource count " + owner.slots.size());
					owner.evictRejected();
					Logger2.debug("Clear Invisible: (2) cellPictureSource count " + owner.slots.size());
				} else {
					Logger2.error("createCellPicture error");
					Logger2.error(t);
				}
				if (t instanceof OutOfMemoryError) {
					continue; // try again
				}
				break;
			}
		}
		return result;
	}
}
