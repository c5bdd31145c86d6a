package org.apache.poi.hslf;

import java.io.IOException;
import java.io.OutputStream;

import com.qo.android.quickpoint.ProgressAnimator;
import com.qo.android.quickpoint.presentation.ImageCache;

import org.apache.poi.poifsmapped.filesystem.l;

/**
 * A binary (.ppt) presentation opened for the editor: the file's records, the image cache its
 * pictures go into, and writing it back.
 */
public final class SlideShowFile extends PowerPointFile {

    private ImageCache imageCache;
    private java.util.List<org.apache.poi.hslf.model.Sheet> slides;

    public SlideShowFile(l fileSystem, ProgressAnimator progressAnimator) throws IOException {
        super(fileSystem);
    }

    /** Sets the image cache the pictures of the slides go into. */
    public void setImageCache(ImageCache cache) {
        imageCache = cache;
    }

    /** The image cache of the pictures. */
    public ImageCache getImageCache() {
        return imageCache;
    }

    /** Reads the sheets of the slide list, telling the progress a step per slide. */
    public void readSlides(ProgressAnimator progressAnimator) {
        final java.util.List<org.apache.poi.hslf.model.Sheet> sheets = getSheetList(0);
        if (progressAnimator != null) {
            progressAnimator.a(sheets.size());
        }
        slides = new java.util.ArrayList<org.apache.poi.hslf.model.Sheet>();
        for (org.apache.poi.hslf.model.Sheet sheet : sheets) {
            slides.add(sheet);
            if (progressAnimator != null) {
                progressAnimator.a();
            }
        }
    }

    /** The slides read by {@link #readSlides(ProgressAnimator)}. */
    public java.util.List<org.apache.poi.hslf.model.Sheet> getSlides() {
        if (slides == null) {
            slides = getSheetList(0);
        }
        return slides;
    }

    /** Releases what the presentation holds. */
    public void release() {
        slides = null;
        imageCache = null;
    }

    /** Writes the presentation; the flag asks to keep the pictures, which are always kept. */
    public void save(OutputStream out, boolean keepPictures) throws IOException {
        write(out);
    }
}
