package com.qo.android.quickpoint;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.a;

import com.qo.android.utils.StreamSource;
import com.qo.android.utils.VmRuntimeMemory;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image related utility functions
 */
public final class PointImageUtil {

    /** What a cached effect bitmap of a frame shows; its name ends the cache key after the frame name. */
    public enum CacheKeyPostfix {
        SHAPE_REFLECTION, SHAPE_SHADOW_REFLECTION, TABLE_REFLECTION, TABLE_SHADOW_REFLECTION
    }


    /**
     * When true, getDrawable2 loads on the caller's thread and returns the result. When false,
     * loads are queued on the executor and the caller gets whatever is already cached.
     */
    private static boolean synchronousLoad = false;

    /**
     * There is one worker thread, so queued loads run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ImageLoaderThreadFactory());

    /**
     * The true flag makes this map access-ordered: every get or put moves the entry to the end.
     * Iteration therefore starts at the least recently used entry, which is the one freeCache
     * evicts first.
     */
    private static final Map<String, Drawable> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Drawable>(10, 0.75f, true));

    /**
     * This shared 1x1 placeholder is returned whenever a bitmap cannot be produced. loadIntoCache
     * compares against it by identity so it is never cached.
     */
    private static SizedBitmapDrawable emptyBitmap = new SizedBitmapDrawable(
                        Bitmap.createBitmap(new int[] { 0x00000000 }, 1, 1, Bitmap.Config.ALPHA_8),
                        1, 1);

    /**
     * This is the placeholder for metafiles that fail to load. Like emptyBitmap, loadIntoCache
     * keeps it out of the cache by identity.
     */
    private static PictureDrawable emptyPicture = new PictureDrawable(new Picture());

    /**
     * Only outWidth and outHeight are filled in; no pixels are decoded. The stream is opened and
     * closed on each call.
     */
    public static BitmapFactory.Options readBounds(StreamSource streamSource) throws IOException {
        return readBoundsWithOptions(streamSource, null);
    }

    private static BitmapFactory.Options readBoundsWithOptions(StreamSource streamSource,
                                                               BitmapFactory.Options options) throws IOException {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boolean justWantBounds = boundsOptions.inJustDecodeBounds;
        boundsOptions.inJustDecodeBounds = true;

        InputStream stream = null;
        try {
            stream = streamSource.openStream();
            BitmapFactory.decodeStream(stream, null, boundsOptions);
        } finally {
            a.a((Closeable) stream);
        }

        // inJustDecodeBounds is restored so the returned options can drive a full decode.
        boundsOptions.inJustDecodeBounds = justWantBounds;
        return boundsOptions;
    }

    public static void setSynchronousLoad(boolean sync) {
        synchronousLoad = sync;
    }

    /**
     * Never throws: any Exception, or an OutOfMemoryError, yields emptyPicture.
     */
    private static PictureDrawable readMetafile(StreamSource streamSource) {
        PictureDrawable pictureDrawable;
        try {
            InputStream stream = streamSource.openStream();
            Picture picture;
            try {
                picture = a.a(stream, 12700.0F, 12700.0F);
            } finally {
                a.a((Closeable) stream);
            }

            // A null picture maps to the placeholder, which loadIntoCache will not cache.
            if (picture == null) {
                pictureDrawable = emptyPicture;
            } else {
                int width = picture.getWidth();
                int height = picture.getHeight();
                Logger2.debug("PointImageUtil: Metafile loaded and cached: size: " + width + "x" + height);

                pictureDrawable = new PictureDrawable(picture);
            }
        } catch (Exception e) {
            Logger2.error("Cannot read metafile from provider: ", e);
            pictureDrawable = emptyPicture;
        } catch (OutOfMemoryError oome) {
            Logger2.error("Cannot read metafile from provider");
            pictureDrawable = emptyPicture;
        }

        return pictureDrawable;
    }

    /**
     * Read source image into SizedBitmapDrawable and safely resize it to fill the host at least min size
     *
     * If required image size greater than image's source one, we'll return source image.
     *
     * @param streamSource - image's source
     * @param requiredWidthPix - minimal width of the host
     * @param requiredHeightPix - minimal height of the host
     *
     * @return Bitmap fit to specified minimal size values.
     * Bitmap decoded with system recyclable option.
     */
    @SuppressWarnings("deprecation")
    private static SizedBitmapDrawable readBitmap2(StreamSource streamSource, int requiredWidthPix, int requiredHeightPix) {
        // Zero is allowed and means no size requirement, so the image is decoded at full size.
        if (requiredWidthPix < 0) {
            throw new IllegalArgumentException("requiredWidthPix: " + requiredWidthPix + " cannot be less than 0");
        }

        if (requiredHeightPix < 0) {
            throw new IllegalArgumentException("requiredHeightPix: " + requiredHeightPix + " cannot be less than 0");
        }

        InputStream stream = null;
        int approxSize = 0;

    	try {    		
    		// The first pass reads only the dimensions, so the sample size can be chosen before
    		// any pixel memory is allocated.
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;

    		try {
    			stream = streamSource.openStream();
    			BitmapFactory.decodeStream(stream, null, options);
    		} finally {
    			a.a((Closeable) stream);
    		}

            int width = options.outWidth;
            int height = options.outHeight;

            // The factor is the truncated smaller of the two ratios, rounded down to a power of two
            // as the decoder does, so both decoded sides stay at least the requested size. Example:
            // a 4000x3000 source for a 1000x1000 host gives ratios 4 and 3, factor 2, decoded as
            // 2000x1500.
            int powerOfTwo = 1;
            // Downsampling happens only when both requirements are positive and both are smaller
            // than the source.
            if (requiredWidthPix > 0 && requiredHeightPix > 0 && requiredWidthPix < width &&
                    requiredHeightPix < height) {
                float heightPowerOfTwo = (float) height / requiredHeightPix;
                float widthPowerOfTwo = (float) width / requiredWidthPix;
                powerOfTwo = Integer.highestOneBit((int) Math.min(widthPowerOfTwo, heightPowerOfTwo));
            }

            // The estimate assumes 4 bytes per pixel. The << binds after the multiplication, so
            // 1333x1000 gives 5,332,000.
            approxSize = (width / powerOfTwo) * (height / powerOfTwo) << 2;

            // Cached bitmaps are evicted first, before resolution is given up.
            if (approxSize > a.d()) {
                freeCache(approxSize);
            }

            // The sample factor is doubled until the estimate is no more than a.d(). Past 32
            // the image is dropped and the placeholder returned.
            while (approxSize > a.d()) {
                powerOfTwo *= 2;
                if (powerOfTwo > 32) {
                    Logger2.warning("readBitmap() sampleSize exceeds maximum. return EMPTY_BITMAP");
                    return PointImageUtil.emptyBitmap;
                }
                approxSize = (width / powerOfTwo) * (height / powerOfTwo) << 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // These flags are deprecated, hence the @SuppressWarnings on this method.
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            decodeOptions.inSampleSize = powerOfTwo;
            Bitmap bitmap = null;

            try {
                // The stream is reopened because the bounds pass already consumed and closed it.
                stream = streamSource.openStream();
                bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
            } finally {
                a.a((Closeable) stream);
            }
            if (bitmap == null) {
                Logger2.warning("readBitmap() null is decoded. return EMPTY_BITMAP");
                return PointImageUtil.emptyBitmap;
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Logger2.debug("PointImageUtil: Bitmap loaded and cached: size: " + bitmapWidth + "x" + bitmapHeight);
            // This stores the source dimensions, not the decoded ones. getCachedDrawable uses them
            // to tell whether the bitmap is already at full resolution.
            return new SizedBitmapDrawable(bitmap, width, height);
    	} catch (OutOfMemoryError e) {
            freeCache(approxSize);
    		Logger2.warning("readBitmap() due to OOM");
    		return PointImageUtil.emptyBitmap;
    	} catch (Throwable e) {
    		Logger2.error("readBitmap() ",  e);
    		return PointImageUtil.emptyBitmap;
    	}
    }


    /**
     * Safely creates new bitmap with the given resolution and color depth.
     *
     * @param requiredWidthPix - width size of the created bitmap
     * @param requiredHeightPix - height size of the created bitmap
     *
     * @return Bitmap with specified resolution. Bitmap is mutable.
     */
    public static Bitmap createBitmap2(int requiredWidthPix, int requiredHeightPix, Bitmap.Config config) {
        if (requiredWidthPix < 0) {
            throw new IllegalArgumentException("requiredWidthPix: " + requiredWidthPix + " cannot be less than 0");
        }

        if (requiredHeightPix < 0) {
            throw new IllegalArgumentException("requiredHeightPix: " + requiredHeightPix + " cannot be less than 0");
        }

        // Example: 1024x768 with ARGB_8888 is 1024*768*4 = 3,145,728 bytes.
        final int approxSize = requiredWidthPix * requiredHeightPix * bytesPerPixel(config);
        if (approxSize > a.d()) {
            freeCache(approxSize);
        }
        Bitmap bitmap;
        try {
            // Returns null on OutOfMemoryError, so callers must check the result.
            bitmap = Bitmap.createBitmap(requiredWidthPix, requiredHeightPix, config);
        } catch (OutOfMemoryError e) {
            freeCache(approxSize);
            Logger2.warning("createBitmap() failed due to OOM");
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Logger2.debug("PointImageUtil: Bitmap loaded and cached: size: " + bitmapWidth + "x" + bitmapHeight);
        return bitmap;
    }

    /**
     * Evicts from the least recently used end until at least approxSize bytes of bitmaps are
     * counted, or the cache is empty. Non-bitmap entries are removed but count as 0. Evicted
     * bitmaps are recycled, so anything still holding them must not draw them.
     */
    private static void freeCache(final int approxSize) {
        long freedRAM = 0;
        while (approxSize > freedRAM) {
            // A fresh iterator is needed on each pass because the removal below changes the map.
            final String key;
            synchronized (cache) {
                final Iterator<String> iterator = cache.keySet().iterator();
                if (iterator.hasNext()) {
                    key = iterator.next();
                } else {
                    Logger2.warning("No more images to free from cache");
                    break;
                }
            }
            final Drawable drawable = cache.remove(key);
            if (drawable instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Example: a 100x100 RGB_565 bitmap counts 2*100*100 = 20,000 bytes.
                freedRAM += bytesPerPixel(bitmap.getConfig()) * bitmap.getHeight() * bitmap.getWidth();
                bitmap.recycle();
            }
            VmRuntimeMemory.gcSoftReferences();
            System.gc();
        }
    }

    /**
     * A null config is counted as 4 bytes per pixel, matching ARGB_8888.
     */
    private static int bytesPerPixel(Bitmap.Config config) {
        if (config != null) {
            switch(config) {
                case ALPHA_8:
                    return 1;
                case ARGB_4444:
                case RGB_565:
                    return 2;
                case ARGB_8888:
                default:
                    return 4;
            }
        }
        // Default fallback
        return 4;
    }

    public static void removeFromCache(final String cacheKey) {
        cache.remove(cacheKey);
    }

    /**
     * Replaces any entry under the same key. The bounds are kept for hasMatchingBitmap.
     */
    public static void putInCache(final String cacheKey, final Bitmap bitmap,
            final RectF bounds) {
        cache.put(cacheKey, new RectBitmapDrawable(bitmap, bounds));
    }

    /**
     * Returns null for a null key, a missing key, or an entry that is not a RectBitmapDrawable.
     * Each lookup also marks the entry as recently used.
     */
    public static Bitmap getCachedBitmap(final String cacheKey) {
        return (cacheKey != null && cache.get(cacheKey) instanceof RectBitmapDrawable) ? ((RectBitmapDrawable) cache
                .get(cacheKey)).getBitmap() : null;
    }

    /**
     * Only width and height are compared, each within half a pixel; position is ignored. bounds
     * must be non-null whenever an entry exists.
     */
    public static boolean hasMatchingBitmap(final String cacheKey, final RectF bounds) {
        boolean b = false;

        if (cacheKey == null || !(cache.get(cacheKey) instanceof RectBitmapDrawable)) {
            b = false;
        } else {
            final RectBitmapDrawable r = (RectBitmapDrawable) cache.get(cacheKey);
            b = (r != null) && (Math.abs(r.bounds.width() - bounds.width()) < 0.5f)
                    && (Math.abs(r.bounds.height() - bounds.height()) < 0.5f);
        }
        return b;

    }
    /**
     *
     * @param cacheKey - key for the specific drawing object
     * @param minWidthPix - minimum width of the host of the drawing
     * @param minHeightPix - minimum height of the host of the drawing
     * @return same instance of Drawable if it already was in cache
     * and size of it will be equal or greater than required
     */
    private static Drawable getCachedDrawable(String cacheKey, int minWidthPix, int minHeightPix) {
        final Drawable drawable = cache.get(cacheKey);
        if (drawable != null) {
            boolean requiredBitmapResolution = true;

            // Drawables other than SizedBitmapDrawable, such as pictures and rect bitmaps, are
            // always accepted.
            if (drawable instanceof SizedBitmapDrawable) {
                requiredBitmapResolution = false;

                SizedBitmapDrawable sizedBitmapDrawable = (SizedBitmapDrawable) drawable;

                Bitmap bitmap = sizedBitmapDrawable.getBitmap();

                int currentWidth = bitmap.getWidth();
                int currentHeight = bitmap.getHeight();

                if (currentWidth >= minWidthPix && currentHeight >= minHeightPix) {
                    requiredBitmapResolution = true;
                } else if (currentWidth == sizedBitmapDrawable.width && currentHeight == sizedBitmapDrawable.height) {
                    requiredBitmapResolution = true;
                }
            }

            if (requiredBitmapResolution) {
                return drawable;
            }
        }

        return null;
    }

    /**
     * Safely resizes bitmap drawing object to fill the host with minimal size.
     *
     * @param drawingBoundsSource - source of the drawing object
     * @param minWidthPix - minimal width of the host
     * @param minHeightPix - minimal height of the host
     *
     * @return Same instance of Drawable if it already was cached in
     * and size of it will be equal or greater than required
     * or reloaded Drawable safely resized to specified minimal size values.
     */
    public static Drawable getDrawable2(FileSource drawingBoundsSource, int minWidthPix, int minHeightPix) {
        String cacheKey;
        // Returns null for a null source.
        if (drawingBoundsSource == null) {
            return null;
        } else {
            cacheKey = drawingBoundsSource.getName3();
        }

        // Lookup in cache
        Drawable drawable = getCachedDrawable(cacheKey, minWidthPix, minHeightPix);

        if (drawable == null) {
            if (PointImageUtil.synchronousLoad) {
                Logger2.debug("getDrawable() synchro" + (drawable != null ? " cached " : " submit ")
                        + " image: " + cacheKey);
                // loadIntoCache takes the height before the width.
                loadIntoCache(drawingBoundsSource, minHeightPix, minWidthPix);
                // This can still be null if decoding failed or the sendFileNotSavedMessage check
                // was false.
                drawable = cache.get(cacheKey);
            } else {
                drawable = getCachedDrawable(cacheKey, minWidthPix, minHeightPix);
                Logger2.debug("getDrawable() executer" + (drawable != null ? " cached " : " submit ")
                        + " image: " + cacheKey);
                // Every miss queues a task, so duplicates are possible. loadIntoCache rechecks the
                // cache, so once a key is cached later tasks for it do nothing. Callers must
                // redraw later to pick up the result.
                executor.execute(new DrawableLoadTask(drawingBoundsSource, minWidthPix, minHeightPix));
            }
        }

        return drawable;
    }

    // Takes the height before the width.
    static boolean loadIntoCache(FileSource drawingBoundsSource, int minHeightPix, int minWidthPix) {
        // Returns true only when a new drawable was put in the cache. It is false when an adequate
        // one is already cached, when the Quickpoint check is false, or on a load failure.
        boolean success = false;

        final String cacheKey = drawingBoundsSource.getName3();

        if (Quickpoint.getInstance() != null && !Quickpoint.getInstance().isFinishing() && getCachedDrawable(cacheKey, minWidthPix,
                minHeightPix) == null) {

            Drawable drawable;

            // Local sources are decoded as bitmaps; all others are read as metafiles.
            if (drawingBoundsSource.isLocal()) {
                drawable = readBitmap2((StreamSource) drawingBoundsSource, minWidthPix, minHeightPix);
            } else {
                drawable = readMetafile(drawingBoundsSource);
            }

            // The identity comparison keeps the shared placeholders out of the cache.
            if (drawable != emptyBitmap && drawable != emptyPicture) {
                cache.put(cacheKey, drawable);
                success = true;
            }
        }

        return success;
    }


    /**
     * When the resolver has no type, it falls back to a lookup based on the file path.
     */
    static String getMimeType(Uri uri, ContentResolver resolver) {
        String type = resolver.getType(uri);
        if (type == null) {
            final String path = getFilePath(uri, resolver);
            type = MimeTypes.getMimeTypeForExtension(org.apache.commons.io.FilenameUtils.getExtension(path));
        }

        return type;
    }

    /**
     * The name is URL-encoded only when a mime type is known, which turns "a b/c" into "a+b%2Fc"
     * before the extension is added. Without a mime type, the raw name is used.
     */
    static File createCacheFile(final String cacheDir, final String mimeType,
            final String remoteFileCacheName) {
        String fileName;
        if (mimeType != null) {
            try {
                fileName = URLEncoder.encode(remoteFileCacheName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("Exception encoding the fileName to UTF-8", e);
                fileName = remoteFileCacheName;
            }
            fileName += "." + MimeTypes.getExtension(mimeType);
        } else {
            fileName = remoteFileCacheName;
        }

        return new File(cacheDir, fileName);
    }

    /**
     * Falls back to the URI's last path segment when there is no cursor, no row, or a null DATA
     * value. The cursor is closed even on the early return.
     */
    private static String getFilePath(Uri uri, ContentResolver resolver) {
        String path;
        Cursor cursor = null;

        try {
            String[] projection = {
                MediaStore.Images.Media.DATA
            };

            cursor = resolver.query(uri, projection, null, null, null);

            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);

                    if (path != null) {
                        path = org.apache.commons.io.FilenameUtils.getName(path);
                        return path;
                    }
                }
            }
            path = uri.getLastPathSegment();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Both bmp mime spellings are accepted.
     */
    static boolean isGifOrBmp(String mimeType) {
        return mimeType != null
               && (mimeType.equals("image/gif")
                   || mimeType.equals("image/bmp")
                   || mimeType.equals("image/x-ms-bmp"));
    }

    /**
     * Supported raster image types
     *
     * @param mimeType mime type of the image
     * @return true if image's mime type is supported
     */
    static boolean isSupportedImageType(String mimeType) {
        return mimeType != null
                && (mimeType.equals("image/bmp")
                        || mimeType.equals("image/x-ms-bmp")
                        || mimeType.equals("image/gif")
                        || mimeType.equals("image/jpeg")
                        || mimeType.equals("image/png"));
    }

    public static org.apache.poi.hslf.picture.PictureData readPresentationImage(final File imageFile, final int format) throws IOException {
        final org.apache.poi.hslf.picture.PictureData pict = org.apache.poi.hslf.picture.PictureData.create(format, true);

        pict.loadFile(imageFile.getAbsolutePath());
        pict.readDimensions(imageFile);

        return pict;
    }
    
    /**
     * Returns the picture format code for the given image mime type:
     * 5 for jpeg, 6 for png and 4 otherwise.
     * 
     * @param mimeType image mime type
     * @return the corresponding picture format code
     */
    /** Picture types a presentation holds as they are. */
    static boolean isSupported(String mimeType) {
        return mimeType.equals("image/jpeg") || mimeType.equals("image/jpg") || mimeType.equals("image/png")
                || mimeType.equals("image/gif");
    }

    /** Other picture types are re-encoded as JPEG before they go into a presentation. */
    static boolean needsConversion(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/") && !isSupported(mimeType);
    }

    /**
     * A new file in the folder for a picture of the given type copied from sourcePath: named after
     * the source, with the extension of what is written (.jpg for a converted picture).
     */
    static File createOutputFile(String folder, String mimeType, String sourcePath) {
        String name = sourcePath != null ? new File(sourcePath).getName() : "picture";
        final int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        final String extension = mimeType == null ? "" : mimeType.equals("image/png") ? ".png"
                : mimeType.equals("image/gif") ? ".gif" : ".jpg";
        File file = new File(folder, name + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "_" + i + extension);
        }
        return file;
    }

    public static int getImageFormatCode(String mimeType) {
        // mimeType must be non-null. The png check comes last, so it wins if both substrings
        // occur.
        int formatCode;
        
        if (mimeType.contains("jpeg")) {
            formatCode = 5;
        } else {
            formatCode = 4;
        }
        
        if (mimeType.contains("png")) {
            formatCode = 6;
        }
        
        return formatCode;
    }
}
