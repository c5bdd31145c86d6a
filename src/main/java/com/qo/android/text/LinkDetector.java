package com.qo.android.text;

import android.text.util.Linkify;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the links in a plain text (web addresses, e-mail addresses, or matches of a pattern) as
 * ranges with their URL.
 */
public final class LinkDetector {

    private LinkDetector() {
    }

    /** The web ({@link Linkify#WEB_URLS}) and e-mail ({@link Linkify#EMAIL_ADDRESSES}) links of the text. */
    public static LinkSpec[] findLinks(CharSequence text, int mask) {
        final List<LinkSpec> links = new ArrayList<LinkSpec>();
        if (text != null) {
            if ((mask & Linkify.WEB_URLS) != 0) {
                addMatches(links, text, Patterns.WEB_URL, "http://");
            }
            if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
                addMatches(links, text, Patterns.EMAIL_ADDRESS, "mailto:");
            }
        }
        return links.toArray(new LinkSpec[links.size()]);
    }

    /** The matches of the pattern in the text, their URL being the match after the scheme. */
    public static LinkSpec[] findLinks(CharSequence text, Pattern pattern, String scheme) {
        final List<LinkSpec> links = new ArrayList<LinkSpec>();
        if (text != null) {
            addMatches(links, text, pattern, scheme);
        }
        return links.toArray(new LinkSpec[links.size()]);
    }

    private static void addMatches(List<LinkSpec> links, CharSequence text, Pattern pattern, String scheme) {
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // A scheme the match already has is kept, so "https://x" stays as it is.
            if (!url.regionMatches(true, 0, scheme, 0, scheme.length())
                    && !url.toLowerCase(Locale.US).matches("^[a-z][a-z0-9+.-]*:(?!\\d+([/?#].*)?$).*")) {
                url = scheme + url;
            }
            links.add(new LinkSpec(url, matcher.start(), matcher.end()));
        }
    }

    /**
     * Orders the links by start and drops each link that overlaps one before it, so that the
     * earlier (explicit) link of an overlap is kept.
     */
    public static void normalizeLinks(List<LinkSpec> links) {
        final List<LinkSpec> ordered = new ArrayList<LinkSpec>(links);
        Collections.sort(ordered, new Comparator<LinkSpec>() {
            @Override
            public int compare(LinkSpec a, LinkSpec b) {
                return a.from != b.from ? a.from - b.from : links.indexOf(a) - links.indexOf(b);
            }
        });
        links.clear();
        int end = -1;
        for (LinkSpec link : ordered) {
            if (link.from >= end) {
                links.add(link);
                end = link.to;
            }
        }
    }
}
