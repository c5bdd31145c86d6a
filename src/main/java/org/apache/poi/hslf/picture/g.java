package org.apache.poi.hslf.picture;

import android.graphics.RectF;
import android.support.v4.content.a;

import com.qo.android.quickpoint.SlideshowOverlay;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.presentation.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hslf.PowerPointFile;
import org.apache.poi.hslf.SlideShowFile;
import org.apache.poi.hslf.model.C;
import org.apache.poi.hslf.model.E;
import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.model.j;
import org.apache.poi.hslf.model.q;
import org.apache.poi.hslf.model.t;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.model.w;
import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.FontEntityAtom;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * The slide show of a binary (.ppt) presentation as the editor shows it: its slides converted into
 * the same slide, shape and text objects as a .pptx, with a layout and master made from each
 * binary master, and the edits of those objects written back into the binary records on save.
 */
public final class g {

    // master units (576 an inch) to EMU
    private static final float EMU = 914400f / 576f;

    private final SlideShowFile file;
    private final List<t> sheets = new ArrayList<t>();
    private final Map<Integer, j> masters = new HashMap<Integer, j>();
    private final Map<Integer, SlideLayout> layouts = new HashMap<Integer, SlideLayout>();
    private final Map<Integer, b> pictures = new HashMap<Integer, b>();
    // the binary sheet and shape each converted slide and shape came from
    private final IdentityHashMap<AbstractSlide, t> slideSheets = new IdentityHashMap<AbstractSlide, t>();
    private final IdentityHashMap<AbstractShape, Object[]> shapeRecords = new IdentityHashMap<AbstractShape, Object[]>();
    private final Map<Integer, Integer> newSlideMasters = new HashMap<Integer, Integer>();
    private List<AbstractSlide> slides;

    public g(SlideShowFile file) {
        this.file = file;
        final List<Sheet> masterSheets = file.getSheetList(1);
        final List<Record> masterList = file.getSlideList(1) == null
                ? new ArrayList<Record>() : file.getSlideList(1).findAll(PowerPointFile.SLIDE_PERSIST);
        for (int i = 0; i < masterSheets.size(); i++) {
            final Sheet sheet = masterSheets.get(i);
            final int id = i < masterList.size() && masterList.get(i).getData().length >= 16
                    ? Record.i32(masterList.get(i).getData(), 12) : i;
            final j master = sheet.getRecord().getType() == PowerPointFile.MAIN_MASTER ? new w(this, sheet) : new E(this, sheet);
            masters.put(Integer.valueOf(id), master);
        }
        for (Sheet sheet : file.getSlides()) {
            sheets.add(new t(this, sheet));
        }
    }

    /** The slides, converted on first call. */
    public List<AbstractSlide> getSlides() {
        if (slides == null) {
            slides = new ArrayList<AbstractSlide>();
            for (t sheet : sheets) {
                slides.add(convertSlide(sheet));
            }
        }
        return slides;
    }

    /** The font of the document's font collection at index. */
    public FontEntityAtom getFont(int index) {
        return getDocument().c().b().a(index);
    }

    /** The document record. */
    public Document getDocument() {
        return new Document(file);
    }

    /** The slide bounds in points. */
    public RectF getSlideBounds() {
        final int[] size = file.getSlideSize();
        return new RectF(0, 0, size[0] / 8f, size[1] / 8f);
    }

    /** The number of the first slide. */
    public int getFirstSlideNumber() {
        final Record atom = file.getDocumentRecord().find(PowerPointFile.DOCUMENT_ATOM);
        return atom == null || atom.getData().length < 34 ? 1 : Record.s16(atom.getData(), 32);
    }

    /** The image cache the pictures go into. */
    public ImageCache getImageCache() {
        return file.getImageCache();
    }

    /** The master with the slide id, or null. */
    public j getMaster(int masterId) {
        return masters.get(Integer.valueOf(masterId));
    }

    /**
     * The master a new slide after a slide of the given master takes: for a title slide the title
     * master that follows that master, if there is one.
     */
    public int getNewSlideMasterId(boolean title, int masterId) {
        int main = masterId;
        final j master = getMaster(masterId);
        if (master instanceof E) {
            main = ((E) master).getMasterId();
        }
        if (title) {
            for (Map.Entry<Integer, j> entry : masters.entrySet()) {
                if (entry.getValue() instanceof E && entry.getValue().getMasterId() == main) {
                    return entry.getKey().intValue();
                }
            }
        }
        return main;
    }

    /** The layout (with the master made from the binary master) of a master id. */
    public SlideLayout getLayout(int masterId) {
        SlideLayout layout = layouts.get(Integer.valueOf(masterId));
        if (layout == null) {
            layout = android.support.v4.b.a.g();
            final j master = getMaster(masterId);
            if (master != null) {
                final SlideMaster slideMaster = android.support.v4.b.a.a(master);
                layout.setMaster(slideMaster);
            }
            layouts.put(Integer.valueOf(masterId), layout);
        }
        return layout;
    }

    /** Registers a slide the editor made, with the master it follows. */
    public void addSlide(Slide slide, int masterId) {
        slide.setLayout(getLayout(masterId));
        newSlideMasters.put(Integer.valueOf(System.identityHashCode(slide)), Integer.valueOf(masterId));
    }

    /** The picture of a blip store entry (1-based), or null. */
    public b getPicture(int index) {
        b picture = pictures.get(Integer.valueOf(index));
        if (picture == null) {
            final Object[] data = file.getPicture(index);
            if (data == null) {
                return null;
            }
            picture = new b("ppt_picture_" + index, ((Integer) data[0]).intValue(), (byte[]) data[1]);
            pictures.put(Integer.valueOf(index), picture);
        }
        return picture;
    }

    private Slide convertSlide(t sheet) {
        final Slide slide = new Slide(PmlElementNames.SLD);
        slide.markAsPptSlide(true);
        final org.apache.poi.xslf.usermodel.j props = new org.apache.poi.xslf.usermodel.j();
        props.b = file.getPersistId(sheet.getRecord());
        props.d = sheet.followsMasterObjects();
        props.e = sheet.followsMasterScheme();
        props.f = sheet.getLayout();
        props.h = sheet.getMasterId();
        slide.setSlideProperties2003(props);
        slide.setLayout(getLayout(sheet.getMasterId()));
        slide.setShowMasterShapes(sheet.followsMasterObjects());
        slide.setShapeTree(convertShapes(sheet));
        // the slide show info atom: transition flags, 0x4 for a slide the show skips
        final Record info = sheet.getRecord().find(0x03F9);
        if (info != null && info.getData().length >= 12 && (Record.u16(info.getData(), 10) & 4) != 0) {
            slide.setHidden(true);
        }
        final Integer background = new org.apache.poi.hslf.record.M(sheet).getBackgroundColor();
        if (background != null) {
            slide.setBackgroundFill2003(new org.apache.poi.xslf.model.SolidFill(new SrgbColor(background.intValue())));
        }
        slideSheets.put(slide, sheet);
        return slide;
    }

    /** The shapes of a sheet, converted. */
    public ShapeTree convertShapes(t sheet) {
        final ShapeTree tree = new ShapeTree();
        for (Record shape : sheet.getShapes()) {
            if (shape.getType() == Sheet.SP_CONTAINER) {
                tree.addFrame(convertShape(sheet, shape));
            }
        }
        return tree;
    }

    /** A shape of one of the masters, converted. */
    public AbstractShape convertMasterShape(Record shape) {
        for (j master : masters.values()) {
            if (master.getShapes().contains(shape)) {
                return convertShape(master, shape);
            }
        }
        return null;
    }

    private AbstractShape convertShape(t sheet, Record record) {
        final int type = Sheet.getShapeType(record);
        final int pictureIndex = Sheet.getPictureIndex(record);
        final b picture = pictureIndex > 0 ? getPicture(pictureIndex) : null;
        final AbstractShape shape = new AbstractShape(picture != null ? PmlElementNames.PIC : PmlElementNames.SP);
        final int id = Sheet.getShapeId(record);
        final NonVisualPropSpPic nv = shape.getNonVisualProps();
        nv.setId(id);
        nv.setName((picture != null ? "Picture " : "Shape ") + id);
        final NvPr nvPr = new NvPr();
        nv.setNvPr(nvPr);
        final int placeholder = Sheet.getPlaceholderType(record);
        final C text = sheet.getText(record);
        if (placeholder >= 0) {
            final Ph ph = new Ph();
            ph.setType(placeholderType(placeholder));
            nvPr.setPh(ph);
        }

        final int[] anchor = Sheet.getAnchor(record);
        final ShapeProperties properties = shape.getShapeProperties();
        properties.setTransformBounds(Math.round(anchor[0] * EMU), Math.round(anchor[1] * EMU),
                Math.round(anchor[2] * EMU), Math.round(anchor[3] * EMU));
        final PrstGeom geom = new PrstGeom();
        final String preset = org.apache.poi.hslf.model.ShapeTypes.getPresetName(type);
        geom.setPrst(preset != null ? preset : "rect");
        properties.setPrstGeom(geom);

        // the drawing properties and geometry the painter and the fill reader take
        final org.apache.poi.xslf.usermodel.g style = new org.apache.poi.xslf.usermodel.g();
        final EscherContainerRecord container = toEscher(record);
        final EscherOptRecord opt = (EscherOptRecord) q.findChild(container, 0xF00B);
        if (opt != null) {
            for (EscherProperty property : opt.getEscherProperties()) {
                style.properties.put(Short.valueOf(property.getPropertyNumber()), property);
            }
        }
        final EscherOptRecord tertiary = (EscherOptRecord) q.findChild(container, 0xF122);
        if (tertiary != null) {
            for (EscherProperty property : tertiary.getEscherProperties()) {
                style.b.put(Short.valueOf(property.getPropertyNumber()), property);
            }
        }
        style.shapeType = type;
        style.adjustValues = new int[0];
        if (org.apache.poi.hslf.model.ShapeTypes.isLine(type)) {
            style.geometry = SlideshowOverlay.createShape(type);
        }
        style.g = placeholder >= 0;
        if (placeholder >= 0) {
            style.h = placeholder;
        }
        style.i = id;
        shape.setShapeProperties2003(style);
        shape.setHslfShape(new q(container));

        if (picture != null) {
            shape.setPictureBlipFill(new XBlipFill(picture, false, 1));
            shape.getPictureBlipFill().getBlip().setEmbed(picture.getKey());
            final ImageCache cache = getImageCache();
            if (cache != null) {
                style.pictureIndex = Integer.valueOf(cache.putImage(picture.getKey(), picture));
            }
        } else {
            final Fill fill = SlideshowOverlay.createFill(container, sheet, type, shape, false);
            if (fill != null) {
                properties.setFill(fill);
            }
        }
        if (text != null) {
            shape.setTextBody(convertText(sheet, text));
        }
        shapeRecords.put(shape, new Object[] {sheet, record});
        return shape;
    }

    /** The placeholder type of a placement id of a slide (13...) or master (1...) placeholder. */
    private static String placeholderType(int placement) {
        switch (placement) {
            case 1:
            case 13:
                return "title";
            case 3:
            case 15:
                return "ctrTitle";
            case 4:
            case 16:
                return "subTitle";
            case 7:
                return "dt";
            case 8:
                return "sldNum";
            case 9:
                return "ftr";
            case 10:
                return "hdr";
            default:
                return "body";
        }
    }

    private static EscherContainerRecord toEscher(Record record) {
        final byte[] bytes = record.toByteArray();
        final List<EscherRecord> read = EscherRecord.readAll(bytes, 0, bytes.length);
        return read.isEmpty() || !(read.get(0) instanceof EscherContainerRecord)
                ? new EscherContainerRecord() : (EscherContainerRecord) read.get(0);
    }

    private TextBody convertText(t sheet, C text) {
        final TextBody body = new TextBody();
        body.setTextBoxType(text.getTextType());
        final String all = text.getText();
        final List<Paragraph> paragraphs = new ArrayList<Paragraph>();
        int start = 0;
        for (String line : all.split("\r", -1)) {
            final ParagraphProperties pProps = new ParagraphProperties();
            pProps.setLevel(text.getIndentLevel(start));
            pProps.setPStyleCollection(C.runAt(text.getParagraphRuns(), start));
            final Paragraph paragraph = new Paragraph(pProps);
            // one run per character run of the paragraph
            int pos = 0;
            while (pos < line.length() || pos == 0) {
                final TextPropCollection run = C.runAt(text.getCharacterRuns(), start + pos);
                int end = line.length();
                if (run != null) {
                    int runEnd = 0;
                    for (TextPropCollection r : text.getCharacterRuns()) {
                        runEnd += r.getCharactersCovered();
                        if (r == run) {
                            break;
                        }
                    }
                    end = Math.max(pos + 1, Math.min(line.length(), runEnd - start));
                }
                final CharacterRun characterRun = new CharacterRun();
                characterRun.setText(line.substring(pos, Math.min(end, line.length())).replace('\u000b', '\n'));
                if (run != null) {
                    applyCharacterProps(sheet, run, characterRun.getProps());
                }
                paragraph.addRun(characterRun);
                if (end >= line.length()) {
                    break;
                }
                pos = end;
            }
            paragraphs.add(paragraph);
            start += line.length() + 1;
        }
        body.setParagraphs(paragraphs);
        return body;
    }

    private void applyCharacterProps(t sheet, TextPropCollection run, CharacterRunProperties props) {
        props.setCStyleCollection(run);
        final int flags = run.getValue("char_flags");
        if (flags != -1) {
            props.setBold(Boolean.valueOf((flags & 1) != 0));
            props.setItalic(Boolean.valueOf((flags & 2) != 0));
            props.setUnderline((flags & 4) != 0 ? "sng" : "none");
        }
        final int size = run.getValue("font.size");
        if (size > 0) {
            props.setFontSize(Float.valueOf(size * 100f));
        }
        final int font = run.getValue("font.index");
        if (font >= 0 && getFont(font) != null) {
            props.setLatinTypeface(getFont(font).a());
        }
        if (run.getValue("font.color") != -1) {
            int color = run.getValue("font.color");
            final int index = color >>> 24;
            if (index < 8 && sheet.getEffectiveColorScheme() != null) {
                color = sheet.getEffectiveColorScheme().getColor(index);
            }
            if (index != 0xFF) {
                props.setSolidFillColor(new SrgbColor(0xFF000000 | (color & 0xFF) << 16 | (color & 0xFF00) | (color >>> 16) & 0xFF));
            }
        }
    }

    /** Brings the shape containers of a slide's drawing to the shapes of its tree. */
    private void updateShapes(t sheet, ShapeTree tree) {
        final Record group = sheet.getShapeGroup();
        if (group == null) {
            return;
        }
        final IdentityHashMap<Record, Boolean> kept = new IdentityHashMap<Record, Boolean>();
        final List<AbstractShape> added = new ArrayList<AbstractShape>();
        for (Frame frame : tree.getFrames()) {
            final Object[] source = frame instanceof AbstractShape ? shapeRecords.get(frame) : null;
            if (source != null) {
                kept.put((Record) source[1], Boolean.TRUE);
            } else if (frame instanceof AbstractShape) {
                added.add((AbstractShape) frame);
            }
        }
        final List<Record> children = group.getChildren();
        for (int i = children.size() - 1; i >= 1; i--) {
            if (children.get(i).getType() == Sheet.SP_CONTAINER && !kept.containsKey(children.get(i))
                    && Sheet.getShapeType(children.get(i)) != 0) {
                children.remove(i);
            }
        }
        // new shapes take ids after the drawing's last one
        final Record drawing = sheet.getRecord().find(PowerPointFile.PPDRAWING);
        final Record dgContainer = drawing == null || drawing.getChildren().isEmpty() ? null : drawing.getChildren().get(0);
        final Record dg = dgContainer == null ? null : dgContainer.find(0xF008);
        int lastId = dg != null && dg.getData().length >= 8 ? Record.i32(dg.getData(), 4) : 0;
        for (AbstractShape shape : added) {
            final Record sp = newShape(shape, ++lastId, children.size() - 1, sheet.getEffectiveColorScheme());
            if (sp != null) {
                children.add(sp);
                shapeRecords.put(shape, new Object[] {sheet, sp});
            }
        }
        if (dg != null && dg.getData().length >= 8) {
            Record.put32(dg.getData(), 0, children.size());
            Record.put32(dg.getData(), 4, lastId);
        }
    }

    /** The bounds of a shape in master units (left, top, right, bottom), or null. */
    private static int[] anchorOf(AbstractShape shape) {
        final ShapeProperties properties = shape.getShapeProperties();
        final org.apache.poi.xslf.model.xfrm.Transform transform = properties == null ? null : properties.getTransform();
        if (transform == null || transform.getOffX() == null || transform.getOffY() == null
                || transform.getExtCx() == null || transform.getExtCy() == null) {
            return null;
        }
        final int left = Math.round(transform.getOffX() / EMU);
        final int top = Math.round(transform.getOffY() / EMU);
        return new int[] {left, top, left + Math.round(transform.getExtCx() / EMU), top + Math.round(transform.getExtCy() / EMU)};
    }

    /**
     * Makes the records of a slide the editor added: the slide container (slide atom and drawing
     * with a shape container for each text shape: anchor, placeholder and text), stored under a
     * new persist id. Returns the slide list's persist atom for it.
     */
    private Record createSlide(Slide slide) {
        final org.apache.poi.xslf.usermodel.j props = slide.getSlideProperties2003();
        final Integer registered = newSlideMasters.get(Integer.valueOf(System.identityHashCode(slide)));
        final int masterId = props != null ? props.h : registered != null ? registered.intValue()
                : masters.isEmpty() ? 0 : masters.keySet().iterator().next().intValue();
        int drawingId = 1;
        int slideId = 255;
        final List<Record> drawings = new ArrayList<Record>();
        file.getDocumentRecord().collect(0xF008, drawings);
        for (Sheet sheet : file.getSheetList(0)) {
            sheet.getRecord().collect(0xF008, drawings);
        }
        for (Sheet sheet : file.getSheetList(1)) {
            sheet.getRecord().collect(0xF008, drawings);
        }
        for (Record dg : drawings) {
            drawingId = Math.max(drawingId, dg.getInstance() + 1);
        }
        for (Integer id : file.getSlideIds()) {
            slideId = Math.max(slideId, id.intValue());
        }
        slideId++;

        final Record container = new Record(PowerPointFile.SLIDE);
        final byte[] atom = new byte[24];
        Record.put32(atom, 0, props != null ? props.f : 0);
        Record.put32(atom, 12, masterId);
        Record.put16(atom, 20, 7);
        final Record slideAtom = new Record(0x02, PowerPointFile.SLIDE_ATOM, atom);
        container.getChildren().add(slideAtom);

        final Record group = new Record(Sheet.SP_GROUP_CONTAINER);
        final Record patriarch = new Record(Sheet.SP_CONTAINER);
        patriarch.getChildren().add(new Record(0x01, 0xF009, new byte[16]));
        final int firstId = drawingId * 1024;
        patriarch.getChildren().add(spAtom(0, firstId, 0x05));
        group.getChildren().add(patriarch);
        int count = 1;
        if (slide.getShapeTree() != null) {
            for (Frame frame : slide.getShapeTree().getFrames()) {
                if (!(frame instanceof AbstractShape)) {
                    continue;
                }
                final Record sp = newShape((AbstractShape) frame, firstId + count, count - 1, null);
                if (sp == null) {
                    continue;
                }
                group.getChildren().add(sp);
                count++;
            }
        }
        final Record dgContainer = new Record(0xF002);
        final byte[] dg = new byte[8];
        Record.put32(dg, 0, count);
        Record.put32(dg, 4, firstId + count - 1);
        final Record dgAtom = new Record(0, 0xF008, dg);
        dgAtom.setInstance(drawingId);
        dgContainer.getChildren().add(dgAtom);
        dgContainer.getChildren().add(group);
        final Record drawing = new Record(PowerPointFile.PPDRAWING);
        drawing.getChildren().add(dgContainer);
        container.getChildren().add(drawing);

        final int persistId = file.addPersistObject(container);
        final byte[] persist = new byte[20];
        Record.put32(persist, 0, persistId);
        Record.put32(persist, 12, slideId);
        // the slide list reads slide ids from its persist atoms
        final Record persistAtom = new Record(0, PowerPointFile.SLIDE_PERSIST, persist);
        if (props != null) {
            props.b = persistId;
        }
        return persistAtom;
    }

    /**
     * The shape container of a shape the editor added: its type, fill, anchor, placeholder and
     * text. Null for a picture, whose data the pictures stream would need.
     */
    private static Record newShape(AbstractShape shape, int shapeId, int index, org.apache.poi.hslf.record.e scheme) {
        if (shape.getPictureBlipFill() != null) {
            return null;
        }
        final int[] anchor = anchorOf(shape);
        final String text = textOf(shape);
        final org.apache.poi.xslf.usermodel.g style = shape.getShapeProperties2003();
        final int type = style != null && style.shapeType > 0 ? style.shapeType : text != null ? 202 : 1;
        final Record sp = new Record(Sheet.SP_CONTAINER);
        sp.getChildren().add(spAtom(type, shapeId, 0x0A00));
        final Fill fill = shape.getShapeProperties() == null ? null : shape.getShapeProperties().getFill();
        final java.io.ByteArrayOutputStream opt = new java.io.ByteArrayOutputStream();
        SlideshowOverlay.createFillRecord(fill, scheme).write(opt);
        final byte[] optBytes = opt.toByteArray();
        sp.getChildren().add(Record.readAt(optBytes, 0));
        final byte[] bounds = new byte[8];
        if (anchor != null) {
            Record.put16(bounds, 0, anchor[1]);
            Record.put16(bounds, 2, anchor[0]);
            Record.put16(bounds, 4, anchor[2]);
            Record.put16(bounds, 6, anchor[3]);
        }
        sp.getChildren().add(new Record(0, Sheet.CLIENT_ANCHOR, bounds));
        if (style != null && style.h > 0) {
            final Record data = new Record(Sheet.CLIENT_DATA);
            final byte[] placeholder = new byte[8];
            Record.put32(placeholder, 0, index);
            placeholder[4] = (byte) style.h;
            data.getChildren().add(new Record(0, Sheet.PLACEHOLDER_ATOM, placeholder));
            sp.getChildren().add(data);
        }
        if (text != null) {
            final Record box = new Record(Sheet.CLIENT_TEXTBOX);
            final byte[] header = new byte[4];
            Record.put32(header, 0, shape.getTextBody().getTextBoxType());
            box.getChildren().add(new Record(0, C.TEXT_HEADER, header));
            box.getChildren().add(new Record(0, C.TEXT_CHARS, text.getBytes(java.nio.charset.StandardCharsets.UTF_16LE)));
            // one paragraph run and one character run over the whole text, with no properties
            final byte[] styles = new byte[18];
            Record.put32(styles, 0, text.length() + 1);
            Record.put32(styles, 10, text.length() + 1);
            box.getChildren().add(new Record(0, C.STYLE_TEXT_PROP, styles));
            sp.getChildren().add(box);
        }
        return sp;
    }

    private static Record spAtom(int shapeType, int shapeId, int flags) {
        final byte[] data = new byte[8];
        Record.put32(data, 0, shapeId);
        Record.put32(data, 4, flags);
        final Record sp = new Record(0x02, Sheet.SP, data);
        sp.setInstance(shapeType);
        return sp;
    }

    /** The text of a converted shape, paragraphs joined by '\r' as the binary text holds them. */
    private static String textOf(AbstractShape shape) {
        final TextBody body = shape.getTextBody();
        if (body == null) {
            return null;
        }
        final StringBuilder text = new StringBuilder();
        for (Paragraph paragraph : body.getParagraphs()) {
            if (text.length() > 0 || paragraph != body.getParagraphs().get(0)) {
                text.append('\r');
            }
            text.append(paragraph.getText().replace('\n', '\u000b'));
        }
        return text.toString();
    }

    /**
     * Writes the slides' shapes back into their binary records: texts and bounds of the shapes
     * read from the file, shapes the editor added, and shapes it deleted left out.
     */
    public void writeShapes(List<AbstractSlide> editedSlides) {
        for (AbstractSlide slide : editedSlides) {
            final ShapeTree tree = slide.getShapeTree();
            final t slideSheet = slideSheets.get(slide);
            if (tree == null) {
                continue;
            }
            if (slideSheet != null) {
                updateShapes(slideSheet, tree);
            }
            for (Frame frame : tree.getFrames()) {
                final Object[] source = frame instanceof AbstractShape ? shapeRecords.get(frame) : null;
                if (source == null) {
                    continue;
                }
                final C text = ((t) source[0]).getText((Record) source[1]);
                final String edited = textOf((AbstractShape) frame);
                if (text != null && edited != null && !edited.equals(text.getText())) {
                    text.setText(edited);
                }
                // a moved or resized shape keeps its new bounds
                final int[] anchor = anchorOf((AbstractShape) frame);
                final Record client = ((Record) source[1]).find(Sheet.CLIENT_ANCHOR);
                if (anchor != null && client != null && client.getData().length == 8) {
                    final byte[] data = client.getData();
                    Record.put16(data, 0, anchor[1]);
                    Record.put16(data, 2, anchor[0]);
                    Record.put16(data, 4, anchor[2]);
                    Record.put16(data, 6, anchor[3]);
                }
            }
        }
    }

    /** Brings the slide list to the order of the slides; a slide no longer there is left out. */
    public void writeSlideOrder(List<AbstractSlide> orderedSlides) {
        final Record list = file.getSlideList(0);
        if (list == null) {
            return;
        }
        // the persist atom of each slide with the text records that follow it
        final Map<Record, List<Record>> groups = new IdentityHashMap<Record, List<Record>>();
        List<Record> current = null;
        for (Record child : list.getChildren()) {
            if (child.getType() == PowerPointFile.SLIDE_PERSIST) {
                current = new ArrayList<Record>();
                final Record sheet = file.getPersistObject(Record.i32(child.getData(), 0));
                if (sheet != null) {
                    groups.put(sheet, current);
                }
            }
            if (current != null) {
                current.add(child);
            }
        }
        final List<Record> children = new ArrayList<Record>();
        for (AbstractSlide slide : orderedSlides) {
            if (!slideSheets.containsKey(slide) && slide instanceof Slide) {
                final Record persist = createSlide((Slide) slide);
                final t sheet = new t(this, new Sheet(file, file.getPersistObject(Record.i32(persist.getData(), 0)), null));
                slideSheets.put(slide, sheet);
                groups.put(sheet.getRecord(), new ArrayList<Record>(java.util.Collections.singletonList(persist)));
            }
            final t sheet = slideSheets.get(slide);
            final List<Record> group = sheet == null ? null : groups.get(sheet.getRecord());
            if (group != null) {
                children.addAll(group);
            }
        }
        list.getChildren().clear();
        list.getChildren().addAll(children);
    }

    /** Writes whether each slide is hidden into its slide show info atom. */
    public void writeHiddenFlags() {
        if (slides == null) {
            return;
        }
        for (AbstractSlide slide : slides) {
            final t sheet = slideSheets.get(slide);
            final Record info = sheet == null ? null : sheet.getRecord().find(0x03F9);
            if (info != null && info.getData().length >= 12 && slide instanceof Slide) {
                final byte[] data = info.getData();
                final int flags = Record.u16(data, 10);
                Record.put16(data, 10, ((Slide) slide).X() ? flags | 4 : flags & ~4);
            }
        }
    }

    /** Nothing is held between saves beyond the records themselves. */
    public void clearNewSlideMasters() {
        newSlideMasters.clear();
    }

    /** Takes the slides as now written as the state later saves start from. */
    public void markSlidesSaved() {
        if (slides != null) {
            for (AbstractSlide slide : slides) {
                slide.setDirty(false);
            }
        }
    }
}
