/*
 * Adapts a loaded SlideDocument to the slide controller. Loading from a stream or a file builds
 * the document, converts the slide size to points, then marks the controller ready and notifies
 * the listener. Slide edits (insert, duplicate, delete and move) change the presentation, renumber
 * the slides and refresh slide-number fields from the first affected index. Insert, delete and
 * move are also bracketed by before and after presentationListener calls. Master layout groups are
 * built lazily and cached for insertSlideWithLayout. The document is null until a load runs;
 * getSlideCount, release and setReadOnly check for that case.
 */
package com.qo.android.quickpoint.document;

import android.graphics.RectF;

import com.qo.android.filesystem.CommonKeyValueStore;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quickcommon.slots.SharedSlotRegistry;
import com.qo.android.quickpoint.ProgressAnimator;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.NamedShapeGroup;
import com.qo.android.quickpoint.presentation.SelectionPaints;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideDocument;
import org.apache.poi.xslf.usermodel.m;

/**
 * PresentationDocument represents a Presentation document.
 *
 */
public final class PresentationDocument extends BaseSlideController implements m
{

	/* Class data members */
	// Presentation document object
	private SlideDocument document;

	// Slide bounds
	private RectF slideBounds;

	// Map of all slides master group
	private HashMap<String, NamedShapeGroup> masterLayouts;

	/**
	 * Creates a new presentation document and sets up the shared storage.
	 */
	public PresentationDocument() {
		// Runs on every construction, so each new document initializes the common store with a
		// fresh SharedSlotRegistry.
		CommonKeyValueStore.initialize(new SharedSlotRegistry());

		QPUtils.setTinosFont(false);
	}

	/**
	 * Both load methods build the document over the temp directory, with this object as its third
	 * argument, and then share initialize.
	 */
	@Override
	public final void loadStream(InputStream stream, ProgressAnimator progressListener) throws FileNotFoundException {
		document = new SlideDocument(stream, new org.apache.poi.commonxml.b.a(TempFileStorage.getTempDir()), this);
		initialize(progressListener);
	}

	@Override
	public final void loadFile(File file, ProgressAnimator progressListener) throws IOException {
		document = new SlideDocument(file, new org.apache.poi.commonxml.b.a(TempFileStorage.getTempDir()), this);
		initialize(progressListener);
	}

	private void initialize(ProgressAnimator progressListener) throws FileNotFoundException {
		if (document != null) {
			document.setImageCache(imageCache);
			// loadStartTime is recorded before the slide size is read and before the document
			// loads.
			loadStartTime = System.currentTimeMillis();

			// slide size is given in EMUs, 12700 EMUs per point
			int width = document.getPresentation().getSlideWidth() / 12700, height = document.getPresentation().getSlideHeight() / 12700;
			// The integer division truncates; for example, a width of 9144000 EMUs gives 720
			// points.
			slideBounds = new RectF(0, 0, width, height);

			document.load(progressListener);
		}

		// Set even when document is null, so the listener is always told that loading finished.
		ready = true;
		listener.onLoadFinished();
	}

	@Override
	public final AbstractCollection<String> getSlideIds() {
		Iterable<String> slideIds = document.getPresentation().getSlideIds();
		// A TreeSet sorts the ids as strings and drops duplicates, so "10" comes before "2".
		final TreeSet<String> ids = new TreeSet<String>();
		for (final String id : slideIds)
			ids.add(id);
		return ids;
	}

	@Override
	public final int getSlideCount() {
		// Zero when nothing has been loaded; getSlideIds, getFirstSlideNumber and isHidden instead
		// assume a loaded document.
		return document == null ? 0 : document.getSlideCount();
	}

	@Override
	public final RectF getSlideBounds() {
		return slideBounds;
	}

	/**
	 * Releases the document object.
	 */
	@Override
	public final void release() {
		if (document != null)
			document.close();
	}

	/**
	 * @return document
	 */
	@Override
	public final Object getDocument() {
		return document;
	}

	/**
	 * Saves the document to the specified output stream.
	 */
	@Override
	public final void saveStream(OutputStream stream) {

		// Only the save call is timed; the result goes to the verbose log.
		long startTime = System.currentTimeMillis();

		document.save(stream);

		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;

		Logger2.verbose(new StringBuilder().append("TESTPOINT: The document saving time (ms) is [").append(totalTime).append("]").toString());

	}

	@Override
	public final int getFirstSlideNumber() {
		return document.getPresentation().getFirstSlideNum();
	}

	@Override
	public final void setReadOnly(boolean readOnly) {
		// The flag is stored even before any load; it reaches the document only once one exists.
		this.readOnly = readOnly;
		if (document != null)
			document.setReadOnly(readOnly);
	}

	@Override
	public final boolean isHidden(int slideIndex) {
		return ((Slide) document.getSlide(slideIndex)).X();
	}

	/**
	 * Prepares the slide with the passed index.
	 * 
	 * @param slideIndex
	 *            The content slide index.
	 */
	@Override
	public final void prepareSlideAt(int slideIndex) {
		prepareSlide((Slide) document.getSlide(slideIndex));
	}

	@Override
	public final List<AbstractSlide> getSlides() {
		return document.getSlides();
	}

	@Override
	public final Iterable<NamedShapeGroup> getSlideGroups() {
		// Built on the first call and reused afterwards, so masters added later are not picked up.
		if (masterLayouts == null) {
			masterLayouts = new HashMap<String, NamedShapeGroup>();
			for (final SlideMaster master : document.getSlideMasters()) {
				final Collection<String> layoutNames = master.getSlideLayoutNames();
				// A master whose layout names are null is logged and skipped, and gets no group.
				if (layoutNames == null) {
					Logger2.error("Cannot get layouts for master: " + master.getTheme().getName());
					continue;
				}

				final LinkedList<SelectionPaints> layoutItems = new LinkedList<SelectionPaints>();
				for (final String layoutName : layoutNames) {
					final SlideLayout layout = master.getSlideLayout(layoutName);
					if (layout == null) {
						Logger2.error("Cannot get layout: " + layoutName);
						continue;
					}

					layoutItems.add(new SlideLayoutItem(this, layout));
				}

				// Masters with no resolvable layouts get no group.
				if (layoutItems.size() > 0) {
					final NamedShapeGroup group = new NamedShapeGroup(master.getTheme().getName(), layoutItems);
					// Keyed by theme name, so a later master with the same theme name replaces the
					// earlier group.
					masterLayouts.put(master.getTheme().getName(), group);
				}
			}
		}
		return masterLayouts.values();
	}

	@Override
	public final void insertSlideWithLayout(String masterGroupName, int index, int layoutIndex) {
		// -1 selects the first layout of the group.
		if (layoutIndex == -1)
			layoutIndex = 0;

		final SlideDocument d = document;
		// Builds the cache if needed, since masterLayouts is read directly on the next line.
		if (masterLayouts == null)
			getSlideGroups();
		NamedShapeGroup masterGroup = masterLayouts.get(masterGroupName);
		LinkedList<? extends SelectionPaints> list = (LinkedList<? extends SelectionPaints>) masterGroup.getShapes();
		SlideLayoutItem layoutItem = (SlideLayoutItem) list.get(layoutIndex);
		// The listener hears about the insert before the presentation changes and again after
		// renumbering and refreshing.
		presentationListener.onInsertSlide(index);
		d.getPresentation().insertSlide(index, layoutItem.getLayout());

		final Slide slide = (Slide) getSlide(index);
		slide.setDocumentAdapter(this);

		// Renumbering comes first; the number fields of the new slide and every later one are then
		// refreshed.
		renumberSlides();
		refreshSlidesFrom(index);
		presentationListener.onSlideInserted(index);
	}

	@Override
	public final void duplicateSlide(int index) {
		// No presentationListener calls are made for a duplicate, unlike insert, delete and move.
		document.getPresentation().duplicateSlide(index);

		// Fetches the copy that now sits at index.
		final Slide slide = (Slide) getSlide(index);
		slide.setDocumentAdapter(this);

		renumberSlides();
		refreshSlidesFrom(index);
	}

	/**
	 * @param page
	 */
	@Override
	public final void deleteSlide(int page) {
		// The slides from page onward move down by one, so the refresh starts at page.
		presentationListener.onDeleteSlide(page);
		document.getPresentation().removeSlide(page);
		renumberSlides();
		refreshSlidesFrom(page);
		presentationListener.onSlideDeleted(page);
	}

	/**
	 * Does not call the presentation's insert; it only sets the adapter, renumbers and passes the
	 * slide to onSlideLoaded.
	 */
	@Override
	public final void insertSlide(Slide slide, int index) {
		slide.setDocumentAdapter(this);

		renumberSlides();
		onSlideLoaded(slide, index);
	}

	@Override
	public final void moveSlide(int oldPos, int newPos) {
		presentationListener.onMoveSlide(oldPos, newPos);
		document.getPresentation().moveSlide(oldPos, newPos);

		renumberSlides();
		// Only slides between the two positions change place; for example, moving from 5 to 2
		// refreshes from slide 2 onward.
		refreshSlidesFrom(oldPos < newPos ? oldPos : newPos);
		presentationListener.onSlideMoved(oldPos, newPos);
	}

	/**
	 * Only entries that are Slide instances update their number fields; if from is at or beyond
	 * the list size, the loop does nothing.
	 */
	private void refreshSlidesFrom(int from) {
		final List<AbstractSlide> slides = document.getSlides();
		for (int i = from; i < slides.size(); i++) {
			final AbstractSlide slide = slides.get(i);
			if (slide instanceof Slide)
				((Slide) slide).updateSlideNumberFields();
		}
	}

}
