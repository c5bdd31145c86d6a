/*
 * Converts shape fill settings between the Escher option records of binary slide shapes and the
 * Fill model classes (NoFill, SolidFill, GradientFill, XBlipFill), and also drives the on-screen
 * overlay of a running slide show. Reading goes through findRecord and findProperty, which
 * getShapeFillColor, isFilled and createFill combine with the fill-bool bits, while
 * createFillRecord and applyFill write a Fill back, with addFlag keeping extra bits in a tertiary
 * options record. createFill leaves the fill type, a texture index and a flag on the shape's 2003
 * properties for applyFill to write later. The overlay part shows and hides the controls, slide
 * number and zoom controls, using one Timer whose 3000 ms tasks hide views again. Scroll helpers
 * compute the offset that brings a child view or rectangle into the visible part of a
 * BiScrollView, centring it when it fits.
 */
package com.qo.android.quickpoint;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.content.a;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ZoomControls;

import com.qo.android.drawingml.shapes.PresetGeometry;
import com.qo.android.drawingml.shapes.RatioGeometry;
import com.qo.android.drawingml.shapes.presets2.DiagonalLineShape;
import com.qo.android.drawingml.shapes.presets2.DoubleWave;
import com.qo.android.drawingml.shapes.presets2.LineShape;
import com.qo.android.drawingml.shapes.presets2.OneStepShape;
import com.qo.android.drawingml.shapes.presets2.QuarterCurve;
import com.qo.android.drawingml.shapes.presets2.RightTriangle;
import com.qo.android.drawingml.shapes.presets2.SingleWave;
import com.qo.android.drawingml.shapes.presets2.ThreeStepShape;
import com.qo.android.drawingml.shapes.presets2.TripleWave;
import com.qo.android.drawingml.shapes.presets2.TwoStepShape;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.s;
import org.apache.poi.hslf.picture.b;
import org.apache.poi.hslf.model.q;
import org.apache.poi.hslf.model.t;
import org.apache.poi.hslf.record.e;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.geom.Path;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;

/**
 * Implements ZoomBoundaryListener so the zoom buttons follow the zoom limits; showSlideNumberView,
 * showSlideshowControls, hideSlideshowControls and resetSlideNumberTimer dereference their views
 * without a null check, so the matching setter must run first.
 */
public class SlideshowOverlay implements ZoomBoundaryListener {
    /**
     * One Timer serves both hide tasks; cancelled tasks are purged from it so its queue does not
     * keep them.
     */
    private final Timer timer = new Timer();
    private View slideshowControls;
    /**
     * Set only by resetSlideNumberTimer, whose task hides slideNumberView after 3000 ms;
     * cancelControlsTimer cancels and clears it.
     */
    private HideViewsTask controlsHideTask;
    /**
     * Package-private, unlike the other view fields.
     */
    View slideNumberView;
    /**
     * Set by showSlideNumberView and cleared by cancelSlideNumberTimer.
     */
    private HideViewsTask slideNumberHideTask;
    private ZoomControls zoomControls;

    /**
     * Returns an ARGB colour for the shape's fill from the first child record of id -4085:
     * property 448 gives the colour and property 511 the flag bits, and the result is 0 when no
     * colour can be made. If the container holds no such record, both lookups give null, the flags
     * count as 0, and 0 is returned.
     */
    public static int getShapeFillColor(EscherContainerRecord escherChild, t model) {
        EscherOptRecord opt = (EscherOptRecord)findRecord(escherChild, -4085);
        s prop =
            (s)findProperty(opt, 448);

        s bProp =
            (s)findProperty(opt, 511);
        int filledBool =(bProp == null) ? 0 : (int)(bProp.getPropertyValue());
        // Without a colour property, flag bit 0x8 alone yields opaque black.
        if (prop == null &&
            (filledBool & 0x8) != 0) {
            return  Color.BLACK;
        }
        else if (prop != null) {
            // A colour is present but bit 0x8 is clear and bit 0x80000 set: the result is 0, a
            // fully transparent colour.
            if ((filledBool & 0x8) == 0 && (filledBool & 0x80000) != 0) {
                return 0;
            }
            long argb = prop.getPropertyValue();
            // values from 0x8000000 on are indices into the colour scheme
            if (argb >= 0x8000000L) {
                // Example: 0x8000003 gives index 3; only indices 0 to 7 are replaced, and only
                // when a model is given, otherwise the raw value's bytes are used as the colour.
                int sysColorIdx = (int)(argb % 0x8000000L);
                if (model != null) {
                    e colorMap = model.getEffectiveColorScheme();
                    if (sysColorIdx >= 0 && sysColorIdx <= 7) {
                        argb = colorMap.getColor(sysColorIdx);
                    }
                }
            }

            // Alpha is taken from a.b(opt), not from the upper byte of the stored value.
            int fillOpacity = a.b(opt);
            // Escher stores the colour as BGR
            return Color.argb(fillOpacity, Color.blue((int)argb),
                              Color.green((int)argb), Color.red((int)argb));
        }
        return  0;
    }
    /**
     * Cancels both hide tasks and hides the slide number and zoom controls at once;
     * slideshowControls is left as it is, and null views are skipped.
     */
    public final void hideControls() {
        cancelSlideNumberTimer();
        cancelControlsTimer();

        if (slideNumberView != null) {
            slideNumberView.setVisibility(View.GONE);
        }

        if (zoomControls != null) {
            zoomControls.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new record of id -4085 for a fill: NoFill and SolidFill set property 447, SolidFill
     * also sets colour and opacity, and any other Fill, or null, yields the record with no
     * properties. clrMap may be null, in which case the colour is written as a plain value.
     */
    public static EscherOptRecord createFillRecord(Fill fill, e clrMap) {
        EscherOptRecord fillOpt = new EscherOptRecord();
        fillOpt.setRecordId((short)-4085);

            if (fill instanceof NoFill) {
                q.putProperty(fillOpt, (short)447, 0x100000);
            } else if (fill instanceof SolidFill) {
                org.apache.poi.xslf.model.Color clr = ((SolidFill) fill).getColor();
                fillOpt = new EscherOptRecord();
                fillOpt.setRecordId((short)-4085);
                int clrValue = clr.getValue();
                // Red and blue are swapped and the alpha byte is cleared; the alpha goes into its
                // own property below.
                int fillColor = Color.argb(0, Color.blue(clrValue),
                               Color.green(clrValue), Color.red(clrValue));
                int alpha = Color.alpha(clrValue);
                if (clrMap != null) {
                    // prefer a reference to a matching scheme colour
                    for (int i = 0; i <= 0x7; i++) {
                        // Scheme entries are compared with red and blue crossed; the loop does not
                        // stop at a match, so if several entries match the highest index wins,
                        // e.g. matches at 1 and 4 give 0x8000004.
                        int schemeColorInd = clrMap.getColor(i);
                        if (Color.red(clrValue) == Color.blue(schemeColorInd)
                        && Color.green(clrValue) == Color.green(schemeColorInd)
                        && Color.blue(clrValue) == Color.red(schemeColorInd)
                        ) {
                            fillColor = 0x8000000 + i;
                        }
                    }
                }
                q.putProperty(fillOpt, (short)385, fillColor);
                q.putProperty(fillOpt, (short)447, 0x100010);

                // Opacity is written only when not fully opaque; example: alpha 128 gives 128 << 8
                // = 32768.
                if (alpha != 255) {
                    q.putProperty(fillOpt, (short)386, (alpha << 8));

                }
            }
        return fillOpt;
    }

    /**
     * Builds a Fill from the shape's 2003 properties and the -4085 record in spContainer: NoFill
     * when the fill bits say so, a picture fill for types 1 to 3, a gradient for types 4 to 7,
     * else a solid colour, and null when nothing applies. model must be non-null once the second
     * branch is reached, since its colour scheme is read there unconditionally.
     */
    public static Fill createFill(EscherContainerRecord spContainer, t model, int geoType,
                                          AbstractShape shape, boolean isSubFill) {
        EscherOptRecord escherOpt = (EscherOptRecord)q.findChild(spContainer, -4085);
        EscherProperty prop =
            (EscherProperty)shape.getShapeProperties2003().properties.get((short)384);
        // Fill type comes from property 384 and defaults to 0, which takes the solid-colour path.
        int fillType = (prop == null) ? 0 : (int)(((s)prop).getPropertyValue());
        // The no-fill check runs only when hasFillRecord is false; property 447 is read first from
        // properties and then from b.
        if (!hasFillRecord(shape, spContainer)) {
            prop = (EscherProperty)shape.getShapeProperties2003().properties.get((short)447);
            if (prop == null) {
                prop =
                        ((EscherProperty)shape.getShapeProperties2003().b.get((short)447));
            }

            boolean isNoFill = false;
            if (prop != null) {
                int fillBool = (int)((s)prop).getPropertyValue();
                // Any of these bit tests marks no fill; for example 0x100000 or 0x10000 alone is
                // enough.
                isNoFill =
                        (fillBool & 0x100000) == 0x100000 ||
                        (fillBool & 0x10001) == 0x10001 ||
                        (fillBool & 0x10000) != 0;
            }
            if (isNoFill) {
                return  new NoFill();
            }
        }
        // isSubFill reaches the fill types even when hasFillRecord is false and the no-fill check
        // did not return.
        if (isSubFill || hasFillRecord(shape, spContainer)) {
            org.apache.poi.xslf.model.Color color = null;
            e map = model.getEffectiveColorScheme();
            switch (fillType) {
            case 1:
            case 2:
            case 3:
                prop =
                        ((EscherProperty)shape.getShapeProperties2003().properties.get((short)390));
                if (prop != null) {
                    int pictureId =
                        (int)((s)prop).getPropertyValue();
                    b pictData =
                        org.apache.poi.hslf.model.e.getPicture(model.getSlideShow(), pictureId);
                    if (pictData != null) {
                        // The picture is put into the slide show's image cache and the returned
                        // index kept on the shape for applyFill.
                        int textureIndex =
                            model.getSlideShow().getImageCache()
                                         .putImage(pictData.getKey(), pictData);
                        Fill fill = null;
                        // Types 1 and 2 are stretched; type 3 is not stretched but always rotates
                        // with the shape, while type 2 rotates only when fill flag 32 is set.
                        // Alpha is a.a(escherOpt) divided by 255.
                        boolean stretch =
                            fillType == 1 ||
                            fillType == 2;
                        fill =
                                new XBlipFill(pictData, stretch,
                                              (float)(a.a(escherOpt)) / (float)(255));
                        // Type, texture index and flag 64 are stored on shape.getShapeProperties2003() in fields l, textureIndex
                        // and k. applyFill reads fields of these names back from its style
                        // argument.
                        shape.getShapeProperties2003().textureIndex = textureIndex;
                        shape.getShapeProperties2003().l = fillType;
                        ((XBlipFill)fill).setRotWithShape(fillType == 3 ||
                                                            (fillType == 2 &&
                                                             hasFillFlag(shape, 32)));
                        shape.getShapeProperties2003().k = hasFillFlag(shape, 64);
                        return fill;
                    }
                }
                // Without a picture property, or when no picture is found for its id, control
                // leaves the switch and tries the solid colour below.
                break;
            case 4:
            case 5:
            case 6:
            case 7:

                String path = null;
                // Type 5 uses a rect path; type 6 a shape path, except for geoType 1, 2, 5 and 6,
                // which get rect; types 4 and 7 get no path.
                if (fillType == 5) {
                    path = "rect";
                }
                if (fillType == 6) {
                    path = "shape";
                    if (geoType == 1 ||
                        geoType == 5 ||
                        geoType == 6 ||
                        geoType == 2) {
                        path = "rect";
                    }
                }

                shape.getShapeProperties2003().l = fillType;
                List<GradientStop> stops = new ArrayList<GradientStop>();
                int[] colors = getColorList(escherOpt, map);
                int[] stopPositions = getGradientColors(escherOpt);
                // Without explicit positions, stops are spread evenly: three colours give perPos
                // 50000 and positions 0, 50000 and 100000. getColorList and getGradientColors use
                // the same count test on the same property, so stopPositions is either null or as
                // long as colors.
                int perPos = colors.length > 1 ? 100000 / (colors.length - 1) : 0;
                for (int i = 0; i < colors.length; i++) {
                    GradientStop stop = new GradientStop();
                    stop.setColor(new SrgbColor(colors[i]));
                    stop.setPos(stopPositions == null ? i * perPos : stopPositions[i]);
                    stops.add(stop);
                }

                GradientStopList stopList = new GradientStopList();
                stopList.setGradientStops((ArrayList<GradientStop>) stops);
                GradientFill gradientFill = new GradientFill();
                gradientFill.setStops(stopList);
                gradientFill.setRotWithShape(hasFillFlag(shape, 32));
                s pr =
                    (s)q.findProperty(escherOpt, 395);
                // The upper 16 bits of property 395 are mirrored around 90 and negatives wrapped:
                // 135 gives -45, then 315, stored as 315 * 60000 = 18900000.
                int ang =
                    90 - (pr == null ? 0 : ((pr.getPropertyValue()) >> 16));
                ang = ang < 0 ? 360 + ang : ang;
                gradientFill.setLinearAngle(ang * 60000);

                prop =
                        (EscherProperty)shape.getShapeProperties2003().properties.get((short)396);
                int tile =
                    (prop == null) ? 0 : ((int)(((s)prop).getPropertyValue()));
                // Only a value of 50 or -50 in property 396 switches to mirrored tiling; otherwise
                // the tile mode is left unset.
                tile = Math.abs(tile);
                if (tile == 50) {
                    gradientFill.setTileMode(Shader.TileMode.MIRROR);
                }

                if (path != null) {
                    Path pth =
                        new Path();
                    pth.setPathType(path);
                    FillToRectangle centerRect = new FillToRectangle();
                    prop = (EscherProperty)shape.getShapeProperties2003().properties.get((short)397);
                    // Each offset is scaled from 0..65535 to 0..100000, e.g. 32768 gives 50000
                    // after truncation; a missing property leaves that side null.
                    centerRect.setLeftOffset(prop == null ? null :
                                                 (int)((float)((s)prop).getPropertyValue() * 100000 /
                                                          65535.0F));
                    prop = (EscherProperty)shape.getShapeProperties2003().properties.get((short)398);
                    centerRect.setTopOffset(prop == null ? null :
                                                 (int)((float)((s)prop).getPropertyValue() * 100000 /
                                                          65535.0F));
                    prop = (EscherProperty)shape.getShapeProperties2003().properties.get((short)399);
                    centerRect.setRightOffset(prop == null ? null : (int)((float)((s)prop).getPropertyValue() * 100000 /
                                                                 65535.0F));
                    prop = (EscherProperty)shape.getShapeProperties2003().properties.get((short)400);
                    centerRect.setBottomOffset(prop == null ? null :
                                               (int)((float)((s)prop).getPropertyValue() * 100000 /
                                                        65535.0F));
                    // With no offsets at all, right and bottom are set to 100000.
                    if (centerRect.getTopOffset() == null && centerRect.getLeftOffset() == null &&
                        centerRect.getRightOffset() == null && centerRect.getBottomOffset() == null) {
                        centerRect.setBottomOffset(100000);
                        centerRect.setRightOffset(100000);
                    }
                    // When all four sides are present and the top is above 50000, right and bottom
                    // are dropped, leaving only left and top.
                    if (centerRect.getTopOffset() != null && centerRect.getTopOffset() > 50000 &&
                        centerRect.getLeftOffset() != null && centerRect.getRightOffset() != null &&
                        centerRect.getBottomOffset() != null) {
                        centerRect.setRightOffset((Integer) null);
                        centerRect.setBottomOffset((Integer) null);
                    }
                    pth.a(centerRect);
                    gradientFill.setPath(pth);
                }
                return gradientFill;
            default:
                break;
            }
            // Reached for any type other than 1 to 7 and for picture types without a picture;
            // a.a(escherOpt, map) supplies the colour, and a null colour yields null.
            color = a.a(escherOpt, map);
            if (color != null) {
                int rgb = (color).getValue();
                SolidFill solidFill = new SolidFill(rgb);
                return solidFill;
            }
        }
        // Also returned when hasFillRecord is false, isSubFill is false and no no-fill bit is set.
        return null;
    }

    public final void setSlideshowControls(SlideshowControls controls) {
        slideshowControls = controls;
    }

    public final void setSlideNumberView(SlideNumberView slideNumberView) {
        this.slideNumberView = slideNumberView;
    }

    /**
     * Returns the first direct child with the given id, or null; children are not searched
     * recursively.
     */
    private static EscherRecord findRecord(EscherContainerRecord container,
                            int recordId) {
        Iterator iterator = container.getChildRecords().iterator();
        while (iterator.hasNext()) {
            EscherRecord child = (EscherRecord)iterator.next();
            if (child.getRecordId() == recordId)
                return child;
        }
        return null;
    }

    public final void setZoomControls(ZoomControls controls) {
        this.zoomControls = controls;
    }

    /**
     * Searches from the last property backwards, so when an id occurs twice the later entry wins;
     * a null record gives null. The catch only logs and moves on to the previous index.
     */
    private static EscherProperty findProperty(EscherOptRecord optRecord,
                                             int id) {
    if (optRecord != null) {
        List props =
            optRecord.getEscherProperties();
        for (int i = props.size() - 1; i >= 0;
             i--) { //reverse iteration
            try {
                EscherProperty prop =
                    (EscherProperty)props.get(i);
                if (prop.getPropertyNumber() == id)
                    return prop;
            } catch (IndexOutOfBoundsException ex) {
                int size = props.size();
                Logger2.warning("Shape.getEscherProperty() item does not exist. " +
                                "index=" + i + ", size=" + size);
            }
        }
    }
    return null;
    }

    /**
     * Hides the slideshow controls at once and replaces any pending hide task with a new one;
     * slideNumberView must have been set. The view is shown through a posted runnable, not by
     * setVisibility directly.
     */
    public final void showSlideNumberView() {
        if (slideshowControls != null) {
            slideshowControls.setVisibility(View.GONE);
        }

        cancelSlideNumberTimer();
        cancelControlsTimer();

        // Visibility is posted only when it would change.
        if (slideNumberView.getVisibility() != View.VISIBLE) {
            postVisibility(slideNumberView, View.VISIBLE);
        }
        slideNumberHideTask = new HideViewsTask(this, slideNumberView);
        // The new task hides slideNumberView after 3000 ms unless a later call cancels it.
        timer.schedule(slideNumberHideTask, 3000);
    }

    /**
     * Hides the zoom controls and shows slideshowControls at once; no hide task is scheduled and
     * pending ones keep running. The bounds are only logged.
     */
    public final void showSlideshowControls() {

        if (zoomControls != null) {
            zoomControls.setVisibility(View.GONE);
        }

        if (slideshowControls.getVisibility() != View.VISIBLE) {
            slideshowControls.setVisibility(View.VISIBLE);
        }

        int l = slideshowControls.getLeft();
        int t = slideshowControls.getTop();
        int r = slideshowControls.getRight();
        int b = slideshowControls.getBottom();

        Logger2.verbose("TESTPOINT: slide show controlls are shown [" + l + ":" + t + ":" + r + ":" + b + "]");
    }
    /**
     * Tells whether the shape counts as filled: property 511 from the -4085 record, or if absent
     * from the -3806 record, must have both bits of 0x80008 set. Without it, the presence of
     * property 448 decides, unless QPUtils.isSpFlagSet is true.
     */
    public static boolean isFilled(EscherContainerRecord escherChild) {
        EscherOptRecord opt = (EscherOptRecord)findRecord(escherChild, -4085);
        s prop =
            (s)findProperty(opt, 511);

        if (prop == null) {
            // fall back to the tertiary options record
            EscherOptRecord tertiaryOpt = (EscherOptRecord)findRecord(escherChild, -3806);
            prop = (s)findProperty(tertiaryOpt, 511);
        }
        if (prop == null) {
            if (findProperty(opt, 448) == null) {
                return false;
            }
            else if(QPUtils.isSpFlagSet(escherChild)) return false;
            else return true;
        }
        // Example: 0x80008 or 0x180018 give true; 0x8 alone gives false.
        return (((s)prop).getPropertyValue() & 0x80008) == 0x80008;
    }
    /**
     * slideshowControls must be set; setVisibility is called only when the view is not already
     * gone.
     */
    public final void hideSlideshowControls() {
        if (slideshowControls.getVisibility() != View.GONE) {
            slideshowControls.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the slide number visible for another 3000 ms: the pending controls task is cancelled,
     * removeView is called on the slide number task, the view is laid out again and shown if
     * hidden, and a fresh task is stored in controlsHideTask.
     */
    public final void resetSlideNumberTimer() {
        cancelControlsTimer();

        if (slideNumberHideTask != null) {
            slideNumberHideTask.removeView(slideNumberView);
        }

        if (slideNumberView.getVisibility() != View.VISIBLE) {
            slideNumberView.requestLayout();
            postVisibility(slideNumberView, View.VISIBLE);
        }
        controlsHideTask = new HideViewsTask(this, slideNumberView);
        timer.schedule(controlsHideTask, 3000);
    }
    /**
     * Cancels and forgets the pending controls task; purge then drops cancelled tasks from the
     * timer queue. Nothing happens when no task is pending.
     */
    private void cancelControlsTimer() {
        if (controlsHideTask != null) {
            controlsHideTask.cancel();
            controlsHideTask = null;
            timer.purge();
        }
    }

    /**
     * Reads properties 327, 328 and 329 of the shape's -4085 record, each defaulting to 0, and
     * returns them after a.g in that order as a three-element array.
     */
    public static int[] getColorValues(EscherContainerRecord shapeRecord) {
        int[] values = new int[3];

        EscherOptRecord opt = (EscherOptRecord)findRecord(shapeRecord, -4085);
        s prop =
            (s)findProperty(opt, 327);
        int r =
            (prop != null) ? (int)(((s)prop).getPropertyValue()) : 0;

        prop =
                (s)findProperty(opt, 328);
        int g =
            (prop != null) ? (int)(((s)prop).getPropertyValue()) : 0;

        prop =
                (s)findProperty(opt, 329);
        int b =
            (prop != null) ? (int)(((s)prop).getPropertyValue()) : 0;

        values[0] = a.g(r);
        values[1] = a.g(g);
        values[2] = a.g(b);

        return values;
    }
    private void cancelSlideNumberTimer() {
        if (slideNumberHideTask != null) {
            slideNumberHideTask.cancel();
            slideNumberHideTask = null;
            timer.purge();
        }
    }

    /**
     * The visibility is applied later through the view's message queue rather than at once;
     * View.post may be called from any thread.
     */
    void postVisibility(final View view, final int visibility) {
        view.post(new VisibilityRunnable(this, view, visibility));
    }
    /**
     * Maps 0 to "sm", 2 to "lg" and every other value, including 1 and negatives, to "med";
     * parseEndWidth and parseEndLength map these names back.
     */
    public static String getSizeName(int size) {
        String endWidth;
        switch (size) {
        case 0:
            endWidth = "sm";
            break;
        case 2:
            endWidth = "lg";
            break;
        default:
            endWidth = "med";
            break;
        }
        return endWidth;
    }
    /**
     * Unlike hasFillRecord, only getShapeProperties2003().b is read. Example: flag 32 requires both 0x200000 and 0x20.
     */
    private static boolean hasFillFlag(AbstractShape shape, int flag) {
        EscherProperty prop =
            (EscherProperty)shape.getShapeProperties2003().b.get((short)447);
        if (prop != null) {
            int fillFlags = (int)((s)prop).getPropertyValue();
            // both the "used" bit (upper half) and the value bit must be set
            return (fillFlags & flag << 16) > 0 &&
                    (fillFlags & flag) > 0;
        }
        return false;
    }

    /**
     * Inverse of getSizeName for widths; any other string, null included, throws
     * IllegalArgumentException instead of falling back to "med".
     */
    public static int parseEndWidth(String widthName) {
        int endWidth;
        if ("sm".equals(widthName)) {
            endWidth = 0;
        } else if ("med".equals(widthName)) {
            endWidth = 1;
        } else if ("lg".equals(widthName)) {
            endWidth = 2;
        } else {
            throw new IllegalArgumentException("get2003EndWidthby2007(): unsupported width: " +
                                               widthName);
        }
        return endWidth;
    }
    /**
     * Writes a Fill into fillRecord: null adds a no-fill bit to the current 447 value, NoFill
     * overwrites it, SolidFill writes type 0, colour, flags and opacity, and picture and gradient
     * fills write the type from style.l plus tertiary flags through addFlag. Any other Fill kind
     * changes nothing.
     */
    public static void applyFill(q fillRecord, Fill fill, boolean subFill, org.apache.poi.xslf.usermodel.g style) {
        if (fill == null) {
            // subFill ORs in 0x10000, otherwise 0x100000, keeping the bits already there.
            fillRecord.setEscherProperty((short)447,
                                   (subFill ? 0x10000 : 0x100000) |
                                   fillRecord.getEscherProperty((short)447));
        } else if (fill instanceof NoFill) {
            // 0x110000 replaces all previous bits of 447.
            fillRecord.setEscherProperty((short)447, 0x110000);
        } else if (fill instanceof SolidFill) {
            fillRecord.setEscherProperty((short)384, 0);
            int argb = (((SrgbColor)((SolidFill)fill).getColor()).getValue());
            int r = Color.red(argb);
            int g = Color.green(argb);
            int b = Color.blue(argb);
            // Stored with red and blue swapped and alpha 0; the alpha is written to 386 below.
            fillRecord.setEscherProperty((short)385,
                                   Color.argb(0, b, g, r));
            fillRecord.setEscherProperty((short)447, 0x100010);
            // ratioToFixed maps 0..255 onto 0..65536, e.g. 255 gives 65536 and 128 gives 32896.
            fillRecord.setEscherProperty((short)386,
                                   ratioToFixed(Color.alpha(argb), 255));
        } else if (fill instanceof XBlipFill) {
            XBlipFill xbfi = (XBlipFill)fill;
            // style.l and style.textureIndex must be non-null here, because intValue() is called on them.
            fillRecord.setEscherProperty((short)384,
                                   style.l.intValue());
            fillRecord.setEscherProperty((short)390, style.textureIndex.intValue());
            // A fixed flag value that replaces earlier 447 bits; the picture alpha is read on a
            // 0..100000 scale, so 100000 maps to 65536.
            fillRecord.setEscherProperty((short)447, 0x140014);
            fillRecord.setEscherProperty((short)386,
                                   ratioToFixed(xbfi.getAlpha(), 100000));
            // Property 388 gets the same opacity only for type 1.
            if (style.l.intValue() == 1) {
                fillRecord.setEscherProperty((short)388,
                                       ratioToFixed(xbfi.getAlpha(), 100000));
            }
            // addFlag only ORs bits in, so a later call with rotWithShape false cannot remove a
            // 0x20 set by an earlier one.
            addFlag(fillRecord, xbfi.isRotWithShape() ?
                                0x200020 :
                                0x200000);
            addFlag(fillRecord, style.k ?
                                0x400040 :
                                0x400000);
        } else if (fill instanceof GradientFill) {
            GradientFill gf = (GradientFill)fill;
            fillRecord.setEscherProperty((short)384,
                                   style.l.intValue());
            // getRotWithShape() must be non-null; for a gradient only the type and this rotation
            // flag are written.
            addFlag(fillRecord,
                                  gf.getRotWithShape().booleanValue() ? 0x200020 : 0x200000);
        }
    }
    /**
     * Same mapping as parseEndWidth, for arrow lengths; unknown names throw.
     */
    public static int parseEndLength(String lenName) {
        int endLength;
        if ("sm".equals(lenName)) {
            endLength = 0;
        } else if ("med".equals(lenName)) {
            endLength = 1;
        } else if ("lg".equals(lenName)) {
            endLength = 2;
        } else {
            throw new IllegalArgumentException("get2003EndLenBy2007(): unsupported len: " +
                                               lenName);
        }
        return endLength;
    }
    /**
     * 1 to 5 map to arrow names; any other value, including 0, yields null.
     */
    public static String getArrowTypeName(int arrowType) {
        String typeName = null;
        switch (arrowType) {
        case 1:
            typeName = "triangle";
            break;
        case 2:
            typeName = "stealth";
            break;
        case 3:
            typeName = "diamond";
            break;
        case 4:
            typeName = "oval";
            break;
        case 5:
            typeName = "arrow";
            break;
        }
        return typeName;
    }
    /**
     * Disables zoom-in once the maximum zoom is reached; does nothing until setZoomControls has
     * supplied the controls.
     */
    @Override
    public final void onMaxZoomStateChanged(boolean isMaxZoomPossible) {
        if (zoomControls != null) {
            zoomControls.setIsZoomInEnabled(!isMaxZoomPossible);
        }
    }

    /**
     * Inverse of getArrowTypeName; it never returns 0, since unknown names, null included, throw.
     */
    public static int parseLineType(String nameString) {
        int arrowType = 0;
        if ("triangle".equals(nameString)) {
            arrowType = 1;
        } else if ("stealth".equals(nameString)) {
            arrowType = 2;
        } else if ("diamond".equals(nameString)) {
            arrowType = 3;
        } else if ("oval".equals(nameString)) {
            arrowType = 4;
        } else if ("arrow".equals(nameString)) {
            arrowType = 5;
        } else {
            throw new IllegalArgumentException("get2003LineTypeBy2007(): unsupported type: " +
                                               nameString);
        }
        return arrowType;
    }
    /**
     * Mirror of onMaxZoomStateChanged for zoom-out.
     */
    @Override
    public final void onMinZoomStateChanged(boolean isMinZoomPossible) {
        if (zoomControls != null) {
            zoomControls.setIsZoomOutEnabled(!isMinZoomPossible);
        }
    }

    /**
     * Picks a geometry for numbers 20 and 32 to 40; any other value falls back to the same
     * LineShape used for 20.
     */
    public static PresetGeometry createShape(int avNum) {
        RatioGeometry geom;
        switch (avNum) {
        case 20:
            geom = new LineShape();
            break;
        case 32:
            geom = new RightTriangle();
            break;
        case 33:
            geom = new OneStepShape();
            break;
        case 34:
            geom = new TwoStepShape();
            break;
        case 35:
            geom = new ThreeStepShape();
            break;
        case 36:
            geom = new QuarterCurve();
            break;
        case 37:
            geom = new SingleWave();
            break;
        case 38:
            geom = new DoubleWave();
            break;
        case 39:
            geom = new TripleWave();
            break;
        case 40:
            geom = new DiagonalLineShape();
            break;
        default:
            geom = new LineShape();
            break;
        }
        return geom;
    }
    /**
     * ORs val into property 447 of the shape's tertiary record (-3806), creating that record first
     * when the container has none.
     */
    private static void addFlag(q recol, int val) {
        // The child list is rebuilt so a new tertiary record sits right after each
        // EscherOptRecord; getChildById then returns the first one.
        if (recol.getSpContainer().getChildById((short)-3806) ==
            null) { //add tertiary
            List<EscherRecord> records =
                new ArrayList<EscherRecord>();
            for (int i = 0; i < recol.getSpContainer().getChildRecords().size(); i++) {
                EscherRecord escherRecord = recol.getSpContainer().getChild(i);
                records.add(escherRecord);
                if (escherRecord instanceof EscherOptRecord) {
                    EscherTertiaryOptRecord topt =
                        new EscherTertiaryOptRecord();
                    topt.setRecordId((short)-3806);
                    records.add(topt);
                }
            }
            recol.getSpContainer().setChildRecords(records);
        }
        EscherTertiaryOptRecord topt =
            (EscherTertiaryOptRecord)recol.getSpContainer().getChildById((short)-3806);
        s prBool =
            (s)q.findProperty(topt, 447);
        int oldBoolVal = prBool != null ? prBool.getPropertyValue() : 0;

        // Bits accumulate: 0x200020 followed by 0x400000 leaves 0x600020.
        q.putProperty(topt, (short)447,
                               oldBoolVal | val);
    }
    /**
     * Converts ratio/maxratio to a 0..65535 fraction, with ratio equal to maxratio giving 65536
     * exactly. Example: 128 of 255 gives 32896; dividing by .9999999 nudges the float up before
     * truncation.
     */
    private static int ratioToFixed(int ratio, int maxratio) {
        int fixed;
        if (ratio == maxratio) {
            fixed = 65536;
        } else {
            fixed =
                    (int)((float)ratio / (float)maxratio * (float)(65535) / .9999999);
        }
        return fixed;
    }
    /**
     * Reads gradient stop positions from property 0x4197, or 407 if absent, using its value as the
     * element count and scaling each to 0..100000; returns null when neither exists or the count
     * is 0 or 2.
     */
    private static int[] getGradientColors(EscherOptRecord opt) {
        org.apache.poi.ddf.b prop =
            (org.apache.poi.ddf.b)q.findProperty(opt, 0x4197);
        if(prop==null)
        prop = (org.apache.poi.ddf.b)q.findProperty(opt, 407);
        int num =
            prop != null ? prop.getPropertyValue() : -1;
        int[] colors =
            null;
        if (prop != null &&
            (num != 0 && num != 2)) { //complex detected
            colors =
                    new int[num];
            for (int i = 0; i < num; i++) {
                // Example: 32768 becomes 50000 once the fraction is truncated.
                colors[i] =
                        (int)(org.apache.poi.util.n.c(prop.getElement(i), 4) * 100000.0F /
                        65535.0F);
            }
        }
        return colors;
    }

    /**
     * Reads gradient colours from the same property as getGradientColors; with a count other than
     * 0 or 2, each element becomes a colour with alpha a.a(opt) and red and blue swapped.
     * Otherwise two colours from a.b and a.c with clrMap are returned.
     */
    private static int[] getColorList(EscherOptRecord opt, e clrMap) {
        org.apache.poi.ddf.b prop =
            (org.apache.poi.ddf.b)q.findProperty(opt, 0x4197);
        if(prop==null)
        prop = (org.apache.poi.ddf.b)q.findProperty(opt, 407);
        int num =
            prop != null ? prop.getPropertyValue() : -1;
        int[] colors =
            null;
        if (prop != null &&
            (num != 0 && num != 2)) { //complex detected
             colors =
                    new int[num];
            for (int i = 0; i < num; i++) {
                int argb = org.apache.poi.util.n.c(prop.getElement(i));
                colors[i] =
                        Color.argb(a.a(opt), Color.blue(argb),
                                   Color.green(argb), Color.red(argb));
            }
        } else {
                // This two-colour case is also used when the property is missing; createFill then
                // spreads the stops evenly.
                colors =
                        new int[] { a.b(opt, clrMap),
                                      a.c(opt, clrMap) };

        }

        return colors;
    }
    /**
     * Property 447 is looked up first in getShapeProperties2003().properties and then in .b. There is a fill record when both
     * bits 0x100010 are set or bit 0x100000 is clear. Without the property, the result depends
     * only on QPUtils.isSpFlagSet.
     */
    private static boolean hasFillRecord(AbstractShape shape, EscherContainerRecord parent) {
        EscherProperty prop =
            (EscherProperty)shape.getShapeProperties2003().properties.get((short)447);
        if (prop == null) {
            prop =
                    ((EscherProperty)shape.getShapeProperties2003().b.get((short)447));
        }
        if (prop != null) {
            int fillBool =
                (int)((s)prop).getPropertyValue();
            if ((fillBool & 0x100010) == 0x100010 ||
                (fillBool & 0x100000) == 0) {
                return true;
            }
        } else {
            return !QPUtils.isSpFlagSet(parent);
        }
        return false;
    }
    /**
     * Scrolls vertically only: down when childview extends below the viewport and starts below its
     * top, up when it starts above and ends inside. A view that fits is centred, a taller one is
     * aligned with the parent's padding. Downward scrolls stop at the bottom of the last child and
     * upward ones at scroll position 0.
     */
    public static void scrollToView(BiScrollView scrollView,
                                    View childview, ViewParent parent,
                                    boolean smoothScroll) {

        Rect r =
            new Rect(childview.getLeft(), childview.getTop(), childview.getRight(),
                     childview.getBottom());
            int paddingTop = ((ViewGroup)parent).getPaddingTop();
            int paddingBottom = ((ViewGroup)parent).getPaddingBottom();
            Quickpoint quickpoint = Quickpoint.getInstance();
            // half the height while editing in landscape on a phone
            int vh2 =
                (ScreenSizeUtils.isTablet(quickpoint.getResources())? scrollView.getHeight() : quickpoint.editing && quickpoint.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE?scrollView.getHeight()/2:scrollView.getHeight());
            int sy = scrollView.getScrollY();
            int scrollDelta = 0;
            // Example: sy 0, vh2 800, view 900..1000: centring gives 900 - 350 = 550, but with
            // content ending at 1200 the limit 1200 - 800 = 400 wins.
            if (r.bottom > sy + vh2 && r.top > sy) {
                scrollDelta =
                        Math.min((r.height() < vh2 ? r.top - sy - (vh2 - r.height()) / 2 :
                                  r.top - sy - paddingTop) + 0,
                                 scrollView.getChildAt(scrollView.getChildCount() -
                                                       1).getBottom() -
                                 (sy + vh2));
            } else if (r.top < sy && r.bottom < sy + vh2) {
                // Example: sy 1000, vh2 800, view 500..600: 1800 - 600 - 350 = 850, so the delta
                // is -850 and the view ends at 350..450, centred; the second bound keeps the
                // scroll from passing 0.
                scrollDelta =
                        Math.max(r.height() < vh2 ? 0 -
                                                                ((sy + vh2) -
                                                                 r.bottom -
                                                                 (vh2 -
                                                                  r.height()) /
                                                                 2) :
                                                                (0 -
                                                                 ((sy + vh2) -
                                                                  r.bottom +
                                                                  paddingBottom)),
                                 -scrollView.getScrollY());
            }
            // smoothScroll chooses between animated and immediate scrolling.
            if (scrollDelta != 0) {
                if (smoothScroll)
                    scrollView.smoothScrollBy(0, scrollDelta);
                else
                    scrollView.scrollBy(0, scrollDelta);

            }

    }

    /**
     * Takes the child's bounds in its parent's coordinates and scrolls on both axes through
     * scrollByRect, always smoothly.
     */
    public static void scrollToViewParent(BiScrollView scrollView,
                                    View childview, ViewParent parent,
                                    boolean smoothScroll) {
        Rect r =
            new Rect(childview.getLeft(), childview.getTop(), childview.getRight(),
                     childview.getBottom());
        scrollByRect(scrollView, parent, r, true);
    }
    /**
     * Shifts r in place by the view's on-screen offset from parent plus the view's left and top
     * padding, so the caller's Rect is changed, then scrolls to it; scrollByRect takes padding
     * from the view's own parent, not from the parent argument.
     */
    public static void scrollToRect(BiScrollView scrollView, ViewGroup parent, View view, Rect r, boolean smoothScroll) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

         int[] parentLocation = new int[2];
         parent.getLocationOnScreen(parentLocation);

         int[] relativeLoc = new int[2];
         relativeLoc[0] = location[0] - parentLocation[0];
         relativeLoc[1] = location[1] - parentLocation[1];
         relativeLoc[0] += view.getPaddingLeft();
         relativeLoc[1] += view.getPaddingTop();
         r.offset(relativeLoc[0], relativeLoc[1]);
        scrollByRect(scrollView, view.getParent(), r, smoothScroll);
    }

    /**
     * Computes horizontal and vertical deltas that bring r into the viewport: a side that falls
     * outside is centred when r fits in that dimension, otherwise aligned with the parent's
     * padding. Unlike scrollToView, the deltas are not clamped to the content.
     */
    private static void scrollByRect(BiScrollView scrollView, ViewParent parent, Rect r, boolean smoothScroll) {
        int scrolled;
        int dx = 0;
        int paddingLeft = ((ViewGroup)parent).getPaddingLeft();
        int paddingRight = ((ViewGroup)parent).getPaddingRight();
        int paddingTop = ((ViewGroup)parent).getPaddingTop();
        int paddingBottom = ((ViewGroup)parent).getPaddingBottom();
        int vw = scrollView.getWidth();
        int sx = scrollView.getScrollX();
        int sy = scrollView.getScrollY();
        // If r is wider than the viewport and sticks out on both sides, both corrections are added
        // together.
        if (r.left < sx) {
            int scrolledLeft;
            if (r.width() < vw) {
                scrolledLeft =
                        r.left - sx - (vw - r.width()) / 2;
            } else {
                scrolledLeft = r.left - sx - paddingLeft;
            }
            dx += scrolledLeft;
        }
        // Example: sx 0, vw 1000, r 1200..1400: 1000 - 1400 - 400 = -800, so dx is 800 and r ends
        // at 400..600, centred.
        if (r.right > sx + vw) {
            int scrolledRight;
            if (r.width() < vw) {
                scrolledRight =
                        (sx + vw - r.right - (vw - r.width()) / 2);
            } else {
                scrolledRight =
                        (sx + vw - r.right + paddingRight);
            }
            dx -= scrolledRight;
        }
        int dy = 0;

        Quickpoint quickpoint = Quickpoint.getInstance();
        // half the height while editing in landscape on a phone
        int vh =
            (ScreenSizeUtils.isTablet(quickpoint.getResources())? scrollView.getHeight() : quickpoint.editing && quickpoint.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE?scrollView.getHeight()/2:scrollView.getHeight());
        // Same rule as horizontally, e.g. sy 1000, vh 800, r 500..600: 500 - 1000 - 350 = -850,
        // placing r at 350..450.
        if (r.top < sy) {
            if (r.height() < vh) {
                scrolled = r.top - sy - (vh - r.height()) / 2;
            } else {
                scrolled = r.top - sy - paddingTop;
            }
            dy += scrolled;
        }
        if (r.bottom > sy + vh) {
            int bottomEdge = sy + vh;
            if (r.height() < vh) {
                scrolled =
                        (bottomEdge - r.bottom - (vh - r.height()) / 2);
            } else {
                scrolled =
                        (bottomEdge - r.bottom + paddingBottom);
            }
            dy -= scrolled;
        }
        // One call applies both axes; no scroll is made when r already lies inside the viewport.
        if (dx != 0 || dy != 0) {
            if (smoothScroll)
                scrollView.smoothScrollBy(dx, dy);
            else
                scrollView.scrollBy(dx, dy);
        }
    }

}
