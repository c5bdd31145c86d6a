/*
 * Models one presentation shape element (shape, picture, connector, group or shape tree) and
 * answers editing and drawing queries about it. During parsing, storeChild and storeAttribute
 * capture the spPr, style, txBody and blip fill children and the useBgFill flag. onChildrenRead
 * then adds the shape to its group and, outside slides, registers it as a placeholder. Placeholder
 * shapes find their parent by walking the slide's master chain. Bounds methods combine the lazily
 * created draw item with text layouts, effects and rotation, and most edits end in setDirty so the
 * slide is marked changed.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.drawingml.shapes.PresetGeometry;
import com.qo.android.quickpoint.FileSource;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.dialogs.fontformat.FontColorHolder;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.presentation.ImageCache;
import com.qo.android.text.TextLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.q;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shapes from binary slides carry shapeProperties2003; when it is null the shape came from XML.
 * isMedia, isHidden, replaceBlipImage, isStyleInfoDefault and getConnectedShape all branch on
 * that.
 */
@SuppressWarnings("unchecked")
public class AbstractShape extends Frame {

    /**
     * Holds the transform, fill and effect list. getTransform, setTransform, setRotation, setFill
     * and the effect getters dereference it directly, so it must be set before they run.
     */
    protected ShapeProperties shapeProperties;
    protected Style style;
    protected XBlipFill pictureBlipFill;

    /**
     * Null for shapes without text, and most paragraph helpers below then return null or do
     * nothing. addParagraph and getLevelProperties need it set.
     */
    TextBody textBody;

    /**
     * Null until the attribute is read or set, so getAttributes writes it back only when the
     * source had it.
     */
    private Boolean useBgFill;
    /**
     * Null for shapes read from XML.
     */
    g shapeProperties2003 = null;

    private q shape2003;

    // the placeholder shape this shape inherits from
    @Override
    public final Frame getParentFrame() {
        // Null when the shape is no placeholder or no sheet up the master chain holds a match.
        return findPlaceholderShape();
    }

    // the draw item of this shape
    @Override
    public final FrameTransform getFrameTransform() {
        return getShapeTransform();
    }

    /**
     * Picks the non-visual and spPr element names from the element's local name. Group shapes and
     * the shape tree use the group variants, including GRP_SP_PR. Any other name leaves the
     * non-visual props unset and shapeProperties null.
     */
    public AbstractShape(XPOIFullName nameSpace) {
        super(nameSpace);

        if (nameSpace.a().equals("sp")) {
            setNonVisualProps(new NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR));
            getNonVisualProps().setCNvSpPr(new CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
            shapeProperties = new ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
        } else if (nameSpace.a().equals("pic")) {
            setNonVisualProps(new NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_PIC_PR));
            getNonVisualProps().setCNvSpPr(new CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_PIC_PR));
            shapeProperties = new ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
        } else if (nameSpace.a().equals("cxnSp")) {
            setNonVisualProps(new NonVisualPropSpPic(
                    org.apache.poi.xslf.drawingml.PmlElementNames.NV_CXN_SP_PR));
            getNonVisualProps()
                    .setCNvSpPr(new CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_CXN_SP_PR));
            shapeProperties = new ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
        } else if (nameSpace.a().equals("grpSp") || nameSpace.a().equals("spTree")) {
            setNonVisualProps(new NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_GRP_SP_PR));
            getNonVisualProps().setCNvSpPr(new CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_GRP_SP_PR));
            shapeProperties = new ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.GRP_SP_PR);
        }
    }

    /**
     * Fields start null here; storeChild and storeAttribute fill them as the parser reaches each
     * child and attribute.
     */
    public AbstractShape(XmlPullParser parser) {
        super(parser);
    }

    // registers the shape with its group and, outside of slides, as a placeholder
    @Override
    public void onChildrenRead() {
        super.onChildrenRead();

        // A shape whose parent is an OleObject is not added to its group's frames.
        if (getShapeGroup() != null && !(getParent() instanceof OleObject)) {
            getShapeGroup().addFrame(this);
        }

        // Registration happens on non-Slide sheets only. It is keyed by placeholder type and by
        // getPlaceholderName, which is the ph idx, or an empty name when there is no ph.
        if (!(abstractSlide instanceof Slide) && getPlaceholderType() != null) {
            abstractSlide.registerPlaceholder(getPlaceholderType(), getPlaceholderName(), this);
        }

    }

    @Override
    protected void storeChild(XPOIStubObject child) {
        super.storeChild(child);

        // Each branch overwrites its field, so a later child of the same kind replaces an earlier
        // one; the superclass has already seen every child.
        if (child instanceof ShapeProperties) {
            shapeProperties = (ShapeProperties) child;
        } else if (child instanceof Style) {
            style = (Style) child;
        } else if (child instanceof TextBody) {
            textBody = (TextBody) child;
        } else if (child instanceof XBlipFill) {
            pictureBlipFill = (XBlipFill) child;
        }
    }

    @Override
    protected void storeAttribute(String attributeName, String attributeValue, String uri) {
        super.storeAttribute(attributeName, attributeValue, uri);

        // Only "true" and "1" give true; any other value, including "false", "0" or unexpected
        // text, gives false. For example, "1" is written back as "true" by getAttributes.
        if (attributeName.equals("useBgFill")) {
            useBgFill = attributeValue.equals("true") || attributeValue.equals("1") ? true : false;
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        // Builds a fresh table holding only useBgFill, and only when it was read or set.
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (useBgFill != null)
            attributes.put("useBgFill", useBgFill.toString());

        return attributes;
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        // Superclass children come first, then blip fill, spPr, style and txBody, with nulls
        // skipped. This list order is the child order callers receive.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        children.addAll(super.getChildObjects());

        if (pictureBlipFill != null)
            children.add(pictureBlipFill);
        if (shapeProperties != null)
            children.add(shapeProperties);
        if (style != null)
            children.add(style);
        if (textBody != null)
            children.add(textBody);

        return children;
    }

    /**
     * Puts an inserted picture into this picture placeholder: its name in the package, or for
     * binary slides its picture data, and its size.
     */
    public final void attachMedia(MediaHolder media, ImageCache imageCache) {
        // Copies name, picture data and options into a fresh holder for replaceBlipImage. That
        // call leaves the replaced values in the holder, which this method then drops.
        final a holder = new a();
        holder.a = media.imageRef;
        holder.b = media.pictureData;
        holder.c = media.options;
        replaceBlipImage(holder, imageCache);
    }

    /**
     * Requires an existing pictureBlipFill, which is read before any branch. Binary shapes with a
     * picture index get a new blip fill built from holder.b; its image is put in the cache under a
     * new index and the old provider's image is released. Other shapes keep their fill and only
     * swap the embed name. On return the holder carries the previous name (or old index as text),
     * provider (null on the XML path) and options.
     */
    public final void replaceBlipImage(a holder, ImageCache imageCache) {
        BitmapFactory.Options oldOpt = pictureBlipFill.getImageOptions();
        String imageName = null;
        FileSource oldProvider = null;
        if (shapeProperties2003 != null && shapeProperties2003.pictureIndex != null) {
            imageName = Integer.toString(shapeProperties2003.pictureIndex);
            oldProvider = pictureBlipFill.getImageProvider();
            pictureBlipFill = new XBlipFill(holder.b, false, 1.0F);
            pictureBlipFill.getBlip().setEmbed(holder.b.getName3());
            shapeProperties2003.pictureIndex = imageCache.putImage(holder.b.getUrl(), holder.b);
            // Runs only after the new image is in the cache. oldProvider comes from the old fill,
            // so this path needs that fill to have a provider.
            imageCache.releaseImage(oldProvider.getUrl());

        } else {
            // The frame's images are unregistered under the old embed name before it changes and
            // registered again afterwards, so the registration matches the current name.
            abstractSlide.registerFrameImages(this, false);
            imageName = pictureBlipFill.getBlip().getEmbed();
            pictureBlipFill.getBlip().setEmbed(holder.a);
            pictureBlipFill.clearImageProvider();
            pictureBlipFill.setSourceRect(new SourceRectangle());
            abstractSlide.registerFrameImages(this, true);
        }

        abstractSlide.setDirty(true);

        // Without options the shape keeps its bounds; with them the picture is fitted around the
        // shape's centre.
        if (holder.c != null) {
            Transform transform = new Transform();

            pictureBlipFill.setImageOptions(holder.c);
            // image size in EMUs (12700 per point)
            int width = holder.c.outWidth * 12700;
            int height = holder.c.outHeight * 12700;

            // Fits the picture to the shape's longer side: a taller shape scales by width, any
            // other by height. Example: a 400 x 300 pixel picture is 5,080,000 x 3,810,000 EMU. In
            // a shape with cx 2,540,000 and cy 1,905,000, cy is not larger, so scale = 1,905,000 /
            // 3,810,000 = 0.5.
            float scaleFactor = 1f;
            if (shapeProperties.getTransform().getExtCy().intValue() > shapeProperties.getTransform().getExtCx().intValue()) {
                scaleFactor *= (float) shapeProperties.getTransform().getExtCx().intValue() / (float) width;
            } else
                scaleFactor *= (float) shapeProperties.getTransform().getExtCy().intValue() / (float) height;

            int centerX = shapeProperties.getTransform().getOffX().intValue() + shapeProperties.getTransform().getExtCx().intValue() / 2;
            int centerY = shapeProperties.getTransform().getOffY().intValue() + shapeProperties.getTransform().getExtCy().intValue() / 2;

            // Centres the scaled picture on the old centre. Continuing the example with offX
            // 1,000,000 and offY 500,000, the centre is (2,270,000, 1,452,500) and the new offsets
            // are (1,000,000, 500,000). The max corner adds the unscaled size, giving (6,080,000,
            // 4,310,000), and the scale is passed separately to setScaledBounds.
            int newOffX = (int) ((float) centerX - ((float) scaleFactor * (float) width / 2f));
            int newOffY = (int) ((float) centerY - ((float) scaleFactor * (float) height / 2f));

            int newMaxX = newOffX + width;
            int newMaxY = newOffY + height;
            transform.setScaledBounds(newOffX, newOffY, newMaxX, newMaxY, scaleFactor, scaleFactor);
            // Only bounds, scale and rotation are set on the fresh transform, and setTransform
            // then replaces the old one as a whole.
            transform.setRot(shapeProperties.getTransform().getRot());

            setTransform(transform);
            // Ancestor groups are updated only when the group is a ShapeGroup, and only after the
            // new transform is in place.
            if (getShapeGroup() instanceof ShapeGroup) {
                updateAncestorGroups();
            }

        }

        // Hands the replaced values back through the caller's holder.
        holder.a = imageName;
        holder.b = oldProvider;
        holder.c = oldOpt;

        // Passing true also invalidates the draw item's layout, besides flagging shadow and
        // reflection.
        setDirty(true);
    }

        public final boolean isPictureFrame() {
        // A picture fill alone is not enough, because media shapes also carry one and are
        // excluded.
        return hasPictureFill() && !isMedia();
    }

    /**
     * Replaces the model object without marking the shape dirty.
     */
    public final void setShapeProperties(ShapeProperties shapeProperties) {
        this.shapeProperties = shapeProperties;
    }

    public final void setPictureBlipFill(XBlipFill blipFill) {
        this.pictureBlipFill = blipFill;
    }

    private String getPlaceholderName() {
        return nvSpPr == null || nvSpPr.getNvPr() == null || nvSpPr.getNvPr().getPh() == null ? "" : nvSpPr.getNvPr()
                .getPh().getIdx();
    }

    /**
     * Null means the shape is no placeholder. A ph without a type reads as "default", so
     * isPlaceholder, isHidden and onChildrenRead still treat it as a placeholder.
     */
    public final String getPlaceholderType() {
        if (nvSpPr == null || nvSpPr.getNvPr() == null || nvSpPr.getNvPr().getPh() == null) {
            return null;
        } else {
            String type = nvSpPr.getNvPr().getPh().getType();
            if (type == null)
                type = "default";

            return type;
        }
    }

    // shapes take edits; locking is not read from the file
    @Override
    public final boolean isLocked() {
        return false;
    }

    // shapes are never the slide background; a 2003 background is the slide's fill
    @Override
    public final boolean isBackground() {
        return false;
    }

    @Override
    public final boolean isPlaceholder() {
        return getPlaceholderType() != null;
    }

    public final Integer getPlaceholderIndex() {
        // Null when there is no ph or it has no idx; otherwise the idx string goes through the
        // helper r and is boxed.
        return nvSpPr == null || nvSpPr.getNvPr() == null || nvSpPr.getNvPr().getPh() == null ? null
                : nvSpPr.getNvPr().getPh().getIdx() == null ? null : Integer.valueOf(android.support.v4.content.a.r(nvSpPr.getNvPr()
                        .getPh().getIdx()));
    }

    public final boolean hasIdOne() {
        // Callers need nvSpPr and its cNvSpPr present, since the value is unboxed. The number
        // compared with 1 is getTxBox().
        Integer id = nvSpPr == null || nvSpPr.getCNvSpPr() == null ? null : Integer.valueOf(nvSpPr.getCNvSpPr()
                .getTxBox());
        return id.intValue() == 1;
    }

    public final XBlipFill getPictureBlipFill() {
        return pictureBlipFill;
    }

    public final Style getStyle() {
        return style;
    }

    public void setDirty(boolean transformModification) {
        // Marks the shape and, when attached, its slide. Shadow and reflection are flagged for
        // rebuild on every call, whatever the argument.
        isDirty = true;
        if (abstractSlide != null)
            abstractSlide.setDirty(true);
        // Only transform changes are passed on through invalidateLayout().
        if (transformModification)
            getShapeTransform().invalidateLayout();

        setModifyShadow(true);
        setModifyReflection(true);
    }

    public final Paragraph a(int index) {
        // An index outside the paragraph list fails in List.get; null comes back only when there
        // is no text body.
        return textBody == null ? null : textBody.getParagraphs().get(index);
    }

    public final Paragraph getParagraphById(int id) {
        return textBody == null ? null : textBody.getParagraphById(id);
    }

    public final List<Paragraph> j() {
        // Null when there is no text body. hasHyperlinks, getTextBounds, getGeometryBounds and
        // getLogicalBounds rely on that null to skip text.
        return textBody == null ? null : textBody.getParagraphs();
    }

    @Override
    public final Transform getTransform() {
        // Delegates to spPr, which must be non-null.
        return shapeProperties.getTransform();
    }

    @Override
    public final void setTransform(Transform transform) {
        shapeProperties.setTransform(transform);
    }

    public final boolean hasText() {
        // True when the text is non-empty or the paragraph count is anything but one. One empty
        // paragraph gives false, while zero paragraphs or two empty ones give true.
        return textBody == null ? false : (getText() != null && getText().length() != 0)
                || textBody.getParagraphs().size() != 1;
    }

    /**
     * Walks up from the slide's master. At each SlideMaster it asks getPlaceholder and at each
     * SlideLayout findPlaceholder, both by type and idx name, and stops at the first match; other
     * sheet kinds are passed over. Returns null for non-placeholders, for shapes without a slide,
     * or when no sheet matches.
     */
    public final AbstractShape findPlaceholderShape() {
        AbstractShape shape = null;
        if (getPlaceholderType() != null) {
            AbstractSlide master = abstractSlide != null ? abstractSlide.getMasterSlide() : null;

            while (master != null) {
                if (shape != null)
                    break;

                if (master instanceof SlideMaster)
                    shape = master.getPlaceholder(getPlaceholderType(), getPlaceholderName());
                else if (master instanceof SlideLayout)
                    shape = master.findPlaceholder(getPlaceholderType(),
                            getPlaceholderName());

                master = master.getMasterSlide();
            }

        }

        return shape;
    }

    // sets the rotation angle in degrees
    @Override
    public final void setRotation(float angle) {
        // With no own transform, the shape first copies bounds from its placeholder, or from that
        // placeholder's placeholder, so the rotation has a transform to sit on. This path needs
        // that placeholder chain to exist.
        if (shapeProperties.getTransform() == null) {
            ShapeProperties shapeProps = shapeProperties;
            Transform transform = null;
            Transform placeholderTransform = null;

            AbstractShape placeholder = findPlaceholderShape();
            transform = placeholder.shapeProperties.getTransform();
            if (transform == null) {
                placeholderTransform = placeholder.findPlaceholderShape().shapeProperties
                        .getTransform();
                transform = placeholderTransform;
            }

            int offX = transform.getOffX();
            int offY = transform.getOffY();
            int maxX = offX + transform.getExtCx().intValue();
            int maxY = offY + transform.getExtCy().intValue();
            Transform transformation = new Transform();
            // Only offset and extent are copied; the placeholder's rotation and flips are not
            // taken over.
            transformation.setBounds(offX, offY, maxX, maxY);
            shapeProps.setTransform(transformation);
        }

        // Stored in 60,000ths of a degree, so 45.5 degrees becomes 2,730,000; Math.round picks the
        // nearest unit.
        shapeProperties.getTransform().setRot(Math.round(angle * 60000f));
        setDirty(true);
    }

        public final boolean isCornerResizable() {
        return true;
    }

    @Override()
    public final boolean isTextBox() {
        // Geometry named "line" never counts as a text box, even with a text body.
        return getShapeTransform().hasTextBody() && !getShapeTransform().getGeometryName().equals("line");
    }

        public final boolean keepsAspectRatio() {
        // True only when there is no picture fill.
        return !hasPictureFill();
    }

    public final boolean isMedia() {
        // Binary shapes count as media when their field j is set. XML shapes count when nvPr
        // references an audio CD, audio file, QuickTime file, video file or WAV audio.
        boolean isMedia = false;
        if (shapeProperties2003 != null) {
            isMedia = shapeProperties2003.j != null;
        } else {

            if (nvSpPr != null && nvSpPr.getNvPr() != null) {
                NvPr nvPr = nvSpPr.getNvPr();
                isMedia = nvPr.getAudioCd() != null || nvPr.getAudioFile() != null || nvPr.getQuickTimeFile() != null
                        || nvPr.getVideoFile() != null || nvPr.getWavAudioFile() != null;
            }
        }

        return isMedia;
    }

        public final boolean hasEditableText() {
        return getShapeTransform().hasTextBody();
    }

    public final LevelParagraphProperties getLevelProperties(int level) {
        // Needs a text body.
        return textBody.getLevelProperties(level);
    }

    public final ShapeProperties getShapeProperties() {
        return shapeProperties;
    }

    @Override
    public final boolean isHidden() {
        // Binary shapes use only the inherited flag. For XML shapes, every placeholder on a master
        // or layout is also reported hidden.
        boolean result = false;
        if (shapeProperties2003 != null) {
            result = super.isHidden();

        } else {
            boolean isPlaceholderOutsideSlide = getPlaceholderType() != null
                    && !(abstractSlide instanceof Slide);

            result = super.isHidden() || isPlaceholderOutsideSlide;
        }

        return result;
    }

    public final void addParagraph(Paragraph para) {
        // Needs a text body; the paragraph's parent is set after it joins the list.
        textBody.getParagraphs().add(para);
        para.setParent(textBody);
    }

    public final void clearParagraphs() {
        if (textBody != null && textBody.getParagraphs() != null) {
            textBody.getParagraphs().clear();
        }
    }

    @Override
    public void setExtensions(Set<String> extensions) {
        // Adds names from the draw item's fill and from the picture fill into the caller's set;
        // nothing is removed from it.
        if (getShapeTransform().getFill() != null) {
            getShapeTransform().getFill().collectNames(extensions);
        }

        if (hasPictureFill())
            pictureBlipFill.collectNames(extensions);
    }

    // whether the shape has a picture fill
        public final boolean hasPictureFill() {
        return pictureBlipFill != null;
    }

    // whether a run of the shape's text links somewhere (a tap in the slideshow follows it)
    public final boolean hasHyperlinks() {
        // Returns at the first run whose properties carry a hyperlink target or address; runs
        // without properties are skipped.
        if (j() != null) {
            for (Paragraph paragraph : j()) {
                for (CharacterRun run : paragraph.getRuns()) {
                    if (run.getProps() != null && (run.getProps().getHyperlinkTarget() != null
                            || run.getProps().getHyperlinkAddress() != null)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isStyleInfoDefault() {
        // True for XML shapes and for any shape on a Slide; otherwise true only when the binary
        // field h is -1.
        return shapeProperties2003 == null || getAbstractSlide() instanceof Slide == true
                || (shapeProperties2003.h == -1);
    }

    public final FontColorHolder getFontColorHolder() {
        FontColorHolder holder = new FontColorHolder();
        // the colour of a solid fill as drawn, black for any other fill
        final Fill fill = getShapeTransform().getFill();
        holder.setColor(Integer.valueOf(fill instanceof SolidFill ? ((SolidFill) fill).getColorValue() : 0xFF000000));

        return holder;
    }

    @Override
    public String toString() {
        return "AbstractShape{" + ("id =" + getShapeId() + "shapeProperties=" + shapeProperties)
                + "}";
    }

    public final void setParagraph(Paragraph paragraph, int pos) {
        if (textBody != null) {
            // The uid of the paragraph currently at pos goes to the draw item before the
            // replacement, so this order must stay. pos must lie inside the list.
            getShapeTransform().a(j().get(pos).uid);
            textBody.setParagraph(paragraph, pos);
        }
    }

    /** The text edit actions call this after changing the text: the slide is written again on save. */
    @Override
    public void a(Boolean textChanged) {
        // Passes false, so only dirty and effect flags change and the layout is not invalidated;
        // the argument is not read.
        setDirty(false);
    }

    /** The format and notes actions call this after changing the shape: its slide is written again on save. */
    @Override
    public void b(Boolean changed) {
        // The flag decides whether the draw item's layout is invalidated.
        setDirty(changed.booleanValue());
    }

    public final void removeParagraph(int pos) {
        if (textBody != null) {
            textBody.removeParagraph(pos);
        }
    }

    public final void insertParagraph(Paragraph paragraph, int pos) {
        if (textBody != null) {
            textBody.addParagraph(paragraph, pos);
        }

    }

    public final b getShapeTransform() {
        // Creates the draw item on first use and caches it in drawItem. Later calls cast the
        // cached one, so any drawItem set elsewhere must be of this type.
        if (drawItem == null)
            drawItem = new b(this);

        return ((b) drawItem);
    }

    public final TextBody getTextBody() {
        return textBody;
    }

    public final void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }

    public final String getText() {
        if (textBody == null)
            return null;

        // Paragraph texts are joined with no separator, so "Hi" and "there" give "Hithere". The
        // result is null without a text body and empty for a body with no paragraphs.
        StringBuilder builder = new StringBuilder();
        for (Paragraph p : textBody.getParagraphs())
            builder.append(p.getText());

        return builder.toString();
    }

    /**
     * Setting this moves the shape onto the binary-shape branches of the methods that test it.
     */
    public final void setShapeProperties2003(g shapeProperties2003) {
        this.shapeProperties2003 = shapeProperties2003;
    }

    public final g getShapeProperties2003() {
        return shapeProperties2003;
    }

    public final void setHslfShape(q sheet) {
        shape2003 = sheet;
    }

    /**
     * When the helper check on the geometry passes, the drawn rect is used and, if rotated,
     * replaced by its rotated box. Otherwise the outline path is flipped, rotated about the origin
     * and measured. Either way a new RectF is returned.
     */
    public final RectF getRenderedBounds() {
        b shapeTransform = getShapeTransform();

        final PresetGeometry geom = shapeTransform.getGeometry();
        final float rotationAngle = shapeTransform.getDrawnRotation();
        final RectF result = new RectF();

        if (android.support.v4.content.a.a(geom)) {
            result.set(shapeTransform.getDrawnRect());

            if (rotationAngle != 0) {
                float adjustedAngle = rotationAngle;

                // A horizontal flip mirrors the angle, so 30 degrees becomes 330.
                if (shapeTransform.isFlippedHorizontally()) {
                    adjustedAngle = (360 - rotationAngle);
                }
                final RectF boundsCopy = new RectF();
                android.support.v4.content.a.a(boundsCopy, result, adjustedAngle);
                result.set(boundsCopy);
            }

        } else {

            // Flips are added before rotation, since postScale and postRotate apply in call order,
            // and postRotate pivots at (0, 0).
            final Matrix matrix = new Matrix();

            if (shapeTransform.isFlippedHorizontally())
                matrix.postScale(-1.0f, 1.0f);

            if (shapeTransform.isFlippedVertically())
                matrix.postScale(1.0f, -1.0f);

            if (rotationAngle != 0)
                matrix.postRotate(rotationAngle);

            Path path = geom.getOutlinePath();
            path.transform(matrix);
            path.computeBounds(result, false);
        }

        return result;
    }

    // bounds of the reflection below the shape
        public final RectF getReflectionBounds() {
        final Reflection refl = getReflection();

        if (refl == null)
            return new RectF();

        // The reflection box has the same width and height as the rendered bounds and sits
        // getDistance() below them. Bounds (0, 0, 100, 50) with distance 10 give (0, 60, 100,
        // 110).
        RectF bounds = getRenderedBounds();
        return new RectF(bounds.left, bounds.bottom + refl.getDistance(), bounds.right, bounds.bottom + refl.getDistance() + bounds.height());
    }

    public final RectF getShadowBounds() {
        OuterShdw outerShdw = getOuterShadow();

        if (outerShdw == null)
            return new RectF();

        RectF bounds = getRenderedBounds();

        // The box is moved sideways only, by the distance. For example, (0, 0, 100, 50) with
        // distance 8 gives (8, 0, 108, 50).
        bounds.offset(outerShdw.getDistance(), 0.0f);

        return bounds;
    }

    @Override
    public final OuterShdw getOuterShadow() {
        EffectList eList = shapeProperties.getEffectList();
        return eList == null ? null : eList.getOuterShadow();
    }

    @Override
    public final InnerShdw getInnerShadow() {
        EffectList eList = shapeProperties.getEffectList();
        return eList == null ? null : eList.getInnerShadow();
    }

    /**
     * Stacks paragraph heights, takes the widest layout, centres that block at the origin and
     * rotates it by the drawn rotation; only its height is then compared with the rendered bounds.
     * Taller text grows the box from its anchor: "t" moves the bottom, "ctr" both edges, "b" the
     * top. For example, a shape 100 high with 160 of text anchored "ctr" moves top up 30 and
     * bottom down 30. Other anchors, or no text, leave the bounds unchanged.
     */
    public final RectF getTextBounds() {
        RectF shapeBounds = getRenderedBounds();
        RectF textExtent = new RectF();
        float height = 0.0f;
        float width = 0.0f;

        if (this.j() != null) {
            for (Paragraph para : j()) {
                TextLayout layoutFrag = getShapeTransform().getParagraphLayout(para.uid, this);
                height += layoutFrag.getHeight();
                width = width < layoutFrag.getWidth() ? layoutFrag.getWidth() : width;
            }

            // center text block around shape origin point
            textExtent.set(-(width / 2.0f), -(height / 2.0f), (width / 2.0f), (height / 2.0f));

            final float rotationAngle = getShapeTransform().getDrawnRotation();

            if (rotationAngle != 0) {
                RectF adjustedBounds = new RectF();
                android.support.v4.content.a.a(adjustedBounds, textExtent, rotationAngle);
                textExtent.set(adjustedBounds);

            }
        }

        if (shapeBounds.height() < textExtent.height()) {
            final String anchor = android.support.v4.content.a.e(textBody.getAnchor());
            if ("t".equals(anchor)) {
                shapeBounds.bottom += textExtent.height() - shapeBounds.height();
            } else if ("ctr".equals(anchor)) {
                shapeBounds.top = shapeBounds.top - (textExtent.height() - shapeBounds.height())
                        / 2.0f;
                shapeBounds.bottom = shapeBounds.bottom + (textExtent.height() - shapeBounds.height())
                        / 2.0f;
            } else if ("b".equals(anchor)) {
                shapeBounds.top = shapeBounds.top - (textExtent.height() - shapeBounds.height());
            }
        }

        return shapeBounds;

    }

    public final Reflection getReflection() {
        EffectList eList = shapeProperties.getEffectList();
        return eList == null ? null : eList.getReflection();
    }

    // bounds including text, rotation, shadow and reflection
    @Override
    public RectF getGeometryBounds() {
        // Example of the text growth below: geometry 100 x 40 at drawn top-left (10, 20), with
        // paragraphs summing to 60 high and 80 wide. The height grows by 20 (top 10, bottom 70),
        // and the width stays 100 because 80 fits.
        final b transform = getShapeTransform();
        final PresetGeometry geom = transform.getGeometry();

        final float rotationAngle = transform.getDrawnRotation();
        final RectF result = new RectF();
        // The helper check picks the drawn rect or the outline path's bounds; only their width and
        // height are kept.
        if (android.support.v4.content.a.a(geom)) {
            result.set(transform.getDrawnRect());

        } else {
            geom.getOutlinePath().computeBounds(result, false);
        }

        // calculate the bounding box considering text size
        float width = result.width();
        float height = result.height();

        // The size comes from the geometry, but the position is taken from the top-left of getDrawnBounds().
        result.top = getShapeTransform().getDrawnBounds().top;
        result.bottom = height + getShapeTransform().getDrawnBounds().top;
        result.left = getShapeTransform().getDrawnBounds().left;
        result.right = width + getShapeTransform().getDrawnBounds().left;

        if (this.j() != null) {
            width = 0.0f;
            height = 0.0f;
            for (Paragraph para : j()) {
                TextLayout layoutFrag = getShapeTransform().getParagraphLayout(para.uid, this);
                height = height + layoutFrag.getHeight();
                width = width < layoutFrag.getWidth() ? layoutFrag.getWidth() : width;
            }

            if (result.height() < height) {
                final float deltaHeight = height - result.height();
                result.top -= (deltaHeight / 2.0f);
                result.bottom = result.bottom + (deltaHeight / 2.0f);
            }

            if (result.width() < width) {
                final float deltaWidth = width - result.width();
                result.left -= (deltaWidth / 2.0f);
                result.right = result.right + (deltaWidth / 2.0f);
            }
        }

        if (rotationAngle != 0) {
            RectF adjustedBounds = new RectF();
            android.support.v4.content.a.a(adjustedBounds, result, rotationAngle);
            result.set(adjustedBounds);

        }

        // Shadow expansion is left to QPUtils. A reflection then doubles the height downwards, so
        // a box 100 high ends 200 high.
        final RectF result2 = QPUtils.expandBoundsForShadow(getOuterShadow(), result);

        if (getReflection() != null) {
            result2.bottom += result2.height();
        }

        return result2;
    }

    public final AbstractShape getConnectedShape() {
        final AbstractSlide masterSlide = getSlideMaster();
        AbstractShape conShape = null;
        // Only binary shapes with field p set are looked up, by that id, in the master's shape
        // tree. The found frame is cast, so it must be an AbstractShape. Returns null when there
        // is no master, no binary props or no match.
        if ((masterSlide != null) && (shapeProperties2003 != null)
                && (shapeProperties2003.p != null)) {
            Frame conAps = masterSlide.getShapeTree().findFrameById(
                    shapeProperties2003.p.intValue());
            if (conAps != null) {
                conShape = (AbstractShape) conAps;
            }
        }

        return conShape;
    }

    // bounds of the shape grown to fit its laid-out text
    @Override
    public RectF getLogicalBounds() {
        // Starts from the drawn bounds and swaps them for vertical text. It then widens them by
        // each paragraph's widest line according to alignment, and finally adjusts the height from
        // the vertical anchor. Widening uses min and max against the running bounds, so a narrower
        // paragraph never pulls an edge back in. Each offset is measured from the copy taken
        // before widening.
        b transformation = getShapeTransform();
        RectF shapeBound = transformation.getDrawnBounds();
        List<Paragraph> paraList = j();

        if (paraList != null) {

            // A nonzero getVerticalTextMode() swaps width and height about the centre. For example, a 200 x 100 box
            // centred at (100, 50) becomes left 50, top -50, right 150, bottom 150.
            if (transformation.getVerticalTextMode() != 0) {
                float height2 = shapeBound.height() / 2.0f;
                float width2 = shapeBound.width() / 2.0f;
                float centerX = (shapeBound.left + width2);
                float centerY = (shapeBound.top + height2);
                shapeBound.set(centerX - height2, centerY - width2, centerX + height2,
                        centerY + width2);
            }

            float height3 = 0.0F;
            float maxWidth = shapeBound.width();
            RectF shapeBoundCopy = new RectF(shapeBound);

            for (Paragraph paragraph : paraList) {
                TextLayout paraLayout = transformation.getParagraphLayout(paragraph.uid, this);
                height3 += paraLayout.getHeight();
                float shapeWidthTemp = 0.0F;
                for (int line = 0, lineCount = paraLayout.getLineCount(); line < lineCount; line++)
                    shapeWidthTemp = shapeWidthTemp < paraLayout.getLineWidth(line) ? paraLayout.getLineWidth(line)
                            : shapeWidthTemp;

                int alignment = paraLayout.getAlignment();

                // Alignment 2 spreads the overflow evenly, 1 puts it all on the left, and any
                // other value on the right. With width 200 and a 260-wide line, 2 moves each side
                // out by 30, 1 moves the left out by 60, and others move the right out by 60.
                if (alignment == 2) {
                    // text wider than the shape overflows on both sides
                    float biggerWidthOffset = (shapeWidthTemp - maxWidth) / 2.0f;
                    float shapeLeftTemp = shapeBoundCopy.left - biggerWidthOffset;
                    float shapeRightTemp = (shapeBoundCopy.right + biggerWidthOffset);
                    shapeBound.left = Math.min(shapeBound.left, shapeLeftTemp);
                    shapeBound.right = Math.max(shapeBound.right, shapeRightTemp);
                } else if (alignment == 1) {
                    float biggerWidth = shapeBoundCopy.left - (shapeWidthTemp - maxWidth);
                    shapeBound.left = Math.min(shapeBound.left, biggerWidth);
                } else {
                    float biggerWidth = (shapeBoundCopy.right + (shapeWidthTemp - maxWidth));
                    shapeBound.right = Math.max(shapeBound.right, biggerWidth);
                }
            }

            // minHeight is the height after the swap, and the difference from the summed text
            // height may be negative, which moves the free edge inward. Example: a box 100 high
            // with 160 of text. "b" raises the top 60, "ctr" moves both edges by 30, and any other
            // anchor lowers the bottom 60.
            float minHeight = shapeBound.height();

            String v = transformation.getVerticalAnchor();

            if (("b").equals(v)) {
                shapeBound.top = shapeBound.top - (height3 - minHeight);
            } else if (("ctr").equals(v)) {
                float heightExtra = (height3 - minHeight) / 2.0f;
                shapeBound.top = shapeBound.top - heightExtra;
                shapeBound.bottom = shapeBound.bottom + heightExtra;
            } else {
                shapeBound.bottom = shapeBound.bottom + (height3 - minHeight);
            }

        }
        return shapeBound;
    }

    @Override
    public final void setXfrmRect(Rect rect) {
        // Writes the rect's edges as transform bounds on spPr, then invalidates layout through
        // setDirty(true).
        getShapeProperties().setTransformBounds(rect.left, rect.top, rect.right, rect.bottom);
        setDirty(true);

    }

    public void setFill(Fill fill) {
        // Replaces the fill on spPr only; this setter does not call setDirty.
        shapeProperties.setFill(fill);
    }
}
