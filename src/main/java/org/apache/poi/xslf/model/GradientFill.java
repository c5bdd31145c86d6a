/*
 * Captures the gradient's stop list, linear angle, path and tile rectangle as children while
 * parsing, and its getters turn them into the values callers need, with defaults when parts are
 * absent. applyColor yields a recoloured clone whose scheme-colour stops are resolved against a
 * slide, with placeholder stops taking the supplied colour. getAttributes and getChildObjects hand
 * back what was read so it can be written out again.
 */
package org.apache.poi.xslf.model;

import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.geom.Path;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.LinearGradientFill;
import org.apache.poi.xslf.usermodel.TileRectangle;
import org.xmlpull.v1.XmlPullParser;

public class GradientFill extends Fill {
    private Path path;
    private LinearGradientFill lin;
    private GradientStopList gsLst;
    private TileRectangle tileRect;
    /**
     * Not read from or written to XML; getTileMode falls back to CLAMP while it is unset.
     */
    private Shader.TileMode tileMode;
    /**
     * Null means the attribute was absent, so nothing is written for it.
     */
    private Boolean rotWithShape;
    private String flip;

    public GradientFill() {
        super(DrawingMlNames.gradFillName);
    }

    public GradientFill(XmlPullParser parser) {
        super(parser);
    }

    public final Boolean getRotWithShape() {
        return rotWithShape;
    }

    public final void setRotWithShape(boolean rotWithShape) {
        this.rotWithShape = rotWithShape;
    }

    /**
     * Throws IllegalArgumentException when idx is not below the stop count, e.g. idx 3 with three
     * stops.
     */
    public final GradientStop getStop(int idx) {
        if (gsLst.getGradientStops().size() <= idx) {
            throw new IllegalArgumentException();
        }
        return gsLst.getGradientStops().get(idx);
    }

    public final int getStopCount() {
        return gsLst == null ? 0 : gsLst.getGradientStops().size();
    }

    /**
     * Falls back to 0 when there is no linear child.
     */
    public final Integer getLinearAngle() {
        return lin == null ? Integer.valueOf(0) : lin.getAng();
    }

    /**
     * Creates the linear child on demand, so from then on it appears in getChildObjects and is
     * written out.
     */
    public final void setLinearAngle(int angle) {
        if (lin == null) {
            lin = new LinearGradientFill();
        }
        lin.setAng(angle);
    }

    public final String getPathType() {
        return path != null ? path.getPathType() : null;
    }

    public final void setPath(final Path path) {
        this.path = path;
    }

    /**
     * A tile-rectangle offset takes precedence over the path's fill-to value. For example, with no
     * left offset and a path fill-to-left of 50000, 50000 is returned; the result is null when
     * neither exists. The other three edges follow the same rule.
     */
    public final Integer getFillLeft() {
        if (tileRect != null && tileRect.getLeftOffset() != null) {
            return tileRect.getLeftOffset();
        } else {
            return (path == null) ? null : path.getFillToLeft();
        }
    }

    public final Integer getFillTop() {
        if (tileRect != null && tileRect.getTopOffset() != null) {
            return tileRect.getTopOffset();
        } else {
            return (path == null) ? null : path.getFillToTop();
        }
    }

    public final Integer getFillRight() {
        if (tileRect != null && tileRect.getRightOffset() != null) {
            return tileRect.getRightOffset();
        } else {
            return (path == null) ? null : path.getFillToRight();
        }
    }

    public final Integer getFillBottom() {
        if (tileRect != null && tileRect.getBottomOffset() != null) {
            return tileRect.getBottomOffset();
        } else {
            return (path == null) ? null : path.getFillToBottom();
        }
    }

    @Override
    public final Fill applyColor(Color color, SlideContainer slide) {
        // The result is built from clone(); stops whose colour is not a scheme colour keep it.
        final GradientFill gf = (GradientFill)clone();
        if (gf.gsLst != null) {
            final List<GradientStop> list = gf.gsLst.getGradientStops();
            for (GradientStop gs : list) {
                final Color ec = gs.getColor();
                if (ec instanceof SchemeColor) {
                    final SchemeColor sceme = (SchemeColor)ec;
                    // "phClr" stops take the given colour
                    if (sceme.getSchemeColorId().equals("phClr")) {
                        // The given colour is turned into its slide form and copyFrom is called
                        // with the placeholder scheme colour before the result replaces the stop's
                        // colour.
                        final Color clb = color.transform(slide);
                        clb.copyFrom(sceme);
                        gs.setColor(clb);
                    } else {
                        // Other scheme colours are resolved with withColorMap for the slide.
                        gs.setColor(sceme.withColorMap(slide));
                    }
                }
            }
        }
        return gf;
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        // A later child of a known kind replaces the earlier one; unknown children are dropped.
        if (object instanceof GradientStopList) {
            gsLst = (GradientStopList)object;
        } else if (object instanceof Path) {
            path = (Path)object;
        } else if (object instanceof LinearGradientFill) {
            lin = (LinearGradientFill)object;
        } else if (object instanceof TileRectangle) {
            tileRect = (TileRectangle)object;
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("flip")) {
            flip = value;
        } else if (name.equals("rotWithShape")) {
            // Only "true" or "1" give true, and any other text gives false. On write the value
            // becomes "true" or "false", so "1" comes back as "true".
            rotWithShape = value.equals("true") || value.equals("1");
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (flip != null) {
            table.put("flip", flip);
        }
        if (rotWithShape != null) {
            table.put("rotWithShape", rotWithShape.toString());
        }
        return table;
    }

    /**
     * Children are written in a fixed order (stops, path, linear, tile rectangle) whatever order
     * they were read in.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (gsLst != null) {
            list.add(gsLst);
        }
        if (path != null) {
            list.add(path);
        }
        if (lin != null) {
            list.add(lin);
        }
        if (tileRect != null) {
            list.add(tileRect);
        }
        return list;
    }

    public final void setStops(GradientStopList gradientStopList) {
        gsLst = gradientStopList;
    }

    public final Shader.TileMode getTileMode() {
        return tileMode == null ? Shader.TileMode.CLAMP : tileMode;
    }

    public final void setTileMode(Shader.TileMode mode) {
        tileMode = mode;
    }
}
