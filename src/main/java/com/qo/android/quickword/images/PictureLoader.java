/*
 * Turns a picture reference into a Drawable from one of three sources: a chart rendered through
 * ChartPainter, a WMF or EMF metafile decoded into a Picture, or a raster image decoded into a
 * downsampled Bitmap. Each file read runs in an AsyncTask whose result is awaited with get(), so
 * loadDrawable blocks its caller until the work ends. readBitmap picks a sample size from the
 * requested size and from available memory, and clears the shared drawable cache when memory is
 * short. The cache is one static access-ordered map shared by every caller.
 */
package com.qo.android.quickword.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.android.quicksheet.chart.renderer.ChartPainter;
import com.qo.android.utils.VmRuntimeMemory;
import com.qo.logger.Logger2;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.v;
import org.apache.poi.xssf.c_2;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;
import org.apache.poi.xwpf.usermodel.XPicture;

public final class PictureLoader {
    /**
     * Access order (the third argument, true) moves an entry to the end on each get, so the eldest
     * entry is the least recently used. The synchronized wrapper guards single calls only.
     */
    private static final Map<Object, Drawable> drawableCache = Collections.synchronizedMap(new LinkedHashMap<Object, Drawable>(10, 0.75f, true) {
        // Drops the eldest entry once the available memory falls below a tenth of the heap limit.
        @Override
        protected final boolean removeEldestEntry(Map.Entry<Object, Drawable> eldest) {
            // This runs after each put, and LinkedHashMap removes at most one entry per put, so a
            // cache far over the limit shrinks by only one entry per insertion.
            boolean exceeded = android.support.v4.content.a.d() < Runtime.getRuntime().maxMemory() * 0.1f;
            Logger2.debug("CriticalMemoryAmountExceeded: " + exceeded);
            return exceeded;
        }
    });

    public static Drawable getCachedDrawable(Object obj) {
        return drawableCache.get(obj);
    }

    public static Drawable cacheDrawable(Object obj, Drawable drawable) {
        // Returns the drawable previously stored under an equal key, or null. The insertion may
        // evict the least recently used entry.
        return drawableCache.put(obj, drawable);
    }

    public static Drawable removeCachedDrawable(Object obj) {
        return drawableCache.remove(obj);
    }

    public static void clearCache() {
        // Entries are dropped before the collection request, so drawables held only by this cache
        // can be reclaimed by it.
        drawableCache.clear();
        VmRuntimeMemory.gcSoftReferences();
        System.gc();
    }

    /**
     * Case-insensitive extension test: "pic.EMF" and "a.wmf" match, while null and "a.png" do not.
     */
    public static boolean isMetafile(String path) {
        if (path != null) {
            String toLowerCase = path.toLowerCase();
            if (toLowerCase.endsWith(".wmf") || toLowerCase.endsWith(".emf")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the sources in order: the chart model, then a metafile by extension, then a raster
     * bitmap. Returns null when both path and xPicture are null or when the chosen loader produces
     * nothing.
     */
    public static Drawable loadDrawable(XPicture xPicture, String path, float width, float height, float scale) {
        Drawable drawable = null;
        if (path != null || xPicture != null) {
            g model;
            if (xPicture != null && xPicture.hasChartObject()) {
                XPicture$ChartObject chartObject = xPicture.getChartObject();
                // A model parsed on an earlier call is kept on the chart object and reused, so its
                // data file is not parsed again.
                if (chartObject.getData() != null) {
                    model = (g) chartObject.getData();
                } else {
                    List list;
                    c_2 drawingNamespaces = new c_2(chartObject.getChartDataPath());
                    try {
                        // get() blocks until the background parse finishes. Interruption or
                        // failure gives a null list, and the picture then falls through to the
                        // path-based loaders.
                        list = (List) new ChartDataLoader(drawingNamespaces, chartObject).execute(new Void[0]).get();
                    } catch (InterruptedException e) {
                        Logger2.error("InterruptedException in AsyncTask ", e);
                        list = null;
                    } catch (ExecutionException e) {
                        Logger2.error("ExecutionException in AsyncTask ", e);
                        list = null;
                    }
                    if (list != null && list.size() != 0) {
                        // Only the first parsed object is used, and its chart child is what
                        // ChartFactory builds from.
                        XPOIChart chart = (XPOIChart) ((XPOIStubObject) list.get(0)).j("chart");
                        model = org.apache.poi.xssf.usermodel.chart.ChartFactory.getInstance().createChart(chart, null);
                        // Only a model that is an instance of v is stored on the chart object,
                        // together with the externalData id. Any other result is discarded, and
                        // the path is then loaded as a file.
                        if (model != null && model instanceof v) {
                            chartObject.setExtRId(((XPOIStubObject) list.get(0)).j("externalData").h("id"));
                            chartObject.setData(model);
                        } else {
                            model = null;
                        }
                    } else {
                        model = null;
                    }
                }
            } else {
                model = null;
            }
            if (model != null) {
                // The chart is laid out at the unscaled size truncated to ints. Scale affects only
                // the bounds set below.
                model.a((int) width);
                model.b((int) height);
                Picture createPicture = new ChartPainter(null).createPicture(model);
                drawable = createPicture != null ? new PictureDrawable(createPicture) : null;
            } else if (isMetafile(path)) {
                Picture picture;
                try {
                    // The metafile decodes on a background task that is awaited here. Interruption
                    // or failure leaves drawable null.
                    picture = (Picture) new PictureFileLoader(path, width, height).execute(new Void[0]).get();
                } catch (InterruptedException e) {
                    Logger2.error("InterruptedException in AsyncTask ", e);
                    picture = null;
                } catch (ExecutionException e) {
                    Logger2.error("ExecutionException in AsyncTask ", e);
                    picture = null;
                }
                if (picture != null) {
                    drawable = new PictureDrawable(picture);
                }
            } else {
                Bitmap bitmap = loadBitmapAsync(path, width, height, scale);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(null, bitmap);
                }
            }
            if (drawable != null) {
                // Bounds are the size times scale and are applied to all three kinds of drawable.
                // For example, 200 by 100 at scale 2 gives a 400 by 200 rect.
                drawable.setBounds(new Rect(0, 0, (int) (width * scale), (int) (height * scale)));
            }
        }
        return drawable;
    }

    public static BitmapDrawable toBitmapDrawable(PictureDrawable pictureDrawable, Rect rect) {
        return new BitmapDrawable(null, renderToBitmap(pictureDrawable.getPicture(), rect));
    }

    /**
     * Stretches the picture to fill the rect's size. For example, a 400 by 300 picture into a 200
     * by 150 rect gives ratios 2 and 2, so the canvas is scaled by 0.5 both ways. A rect with zero
     * width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap renderToBitmap(Picture picture, Rect rect) {
        float width = ((float) picture.getWidth()) / ((float) rect.width());
        float height = ((float) picture.getHeight()) / ((float) rect.height());
        Bitmap createBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // -1 is opaque white, so transparent parts of the picture come out white in the bitmap.
        canvas.drawColor(-1);
        canvas.scale(1.0f / width, 1.0f / height);
        canvas.drawPicture(picture);
        return createBitmap;
    }

    public static Picture loadPictureFromStream(InputStream inputStream, float width, float height) {
        Logger2.debug("loadPictureFromFile() size " + width + " by " + height);
        try {
            // Any Throwable, including OutOfMemoryError, is logged and turned into null.
            return android.support.v4.content.a.a(inputStream, width, height);
        } catch (Throwable t) {
            Logger2.error("loadPictureFromFile: ", t);
            return null;
        }
    }

    /**
     * Runs readBitmap on a BitmapLoadTask and blocks on get(). The requested size becomes width
     * and height times scale, and interruption or task failure returns null.
     */
    public static Bitmap loadBitmapAsync(String path, float width, float height, float scale) {
        try {
            return (Bitmap) new BitmapLoadTask(path, width, scale, height).execute(new Void[0]).get();
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
            return null;
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
            return null;
        }
    }

    /**
     * Sizes the decode in stages. It reads the bounds, picks a sample size from the requested
     * size, raises it until the estimate fits what a.d() reports, and adds one more step for very
     * large results. An OutOfMemoryError gets one retry after the cache is cleared.
     */
    static Bitmap readBitmap(String path, int reqWidth, int reqHeight) {
        int initialSampleSize = 1;
        int sampleSize = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. On a
            // decode error they are -1, the estimate stays tiny, and the later decode returns
            // null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            sampleSize = 1;
            // Downsampling happens only when both requested sides are positive and smaller than
            // the image. For example, 4000 by 3000 asked at 1000 by 1000 gives min(4.0, 3.0), cast
            // to 3.
            if (reqWidth > 0 && reqHeight > 0 && reqWidth < outWidth && reqHeight < outHeight) {
                initialSampleSize = (int) Math.min((((float) outWidth) * 1.0f) / ((float) reqWidth), (((float) outHeight) * 1.0f) / ((float) reqHeight));
                sampleSize = initialSampleSize;
            }
            // Four bytes per pixel, as for ARGB_8888. At sample 3, 4000 by 3000 gives 1333 * 1000
            // * 4 = 5,332,000 bytes.
            int byteCount = ((outWidth / sampleSize) * (outHeight / sampleSize)) << 2;
            // Cached drawables are dropped first, before the loop compares the estimate against a
            // freshly read a.d().
            if (byteCount > android.support.v4.content.a.d()) {
                clearCache();
            }
            while (byteCount > android.support.v4.content.a.d()) {
                sampleSize++;
                // Past sample size 32 the image is given up on and null is returned, instead of
                // decoding it even smaller.
                if (sampleSize > 32) {
                    Logger2.warning("readBitmap() sampleSize exceeds maximum. return null");
                    return null;
                }
                byteCount = ((outWidth / sampleSize) * (outHeight / sampleSize)) << 2;
            }
            // A bitmap that fits but would take over a quarter of the heap limit gets one more
            // step, so sample 3 becomes 4.
            if (byteCount > Runtime.getRuntime().maxMemory() * 0.25f) {
                sampleSize++;
            }
            return decodeImage(path, sampleSize);
        } catch (OutOfMemoryError e) {
            Logger2.error("readBitmap() due to OOM");
            clearCache();
            try {
                return decodeImage(path, sampleSize);
            } catch (Throwable t) {
                Logger2.error("readBitmap: ", e);
                return null;
            }
        } catch (Throwable t) {
            Logger2.error("readBitmap: ", t);
            return null;
        }
    }

    /**
     * Decodes the whole file at the chosen sample size with purgeable, input-shareable pixels. A
     * null result from BitmapFactory is logged with the path and returned as is.
     */
    private static Bitmap decodeImage(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = sampleSize;
        Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
        if (decodeFile == null) {
            String valueOf = String.valueOf(path);
            Logger2.warning(valueOf.length() != 0 ? "decodeImage() null is decoded. image file: ".concat(valueOf) : new String("decodeImage() null is decoded. image file: "));
        }
        return decodeFile;
    }
}
