/*
 * Base for page renderers: nearly every drawing, clipping, text and state hook does nothing here,
 * so a subclass overrides only the ones it needs. It keeps a private copy of the rendering matrix
 * with its inverse, a nesting depth and the progress listener. prepare copies listener into
 * progressListener, and init then loads the page matrix into the renderer through setMatrix. For
 * image masks that are not drawn, the image data is still read through, so the stream is consumed,
 * and reportProgress and isCancelled go to the listener when one is set.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.render.PdfImageItem;
import com.qo.android.am.pdflib.render.RenderProgressListener;

abstract class ContentRenderer
{
    /**
     * Magnitude limit, in the integer matrix's units, used by isAxisAligned on the two scale
     * entries.
     */
    private static int MAX_SIZE = 1600;
    public PdfPageRenderer renderer;
    public RenderProgressListener listener;
    /** The listener of the page being drawn (the same as listener). */
    RenderProgressListener progressListener;
    /** What to draw besides the page contents (the form fields and annotations unless hidden). */
    RenderOptions options = new RenderOptions();
    /**
     * Nesting counter, raised by incrementDepth and set back to zero by both init and beginPage.
     */
    private int depth;
    /**
     * Six entries, the scale and skew entries first and the translation last; setMatrix overwrites
     * this array in place, so a reference from getMatrix follows later changes.
     */
    private float[] matrix = new float[6];
    /**
     * Inverse of matrix, recomputed each time setMatrix runs.
     */
    private float[] inverseMatrix = new float[6];

    boolean isAvailable()
    {
        return true;
    }

    abstract boolean isSupported();

    final void incrementDepth()
    {
        depth++;
    }

    boolean needsPageBounds()
    {
        return true;
    }

    static boolean supportsTiling()
    {
        return false;
    }

    boolean isDirty()
    {
        return false;
    }

    static boolean supportsShading()
    {
        return false;
    }

    static boolean isAxisAligned(GraphicsState state)
    {
        // Entries 0 and 3 are the scales and 1 and 2 the skews.
        int[] b = state.getIntMatrix();
        // Any nonzero skew rejects the matrix; scales reject it only when both exceed 1600 in
        // magnitude, so {2000, 0, 0, 2000} gives false while {100, 0, 0, 2000} gives true.
        if (((b[3] > MAX_SIZE || b[3] < -MAX_SIZE) && (b[0] > MAX_SIZE || b[0] < -MAX_SIZE)) || b[1] != 0 || b[2] != 0)
            return false;
        return true;
    }

    /** Clears what is shared between the pages drawn. */
    static void resetShared()
    {}

    /** Gets ready for a page. */
    void prepare()
    {
        // Must run before a page is drawn, so progressListener matches listener for that page.
        progressListener = listener;
    }

    /** Hands on what was drawn so far. */
    void flush()
    {
        flushPending();
    }

    /** Starts a page: the page's matrix becomes the rendering matrix. */
    void init(int pageNum, GraphicsState gs)
    {
        // init and beginPage both zero depth, so a page always begins at the outer level.
        depth = 0;
        setMatrix(gs.getMatrix());
    }

    /**
     * The hooks from here on are empty defaults, meant to be overridden per renderer; the few that
     * return a value give the neutral answer, such as true for isVisible and false for
     * supportsTransparency.
     */
    void flushPending()
    {}

    void onEndPage()
    {}

    void flushImages()
    {}

    boolean isVisible()
    {
        return true;
    }

    void fillPathEvenOdd(GraphicsState gs, boolean isClip)
    {}

    void fillPathWinding(GraphicsState gs, boolean isClip)
    {}

    void strokePath(GraphicsState gs)
    {}

    void strokePathColored(GraphicsState gs, RgbColor col)
    {}

    void fillAndStrokePath(GraphicsState gs, boolean isClip)
    {}

    void fillAndStrokePathEvenOdd(GraphicsState gs, boolean isClip)
    {}

    void clipWinding(GraphicsState gs)
    {}

    void clipEvenOdd(GraphicsState gs)
    {}

    void clipOutline(GraphicsState gs)
    {}

    void resetGlyphRun()
    {}

    void flushGlyphRun(GraphicsState gs)
    {}

    void drawGlyph(GraphicsState gs, float x, float y, float wx, float wy, float baseX, float baseY, char code, char uni)
    {}

    void drawGlyphCell(GraphicsState gs, float x, float y, float wx, float wy, char code, char uni, float[] wtm)
    {}

    void drawGlyphRunArray(GraphicsState gs, char[] text, char[] mapped, float[] widths, float ty, int count)
    {}

    boolean supportsTransparency()
    {
        return false;
    }

    void beginGroup(boolean isolated, boolean knockout, boolean blend)
    {}

    void endGroup()
    {}

    void popGroup(GraphicsState gs)
    {}

    void restoreGroup()
    {}

    void clearSoftMask()
    {}

    void saveState()
    {}

    void restoreState()
    {}

    boolean hasNoStateFlags()
    {
        return true;
    }

    void updateAxisFlag(GraphicsState gs)
    {}

    void setTransparencyFlag(GraphicsState gs)
    {}

    void setOverprintFlag(GraphicsState gs)
    {}

    void setStrokeAdjustFlag(GraphicsState gs)
    {}

    void updateFlatnessFlag(GraphicsState gs)
    {}

    void updateLineWidthFlag(GraphicsState gs)
    {}

    void updateDashFlag(GraphicsState gs)
    {}

    void updateMiterFlag(GraphicsState gs)
    {}

    void updateLineCapFlag(GraphicsState gs)
    {}

    void updateAlphaFlag(GraphicsState gs)
    {}

    void beginPage(int pageOffset, GraphicsState state)
    {
        depth = 0;
    }

    void onStart()
    {}

    void onEnd()
    {}

    void onBeginClip()
    {}

    void onEndClip()
    {}

    void onFlush()
    {}

    void onFlushAll()
    {}

    static void onInitStart()
    {}

    static void onInitEnd()
    {}

    static void onRenderStart()
    {}

    /**
     * Returns the rendering matrix. Do not modify this matrix; copy its elements
     * to your own float[] array if needed.
     */
    final float[] getMatrix()
    {
        // Hands out the live array, not a copy.
        return matrix;
    }

    final void setMatrix(float[] cm)
    {
        // store a copy of the matrix for our own use (causing the inverse-matrix to be calculated)
        for (int i = 0; i < 6; i++)
            matrix[i] = cm[i];
        // The variable holds the reciprocal of the determinant; a zero determinant gives infinite
        // or NaN entries, because float division does not throw.
        float determinant = 1 / (matrix[0] * matrix[3] - matrix[1] * matrix[2]);
        inverseMatrix[0] = matrix[3] * determinant;
        inverseMatrix[1] = -matrix[1] * determinant;
        inverseMatrix[2] = -matrix[2] * determinant;
        inverseMatrix[3] = matrix[0] * determinant;
        // The inverse translation follows from the affine inverse: for {2, 0, 0, 2, 10, 20} the
        // reciprocal is 0.25 and the inverse is {0.5, 0, 0, 0.5, -5, -10}.
        inverseMatrix[4] = (matrix[2] * matrix[5] - matrix[3] * matrix[4]) * determinant;
        inverseMatrix[5] = (matrix[1] * matrix[4] - matrix[0] * matrix[5]) * determinant;
    }

    static boolean canRenderText()
    {
        return true;
    }

    void onBeginGroup(boolean isolated, boolean knockout, boolean hasBounds)
    {}

    final void renderState(GraphicsState state)
    {
        // Line style is applied first, then fill style, then stroke style.
        onLineStyle(state);
        onFillStyle(state);
        onStrokeStyle(state);
    }

    void onStateChange(GraphicsState state)
    {}

    void onStateRestore(GraphicsState state)
    {}

    void onPathBegin(GraphicsState state)
    {}

    void onLineBegin(GraphicsState state)
    {}

    void onLineEnd(GraphicsState state)
    {}

    static void onPathEnd()
    {}

    static void onFillPath()
    {}

    static void onStrokePath()
    {}

    static void onClosePath()
    {}

    static void onClipPath()
    {}

    void onLineStyle(GraphicsState state)
    {}

    void onFillStyle(GraphicsState state)
    {}

    static void onShadingStart()
    {}

    static void onShadingEnd()
    {}

    PdfImageItem drawImage(GraphicsState state, Object key, PdfStream image, int width, int height,
            boolean invert, boolean isMask, boolean inline)
    {
        if (isMask)
        {
            // consume the one-bit-per-pixel data without drawing it
            image.reset();
            // A one-bit mask packs each row into whole bytes: width 10 and height 3 give 3 * 2 = 6
            // bytes read.
            int n = height * ((width + 7) / 8);
            for (int i = 0; i < n; i++)
            {
                image.readByte();
            }
            image.close();
            return null;
        }
        return null;
    }

    PdfImageItem drawMaskedImage(GraphicsState state, Object key, PdfStream image, int width, int height,
            ColorLookupTable colorSpace, int[] mask, boolean isMask, boolean inline)
    {
        if (isMask)
        {
            // consume the image data without drawing it
            image.reset();
            // Bits per row are components times width times bits per component, rounded up to
            // bytes: RGB at 8 bits and width 5 gives (120 + 7) / 8 = 15 bytes per row.
            int n = height * ((colorSpace.getComponentCount() * width * colorSpace.getBits() + 7) / 8);
            for (int i = 0; i < n; i++)
            {
                image.readByte();
            }
            image.close();
            return null;
        }
        return null;
    }

    PdfImageItem drawImageWithSmask(GraphicsState state, Object key, PdfStream image, int width, int height,
            ColorLookupTable colorSpace, PdfStream mask, int maskWidth, int maskHeight, boolean checkMask,
            boolean inline)
    {
        // Passes to drawMaskedImage with no color-key mask and isMask false, so a subclass's
        // drawMaskedImage handles the image; the soft-mask stream is not read here.
        return drawMaskedImage(state, key, image, width, height, colorSpace, null, false, inline);
    }

    PdfImageItem drawSoftMaskImage(RenderProgressListener progressListeners, GraphicsState state, Object key,
            PdfStream image, int width, int height, ColorLookupTable colorSpace, PdfStream mask,
            int maskWidth, int maskHeight, ColorLookupTable maskColorSpace, boolean inline)
    {
        return null;
    }

    static void onRenderBegin()
    {}

    static void onXObjectStart()
    {}

    static void onXObjectEnd()
    {}

    static void onInlineStart()
    {}

    static void onInlineEnd()
    {}

    static void onBeginCompat()
    {}

    static void onEndCompat()
    {}

    void onStrokeStyle(GraphicsState state)
    {}

    void onTextState(GraphicsState state)
    {}

    static void onBeginMarked()
    {}

    static void onEndMarked()
    {}

    static void onBeginSeq()
    {}

    static void onEndSeq()
    {}

    void onTextPosition(GraphicsState state)
    {}

    void onTextMatrix(GraphicsState state)
    {}

    void onTextLeading(GraphicsState state)
    {}

    void onTextRender(GraphicsState state)
    {}

    void onTextRise(GraphicsState state)
    {}

    void onTextSpace(GraphicsState state)
    {}

    void showText(GraphicsState state, char[] characters, char[] glyphs, float[] offset, float baseline, int textLength)
    {
    }

    void setFillColor(GraphicsState state, RgbColor color)
    {}

    void showGlyphWidths(GraphicsState state, float start, float tx, float ty, float icSize, char character, char glyph,
            float[] charLengths)
    {
    }

    void showGlyph(GraphicsState state, float start, float tx, float ty, float size, float noWildCut, float rise, char character,
            char glyph)
    {
    }

    void onClipRule(GraphicsState state, boolean isNonZeroRule)
    {}

    void onFillRule(GraphicsState state, boolean isNonZeroRule)
    {}

    void onStrokeFlag(GraphicsState state, boolean strokeFlag)
    {}

    void onDashFlag(GraphicsState state, boolean dashFlag)
    {}

    static void onRenderEnd()
    {}

    void onTextMode(GraphicsState state)
    {}

    void onPostRender1()
    {}

    void onPostRender2()
    {}

    void onPostRender3()
    {}

    final void reportProgress(int step, int progress)
    {
        // With no listener, progress goes nowhere and isCancelled reports false.
        if (listener != null)
            listener.pdfUpdate(step, progress);
    }

    final boolean isCancelled()
    {
        return (listener != null) ? listener.pdfCancelled() : false;
    }
}
