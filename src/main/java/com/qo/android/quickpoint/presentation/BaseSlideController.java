/*
 * Abstract base for a slide document controller. Subclasses supply loading, saving and the slide
 * list operations. This class keeps the shared state (renderer, image cache, dirty, ready,
 * read-only and playback flags, and three listeners) and builds helpers on top of getSlides().
 * Navigation, lookup, renumbering and font collection all read the list getSlides() returns, and
 * they cast its elements to Slide where they need slide methods. loadFile only opens the file and
 * hands the stream to loadStream, and the protected onSlideLoaded is the hook through which
 * subclasses notify the SlideChangeListener.
 */
package com.qo.android.quickpoint.presentation;

import android.graphics.RectF;
import android.support.v4.content.a;

import com.qo.android.quickpoint.ProgressAnimator;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractCollection;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;

public abstract class BaseSlideController {
    private org.apache.poi.xslf.usermodel.c renderer;
    /**
     * Created with the controller and never replaced here; getImageCache returns this same
     * instance.
     */
    protected ImageCache imageCache = new ImageCache();
    private boolean dirty;
    /**
     * Nothing in this class sets ready or loadStartTime; since they are protected, only subclasses
     * can set them.
     */
    protected boolean ready;
    protected long loadStartTime;
    protected SlideChangeListener listener;
    private SlideViewListener viewListener;
    protected PresentationListener presentationListener;
    protected boolean readOnly;
    private boolean playbackMode;

    public abstract AbstractCollection<String> getSlideIds();

    public abstract void moveSlide(int i, int i2);

    public abstract void loadStream(InputStream inputStream, ProgressAnimator progressAnimator) throws IOException;

    public abstract void saveStream(OutputStream outputStream) throws IOException;

    public void loadFile(File sourceFile, ProgressAnimator pa) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(sourceFile);
            loadStream(is, pa);
        } finally {
            // Runs whether or not loadStream throws; if the FileInputStream constructor itself
            // fails, is is still null when passed here.
            a.a((Closeable) is);
        }
    }

    /**
     * Sets each slide's index to its 0-based position in getSlides(), so stored indices match list
     * order after any reordering; every element must be a Slide or the cast throws
     * ClassCastException.
     */
    protected final void renumberSlides() {
        List<AbstractSlide> slides = getSlides();
        for (int pos = 0; pos < slides.size(); pos++) {
            Slide curSlide = (Slide) slides.get(pos);
            curSlide.setSlideIndex(pos);
        }
    }

    public abstract void insertSlideWithLayout(String str, int i, int i2);

    public final boolean hasSlides() {
        return getSlideCount() > 0;
    }

    public abstract void setReadOnly(boolean z);

    public final void setDirty(boolean value) {
        this.dirty = value;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public abstract void deleteSlide(int i);

    public abstract Object getDocument();

    public final void setRenderer(org.apache.poi.xslf.usermodel.c renderer) {
        this.renderer = renderer;
    }

    public final org.apache.poi.xslf.usermodel.c getRenderer() {
        return this.renderer;
    }

    public abstract void prepareSlideAt(int i);

    public abstract int getFirstSlideNumber();

    public abstract RectF getSlideBounds();

    public final AbstractSlide getSlide(int slideIndex) {
        List<AbstractSlide> slides = getSlides();
        // Range-checked lookup: a negative index, or one at or past the list size, gives null
        // instead of an exception.
        if (slideIndex < 0 || slideIndex >= slides.size()) {
            return null;
        }
        return (AbstractSlide) slides.get(slideIndex);
    }

    public abstract List<AbstractSlide> getSlides();

    /** The font names of the slides' themes, each once. */
    public final java.util.Set<String> getFontNames() {
        // TreeSet also keeps the result in sorted order; slides whose theme is null add nothing,
        // so an empty slide list gives an empty set.
        final java.util.Set<String> names = new java.util.TreeSet<String>();
        for (AbstractSlide slide : getSlides()) {
            if (slide.getTheme() != null) {
                names.addAll(slide.getTheme().getFontNames());
            }
        }
        return names;
    }

    public abstract Iterable<NamedShapeGroup> getSlideGroups();

    public abstract int getSlideCount();

    /**
     * Converts a 0-based index to the 1-based value insertSlideWithLayout receives: index 0 opens 1. Only the
     * first group is used, and iterator().next() throws NoSuchElementException if getSlideGroups
     * is empty.
     */
    public final void insertSlideAfter(int index) {
        NamedShapeGroup group = (NamedShapeGroup) getSlideGroups().iterator().next();
        insertSlideWithLayout(group.getName(), index + 1, -1);
    }

    public final void setViewListener(SlideViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public abstract boolean isHidden(int i);

    public abstract void duplicateSlide(int i);

    protected static void prepareSlide(Slide slide) {
        slide.g(slide.X());
        slide.a(true);
    }

    public abstract void release();

    /** Whether slides may be edited: the document was not opened read-only. */
    public final boolean isEditable() {
        return !readOnly;
    }

    /** Whether the document opens straight into the slide show (a slide show file). */
    public final boolean isPlaybackMode() {
        return playbackMode;
    }

    public final void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
    }

    public final void setPresentationListener(PresentationListener presentationListener) {
        this.presentationListener = presentationListener;
    }

    public final void setListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    protected final void onSlideLoaded(AbstractSlide s, int position) {
        if (this.listener != null) {
            this.listener.onSlideLoaded(s);
            // Timing is logged only for the first slide and only when a listener is set: with
            // loadStartTime 1000 and a current time of 1250 it logs 250. The figure counts from
            // whatever value loadStartTime holds at that moment.
            if (position == 0) {
                long loadTime = System.currentTimeMillis() - this.loadStartTime;
                Logger2.verbose(new StringBuilder(66).append("TESTPOINT: First slide loading time (ms) is [").append(loadTime).append("]").toString());
            }
        }
    }

    public final ImageCache getImageCache() {
        return this.imageCache;
    }

    /**
     * Returns the first index after startPos that passes the test. With skipHidden true that is
     * simply startPos + 1 when it exists; with false it is the next slide whose X() returns false.
     * If nothing is found it returns startPos, e.g. startPos 2 in a three-slide list gives 2.
     */
    public final int findNextSlide(int startPos, boolean skipHidden) {
        List<AbstractSlide> slides = getSlides();
        int next = startPos + 1;
        while (next < slides.size()) {
            Slide slide = (Slide) slides.get(next);
            if (skipHidden || !slide.X()) {
                return next;
            }
            next++;
        }
        return startPos;
    }

    public final int findFirstSlide(boolean skipHidden) {
        List<AbstractSlide> slides = getSlides();
        int next = 0;
        while (next < slides.size()) {
            Slide slide = (Slide) slides.get(next);
            if (skipHidden || !slide.X()) {
                return next;
            }
            next++;
        }
        // Also returned for an empty list or when no slide passes, so a result of 0 does not prove
        // that slide 0 matched.
        return 0;
    }

    public final int findLastSlide(boolean skipHidden) {
        List<AbstractSlide> slides = getSlides();
        // Scans backwards with the same test as findNextSlide; an empty list starts at -1 and
        // skips the loop.
        int next = slides.size() - 1;
        while (next >= 0) {
            Slide slide = (Slide) slides.get(next);
            if (skipHidden || !slide.X()) {
                return next;
            }
            next--;
        }
        // Same 0 fallback as findFirstSlide, for an empty list or no match.
        return 0;
    }

    public final SlideViewListener getViewListener() {
        return this.viewListener;
    }
}
