/*
 * Opens a slide show from a stream, keeps its slides in an ordered list, and lets the caller move,
 * delete or insert slides in that list before writing it back out. loadFile decides whether a
 * memory-mapped file system is built, and loadStream builds the POI file, the g model and the
 * slide list from a mapped buffer. Most other methods read slideShowModel or slides, so they need
 * loadStream to have run first. saveStream writes the list's shapes, hidden flags and order back
 * into the model before saving. insertSlideWithLayout builds a new slide from one of the
 * placeholder layouts that getSlideGroups caches.
 */
package com.qo.android.quickpoint.a.layouts;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.filesystem.FileUtils;
import com.qo.android.quickpoint.ProgressAnimator;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.NamedShapeGroup;
import com.qo.android.quickpoint.presentation.SelectionPaints;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.hslf.SlideShowFile;
import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.M;
import org.apache.poi.hslf.record.TitleMasterColors;
import org.apache.poi.poifsmapped.filesystem.l;
import org.apache.poi.poifsmapped.filesystem.m;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.j;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Represents a Presentation document.
 */
public final class PresentationDocument extends BaseSlideController {

    /** The Java SlideShow model of the document */
    private g slideShowModel;
    /** The POI SlideShow model of the document for saving */
    private SlideShowFile slideShow = null;
    /** The MappedFileSystem for the document */
    private m mappedFileSystem;
    /** The slides of the document */
    private List<AbstractSlide> slides = new ArrayList<AbstractSlide>();
    /** The slide layouts offered when inserting a slide */
    private NamedShapeGroup layoutGroup;

    /** {@inheritDoc} */
    @Override
    public Object getDocument() {
        // Stays null until loadStream has built the SlideShowFile.
        return slideShow;
    }

    /**
     * Instantiates a new PresentationDocument
     */
    public PresentationDocument() {
        QPUtils.setTinosFont(true);
    }

    /**
     * Decides whether a mapped file system is built, then passes the file to the base class; the
     * field must be set here because loadStream reads it when it builds its file system.
     */
    @Override
    public void loadFile(File sourceFile, ProgressAnimator progressAnimator) throws IOException {
        // Use memory mapping for files over 1MB.
        mappedFileSystem = null;
        if (sourceFile.length() >= 1 << 20) {
            // 1 << 20 is 1,048,576 bytes. For smaller files the field stays null, and
            // loadStream passes null into the file system it builds.
            mappedFileSystem = new m(sourceFile);
        }
        // The field is set to null first, so a mapping left from an earlier, larger file is not
        // reused for a small one.
        super.loadFile(sourceFile, progressAnimator);
    }

    /**
     * Opens the presentation from the given stream.
     *
     * @param in stream holding the presentation to open.
     * @param progressAnimator progress animator to use while opening the
     *        presentation.
     * @exception IOException if an I/O error occurs reading the provided
     *            input stream.
     */
    @Override
    public void loadStream(final InputStream in,
                           final ProgressAnimator progressAnimator)
            throws IOException {
        ByteBuffer inBuf;

        // The input is first written to a file stream named "ppt_tmp_buffer", and that file is
        // then mapped into the ByteBuffer the file system reads.
        java.io.FileInputStream inFile = FileUtils.toFileInputStream(in, "ppt_tmp_buffer");

        inBuf = FileUtils.mapStreamToBuffer(inFile);

        // Declare the timestamps
        long fineTime, coarseTime, startTime = System.currentTimeMillis();
        // Each timing logged below counts from this one start time, so the figures add up over the
        // steps rather than timing each step on its own.
        loadStartTime = startTime;

        // Create the slideshow poi model
        l lfs = new l(inBuf, mappedFileSystem);
        slideShow = new SlideShowFile(lfs, progressAnimator);
        // The image cache is attached right after construction, before readSlides runs.
        slideShow.setImageCache(imageCache);
        coarseTime = System.currentTimeMillis() - startTime;
        Logger2.debug("openDocument() new HSLFSlideShow finished in: " + coarseTime);

        // Perform some initialization in the POI model
        slideShow.readSlides(progressAnimator);
        fineTime = System.currentTimeMillis() - startTime;
        Logger2.debug("openDocument() initHSLFAndroid finished in: " + fineTime);

        // Create the slideshow java model
        slideShowModel = new g(slideShow);
        fineTime = System.currentTimeMillis() - startTime;
        Logger2.debug("openDocument() new SlideShow finished in: " + fineTime);

        // Pre-load all the Slides
        slides = slideShowModel.getSlides();
        // saveStream calls this too after writing, so both a fresh load and a save end in the same
        // state.
        slideShowModel.markSlidesSaved();
        // Every entry is cast to Slide here and in isHidden and prepareSlideAt, so slides must only
        // ever hold Slide instances.
        for (AbstractSlide slide : slides) {
            ((Slide) slide).setDocumentAdapter(this);
        }
        // Slides are reported in list order with their index; ready is set and the listener told
        // only after every slide has been reported, so listener must already be set.
        for (int i = 0, count = getSlideCount(); i < count; i++) {
            onSlideLoaded(slides.get(i), i);
        }
        ready = true;
        listener.onLoadFinished();
        fineTime = System.currentTimeMillis() - startTime;
        Logger2.debug("openDocument() Slides created finished in: " + fineTime);
    }

    /** {@inheritDoc} */
    @Override
    public AbstractCollection<String> getSlideIds() {
        // A TreeSet returns the ids sorted, and equal strings from different indices collapse into
        // one entry; a null from getFont is skipped.
        TreeSet<String> keys = new TreeSet<String>();
        for (int i = 0; i < this.slideShowModel.getDocument().c().b().b(); i++) {
            if (this.slideShowModel.getFont(i) != null) {
                keys.add(this.slideShowModel.getFont(i).a());
            }
        }
        return keys;
    }

    /** {@inheritDoc} */
    @Override
    public int getSlideCount() {
        // Reads the live list, so the count follows inserts and deletes at once.
        return slides.size();
    }

    /** {@inheritDoc} */
    @Override
    public void release() {
        // Both checks let release run before any load, and after a file under 1 MB, where no
        // mapping was made.
        if (slideShow != null) {
            slideShow.release();
        }
        if (mappedFileSystem != null) {
            mappedFileSystem.release();
        }
    }

    /** {@inheritDoc} */
    @Override
    public RectF getSlideBounds() {
        return slideShowModel.getSlideBounds();
    }

    /** {@inheritDoc} */
    @Override
    public void saveStream(OutputStream out) throws IOException {
        // Update the new slides into the Slideshow model
        slideShowModel.writeShapes(slides);
        // Hidden flags and slide order are taken from the current list, so a move or delete is
        // only written when saveStream runs.
        slideShowModel.writeHiddenFlags();
        slideShowModel.writeSlideOrder(slides);
        slideShowModel.clearNewSlideMasters();
        // Tell the POI Model to write our changes out
        slideShow.save(out, false);

        // Make sure the slideshow java model is reset for further saving
        Logger2.debug("SAVING PPT");
        // Called after the write so that later saves start from this saved state.
        slideShowModel.markSlidesSaved();
    }

    /** {@inheritDoc} */
    @Override
    public int getFirstSlideNumber() {
        return slideShowModel.getFirstSlideNumber();
    }

    /** {@inheritDoc} */
    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (slideShowModel != null) {
            g model = slideShowModel;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isHidden(int slide) {
        // The index must lie within slides; the cast follows the rule stated in loadStream.
        return ((Slide) slides.get(slide)).X();
    }

    /** {@inheritDoc} */
    @Override
    public void prepareSlideAt(final int slideIndex) {
        // Same index range and cast rule as isHidden.
        prepareSlide((Slide) slides.get(slideIndex));
    }

    /** {@inheritDoc} */
    @Override
    public void duplicateSlide(int slide) {
    }

    /** {@inheritDoc} */
    @Override
    public List<AbstractSlide> getSlides() {
        // Returns the field itself, so changes a caller makes to this list change the order that
        // saveStream writes.
        return slides;
    }

    /** {@inheritDoc} */
    @Override
    public void moveSlide(int fromPos, int toPos) {
        // The listener is told before and after. Remove then insert means toPos is the place in
        // the final list: moving 0 to 2 in A,B,C,D gives B,C,D and then B,C,A,D.
        presentationListener.onMoveSlide(fromPos, toPos);
        AbstractSlide movedSlide = slides.remove(fromPos);
        slides.add(toPos, movedSlide);
        renumberSlides();
        g model = slideShowModel;
        presentationListener.onSlideMoved(fromPos, toPos);
    }

    /** {@inheritDoc} */
    @Override
    public void deleteSlide(final int page) {
        presentationListener.onDeleteSlide(page);
        // Relations are pruned while the slide can still be reached, then it is removed and the
        // rest renumbered.
        slides.get(page).pruneUnusedRelations();
        slides.remove(page);
        renumberSlides();
        presentationListener.onSlideDeleted(page);
    }

    /** {@inheritDoc} */
    @Override
    public void insertSlideWithLayout(String slideName, int index, final int layoutId) {
        int layout = layoutId;
        // -1 selects layout 0. The layout number indexes the list that getSlideGroups builds: 0
        // centered title and subtitle, 1 title and content, 2 title with two columns, any other
        // value picks a layout past those.
        if (layout == -1) {
            layout = 0;
        }
        j props = new j();
        // Layout numbers become props.f values: 0 stays 0, 1 stays 1, 2 becomes 8, and anything
        // else becomes 16.
        switch (layout) {
            case 0:
                props.f = 0;
                break;
            case 1:
                props.f = 1;
                break;
            case 2:
                props.f = 8;
                break;
            default:
                props.f = 16;
                break;
        }

        props.e = true;
        props.d = true;

        boolean title = (layout == 0);
        // The title flag holds only for layout 0. The master id comes from the slide before the
        // insert point, so index must be at least 1 and at most getSlideCount().
        props.b = slideShowModel.getNewSlideMasterId(title, slides.get(index - 1).getSlideProperties2003().h);

        // create and associate the slide object with the package part
        Slide slide = new Slide(org.apache.poi.xslf.drawingml.PmlElementNames.SLD);
        slide.setDocumentAdapter(this);
        // The same master id props.b drives the layout, props.h, addSlide and the getMaster lookup
        // below.
        slide.setLayout(slideShowModel.getLayout(props.b));
        props.h = props.b;
        slide.markAsPptSlide(true);
        slide.setShowMasterShapes(true);
        slideShowModel.addSlide(slide, props.b);

        ShapeTree shapeTree = new ShapeTree();
        // The casts rely on the layout group that getSlideGroups built, a LinkedList of
        // LayoutShapes, so layout must index one of its four entries.
        LayoutShapes shapes = (LayoutShapes) ((LinkedList) ((NamedShapeGroup) getSlideGroups().iterator().next()).getShapes()).get(layout);
        int shapeIndex = 0;
        // Ids start at 2 and rise by one per placeholder; the same id goes to nvPr and
        // shapeStyleInfo.i. Three placeholders get ids 2, 3 and 4 and the names TextBox 0, 1 and
        // 2.
        int id = 2;
        // Copy the layout
        org.apache.poi.hslf.model.j modelSlide = slideShowModel.getMaster(props.b);
        for (Object item : shapes.getItems()) {
            org.apache.poi.xslf.shape.ShapeData holder = ((org.apache.poi.xslf.shape.ShapeData) item);
            Rect bounds = holder.getBounds();
            int holderIndex = ((org.apache.poi.xslf.shape.ShapeData) item).getIndex();

            AbstractShape shape = new AbstractShape(org.apache.poi.xslf.drawingml.PmlElementNames.SP);

            NonVisualPropSpPic nvPr = new NonVisualPropSpPic(org.apache.poi.xslf.drawingml.PmlElementNames.NV_SP_PR);
            nvPr.setId(id);
            nvPr.setName("TextBox " + shapeIndex);
            nvPr.setCNvSpPr(new CNonVisualSpPicPr(org.apache.poi.xslf.drawingml.PmlElementNames.CNV_SP_PR));
            // non-visual properties
            NvPr nv = new NvPr();
            nvPr.setNvPr(nv);
            Ph ph = new Ph();
            nv.setPh(ph);
            String type = "body";
            // Placeholder types come from the index that LayoutPlaceholder stores: 0 title, 5
            // subTitle, 6 ctrTitle, 7 masterHalfBody, 8 masterQuarterBody, and any other index,
            // such as 1, stays body.
            switch (holderIndex) {
                case 0:
                    type = "title";
                    break;
                case 5:
                    type = "subTitle";
                    break;
                case 6:
                    type = "ctrTitle";
                    break;
                case 7:
                    type = "masterHalfBody";
                    break;
                case 8:
                    type = "masterQuarterBody";
                    break;
            }
            ph.setType(type);
            shape.setNonVisualProps(nvPr);

            // Shape properties
            ShapeProperties shapeProperties = shape.getShapeProperties();
            if (shapeProperties == null) {
                shapeProperties = new ShapeProperties(org.apache.poi.xslf.drawingml.PmlElementNames.SP_PR);
            }
            // Rectangle size
            shapeProperties.setTransformBounds(-889000, -889000, 889000, 889000);

            PrstGeom geom = new PrstGeom();
            geom.setPrst("rect");

            org.apache.poi.xslf.usermodel.g shapeStyleInfo = new org.apache.poi.xslf.usermodel.g();
            shapeStyleInfo.shapeType = 0xCA;
            shapeStyleInfo.adjustValues = new int[0];
            shapeStyleInfo.g = true;
            int refIndex;
            // Index 0 gives 13, 5 gives 16, 6 gives 15, and every other index, including 7, gives
            // 14.
            switch (holderIndex) {
                case 0:
                    refIndex = 13;
                    break;
                case 5:
                    refIndex = 16;
                    break;
                case 6:
                    refIndex = 15;
                    break;
                default:
                    refIndex = 14;
            }
            shapeStyleInfo.h = refIndex;
            shapeStyleInfo.i = id;
            shape.setShapeProperties2003(shapeStyleInfo);
            // Shape line color
            Line line = new Line(org.apache.poi.xslf.drawingml.DrawingMlNames.lnName);
            line.setFill(new NoFill());
            line.setWidth(0);
            PresetDash endDash = new PresetDash();
            endDash.setVal("solid");
            line.setPrstDash(endDash);
            shapeProperties.setLine(line);
            shapeProperties.setPrstGeom(geom);
            shape.setShapeProperties(shapeProperties);

            // Now TextRecord properties
            TextBody tb = android.support.v4.content.a.a(true);
            tb.setTextBoxType(holderIndex);
            Paragraph p = new Paragraph(new ParagraphProperties());
            CharacterRun r = new CharacterRun();
            r.setText("");
            p.addRun(r);
            // The empty paragraph replaces the first one only when the body already has one;
            // otherwise the body is kept as created.
            if (tb.getParagraphs().size() > 0) {
                tb.setParagraph(p, 0);
            }
            shape.setTextBody(tb);
            id++;

            shape.setBounds(new RectF(bounds));

            // Find the matching placeholder on the master
            int masterType;
            // Master placeholder lookup: index 5 tries 4, 6 tries 3, 0 tries 1, others try 2. On a
            // miss, 3 falls back to 1 and every other type falls back to 2, so index 0 tries 1
            // then 2.
            switch (((org.apache.poi.xslf.shape.ShapeData) item).getIndex()) {
                case 5:
                    masterType = 4;
                    break;
                case 6:
                    masterType = 3;
                    break;
                case 0:
                    masterType = 1;
                    break;
                default:
                    masterType = 2;
            }
            AbstractShape masterShape = modelSlide.getPlaceholderShape(masterType);
            if (masterShape == null) {
                if (masterType == 3) {
                    masterType = 1;
                } else {
                    masterType = 2;
                }
                masterShape = modelSlide.getPlaceholderShape(masterType);
            }
            // When neither lookup finds a master shape, the shape's master link is left unset.
            if (masterShape != null && shape instanceof AbstractShape) {
                shape.getShapeProperties2003().p = masterShape.getShapeId();
            }
            shapeTree.addFrame(shape);
            shapeIndex++;
        }
        slide.setShapeTree(shapeTree);
        slide.markAsPptSlide(true);
        slide.setDirty(true);
        slide.setSlideProperties2003(props);
        // The two checks are independent; the background fill is built from whichever of the two
        // color types the master returns.
        if (modelSlide.getMasterColors() instanceof M) {
            slide.setBackgroundFill2003(android.support.v4.content.a.a((M) modelSlide.getMasterColors()));
        }
        if (modelSlide.getMasterColors() instanceof TitleMasterColors) {
            slide.setBackgroundFill2003(android.support.v4.content.a.a((TitleMasterColors) modelSlide.getMasterColors()));
        }
        // The slide is placed only after it is fully built, and renumbering follows so later
        // numbers shift up by one.
        slides.add(index, slide);
        renumberSlides();
        if (index == slides.size() - 1) {
            g model = slideShowModel;
        }
    }

    /** {@inheritDoc} */
    @Override
    public Iterable<NamedShapeGroup> getSlideGroups() {
        // Positions are given in thousandths of the slide size. For a slide 720 wide, spTitle runs
        // from 0.05×720 = 36 to 0.95×720 = 684, with int truncation. The two columns end at 492
        // and start at 508, leaving a gap between them.
        LinkedList<NamedShapeGroup> result = new LinkedList<NamedShapeGroup>();
        // Built once from the slide size seen on the first call. Later calls return the same
        // group, so the add order below must match the layout numbers in insertSlideWithLayout.
        if (layoutGroup == null) {
            LinkedList<SelectionPaints> layouts = new LinkedList<SelectionPaints>();
            RectF bounds = slideShowModel.getSlideBounds();
            LayoutPlaceholder spCenterContent = new LayoutPlaceholder(6, bounds,
                    75f / 1000, 309f / 1000, 925f / 1000, 526f / 1000);
            LayoutPlaceholder spLastPage = new LayoutPlaceholder(5, bounds,
                    150f / 1000, 567f / 1000, 850f / 1000, 822f / 1000);
            LayoutPlaceholder spTitle = new LayoutPlaceholder(0, bounds,
                    50f / 1000, 41f / 1000, 950f / 1000, 207f / 1000);
            LayoutPlaceholder spContent = new LayoutPlaceholder(1, bounds,
                    50f / 1000, 233f / 1000, 950f / 1000, 894f / 1000);
            LayoutPlaceholder spContentLeft = new LayoutPlaceholder(7, bounds,
                    50 / 1000f, 233 / 1000f, 492f / 1000, 894f / 1000);
            LayoutPlaceholder spContentRight = new LayoutPlaceholder(7, bounds,
                    508 / 1000f, 233 / 1000f, 950f / 1000, 894f / 1000);
            // This add order fixes the layout numbers: 0 center title, 1 title and content, 2 two
            // columns, 3 no placeholders.
            layouts.add(new LayoutShapes(this, spCenterContent, spLastPage));
            layouts.add(new LayoutShapes(this, spTitle, spContent));
            layouts.add(new LayoutShapes(this, spTitle, spContentLeft, spContentRight));
            layouts.add(new LayoutShapes(this));
            // The group's name is read from the app's string resources through the Quickpoint
            // instance.
            layoutGroup = new NamedShapeGroup(Quickpoint.getInstance().getResources().
                    getString(R.string.insert_slide_layouts), layouts);
        }
        // A new list each call, but it always holds the one cached group, which insertSlideWithLayout reads as
        // the first element.
        result.add(layoutGroup);
        return result;
    }
}
