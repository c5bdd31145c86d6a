package com.qo.android.am.pdflib.cpdf;

import android.util.Log;

import com.qo.android.am.pdflib.pdf.Annot;
import com.qo.android.am.pdflib.pdf.Annots;
import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.Page;
import com.qo.android.am.pdflib.render.PathObj;
import com.qo.android.am.pdflib.render.RenderObj;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Cache of PdfAnnot vectors keyed by page number and loaded lazily per page. Iterating yields only
 * annots of type 21 on the page last chosen with pageIter.
 */
public class PdfAnnotList implements Iterable<PdfWidgetAnnot> {

	public class WidgetIterator implements Iterator<PdfWidgetAnnot> {

		private Vector<PdfAnnot>	_annots = null;
		private PdfAnnot			_next	= null;
		private int					_index	= 0;
		private int					_count	= 0;

		/**
		 * With no cached vector for the page, _next stays null and hasNext is false at once. The
		 * next() call primes _next with the first match, and the null it returns is dropped.
		 */
		public WidgetIterator(int pageNum) {
			_annots = hashtable.get(pageNum);
			if (null != _annots) {
				_count = _annots.size();
				next();
			}
		}

		@Override
		public boolean hasNext() {
			return (null != _next);
		}

		@Override
		public PdfWidgetAnnot next() {
			// Returns the element found by the previous call, then scans ahead for the following
			// one. Past the end it returns null instead of throwing.
			PdfWidgetAnnot result = (PdfWidgetAnnot) _next;
			_next = null;
			// piggyback this method to find next available widget annotation
			while (_index < _count) {
				// _count is fixed at construction, so elements added to the page vector later are
				// not visited.
				PdfAnnot next = _annots.elementAt(_index++);
				if (21 == next.getType()) {
					_next = next;
					break;
				}
			}
			return result;
		}

		@Override
		public void remove() {
			// disable this
		}
	}

	private boolean[]		pageAnnotsLoaded;
	private CpdfRender		pdfRender;
	Hashtable<Integer, Vector<PdfAnnot>>	hashtable;
	private int				userGroupNum;
	private int				pageIteratorNum;
	/** page annotation templates for pages that do not have any annotation */
	private Vector<PdfAnnot>	emptyVector;
	
	/**
	 * set of objects modified in this session
	 */
	private HashSet<Integer> modified;
	
	/**
	 * global switch for annotation handling
	 * toggle with setEnabled(true) or setEnabled(false)
	 */
	private static boolean	enabled = false;

	/**
	 * Memory hungry list of all annotations for entire document.
	 * Lists are not created until requested and are subsequently cached.
	 * This class also manages the creation and storage of render objects.
	 */
	@SuppressWarnings("unchecked")
	public PdfAnnotList(CpdfRender pdfRender) {
		this.pdfRender = pdfRender;
		hashtable = new Hashtable<Integer, Vector<PdfAnnot>>();
		// One slot more than the page count, so pageNum values from 0 through getCachedNumPages()
		// are valid indexes. Larger values throw.
		pageAnnotsLoaded = new boolean[ pdfRender.getCachedNumPages() + 1 ];
		modified = new HashSet<Integer>();
		// One shared template for every page without annots. addUserAnnotObj and addRestoredAnnot
		// compare by identity and replace it before adding, so it must never be mutated.
		emptyVector = new Vector<PdfAnnot>();
	}
	
	public CpdfRender getPdfRender(){
		return pdfRender;
	}

	/**
	 * Only the cached vectors are dropped. pageAnnotsLoaded and modified keep their state.
	 */
	public void clear() {
		hashtable.clear();
	}
	
	/**
	 * Static, so the switch covers every instance. When it is off, most methods return empty
	 * results or do nothing.
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * An empty modified set means no page can have changes. Otherwise only this page's cached
	 * annots are scanned.
	 */
	public synchronized boolean hasModifiedAnnots(int pageNum) {
		boolean result = false;
		if (modified.isEmpty()) {
			// Do nothing
		} else {
			Vector<PdfAnnot> vector = hashtable.get(new Integer(pageNum));
			if (vector != null) {
				int size = vector.size();
				for (int i = 0; i < size && result == false; i++) {
					PdfAnnot annot = vector.elementAt(i);
					// don't consider new annots that have been created/deleted
					if (!(annot.isDeleted() && annot.isNew())
						&& (annot.isDirty() || annot.isDeleted())) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike the per-page check, this also returns false while handling is disabled.
	 */
	public boolean hasModifiedAnnots() {
		return (enabled && !modified.isEmpty());
	}
	
	
	/**
	 * Tracked by group number. An annot created and deleted in the same session cancels out, so
	 * its entry is removed rather than added.
	 */
	public void registerModifiedAnnot(PdfAnnot annot) {
		if (annot.isDeleted() && annot.isNew()) {
			// special case - no need to consider newly created but deleted annots
			modified.remove(annot.getGroupNum());
		} else {
			modified.add(annot.getGroupNum());
		}
	}
	
	public void unregisterModifiedAnnot(PdfAnnot annot) {
		modified.remove(annot.getGroupNum());
	}
	

	/**
	 * mark modified objects saved and purge deleted objects
	 */
	public synchronized void markAnnotsSaved(){
		try {
			Enumeration<Integer> e = hashtable.keys(); 
			while (e.hasMoreElements()) { 
				Integer num = e.nextElement();
				Vector<PdfAnnot> vector = hashtable.get(num);
				// A view over the whole vector, so iterator.remove() deletes purged annots from
				// the cached vector itself while walking it.
				List<PdfAnnot> subList = vector.subList(0, vector.size());
				
				Iterator<PdfAnnot> iterator = subList.iterator();
				while (iterator.hasNext()) {
					PdfAnnot annot = iterator.next();
					if (annot.isDeleted()) {
						iterator.remove();
					} else if (annot.isDirty()) {
						annot.setDirty(false);
					}
				}
			}
			// Reached only if every page was processed without an exception.
			modified.clear();
		} catch(Exception e) {
			;
		}

	}
	
	/**
	 * clear objects that have been marked 'new' after they are saved
	 */
	public synchronized void clearNewObjectNums(){
		try {
			Enumeration<Integer> e = hashtable.keys(); 
			while (e.hasMoreElements()) { 
				Integer num = e.nextElement();
				Vector<PdfAnnot> vector = hashtable.get(num);
				int size = vector.size();
				// New annots lose their ref, appearance refs and font refs. Dirty ones lose only
				// font refs.
				for (int i = 0; i < size; i++) {
					PdfAnnot annot = vector.elementAt(i);
					if(annot.isNew()){
						annot.setRef(null, null);
						annot.setAppearanceRefs(null);
						annot.setFontRefs(null);
					}else if(annot.isDirty()){
						annot.setFontRefs(null);
					}
				}
			}
		} catch(Exception e) {
			;
		}

	}
	
	public Iterator<PdfWidgetAnnot> iterator() {
		// Uses the page stored by the last pageIter call, which is 0 if it was never called.
		return new WidgetIterator(pageIteratorNum);
	}

	/**
	 * The page is stored on the list itself, so a later pageIter call changes the page for any
	 * following iterator() call.
	 */
	public PdfAnnotList pageIter(int pageNum) {
		pageIteratorNum = pageNum;
		return this;
	}

	public synchronized boolean hasAnnotObjs(int pageNum) {
		if (!enabled) {
			return false;
		} else {
			Integer num = new Integer(pageNum);
			// True once the page has an entry, even an empty one, because getAnnotObjs caches
			// empty results too.
			return hashtable.containsKey(num);
		}
	}

	// Get list of annotation objects on the current page.
	// Filter to discard annots that shouldn't be visible.
	public synchronized Vector<PdfAnnot> getAnnotObjs(int pageNum, boolean filter) {
		Vector<PdfAnnot> retvec = null;
		
		if (!enabled) {
			// The shared template. Callers must not modify it.
			retvec = emptyVector;
		} else {
			Vector<PdfAnnot> cachedAnnots = hashtable.get(pageNum);
			if (cachedAnnots == null) {
				// Assign empty annotlist template to page
				cachedAnnots = emptyVector;
			}
			
			// The first call per page parses the page's Annots array. Later calls return the
			// cache.
			if(pageAnnotsLoaded[pageNum] == false) {
				// Create page annotation objects
				Page pdfpage = pdfRender.getPage(pageNum);
				PDFArray annotsArray = (PDFArray)pdfpage.getAnnots();
				if (annotsArray != null) {
					retvec = new Vector<PdfAnnot>();
					int numAnnots = annotsArray.getLength();
					// Create annot objects
					for (int i = 0; i < numAnnots; i++) {
						Object obj = annotsArray.getNF(i);
						// Only indirect entries are used, since the ref is passed to
						// createInstance. Direct dictionaries and entries that fail to build are
						// skipped.
						if(obj instanceof PDFRef) {
							PDFRef ref = (PDFRef) obj;
							obj = annotsArray.get(i);
							if (obj instanceof PDFDict) {
								try {
									PdfAnnot annot = PdfAnnot.createInstance(
										(PDFDict) obj, ref,
										pdfpage.getRotate(), pageNum, this );
									// Annots cached before the page loaded pass their edits to the
									// parsed annot with the same group number. Cached annots with
									// no match are appended to retvec after the loop.
									PdfAnnot cachedAnnot = findByGroupNum(cachedAnnots, annot.getGroupNum());
									if (cachedAnnot != null) {
										Log.d("getAnnotObjs", "existing contents=" + cachedAnnot.getContents()
											+"; page contents=" + annot.getContents());
										annot.mergeEdits(cachedAnnot);
									}
									retvec.addElement(annot);
								} catch (Exception ex) {
									// ignore
								}
							}
						}
					}
					for (PdfAnnot cached : cachedAnnots) {
						if (findByGroupNum(retvec, cached.getGroupNum()) == null) {
							retvec.addElement(cached);
						}
					}
					// If nothing was built, keep the cached vector, possibly the template, instead
					// of an empty new one.
					if(retvec.size() <= 0){
						// Handle case when empty annot array exists
						retvec = cachedAnnots;
					}
				} else {
					retvec = cachedAnnots;
				}
				// Cache annots, whether empty or not
				Log.d("getAnnotObjs", "hashtable.put");
				// Cached even when empty so the page is not parsed again.
				hashtable.put(pageNum, retvec);
				pageAnnotsLoaded[pageNum] = true;
			} else {
				retvec = cachedAnnots;
			}
			// Option to filter out annots that shouldn't be visible
			if (filter) {
				// Filtering builds a new vector and leaves the cached one unchanged.
				retvec = filterDisplayAnnots(retvec);
			}
		}
		return retvec;
	}

	/**
	 * Return a vector of all render objects for the page, including those for dirty annotations.
	 * @param pageNum page to get render objects from
	 * @return vector of render objects for the page.
	 */
	public synchronized Vector<RenderObj> getRenderObjs(int pageNum) {
		return getRenderObjs(pageNum, true);
	}

	/**
	 * Return vector of render objects for the page.
	 * @param pageNum page to get render objects from
	 * @param withDirty if true incude dirty annotations 
	 * @return vector of render objects for the page.
	 */
	public synchronized Vector<RenderObj> getRenderObjs(int pageNum, boolean withDirty) {
		Vector<RenderObj> retvec = null;
		
		if (!enabled) {
			retvec = new Vector<RenderObj>();
		} else {
			// Always a fresh vector. Render objects are flattened in cache order, and withDirty
			// false skips dirty annots.
			retvec = new Vector<RenderObj>();
			Vector<PdfAnnot> pageObjs = hashtable.get(new Integer(pageNum));
			if(pageObjs!= null){
				int sz = pageObjs.size();
				for (int i = 0; i < sz; i++) {
					PdfAnnot annot = pageObjs.elementAt(i);
					if (annot.isDisplayable() && (withDirty || !annot.isDirty())) {
						Vector<RenderObj> vec = annot.getRenderObjs();
						int num = vec.size();
						for (int j = 0; j < num; j++) {
							retvec.addElement(vec.elementAt(j));
						}
					}
				}
			}
		}
		
		return retvec;
	}
		
	/**
	 * Add user created annot object to internal cached list.
	 * User created annots get negative group numbers, counting down.
	 * @param annot - user created annot object
	 */
	public synchronized void addUserAnnotObj(PdfAnnot annot){
		if (enabled) {
			int pageNum = annot.getPageNum();
			Integer num = new Integer(pageNum);
			Vector<PdfAnnot> cachedAnnots = hashtable.get(num);
			// Swap out the shared template before adding so other pages keep an empty one.
			if(cachedAnnots == null || cachedAnnots == emptyVector){
				cachedAnnots = new Vector<PdfAnnot>();
				hashtable.put(num, cachedAnnots);
				Log.d("addUserAnnotObj", "hashtable.put");
			}
			// With the counter starting at 0, user annots get -1, -2, … so they never reach the
			// positive numbers that addPageAnnotObjs matches against existing render output.
			--userGroupNum;
			annot.setGroupNum(userGroupNum);
			annot.createRenderObjs();
			cachedAnnots.addElement(annot);
			registerModifiedAnnot(annot);
		}
	}
	
	// Get annotation objects based on PDF from disk and add to cached annot list.
	// The real end goal here is to create render objects for each annotation and cache them too.
	// This cashing the RenderObjs is somewhat involved, and requires special handling 
	// for reply annotations, pop-up annots, etc.
	public synchronized void addPageAnnotObjs(int pageNum, PdfForm form) {
		if (!enabled) { return; }

		try {
			if (pageNum == 1) {
				Log.d("addPageAnnotObjs", "begin pageNum==1");
			}
			// Get page and annots and add to cached annots
			Page pdfpage = pdfRender.getPage(pageNum);
			// If an exception occurs below, the page stays unmarked and a later call retries.
			if(pageAnnotsLoaded[pageNum] == false){
				Annots annots = pdfpage.getAnnotsList();
				if ( annots != null && annots.getNumAnnots() > 0) {
					int numAnnots = annots.getNumAnnots();
					Vector<PdfAnnot> cachedAnnots = hashtable.get(pageNum);
					if(cachedAnnots == null){
						cachedAnnots = new Vector<PdfAnnot>(numAnnots);
					}
					// Create and Add page annot objects to Hashtable 
					int numCachedAnnots = 0;
					for (int i = 0; i < numAnnots; i++) {
						Annot annot = annots.getAnnot(i);
						PdfAnnot pdfAnnot = PdfAnnot.createInstance(annot.getDict(),
							annot.getRef(), pdfpage.getRotate(), pageNum, this);
						// A matching cached annot is merged and removed, so no group number
						// appears twice.
						PdfAnnot cachedAnnot = findByGroupNum(cachedAnnots, pdfAnnot.getGroupNum());
						if (cachedAnnot != null) {
							Log.d("addPageAnnotObjs", "existing contents=" + cachedAnnot.getContents()
								+ "; page contents=" + pdfAnnot.getContents());
							pdfAnnot.mergeEdits(cachedAnnot);
							cachedAnnots.removeElement(cachedAnnot);
						}
						// Parsed annots fill positions 0..numAnnots-1 in file order, and leftover
						// cached annots follow. The loops below rely on this when they read only
						// the first numAnnots elements.
						cachedAnnots.insertElementAt(pdfAnnot, numCachedAnnots++);
						
						// Register form fields
						if (form != null && pdfAnnot instanceof PdfWidgetAnnot) {
							form.registerWidget(annot.getRef(), (PdfWidgetAnnot)pdfAnnot);
						}
					}
					if (form != null) {
						form.finishPageRegistration();
					}
					
					// Put object list in table
					hashtable.put(pageNum, cachedAnnots);
					Vector<RenderObj> annotobjs = pdfRender.getRenderOutputDev().getAnnotRenderObjs();
					int sz = annotobjs.size();
					// Create and Add Annot RenderObjs objects to Hashtable
					for (int i = 0; i < numAnnots; i++) {
						PdfAnnot pdfAnnot = cachedAnnots.elementAt(i);
						if (pdfAnnot.isMarkup() || pdfAnnot.isFormField()) {
							boolean found = false;
							int ngnum = pdfAnnot.getGroupNum();
							// Annots with a group number of 0 or less get no render objects here.
							if (ngnum > 0) {
								// Reuse existing appearances unless the annot needs new ones
								if ((pdfAnnot.getType() != 1 && !pdfAnnot.isDirty() && !pdfAnnot.isFormField())
										|| pdfAnnot.isSupported() == false) {
									for (int k = 0; k < sz; k++) {
										RenderObj obj = annotobjs.elementAt(k);
										if (obj.getGroupNum() == ngnum) {
											pdfAnnot.addRenderObj(obj);
											found = true;
										}
									}
								}
								if (!found) {
									pdfAnnot.createRenderObjs();
								}
							}
						}
					}

					// Move render objs of reply annots to their parents and flag popup annots
					for (int i = 0; i < numAnnots; i++) {
						PdfAnnot currAnnot = cachedAnnots.elementAt(i);
						if (currAnnot.inReplyTo() != 0) {
							if (currAnnot.inReplyTo() == 1) {
								// Reply type, add the render objs of the reply annot to its parent
								PdfAnnot replyTo = getInReplyToAnnot(currAnnot);
								Vector<RenderObj> replyRO = currAnnot.getRenderObjs();
								int rsz = (replyTo != null) ? replyRO.size() : 0;
								for (int j = 0; j < rsz; j++) {
									replyTo.addRenderObj(replyRO.elementAt(j));
								}
							}
							// Remove render objs of reply annot as they've been stored in the parent.
							currAnnot.clearRenderObjs();
						} else if (currAnnot.getType() == 18) {
							// Flag Popup annot so we don't render it.
							Vector<RenderObj> renderObjs = currAnnot.getRenderObjs();
							int rsz = renderObjs.size();
							for (int j = 0; j < rsz; j++) {
								((PathObj)renderObjs.elementAt(j)).pathFlags |= 8;
							}
						}
					}
				}

				pageAnnotsLoaded[pageNum] = true;
			}
		} catch (Exception ex) {
			// ignore
		}

		if (pageNum == 1) {
			Log.d("addPageAnnotObjs", "end");
		}
	}

	/**
	 * Restore an annotation. If an annotation with the same group number is cached,
	 * the restored edits are merged into it; otherwise the restored annotation is added.
	 * @param annot - restored annotation object
	 */
	public synchronized void addRestoredAnnot(PdfAnnot annot) {
		Log.d("addRestoredAnnot", "begin: annot=" + annot);
		Integer num = new Integer(annot.getPageNum());
		// Searches only the cache for the annot's own page.
		PdfAnnot cachedAnnot = findByGroupNum(annot.pageNum, annot.getGroupNum());
		if (cachedAnnot != null) {
			Log.d("addRestoredAnnot", "existing=" + cachedAnnot + "; restore=" + annot + ": contents="
				+ cachedAnnot.getContents() + "; restore contents=" + annot.getContents());
			// The cached annot absorbs the restored edits and gets fresh render objects. The
			// restored object itself is not stored.
			cachedAnnot.mergeEdits(annot);
			cachedAnnot.createRenderObjs();
			registerModifiedAnnot(cachedAnnot);
		} else {
			Log.d("addRestoredAnnot", "restored contents=" + annot.getContents());
			// Keeps the user counter at or below restored numbers. Example: counter -2, restored
			// -5 gives counter -5, so the next user annot gets -6.
			userGroupNum = Math.min(userGroupNum, annot.getGroupNum());
			annot.setAnnotList(this);
			annot.reconstitute();
			Vector<PdfAnnot> cachedAnnots = hashtable.get(num);
			if(cachedAnnots == null || cachedAnnots == emptyVector){
				cachedAnnots = new Vector<PdfAnnot>();
				hashtable.put(num, cachedAnnots);
				Log.d("addRestoredAnnot", "hashtable.put");
			}
			cachedAnnots.addElement(annot);
			annot.createRenderObjs();
			registerModifiedAnnot(annot);
		}
	}

	/**
	 * Linear search for the first match. Returns null when the page has no cached vector.
	 */
	public PdfAnnot findByGroupNum(int pageNum, int ngnum) {
		PdfAnnot match = null;
		Vector<PdfAnnot> vector = hashtable.get(pageNum);
		if(vector != null){
			Iterator<PdfAnnot> iterator = vector.iterator();
			while (iterator.hasNext()) {
				PdfAnnot annot = iterator.next();
				int gnum = annot.getGroupNum();
				if (ngnum == gnum) {
					match = annot;
					break;
				}
			}
		}
		return match;
	}
	
	/**
	 * Same search on a given vector, which must not be null.
	 */
	private PdfAnnot findByGroupNum(Vector<PdfAnnot> vector, int ngnum) {
		PdfAnnot match = null;
		Iterator<PdfAnnot> iterator = vector.iterator();
		while (iterator.hasNext()) {
			PdfAnnot annot = iterator.next();
			int gnum = annot.getGroupNum();
			if (ngnum == gnum) {
				match = annot;
				break;
			}
		}
		return match;
	}

	// Marks annotation object and its popup deleted.
	// Deleted annots are purged from the cache in markAnnotsSaved.
	public synchronized void removeAnnotObj(PdfAnnot annot) {
		if (!enabled) { return; }
		Vector<PdfAnnot> cachedAnnots = hashtable.get(annot.getPageNum());
		// Only annots on a cached page are marked. The popup is the first cached annot whose ref
		// equals popupRef.
		if (cachedAnnots != null) {
			annot.markDeleted();
			registerModifiedAnnot(annot);
			PDFRef popupRef = annot.getPopupRef();
			if (popupRef != null) {
				int numAnnots = cachedAnnots.size();
				for (int i = 0; i < numAnnots; i++) {
					PdfAnnot cachedAnnot = cachedAnnots.elementAt(i);
					if (cachedAnnot.getRef().equals(popupRef)) {
						cachedAnnot.markDeleted();
						registerModifiedAnnot(cachedAnnot);
						break;
					}
				}
			}
		}
	}

	// Removes page annot objects 
	public synchronized void removePageAnnotObjs(int pageNum) {
		if (!enabled) { return; }
		Integer num = new Integer(pageNum);
		// pageAnnotsLoaded is left set, so getAnnotObjs will not parse this page again.
		hashtable.remove(num);
	}

	// Finds replies to an annotation
	public PdfAnnot getReplyAnnot(PdfAnnot annot) {
		
		PdfAnnot replyAnnot = null;
		// Returns the first annot on the same page whose IRT ref equals this annot's ref, or null.
		Vector<PdfAnnot> vec = hashtable.get(new Integer(annot.getPageNum()));
		if(vec != null){
			PDFRef annotref = annot.getRef();
			int sz = vec.size();
			for (int i = 0; i < sz; i++) {
				PdfAnnot curr = vec.elementAt(i);
				PDFRef irtref = curr.getIRTRef();
				if (irtref != null && annotref.equals(irtref)) {
					replyAnnot = curr;
					break;
				}
			}
		}
		return replyAnnot;
	}
	
	// Finds annotation that the annotation is in reply to.
	public PdfAnnot getInReplyToAnnot(PdfAnnot annot) {
		
		PdfAnnot inReplyToParent = null;
		PDFRef irtref = annot.getIRTRef();
		if (irtref != null) {
			// The parent must be on the same page. Returns null with no IRT ref or no match.
			Vector<PdfAnnot> vec = hashtable.get(new Integer(annot.getPageNum()));
			if(vec != null){
				int sz = vec.size();
				for (int i = 0; i < sz; i++) {
					PdfAnnot curr = vec.elementAt(i);
					if (curr.getRef().equals(irtref)) {
						inReplyToParent = curr;
						break;
					}
				}
			}
		}
		return inReplyToParent;
	}
	
	// Returns vector of PdfAnnots that should be rendered.
	private Vector<PdfAnnot> filterDisplayAnnots(Vector<PdfAnnot> annots) {
		Vector<PdfAnnot> result = new Vector<PdfAnnot>();
		int numAnnots = annots.size();
		for (int i = 0; i < numAnnots; i++) {
			PdfAnnot currAnnot = annots.elementAt(i);
			if (currAnnot.isDisplayable()) {
				result.addElement(currAnnot);
			}
		}
		return result;
	}
	
}
