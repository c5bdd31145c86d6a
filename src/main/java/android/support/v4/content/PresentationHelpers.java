package android.support.v4.content;

/**
 * The presentation's helpers of {@link a} that name presentation model classes: they move into
 * the presentation section of {@code a} in the step that brings the presentation model into the
 * build (until then {@code a} could not compile with them).
 */
final class PresentationHelpers {

    private PresentationHelpers() {
    }

    /**
     * A new text body with one empty paragraph; a text box's body (not a placeholder's) wraps its
     * text and grows the shape to fit it.
     */
    public static org.apache.poi.xslf.usermodel.TextBody a(boolean placeholder) {
        final org.apache.poi.xslf.usermodel.TextBody body = new org.apache.poi.xslf.usermodel.TextBody();
        final org.apache.poi.xslf.usermodel.BodyProperties properties = new org.apache.poi.xslf.usermodel.BodyProperties();
        if (!placeholder) {
            properties.setWrap("square");
            properties.setShapeAutoFit(new org.apache.poi.xslf.usermodel.ShapeAutoFit());
        }
        body.setProperties(properties);
        body.setListStyle(new org.apache.poi.xslf.usermodel.ListStyle());
        final org.apache.poi.xslf.usermodel.Paragraph paragraph = new org.apache.poi.xslf.usermodel.Paragraph(new org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties());
        final org.apache.poi.xslf.usermodel.CharacterRun run = new org.apache.poi.xslf.usermodel.CharacterRun();
        run.setText("");
        paragraph.addRun(run);
        body.addParagraph(paragraph, 0);
        return body;
    }

    /**
     * A new preset shape (a DrawingML preset name such as "rect" or "ellipse") of 140 by 140 pt
     * centred on a point given in points, filled with the accent colour and outlined in a darker
     * shade of it, with an empty centred text body. Binary presentations also get the shape type
     * and geometry of their own format.
     */
    public static org.apache.poi.xslf.usermodel.Frame a(String preset, int sid, int x, int y, boolean binary) {
        final org.apache.poi.xslf.usermodel.AbstractShape shape = new org.apache.poi.xslf.usermodel.AbstractShape(org.apache.poi.xslf.drawingml.PmlElementNames.SP);
        final org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic nvSpPr = new org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR);
        nvSpPr.setId(sid);
        nvSpPr.setName(preset + " " + sid);
        nvSpPr.setCNvSpPr(new org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
        nvSpPr.setNvPr(new org.apache.poi.xslf.model.nonvisual.NvPr());
        shape.setNonVisualProps(nvSpPr);

        final org.apache.poi.xslf.model.ShapeProperties spPr = new org.apache.poi.xslf.model.ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
        spPr.setTransformBounds((x - 70) * 12700, (y - 70) * 12700, (x + 70) * 12700, (y + 70) * 12700);
        final org.apache.poi.xslf.model.geom.PrstGeom geometry = new org.apache.poi.xslf.model.geom.PrstGeom();
        geometry.setPrst(preset);
        spPr.setPrstGeom(geometry);
        spPr.setFill(new org.apache.poi.xslf.model.SolidFill(new org.apache.poi.xslf.model.SrgbColor(org.apache.poi.xslf.drawingml.ColorTransforms.accentColor)));
        final org.apache.poi.xslf.model.Line line = new org.apache.poi.xslf.model.Line(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName);
        final java.util.ArrayList<org.apache.poi.xslf.model.effect.color.ColorEffect> effects = new java.util.ArrayList<org.apache.poi.xslf.model.effect.color.ColorEffect>();
        final org.apache.poi.xslf.model.effect.color.Shade shade = new org.apache.poi.xslf.model.effect.color.Shade();
        shade.setVal(50000);
        effects.add(shade);
        final org.apache.poi.xslf.model.Color lineColor = new org.apache.poi.xslf.model.SrgbColor(org.apache.poi.xslf.drawingml.ColorTransforms.accentColor);
        lineColor.setColorEffects(effects);
        line.setFill(new org.apache.poi.xslf.model.SolidFill(lineColor));
        line.setWidth(12700);
        final org.apache.poi.xslf.model.PresetDash dash = new org.apache.poi.xslf.model.PresetDash();
        dash.setVal("solid");
        line.setPrstDash(dash);
        spPr.setLine(line);
        shape.setShapeProperties(spPr);

        if (binary) {
            final org.apache.poi.xslf.usermodel.g style = new org.apache.poi.xslf.usermodel.g();
            final int typeId = org.apache.poi.hslf.model.ShapeTypes.getShapeTypeId(preset);
            style.e = com.qo.android.quickpoint.SlideshowOverlay.createShape(typeId);
            style.c = typeId;
            style.d = new int[0];
            shape.a(style);
        }

        final org.apache.poi.xslf.usermodel.TextBody body = a(true);
        body.setAnchor("ctr");
        body.getParagraphs().get(0).s("ctr");
        shape.setTextBody(body);
        return shape;
    }

    /** Ends a running transition on the slide: its offsets, clip paths and shader are dropped. */
    public static void a(org.apache.poi.xslf.usermodel.AbstractSlide slide) {
        if (slide == null) {
            return;
        }
        slide.clearTransitionInfo();
        slide.clearClipPaths();
        slide.setTransitionShader(null, null);
    }

    /** The paragraphs of the shape from the one of from to the one of to, both included. */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> b(com.qo.android.quickpoint.ParagraphPosition from,
            com.qo.android.quickpoint.ParagraphPosition to, org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> result = new java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        final int first = Math.min(from.paragraph, to.paragraph);
        final int last = Math.max(from.paragraph, to.paragraph);
        for (int i = first; i <= last && i < paragraphs.size(); i++) {
            result.add(paragraphs.get(i));
        }
        return result;
    }

    /** The colours and positions (0 to 1) of the stops of a gradient fill; a stop without a colour is black. */
    private static int[] gradientColors(org.apache.poi.xslf.model.GradientFill fill) {
        final int[] colors = new int[Math.max(2, fill.getStopCount())];
        for (int i = 0; i < fill.getStopCount(); i++) {
            final org.apache.poi.xslf.model.Color color = fill.getStop(i).getColor();
            final Integer value = color != null ? color.getValue() : null;
            colors[i] = value != null ? value.intValue() : 0xFF000000;
        }
        if (fill.getStopCount() < 2) {
            colors[1] = colors[0];
        }
        return colors;
    }

    private static float[] gradientPositions(org.apache.poi.xslf.model.GradientFill fill) {
        final float[] positions = new float[Math.max(2, fill.getStopCount())];
        for (int i = 0; i < fill.getStopCount(); i++) {
            positions[i] = Math.max(0f, Math.min(1f, fill.getStop(i).getPos() / 100000f));
        }
        if (fill.getStopCount() < 2) {
            positions[1] = 1f;
        }
        return positions;
    }

    /** The focus rectangle of a path gradient: the rectangle less the fill-to insets (thousandths of a percent). */
    private static android.graphics.RectF gradientFocus(org.apache.poi.xslf.model.GradientFill fill, float left, float top,
            float width, float height) {
        final float l = fill.getFillLeft() != null ? fill.getFillLeft() / 100000f : 0.5f;
        final float t = fill.getFillTop() != null ? fill.getFillTop() / 100000f : 0.5f;
        final float r = fill.getFillRight() != null ? fill.getFillRight() / 100000f : 0.5f;
        final float b = fill.getFillBottom() != null ? fill.getFillBottom() / 100000f : 0.5f;
        return new android.graphics.RectF(left + width * l, top + height * t, left + width * (1 - r), top + height * (1 - b));
    }

    private static boolean sidedGradient(org.apache.poi.xslf.model.GradientFill fill) {
        return "rect".equals(fill.getPathType()) || "shape".equals(fill.getPathType());
    }

    /**
     * The shaders of a gradient fill over a rectangle. A linear gradient runs across the
     * rectangle at its angle (60000ths of a degree); a circle gradient spreads from the centre of
     * its focus rectangle to the farthest corner. A rect or shape gradient gives four shaders, one
     * for each side, that run from the focus rectangle out to that side: shader n paints path n
     * of {@link #a(org.apache.poi.xslf.model.GradientFill, int, int, int, int, boolean)}. The
     * slide background passes true, shapes false; both are laid out the same way.
     */
    public static java.util.Vector<android.graphics.Shader> a(org.apache.poi.xslf.model.GradientFill fill,
            android.graphics.Rect rect, boolean background) {
        final java.util.Vector<android.graphics.Shader> shaders = new java.util.Vector<android.graphics.Shader>();
        final int[] colors = gradientColors(fill);
        final float[] positions = gradientPositions(fill);
        final android.graphics.Shader.TileMode mode = fill.getTileMode();
        if (fill.getPathType() == null) {
            final double angle = Math.toRadians((fill.getLinearAngle() != null ? fill.getLinearAngle().intValue() : 0) / 60000.0);
            final float cos = (float) Math.cos(angle);
            final float sin = (float) Math.sin(angle);
            final float half = (Math.abs(rect.width() * cos) + Math.abs(rect.height() * sin)) / 2f;
            shaders.add(new android.graphics.LinearGradient(rect.exactCenterX() - half * cos, rect.exactCenterY() - half * sin,
                    rect.exactCenterX() + half * cos, rect.exactCenterY() + half * sin, colors, positions, mode));
            return shaders;
        }
        final android.graphics.RectF focus = gradientFocus(fill, rect.left, rect.top, rect.width(), rect.height());
        if (!sidedGradient(fill)) {
            final float dx = Math.max(Math.abs(focus.centerX() - rect.left), Math.abs(rect.right - focus.centerX()));
            final float dy = Math.max(Math.abs(focus.centerY() - rect.top), Math.abs(rect.bottom - focus.centerY()));
            final float radius = Math.max(1f, (float) Math.hypot(dx, dy));
            shaders.add(new android.graphics.RadialGradient(focus.centerX(), focus.centerY(), radius, colors, positions, mode));
            return shaders;
        }
        shaders.add(new android.graphics.LinearGradient(0, focus.top, 0, rect.top, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(focus.right, 0, rect.right, 0, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(0, focus.bottom, 0, rect.bottom, colors, positions, mode));
        shaders.add(new android.graphics.LinearGradient(focus.left, 0, rect.left, 0, colors, positions, mode));
        return shaders;
    }

    /**
     * The paths the shaders of a rect or shape gradient paint: four pieces from the sides of the
     * focus rectangle out to the top, right, bottom and left sides of the rectangle at left, top.
     * Other gradients need no paths (their one shader covers the rectangle).
     */
    public static java.util.Vector<android.graphics.Path> a(org.apache.poi.xslf.model.GradientFill fill, int width, int height,
            int left, int top, boolean background) {
        final java.util.Vector<android.graphics.Path> paths = new java.util.Vector<android.graphics.Path>();
        if (!sidedGradient(fill)) {
            return paths;
        }
        final android.graphics.RectF focus = gradientFocus(fill, left, top, width, height);
        final float right = left + width;
        final float bottom = top + height;
        final float[][] sides = {
            {left, top, right, top, focus.right, focus.top, focus.left, focus.top},
            {right, top, right, bottom, focus.right, focus.bottom, focus.right, focus.top},
            {right, bottom, left, bottom, focus.left, focus.bottom, focus.right, focus.bottom},
            {left, bottom, left, top, focus.left, focus.top, focus.left, focus.bottom}};
        for (final float[] side : sides) {
            final android.graphics.Path path = new android.graphics.Path();
            path.moveTo(side[0], side[1]);
            path.lineTo(side[2], side[3]);
            path.lineTo(side[4], side[5]);
            path.lineTo(side[6], side[7]);
            path.close();
            paths.add(path);
        }
        return paths;
    }

    /**
     * The matrix that takes a shape in a group from the group's child space to the page. The
     * bounds of a frame in a group are already mapped through its groups (Frame.transformBounds),
     * so nothing is left to map.
     */
    public static android.graphics.Matrix a(android.graphics.Rect bounds, com.qo.android.quickpoint.painter.geometry.Bounds childSpace) {
        return new android.graphics.Matrix();
    }

    /** The scale auto-fit gives the text of a shape (its font scale), 1 when the text is not shrunk. */
    public static float b(org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final org.apache.poi.xslf.usermodel.TextBody body = shape.getTextBody();
        final Integer scale = body != null && body.getProperties() != null ? body.getProperties().getFontScale() : null;
        return scale != null ? scale.intValue() / 100000f : 1f;
    }

    /** The highest outline level a paragraph of the shape may take: 4 in a binary presentation, 8 in a .pptx. */
    public static int a(org.apache.poi.xslf.usermodel.AbstractShape shape) {
        return shape.isFrame2003() ? 4 : 8;
    }

    /** The runs of the shape that hold text from one position to the other (in either order). */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> a(com.qo.android.quickpoint.ParagraphPosition from,
            com.qo.android.quickpoint.ParagraphPosition to, org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final com.qo.android.quickpoint.ParagraphPosition start = from.comparePosition(to) <= 0 ? from : to;
        final com.qo.android.quickpoint.ParagraphPosition end = start == from ? to : from;
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> runs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        for (int i = start.paragraph; paragraphs != null && i <= end.paragraph && i < paragraphs.size(); i++) {
            int offset = 0;
            for (final org.apache.poi.xslf.usermodel.CharacterRun run : paragraphs.get(i).getRuns()) {
                final int length = run.getText() != null ? run.getText().length() : 0;
                final boolean afterStart = i > start.paragraph || offset + length > start.offset;
                final boolean beforeEnd = i < end.paragraph || offset < end.offset;
                if (afterStart && beforeEnd) {
                    runs.add(run);
                }
                offset += length;
            }
        }
        return runs;
    }

    /** The run the cursor stands in (at the end of a run, that run); the first run of an empty paragraph. */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> a(com.qo.android.quickpoint.ParagraphPosition cursor,
            org.apache.poi.xslf.usermodel.AbstractShape shape) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun> runs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.CharacterRun>();
        final java.util.List<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = shape.j();
        if (paragraphs == null || cursor.paragraph >= paragraphs.size()) {
            return runs;
        }
        int offset = 0;
        for (final org.apache.poi.xslf.usermodel.CharacterRun run : paragraphs.get(cursor.paragraph).getRuns()) {
            offset += run.getText() != null ? run.getText().length() : 0;
            if (runs.isEmpty() || offset <= cursor.offset) {
                runs.clear();
                runs.add(run);
            }
            if (offset >= cursor.offset) {
                break;
            }
        }
        return runs;
    }

    /** The start and end offsets of the word around the cursor in the text; both are the cursor's offset outside a word. */
    public static int[] a(String text, com.qo.android.quickpoint.ParagraphPosition cursor) {
        final int at = Math.max(0, Math.min(cursor.offset, text != null ? text.length() : 0));
        int start = at;
        int end = at;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (text != null && end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        return new int[] {start, end};
    }

    /** A rectangle in slide points scaled and moved into view coordinates. */
    public static android.graphics.RectF a(android.graphics.RectF rect, float scaleX, float scaleY, int offsetX, int offsetY) {
        return new android.graphics.RectF(rect.left * scaleX + offsetX, rect.top * scaleY + offsetY,
                rect.right * scaleX + offsetX, rect.bottom * scaleY + offsetY);
    }

    /** The turn, in degrees, a drag by dx, dy of the given corner makes about the centre. */
    public static float a(float dx, float dy, com.qo.android.quickpoint.resizer.Point3F corner,
            com.qo.android.quickpoint.resizer.Point3F center) {
        final double before = Math.atan2(corner.y - center.y, corner.x - center.x);
        final double after = Math.atan2(corner.y + dy - center.y, corner.x + dx - center.x);
        return (float) Math.toDegrees(after - before);
    }

    /**
     * A point of the view taken into the frame's own upright space: turned back by the frame's
     * rotation about its centre on the view, the slide drawn at the given scale and offset. The
     * element says whether the shape or its text is meant, and the flag whether the point comes
     * from a tap; both turn with the frame alike.
     */
    public static com.qo.android.quickpoint.resizer.Point3F a(org.apache.poi.xslf.usermodel.Frame frame, float x, float y, float z,
            float scaleX, float scaleY, int translateX, int translateY, com.qo.android.quickpoint.resizer.ViewUtils.Element element,
            boolean toView) {
        final android.graphics.RectF bounds = frame.W().I();
        final com.qo.android.quickpoint.resizer.Point3F center = new com.qo.android.quickpoint.resizer.Point3F(
                bounds.centerX() * scaleX + translateX, bounds.centerY() * scaleY + translateY);
        final com.qo.android.quickpoint.resizer.Point3F point = new com.qo.android.quickpoint.resizer.Point3F(x, y, z);
        final float rotation = frame.getAbsoluteRotation();
        point.rotate(-rotation, center);
        return point;
    }

    /** The 3D turn of the frame's camera, null for a flat frame (no camera turn is read from the file). */
    public static com.qo.android.quickpoint.painter.geometry.Scene3D a(org.apache.poi.xslf.usermodel.Frame frame, boolean text) {
        return null;
    }

    /** A point of the slide view taken into the frame's own upright space (see the form with the view offset), the view at the origin. */
    public static com.qo.android.quickpoint.resizer.Point3F a(org.apache.poi.xslf.usermodel.Frame frame, float x, float y,
            float scaleX, float scaleY, com.qo.android.quickpoint.resizer.ViewUtils.Element element, boolean toView) {
        return a(frame, x, y, 0f, scaleX, scaleY, 0, 0, element, toView);
    }

    /**
     * The paragraphs of a text with spans (pasted or typed): one paragraph a line, its properties
     * from a paragraph properties span; one run for each stretch with the same spans, its
     * properties from a run properties span or else from the fill, style, underline, strike,
     * typeface and size spans of the text. The binary text the paragraphs go into, if any, is not
     * needed for this.
     */
    public static java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> a(com.qo.android.utils.QOSpannableStringBuilder text,
            org.apache.poi.hslf.model.C binaryText) {
        final java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph> paragraphs = new java.util.ArrayList<org.apache.poi.xslf.usermodel.Paragraph>();
        int start = 0;
        while (start <= text.length()) {
            int end = text.toString().indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            final com.qo.android.quickpoint.spans.ParagraphPropsHolder[] holders = text.getSpans(start, end,
                    com.qo.android.quickpoint.spans.ParagraphPropsHolder.class);
            final org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties props = holders.length > 0
                    && holders[0].getParagraphProps() != null
                    ? (org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties) holders[0].getParagraphProps().clone()
                    : new org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties();
            final org.apache.poi.xslf.usermodel.Paragraph paragraph = new org.apache.poi.xslf.usermodel.Paragraph(props);
            int from = start;
            do {
                final int to = Math.max(from, text.nextSpanTransition(from, end, Object.class));
                final org.apache.poi.xslf.usermodel.CharacterRun run = new org.apache.poi.xslf.usermodel.CharacterRun();
                run.mergeProps(runProperties(text, from, to));
                run.setText(text.subSequence(from, to).toString());
                paragraph.addRun(run);
                from = to;
            } while (from < end);
            paragraphs.add(paragraph);
            start = end + 1;
        }
        return paragraphs;
    }

    private static org.apache.poi.xslf.usermodel.CharacterRunProperties runProperties(android.text.Spanned text, int from, int to) {
        final com.qo.android.quickpoint.spans.CharacterRunHolder[] holders = text.getSpans(from, to,
                com.qo.android.quickpoint.spans.CharacterRunHolder.class);
        if (holders.length > 0 && holders[0].getRunProperties() != null) {
            return (org.apache.poi.xslf.usermodel.CharacterRunProperties) holders[0].getRunProperties().clone();
        }
        final org.apache.poi.xslf.usermodel.CharacterRunProperties props = new org.apache.poi.xslf.usermodel.CharacterRunProperties();
        for (final Object span : text.getSpans(from, to, Object.class)) {
            if (span instanceof com.qo.android.quickpoint.spans.FillColorSpan && ((com.qo.android.quickpoint.spans.FillColorSpan) span).getFill() != null) {
                props.setFill(((com.qo.android.quickpoint.spans.FillColorSpan) span).getFill());
            } else if (span instanceof android.text.style.StyleSpan) {
                final int style = ((android.text.style.StyleSpan) span).getStyle();
                props.setBold((style & android.graphics.Typeface.BOLD) != 0);
                props.setItalic((style & android.graphics.Typeface.ITALIC) != 0);
            } else if (span instanceof android.text.style.UnderlineSpan) {
                props.setUnderline("sng");
            } else if (span instanceof android.text.style.StrikethroughSpan) {
                props.setSingleStrike(Boolean.TRUE);
            } else if (span instanceof android.text.style.TypefaceSpan && ((android.text.style.TypefaceSpan) span).getFamily() != null) {
                props.setLatinTypeface(((android.text.style.TypefaceSpan) span).getFamily());
            } else if (span instanceof android.text.style.AbsoluteSizeSpan) {
                props.setFontSize(Float.valueOf(((android.text.style.AbsoluteSizeSpan) span).getSize() * 100f));
            }
        }
        return props;
    }

    /** A colour of a binary shape (0xSSBBGGRR; S 8: an index into the scheme) as 0xAARRGGBB with the given alpha. */
    private static int escherColor(int bgr, org.apache.poi.hslf.record.e scheme, int alpha) {
        if ((bgr >>> 24) == 8 && scheme != null && (bgr & 0xFF) < 8) {
            bgr = scheme.i(bgr & 0xFF);
        }
        return alpha << 24 | (bgr & 0xFF) << 16 | (bgr & 0xFF00) | (bgr >>> 16) & 0xFF;
    }

    private static Integer escherProperty(org.apache.poi.ddf.EscherOptRecord opt, int propertyNumber) {
        final org.apache.poi.ddf.EscherProperty property = org.apache.poi.hslf.model.q.a(opt, propertyNumber);
        return property != null ? Integer.valueOf(property.a()) : null;
    }

    /** The fill colour (property 385) of a binary shape with its opacity, null when none is set. */
    public static org.apache.poi.xslf.model.SrgbColor a(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 385);
        return color != null ? new org.apache.poi.xslf.model.SrgbColor(escherColor(color.intValue(), scheme, b(opt))) : null;
    }

    /** The fill colour (property 385) of a binary shape with its opacity; white when none is set. */
    public static int b(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 385);
        return escherColor(color != null ? color.intValue() : 0xFFFFFF, scheme, b(opt));
    }

    /** The back colour (property 387) of a binary shape's fill with its opacity; white when none is set. */
    public static int c(org.apache.poi.ddf.EscherOptRecord opt, org.apache.poi.hslf.record.e scheme) {
        final Integer color = escherProperty(opt, 387);
        return escherColor(color != null ? color.intValue() : 0xFFFFFF, scheme, a(opt));
    }

    /** A colour component stored as a 16.16 fixed fraction, as 0-255. */
    public static int g(int fixed) {
        return Math.max(0, Math.min(255, Math.round(fixed * 255f / 65536f)));
    }
}
