/*
 * Maps each author string to a display color for revision markers and connector lines, cycling
 * through a fixed five-color palette. Colors live as long as the instance, so one shared instance
 * keeps each author's color stable.
 */
package com.qo.android.quickword.revisions;

import android.graphics.Color;

import java.util.HashMap;

import org.apache.poi.xwpf.model.Revision;

public final class AuthorColors {
    
    private static final Integer[] palette = new Integer[] {
        Color.RED, Color.BLUE, Color.GREEN, Color.CYAN, Color.GRAY
    };
    
    private final HashMap<String, Integer> colorByAuthor = new HashMap<String, Integer>();
    
    public final int colorOf(Revision revision) {
        return colorOf(revision.getAuthor());
    }
    
    // Assigns palette colors to authors in order of first appearance
    public final int colorOf(String id) {
        Integer color = colorByAuthor.get(id);
        if (color == null) {
            // The palette index is the count of authors seen so far, so the sixth new author gets
            // 5 % 5 = 0 and reuses red.
            color = palette[colorByAuthor.size() % palette.length];
            this.colorByAuthor.put(id, color);
        }
        return color.intValue();
    }
}
