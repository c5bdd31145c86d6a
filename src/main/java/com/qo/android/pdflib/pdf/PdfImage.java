/*
 * Turns the sample data of a PDF image stream into a CachedBitmap, choosing a decoding path from
 * the stream's runtime class, the colour space's component count and bit depth, the predictor, and
 * whether a stencil or soft mask applies. render is the single entry point: it tests the paths in
 * a fixed order, and each path either builds an Android Bitmap row by row, usually keeping every
 * step-th sample of every step-th row, or repackages the samples or raw stream bytes as data for
 * CachedBitmap to decode. Most paths call reportProgress every eight rows and give up with null
 * once the listener reports cancellation. The caller stores a result with setRenderedImage, which
 * releases whatever was held before, and the size getters read from that held result.
 * renderSoftMasked clears the softMask field and calls render again, so that field is shared
 * between the two calls.
 */
package com.qo.android.pdflib.pdf;

import android.graphics.Bitmap;

import com.qo.android.am.pdflib.render.CachedBitmap;
import com.qo.android.am.pdflib.render.PngEncoder;
import com.qo.android.am.pdflib.render.RenderProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

/**
 * Within this class only decodeArray, renderedImage, subsample and softMask are reassigned after
 * construction, and softMask only for the span of the inner render call in renderSoftMasked;
 * colorKey, bitsPerComponent and subsample are public and can also be changed from outside.
 */
public final class PdfImage
{
    /**
     * Stream holding the image samples; render picks its path mostly by testing this object's
     * runtime class against ScanlineStream, FilterStream, MaskedStream, PDFInflaterStream,
     * LzwStream, DctStream and ImageStream.
     */
    PdfStreamObject source;
    private int width;
    private int height;
    /**
     * Twenty floats read as a 4x5 matrix in row-major order, so the index is row * 5 + column.
     * Only renderWithColorSpace fills it, and only for one-component images, so it stays null for
     * every other image.
     */
    private float[] decodeArray;
    /**
     * True only when a three-component colour space has, on some component, a decode minimum other
     * than 0 or a decode span other than 1.0. When set it keeps a FilterStream image out of
     * renderWithColorSpace and makes renderFloatDecode and encodeDeflated rescale each channel.
     */
    private boolean hasCustomDecode = false;
    private ColorLookupTable colorSpace;
    /**
     * Read two ways: the stencil paths take entries 0 to 2 as an RGB colour packed into 0xRRGGBB,
     * while the colour-key paths take min/max pairs, six entries for three components and eight
     * for four. Null means no colour key.
     */
    public int[] colorKey;
    /**
     * When true, render sends the image to renderWithMask before looking at any other field, so a
     * stencil image never reaches the colour-space paths.
     */
    private boolean imageMask;
    /**
     * Chooses which mask bit value counts as painted in renderWithMask and renderSoftMasked, and
     * seeds the reverse flag in renderTiled for stencil images.
     */
    private boolean invert;
    /**
     * Stored and compared by matches; the decoding paths take their bit depth from
     * colorSpace.getBits() instead.
     */
    public int bitsPerComponent;
    /**
     * The rendered result owned by this image: it is released when setRenderedImage replaces it
     * and when recycle is called, and it is null until the first setRenderedImage.
     */
    private CachedBitmap renderedImage;
    /**
     * Soft mask stream read as one bit per pixel, (maskWidth + 7) / 8 bytes per row, most
     * significant bit first. renderSoftMasked sets it to null while it renders the unmasked image
     * and restores it afterwards.
     */
    private PdfStreamObject softMask;
    /**
     * Size of the soft mask in pixels. renderSoftMasked applies the mask only when it equals width
     * and height, and matches succeeds only when both are 0.
     */
    private int maskWidth, maskHeight;
    /**
     * Rounded-up ratio of source width to output width from the last render that computed it:
     * renderTiled, renderDownscaled and renderLzw derive it from their output width and renderDct
     * reads it from the stream. It is 1 after construction and the other paths leave it unchanged.
     */
    public int subsample;

    /**
     * Stores the image description, clones a non-null colorKey so later changes to the caller's
     * array do not reach this object, starts subsample at 1 and works out hasCustomDecode.
     * colorSpace may be null, which leaves hasCustomDecode false; the non-stencil decoding paths
     * read colorSpace directly, so they need it set.
     */
    public PdfImage(PdfStreamObject source, int width, int height, ColorLookupTable colorSpace,
                    int[] colorKey, boolean imageMask, boolean invert,
                    int bitsPerComponent, PdfStreamObject softMask, int maskWidth, int maskHeight)
    {
        this.source = source;
        this.width = width;
        this.height = height;
        this.colorSpace = colorSpace;
        if (colorKey != null)
            this.colorKey = colorKey.clone();
        this.imageMask = imageMask;
        this.invert = invert;
        this.bitsPerComponent = bitsPerComponent;
        this.softMask = softMask;
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        this.subsample = 1;

        // Only three-component spaces are examined; one- and four-component spaces keep
        // hasCustomDecode false whatever their decode range.
        if (this.colorSpace != null)
        {
            int colorComps = this.colorSpace.getComponentCount();
            if (colorComps == 3)
            {
                boolean doesNotNeedDec = true;
                // Stops at the first component that differs. Example: decodeMin {0, 0, 0} with
                // decodeSpan {1, 1, 1} leaves doesNotNeedDec true and hasCustomDecode false, while
                // decodeSpan {1, -1, 1} clears it at i = 1 and sets hasCustomDecode true.
                for (int i = 0; i < colorComps && doesNotNeedDec; i++)
                {
                    if (this.colorSpace.decodeMin[i] != 0 ||
                        this.colorSpace.decodeSpan[i] != 1.0)
                    {
                        doesNotNeedDec = false;
                    }
                }
                hasCustomDecode = !doesNotNeedDec;
            }
        }
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }

    /**
     * Returns the field itself, not a copy; it is null unless renderWithColorSpace has built a
     * colour matrix for a one-component image.
     */
    public final float[] getDecodeArray()
    {
        return decodeArray;
    }

    /**
     * This and the three getters below read from the held CachedBitmap and answer 0 while
     * renderedImage is null.
     */
    public final int getRenderedWidth()
    {
        return (renderedImage == null) ? 0 : renderedImage.getDecodedWidth();
    }

    public final int getRenderedHeight()
    {
        return (renderedImage == null) ? 0 : renderedImage.getDecodedHeight();
    }

    public final int getRenderedSourceWidth()
    {
        return (renderedImage == null) ? 0 : renderedImage.getSourceWidth();
    }

    public final int getRenderedCompressedSize()
    {
        return (renderedImage == null) ? 0 : renderedImage.getCompressedSize();
    }

    /**
     * Null while no result is held; otherwise whatever bitmap the held CachedBitmap reports.
     */
    public final Bitmap getBitmap()
    {
        return (renderedImage == null) ? null : renderedImage.getBitmap();
    }

    /**
     * Free resources associated with this object.
     */
    public final void recycle()
    {
        // Releases the held result if there is one. The field keeps its reference, so
        // getRenderedImage still returns the released object afterwards.
        if (renderedImage != null)
            renderedImage.release();
    }

    public final CachedBitmap getRenderedImage()
    {
        return renderedImage;
    }

    /**
     * Takes ownership of pdfImage: the previously held result is released first, so callers must
     * not keep using the old one. Passing null releases the current result and leaves none held.
     */
    public final void setRenderedImage(CachedBitmap pdfImage)
    {
        if (renderedImage != null)
            renderedImage.release();
        renderedImage = pdfImage;
    }

    /**
     * Hands the opacity to decodeSampled on the held result. There is no null check, so a result
     * must have been set with setRenderedImage first or a NullPointerException follows.
     */
    public final void setOpacity(int opacity)
    {
        renderedImage.decodeSampled(opacity);
    }

    /**
     * True only when width, height, colour key, stencil flag, invert flag and bit depth all equal
     * the given values and this image has no soft mask size (maskWidth and maskHeight both 0).
     * Keys compare by content through Arrays.equals, so two null keys match while a null and a
     * non-null key do not.
     */
    public final boolean matches(int width, int height, int[] colorkey,
                                 boolean isSimpleMask, boolean invert,
                                 int bitsPerComponent, int otherMaskWidth, int otherMaskHeight)
    {
        return this.width == width && this.height == height &&
            Arrays.equals(this.colorKey, colorkey) &&
            imageMask == isSimpleMask && this.invert == invert &&
            this.bitsPerComponent == bitsPerComponent && maskWidth == 0 && maskHeight == 0;
    }

    /**
     * Dispatches to one decoding path and returns its result or null. Each private path receives
     * these arguments in its own order, so when tracing a value follow the positions in each call
     * rather than the parameter names. Any Exception or Error thrown out of a path,
     * OutOfMemoryError and NullPointerException included, is caught here and turns into null.
     */
    public final CachedBitmap render(RenderProgressListener imageLoader, int invert, int maxWidth, int minWidth,
            int maxHeight, int minHeight, int offset)
    {
        // Only the last two branches assign bitmap; every other branch returns its path's result
        // directly.
        CachedBitmap bitmap = null;
        try
        {
            // Order matters: a stencil mask wins over everything, a soft mask wins over the stream
            // type, and only then is the stream's class tested. The MaskedStream test sends data
            // to encodeRaw only for predictor 10 or above with at most three components whose
            // colour-space bit depth equals the stream's own; other MaskedStreams continue down
            // the chain. A source that reaches the ImageStream test yields null.
            if (imageMask)
                return renderWithMask(imageLoader, invert, maxWidth, minWidth, maxHeight, minHeight, offset);
            else if (softMask != null)
                return renderSoftMasked(imageLoader, invert, maxWidth, minWidth, maxHeight, minHeight);
            else if (source instanceof ScanlineStream)
                return renderTiled(imageLoader, invert, maxWidth, false, minWidth, maxHeight, minHeight, offset);
            else if (source instanceof FilterStream && !hasCustomDecode)
                return renderWithColorSpace(imageLoader, minWidth, maxHeight, minHeight, offset);
            else if (source instanceof MaskedStream && ((MaskedStream) source).params != null
                    && ((MaskedStream) source).params.getPredictor() >= 10
                    && colorSpace.getComponentCount() <= 3
                    && colorSpace.getBits() == ((MaskedStream) source).params.getBitsPerComponent())
                return encodeRaw(minWidth, maxHeight);
            else if (source instanceof PDFInflaterStream)
                return renderByBitDepth(imageLoader, invert, maxWidth, minWidth, maxHeight, minHeight, offset);
            else if (source instanceof LzwStream)
                return renderLzw(imageLoader, invert, false, minWidth, maxHeight, minHeight, offset);
            else if (source instanceof DctStream)
                return renderDct(imageLoader, minWidth, maxHeight, minHeight, offset);
            else if (source instanceof ImageStream)
                bitmap = null;
            else
                bitmap = renderByFormat(imageLoader, invert, maxWidth, minWidth, maxHeight, minHeight, offset);
        } catch (Exception e)
        {
            // Failures of any kind in the chosen path become null; the caller only sees that no
            // result was produced.
            bitmap = null;
        } catch (Error e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Renders a one-bit stencil mask. ScanlineStream sources go to renderTiled and LzwStream
     * sources to renderLzw, both in stencil mode, and an ImageStream yields null. Other sources
     * are read as (width + 7) / 8 bytes per row into one packed buffer, written as a one-bit PNG
     * whose colour table comes from colorKey entries 0 to 2, and wrapped in a CachedBitmap.
     * Returns null when an ArrayStream's data is short, encoding fails or memory runs out.
     */
    private CachedBitmap renderWithMask(RenderProgressListener imageLoader, int invert, int maxWidth,
            int minWidth, int maxHeight, int minHeight, int offset)
    {
        CachedBitmap pdfImage = null;
        try
        {
            if (source instanceof ScanlineStream)
                return renderTiled(imageLoader, invert, maxWidth, true, minWidth, maxHeight, minHeight, offset);

            if (source instanceof LzwStream)
                return renderLzw(imageLoader, invert, true, minWidth, maxHeight, minHeight, offset);

            // pdfImage is still null here, so an ImageStream source produces no result.
            if (source instanceof ImageStream)
                return pdfImage;

            byte[] bitmapData = null;

            boolean mask;
            // must nominally be ((width*1+7)/8)*height bytes long
            byte[] imageBits;

            // Bytes per packed row, rounded up: width 10 gives bw = 2, and with height 5 isize =
            // 10.
            int bw = (width + 7) / 8;
            int isize = bw * height;

            if (source instanceof MaskedStream)
            {
                MaskedStream ms = (MaskedStream) source;
                // In this branch the mask flag follows the invert field; it is handed to writePng
                // as its last argument.
                mask = this.invert;

                // The stream is opened, read as one block of isize bytes and closed, in that
                // order.
                ms.open();
                imageBits = new byte[isize];
                ms.read(imageBits, 0, isize);
                ms.close();
            }
            else if (source instanceof LzwStream)
            {
                LzwStream lzws = (LzwStream) source;
                mask = !this.invert;
                lzws.open(imageLoader);
                imageBits = new byte[isize];
                lzws.read(imageBits, 0, isize);
                lzws.close();
            }
            else if (source instanceof ArrayStream)
            {
                mask = this.invert;
                ArrayStream as = (ArrayStream) source;
                as.open();
                // The ArrayStream's buffer is used without copying and must hold at least isize
                // bytes; a shorter buffer is dropped below, so no PNG is written and the method
                // returns null.
                imageBits = as.getBuffer();
                as.close();
                if (imageBits.length < isize)
                {
                    imageBits = null;
                }
            }
            else
            {
                // Generic sources are read one byte at a time, bw bytes for each of height rows,
                // so exactly isize bytes are consumed.
                mask = this.invert;
                source.open();
                imageBits = new byte[isize];

                int ptr = 0;
                // process the stream, 1 byte at a time
                for (int i = 0; i < height; i++)
                {
                    for (int k = 0; k < bw; k++)
                    {
                        int c = source.read();
                        // Each int from read() is narrowed to its low eight bits.
                        imageBits[ptr++] = (byte) c;
                    }
                }

                source.close();
            }

            // imageBits is null only when an ArrayStream buffer was too short.
            if (imageBits != null)
            {
                // One bit per sample and one component, in the same argument order as
                // PngEncoder(width, height, bpc, itemCount) in encodeRaw.
                PngEncoder pe = new PngEncoder(width, height, 1, 1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                // The table bytes come from the first three colorKey entries, so a stencil image
                // needs a colorKey of at least three entries; a null or shorter key throws an
                // exception that the catches here do not cover and render turns into null. false
                // as the fourth argument matches renderByFormat, which also passes plain samples.
                pe.writePng(new DataOutputStream(baos), imageBits, isize,
                    false, new byte[]{(byte) colorKey[0], (byte) colorKey[1], (byte) colorKey[2]},
                    null, true, mask);
                bitmapData = baos.toByteArray();
            }

            if (bitmapData != null)
            {
                // Wraps the PNG bytes with the full source size; minWidth and maxHeight go in as
                // the display values.
                return new CachedBitmap(bitmapData, width, height, minWidth,
                        maxHeight, false);
            }
        } catch (IllegalArgumentException iae)
        {

        } catch (IOException io)
        {

        } catch (OutOfMemoryError e)
        {
        }
        // Reached after any of the three caught failures and whenever no PNG data was produced.
        return null;
    }

    /**
     * Renders the image without its soft mask, then copies it into an ARGB_8888 bitmap row by row,
     * making each pixel fully transparent where the one-bit mask marks it. The mask is applied
     * only when the unmasked result has the full source width and the mask has exactly the image's
     * size; otherwise the unmasked result is returned as it is. On success the intermediate result
     * is released and replaced by a new CachedBitmap.
     */
    private CachedBitmap renderSoftMasked(RenderProgressListener imageLoader,
                                        int invert, int maxWidth, int minWidth,
                                        int maxHeight, int minHeight)
    {
        CachedBitmap pdfImage;
        Bitmap overlayed;

        // extract image data without softMask
        PdfStreamObject saved = softMask;
        // Clearing softMask before calling render is what stops render from dispatching straight
        // back here; restoring it afterwards keeps the field intact for later renders of the same
        // image.
        softMask = null;
        // Passing 1 as both minWidth and maxHeight makes the paths that reduce by max(minWidth,
        // maxHeight) use step 1, so the base image keeps full resolution and its rows line up one
        // to one with mask rows. If render returns null, the next line throws a
        // NullPointerException that render's own catch turns into null.
        pdfImage = render(imageLoader, invert, maxWidth, 1, 1, minHeight, minHeight);
        softMask = saved;

        // Any size mismatch skips masking and the unmasked result is returned.
        if (pdfImage.getDecodedWidth() != width ||
                maskWidth != width || maskHeight != height)
        {
            return pdfImage;
        }
        try
        {
            Bitmap b = pdfImage.getBitmap();
            // add alpha mask

            overlayed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // One mask row is (maskWidth + 7) / 8 bytes; as maskWidth equals width here, one read
            // per image row keeps mask and image in step.
            int bw = (maskWidth + 7) / 8;
            byte[] lineBuf = new byte[bw];
            softMask.open();
            // Seven spare entries let the last mask byte touch all eight of its pixels without
            // going past the end: width 10 makes x run up to 15 while the array holds 17 entries.
            int[] color = new int[width + 7];

            for (int z = 0; z < height; z++)
            {
                // Reads row z of the unmasked bitmap into color; the mask then edits these pixels
                // in place before the row is written to overlayed.
                b.getPixels(color, 0, width, 0, z, width, 1);
                softMask.read(lineBuf, 0, bw);

                int x = 0;
                int y = 0;
                int c;

                // With invert false a set bit makes a pixel transparent; with invert true a clear
                // bit does. A whole byte of the non-masking value, 0 here and 0xFF in the other
                // branch, skips eight pixels at once.
                if (!this.invert)
                {
                    while (x < width)
                    {
                        // y indexes bytes within lineBuf, not rows.
                        byte bits = lineBuf[y++];

                        if (bits == 0)
                        {
                            x += 8;
                        }
                        else
                        {
                            // Bits are taken most significant first, so 0x80 is the leftmost of
                            // the eight pixels and 0x01 the rightmost.
                            if ((bits & 0x80) != 0)
                            {
                                c = color[x];
                                // Masking clears only the alpha byte; the colour channels keep
                                // their values.
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x40) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x20) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x10) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x08) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x04) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x02) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x01) != 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;
                        }
                    }
                }
                else
                {
                    while (x < width)
                    {
                        byte bits = lineBuf[y++];

                        // In the inverted branch 0xFF means none of the eight pixels is masked.
                        if (bits == (byte) 0xFF)
                        {
                            x += 8;
                        }
                        else
                        {
                            if ((bits & 0x80) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x40) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x20) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x10) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x08) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x04) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x02) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;

                            if ((bits & 0x01) == 0)
                            {
                                c = color[x];
                                color[x] = c & 0xFFFFFF;
                            }
                            x++;
                        }
                    }
                }
                // set the colorLine with the color[]
                overlayed.setPixels(color, 0, width, 0, z, width, 1);
            }
            // The mask stream is closed only after every row has been copied.
            softMask.close();
            // The intermediate result is released and cleared before the new CachedBitmap is
            // built, so if that constructor throws, the catches return null rather than a released
            // object.
            pdfImage.release();
            pdfImage = null;
            // Uses PNG at quality 100, where the other Bitmap-based paths use 80, and passes the
            // full image size as both stored size and, through minWidth and maxHeight, display
            // values.
            return new CachedBitmap(overlayed, Bitmap.CompressFormat.PNG, 100, width, height, minWidth,
                    maxHeight, true);
        } catch (IllegalArgumentException iae)
        {

        } catch (Error e)
        {

        }
        // If masking failed before the release above, the unmasked result is returned instead.
        return pdfImage;
    }

    /**
     * Rasterises a run-length ScanlineStream through a ScanlineBuffer, which supplies the output
     * size, the number of source lines per output row and a scale factor. Each output row sums a
     * weighted coverage value per pixel over its source lines, with weights that keep a fully
     * painted block below 256. In stencil mode the coverage becomes the alpha of the colour-key
     * colour; otherwise it becomes a gray level on an opaque pixel, darker for more coverage. The
     * ARGB_4444 bitmap is wrapped with display sizes divided by subsample.
     */
    private CachedBitmap renderTiled(RenderProgressListener imageLoader, int invert, int maxWidth,
                                     boolean isSimple, int minWidth, int maxHeight, int offset,
                                     int minHeight)
    {
        int w, i, k, lastProgressUpdate = 0;

        // image row buffers
        int[] colorLine; // coverage accumulated for the current output row
        int[] burning; // all-zero row used to clear colorLine
        int[] dst; // the converted line
        int[] blank; // row used where nothing is painted

        CachedBitmap pdfImage = null;
        int c;
        // Stencil images take the reverse flag from the invert field; other images override it
        // from the first lookup entry of the colour space.
        boolean reverse = this.invert;

        if (!isSimple && colorSpace != null)
        {
            reverse = colorSpace.lookup[0][0] != 0;
        }
        ScanlineStream sls = (ScanlineStream) source;
        try
        {
            sls.open();
            // Constructing the buffer fixes outWidth, outHeight, linesPerRow and scale from the
            // source size, the invert and maxWidth arguments and the reverse flag.
            ScanlineBuffer sb = new ScanlineBuffer(sls, width, height, invert, maxWidth, reverse);

            w = sb.outWidth;
            int h = sb.outHeight;
            // Rounded-up ratio of source to output width: width 1000 with w 250 gives (1000 + 249)
            // / 250 = 4.
            subsample = (width + w - 1) / w;

            int ck = 0;
            if (isSimple)
            {
                // Packs colorKey entries 0 to 2 into 0xRRGGBB with alpha 0; the coverage later
                // supplies the alpha byte. Example: {255, 0, 0} gives 0xFF0000.
                ck = (colorKey[0] << 16) + (colorKey[1] << 8) + colorKey[2];
            }

            // All four row buffers have the output width; burning stays all zero and is copied
            // over colorLine to clear it at the start of every output row.
            colorLine = new int[w];
            dst = new int[w];
            burning = new int[w];
            blank = new int[w];
            if (isSimple)
            {
                // Background for unpainted pixels: the colour-key colour with alpha 0 for
                // stencils, opaque white otherwise.
                Arrays.fill(blank, ck);
            }
            else
            {
                Arrays.fill(blank, 0xFFFFFFFF);
            }

            int ly;
            // ARGB_4444 keeps an alpha channel, which stencil mode needs; its four-bit channels
            // quantise the coverage levels.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

            for (ly = 0; ly < h; ly++)
            {
                System.arraycopy(burning, 0, colorLine, 0, w);
                // trans stays true only while no decoded line of this output row has any run; such
                // a row is written straight from blank.
                boolean trans = true;
                // limit is the end index of the run pairs in sb.runs returned by decodeLine; pairs
                // are read from runStart while i < limit - 1.
                int limit = 0;
                for (int ty = 0; ty < sb.linesPerRow; ty++)
                {
                    // Once lineCount source lines are consumed, later slots decode nothing new.
                    if (sb.currentLine < sb.lineCount)
                    {
                        limit = sb.decoder.decodeLine(sb.runs);
                        if (sb.runStart < limit - 1)
                        {
                            trans = false;
                        }
                    }
                    // Each pair runs[i], runs[i + 1] is a half-open span of painted source pixels
                    // [start, end).
                    i = sb.runStart;
                    // The weights keep a full block below 256 when linesPerRow equals the scale:
                    // scale 1 sets 255; scale 2 adds 63 per pixel over four pixels (252), or 127
                    // over two when one line makes a row (254); scale 3 adds 28 over nine (252);
                    // scale 4 adds 15 over sixteen (240); scale 8 adds 4 on seven lines and 3 on
                    // the eighth, 7 * 8 * 4 + 8 * 3 = 248.
                    if (sb.scale == 1)
                    {
                        for (; i < limit - 1; i += 2)
                        {
                            k = sb.runs[i];
                            int no = sb.runs[i + 1];

                            for (; k < no; k += 1)
                            {
                                colorLine[k + 0] = 255;
                            }
                        }
                    }
                    else if (sb.scale == 2)
                    {
                        if (sb.linesPerRow != 1)
                        {
                            for (; i < limit - 1; i += 2)
                            {
                                k = sb.runs[i];
                                int no = sb.runs[i + 1];

                                for (; k < no; k += 1)
                                {
                                    // Source pixel k falls in output pixel k / 2, so source pixels
                                    // 6 and 7 both add to pixel 3.
                                    int nom = (k / 2) + 0;
                                    int cr = colorLine[nom];

                                    cr += 0x3F;
                                    colorLine[nom] = cr;
                                }
                            }
                        }
                        else
                        {
                            for (; i < limit - 1; i += 2)
                            {
                                k = sb.runs[i];
                                int no = sb.runs[i + 1];

                                for (; k < no; k += 1)
                                {
                                    int nom = (k / 2) + 0;
                                    int cr = colorLine[nom];

                                    cr += 0x7F;
                                    colorLine[nom] = cr;
                                }
                            }
                        }
                    }
                    else if (sb.scale == 3)
                    {
                        for (; i < limit - 1; i += 2)
                        {
                            k = sb.runs[i];
                            int no = sb.runs[i + 1];

                            for (; k < no; k += 1)
                            {
                                int nom = (k / 3) + 0;
                                int cr = colorLine[nom];

                                cr += 0x1C;
                                colorLine[nom] = cr;
                            }
                        }
                    }
                    else if (sb.scale == 4)
                    {
                        for (; i < limit - 1; i += 2)
                        {
                            k = sb.runs[i];
                            int no = sb.runs[i + 1];

                            for (; k < no; k += 1)
                            {
                                int nom = (k / 4) + 0;
                                int cr = colorLine[nom];

                                cr += 0x0F;
                                colorLine[nom] = cr;
                            }
                        }
                    }
                    else if (sb.scale == 8)
                    {
                        for (; i < limit - 1; i += 2)
                        {
                            k = sb.runs[i];
                            int no = sb.runs[i + 1];

                            // On the eighth line the smaller weight 3 keeps the block total at
                            // 248; eight lines of 4 would reach 256, which no longer fits the byte
                            // used as alpha or gray level.
                            if (ty < 7)
                            {
                                for (; k < no; k += 1)
                                {
                                    int nom = (k / 8) + 0;
                                    int cr = colorLine[nom];

                                    cr += 0x04;
                                    colorLine[nom] = cr;
                                }
                            }
                            else
                            {
                                for (; k < no; k += 1)
                                {
                                    int nom = (k / 8) + 0;
                                    int cr = colorLine[nom];

                                    cr += 0x03;
                                    colorLine[nom] = cr;
                                }
                            }
                        }
                    }
                    // currentLine advances for each line slot even when nothing was decoded, so it
                    // can move past lineCount without reading further.
                    sb.currentLine++;
                }

                if (!trans)
                {
                    if (isSimple)
                    {
                        System.arraycopy(blank, 0, dst, 0, w);

                        for (int wr = 0; wr < w; wr++)
                        {
                            c = colorLine[wr];

                            if (c != 0)
                            {
                                // Coverage becomes the alpha byte over the colour-key colour: c =
                                // 252 over 0xFF0000 gives 0xFCFF0000, nearly opaque red.
                                dst[wr] = c << 24 | dst[wr];
                            }
                        }
                    }
                    else
                    {
                        System.arraycopy(blank, 0, dst, 0, w);

                        for (int wr = 0; wr < w; wr++)
                        {
                            c = colorLine[wr];
                            if (c != 0)
                            {
                                // c * 0x010101 copies c into all three colour bytes and ~ then
                                // gives alpha 0xFF with each channel 255 - c. Example: c = 252
                                // gives 0x00FCFCFC and then 0xFF030303, almost black.
                                c *= 0x010101;

                                dst[wr] = ~c;
                            }
                        }
                    }

                    bitmap.setPixels(dst, 0, w, 0, ly, w, 1);
                }
                else
                {
                    // Rows without any run are written from blank without touching colorLine.
                    bitmap.setPixels(blank, 0, w, 0, ly, w, 1);
                }
                // Progress and cancellation are checked every eight output rows; on cancel the
                // bitmap is recycled and the method returns null.
                if (ly % 8 == 0)
                {
                    lastProgressUpdate = reportProgress(imageLoader, ly, h,
                            lastProgressUpdate, offset, minHeight);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            if (bitmap != null)
            {
                // Display sizes shrink by subsample: minWidth 10 with subsample 4 gives itemw =
                // ceil(2.5) = 3, and maxHeight 3 gives itemh = max(0, 1) = 1.
                int itemh = Math.max(maxHeight / subsample, 1);
                int itemw = (int) Math.ceil((float) minWidth / subsample);
                pdfImage = new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, w, h, itemw,
                        itemh, true);
            }
        } catch (IllegalArgumentException e)
        {
            pdfImage = null;
        } catch (OutOfMemoryError e)
        {
            pdfImage = null;
        } finally
        {
            // The stream is closed whether decoding completed, failed or was cancelled.
            sls.close();
        }
        return pdfImage;
    }

    /**
     * Handles FilterStream images without a custom decode. It collects the bytes of
     * source.getRawStream(); images with up to three components, apart from three-component Lab,
     * pass those bytes to CachedBitmap as they are, four-component images are decoded through
     * FilterStream.readLine at a reduced scale, and three-component Lab is converted here pixel by
     * pixel. For one-component images with an inverted decode or a Separation or DeviceN space it
     * also fills decodeArray with a colour matrix mapping the decoded gray level to the displayed
     * colour.
     */
    private CachedBitmap renderWithColorSpace(RenderProgressListener imageLoader, int displayWidth,
            int displayHeight, int progressStart, int progressEnd)
    {
        CachedBitmap pdfImage = null;
        int cmpCount = colorSpace.getComponentCount();
        int w = width;
        int h = height;

        // Basic color space 1 component
        boolean invert = colorSpace.decodeSpan[0] < 0.0;

        // Complex color space 1 component
        ColorSpace acs = colorSpace.getSpace();

        // The matrix is built only for one component; Separation and DeviceN spaces get one even
        // with a normal decode range.
        if (cmpCount == 1 && (invert || acs instanceof SeparationColorSpace || acs instanceof DeviceNColorSpace))
        {
            // 4x5 colour matrix mapping the decoded gray level to the displayed colour
            decodeArray = new float[20];
            // invertGray picks a matrix that maps gray v to 255 - v. A Separation or DeviceN
            // colourant named "Black" with a normal decode uses it, as does a plain one-component
            // space whose decodeSpan[0] is negative; other Separation or DeviceN colourants get
            // the tint ramp below.
            boolean invertGray;
            if (acs instanceof SeparationColorSpace)
            {
                invertGray = !invert && ((SeparationColorSpace) acs).getName().equals("Black");
            }
            else if (acs instanceof DeviceNColorSpace)
            {
                invertGray = !invert && ((DeviceNColorSpace) acs).getColorantName(0).equals("Black");
            }
            else
            {
                invertGray = invert;
            }

            if (invertGray)
            {
                // gray tint
                decodeArray[0] = -1;
                // In the row-major 4x5 layout indexes 0, 6 and 12 scale red, green and blue,
                // indexes 4, 9 and 14 add offsets and index 18 keeps alpha, so each channel here
                // becomes -1 * v + 255.
                decodeArray[4] = 255;
                decodeArray[6] = -1;
                decodeArray[9] = 255;
                decodeArray[12] = -1;
                decodeArray[14] = 255;
                decodeArray[18] = 1;
            }
            else
            {
                // color tint
                byte[] input = {0};
                // The colours of samples 0 and 0xFF are the two ends of a linear ramp.
                RgbColor color = colorSpace.lookupColor(input);

                int r = (0xFF & (int) FixedVector.fixedToByte(color.red));
                int g = (0xFF & (int) FixedVector.fixedToByte(color.green));
                int b = (0xFF & (int) FixedVector.fixedToByte(color.blue));

                input[0] = (byte) 0xFF;
                color = colorSpace.lookupColor(input);

                int r2 = (0xFF & (int) FixedVector.fixedToByte(color.red));
                int g2 = (0xFF & (int) FixedVector.fixedToByte(color.green));
                int b2 = (0xFF & (int) FixedVector.fixedToByte(color.blue));

                // Each channel maps v to low + (high - low) * v / 255. Example: red 255 at sample
                // 0 and 0 at sample 0xFF give scale -1 and offset 255, the same as the gray
                // inversion.
                decodeArray[0] = (r2 - r) / 255.0f;
                decodeArray[4] = r;
                decodeArray[6] = (g2 - g) / 255.0f;
                decodeArray[9] = g;
                decodeArray[12] = (b2 - b) / 255.0f;
                decodeArray[14] = b;
                decodeArray[18] = 1;
            }
            // The local invert is cleared once the matrix has taken it over.
            invert = false;
        }
        byte[] jpegBits = null;

        try
        {
            // Bytes come from source.getRawStream(); only its ArrayStream, ContentStream and
            // ByteArrayStream forms supply data below.
            PdfStreamObject dupe = source.getRawStream();
            boolean cancelled = false;
            int progress = 0;
            if (dupe instanceof ArrayStream)
            {
                // images held in buffers (not in file streams)
                ArrayStream as = (ArrayStream) dupe;
                as.open();
                jpegBits = as.getBuffer();
                as.close();
            }
            else if (dupe instanceof ContentStream)
            {
                // reading the data takes the first half of the progress range
                int beforeDecode = (progressStart + progressEnd) / 2;
                ContentStream cs = (ContentStream) dupe;
                cs.open();

                ByteArrayOutputStream data = new ByteArrayOutputStream(1024);
                // The stream info's start offset serves as the expected total for progress.
                int remaining = cs.getInfo().getStartOffset();
                int i = 0;
                int bytesRead = 0;
                int ch;

                // Bytes are copied one at a time; progress and cancellation are checked once every
                // 3001 bytes, because i is reset to 0 and continue skips the check until i passes
                // 3000.
                while ((ch = cs.read()) != -1)
                {
                    data.write((byte) ch);
                    bytesRead++;

                    if (++i <= 3000)
                        continue;

                    // Reports between progressStart and beforeDecode: with progressStart 0 and
                    // progressEnd 100, beforeDecode is 50, so at half of the expected total the
                    // listener sees 25.
                    progress = reportProgress(imageLoader, bytesRead, remaining, progress,
                            progressStart, beforeDecode);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        jpegBits = null;
                        cancelled = true;
                        break;
                    }
                    i = 0;
                }

                // On cancel jpegBits stays null and cancelled makes the method return null below.
                cs.close();
                if (!cancelled)
                    jpegBits = data.toByteArray();
                // The decoding steps that follow report within the second half of the range.
                progressStart = beforeDecode;
            }
            else if (dupe instanceof ByteArrayStream)
            {
                ByteArrayStream bfs = (ByteArrayStream) dupe;
                jpegBits = bfs.getBytes();
            }

            if (!cancelled)
            {
                // Only the three stream forms above set jpegBits; any other form leaves it null,
                // and the NullPointerException from jpegBits.length passes this method's catch,
                // which handles only OutOfMemoryError, to render, which returns null.
                FilterStream fs = new FilterStream(new ByteArrayStream(jpegBits, 0,
                        jpegBits.length, null), -1);
                // Up to three components, three-component Lab excluded, leave pdfImage null here,
                // so the fallback at the end wraps the collected bytes in a CachedBitmap.
                if (cmpCount <= 3 && (cmpCount != 3 || !(acs instanceof LabColorSpace)))
                {
                    // the encoded data is used as it is
                    if (imageLoader != null && progressEnd > 0)
                        imageLoader.pdfUpdate(8, progressEnd);
                    pdfImage = null;
                }
                else if (cmpCount == 4)
                {
                    // scale is the largest of 8, 4 and 2 not above displayHeight, or displayHeight
                    // itself below 2: displayHeight 5 gives 4, and width 1000 then gives w = 250.
                    // A displayHeight of 0 makes the divisions below throw ArithmeticException,
                    // which render turns into null.
                    int scale;
                    if (displayHeight >= 8)
                    {
                        scale = 8;
                    }
                    else if (displayHeight >= 4)
                    {
                        scale = 4;
                    }
                    else if (displayHeight >= 2)
                    {
                        scale = 2;
                    }
                    else
                    {
                        scale = displayHeight;
                    }

                    w = width / scale;
                    h = height / scale;
                    // One entry beyond w is given to readLine.
                    int[] colorLine = new int[w + 1];

                    // RGB_565 has no alpha, so this branch produces only opaque pixels.
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

                    fs.open();

                    for (int y = 0; y < h; y++)
                    {
                        // readLine fills one reduced row of colours at the chosen scale, applying
                        // the local invert flag.
                        fs.readLine(colorLine, invert, scale);
                        bitmap.setPixels(colorLine, 0, w, 0, y, w, 1);

                        if (y % 8 == 0)
                        {
                            progress = reportProgress(imageLoader, y, h, progress, progressStart, progressEnd);
                            if (imageLoader != null && imageLoader.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                jpegBits = null;
                                break;
                            }
                        }
                    }

                    fs.close();

                    if (bitmap != null)
                    {
                        // Display width shrinks by the same scale, rounded up; the item height
                        // passed is 1.
                        int itemw = (int) Math.ceil(((float) displayWidth) / scale);
                        pdfImage = new CachedBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, w, h, itemw, 1, true);
                    }
                    else
                    {
                        pdfImage = null;
                    }
                }
                else
                {
                    w = width;
                    h = height;

                    int[] colorLine = new int[w + 1];

                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                    fs.open();

                    boolean completed = false;
                    // completed is set only in the three-component case; for other counts the row
                    // loops do not run and jpegBits is dropped at the check after them.
                    if (cmpCount == 3)
                    {
                        completed = true;
                        if (acs instanceof LabColorSpace)
                        {
                            FixedVector fv = new FixedVector();
                            int[][] lookup = colorSpace.lookup;

                            for (int y = 0; y < h; y++)
                            {
                                for (int x = 0; x < w; x++)
                                {
                                    // Each byte sample indexes a per-component lookup table, and
                                    // the colour space converts the three looked-up values into
                                    // RGB.
                                    fv.values[0] = lookup[0][fs.read()];
                                    fv.values[1] = lookup[1][fs.read()];
                                    fv.values[2] = lookup[2][fs.read()];

                                    RgbColor col = acs.toRgb(fv);

                                    byte red = (byte) FixedVector.fixedToByte(col.red);
                                    byte green = (byte) FixedVector.fixedToByte(col.green);

                                    // Subtracting 0x1000000 from the packed value supplies the
                                    // opaque alpha byte: red 0x10, green 0x20 and blue 0x30 give
                                    // 0x102030 - 0x1000000 = 0xFF102030.
                                    colorLine[x] = (byte) FixedVector.fixedToByte(col.blue)
                                            + ((red << 16) - 0x1000000 + (green << 8));
                                }

                                bitmap.setPixels(colorLine, 0, w, 0, y, w, 1);
                                if (y % 8 == 0)
                                {
                                    progress = reportProgress(imageLoader, y, height, progress,
                                            progressStart, progressEnd);
                                    if (imageLoader != null && imageLoader.pdfCancelled())
                                    {
                                        bitmap = null;
                                        completed = false;
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            for (int y = 0; y < h; y++)
                            {
                                for (int x = 0; x < w; x++)
                                {
                                    colorLine[x] = ((byte) fs.read() << 16) - 0x1000000
                                            + ((byte) fs.read() << 8) + (byte) fs.read();
                                }

                                bitmap.setPixels(colorLine, 0, w, 0, y, w, 1);
                                if (y % 8 == 0)
                                {
                                    progress = reportProgress(imageLoader, y, height, progress,
                                            progressStart, progressEnd);
                                    if (imageLoader != null && imageLoader.pdfCancelled())
                                    {
                                        bitmap = null;
                                        completed = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A cancelled or incomplete decode drops the collected bytes, so the fallback
                    // below does not replace the missing bitmap with them.
                    if (!completed)
                        jpegBits = null;
                    fs.close();
                    if (bitmap != null)
                    {
                        // The decoded bitmap is full size, so the item size passed is 1 by 1.
                        pdfImage = new CachedBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, w, h, 1, 1, true);
                    }
                    else
                    {
                        pdfImage = null;
                    }
                }
                // Reached when no branch built a bitmap but bytes are still held, the normal route
                // for one to three non-Lab components; CachedBitmap then decodes the bytes itself
                // at the display size.
                if (pdfImage == null && jpegBits != null)
                {
                    pdfImage = new CachedBitmap(jpegBits, w, h, displayWidth, displayHeight, true);
                }
            }
            else
            {
                pdfImage = null;
            }
        } catch (OutOfMemoryError e)
        {
            // Only OutOfMemoryError is caught here; other exceptions reach render.
            pdfImage = null;
        }
        return pdfImage;
    }

    /**
     * Copies the raw stream bytes unchanged into a PNG with the colour space's bit depth and
     * component count, adding a palette for one-component images, and wraps the PNG in a
     * CachedBitmap at full size. render chooses it only when the stream's predictor is 10 or more,
     * which in PDF marks PNG row filters, and the bit depths match. Returns null on IOException or
     * OutOfMemoryError.
     */
    private CachedBitmap encodeRaw(int displayWidth, int displayHeight)
    {
        CachedBitmap pdfImage = null;
        int bpc = colorSpace.getBits();
        int itemCount = colorSpace.getComponentCount();
        // The raw form is read in one of three ways: an ArrayStream's buffer, a ByteArrayStream's
        // bytes, or byte by byte until read returns -1.
        PdfStreamObject ss = source.getRawStream();
        byte[] imageData = null;
        try
        {
            if (ss instanceof ArrayStream)
            {
                ArrayStream as = (ArrayStream) ss;
                as.open();
                imageData = as.getBuffer();
                as.close();
            }
            else if (ss instanceof ByteArrayStream)
            {
                ByteArrayStream bfs = (ByteArrayStream) ss;
                imageData = bfs.getBytes();
            }
            else
            {
                ByteArrayOutputStream data = new ByteArrayOutputStream();

                ss.open();

                int resultByte = 0;
                while ((resultByte = ss.read()) != -1)
                {
                    data.write((byte) resultByte);
                }
                ss.close();
                imageData = data.toByteArray();
            }

            byte[] colorTable = null;

            // Only one-component images get a palette: 256 entries by default, 16 for 4 bits, 2
            // for 1 bit, or the absolute value of decodeSpan[0] plus one for an Indexed space, so
            // decodeSpan[0] of 15.0 gives 16 entries of three bytes each.
            if (itemCount == 1)
            {
                int tableSize = 256;
                if (bpc == 4)
                {
                    tableSize = 16;
                }
                else if (bpc == 1)
                {
                    tableSize = 2;
                }

                if (colorSpace.getSpace() instanceof IndexedColorSpace)
                {
                    tableSize = Math.abs((int) colorSpace.decodeSpan[0]) + 1;
                }
                int i = 0;
                colorTable = new byte[tableSize * 3];

                byte[] number = new byte[1];

                for (int entry = 0; entry < tableSize; entry++)
                {
                    // The cast keeps the low eight bits of the entry index as the single sample
                    // byte passed to lookupColor.
                    number[0] = (byte) entry;
                    RgbColor color = colorSpace.lookupColor(number);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.red);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.green);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.blue);
                }
            }

            // The fourth writePng argument is true here and in encodeDeflated, whose data is its
            // own deflater output; renderByFormat and renderWithMask pass false with plain
            // samples.
            PngEncoder pe = new PngEncoder(width, height, bpc, itemCount);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(imageData.length + 1024);

            pe.writePng(new DataOutputStream(baos), imageData, imageData.length,
                true, colorTable, null, false, false);

            byte[] bitmapData = baos.toByteArray();
            if (bitmapData != null)
            {
                pdfImage = new CachedBitmap(bitmapData, width, height, displayWidth, displayHeight, true);
            }
        } catch (IOException io)
        {
        } catch (OutOfMemoryError e)
        {
        }

        return pdfImage;
    }

    /**
     * Chooses a decoder for PDFInflaterStream sources by component count and bit depth: one-bit
     * gray goes to renderDownscaled, four components to renderPredictedBits or renderPredictedRgb,
     * counts other than 1 and 3 to renderByFormat, and 8-bit data without a colour key whose space
     * reports type id 2 with three components or 0 with one to encodeDeflated. The rest, 2-, 4-
     * and 8-bit single-component and 8-bit three-component images, is read here row by row keeping
     * every step-th sample of every step-th row; other depths return null.
     */
    private CachedBitmap renderByBitDepth(RenderProgressListener imageLoader, int invert, int maxWidth, int minWidth,
                                 int maxHeight, int offset, int minHeight)
    {
        int progress = 0;
        CachedBitmap pdfImage;
        int bpc = colorSpace.getBits();
        int itemCount = colorSpace.getComponentCount();
        ColorSpace space = this.colorSpace.getSpace();

        if (bpc == 1 && itemCount == 1)
        {
            pdfImage = renderDownscaled(imageLoader, invert, maxWidth, minWidth, maxHeight, offset, minHeight);
        }
        else if (itemCount == 4)
        {
            if (bpc == 1)
            {
                pdfImage = renderPredictedBits(imageLoader, minWidth, maxHeight, offset, minHeight);
            }
            else
            {
                pdfImage = renderPredictedRgb(imageLoader, minWidth, maxHeight, offset, minHeight);
            }
        }
        else if (itemCount != 1 && itemCount != 3)
        {
            pdfImage = renderByFormat(imageLoader, invert, maxWidth, minWidth, maxHeight, offset, minHeight);
        }
        else if (colorKey == null && bpc == 8
                && (itemCount == 3 && space.getTypeId() == 2 || itemCount == 1 && space.getTypeId() == 0))
        {
            pdfImage = encodeDeflated(minWidth, maxHeight);
        }
        else
        {
            // Packed bytes per source row, rounded up: width 10 with one 4-bit component gives (40
            // + 7) / 8 = 5.
            int rowBytes = (width * itemCount * bpc + 7) / 8;
            int wi = width;
            int hi = height;
            pdfImage = null;

            try
            {
                // The cast holds because render calls this method only from its PDFInflaterStream
                // branch.
                PDFInflaterStream s = (PDFInflaterStream) source;
                s.open();
                // Sampling step shared by both axes: width 1000 with step 3 gives wi = (1000 + 2)
                // / 3 = 334 output columns, and step 1 keeps every sample.
                int step = Math.max(minWidth, maxHeight);
                Bitmap img;
                if (itemCount == 1)
                {
                    // get color lookup table
                    int tableSize = 1 << bpc;
                    if (this.colorSpace.getSpace() instanceof IndexedColorSpace)
                        tableSize = Math.abs((int) this.colorSpace.decodeSpan[0]) + 1;

                    // Palette size comes from the bit depth, 1 << bpc, or from decodeSpan[0] for
                    // an Indexed space. Entries are 0x00RRGGBB, and subtracting 0x1000000 when a
                    // pixel is written makes them opaque: 0x00123456 becomes 0xFF123456.
                    int[] palette = new int[tableSize];
                    byte[] number = new byte[1];

                    for (int entry = 0; entry < tableSize; entry++)
                    {
                        number[0] = (byte) entry;
                        RgbColor color = this.colorSpace.lookupColor(number);
                        int rg = ((FixedVector.fixedToByte(color.red) & 0xff) << 16)
                                + ((FixedVector.fixedToByte(color.green) & 0xff) << 8);
                        palette[entry] = (FixedVector.fixedToByte(color.blue) & 0xff) + rg;
                    }

                    if (bpc == 8 || bpc == 4 || bpc == 2)
                    {
                        wi = (width + (step - 1)) / step;
                        hi = (height + (step - 1)) / step;

                        int[] dst = new int[wi];

                        img = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                        int line = 0;

                        byte[] sourceDataArray = new byte[rowBytes + 32];
                        int skip = step - 1;

                        // Every source row is read, kept or not, so the stream stays aligned on
                        // row boundaries; only rows with y % step == 0 produce output.
                        for (int y = 0; y < height; y++)
                        {
                            s.read(sourceDataArray, 0, rowBytes);

                            if (y % step == 0)
                            {
                                int x = 0;
                                int ii = 0;
                                if (bpc == 8)
                                {
                                    if (s.predictor != 2)
                                    {
                                        // Without the horizontal-difference predictor each kept
                                        // sample is a plain byte index, step bytes after the
                                        // previous one.
                                        for (int n = 0; n < wi; n++)
                                        {
                                            dst[x++] = palette[sourceDataArray[ii] & 0xff] - 0x1000000;
                                            ii = ii + 1 + skip;
                                        }
                                    }
                                    else
                                    {
                                        // Predictor 2 stores each byte as a difference from its
                                        // left neighbour, so the running sum c of all bytes up to
                                        // a column restores that column's value. With step 2,
                                        // dst[0] is byte 0, dst[1] is bytes 0 to 2 summed and
                                        // dst[2] adds bytes 3 and 4, matching columns 0, 2 and 4.
                                        int k = 1;
                                        int c = sourceDataArray[0];
                                        dst[0] = palette[c & 0xff] - 0x1000000;
                                        int ll = skip + 1;
                                        for (int n = 1; n < wi; n++)
                                        {
                                            for (; k <= ll; k++)
                                                c += sourceDataArray[k];
                                            dst[n] = palette[c & 0xff] - 0x1000000;
                                            ll = k + skip;
                                        }
                                    }
                                }
                                else if (bpc == 4)
                                {
                                    // Two 4-bit samples per byte, high nibble first. After each
                                    // emitted sample the inner loop steps over skip nibbles,
                                    // loading the next byte whenever it crosses onto a high
                                    // nibble. With step 3, byte 0's high nibble gives column 0,
                                    // columns 1 and 2 are skipped with byte 1 loaded, and byte 1's
                                    // low nibble gives column 3.
                                    byte cc = 0;
                                    boolean high = true;
                                    for (int n = 0; n < wi; n++)
                                    {
                                        if (high)
                                        {
                                            cc = sourceDataArray[ii++];
                                            dst[x++] = palette[cc >>> 4 & 0xf] - 0x1000000;
                                            high = false;
                                        }
                                        else
                                        {
                                            dst[x++] = palette[cc & 0xf] - 0x1000000;
                                            high = true;
                                        }
                                        for (int nb = skip; nb > 0; nb--)
                                        {
                                            if (high)
                                                cc = sourceDataArray[ii++];
                                            high = !high;
                                        }
                                    }
                                }
                                else if (bpc == 2)
                                {
                                    // Four 2-bit samples per byte, top bits first; hh is the
                                    // position of the next sample in the current byte, and a new
                                    // byte is loaded whenever hh comes back to 0, both when
                                    // emitting and when skipping.
                                    byte cc = 0;
                                    int hh = 0;
                                    for (int n = 0; n < wi; n++)
                                    {
                                        switch (hh)
                                        {
                                            case 0:
                                                cc = sourceDataArray[ii++];
                                                dst[x++] = palette[cc >>> 6 & 3] - 0x1000000;
                                                hh++;
                                                break;
                                            case 1:
                                                dst[x++] = palette[cc >>> 4 & 3] - 0x1000000;
                                                hh++;
                                                break;
                                            case 2:
                                                dst[x++] = palette[cc >>> 2 & 3] - 0x1000000;
                                                hh++;
                                                break;
                                            default:
                                                dst[x++] = palette[cc & 3] - 0x1000000;
                                                hh = 0;
                                                break;
                                        }
                                        for (int nb = skip; nb > 0; nb--)
                                        {
                                            if (hh == 0)
                                                cc = sourceDataArray[ii++];
                                            hh = hh + 1 & 3;
                                        }
                                    }
                                }

                                // background colour is always opaque
                                img.setPixels(dst, 0, wi, 0, line, wi, 1);
                                line++;
                            }

                            // Cancellation is checked every eight source rows; the partial bitmap
                            // is recycled and null returned.
                            if (y % 8 == 0)
                            {
                                progress = reportProgress(imageLoader, y, height, progress, offset, minHeight);
                                if (imageLoader != null && imageLoader.pdfCancelled())
                                {
                                    img.recycle();
                                    img = null;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        img = null;
                    }
                }
                else if (itemCount == 3 && bpc == 8)
                {
                    wi = (width + (step - 1)) / step;
                    hi = (height + (step - 1)) / step;

                    int[] dst = new int[wi];
                    int rMin, rMax, gMin, gMax, bMin, bMax;

                    // A colour key needs transparency, so an ARGB_4444 bitmap is used; otherwise
                    // RGB_565. The six bounds are inclusive ranges for red, green and blue and
                    // stay 0 when there is no key.
                    if (colorKey == null)
                    {
                        img = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                        rMin = 0;
                        rMax = 0;
                        gMin = 0;
                        gMax = 0;
                        bMin = 0;
                        bMax = 0;
                    }
                    else
                    {
                        img = Bitmap.createBitmap(wi, hi, Bitmap.Config.ARGB_4444);
                        rMin = colorKey[0];
                        rMax = colorKey[1];
                        gMin = colorKey[2];
                        gMax = colorKey[3];
                        bMin = colorKey[4];
                        bMax = colorKey[5];
                    }

                    // For a DeviceN space whose alternate is CMYK, each packed colour is
                    // complemented with XOR 0xFFFFFF.
                    boolean isCMYK = space instanceof DeviceNColorSpace
                            && ((DeviceNColorSpace) space).getAlternateSpace() instanceof CmykColorSpace;

                    byte[] sourceDataArray = new byte[rowBytes];
                    int line = 0;
                    // Bytes to step over after each kept pixel, three per skipped column, so step
                    // 2 gives 3.
                    int skip = itemCount * (step - 1);

                    for (int y = 0; y < height; y++)
                    {
                        int x = 0;
                        // dst is cleared on every row, including rows that are only read and not
                        // kept.
                        Arrays.fill(dst, 0);
                        s.read(sourceDataArray, 0, rowBytes);

                        if (y % step == 0)
                        {
                            int ii = 0;
                            if (colorKey == null)
                            {
                                // Predictor values below 2 mean plain samples; predictor 2 is
                                // handled in the next branch.
                                if (s.predictor < 2)
                                {
                                    for (int n = 0; n < wi; n++)
                                    {
                                        // Shifting and masking each byte before the OR stops a
                                        // sign-extended byte from spilling into the other
                                        // channels.
                                        int color = 0xFF000000 | sourceDataArray[ii++] << 16 & 0xFF0000;
                                        color |= sourceDataArray[ii++] << 8 & 0xFF00;
                                        color |= sourceDataArray[ii++] & 0xFF;
                                        if (isCMYK)
                                        {
                                            color ^= 0xFFFFFF;
                                        }
                                        dst[x++] = color;
                                        ii += skip;
                                    }
                                }
                                else if (s.predictor == 2)
                                {
                                    int r = 0, g = 0, b = 0, ll = 0;
                                    for (int n = 0; n < wi; n++)
                                    {
                                        // Running sums r, g and b undo predictor 2; each pass of
                                        // this loop consumes three bytes, and ll is the last byte
                                        // index to reach for this output column. With step 2 (skip
                                        // 3) the first column sums bytes 0 to 2 and the second
                                        // sums bytes 3 to 8, two more source pixels, landing on
                                        // pixel 2.
                                        for (; ii <= ll; ii++)
                                        {
                                            r += sourceDataArray[ii++];
                                            g += sourceDataArray[ii++];
                                            b += sourceDataArray[ii];
                                        }
                                        int color = 0xFF000000 | r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF;
                                        if (isCMYK)
                                        {
                                            color ^= 0xFFFFFF;
                                        }
                                        dst[x++] = color;
                                        ll = ii + skip;
                                    }
                                }
                            }
                            else
                            {
                                if (s.predictor < 2)
                                {
                                    for (int n = 0; n < wi; n++)
                                    {
                                        int r = sourceDataArray[ii++] & 0xFF;
                                        int g = sourceDataArray[ii++] & 0xFF;
                                        int b = sourceDataArray[ii++] & 0xFF;
                                        // A pixel whose red, green and blue all fall within their
                                        // key ranges has its alpha cleared below. Example: key
                                        // {250, 255, 250, 255, 250, 255} makes every near-white
                                        // pixel transparent.
                                        int color = 0xFF000000 | r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF;
                                        // colour key masking makes the pixel transparent
                                        if (r >= rMin && r <= rMax && g >= gMin && g <= gMax && b >= bMin
                                                && b <= bMax)
                                        {
                                            color &= 0xFFFFFF;
                                        }
                                        dst[x++] = color;
                                        ii += skip;
                                    }
                                }
                                else if (s.predictor == 2)
                                {
                                    int r = 0, g = 0, b = 0, ll = 0;
                                    for (int n = 0; n < wi; n++)
                                    {
                                        for (; ii <= ll; ii++)
                                        {
                                            r += sourceDataArray[ii++];
                                            g += sourceDataArray[ii++];
                                            b += sourceDataArray[ii];
                                        }
                                        int color = 0xFF000000 | r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF;
                                        if (r >= rMin && r <= rMax && g >= gMin && g <= gMax && b >= bMin
                                                && b <= bMax)
                                        {
                                            color &= 0xFFFFFF;
                                        }
                                        dst[x++] = color;
                                        ll = ii + skip;
                                    }
                                }
                            }
                        }
                        if (y % step == 0)
                        {
                            img.setPixels(dst, 0, wi, 0, line, wi, 1);
                            line++;
                        }
                        if (y % 8 == 0)
                        {
                            progress = reportProgress(imageLoader, y, height, progress, offset, minHeight);
                            if (imageLoader != null && imageLoader.pdfCancelled())
                            {
                                img.recycle();
                                img = null;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    img = null;
                }
                s.close();

                if (img != null)
                {
                    // Display sizes shrink by step: minWidth 10 with step 3 gives ceil(3.33) = 4,
                    // and maxHeight 2 gives max(0, 1) = 1.
                    int itemw = (int) Math.ceil(((float) minWidth) / step);
                    int itemh = Math.max(maxHeight / step, 1);

                    return new CachedBitmap(img, Bitmap.CompressFormat.PNG, 80,
                            wi, hi, itemw, itemh, true);
                }
            } catch (IllegalArgumentException iae)
            {
                // Both failure paths close the stream before returning null.
                source.close();
                return null;
            } catch (OutOfMemoryError m)
            {
                source.close();
                return null;
            }
            // Reached when no bitmap was produced, for an unsupported depth or after cancellation.
            pdfImage = null;
        }
        return pdfImage;
    }

    /**
     * Fallback for sources and depths the other paths do not take. One-bit gray goes to
     * renderDownscaled. A MaskedStream with a predictor above 1 is read completely, up to 0x600000
     * bytes, and written as a PNG with an optional palette. Everything else goes by component
     * count to renderIndexedImage, renderFloatDecode or renderRgb, and any other count returns
     * null.
     */
    private CachedBitmap renderByFormat(RenderProgressListener imageLoader, int invert, int maxWidth, int minWidth,
                                       int maxHeight, int offset, int minHeight)
    {
        CachedBitmap pdfImage = null;
        int itemCount = colorSpace.getComponentCount();
        int bpc = colorSpace.getBits();

        if (itemCount == 1 && bpc == 1)
        {
            pdfImage = renderDownscaled(imageLoader, invert, maxWidth, minWidth, maxHeight, offset, minHeight);
        }
        else if (source instanceof MaskedStream && ((MaskedStream) source).params != null
                && ((MaskedStream) source).params.getPredictor() > 1)
        {
            int line = 0;
            // Example: width 1000, height 2000 and three 8-bit components give rowBytes 3000 and
            // size 6,000,000, below the 6,291,456-byte limit, so the image is read.
            int rowBytes = (width * itemCount * bpc + 7) / 8;
            int size = height * rowBytes;
            // at most 6 MB of raw data
            if (size > 0x0600000)
            {
                return null;
            }
            byte[] sourceDataArray;
            try
            {
                // The whole image is held in memory at once, since writePng takes one buffer.
                sourceDataArray = new byte[size];
                source.open();
                int i = 0;
                for (int y = 0; y < height; y++)
                {
                    for (int x = 0; x < rowBytes; x += 1)
                    {
                        sourceDataArray[i++] = (byte) source.read();
                    }
                    // line holds the last progress step here, not an output row.
                    if ((y % 8) == 0)
                    {
                        line = reportProgress(imageLoader, y, height, line,
                                offset, minHeight);
                        if (imageLoader != null && imageLoader.pdfCancelled())
                        {
                            // Cancellation drops the buffer, so after the stream is closed the
                            // method returns null.
                            sourceDataArray = null;
                            break;
                        }
                    }
                }
                source.close();
            } catch (OutOfMemoryError | IllegalArgumentException e)
            {
                // An allocation failure or IllegalArgumentException leaves sourceDataArray null
                // and the method returns null.
                sourceDataArray = null;
            }

            if (sourceDataArray != null)
            {
                try
                {
                    PngEncoder pe = new PngEncoder(width, height, bpc, itemCount);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

                    byte[] colorTable = null;
                    if (itemCount == 1)
                    {
                        // Palette size as in encodeRaw: 16 for 4 bits, 2 for 1 bit, 256 otherwise,
                        // or decodeSpan[0] plus one for an Indexed space.
                        int tableSize = (bpc == 4) ? 16
                                : ((bpc == 1) ? 2 : 256);
                        if (colorSpace.getSpace() instanceof IndexedColorSpace)
                        {
                            tableSize = Math.abs((int) colorSpace.decodeSpan[0]) + 1;
                        }

                        colorTable = new byte[tableSize * 3];

                        int j = 0;
                        byte[] number = new byte[1];

                        for (int i = 0; i < tableSize; i++)
                        {
                            number[0] = (byte) i;
                            RgbColor color = colorSpace.lookupColor(number);
                            colorTable[j++] = (byte) FixedVector.fixedToByte(color.red);
                            colorTable[j++] = (byte) FixedVector.fixedToByte(color.green);
                            colorTable[j++] = (byte) FixedVector.fixedToByte(color.blue);
                        }
                    }
                    pe.writePng(new DataOutputStream(baos), sourceDataArray,
                            sourceDataArray.length, false, colorTable, null, false, false);
                    byte[] bitmapData = baos.toByteArray();
                    // The result keeps the full source size; minWidth and maxHeight are passed as
                    // the display values.
                    return new CachedBitmap(bitmapData, width, height, minWidth, maxHeight, false);
                }
                catch (IllegalArgumentException iae)
                {
                    return null;
                } catch (IOException io)
                {
                    return null;
                } catch (OutOfMemoryError e)
                {
                    return null;
                }
            }
        }
        else
        {
            // One component takes the palette path, three the RGB path with optional decode, four
            // the CMYK path.
            if (itemCount == 1)
            {
                return renderIndexedImage(imageLoader, minWidth, maxHeight, offset, minHeight);
            }
            else if (itemCount == 3)
            {
                return renderFloatDecode(imageLoader, minWidth, maxHeight, offset, minHeight);
            }
            else if (itemCount == 4)
            {
                return renderRgb(imageLoader, minWidth, maxHeight, offset, minHeight);
            }
        }
        return pdfImage;
    }

    /**
     * Reads four-component samples one byte each and converts them with red = 255 - cyan - black,
     * green = 255 - magenta - black and blue = 255 - yellow - black, each left at 0 when not
     * positive. Every step-th sample of every step-th row is kept, and with a colour key a pixel
     * whose four components all lie in their ranges becomes transparent.
     */
    private CachedBitmap renderRgb(RenderProgressListener imageLoader, int displayWidth, int displayHeight,
            int progressStart, int progressEnd)
    {
        int progress = 0;
        int bpc = colorSpace.getBits();
        int itemCount = colorSpace.getComponentCount();
        try
        {
            source.open();
            // step is the larger display argument: displayWidth 1 and displayHeight 4 give step 4,
            // and width 1000 then gives (1000 + 3) / 4 = 250 columns.
            int step = Math.max(displayWidth, displayHeight);
            int wi = (width + (step - 1)) / step;
            int hi = (height + (step - 1)) / step;
            int rowBytes = (bpc * (width * itemCount) + 7) / 8;
            int[] dst = new int[wi];
            int cMin, cMax, mMin, mMax, yMin, yMax, kMin, kMax;
            Bitmap bitmap;
            if (colorKey == null)
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                cMin = 0;
                cMax = 0;
                mMin = 0;
                mMax = 0;
                yMin = 0;
                yMax = 0;
                kMin = 0;
                kMax = 0;
            }
            else
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.ARGB_4444);
                cMin = colorKey[0];
                cMax = colorKey[1];
                mMin = colorKey[2];
                mMax = colorKey[3];
                yMin = colorKey[4];
                yMax = colorKey[5];
                kMin = colorKey[6];
                kMax = colorKey[7];
            }
            byte[] bs = new byte[rowBytes + 16];
            int line = 0;
            // Bytes to skip after each kept pixel, four per skipped column, so step 4 skips 12.
            int skip = itemCount * (step - 1);
            for (int row = 0; row < height; row++)
            {
                Arrays.fill(dst, 0);
                // Each source row is read even when it is not kept, keeping the stream aligned.
                source.read(bs, 0, rowBytes);
                if (row % step == 0)
                {
                    int pos = 0;
                    for (int x = 0; x < wi; x++)
                    {
                        int cyan = bs[pos++] & 0xff;
                        int magenta = bs[pos++] & 0xff;
                        int yellow = bs[pos++] & 0xff;
                        int black = bs[pos++] & 0xff;
                        // CMYK to RGB
                        int color = 0xff000000;
                        // Example: cyan 100 and black 50 give red 105; cyan 200 and black 100 give
                        // -45, so the red channel stays 0.
                        int red = 255 - cyan - black;
                        if (red > 0)
                            color = 0xff000000 + (red << 16);
                        int green = 255 - magenta - black;
                        if (green > 0)
                            color += green << 8;
                        int blue = 255 - yellow - black;
                        if (blue > 0)
                            color += blue;
                        // Key bounds are compared against the CMYK bytes, not the converted RGB
                        // values.
                        if (colorKey != null && cyan >= cMin && cyan <= cMax && magenta >= mMin && magenta <= mMax
                                && yellow >= yMin && yellow <= yMax && black >= kMin && black <= kMax)
                            color &= 0xffffff;
                        dst[x] = color;
                        pos += skip;
                    }
                }
                if (row % step == 0)
                {
                    bitmap.setPixels(dst, 0, wi, 0, line, wi, 1);
                    line++;
                }
                if (row % 8 == 0)
                {
                    progress = reportProgress(imageLoader, row, height, progress, progressStart, progressEnd);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            source.close();
            if (bitmap != null)
            {
                // Display sizes shrink by step, rounded up for width and at least 1 for height.
                int itemw = (int) Math.ceil((float) displayWidth / step);
                int itemh = Math.max(displayHeight / step, 1);
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, wi, hi, itemw, itemh, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e)
        {
        }
        return null;
    }

    /**
     * Three-component counterpart of renderRgb. With a custom decode range each channel becomes
     * byte * decodeSpan + decodeMin, clamped to 0..255; otherwise bytes are used directly and
     * complemented for a DeviceN space with a CMYK alternate. With a colour key the raw bytes are
     * compared against the key ranges and written without decode or complement.
     */
    private CachedBitmap renderFloatDecode(RenderProgressListener imageLoader, int displayWidth, int displayHeight,
            int progressStart, int progressEnd)
    {
        int progress = 0;
        int bpc = colorSpace.getBits();
        int itemCount = colorSpace.getComponentCount();
        boolean decode;
        float scaleR, scaleG, scaleB, offR, offG, offB;
        // Custom decode values come straight from the colour space; without them scale 1 and
        // offset 0 are stored and the decode branch is not entered.
        if (hasCustomDecode)
        {
            offR = (float) colorSpace.decodeMin[0];
            offG = (float) colorSpace.decodeMin[1];
            offB = (float) colorSpace.decodeMin[2];
            scaleR = (float) colorSpace.decodeSpan[0];
            scaleG = (float) colorSpace.decodeSpan[1];
            scaleB = (float) colorSpace.decodeSpan[2];
            decode = true;
        }
        else
        {
            decode = false;
            scaleB = 1.0f;
            scaleG = 1.0f;
            scaleR = 1.0f;
            offB = 0.0f;
            offG = 0.0f;
            offR = 0.0f;
        }
        try
        {
            source.open();
            int step = Math.max(displayWidth, displayHeight);
            int rowBytes = (width * itemCount * bpc + 7) / 8;
            int wi = (width + (step - 1)) / step;
            int hi = (height + (step - 1)) / step;
            int[] dst = new int[wi];
            int rMin, rMax, gMin, gMax, bMin, bMax;
            Bitmap bitmap;
            if (colorKey == null)
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                rMin = 0;
                rMax = 0;
                gMin = 0;
                gMax = 0;
                bMin = 0;
                bMax = 0;
            }
            else
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.ARGB_4444);
                rMin = colorKey[0];
                rMax = colorKey[1];
                gMin = colorKey[2];
                gMax = colorKey[3];
                bMin = colorKey[4];
                bMax = colorKey[5];
            }
            ColorSpace space = colorSpace.getSpace();
            boolean isCMYK = space instanceof DeviceNColorSpace
                    && ((DeviceNColorSpace) space).getAlternateSpace() instanceof CmykColorSpace;
            byte[] bs = new byte[rowBytes];
            int line = 0;
            int skip = itemCount * (step - 1);
            for (int row = 0; row < height; row++)
            {
                int x = 0;
                Arrays.fill(dst, 0);
                source.read(bs, 0, rowBytes);
                if (row % step == 0)
                {
                    int pos = 0;
                    if (colorKey == null)
                    {
                        if (decode)
                        {
                            for (int n = 0; n < wi; n++)
                            {
                                // Example: byte 200 with span 0.5 and offset 10 gives 110. Results
                                // above 255 saturate to 255, results at or below 0 leave the
                                // channel 0, and fractions are truncated by the int cast.
                                float red = (bs[pos++] & 0xff) * scaleR + offR;
                                int color;
                                if (red > 255.0f)
                                    color = 0xffff0000;
                                else if (red > 0.0f)
                                    color = (byte) (int) red << 16 & 0xff0000 | 0xff000000;
                                else
                                    color = 0xff000000;
                                float green = (bs[pos++] & 0xff) * scaleG + offG;
                                if (green > 255.0f)
                                    color |= 0xff00;
                                else if (green > 0.0f)
                                    color |= (byte) (int) green << 8 & 0xff00;
                                float blue = (bs[pos++] & 0xff) * scaleB + offB;
                                if (blue > 255.0f)
                                    color |= 0xff;
                                else if (blue > 0.0f)
                                    color |= (byte) (int) blue & 0xff;
                                dst[x++] = color;
                                pos += skip;
                            }
                        }
                        else
                        {
                            for (int n = 0; n < wi; n++)
                            {
                                int color = bs[pos++] << 16 & 0xff0000 | 0xff000000;
                                color |= bs[pos++] << 8 & 0xff00;
                                color |= bs[pos++] & 0xff;
                                // The complement applies only in the branch without decode.
                                if (isCMYK)
                                    color ^= 0xffffff;
                                dst[x++] = color;
                                pos += skip;
                            }
                        }
                    }
                    else
                    {
                        // Colour-key pixels whose three bytes fall within their ranges lose their
                        // alpha.
                        for (int n = 0; n < wi; n++)
                        {
                            int r = bs[pos++] & 0xff;
                            int g = bs[pos++] & 0xff;
                            int b = bs[pos++] & 0xff;
                            int color = 0xff000000 | r << 16 & 0xff0000 | g << 8 & 0xff00 | b & 0xff;
                            if (r >= rMin && r <= rMax && g >= gMin && g <= gMax && b >= bMin && b <= bMax)
                                color &= 0xffffff;
                            dst[x++] = color;
                            pos += skip;
                        }
                    }
                }
                if (row % step == 0)
                {
                    bitmap.setPixels(dst, 0, wi, 0, line, wi, 1);
                    line++;
                }
                if (row % 8 == 0)
                {
                    progress = reportProgress(imageLoader, row, height, progress, progressStart, progressEnd);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            source.close();
            if (bitmap != null)
            {
                // Display sizes shrink by step, rounded up for width and at least 1 for height.
                int itemw = (int) Math.ceil((float) displayWidth / step);
                int itemh = Math.max(displayHeight / step, 1);
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, wi, hi, itemw, itemh, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e)
        {
        }
        return null;
    }

    /**
     * One-component path used by renderByFormat: builds a palette from the colour space for depths
     * up to 8, or a gray ramp for 16 bits, then keeps every step-th sample of every step-th row,
     * mapping each through the palette into an opaque RGB_565 bitmap. Depths 2, 4, 8 and 16 are
     * decoded; any other depth leaves the bitmap null and the method returns null after closing
     * the stream.
     */
    private CachedBitmap renderIndexedImage(RenderProgressListener imageLoader, int displayWidth, int displayHeight,
            int progressStart, int progressEnd)
    {
        int progress = 0;
        int bpc = colorSpace.getBits();
        int rowBytes = (colorSpace.getComponentCount() * width * bpc + 7) / 8;
        int wi = width;
        int hi = height;
        CachedBitmap pdfImage = null;
        try
        {
            source.open();
            Bitmap bitmap = null;
            int step = Math.max(displayWidth, displayHeight);
            // 1 << bpc entries, so 8 bits give 256 and 16 bits 65536; an Indexed space uses
            // decodeSpan[0] plus one instead.
            int tableSize = 1 << bpc;
            if (colorSpace.getSpace() instanceof IndexedColorSpace)
                tableSize = Math.abs((int) colorSpace.decodeSpan[0]) + 1;
            int[] palette = new int[tableSize];
            if (bpc <= 8)
            {
                byte[] number = new byte[1];
                for (int entry = 0; entry < tableSize; entry++)
                {
                    number[0] = (byte) entry;
                    RgbColor color = colorSpace.lookupColor(number);
                    int rg = ((FixedVector.fixedToByte(color.red) & 0xff) << 16)
                            + ((FixedVector.fixedToByte(color.green) & 0xff) << 8);
                    palette[entry] = (FixedVector.fixedToByte(color.blue) & 0xff) + rg;
                }
            }
            else if (bpc == 16)
            {
                // 16 bit samples: gray ramp on the high byte
                for (int entry = 0; entry < tableSize; entry++)
                {
                    // A 16-bit sample is shown by its high byte: entry 0x1234 gives gray 0x12 and
                    // palette value 0x121212.
                    int gray = entry >> 8;
                    palette[entry] = gray + ((gray << 16) + (gray << 8));
                }
            }
            if (bpc == 8 || bpc == 16 || bpc == 4 || bpc == 2)
            {
                wi = (width + (step - 1)) / step;
                hi = (height + (step - 1)) / step;
                int[] dst = new int[wi];
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                int line = 0;
                byte[] bs = new byte[rowBytes + 1];
                int skip = step - 1;
                for (int row = 0; row < height; row++)
                {
                    source.read(bs, 0, rowBytes);
                    if (row % step == 0)
                    {
                        int x = 0;
                        int pos = 0;
                        if (bpc == 8)
                        {
                            for (int n = 0; n < wi; n++)
                            {
                                // Each kept 8-bit sample is step bytes after the previous one.
                                dst[x++] = palette[bs[pos] & 0xff] - 0x1000000;
                                pos = pos + 1 + skip;
                            }
                        }
                        else if (bpc == 16)
                        {
                            for (int n = 0; n < wi; n++)
                            {
                                int next = pos + 1;
                                // Samples are big-endian, high byte first; each kept sample
                                // advances two bytes plus two for every skipped column.
                                dst[x++] = palette[(bs[pos] << 8 & 0xff00) + (bs[next] & 0xff)] - 0x1000000;
                                pos = next + 1 + (skip << 1);
                            }
                        }
                        else if (bpc == 4)
                        {
                            // Same nibble walk as in renderByBitDepth: high nibble first, a new
                            // byte loaded whenever a high nibble is reached while emitting or
                            // skipping.
                            byte cc = 0;
                            boolean high = true;
                            for (int n = 0; n < wi; n++)
                            {
                                if (high)
                                {
                                    cc = bs[pos++];
                                    dst[x++] = palette[cc >>> 4 & 0xf] - 0x1000000;
                                    high = false;
                                }
                                else
                                {
                                    dst[x++] = palette[cc & 0xf] - 0x1000000;
                                    high = true;
                                }
                                for (int nb = skip; nb > 0; nb--)
                                {
                                    if (high)
                                        cc = bs[pos++];
                                    high = !high;
                                }
                            }
                        }
                        else if (bpc == 2)
                        {
                            // Same 2-bit walk as in renderByBitDepth: hh is the position of the
                            // next sample in the byte, and a new byte is loaded whenever hh wraps
                            // to 0.
                            byte cc = 0;
                            int hh = 0;
                            for (int n = 0; n < wi; n++)
                            {
                                switch (hh)
                                {
                                    case 0:
                                        cc = bs[pos++];
                                        dst[x++] = palette[cc >>> 6 & 3] - 0x1000000;
                                        hh++;
                                        break;
                                    case 1:
                                        dst[x++] = palette[cc >>> 4 & 3] - 0x1000000;
                                        hh++;
                                        break;
                                    case 2:
                                        dst[x++] = palette[cc >>> 2 & 3] - 0x1000000;
                                        hh++;
                                        break;
                                    default:
                                        dst[x++] = palette[cc & 3] - 0x1000000;
                                        hh = 0;
                                        break;
                                }
                                for (int nb = skip; nb > 0; nb--)
                                {
                                    if (hh == 0)
                                        cc = bs[pos++];
                                    hh = hh + 1 & 3;
                                }
                            }
                        }
                        bitmap.setPixels(dst, 0, wi, 0, line, wi, 1);
                        line++;
                    }
                    if (row % 8 == 0)
                    {
                        progress = reportProgress(imageLoader, row, height, progress, progressStart, progressEnd);
                        if (imageLoader != null && imageLoader.pdfCancelled())
                        {
                            bitmap.recycle();
                            bitmap = null;
                            break;
                        }
                    }
                }
            }
            // The stream is closed after the loop, whether or not rows were decoded.
            source.close();
            if (bitmap != null)
            {
                int itemw = (int) Math.ceil((float) displayWidth / step);
                int itemh = Math.max(displayHeight / step, 1);
                pdfImage = new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, wi, hi, itemw, itemh, true);
            }
            else
            {
                pdfImage = null;
            }
        } catch (IllegalArgumentException | OutOfMemoryError e)
        {
        }
        return pdfImage;
    }

    /**
     * Reduces one-bit, one-component images by summing blocks of subX by subY pixels into
     * per-column counters, then mapping each sum through a 256-entry palette between the image's
     * two colours. The block size comes from the width relative to the invert and maxWidth
     * arguments, which act as divisors here, and is capped by maxHeight; a cap of 1 selects the
     * full-resolution branch, one output pixel per source pixel. Rows are padded up to a multiple
     * of subY by reusing the last row read.
     */
    private CachedBitmap renderDownscaled(RenderProgressListener imageLoader, int invert, int maxWidth, int minWidth,
            int maxHeight, int offset, int minHeight)
    {
        // 1 bit, 1 component image, reduced by summing blocks of pixels
        int progress = 0;
        // Packed bytes per source row: width 10 gives 2.
        int rowBytes = (width + 7) / 8;
        try
        {
            // An LzwStream is opened with the listener; other streams use the plain open().
            if (source instanceof LzwStream)
                ((LzwStream) source).open(imageLoader);
            else
                source.open();
            // dpi grows with width against the invert argument: width 2000 and invert 1500 give
            // 400, above 320, so 4 by 4 blocks; width 1000 and invert 1200 give 250, above 210, so
            // 3 by 3; lower values keep 2 by 2. A zero invert or maxWidth throws
            // ArithmeticException, which the catches here do not cover and render turns into null.
            int dpi = width * 300 / invert;
            int heightRatio = height * 100 / maxWidth;
            // aspect compares the width ratio with heightRatio, both in hundredths: width 1000,
            // invert 2000, height 500 and maxWidth 1000 give heightRatio 50 and aspect 1000 * 100
            // / 2000 * 100 / 50 = 100, so subY stays 2. When heightRatio is 0, aspect is taken as
            // 100.
            int aspect = heightRatio > 0 ? width * 100 / invert * 100 / heightRatio : 100;
            int subX = 2;
            int subY = 2;
            if (dpi > 320)
            {
                subX = 4;
                subY = 4;
            }
            else if (dpi > 210)
            {
                subX = 3;
                subY = 3;
            }
            // Only 2 by 2 blocks switch to horizontal-only reduction, when aspect exceeds 150.
            if (subX == 2 && aspect > 150)
                subY = 1;
            // maxHeight caps both factors, so maxHeight 1 gives subX = subY = 1 and the
            // full-resolution branch.
            if (subX > maxHeight)
                subX = maxHeight;
            if (subY > maxHeight)
                subY = maxHeight;
            // Output size rounded up: width 10 with subX 4 gives outW 3.
            int outW = (width + (subX - 1)) / subX;
            int outH = (height + (subY - 1)) / subY;
            // Rounded-up source-to-output ratio: width 10 and outW 3 give (10 + 2) / 3 = 4.
            subsample = (width + outW - 1) / outW;
            // Seven spare counters take the indexes that the bits of a partly used last byte can
            // reach past outW.
            int[] acc = new int[outW + 7];
            // mask of the valid bits in the last byte of a row
            byte lastMask = (byte) (255 << ((width & 7) == 0 ? 0 : 8 - (width & 7)));
            int[] lineBuf = new int[outW + 7];
            Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.RGB_565);
            // black is true when decodeMin[0] is nonzero, and then set bits are counted as
            // painted; otherwise clear bits are. It is flipped for LzwStream sources below.
            boolean black = colorSpace.decodeMin[0] != 0.0;

            int r0, g0, b0, r1, g1, b1;
            boolean twoTone;
            // An Indexed space supplies the colours of samples 0 and 1, and twoTone records
            // whether they are opaque black and opaque white in either order. Other spaces are
            // treated as black for 0 and white for 1, with twoTone true.
            if (colorSpace.getSpace() instanceof IndexedColorSpace)
            {
                byte[] number = {0};
                RgbColor color = colorSpace.lookupColor(number);
                r0 = FixedVector.fixedToByte(color.red) & 0xff;
                g0 = FixedVector.fixedToByte(color.green) & 0xff;
                b0 = FixedVector.fixedToByte(color.blue) & 0xff;
                number[0] = 1;
                RgbColor color2 = colorSpace.lookupColor(number);
                r1 = FixedVector.fixedToByte(color2.red) & 0xff;
                g1 = FixedVector.fixedToByte(color2.green) & 0xff;
                b1 = FixedVector.fixedToByte(color2.blue) & 0xff;
                int c0 = 0xff000000 + (r0 << 16) + (g0 << 8) + b0;
                int c1 = 0xff000000 + (r1 << 16) + (g1 << 8) + b1;
                twoTone = c0 == 0xff000000 && c1 == -1 || c0 == -1 && c1 == 0xff000000;
            }
            else
            {
                twoTone = true;
                r0 = 0;
                g0 = 0;
                b0 = 0;
                r1 = 255;
                g1 = 255;
                b1 = 255;
            }
            int loR, loG, loB, hiR, hiG, hiB;
            // For a two-tone pair the darker colour becomes lo, so more coverage always moves
            // toward it.
            if (twoTone && (r1 < r0 || g1 < g0 || b1 < b0))
            {
                loR = r1;
                loG = g1;
                loB = b1;
                hiR = r0;
                hiG = g0;
                hiB = b0;
            }
            else
            {
                loR = r0;
                loG = g0;
                loB = b0;
                hiR = r1;
                hiG = g1;
                hiB = b1;
            }
            int dR = hiR - loR;
            int dG = hiG - loG;
            int dB = hiB - loB;
            // maps a summed coverage value to a colour
            int[] palette = new int[256];
            // Two palette shapes: the first covers sums up to 255 and serves every block shape
            // except 2 by 1, which uses the second shape covering sums up to 127.
            if (subY != 1 || subX != 2)
            {
                if (twoTone)
                {
                    // For two-tone images a sum v maps to lo + (255 - v) * d / 255, so 0 is the
                    // light colour and high sums the dark one: with lo 0 and hi 255, v = 126 gives
                    // gray 129.
                    for (int v = 0; v < 252; v++)
                    {
                        palette[v] = ((255 - v) * dR / 255 + loR << 16) - 0x1000000
                                + ((255 - v) * dG / 255 + loG << 8) + ((255 - v) * dB / 255 + loB);
                    }
                    // Sums 252 to 255 all map to lo, so a full block, which sums to at most 254,
                    // lands on the dark colour.
                    int last = loB + ((loG << 8) + ((loR << 16) - 0x1000000));
                    palette[255] = last;
                    palette[254] = last;
                    palette[253] = last;
                    palette[252] = last;
                }
                else
                {
                    // For other colour pairs the ramp runs the other way, v mapping to lo + v * d
                    // / 255, and sums from 252 up map to hi.
                    for (int v = 0; v < 252; v++)
                    {
                        palette[v] = (dR * v / 255 + loR << 16) - 0x1000000 + (dG * v / 255 + loG << 8)
                                + (dB * v / 255 + loB);
                    }
                    int last = hiB + ((hiG << 8) + ((hiR << 16) - 0x1000000));
                    palette[255] = last;
                    palette[254] = last;
                    palette[253] = last;
                    palette[252] = last;
                }
            }
            else
            {
                // For 2 by 1 blocks a sum of 0 is hi and sums 1 to 127 fall toward lo, reaching it
                // at 127 = 64 + 63, both pixels painted.
                palette[0] = hiB + ((hiG << 8) + ((hiR << 16) - 0x1000000));
                for (int v = 1; v < 128; v++)
                {
                    palette[v] = ((127 - v << 1) * dR / 255 + loR << 16) - 0x1000000
                            + ((127 - v << 1) * dG / 255 + loG << 8) + ((127 - v << 1) * dB / 255 + loB);
                }
            }
            // LzwStream data counts the opposite bit value as painted.
            if (source instanceof LzwStream)
                black = !black;
            byte[] bs = new byte[rowBytes];
            // Example: height 10 with subY 4 gives 12 rows; rows 10 and 11 read nothing and reuse
            // the buffer of row 9, so the last block is complete.
            int totalRows = height % subY != 0 ? height + (subY - height % subY) : height;
            int line = 0;
            for (int row = 0; row < totalRows; row++)
            {
                if (row < height)
                {
                    source.read(bs, 0, rowBytes);
                    // Normalises the padding bits of the last byte: if the valid bits are all
                    // clear the padding is cleared, if all set it is set, so a uniform byte takes
                    // the 0 or 0xFF fast path and the padding adds no stray coverage. For width
                    // 10, lastMask 0xC0 turns 0xC3 into 0xFF and 0x03 into 0x00. When width is a
                    // multiple of 8 the mask is 0xFF and the byte stays unchanged.
                    if (lastMask != 0)
                    {
                        if ((bs[rowBytes - 1] & lastMask) == 0)
                            bs[rowBytes - 1] &= lastMask;
                        else if ((bs[rowBytes - 1] & lastMask) == lastMask)
                            bs[rowBytes - 1] |= ~lastMask;
                    }
                }
                int pos = 0;
                // Full-resolution branch: every source pixel becomes one output pixel, opaque
                // black where painted and white elsewhere.
                if (subX == 1)
                {
                    // -1 is opaque white, the colour of unpainted pixels.
                    Arrays.fill(lineBuf, -1);
                    if (black)
                    {
                        for (int k = 0; k < rowBytes; k++)
                        {
                            byte v = bs[k];
                            if (v != 0)
                            {
                                if ((v & 0x80) != 0)
                                    lineBuf[pos] = 0xff000000;
                                if ((v & 0x40) != 0)
                                    lineBuf[pos + 1] = 0xff000000;
                                if ((v & 0x20) != 0)
                                    lineBuf[pos + 2] = 0xff000000;
                                if ((v & 0x10) != 0)
                                    lineBuf[pos + 3] = 0xff000000;
                                if ((v & 8) != 0)
                                    lineBuf[pos + 4] = 0xff000000;
                                if ((v & 4) != 0)
                                    lineBuf[pos + 5] = 0xff000000;
                                if ((v & 2) != 0)
                                    lineBuf[pos + 6] = 0xff000000;
                                if ((v & 1) != 0)
                                    lineBuf[pos + 7] = 0xff000000;
                            }
                            pos += 8;
                        }
                    }
                    else
                    {
                        for (int k = 0; k < rowBytes; k++)
                        {
                            byte v = bs[k];
                            if (v != -1)
                            {
                                if ((v & 0x80) == 0)
                                    lineBuf[pos] = 0xff000000;
                                if ((v & 0x40) == 0)
                                    lineBuf[pos + 1] = 0xff000000;
                                if ((v & 0x20) == 0)
                                    lineBuf[pos + 2] = 0xff000000;
                                if ((v & 0x10) == 0)
                                    lineBuf[pos + 3] = 0xff000000;
                                if ((v & 8) == 0)
                                    lineBuf[pos + 4] = 0xff000000;
                                if ((v & 4) == 0)
                                    lineBuf[pos + 5] = 0xff000000;
                                if ((v & 2) == 0)
                                    lineBuf[pos + 6] = 0xff000000;
                                if ((v & 1) == 0)
                                    lineBuf[pos + 7] = 0xff000000;
                            }
                            pos += 8;
                        }
                    }
                    // For non-two-tone colours each pixel is remapped through the palette by its
                    // low byte: white (0xFF) picks palette[255], which is hi, and black (0x00)
                    // picks palette[0], which is lo.
                    if (!twoTone)
                    {
                        for (int x = 0; x < outW; x++)
                        {
                            lineBuf[x] = palette[lineBuf[x] & 0xff];
                        }
                    }
                    bitmap.setPixels(lineBuf, 0, outW, 0, line, outW, 1);
                    line++;
                }
                else
                {
                    // The block branches add weighted bits into acc, one counter per output
                    // column, and the weights keep a full block at or below 254 so it stays a
                    // palette index.
                    if (subX == 2)
                    {
                        if (black)
                        {
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != 0)
                                {
                                    // Each byte covers four counters of two pixels each, the left
                                    // pixel weighted 64 and the right 63; a byte with nothing
                                    // painted just advances idx by four.
                                    if ((v & 0x80) != 0)
                                        acc[idx] += 64;
                                    if ((v & 0x40) != 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 0x20) != 0)
                                        acc[idx] += 64;
                                    if ((v & 0x10) != 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 8) != 0)
                                        acc[idx] += 64;
                                    if ((v & 4) != 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 2) != 0)
                                        acc[idx] += 64;
                                    if ((v & 1) != 0)
                                        acc[idx] += 63;
                                    idx++;
                                }
                                else
                                {
                                    idx += 4;
                                }
                            }
                        }
                        else
                        {
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != -1)
                                {
                                    if ((v & 0x80) == 0)
                                        acc[idx] += 64;
                                    if ((v & 0x40) == 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 0x20) == 0)
                                        acc[idx] += 64;
                                    if ((v & 0x10) == 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 8) == 0)
                                        acc[idx] += 64;
                                    if ((v & 4) == 0)
                                        acc[idx] += 63;
                                    idx++;
                                    if ((v & 2) == 0)
                                        acc[idx] += 64;
                                    if ((v & 1) == 0)
                                        acc[idx] += 63;
                                    idx++;
                                }
                                else
                                {
                                    idx += 4;
                                }
                            }
                        }
                    }
                    else if (subX == 3)
                    {
                        if (black)
                        {
                            // Three pixels per counter do not line up with eight-bit bytes, so
                            // phase, the byte index modulo 3, decides after which bits idx moves
                            // on: phase 0 after bits 0x20 and 0x04, phase 1 after 0x80, 0x10 and
                            // 0x02, phase 2 after 0x40, 0x08 and 0x01. Over three bytes idx moves
                            // eight times, once per three pixels.
                            int phase = 0;
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != 0)
                                {
                                    if ((v & 0x80) != 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 0x40) != 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                    if ((v & 0x20) != 0)
                                        acc[idx] += 28;
                                    if (phase == 0)
                                        idx++;
                                    if ((v & 0x10) != 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 8) != 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                    if ((v & 4) != 0)
                                        acc[idx] += 28;
                                    if (phase == 0)
                                        idx++;
                                    if ((v & 2) != 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 1) != 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                }
                                else if (phase == 0)
                                {
                                    // A byte with nothing painted advances idx by the same 2 or 3
                                    // that the bit tests would have.
                                    idx += 2;
                                }
                                else
                                {
                                    idx += 3;
                                }
                                phase++;
                                if (phase == 3)
                                    phase = 0;
                            }
                        }
                        else
                        {
                            int phase = 0;
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != -1)
                                {
                                    if ((v & 0x80) == 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 0x40) == 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                    if ((v & 0x20) == 0)
                                        acc[idx] += 28;
                                    if (phase == 0)
                                        idx++;
                                    if ((v & 0x10) == 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 8) == 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                    if ((v & 4) == 0)
                                        acc[idx] += 28;
                                    if (phase == 0)
                                        idx++;
                                    if ((v & 2) == 0)
                                        acc[idx] += 28;
                                    if (phase == 1)
                                        idx++;
                                    if ((v & 1) == 0)
                                        acc[idx] += 28;
                                    if (phase == 2)
                                        idx++;
                                }
                                else if (phase == 0)
                                {
                                    idx += 2;
                                }
                                else
                                {
                                    idx += 3;
                                }
                                phase++;
                                if (phase == 3)
                                    phase = 0;
                            }
                        }
                    }
                    else if (subX == 4)
                    {
                        if (black)
                        {
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != 0)
                                {
                                    // Four pixels per counter weighted 16, 16, 16 and 15, so one
                                    // row adds at most 63 and four rows 252.
                                    if ((v & 0x80) != 0)
                                        acc[idx] += 16;
                                    if ((v & 0x40) != 0)
                                        acc[idx] += 16;
                                    if ((v & 0x20) != 0)
                                        acc[idx] += 16;
                                    if ((v & 0x10) != 0)
                                        acc[idx] += 15;
                                    idx++;
                                    if ((v & 8) != 0)
                                        acc[idx] += 16;
                                    if ((v & 4) != 0)
                                        acc[idx] += 16;
                                    if ((v & 2) != 0)
                                        acc[idx] += 16;
                                    if ((v & 1) != 0)
                                        acc[idx] += 15;
                                    idx++;
                                }
                                else
                                {
                                    idx += 2;
                                }
                            }
                        }
                        else
                        {
                            int idx = 0;
                            for (int k = 0; k < rowBytes; k++)
                            {
                                byte v = bs[k];
                                if (v != -1)
                                {
                                    if ((v & 0x80) == 0)
                                        acc[idx] += 16;
                                    if ((v & 0x40) == 0)
                                        acc[idx] += 16;
                                    if ((v & 0x20) == 0)
                                        acc[idx] += 16;
                                    if ((v & 0x10) == 0)
                                        acc[idx] += 15;
                                    idx++;
                                    if ((v & 8) == 0)
                                        acc[idx] += 16;
                                    if ((v & 4) == 0)
                                        acc[idx] += 16;
                                    if ((v & 2) == 0)
                                        acc[idx] += 16;
                                    if ((v & 1) == 0)
                                        acc[idx] += 15;
                                    idx++;
                                }
                                else
                                {
                                    idx += 2;
                                }
                            }
                        }
                    }
                    // A block is complete on its last row: the counters are mapped, written and
                    // cleared for the next block. With subY 2, rows 1, 3 and 5 emit output rows 0,
                    // 1 and 2.
                    if (row % subY == subY - 1)
                    {
                        for (int x = 0; x < outW; x++)
                        {
                            lineBuf[x] = palette[acc[x]];
                        }
                        bitmap.setPixels(lineBuf, 0, outW, 0, line, outW, 1);
                        line++;
                        Arrays.fill(acc, 0);
                    }
                }
                if (row % 8 == 0)
                {
                    progress = reportProgress(imageLoader, row, height, progress, offset, minHeight);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            source.close();
            if (bitmap != null)
            {
                // Display sizes divide by subX on both axes, rounded up for width and at least 1
                // for height.
                int itemw = (int) Math.ceil((float) minWidth / subX);
                int itemh = Math.max(maxHeight / subX, 1);
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, outW, outH, itemw, itemh, true);
            }
        } catch (IllegalArgumentException e)
        {
            return null;
        } catch (OutOfMemoryError e)
        {
        }
        return null;
    }

    /**
     * Re-encodes 8-bit gray or RGB samples as a PNG without building a Bitmap: each decoded row,
     * rescaled by the custom decode range when there is one and preceded by a zero byte, is fed to
     * a DeflaterOutputStream. The compressed rows and, for gray, a palette go to PngEncoder, and
     * the PNG bytes are wrapped in a CachedBitmap at full size. On IOException or OutOfMemoryError
     * the deflater and source are closed and null returned.
     */
    private CachedBitmap encodeDeflated(int minWidth, int maxHeight)
    {
        DeflaterOutputStream deflater = null;
        try
        {
            int itemCount = colorSpace.getComponentCount();
            float scaleR, scaleG, scaleB, offR, offG, offB;
            // hasCustomDecode is true only for three components, and this method sees only one or
            // three, so the decode loop below always has three bytes per pixel.
            if (hasCustomDecode)
            {
                offR = (float) colorSpace.decodeMin[0];
                offG = (float) colorSpace.decodeMin[1];
                offB = (float) colorSpace.decodeMin[2];
                scaleR = (float) colorSpace.decodeSpan[0];
                scaleG = (float) colorSpace.decodeSpan[1];
                scaleB = (float) colorSpace.decodeSpan[2];
            }
            else
            {
                scaleG = 1.0f;
                scaleR = 1.0f;
                offB = 0.0f;
                offG = 0.0f;
                offR = 0.0f;
                scaleB = 1.0f;
            }
            PDFInflaterStream s = (PDFInflaterStream) source;
            s.open();
            // One byte per component sample: width 100 RGB gives 300.
            int rowLength = width * itemCount;
            // Byte 0 of the buffer is never written by read or the decode loop, so it stays 0 on
            // every row.
            byte[] row = new byte[rowLength + 2];
            // Initial capacity from the stream info's start offset plus two bytes per row; it only
            // sizes the buffer.
            ByteArrayOutputStream raw = new ByteArrayOutputStream(source.getInfo().getStartOffset() + (height << 1));
            deflater = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++)
            {
                // byte 0 of each row stays 0, the PNG filter type "none"
                s.read(row, 1, rowLength);
                if (hasCustomDecode)
                {
                    int pos = 1;
                    for (int x = 0; x < width; x++)
                    {
                        float red = (row[pos] & 0xff) * scaleR + offR;
                        // Out-of-range results saturate: above 255 gives 0xFF, stored as -1, below
                        // 0 gives 0, otherwise the value is truncated.
                        if (red > 255.0f)
                            row[pos] = -1;
                        else if (red < 0.0f)
                            row[pos] = 0;
                        else
                            row[pos] = (byte) (int) red;
                        pos++;
                        float green = (row[pos] & 0xff) * scaleG + offG;
                        if (green > 255.0f)
                            row[pos] = -1;
                        else if (green < 0.0f)
                            row[pos] = 0;
                        else
                            row[pos] = (byte) (int) green;
                        pos++;
                        float blue = (row[pos] & 0xff) * scaleB + offB;
                        if (blue > 255.0f)
                            row[pos] = -1;
                        else if (blue < 0.0f)
                            row[pos] = 0;
                        else
                            row[pos] = (byte) (int) blue;
                        pos++;
                    }
                }
                // Writes the leading zero byte and the samples, 301 bytes per row for width 100
                // RGB.
                deflater.write(row, 0, rowLength + 1);
            }
            // finish completes the deflate stream before close; closing also closes raw, which has
            // no effect on a ByteArrayOutputStream, so toByteArray still works below.
            deflater.finish();
            deflater.close();
            s.close();

            int bpc = colorSpace.getBits();
            byte[] colorTable = null;
            int tableSize = 256;
            if (bpc == 4)
                tableSize = 16;
            else if (bpc == 1)
                tableSize = 2;
            if (colorSpace.getSpace() instanceof IndexedColorSpace)
                tableSize = Math.abs((int) colorSpace.decodeSpan[0]) + 1;

            // Only gray gets a palette; at 8 bits it has 256 entries unless an Indexed space sets
            // decodeSpan[0] plus one.
            if (itemCount == 1)
            {
                colorTable = new byte[tableSize * 3];
                int i = 0;
                byte[] number = new byte[itemCount];
                for (int entry = 0; entry < tableSize; entry++)
                {
                    for (int k = 0; k < itemCount; k++)
                        number[k] = (byte) entry;
                    RgbColor color = colorSpace.lookupColor(number);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.red);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.green);
                    colorTable[i++] = (byte) FixedVector.fixedToByte(color.blue);
                }
            }
            byte[] imageData = raw.toByteArray();
            // Eight bits and itemCount components, with true as the fourth writePng argument as in
            // encodeRaw.
            PngEncoder pe = new PngEncoder(width, height, 8, itemCount);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(imageData.length + 1024);

            pe.writePng(new DataOutputStream(baos), imageData, imageData.length,
                    true, colorTable, null, false, false);
            byte[] bitmapData = baos.toByteArray();
            if (bitmapData != null)
            {
                return new CachedBitmap(bitmapData, width, height, minWidth,
                        maxHeight, true);
            }
        } catch (IOException io)
        {
            // On failure the deflater is closed with any IOException ignored, then the source is
            // closed and null returned.
            closeDeflater(deflater);
            source.close();
            return null;
        } catch (OutOfMemoryError e)
        {
            closeDeflater(deflater);
            source.close();
        }

        return null;
    }

    /**
     * Closes a deflater if one exists and ignores IOException, so encodeDeflated's failure paths
     * can call it before the deflater was created.
     */
    private static void closeDeflater(DeflaterOutputStream out)
    {
        if (out == null)
            return;
        try
        {
            out.close();
        } catch (IOException e)
        {
        }
    }

    /**
     * Renders an LZW-coded one-bit image whose stream decodes straight into subsampled coverage
     * bytes, one per output pixel. The reduction factor starts at 2, 3 or 4 from width relative to
     * maxWidth and grows, to at most 4, while the output would exceed 2,500,000 pixels. Each
     * coverage byte becomes the alpha of the colour-key colour for stencils, or a gray level over
     * a white or black background, in an ARGB_4444 bitmap.
     */
    private CachedBitmap renderLzw(RenderProgressListener imageLoader,
            int maxWidth, boolean isSimple, int minWidth,
            int maxHeight, int offset, int minHeight)
    {
        LzwStream ls = (LzwStream) source;

        try
        {
            int maxSize = 2500000;
            // Same thresholds as renderDownscaled: width 3000 with maxWidth 2000 gives 450, so sub
            // 4.
            int typeSpace = width * 300 / maxWidth;
            int sub;

            if (typeSpace > 320)
            {
                sub = 4;
            }
            else if (typeSpace > 210)
            {
                sub = 3;
            }
            else
            {
                sub = 2;
            }

            int itemw = 0, itemh = 0;
            boolean adjusted = false;

            // Example: width 4000, height 3000 with sub 2 gives 2000 * 1500 = 3,000,000 pixels,
            // over the limit, so sub becomes 3 and 1334 * 1000 = 1,334,000 fits. At sub 4 the loop
            // stops whatever the size.
            while (!adjusted)
            {
                itemw = ((width + (sub - 1)) / sub);
                itemh = ((height + (sub - 1)) / sub);

                if (sub < 4 && (itemw * itemh) > maxSize)
                {
                    sub++;
                }
                else
                {
                    adjusted = true;
                }
            }

            // Rounded-up ratio of source to output width, reused below to shrink the display
            // sizes.
            subsample = (width + itemw - 1) / itemw;
            // Stencils pack colorKey entries 0 to 2 into 0xRRGGBB with alpha 0; other images never
            // read ck.
            int ck = isSimple ? (colorKey[0] << 16) + (colorKey[1] << 8) + colorKey[2] : 0;

            // reverse is false only for an Indexed or gray space whose first lookup entry is
            // nonzero; every other case, a null colour space included, sets it true.
            boolean reverse = !(colorSpace != null
                    && ((colorSpace.getSpace() instanceof IndexedColorSpace)
                            || (colorSpace.getSpace() instanceof GrayColorSpace))
                    && colorSpace.lookup[0][0] != 0);

            byte[] burning = new byte[itemw];
            int[] colorLine = new int[itemw];
            int[] dst = new int[itemw];

            // Background row: the transparent key colour for stencils, opaque white when reverse,
            // opaque black otherwise.
            if (isSimple)
            {
                Arrays.fill(dst, ck);
            }
            else if (reverse)
            {
                Arrays.fill(dst, 0xFFFFFFFF);
            }
            else
            {
                Arrays.fill(dst, 0xFF000000);
            }

            // decode the subsampled bitmap data
            byte[] buffer = new byte[itemw * itemh + 8];
            // decodeSubsampled fills buffer with itemw * itemh coverage bytes, row after row. When
            // it returns -1, sourceDataArray is null and the first arraycopy below throws a
            // NullPointerException, which only render's catch handles.
            byte[] sourceDataArray = ls.decodeSubsampled(buffer, 0, width, height, sub,
                    imageLoader, offset, minHeight) == -1 ? null : buffer;

            Bitmap bitmap = Bitmap.createBitmap(itemw, itemh, Bitmap.Config.ARGB_4444);
            int progress = 0;
            for (int line = 0; line < itemh; line++)
            {
                // Row line of the coverage data starts at line * itemw.
                System.arraycopy(sourceDataArray, line * itemw, burning, 0, itemw);
                System.arraycopy(dst, 0, colorLine, 0, itemw);
                if (isSimple)
                {
                    for (int x = 0; x < itemw; x++)
                    {
                        byte c = burning[x];
                        if (c != 0)
                        {
                            // Coverage c becomes the alpha byte of the key colour; c << 24 keeps
                            // only c's low eight bits in the top byte, so its sign does not
                            // matter.
                            colorLine[x] = c << 24 | colorLine[x];
                        }
                    }
                }
                else if (reverse)
                {
                    for (int x = 0; x < itemw; x++)
                    {
                        byte c = burning[x];
                        if (c != 0)
                        {
                            // White background darkening with coverage: c = 0x40 gives ~0x404040 =
                            // 0xFFBFBFBF.
                            colorLine[x] = ~((c & 0xff) * 0x010101);
                        }
                    }
                }
                else
                {
                    for (int x = 0; x < itemw; x++)
                    {
                        byte c = burning[x];
                        if (c != 0)
                        {
                            // Black background lightening with coverage: c = 0x40 gives
                            // 0xFF404040.
                            colorLine[x] = (c & 0xff) * 0x010101 | 0xff000000;
                        }
                    }
                }

                bitmap.setPixels(colorLine, 0, itemw, 0, line, itemw, 1);

                if (line % 8 == 0)
                {
                    progress = reportProgress(imageLoader, line, itemh, progress,
                            offset, minHeight);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }

            if (bitmap != null)
            {
                // Display sizes shrink by subsample, rounded up for width and at least 1 for
                // height.
                int item = (int) Math.ceil((float) minWidth / subsample);
                int itemH = Math.max(maxHeight / subsample, 1);

                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, itemw, itemh, item,
                        itemH, true);
            }
        } catch (IllegalArgumentException iae)
        {
        }
        return null;
    }

    /**
     * Decodes four-component one-bit data read in chunks whose leading byte is skipped, keeping
     * four running byte sums in cp with slot k cycling through them. Even columns take the high
     * nibble of a sum and odd columns the low nibble, and each nibble's four bits give cyan,
     * magenta, yellow and black as 0 or 255, converted to RGB as in renderRgb. Every hh-th row is
     * kept, and within it output column xx takes source column width * xx / w.
     */
    private CachedBitmap renderPredictedBits(RenderProgressListener imageLoader,
            int offsetX, int offsetY, int extentX, int extentY)
    {
        // 1 bpc, 4 component data with prediction
        int[] cp = new int[4];
        // k is the current running-sum slot; the four CMYK values hold the last sampled pixel.
        int k = 0;
        int cyan = 0;
        int magenta = 0;
        int yellow = 0;
        int black = 0;
        int progress = 0;
        PDFInflaterStream ds = (PDFInflaterStream) source;
        // step comes from the stream's columns value, and chunk is step bytes plus the one leading
        // byte.
        int step = ((ds.columns << 3) + 1) / 2;
        // one extra byte per line for the predictor
        int chunk = step + 1;
        // offsetX and offsetY act as the display size here and extentX and extentY as the progress
        // range; hh is the sampling step for both axes.
        int hh = Math.max(offsetX, offsetY);
        int w = (width + (hh - 1)) / hh;
        int hi = (height + (hh - 1)) / hh;
        try
        {
            int line = 0;
            ds.open();
            int[] dst = new int[w];
            Bitmap bitmap = Bitmap.createBitmap(w, hi, Bitmap.Config.RGB_565);
            byte[] sourceDataArray = new byte[step + 16];
            // cb starts at chunk so the first pass reads a fresh chunk.
            int cb = chunk;

            for (int y = 0; y < height; y++)
            {
                int ii = 0;
                // Rows that are not kept still walk their bytes, so the running sums and chunk
                // position stay in step with the stream.
                boolean pixelSample = (y % hh) == 0;
                if (pixelSample)
                    Arrays.fill(dst, 0);

                int xx = 0;
                int x = 0;
                while (xx < w)
                {
                    // Source column for output column xx, spread evenly: width 1000 and w 334 give
                    // column 2 for xx 1 and column 5 for xx 2.
                    int z = width * xx / w;
                    boolean found = false;
                    while (true)
                    {
                        // A used-up chunk is replaced by the next; position 1 skips its leading
                        // byte and the four running sums restart at 0.
                        if (cb == chunk)
                        {
                            ds.read(sourceDataArray, 0, chunk);
                            cb = 1;
                            cp[3] = 0;
                            cp[2] = 0;
                            cp[1] = 0;
                            cp[0] = 0;
                            k = 0;
                        }
                        int next;
                        // Even columns consume one byte, adding it to the running sum of slot k
                        // and moving k on; odd columns read the low nibble of cp[k] without
                        // consuming a byte.
                        if (x % 2 == 0)
                        {
                            int prev = cp[k];
                            next = cb + 1;
                            cp[k] = sourceDataArray[cb] + prev;
                            if (z == x)
                            {
                                if (pixelSample)
                                {
                                    int c = cp[k];
                                    cyan = ((c & 0x80) == 0) ? 0 : 255;
                                    magenta = ((c & 0x40) == 0) ? 0 : 255;
                                    yellow = ((c & 0x20) == 0) ? 0 : 255;
                                    black = ((c & 0x10) == 0) ? 0 : 255;
                                }
                                found = true;
                            }
                            k++;
                            if (k == 4)
                                k = 0;
                        }
                        else if (z == x)
                        {
                            if (pixelSample)
                            {
                                int c = cp[k];
                                cyan = ((c & 0x8) == 0) ? 0 : 255;
                                magenta = ((c & 0x4) == 0) ? 0 : 255;
                                yellow = ((c & 0x2) == 0) ? 0 : 255;
                                black = ((c & 0x1) == 0) ? 0 : 255;
                            }
                            found = true;
                            next = cb;
                        }
                        else
                        {
                            next = cb;
                        }
                        x++;
                        cb = next;
                        // Once column z is reached the pixel is converted when the row is kept,
                        // and the search moves to the next output column; unkept rows advance xx
                        // the same way, so they consume the same bytes.
                        if (found)
                        {
                            if (pixelSample)
                            {
                                int color = 0xff000000;
                                int red = 255 - cyan - black;
                                if (red > 0)
                                    color = 0xff000000 + (red << 16);
                                int green = 255 - magenta - black;
                                if (green > 0)
                                    color += green << 8;
                                int blue = 255 - yellow - black;
                                dst[ii++] = blue > 0 ? color + blue : color;
                            }
                            xx++;
                            break;
                        }
                    }
                }

                // consume the rest of the source row
                while (x < width)
                {
                    // After the last output column the remaining columns of the row consume their
                    // bytes, so the next row starts at the right position.
                    if (x % 2 == 0)
                    {
                        cp[k] = cp[k] + sourceDataArray[cb++];
                        k++;
                        if (k == 4)
                            k = 0;
                    }
                    x++;
                }

                if (pixelSample)
                {
                    bitmap.setPixels(dst, 0, w, 0, line, w, 1);
                    line++;
                }

                if (y % 8 == 0)
                {
                    progress = reportProgress(imageLoader, y, height, progress, extentX, extentY);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            ds.close();

            if (bitmap != null)
            {
                // Display sizes shrink by hh, rounded up for width and at least 1 for height.
                int itemw = (int) Math.ceil((float) offsetX / hh);
                int itemh = Math.max(offsetY / hh, 1);
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, w, hi, itemw,
                        itemh, true);
            }
        } catch (IllegalArgumentException | OutOfMemoryError e)
        {
            return null;
        }
        return null;
    }

    /**
     * Four-component decoder that renderByBitDepth uses when the colour space's depth is not 1.
     * Without a colour key it decodes plain samples, predictor 2 running sums and, for other
     * predictors, rows whose leading bytes are skipped, with the sample width taken from the
     * stream: 8, 4, or any other value walked bit by bit as 1-bit data. With a colour key it
     * decodes plain samples and predictor 2. Every step-th sample of every step-th row is
     * converted from CMYK to RGB as in renderRgb.
     */
    private CachedBitmap renderPredictedRgb(RenderProgressListener imageLoader, int displayWidth,
            int displayHeight, int progressStart, int progressEnd)
    {
        // running values of 1-bit odd-width data, carried over between rows
        int cyanRun = 0;
        int magentaRun = 0;
        int yellowRun = 0;
        int blackRun = 0;
        int progress = 0;
        int bpc = colorSpace.getBits();
        int itemCount = colorSpace.getComponentCount();
        PDFInflaterStream s = (PDFInflaterStream) source;
        int columns = s.columns;
        int rowBytes = (bpc * (width * itemCount) + 7) / 8;
        try
        {
            // With a predictor of 10 or more the sample width is the stream's own
            // bitsPerComponent; otherwise 8 is assumed.
            int bits = s.predictor >= 10 ? s.bitsPerComponent : 8;
            // half spaces the skipped bytes in the whole-row 4-bit and 1-bit branches, and chunk
            // is the read size of the odd-width 1-bit branch. Example: columns 10 with bits 4
            // gives half (40 + 1) / 2 = 20 and chunk (11 / 2) + 1 = 6.
            int half = (columns * bits + 1) / 2;
            int chunk = (columns + 1) / 2 + 1;
            s.open();
            int step = Math.max(displayWidth, displayHeight);
            int wi = (width + (step - 1)) / step;
            int hi = (height + (step - 1)) / step;
            int[] dst = new int[wi];
            int cMin, cMax, mMin, mMax, yMin, yMax, kMin, kMax;
            Bitmap bitmap;
            if (colorKey == null)
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.RGB_565);
                cMin = 0;
                cMax = 0;
                mMin = 0;
                mMax = 0;
                yMin = 0;
                yMax = 0;
                kMin = 0;
                kMax = 0;
            }
            else
            {
                bitmap = Bitmap.createBitmap(wi, hi, Bitmap.Config.ARGB_4444);
                cMin = colorKey[0];
                cMax = colorKey[1];
                mMin = colorKey[2];
                mMax = colorKey[3];
                yMin = colorKey[4];
                yMax = colorKey[5];
                kMin = colorKey[6];
                kMax = colorKey[7];
            }
            byte[] bs = new byte[rowBytes + 16];
            int line = 0;
            int skip = itemCount * (step - 1);
            // chunkPos starts at chunk so the odd-width branch reads a fresh chunk on first use;
            // it and the four run values persist across rows.
            int chunkPos = chunk;
            for (int row = 0; row < height; row++)
            {
                Arrays.fill(dst, 0);
                if (colorKey == null)
                {
                    if (s.predictor < 2)
                    {
                        s.read(bs, 0, rowBytes);
                        if (row % step == 0)
                        {
                            int pos = 0;
                            for (int x = 0; x < wi; x++)
                            {
                                int cyan = bs[pos++] & 0xff;
                                int magenta = bs[pos++] & 0xff;
                                int yellow = bs[pos++] & 0xff;
                                int black = bs[pos++] & 0xff;
                                int color = 0xff000000;
                                int red = 255 - cyan - black;
                                if (red > 0)
                                    color = 0xff000000 + (red << 16);
                                int green = 255 - magenta - black;
                                if (green > 0)
                                    color += green << 8;
                                int blue = 255 - yellow - black;
                                if (blue > 0)
                                    color += blue;
                                dst[x] = color;
                                pos += skip;
                            }
                        }
                    }
                    else if (s.predictor == 2)
                    {
                        s.read(bs, 0, rowBytes);
                        if (row % step == 0)
                        {
                            int pos = 0;
                            int limit = 0;
                            int cyan = 0, magenta = 0, yellow = 0, black = 0;
                            for (int x = 0; x < wi; x++)
                            {
                                // Predictor 2 running sums, one byte per component and four bytes
                                // per pass; limit is the last byte index to reach before emitting,
                                // so with step 2 (skip 4) each output column after the first sums
                                // two more pixels, landing on pixels 0, 2 and 4.
                                while (pos <= limit)
                                {
                                    cyan += bs[pos++];
                                    magenta += bs[pos++];
                                    yellow += bs[pos++];
                                    black += bs[pos++];
                                }
                                // Only the low byte of each running sum is the sample value.
                                int m = magenta & 0xff;
                                int ye = yellow & 0xff;
                                int k = black & 0xff;
                                int color = 0xff000000;
                                int red = 255 - (cyan & 0xff) - k;
                                if (red > 0)
                                    color = 0xff000000 + (red << 16);
                                int green = 255 - m - k;
                                if (green > 0)
                                    color += green << 8;
                                int blue = 255 - ye - k;
                                if (blue > 0)
                                    color += blue;
                                dst[x] = color;
                                limit = pos + skip;
                            }
                        }
                    }
                    else
                    {
                        // Read sizes for predicted rows: one byte more than rowBytes for 8 bits,
                        // two for 4 bits, and for other widths the bytes of columns * 4 bits
                        // rounded up, plus one, times eight, since + binds before <<; columns 10
                        // gives ((40 + 7) / 8 + 1) << 3 = 48.
                        int readLength = rowBytes + 1;
                        if (bits == 4)
                        {
                            readLength = rowBytes + 2;
                        }
                        else if (bits == 1)
                        {
                            readLength = ((columns << 2) + 7) / 8 + 1 << 3;
                        }
                        // One-bit data with an odd column count is read one chunk at a time as
                        // pixels need it, and the run values carry over from one chunk and one row
                        // to the next.
                        if (bits == 1 && columns % 2 == 1)
                        {
                            boolean sampleRow = row % step == 0;
                            int limit = chunkPos;
                            int idx = 0;
                            for (int x = 0; x < wi; x++)
                            {
                                // Each pass advances one pixel's four runs: a component's value is
                                // its byte plus the previous component's run, with cyan taking
                                // blackRun, and a component that opens a new chunk takes bs[1]
                                // alone, skipping the chunk's leading byte.
                                while (chunkPos <= limit)
                                {
                                    int p;
                                    if (chunkPos == chunk)
                                    {
                                        s.read(bs, 0, chunk);
                                        // limit moves back by chunk - 1 so it still refers to the
                                        // same byte in the new chunk: old index chunk corresponds
                                        // to new index 1.
                                        limit -= chunk - 1;
                                        cyanRun = bs[1];
                                        p = 2;
                                    }
                                    else
                                    {
                                        cyanRun = bs[chunkPos] + blackRun;
                                        p = chunkPos + 1;
                                    }
                                    if (p == chunk)
                                    {
                                        s.read(bs, 0, chunk);
                                        limit -= chunk - 1;
                                        magentaRun = bs[1];
                                        p = 2;
                                    }
                                    else
                                    {
                                        magentaRun = bs[p] + cyanRun;
                                        p++;
                                    }
                                    if (p == chunk)
                                    {
                                        s.read(bs, 0, chunk);
                                        limit -= chunk - 1;
                                        yellowRun = bs[1];
                                        p = 2;
                                    }
                                    else
                                    {
                                        yellowRun = bs[p] + magentaRun;
                                        p++;
                                    }
                                    if (p == chunk)
                                    {
                                        s.read(bs, 0, chunk);
                                        limit -= chunk - 1;
                                        blackRun = bs[1];
                                        chunkPos = 2;
                                        continue;
                                    }
                                    blackRun = bs[p] + yellowRun;
                                    chunkPos = p + 1;
                                }
                                // Rows that are not kept still consume their bytes, keeping the
                                // runs aligned.
                                if (sampleRow)
                                {
                                    int m = magentaRun & 0xff;
                                    int ye = yellowRun & 0xff;
                                    int k = blackRun & 0xff;
                                    int color = 0xff000000;
                                    int red = 255 - (cyanRun & 0xff) - k;
                                    if (red > 0)
                                        color = 0xff000000 + (red << 16);
                                    int green = 255 - m - k;
                                    if (green > 0)
                                        color += green << 8;
                                    int blue = 255 - ye - k;
                                    dst[idx++] = blue > 0 ? color + blue : color;
                                }
                                limit = chunkPos + skip;
                            }
                        }
                        else
                        {
                            // Whole predicted rows are read at once; pos starts at 1 to skip the
                            // leading byte.
                            s.read(bs, 0, readLength);
                            if (row % step == 0)
                            {
                                int black = 0;
                                int pos = 1;
                                int magenta = 0;
                                int cyan = 0;
                                // position of the next predictor byte
                                int boundary = half + 1;
                                int idx = 0;
                                // limit 1 makes the first pass consume exactly the first pixel's
                                // bytes; afterwards limit is pos + skip.
                                int limit = 1;
                                int yellow = 0;
                                for (int x = 0; x < wi; x++)
                                {
                                    // 8-bit samples use running sums over four bytes per pixel, as
                                    // predictor 2 does.
                                    if (bits == 8)
                                    {
                                        while (pos <= limit)
                                        {
                                            cyan += bs[pos++];
                                            magenta += bs[pos++];
                                            yellow += bs[pos++];
                                            black += bs[pos++];
                                        }
                                    }
                                    else if (bits == 4)
                                    {
                                        // 4-bit branch: cyan and magenta add to the previous
                                        // yellow and black, and yellow and black to the new cyan
                                        // and magenta. When pos reaches boundary the byte there is
                                        // skipped, boundary moves half bytes on and the running
                                        // values restart from the bytes after it.
                                        while (pos <= limit)
                                        {
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                black = 0;
                                                yellow = 0;
                                            }
                                            cyan = bs[pos++] + yellow;
                                            magenta = bs[pos++] + black;
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                yellow = bs[pos++];
                                                black = bs[pos++];
                                                continue;
                                            }
                                            yellow = bs[pos++] + cyan;
                                            black = bs[pos++] + magenta;
                                        }
                                    }
                                    else
                                    {
                                        // Other widths chain all four components: each is its byte
                                        // plus the previous component's value, cyan using the last
                                        // black, and a component that follows a boundary byte
                                        // takes its byte alone.
                                        while (pos <= limit)
                                        {
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                cyan = bs[pos++];
                                            }
                                            else
                                            {
                                                cyan = black + bs[pos++];
                                            }
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                magenta = bs[pos++];
                                            }
                                            else
                                            {
                                                magenta = bs[pos++] + cyan;
                                            }
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                yellow = bs[pos++];
                                            }
                                            else
                                            {
                                                yellow = bs[pos++] + magenta;
                                            }
                                            if (pos == boundary)
                                            {
                                                pos++;
                                                boundary = pos + half;
                                                black = bs[pos++];
                                            }
                                            else
                                            {
                                                black = bs[pos++] + yellow;
                                            }
                                        }
                                    }
                                    int m = magenta & 0xff;
                                    int ye = yellow & 0xff;
                                    int k = black & 0xff;
                                    int color = 0xff000000;
                                    int red = 255 - (cyan & 0xff) - k;
                                    if (red > 0)
                                        color = 0xff000000 + (red << 16);
                                    int green = 255 - m - k;
                                    if (green > 0)
                                        color += green << 8;
                                    int blue = 255 - ye - k;
                                    if (blue > 0)
                                        color += blue;
                                    dst[idx++] = color;
                                    limit = pos + skip;
                                }
                            }
                        }
                    }
                }
                else if (s.predictor < 2)
                {
                    // Colour-key images without prediction: plain bytes, with the key bounds
                    // compared against the raw CMYK bytes.
                    s.read(bs, 0, rowBytes);
                    if (row % step == 0)
                    {
                        int pos = 0;
                        for (int x = 0; x < wi; x++)
                        {
                            int cyan = bs[pos++] & 0xff;
                            int magenta = bs[pos++] & 0xff;
                            int yellow = bs[pos++] & 0xff;
                            int black = bs[pos++] & 0xff;
                            int color = 0xff000000;
                            int red = 255 - cyan - black;
                            if (red > 0)
                                color = 0xff000000 + (red << 16);
                            int green = 255 - magenta - black;
                            if (green > 0)
                                color += green << 8;
                            int blue = 255 - yellow - black;
                            if (blue > 0)
                                color += blue;
                            if (cyan >= cMin && cyan <= cMax && magenta >= mMin && magenta <= mMax
                                    && yellow >= yMin && yellow <= yMax && black >= kMin && black <= kMax)
                                color &= 0xffffff;
                            dst[x] = color;
                            pos += skip;
                        }
                    }
                }
                else if (s.predictor == 2)
                {
                    // Predictor 2 with a colour key: the same running sums, masked to bytes before
                    // the conversion and the key test.
                    s.read(bs, 0, rowBytes);
                    if (row % step == 0)
                    {
                        int pos = 0;
                        int limit = 0;
                        int cyanSum = 0, magentaSum = 0, yellowSum = 0, blackSum = 0;
                        for (int x = 0; x < wi; x++)
                        {
                            while (pos <= limit)
                            {
                                cyanSum += bs[pos++];
                                magentaSum += bs[pos++];
                                yellowSum += bs[pos++];
                                blackSum += bs[pos++];
                            }
                            int cyan = cyanSum & 0xff;
                            int magenta = magentaSum & 0xff;
                            int yellow = yellowSum & 0xff;
                            int black = blackSum & 0xff;
                            int color = 0xff000000;
                            int red = 255 - cyan - black;
                            if (red > 0)
                                color = 0xff000000 + (red << 16);
                            int green = 255 - magenta - black;
                            if (green > 0)
                                color += green << 8;
                            int blue = 255 - yellow - black;
                            if (blue > 0)
                                color += blue;
                            if (cyan >= cMin && cyan <= cMax && magenta >= mMin && magenta <= mMax
                                    && yellow >= yMin && yellow <= yMax && black >= kMin && black <= kMax)
                                color &= 0xffffff;
                            dst[x] = color;
                            limit = pos + skip;
                        }
                    }
                }
                if (row % step == 0)
                {
                    bitmap.setPixels(dst, 0, wi, 0, line, wi, 1);
                    line++;
                }
                if (row % 8 == 0)
                {
                    progress = reportProgress(imageLoader, row, height, progress, progressStart, progressEnd);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            s.close();
            if (bitmap != null)
            {
                int itemw = (int) Math.ceil((float) displayWidth / step);
                int itemh = Math.max(displayHeight / step, 1);
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.PNG, 80, wi, hi, itemw, itemh, true);
            }
        } catch (IllegalArgumentException | OutOfMemoryError e)
        {
            return null;
        }
        return null;
    }

    /**
     * Decodes a DCT stream through DctStream, which decodes at a reduced scale and returns the
     * reduction it used, and copies the decoded rows into an RGB_565 bitmap. Rows with three or
     * more components are used as delivered; one-component rows are palette indexes mapped through
     * the colour space. Indexed images are decoded at scale 1 and reduced here by offsetX, taking
     * every offsetX-th sample and dropping the rows in between. offsetX and offsetY act as display
     * sizes and extentX and extentY as the progress range.
     */
    private CachedBitmap renderDct(RenderProgressListener imageLoader, int offsetX, int offsetY, int extentX,
            int extentY)
    {
        int line = 0;
        // scale becomes 8, 4 or 2 when offsetY is at least that value, otherwise offsetY itself.
        int scale = offsetY;
        if (scale >= 8)
        {
            scale = 8;
        }
        else if (scale >= 4)
        {
            scale = 4;
        }
        else if (scale >= 2)
        {
            scale = 2;
        }

        DctStream dcts = (DctStream) source;
        try
        {
            int bpc = colorSpace.getBits();
            int cmpCount = colorSpace.getComponentCount();
            boolean isIndexed = false;
            int[] indexPalette;
            // One-component images get a palette of 1 << bpc entries, or decodeSpan[0] plus one
            // for an Indexed space, each an opaque-ready 0x00RRGGBB value.
            if (cmpCount == 1)
            {
                int tableSize = 1 << bpc;
                if (colorSpace.getSpace() instanceof IndexedColorSpace)
                {
                    tableSize = Math.abs((int) colorSpace.decodeSpan[0]) + 1;
                    isIndexed = true;
                }
                indexPalette = new int[tableSize];
                byte[] number = new byte[1];

                for (int i = 0; i < tableSize; i++)
                {
                    number[0] = (byte) i;
                    RgbColor col = colorSpace.lookupColor(number);

                    int rg = ((FixedVector.fixedToByte(col.red) & 0xFF) << 16)
                            + ((FixedVector.fixedToByte(col.green) & 0xFF) << 8);
                    indexPalette[i] = (FixedVector.fixedToByte(col.blue) & 0xFF) + rg;
                }
            }
            else
            {
                isIndexed = false;
                indexPalette = null;
            }

            // Indexed images request scale 1 and the reduction is then set from offsetX; other
            // images request scale and use the reduction the decoder returns.
            int reduction = dcts.decode(isIndexed ? 1 : scale, isIndexed, imageLoader);
            if (isIndexed)
            {
                reduction = offsetX;
            }

            // subsample is read from the decoder rather than computed here.
            subsample = dcts.getScale();

            // Output size rounded up: width 1000 with reduction 4 gives 250.
            int item = (width + (reduction - 1)) / reduction;
            int itemh = (height + (reduction - 1)) / reduction;
            // dst is sized to the full source width, enough for a full-width Indexed row.
            int[] dst = new int[width];

            Bitmap bitmap = Bitmap.createBitmap(item, itemh, Bitmap.Config.RGB_565);
            int skipped = 0;

            for (int index2 = 0; index2 < itemh; index2++)
            {
                // A failed readLine recycles the partial bitmap and stops, so the method returns
                // null.
                if (!dcts.readLine(dst, imageLoader))
                {
                    bitmap.recycle();
                    bitmap = null;
                    break;
                }
                if (dcts.components >= 3)
                {
                    bitmap.setPixels(dst, 0, item, 0, index2, item, 1);
                }
                else if (dcts.components == 1)
                {
                    // Output pixel i takes source sample i * reduction; i never exceeds j, so each
                    // dst[j] is read before any write can reach index j.
                    if (isIndexed && reduction != 1)
                    {
                        int j = 0;
                        for (int i = 0; i < item; i++)
                        {
                            dst[i] = indexPalette[dst[j] & 0xFF] - 0x1000000;
                            j += reduction;
                        }

                        bitmap.setPixels(dst, 0, item, 0, index2, item, 1);

                        // drop the source lines folded into this one
                        for (int i = 0; i < reduction - 1 && skipped < height; i++)
                        {
                            // After each kept row, reduction - 1 rows are read and discarded so
                            // the next output row starts reduction source rows later; a failed
                            // read ends the skip and nulls the bitmap.
                            if (!dcts.readLine(dst, imageLoader))
                            {
                                skipped++;
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Without a reduction each sample maps through the palette in place.
                        for (int i = 0; i < item; i++)
                        {
                            dst[i] = indexPalette[dst[i] & 0xFF] - 0x1000000;
                        }
                        bitmap.setPixels(dst, 0, item, 0, index2, item, 1);
                    }
                }

                if ((index2 % 8) == 0)
                {
                    line = reportProgress(imageLoader, index2, itemh, line,
                            extentX, extentY);
                    if (imageLoader != null && imageLoader.pdfCancelled())
                    {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            dcts.close();

            if (bitmap != null)
            {
                // Clearing dcts after its close means that a failure in the CachedBitmap
                // constructor reaches the catch below with dcts null, so the stream is not closed
                // a second time and the method returns null.
                dcts = null;
                int itemw = (int) Math.ceil(((float) offsetX) / reduction);
                // JPEG at quality 80, with display width divided by the reduction and item height
                // 1.
                return new CachedBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, item, itemh, itemw, 1, true);
            }
            return null;
        } catch (Exception e)
        {
            // Exceptions and Errors close the stream and return null; any other Throwable closes
            // it and is rethrown.
            if (dcts != null)
            {
                dcts.close();
                return null;
            }
        } catch (Error e)
        {
            if (dcts != null)
            {
                dcts.close();
                return null;
            }
        } catch (Throwable e)
        {
            if (dcts != null)
            {
                dcts.close();
            }
            throw e;
        }
        return null;
    }

    /**
     * Adds the bits of a 1-bit row to byte coverage counters, folding two, three
     * or four source pixels into each counter.
     */
    public static void accumulateBits(byte[] lineBuf, int offset, int width,
                                      byte[] dither, int index, int scale, boolean flip)
    {
        // Bytes in a row of width bits; lineBuf is read from offset and counters start at
        // dither[index]. Weights match renderDownscaled: scale 2 adds 64 and 63 per pixel pair,
        // scale 3 adds 28 per pixel with the same three-byte phase pattern, scale 4 adds 16, 16,
        // 16 and 15; any other scale changes nothing.
        int w = (width + 7) / 8;

        if (scale == 2)
        {
            for (int k = 0; k < w; k++)
            {
                byte c = lineBuf[k + offset];
                if (c != 0)
                {
                    if ((c & 0x80) != 0)
                        dither[index] += 64;
                    if ((c & 0x40) != 0)
                        dither[index] += 63;
                    int i = index + 1;
                    if ((c & 0x20) != 0)
                        dither[i] += 64;
                    if ((c & 0x10) != 0)
                        dither[i] += 63;
                    i++;
                    if ((c & 0x08) != 0)
                        dither[i] += 64;
                    if ((c & 0x04) != 0)
                        dither[i] += 63;
                    i++;
                    if ((c & 0x02) != 0)
                        dither[i] += 64;
                    if ((c & 0x01) != 0)
                        dither[i] += 63;
                    // index moves past the four counters this byte covers, as the zero-byte branch
                    // does with index += 4.
                    index = i + 1;
                }
                else
                {
                    index += 4;
                }
            }
            return;
        }
        if (scale == 3)
        {
            // test is the byte index modulo 3 and decides after which bits index advances, as
            // phase does in renderDownscaled.
            int test = 0;
            for (int k = 0; k < w; k++)
            {
                byte c = lineBuf[k + offset];

                if (c != 0)
                {
                    if ((c & 0x80) != 0)
                        dither[index] += 28;
                    if (test == 1)
                        index++;
                    if ((c & 0x40) != 0)
                        dither[index] += 28;
                    if (test == 2)
                        index++;
                    if ((c & 0x20) != 0)
                        dither[index] += 28;
                    if (test == 0)
                        index++;
                    if ((c & 0x10) != 0)
                        dither[index] += 28;
                    if (test == 1)
                        index++;
                    if ((c & 0x08) != 0)
                        dither[index] += 28;
                    if (test == 2)
                        index++;
                    if ((c & 0x04) != 0)
                        dither[index] += 28;
                    if (test == 0)
                        index++;
                    if ((c & 0x02) != 0)
                        dither[index] += 28;
                    if (test == 1)
                        index++;
                    if ((c & 0x01) != 0)
                        dither[index] += 28;
                    if (test == 2)
                        index++;
                }
                else if (test == 0)
                {
                    index += 2;
                }
                else
                {
                    index += 3;
                }
                test++;
                if (test == 3)
                {
                    test = 0;
                }
            }
        }
        else if (scale == 4)
        {
            for (int k = 0; k < w; k++)
            {
                byte c = lineBuf[k + offset];

                if (c != 0)
                {
                    if ((c & 0x80) != 0)
                        dither[index] += 16;
                    if ((c & 0x40) != 0)
                        dither[index] += 16;
                    if ((c & 0x20) != 0)
                        dither[index] += 16;
                    if ((c & 0x10) != 0)
                        dither[index] += 15;
                    // Example: byte 0xF0 adds 16 + 16 + 16 + 15 = 63 to the first counter and
                    // nothing to the second.
                    int i = index + 1;
                    if ((c & 0x08) != 0)
                        dither[i] += 16;
                    if ((c & 0x04) != 0)
                        dither[i] += 16;
                    if ((c & 0x02) != 0)
                        dither[i] += 16;
                    if ((c & 0x01) != 0)
                        dither[i] += 15;
                    index = i + 1;
                }
                else
                {
                    index += 2;
                }
            }
        }
    }

    /**
     * Reports progress to the listener, scaled into the range from offsetY to minHeight.
     * Returns the last reported step.
     */
    public static int reportProgress(RenderProgressListener listener,
            int y, int height, int line, int offsetY, int minHeight)
    {
        // Does nothing without a listener or when minHeight is not positive. nc is the share of
        // the range from offsetY to minHeight reached at y of height, in integer arithmetic:
        // offsetY 20, minHeight 60, y 50 and height 200 give 40 * 50 / 200 = 10, reported as 30. A
        // height of 0 throws ArithmeticException.
        if (listener != null && minHeight > (0.001f))
        {
            // position within the progress range
            int nc = ((minHeight - offsetY) * y / height);

            // The listener is called only when the step changes; callers pass the returned value
            // back as line, so repeated calls within the same step stay silent.
            if (nc != line)
            {
                listener.pdfUpdate(8, offsetY + nc);
                line = nc;
            }
        }
        return line;
    }
}
