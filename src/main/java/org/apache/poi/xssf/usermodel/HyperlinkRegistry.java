/*
 * Keeps hyperlinks in one list owned by a lazily created singleton. addHyperlink first drops any
 * stored link whose c(), d(), a(), b() and sheet id all match the new one, then appends the new
 * one, so a later link replaces an earlier one with the same values. findHyperlink returns the
 * first link matching both id and sheet id. Each stored entry is cast to XPOIHyperLink, so only
 * that type may be added.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.poi.ssf.j;

/**
 * The hyperlinks container.
 */
public final class HyperlinkRegistry {

    private static HyperlinkRegistry instance;
    private final ArrayList<j> hyperlinks = new ArrayList<j>();

    public static synchronized HyperlinkRegistry getInstance() {
        if (instance == null) {
            instance = new HyperlinkRegistry();
        }
        return instance;
    }

    /**
     * Finds hyperlink in the container.
     *
     * @param id hyperlink id
     * @param sheetId sheet id
     * @return the hyperlink if it's found or null otherwise
     */
    public final j findHyperlink(String id, String sheetId) {
        // The first entry whose id and sheet id both equal the arguments wins.
        for (j hyperlink : hyperlinks) {
            XPOIHyperLink xpoiHyperLink = (XPOIHyperLink) hyperlink;
            if (xpoiHyperLink.getId().equals(id) && xpoiHyperLink.getSheetId().equals(sheetId)) {
                return hyperlink;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so anything added through it skips the duplicate removal.
     */
    public final Collection<j> getHyperlinks() {
        return hyperlinks;
    }

    public final void addHyperlink(j hyperlink) {
        removeDuplicates(hyperlink);
        try {
            hyperlinks.add(hyperlink);
        } catch (Throwable e) {
        }
    }

    /**
     * Static, but works on the singleton's list through getInstance(). Removal goes through the
     * iterator, so entries can be deleted during the scan. A null argument removes nothing.
     */
    public static void removeDuplicates(j other) {

        for (Iterator<j> iterator = getInstance().hyperlinks.iterator(); iterator.hasNext(); ) {
            XPOIHyperLink hyperLink = (XPOIHyperLink) iterator.next();
            if (hyperLink != null && other != null
                    && hyperLink.c() == other.c()
                    && hyperLink.d() == other.d()
                    && hyperLink.a() == other.a()
                    && hyperLink.b() == ((XPOIHyperLink) other).b()
                    && hyperLink.getSheetId().equals(((XPOIHyperLink) other).getSheetId())) {
                iterator.remove();
            }
        }
    }

    public final void clear() {
        hyperlinks.clear();
    }
}
