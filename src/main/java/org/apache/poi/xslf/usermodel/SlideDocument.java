package org.apache.poi.xslf.usermodel;

import com.qo.android.quickpoint.FileSource;
import com.qo.android.quickpoint.presentation.ImageCache;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.container.ContentTypes;
import org.apache.poi.commonxml.container.PackageContainer;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.TempZipArchive;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.adapter.ContainerImageSource;
import org.apache.poi.xslf.model.TableStyleList;
import org.apache.poi.xslf.model2.SingleStubParser;
import org.apache.poi.xslf.shape.ShapeData;

/**
 * An open .pptx package: unpacks it into the document's temp folder, reads the presentation
 * part, its masters with their theme and layouts, and the slides with their layout and notes,
 * handing each slide to the listener as it is read. Slides are added, moved and removed through
 * the presentation, which keeps the package parts and this list in step; save writes the changed
 * parts back and zips the folder into the output stream.
 */
public final class SlideDocument {

    private static final String RELS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String REL_OFFICE_DOCUMENT = RELS + "officeDocument";
    private static final String REL_THEME = RELS + "theme";
    private static final String REL_SLIDE_LAYOUT = RELS + "slideLayout";
    private static final String REL_NOTES_SLIDE = RELS + "notesSlide";
    private static final String REL_TABLE_STYLES = RELS + "tableStyles";
    private static final String REL_VIEW_PROPS = RELS + "viewProps";

    private final org.apache.poi.commonxml.b.a registry;
    private final m listener;
    private final PackageContainer<Object> container;
    private final ContainerPart presentationPart;
    private final Presentation presentation;

    private final List<SlideMaster> masters = new ArrayList<SlideMaster>();
    private final Map<ContainerPart, SlideLayout> layoutsByPart = new HashMap<ContainerPart, SlideLayout>();
    private final List<AbstractSlide> slides = new ArrayList<AbstractSlide>();
    private TableStyleList tableStyles;
    private ViewProps viewProps;
    private ImageCache imageCache;
    private boolean readOnly;

    public SlideDocument(InputStream stream, org.apache.poi.commonxml.b.a registry, m listener) {
        this(new PackageContainer<Object>(stream, registry), registry, listener);
    }

    public SlideDocument(File file, org.apache.poi.commonxml.b.a registry, m listener) throws IOException {
        this(new PackageContainer<Object>(file, registry), registry, listener);
    }

    private SlideDocument(PackageContainer<Object> container, org.apache.poi.commonxml.b.a registry, m listener) {
        this.container = container;
        this.registry = registry;
        this.listener = listener;
        this.presentationPart = container.getPartByType(REL_OFFICE_DOCUMENT);
        this.presentation = (Presentation) readPart(presentationPart);
        presentation.setXslfDocument(this);
    }

    /**
     * Reads the masters with their themes and layouts, then the slides one by one, telling the
     * listener of each and the progress of the whole.
     */
    public void load(org.apache.poi.a.b progress) {
        final ContainerPart tableStylesPart = presentationPart.getPartByType(REL_TABLE_STYLES);
        if (tableStylesPart != null) {
            tableStyles = (TableStyleList) readPart(tableStylesPart);
        }
        final ContainerPart viewPropsPart = presentationPart.getPartByType(REL_VIEW_PROPS);
        if (viewPropsPart != null) {
            viewProps = (ViewProps) readPart(viewPropsPart, new SingleStubParser());
        }

        for (final String masterId : presentation.getSlideMasterIds()) {
            final ContainerPart masterPart = presentationPart.getPartById(masterId);
            final SlideMaster master = (SlideMaster) readSlidePart(masterPart);
            master.setTheme((Theme) readPart(masterPart.getPartByType(REL_THEME)));
            final Map<String, SlideLayout> layouts = new LinkedHashMap<String, SlideLayout>();
            for (final String layoutId : master.getLayoutIds()) {
                final ContainerPart layoutPart = masterPart.getPartById(layoutId);
                final SlideLayout layout = (SlideLayout) readSlidePart(layoutPart);
                layout.setMaster(master);
                layout.registerBlipFills(placeholders(layout));
                layouts.put(layout.getName(), layout);
                layoutsByPart.put(layoutPart, layout);
            }
            master.setSlideLayouts(layouts);
            masters.add(master);
        }

        final int count = presentation.getSlideCount();
        if (progress != null) {
            progress.a(count);
        }
        int index = 0;
        for (final String slideId : presentation.getSlideIds()) {
            if (progress != null && progress.a()) {
                break;
            }
            final Slide slide = readSlide(presentationPart.getPartById(slideId), index);
            slides.add(slide);
            if (listener != null) {
                listener.insertSlide(slide, index);
            }
            index++;
        }
    }

    private Slide readSlide(ContainerPart slidePart, int index) {
        final Slide slide = (Slide) readSlidePart(slidePart);
        slide.setLayout(layoutsByPart.get(slidePart.getPartByType(REL_SLIDE_LAYOUT)));
        final ContainerPart notesPart = slidePart.getPartByType(REL_NOTES_SLIDE);
        if (notesPart != null) {
            slide.setNotes((SlideNotes) readSlidePart(notesPart));
        }
        slide.setSlideIndex(index);
        slide.collectImageRelations();
        return slide;
    }

    AbstractSlide readSlidePart(ContainerPart part) {
        final AbstractSlide slide = (AbstractSlide) readPart(part);
        slide.setDocument(this);
        slide.setRelationshipManager(part.getRelationships());
        for (final String imageId : part.getRelationships() != null ? part.listIdsByType(RELS + "image") : new ArrayList<String>()) {
            slide.putImageRelation(imageId, part.getPartById(imageId).getPath());
        }
        return slide;
    }

    private XPOIStubObject readPart(ContainerPart part) {
        return readPart(part, org.apache.poi.xslf.f.a.getInstance());
    }

    /**
     * Parses a part into its root object, which is told where it is written back to.
     */
    private XPOIStubObject readPart(ContainerPart part, XmlStubReader reader) {
        try {
            final XPOIStubObject root = reader.parseStream2(part.openStream(), new XPOIStubObject());
            final XPOIStubObject object = root.getChildObjects().get(0);
            if (object instanceof org.apache.poi.xslf.model.XSLFRootObject) {
                ((org.apache.poi.xslf.model.XSLFRootObject) object).setPath(part.getFile().getAbsolutePath());
            }
            return object;
        } catch (IOException e) {
            throw new org.apache.poi.util.exceptions.StorageException("Cannot read part " + part.getName(), e);
        }
    }

    /** The layout's placeholders (index, type, bounds), which a slide inserted with it gets and the layout list draws. */
    private static List<ShapeData> placeholders(SlideLayout layout) {
        final List<ShapeData> shapes = new ArrayList<ShapeData>();
        for (final Object frame : layout.getShapeTree().getFrames()) {
            if (frame instanceof AbstractShape && ((AbstractShape) frame).isPlaceholder()) {
                final AbstractShape shape = (AbstractShape) frame;
                final ShapeData data = new ShapeData();
                data.setType("default".equals(shape.getPlaceholderType()) ? null : shape.getPlaceholderType());
                data.setIndex(shape.getPlaceholderIndex() == null ? -1 : shape.getPlaceholderIndex().intValue());
                data.setBounds(shape.getBoundingBox());
                shapes.add(data);
            }
        }
        return shapes;
    }

    /**
     * Writes every changed slide and the presentation part back, then zips the package.
     */
    public void save(OutputStream out) {
        try {
            for (final AbstractSlide slide : slides) {
                final boolean dirty = slide.isDirty();
                if (dirty) {
                    slide.save();
                    slide.setDirty(false);
                }
                if (slide instanceof Slide && ((Slide) slide).getNotes() != null && (dirty || ((Slide) slide).getNotes().isDirty())) {
                    ((Slide) slide).getNotes().save();
                    ((Slide) slide).getNotes().setDirty(false);
                }
            }
            presentation.save();
            container.save();
            new TempZipArchive(registry.getName()).zipTo(out);
        } catch (IOException e) {
            throw new org.apache.poi.util.exceptions.StorageException("Can't save stream, sdcard might be full", e);
        }
    }

    /** Releases the unpacked package. */
    public void close() {
        container.close();
    }

    public Presentation getPresentation() {
        return presentation;
    }

    public ContainerPart getPresentationPart() {
        return presentationPart;
    }

    public ContentTypes getContentTypes() throws IOException {
        return container.getContentTypes();
    }

    public TableStyleList getTableStyles() {
        return tableStyles;
    }

    public ViewProps getViewProps() {
        return viewProps;
    }

    public List<SlideMaster> getSlideMasters() {
        return masters;
    }

    public List<AbstractSlide> getSlides() {
        return slides;
    }

    public int getSlideCount() {
        return slides.size();
    }

    public AbstractSlide getSlide(int index) {
        return slides.get(index);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Charts are not read from the package: a chart frame shows its fallback picture. */
    public org.apache.poi.ssf.a.g getSheetModel(String fileName) {
        Logger2.debug("PPTX: chart part not read: " + fileName);
        return null;
    }

    /** The pictures of the package, looked up by key (an OLE object's preview by its shape id). */
    public ImageCache getPictureProvider() {
        return imageCache;
    }

    /**
     * The fill colour, stroke colour and stroke width of an OLE object's preview frame come from
     * its legacy VML shape, which is not read: the preview is drawn without a frame.
     */
    public Integer getFontScale(String spid) {
        return null;
    }

    public Integer getLineSpacingReduction(String spid) {
        return null;
    }

    public Float getScale(String spid) {
        return null;
    }

    /** Images are added to the package through the presentation. */
    public SlideDocument getImageExporter() {
        return this;
    }

    /**
     * Copies an image into the package for the slide and returns its relationship id, or null.
     */
    public String exportImage(Slide slide, java.io.File source, String mimeType) {
        return presentation.insertImage(slide, source, mimeType);
    }

    /** Reads the slide that the presentation has just added under relId into the slide list. */
    public void insertSlide(int index, String relId) {
        final Slide slide = readSlide(presentationPart.getPartById(relId), index);
        slides.add(index, slide);
        renumber();
    }

    public void removeSlide(int index) {
        slides.remove(index);
        renumber();
    }

    public void moveSlide(int oldPos, int newPos) {
        slides.add(newPos, slides.remove(oldPos));
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < slides.size(); i++) {
            if (slides.get(i) instanceof Slide) {
                ((Slide) slides.get(i)).setSlideIndex(i);
            }
        }
    }

    /** The image that a relationship of a slide points at, or null when it points at none. */
    public static FileSource createFileSource(RelationshipsPart relationships, String relId) {
        final ContainerPart part = relationships != null ? relationships.getPartById(relId) : null;
        return part != null ? new ContainerImageSource(part) : null;
    }
}
