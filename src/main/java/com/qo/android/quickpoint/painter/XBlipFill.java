/*
 * Holds the parsed content of a blipFill element (image reference, tiling, stretch insets, source
 * rectangle and attributes) and exposes it with the units and defaults that BlipFillRenderer uses.
 * The parser callbacks storeChild and storeAttribute fill the fields, and getAttributes and
 * getChildObjects hand back only those that are set. Getting the image is lazy: getDrawable
 * resolves the image provider from the blip's slide and keeps it until clearImageProvider is
 * called. Getters substitute defaults when data is absent: 100000 for tile scales, 0 for offsets,
 * insets and alignment, false for flags.
 */
package com.qo.android.quickpoint.painter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.FileSource;
import com.qo.android.quickpoint.PointImageUtil;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SlideContainer;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.apache.poi.xslf.usermodel.Stretch;
import org.apache.poi.xslf.usermodel.Tile;
import org.xmlpull.v1.XmlPullParser;

/** <p>
 * This class implements image fill type.
 */
public class XBlipFill extends Fill {

    /**
     * Cached image source, set by the three-argument constructor or filled on first use by
     * getDrawable.
     */
    private FileSource imageProvider;
    private Integer dpi;
    /**
     * Null means the attribute was never given, so getAttributes omits it and isRotWithShape reads
     * false.
     */
    private Boolean rotWithShape;
    private Blip blip;
    private Tile tile;
    private Stretch stretch;
    private SourceRectangle sourceRect;
    private BitmapFactory.Options imageOptions;
    private String cstate;

    public XBlipFill(XmlPullParser parser) {
        super(parser);
    }

    public XBlipFill(XPOIFullName fullName) {
        super(fullName);
    }

    public final void setRotWithShape(boolean rotWithShape) {
        this.rotWithShape = rotWithShape;
    }

    public final void setBlip(Blip blip) {
        this.blip = blip;
    }

    public final void clearImageProvider() {
        imageProvider = null;
    }

    public final FileSource getImageProvider() {
        return imageProvider;
    }

    public final void setStretch(Stretch stretch) {
        this.stretch = stretch;
    }

    /**
     * blip must be set before this is called; if the slide returns no image the lookup is tried
     * again on the next call, and the result is null while there is no provider.
     */
    public final Drawable getDrawable(int width, int height) {
        Drawable drawable = null;
        if (imageProvider == null && blip.getAbstractSlide() != null) {
            AbstractSlide slide = blip.getAbstractSlide();
            if (slide != null) {
                imageProvider = slide.getImage(blip.getEmbed());
            }
        }
        if (imageProvider == null) {
            drawable = null;
        } else {
            drawable = PointImageUtil.getDrawable2(imageProvider, width, height);
        }
        return drawable;
    }

    @Override
    public final void collectNames(Set<String> names) {
        names.add(blip.getEmbed());
    }

    /**
     * Alpha in 1/100000 units; 0 without a blip.
     */
    public final int getAlpha() {
        return (blip != null) ? blip.getAlpha() : 0;
    }

    /**
     * Having a tile child is what makes the renderer tile instead of stretch.
     */
    public final boolean isTiled() {
        return tile != null;
    }

    public final boolean isRotWithShape() {
        return rotWithShape != null ? rotWithShape : false;
    }

    /**
     * Tile offsets are in EMU and default to 0.
     */
    public final int getTileOffsetX() {
        return (tile != null) && (tile.getTx() != null) ? tile.getTx() : 0;
    }

    public final int getTileOffsetY() {
        return (tile != null) && (tile.getTy() != null) ? tile.getTy() : 0;
    }

    public final int getTileScaleX() {
        return (tile != null) && (tile.getSx() != null) ? tile.getSx() : 100000;
    }

    public final int getTileScaleY() {
        return (tile != null) && (tile.getSy() != null) ? tile.getSy() : 100000;
    }

    /**
     * Stretch insets are in 1/100000 of the target size; a missing fillRect or side reads as 0, so
     * the image fills the whole target.
     */
    public final int getStretchLeft() {
        return (stretch != null) && (stretch.getFillRect() != null) && (stretch.getFillRect().getLeftOffset() != null) ? stretch
                .getFillRect().getLeftOffset() : 0;
    }

    public final int getStretchTop() {
        return (stretch != null) && (stretch.getFillRect() != null) && (stretch.getFillRect().getTopOffset() != null) ? stretch
                .getFillRect().getTopOffset() : 0;
    }

    public final int getStretchRight() {
        return (stretch != null) && (stretch.getFillRect() != null) && (stretch.getFillRect().getRightOffset() != null) ? stretch
                .getFillRect().getRightOffset() : 0;
    }

    public final int getStretchBottom() {
        return (stretch != null) && (stretch.getFillRect() != null) && (stretch.getFillRect().getBottomOffset() != null) ? stretch
                .getFillRect().getBottomOffset() : 0;
    }

    /**
     * A flip value such as "xy" sets both isFlipX and isFlipY.
     */
    public final boolean isFlipX() {
        return (tile != null) && (tile.getFlip() != null) ? tile.getFlip().contains("x") : false;
    }

    public final boolean isFlipY() {
        return (tile != null) && (tile.getFlip() != null) ? tile.getFlip().contains("y") : false;
    }

    /** @return 0 for centered, 1 for left, 2 for right */
    public final int getTileAlignX() {
        // Null or "ctr" gives 0; otherwise "l" wins over "r", so "tl" gives 1, "r" gives 2 and "b"
        // gives 0.
        return (tile != null) && (tile.getAlgn() != null) && (!tile.getAlgn().equals("ctr")) ? tile.getAlgn()
                .contains("l") ? 1 : tile.getAlgn().contains("r") ? 2 : 0 : 0;
    }

    /** @return 0 for centered, 1 for top, 2 for bottom */
    public final int getTileAlignY() {
        // Same scheme vertically: "tl" gives 1, "br" gives 2 and "l" gives 0.
        return (tile != null) && (tile.getAlgn() != null) && (!tile.getAlgn().equals("ctr")) ? tile.getAlgn()
                .contains("t") ? 1 : tile.getAlgn().contains("b") ? 2 : 0 : 0;
    }

    public final String getBlipId() {
        return blip == null ? null : blip.getEmbed();
    }

    @Override
    public final Fill applyColor(Color color, SlideContainer exchangeContainer) {
        Logger2.warning("makeReference() not implemeted yet");
        return null;
    }

    /**
     * Unlike the stretch getters, these return null rather than 0 when there is no source
     * rectangle.
     */
    public final Integer getSourceRectLeft() {
        return sourceRect == null ? null : sourceRect.getLeftOffset();
    }

    public final Integer getSourceRectTop() {
        return sourceRect == null ? null : sourceRect.getTopOffset();
    }

    public final Integer getSourceRectRight() {
        return sourceRect == null ? null : sourceRect.getRightOffset();
    }

    public final Integer getSourceRectBottom() {
        return sourceRect == null ? null : sourceRect.getBottomOffset();
    }

    public final BitmapFactory.Options getImageOptions() {
        return imageOptions;
    }

    public final void setImageOptions(BitmapFactory.Options imageOptions) {
        this.imageOptions = imageOptions;
    }

    public final SourceRectangle getSourceRect() {
        return sourceRect;
    }

    public final void setSourceRect(SourceRectangle sourceRect) {
        this.sourceRect = sourceRect;
    }

    public final Blip getBlip() {
        return blip;
    }

    /**
     * alpha is a fraction from 0 to 1 turned into 1/100000 units in steps of 1000: 0.755 gives
     * (int) 75.5 = 75, then 75000; passing isTiled adds a Tile so isTiled returns true.
     */
    public XBlipFill(FileSource imageProvider, boolean isTiled, float alpha) {
        super(DrawingMlNames.blipFillName);
        this.imageProvider = imageProvider;
        blip = new Blip();
        blip.setAlpha(Integer.valueOf((int) (100 * alpha) * 1000));
        if (isTiled) {
            tile = new Tile();
        }
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        // A later child of the same type replaces the earlier one; children of other types are
        // dropped.
        if (child instanceof Blip) {
            blip = (Blip) child;
        } else if (child instanceof SourceRectangle) {
            sourceRect = (SourceRectangle) child;
        } else if (child instanceof Stretch) {
            stretch = (Stretch) child;
        } else if (child instanceof Tile) {
            tile = (Tile) child;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        // dpi goes through Integer.parseInt, so a non-numeric value throws NumberFormatException;
        // rotWithShape is true only for "true" or "1"; unknown attributes are ignored.
        if (name.equals("dpi")) {
            dpi = Integer.parseInt(value);
        } else if (name.equals("rotWithShape")) {
            rotWithShape = value.equals("true") || value.equals("1");
        } else if (name.equals("cstate")) {
            cstate = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // rotWithShape is written back as "true" or "false" even when it was read as "1".
        Hashtable<String, String> attributes = new Hashtable<String, String>();

        if (dpi != null) {
            attributes.put("dpi", dpi.toString());
        }
        if (rotWithShape != null) {
            attributes.put("rotWithShape", rotWithShape.toString());
        }
        if (cstate != null) {
            attributes.put("cstate", cstate);
        }

        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Children come back in the order blip, source rectangle, stretch, tile, skipping those
        // not set.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (blip != null) {
            children.add(blip);
        }
        if (sourceRect != null) {
            children.add(sourceRect);
        }
        if (stretch != null) {
            children.add(stretch);
        }
        if (tile != null) {
            children.add(tile);
        }

        return children;
    }

}
