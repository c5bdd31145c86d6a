package com.qo.android.am.pdflib.app;

/**
 * Plain start/end pair. Fields are public and unchecked, so start may exceed end.
 */
final class Span
{
    public int start;
    public int end;

    /**
     * Constructor for Span
     *
     * @param bar         Owning navigation bar (not saved)
     * @param priority    Not saved
     * @param start       Span start position
     * @param end         Span end position
     */
    public Span(NavigationBar bar, int priority, int start, int end)
    {
        this.start = start;
        this.end = end;
    }
}
