package com.qo.android.am.pdflib.annot;

import android.util.Log;

import com.qo.android.pdflib.pdf.FormFieldList;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFPage;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfAnnotEntry;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

// Manages the annotations of a PDF document, grouped by page number.
//
public final class PdfAnnotManager implements java.lang.Iterable<PdfWidgetAnnot> {
	
	//--------------------------------------------------------------------------
	private static boolean enabled = false;
	/**
	 * Package-private so PdfWidgetAnnotIterator can read it. A value may be the shared emptyList.
	 */
	Hashtable<Integer, Vector<PdfAnnot>> annotsByPage;
	private HashSet<Integer> markedIds;
	/**
	 * Indexed by page number, sized page count + 1. A page number past the count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean[] pageLoaded;
	/**
	 * Starts at 0 and is decremented before use, so user annotations get -1, -2 and so on.
	 */
	private int nextFreeId; // for adding user annotations
	private PdfPageRenderer pdfDocument;
	/**
	 * Shared by every page with no annotations, so nothing may be added to it. addUserAnnot and
	 * restoreAnnot swap in a new vector first.
	 */
	private Vector<PdfAnnot> emptyList; // empty return value
	
	//--------------------------------------------------------------------------
	public PdfAnnotManager(PdfPageRenderer pdfDoc) {
		this.pdfDocument = pdfDoc;
		this.annotsByPage = new Hashtable<Integer, Vector<PdfAnnot>>();
		this.pageLoaded = new boolean[1 + this.pdfDocument.getCachedPageCount()];
		this.markedIds = new HashSet<Integer>();
		this.emptyList = new Vector<PdfAnnot>();
	}
	
	//--------------------------------------------------------------------------
	public PdfPageRenderer getDocument() {
		return this.pdfDocument;
	}
	
	//--------------------------------------------------------------------------
	public void clear() {
		this.annotsByPage.clear();
		this.pageLoaded = new boolean[this.pageLoaded.length];
	}
	
	//--------------------------------------------------------------------------
	// global on/off switch for annotation handling.
	//
	public static void setEnabled(boolean val) {
		enabled = val;
	}
	
	//--------------------------------------------------------------------------
	public static boolean isEnabled() {
		return enabled;
	}
	
	//--------------------------------------------------------------------------
	// @return `true' iff the page has at least one modified or deleted annotation
	// that is not hidden
	public synchronized boolean hasVisibleAnnot(int pageNum) {
		
		// With no marked group, no page can have a visible change, so the page list is skipped.
		if (this.markedIds.isEmpty())
			return false;
		
		// Return true as soon as *any* annotation says "I'm visible!".  Return false only
		// if *all* of the annotations say that they're not visible.
		boolean hasAnnot = false;
		Vector<PdfAnnot> annots = this.annotsByPage.get(new Integer(pageNum));
		if (annots != null) {
			int max = annots.size();
			for (int i = 0; i < max; i++) {
				PdfAnnot annot = annots.elementAt(i);
				boolean hidden = annot.isDeleted() && annot.isSelected();
				if (!hidden && (annot.isModified() || annot.isDeleted()))
					return true;
			}
		}
		
		return hasAnnot;
	}
	
	//--------------------------------------------------------------------------
	// Global test for unsaved changes
	public boolean hasPendingChanges() {
		// Reports nothing while annotation handling is disabled, even if groups are marked.
		return enabled && !this.markedIds.isEmpty();
	}
	
	//--------------------------------------------------------------------------
	// Records whether an annotation's group has unsaved changes.
	public void toggleMarked(PdfAnnot annot) {
		// Marks are kept per group number, so annotations sharing a group share one mark. A
		// deleted and selected annotation unmarks its group.
		boolean hidden = annot.isDeleted() && annot.isSelected();
		if (hidden) {
			this.markedIds.remove(annot.getGroupNum());
		} else {
			this.markedIds.add(annot.getGroupNum());
		}
	}
	
	//--------------------------------------------------------------------------
	public void unmark(PdfAnnot annot) {
		this.markedIds.remove(annot.getGroupNum());
	}
	
	//--------------------------------------------------------------------------
	// Drops deleted annotations, clears the modified state of the others and
	// forgets all marked groups.
	public synchronized void discardUnsaved() {
		try {
			Enumeration<Integer> en = this.annotsByPage.keys();
			while (en.hasMoreElements()) {
				Integer key = en.nextElement();
				Vector<PdfAnnot> annots = this.annotsByPage.get(key);
				
				// Removing through the iterator avoids the index shifts a counted loop would
				// suffer.
				Iterator<PdfAnnot> it = annots.subList(0, annots.size()).iterator();
				while (it.hasNext()) {
					PdfAnnot annot = it.next();
					if (annot.isDeleted()) {
						it.remove();
					} else if (annot.isModified()) {
						annot.setModified(false);
					}
				}
			}
			
			// Only reached if every page was processed. An exception leaves the marks in place.
			this.markedIds.clear();
		} catch (Exception ex) {
			// ignored
		}
	}
	
	//--------------------------------------------------------------------------
	// Releases the PDF object references held by the annotations.
	public synchronized void releaseReferences() {
		try {
			Enumeration<Integer> en = this.annotsByPage.keys();
			while (en.hasMoreElements()) {
				Integer key = en.nextElement();
				Vector<PdfAnnot> annots = this.annotsByPage.get(key);
				
				int max = annots.size();
				for (int i = 0; i < max; i++) {
					PdfAnnot annot = annots.elementAt(i);
					// Selected annotations drop all their references. Modified ones drop only
					// their link references.
					if (annot.isSelected()) {
						annot.setRef(null, null);
						annot.setChildRefs(null);
						annot.setFontRefs(null);
					} else if (annot.isModified()) {
						annot.setFontRefs(null);
					}
				}
			}
		} catch (Exception ex) {
			// ignored
		}
		
	}
	
	//--------------------------------------------------------------------------
	public Iterator<PdfWidgetAnnot> iterator() {
		// Covers the widget annotations stored under page 0 only.
		return new PdfWidgetAnnotIterator(this, 0);
	}
	
	//--------------------------------------------------------------------------
	public synchronized boolean hasPageAnnots(int pageNum) {
		if (!enabled) {
			return false;
		}
		// Also true when the stored list is the empty one.
		return this.annotsByPage.containsKey(new Integer(pageNum));
	}
	
	//--------------------------------------------------------------------------
	// Returns the annotations of a page, reading them from the page on first use.
	// If `visible' is set, annotations that are not visible are filtered out.
	//
	public synchronized Vector<PdfAnnot> getPageAnnots(int pageNum, boolean visible) {
		if (!enabled) {
			return this.emptyList;
		}
		
		Vector<PdfAnnot> userAnnots = this.annotsByPage.get(pageNum);
		if (userAnnots == null) {
			userAnnots = this.emptyList;
		}
		
		// See if the page annotations have been read yet
		Vector<PdfAnnot> pageAnnots = userAnnots;
		// Reading happens once per page. loadPageAnnots sets the same flag, so whichever runs
		// first wins.
		if (!this.pageLoaded[pageNum]) {
			pageAnnots = null;
			PDFPage page = this.pdfDocument.getPageInfo(pageNum);
			PdfArray pdfAnnots = (PdfArray) page.getAnnots();
			if (pdfAnnots != null) {
				pageAnnots = new Vector<PdfAnnot>();
				int max = pdfAnnots.size();
				for (int i = 0; i < max; i++) {
					Object ref = pdfAnnots.getRawObject(i);
					// Only entries that are indirect references resolving to a dictionary become
					// annotations.
					if (!(ref instanceof PDFRef))
						continue;
					PDFRef annotRef = (PDFRef) ref;
					
					Object obj = pdfAnnots.getObject(i);
					if (!(obj instanceof PDFDict))
						continue;
					PDFDict dict = (PDFDict) obj;
					try {
						PdfAnnot attrs = PdfAnnot.parseAnnotation(dict, annotRef,
								page.getRotation(), pageNum, this);
						
						// if there is a matching entry, adopt a reference to the user
						// supplied annotation.
						PdfAnnot oldUser = findById(userAnnots, attrs.getGroupNum());
						if (oldUser != null) {
							Log.d("getAnnotObjs", "existing contents="
									+ oldUser.getContents() + "; page contents="
									+ attrs.getContents());
							attrs.mergeFrom(oldUser);
						}
						pageAnnots.addElement(attrs);
					} catch (Exception err) {
						// skip annotations that cannot be parsed
					}
				}
				
				// keep user annotations that have no matching page annotation
				for (int j = 0; j < userAnnots.size(); j++) {
					PdfAnnot user = userAnnots.elementAt(j);
					if (findById(pageAnnots, user.getGroupNum()) == null) {
						pageAnnots.addElement(user);
					}
				}
				
				// In case we encountered an error, don't use empty array.
				if (pageAnnots.size() <= 0) {
					// If every entry failed to parse, the existing list is kept.
					pageAnnots = userAnnots;
				}
			} else {
				pageAnnots = userAnnots;
			}
			
			Log.d("getAnnotObjs", "hashtable.put");
			// This may store emptyList itself.
			this.annotsByPage.put(pageNum, pageAnnots);
			this.pageLoaded[pageNum] = true;
			userAnnots = pageAnnots;
		}
		
		if (visible) {
			// Filtering returns a new vector. The unfiltered result is the stored list itself, so
			// changes to it show up here.
			return filterVisible(userAnnots);
		}
		
		return userAnnots;
	}
	
	//--------------------------------------------------------------------------
	// Render objects of all visible annotations on the page
	//
	public synchronized Vector<RenderObject> getRenderAnnots(int pageNum) {
		return collectRenderables(pageNum, true);
	}
	
	//--------------------------------------------------------------------------
	// Render objects of the visible annotations on the page; modified ones only
	// if `alsoDeleted' is set.
	//
	public synchronized Vector<RenderObject> collectRenderables(int pageNum,
			boolean alsoDeleted) {
		if (!enabled) {
			return new Vector<RenderObject>();
		}
		
		Vector<RenderObject> contents = new Vector<RenderObject>();
		
		Vector<PdfAnnot> userAnnots = this.annotsByPage.get(new Integer(pageNum));
		if (userAnnots != null) {
			int max = userAnnots.size();
			for (int i = 0; i < max; i++) {
				PdfAnnot attrs = userAnnots.elementAt(i);
				if (attrs.isVisible()) {
					// Modified annotations contribute only when alsoDeleted is true.
					// getRenderAnnots passes true, so all visible ones are included.
					if (alsoDeleted || !attrs.isModified()) {
						Vector<RenderObject> objs = attrs.getPrimitives();
						int nextMax = objs.size();
						for (int k = 0; k < nextMax; k++) {
							RenderObject next = objs.elementAt(k);
							contents.addElement(next);
						}
					}
				}
			}
		}
		
		return contents;
	}
	
	//--------------------------------------------------------------------------
	// Adds a user-created annotation to its page and gives it a new group number.
	//
	public synchronized void addUserAnnot(PdfAnnot attrs) {
		if (!enabled) {
			return;
		}
		
		// add to empty or partially filled vector
		int pageNum = attrs.getPageNum();
		Vector<PdfAnnot> userAnnots = this.annotsByPage.get(pageNum);
		if (userAnnots == null || userAnnots == this.emptyList) {
			userAnnots = new Vector<PdfAnnot>();
			this.annotsByPage.put(pageNum, userAnnots);
			Log.d("addUserAnnotObj", "hashtable.put");
		}
		
		// user annotations get negative group numbers
		this.nextFreeId--;
		attrs.setGroupNum(this.nextFreeId);
		
		// Primitives are built before the annotation becomes reachable through the page list.
		attrs.rebuildPrimitives();
		userAnnots.addElement(attrs);
		toggleMarked(attrs);
	}
	
	//--------------------------------------------------------------------------
	// Reads the annotations of a page from its form fields and attaches the
	// page's render objects to them.
	public synchronized void loadPageAnnots(int pageNum, AcroForm acroForm) {
		if (!enabled) {
			return;
		}
		
		// Any exception leaves pageLoaded unset, so the page is read again on the next call.
		try {
			if (pageNum == 1)
				Log.d("addPageAnnotObjs", "begin pageNum==1");
			
			PDFPage page = this.pdfDocument.getPageInfo(pageNum);
			
			if (!this.pageLoaded[pageNum]) {
				FormFieldList fieldList = page.getFormFields();
				if (fieldList != null && fieldList.getFieldCount() > 0) {
					int count = fieldList.getFieldCount();
					
					Vector<PdfAnnot> oldVec = this.annotsByPage.get(pageNum);
					Vector<PdfAnnot> annotVec = null;
					if (oldVec == null) {
						annotVec = new Vector<PdfAnnot>(count);
					} else {
						annotVec = oldVec;
					}
					
					// Parsed annotations occupy indices 0..count-1 in field order. The two loops
					// below index only that range.
					int nextPlane = 0; // new annotations go at start of vector
					for (int i = 0; i < count; i++) {
						PdfAnnotEntry annotEntry = fieldList.getField(i);
						PdfAnnot attrs = PdfAnnot.parseAnnotation(annotEntry.getDict(),
								annotEntry.getRef(), page.getRotation(), pageNum, this);
						
						// if there is a matching entry, adopt a reference and
						// remove the old entry; put one copy in the vector.
						PdfAnnot oldUser = findById(annotVec, attrs.getGroupNum());
						if (oldUser != null) {
							Log.d("addPageAnnotObjs", "existing contents="
									+ oldUser.getContents() + "; page contents="
									+ attrs.getContents());
							attrs.mergeFrom(oldUser);
							// Removing the matched entry keeps one annotation per group in the
							// vector.
							annotVec.removeElement(oldUser);
						}
						
						annotVec.insertElementAt(attrs, nextPlane);
						nextPlane++;
						
						// and set the field annot
						if (acroForm != null && attrs instanceof PdfWidgetAnnot) {
							acroForm.addWidget(annotEntry.getRef(), (PdfWidgetAnnot) attrs);
						}
					}
					
					// update AcroForm widgets
					if (acroForm != null) {
						acroForm.updateFields();
					}
					this.annotsByPage.put(pageNum, annotVec);
					
					Vector<RenderObject> pageContents = this.pdfDocument.getDrawingState().getPages();
					int max = pageContents.size();
					
					// attach the page's render objects whose z-index matches the
					// annotation's group number; rebuild the primitives otherwise.
					for (int i = 0; i < count; i++) {
						PdfAnnot attrs = annotVec.elementAt(i);
						if (!attrs.isMarkupType() && !attrs.isResizable()) {
							continue;
						}
						
						int zIndex = attrs.getGroupNum();
						// Non-positive group numbers belong to user annotations, which have no
						// render objects on the page.
						if (zIndex <= 0) {
							continue;
						}
						
						boolean hasObj = false;
						
						boolean storedRect = attrs.getType() == 1 ||
								attrs.isModified() || attrs.isResizable();
						// A movable annotation with a stored rectangle gets rebuilt primitives
						// instead of the page's render objects.
						if (!storedRect || !attrs.isMovable()) {
							for (int k = 0; k < max; k++) {
								RenderObject obj = pageContents.elementAt(k);
								int objGroup = obj.getZIndex();
								if (objGroup == zIndex) {
									attrs.addRenderObject(obj);
									hasObj = true;
								}
							}
						}
						
						if (!hasObj) {
							attrs.rebuildPrimitives();
						}
					}
					
					for (int i = 0; i < count; i++) {
						PdfAnnot attrs = annotVec.elementAt(i);
						if (attrs.getReplyType() != 0) {
							if (attrs.getReplyType() == 1) {
								// hand the primitives over to the annotation this one refers to
								PdfAnnot sibling = findSameRef(attrs);
								if (sibling != null) {
									Vector<RenderObject> objs = attrs.getPrimitives();
									int nextMax = objs.size();
									for (int k = 0; k < nextMax; k++) {
										RenderObject next = objs.elementAt(k);
										sibling.addRenderObject(next);
									}
								}
							}
							attrs.clearPrimitives();
						} else if (attrs.getType() == 18) {
							Vector<RenderObject> objs = attrs.getPrimitives();
							int nextMax = objs.size();
							for (int k = 0; k < nextMax; k++) {
								// Every primitive of a type 18 annotation is assumed to be a
								// PathObject.
								PathObject pathObj = (PathObject) objs.elementAt(k);
								pathObj.flags |= 8;
							}
						}
					}
				}
				// Set even when the page has no form fields, so the page is not scanned again.
				this.pageLoaded[pageNum] = true;
			}
		} catch (Exception err) {
			// ignored
		}
		
		if (pageNum == 1)
			Log.d("addPageAnnotObjs", "end");
		
	}
	
	//--------------------------------------------------------------------------
	// Restores an annotation, merging it into an existing one of the same group
	// or adding it to its page.
	public synchronized void restoreAnnot(PdfAnnot restore) {
		Log.d("addRestoredAnnot", "begin: annot=" + restore);
		int pageNum = restore.getPageNum();
		
		// see if there is already a matching element
		PdfAnnot attr = findAnnot(restore.pageNum, restore.getGroupNum());
		if (attr != null) {
			Log.d("addRestoredAnnot", "existing=" + attr + "; restore=" + restore
					+ ": contents=" + attr.getContents() + "; restore contents="
					+ restore.getContents());
			attr.mergeFrom(restore);
			attr.rebuildPrimitives();
			toggleMarked(attr);
		} else {
			Log.d("addRestoredAnnot", "restored contents="
					+ restore.getContents());
			// keep new group numbers below the restored one
			this.nextFreeId = Math.min(this.nextFreeId, restore.getGroupNum());
			
			// The host must be set before onEdited and rebuildPrimitives run.
			restore.setHost(this);
			restore.onEdited();
			
			Vector<PdfAnnot> pageAnnots = this.annotsByPage.get(pageNum);
			if (pageAnnots == null || pageAnnots == this.emptyList) {
				pageAnnots = new Vector<PdfAnnot>();
				this.annotsByPage.put(pageNum, pageAnnots);
				Log.d("addRestoredAnnot", "hashtable.put");
			}
			
			pageAnnots.addElement(restore);
			restore.rebuildPrimitives();
			toggleMarked(restore);
		}
	}
	
	//--------------------------------------------------------------------------
	public PdfAnnot findAnnot(int pageNum, int strucParentId) {
		// Returns the first annotation on the page with that group number, or null.
		Vector<PdfAnnot> userAnnots = this.annotsByPage.get(pageNum);
		if (userAnnots != null) {
			Iterator<PdfAnnot> iterator = userAnnots.iterator();
			while (iterator.hasNext()) {
				PdfAnnot next = (PdfAnnot) iterator.next();
				if (strucParentId == next.getGroupNum()) {
					return next;
				}
			}
		}
		return null;
	}
	
	//--------------------------------------------------------------------------
	// static utility.
	static private PdfAnnot findById(Vector<PdfAnnot> userAnnots, int targetId) {
		Iterator<PdfAnnot> iterator = userAnnots.iterator();
		while (iterator.hasNext()) {
			PdfAnnot candidate = iterator.next();
			if (targetId == candidate.getGroupNum()) {
				return candidate;
			}
		}
		return null;
	}
	
	//--------------------------------------------------------------------------
	// Marks an annotation deleted, together with its popup annotation if it has one.
	//
	public synchronized void removeAnnot(PdfAnnot selected) {
		if (!enabled) {
			return;
		}
		
		// find the entry in the page list
		int pageNum = selected.getPageNum();
		Vector<PdfAnnot> pageAnnots = this.annotsByPage.get(pageNum);
		if (pageAnnots != null) {
			// Nothing is marked when the page has no list.
			selected.markDeleted();
			toggleMarked(selected);
			
			PDFRef popupRef = selected.getPopupRef();
			if (popupRef != null) {
				int max = pageAnnots.size();
				for (int i = 0; i < max; i++) {
					PdfAnnot nextAttrs = pageAnnots.elementAt(i);
					PDFRef nextRef = nextAttrs.getRef();
					// Only the first annotation whose reference equals the popup reference is
					// deleted.
					if (nextRef != null && nextRef.equals(popupRef)) {
						nextAttrs.markDeleted();
						toggleMarked(nextAttrs);
						break;
					}
				}
			}
			
		}
	}
	
	//--------------------------------------------------------------------------
	// Finds the annotation on the same page whose parent reference is the
	// given annotation's reference.
	//
	public PdfAnnot findByRef(PdfAnnot selected) {
		// The reverse of findSameRef: finds the first annotation whose parent reference is this
		// one's reference.
		Integer pageObj = new Integer(selected.getPageNum());
		Vector<PdfAnnot> pageAnnots = this.annotsByPage.get(pageObj);
		if (pageAnnots != null) {
			PDFRef selectedRef = selected.getRef();
			int max = pageAnnots.size();
			for (int i = 0; i < max; i++) {
				PdfAnnot nextAttrs = pageAnnots.elementAt(i);
				PDFRef nextRef = nextAttrs.getParentRef();
				if (nextRef != null && selectedRef.equals(nextRef)) {
					return nextAttrs;
				}
			}
		}
		
		return null;
	}
	
	//--------------------------------------------------------------------------
	// Finds the annotation on the same page that the given annotation's parent
	// reference points to.
	private PdfAnnot findSameRef(PdfAnnot selected) {
		PDFRef selectedParent = selected.getParentRef();
		if (selectedParent != null) {
			int pageNum = selected.getPageNum();
			Vector<PdfAnnot> pageAnnots = this.annotsByPage.get(new Integer(pageNum));
			if (pageAnnots != null) {
				int max = pageAnnots.size();
				for (int i = 0; i < max; i++) {
					PdfAnnot nextAttrs = pageAnnots.elementAt(i);
					PDFRef nextRef = nextAttrs.getRef();
					if (nextRef.equals(selectedParent)) {
						return nextAttrs;
					}
				}
			}
		}
		return null;
	}
	
	//--------------------------------------------------------------------------
	// @return list of only those objects that are visible
	static private Vector<PdfAnnot> filterVisible(Vector<PdfAnnot> orig) {
		// Keeps the original order. The result is a new vector, and orig is not changed.
		Vector<PdfAnnot> visible = new Vector<PdfAnnot>();
		int max = orig.size();
		for (int i = 0; i < max; i++) {
			PdfAnnot next = orig.elementAt(i);
			if (next.isVisible()) {
				visible.addElement(next);
			}
		}
		return visible;
	}
	
}
