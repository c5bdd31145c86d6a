/*
 * Stores two scaled PNG screenshots per document, one at the home-grid size and one at the
 * info-panel size, both read from dimension resources. They go in the app's private files
 * directory. Each file name is the lowercase hex SHA-1 of the uri string plus .thumb and a .home
 * or .panel suffix. The uri alone therefore locates, rewrites or deletes both files, and the
 * thumbnail uris can be computed before any file is written.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.content.a;
import android.util.Log;

import com.lormelio.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ThumbnailCache {
    private static final String TAG = ThumbnailCache.class.getName();
    private final Context context;
    private final int homeWidth;
    private final int homeHeight;
    private final int panelWidth;
    private final int panelHeight;

    public ThumbnailCache(final Context context) {
        super();
        this.context = context;
        Resources resources = context.getResources();
        this.homeWidth = resources
                .getDimensionPixelSize(R.dimen.home_document_thumbnail_screenshot_width);
        this.homeHeight = resources
                .getDimensionPixelSize(R.dimen.home_document_thumbnail_screenshot_height);
        this.panelWidth = resources
                .getDimensionPixelSize(R.dimen.document_info_panel_thumbnail_width);
        this.panelHeight = resources
                .getDimensionPixelSize(R.dimen.document_info_panel_thumbnail_height);
    }

    public final void deleteThumbnails(final Uri uri) {
        // File.delete returns false for a missing file and the result is ignored, so deleting
        // thumbnails that were never written does nothing.
        this.thumbnailFile(uri, ".home").delete();
        this.thumbnailFile(uri, ".panel").delete();
    }

    public final void saveThumbnails(final Uri uri, final Bitmap bitmap) {
        File homeThumbnail = this.thumbnailFile(uri, ".home");
        File panelThumbnail = this.thumbnailFile(uri, ".panel");
        this.writeScaled(homeThumbnail, bitmap, this.homeWidth, this.homeHeight);
        this.writeScaled(panelThumbnail, bitmap, this.panelWidth, this.panelHeight);
    }

    private void writeScaled(final File file, Bitmap bitmap, final int width, final int height) {
        FileOutputStream fileOutputStream = null;
        try {
            if ((bitmap.getWidth() != width) || (bitmap.getHeight() != height)) {
                Matrix matrix = new Matrix();
                // The larger ratio makes the result cover the target. The crop, taken from the
                // top-left, is the target size divided by that scale. Example: a 400x300
                // screenshot for a 200x200 target gives scale max(0.5, 0.667) = 0.667, a 300x300
                // crop and a 200x200 result.
                float scale = Math.max(((float) width) / bitmap.getWidth(), ((float) height)
                        / bitmap.getHeight());
                int newWidth = Math.round(((float) width) / scale);
                int newHeight = Math.round(((float) height) / scale);
                matrix.setScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight, matrix, true);
            }
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            String tag = TAG;
            String absolutePath = String.valueOf(file.getAbsolutePath());

            Log.e(tag, absolutePath.length() != 0 ? "Thumbnail file not found "
                    .concat(absolutePath) : new String("Thumbnail file not found "), e);
        } finally {
            a.a(fileOutputStream);
        }

    }

    public final Uri homeThumbnailUri(final Uri uri) {
        return Uri.fromFile(this.thumbnailFile(uri, ".home"));
    }

    public final Uri panelThumbnailUri(final Uri uri) {
        return Uri.fromFile(this.thumbnailFile(uri, ".panel"));
    }

    private File thumbnailFile(final Uri uri, final String suffix) {
        Context fileContext = this.context;
        String baseName = String.valueOf(hashUri(uri));
        String suffixValue = String.valueOf(suffix);
        // getFileStreamPath resolves the name inside the app's private files directory, giving
        // names like <hash>.thumb.home.
        return fileContext.getFileStreamPath((suffixValue.length() != 0 ? baseName.concat(suffixValue) : new String(baseName)));
    }

    private static String hashUri(final Uri uri) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // The hash covers the whole uri string, so two uris that differ in any character, a query
        // included, get separate files.
        byte[] hash = digest.digest(uri.toString().getBytes());
        com.google.common.io.BaseEncoding encoding = com.google.common.io.BaseEncoding.base16().lowerCase();
        String encoded = String.valueOf(encoding.encode(hash));

        return encoded.concat(".thumb");
    }
}
