/*
 * Keeps images by string key in insertion order, together with a per-key usage count. putImage
 * stores a file and counts one use, releaseImage takes one away, and a count of zero, or no count
 * at all, marks the image unused. The used and unused views, the position remapping in
 * getUsedIndexMap and the relocate, remove and restore steps all work from that split; keys
 * containing "_x" are exempt from relocation and removal. relocateUnusedImages moves files but
 * leaves both maps alone, and removeUnusedImages is what drops the entries.
 */
package com.qo.android.quickpoint.presentation;

import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.FileSource;
import com.qo.android.quickpoint.PointImageUtil;
import com.qo.logger.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImageCache {
    /**
     * Per-key count of live uses; a key that is absent or at 0 counts as unused in every view
     * below.
     */
    private final Map<String, Integer> usageCounts = new HashMap();
    /**
     * LinkedHashMap, so positions follow insertion order; the 1-based positions that putImage
     * returns and getUsedIndexMap maps come from this order, and re-putting a key keeps its place.
     */
    private final Map<String, FileSource> images = new LinkedHashMap();

    public final FileSource getImage(String key) {
        return (FileSource) this.images.get(key);
    }

    public final int getImageCount() {
        // Equals the 1-based position putImage would return for a new key: with two images stored
        // it gives 3.
        return this.images.size() + 1;
    }

    public final Map<Integer, Integer> getUsedIndexMap() {
        Map<Integer, Integer> indexMap = new LinkedHashMap();
        // Maps each image's 1-based position among all images to its 1-based position among the
        // used ones; with A used, B unused and C used, the map is {1→1, 3→2}.
        int counter = 1;
        int index = 1;
        for (Map.Entry<String, FileSource> entry : this.images.entrySet()) {
            if (isInUse((String) entry.getKey())) {
                indexMap.put(Integer.valueOf(counter), Integer.valueOf(index));
                index++;
            }
            counter++;
        }
        return indexMap;
    }

    public final Drawable getDrawable(String key, int pixelWidth, int pixelHeight) {
        FileSource file = (FileSource) this.images.get(key);
        if (file != null) {
            return PointImageUtil.getDrawable2(file, pixelWidth, pixelHeight);
        }
        return null;
    }

    public final String getImageName(String key) {
        FileSource file = (FileSource) this.images.get(key);
        return file != null ? file.getName3() : "";
    }

    public final int putImage(String key, FileSource file) {
        // For a key already present, put replaces the file but keeps the key's original place in
        // iteration order.
        FileSource oldFile = (FileSource) this.images.put(key, file);
        Integer count = (Integer) this.usageCounts.get(key);
        if (count == null) {
            count = Integer.valueOf(0);
        }
        // Every call counts one more use, including a call that replaces an existing key's file.
        this.usageCounts.put(key, Integer.valueOf(count.intValue() + 1));
        int imgCount;
        // For an existing key, walk the entries to find its 1-based position, e.g. re-putting A in
        // A, B, C returns 1. A new key was appended last, so the size is its position, e.g. C
        // after A, B returns 3.
        if (oldFile != null) {
            imgCount = 1;
            for (Map.Entry<String, FileSource> entry : this.images.entrySet()) {
                if (key.equals((String) entry.getKey())) {
                    return imgCount;
                }
                imgCount++;
            }
            return -1;
        } else {
            imgCount = this.images.size();
        }
        return imgCount;
    }

    public final Integer getUsageCount(String key) {
        return (Integer) this.usageCounts.get(key);
    }

    public final void releaseImage(String key) {
        int i;
        // Releasing requires a positive count; an unknown key or a count already at 0 throws, so
        // counts never go below zero.
        if (!this.usageCounts.containsKey(key)) {
            i = 0;
        } else if (((Integer) this.usageCounts.get(key)).intValue() != 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (i == 0) {
            throw new IllegalStateException("Trying to remove image usage that does not exist.");
        }
        Integer count = (Integer) this.usageCounts.get(key);
        this.usageCounts.put(key, Integer.valueOf(count.intValue() - 1));
    }

    private boolean isInUse(String imageId) {
        boolean z = false;
        Integer imageCount = (Integer) this.usageCounts.get(imageId);
        if (imageCount != null && imageCount.intValue() > 0) {
            z = true;
        }
        return z;
    }

    public final Map<String, FileSource> getUnusedImages() {
        Map<String, FileSource> unusedImages = new LinkedHashMap();
        for (Map.Entry<String, FileSource> entry : this.images.entrySet()) {
            String curKey = (String) entry.getKey();
            if (!isInUse(curKey)) {
                unusedImages.put(curKey, entry.getValue());
            }
        }
        return unusedImages;
    }

    public final Map<String, FileSource> getUsedImages() {
        Map<String, FileSource> usedImages = new LinkedHashMap();
        for (Map.Entry<String, FileSource> entry : this.images.entrySet()) {
            String curKey = (String) entry.getKey();
            if (isInUse(curKey)) {
                usedImages.put(curKey, entry.getValue());
            }
        }
        return usedImages;
    }

    public final Set<String> relocateUnusedImages(String destinationFolder) {
        Set<String> relocatedImages = new HashSet();
        for (Map.Entry<String, FileSource> unusedImageEntry : getUnusedImages().entrySet()) {
            String slideId = (String) unusedImageEntry.getKey();
            // Only unused images are considered here, and keys containing "_x" are skipped among
            // them.
            if (!slideId.contains("_x")) {
                PointImageUtil.removeFromCache(((FileSource) unusedImageEntry.getValue()).getName3());
                File imageFile = ((FileSource) unusedImageEntry.getValue()).getFile();
                // With no destination, the file stays where it is and is only logged, yet its path
                // is still added to the result.
                if (destinationFolder == null) {
                    String valueOf = String.valueOf(imageFile.getAbsolutePath());
                    Logger2.debug(valueOf.length() != 0 ? "Leave an image in ".concat(valueOf) : new String("Leave an image in "));
                } else {
                    new File(destinationFolder).mkdirs();
                    String charSequence = String.valueOf(destinationFolder);
                    String valueOf2 = String.valueOf(imageFile.getName());
                    // Plain concatenation, so destinationFolder must end with a separator for the
                    // file to land inside it.
                    File relocatedFile = new File(valueOf2.length() != 0 ? charSequence.concat(valueOf2) : new String(charSequence));
                    String valueOf3 = String.valueOf(imageFile.getAbsolutePath());
                    charSequence = String.valueOf(relocatedFile.getAbsolutePath());
                    Logger2.debug(new StringBuilder(((valueOf3.length() + 17) + charSequence.length())).append("Moving image ").append(valueOf3).append(" >> ").append(charSequence).toString());
                    // A failed rename falls back to deleting the file.
                    if (!imageFile.renameTo(relocatedFile)) {
                        valueOf3 = String.valueOf(imageFile.getAbsolutePath());
                        Logger2.debug(valueOf3.length() != 0 ? "Delete image ".concat(valueOf3) : new String("Delete image "));
                        imageFile.delete();
                    }
                }
                // Records the original absolute path, which restoreImages later receives to move
                // files back.
                relocatedImages.add(imageFile.getAbsolutePath());
            }
        }
        return relocatedImages;
    }

    public final void removeUnusedImages() {
        for (Map.Entry<String, FileSource> e : getUnusedImages().entrySet()) {
            String key = (String) e.getKey();
            // Drops unused, non-"_x" entries from both maps; relocateUnusedImages only reads a
            // copy of the unused entries, so this step is what removes them from the cache.
            if (!(key.contains("_x") || isInUse(key))) {
                this.images.remove(key);
                this.usageCounts.remove(key);
            }
        }
    }

    public final void restoreImages(Set<String> list, String savedFolder) {
        // A null savedFolder makes this a no-op. Each name is looked up as a key in images, so it
        // must still be present there, or getFile is called on null.
        if (savedFolder != null) {
            for (String absoluteName : list) {
                File originalFile = ((FileSource) this.images.get(absoluteName)).getFile();
                String charSequence = String.valueOf(savedFolder);
                String valueOf = String.valueOf(absoluteName.substring(absoluteName.lastIndexOf(File.separator) + 1));
                // Rebuilds the saved path from savedFolder plus the text after the last separator,
                // matching the concatenation in relocateUnusedImages.
                File savedFile = new File(valueOf.length() != 0 ? charSequence.concat(valueOf) : new String(charSequence));
                String valueOf2 = String.valueOf(savedFile.getAbsolutePath());
                charSequence = String.valueOf(originalFile.getAbsolutePath());
                Logger2.debug(new StringBuilder(((valueOf2.length() + 22) + charSequence.length())).append("Moving image back ").append(valueOf2).append(" >> ").append(charSequence).toString());
                // If moving a file back fails, the saved copy is deleted.
                if (!savedFile.renameTo(originalFile)) {
                    savedFile.delete();
                }
            }
        }
    }
}
