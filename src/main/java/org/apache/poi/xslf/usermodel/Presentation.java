/*
 * Models the root presentation part of a slide package and edits that package on disk.
 * onChildrenRead gathers the slide and master id lists, the slide size, the default paragraph
 * levels and the embedded font names from the parsed children. The slide operations keep three
 * things in step: the slide id list, the parent SlideDocument and the package files
 * (relationships, content types and part files), which are written out as each edit runs.
 * Duplicating a slide copies its dependent parts recursively, so a copied part's own relationships
 * get copied too. Static synchronized counters hand out slide, shape and time node ids shared by
 * every instance.
 */
package org.apache.poi.xslf.usermodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.container.ArchiveContainer;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.container.ContentTypes;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.writer.ContentTypesWriter;
import org.apache.poi.commonxml.writer.PartWriter;
import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.EmbeddedFont;
import org.apache.poi.xslf.model.HandoutMasterIdList;
import org.apache.poi.xslf.model.NotesMasterIdList;
import org.apache.poi.xslf.model.SlideIdList;
import org.apache.poi.xslf.model.SlideMasterIdList;
import org.apache.poi.xslf.model.SlideSize;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.xml.SlideMarshaller;
import org.apache.poi.xslf.xml.shape.ShapeListMarshaller;
import org.apache.poi.xslf.xml.shape.XslfInitializer;
import org.xmlpull.v1.XmlPullParser;

public class Presentation extends XSLFRootObject {
  /**
   * Stays null unless a SlideIdList child was read; getSlideCount allows for that, but getSlideIds
   * and the slide edits do not.
   */
  private SlideIdList slideIdList;
  private SlideMasterIdList slideMasterIdList;
  private NotesMasterIdList notesMasterIdList;
  private HandoutMasterIdList handoutMasterIdList;
  /**
   * Width and height stay 0 unless a SlideSize child was read.
   */
  private int slideWidth;
  private int slideHeight;
  /**
   * Defaults to 1 and is only replaced by a firstSlideNum attribute found in onChildrenRead.
   */
  private int firstSlideNum = 1;
  /**
   * A set, so a font name that appears more than once is stored once.
   */
  private final HashSet<String> fonts = new HashSet<String>();
  /**
   * Keyed by paragraph level; if two children have the same level, the later one replaces the
   * earlier.
   */
  private final HashMap<Integer, LevelParagraphProperties> defaultLevelProperties =
    new HashMap<Integer, LevelParagraphProperties>();
  /**
   * Static, so these counters are shared by every Presentation in the process, and are only read
   * or changed inside the synchronized methods at the end of the class.
   */
  private static int slideIdCounter = 0;
  private static int shapeIdCounter = 0;
  private static int timeNodeIdCounter = 0;

  // Parent document
  SlideDocument xslfDocument;

  public Presentation(XmlPullParser p) {
    super(p);
  }

  /**
   * Must be called before any method that reaches the parent document, such as getTableStyle or
   * the slide move, insert, duplicate and remove methods.
   */
  public final void setXslfDocument(SlideDocument document) {
    this.xslfDocument = document;
  }

  /**
   * Runs once the children are parsed and sorts them into fields by type, ignoring any other child
   * type; afterwards it reads the firstSlideNum attribute.
   */
  @Override
  public final void onChildrenRead() {
    for (XPOIStubObject child : this) {
      if (child instanceof SlideIdList) {
        this.slideIdList = (SlideIdList) child;
      } else if (child instanceof SlideMasterIdList) {
        this.slideMasterIdList = (SlideMasterIdList) child;
      } else if (child instanceof SlideSize) {
        SlideSize ssize = (SlideSize) child;
        this.slideWidth = ssize.getWidth();
        this.slideHeight = ssize.getHeight();
      } else if (child instanceof LevelParagraphProperties) {
        LevelParagraphProperties levelProperties = (LevelParagraphProperties) child;
        this.defaultLevelProperties.put(levelProperties.getParagraphLevel(), levelProperties);
      } else if (child instanceof NotesMasterIdList) {
        this.notesMasterIdList = (NotesMasterIdList) child;
      } else if (child instanceof HandoutMasterIdList) {
        this.handoutMasterIdList = (HandoutMasterIdList) child;
      } else if (child instanceof EmbeddedFont) {
        // Fonts whose attribute is null are left out of the set.
        String attribute = ((EmbeddedFont) child).getAttribute();
        if (attribute != null) {
          fonts.add(attribute);
        }
      }

    }

    if (this.attributes != null) {
      for (Attribute attr : this.attributes) {
        if ("firstSlideNum".equals(attr.name)) {
          // Parsed as a float and then truncated, so "2" and "2.0" both give 2 and "3.7" gives 3;
          // input that is not a number throws NumberFormatException.
          this.firstSlideNum = (int) Float.parseFloat(attr.value);
        }
      }
    }
  }

  /**
   * Returns a fresh array that the caller may change freely; its order follows the HashSet, so it
   * is unspecified.
   */
  public final String[] getEmbeddedFonts() {
    String fontsSet[] = new String[fonts.size()];
    fonts.toArray(fontsSet);
    return fontsSet;
  }

  /**
   * Builds a new table each call from the parsed attributes and then the current firstSlideNum.
   */
  @Override
  public final Hashtable<String, String> getAttributes() {
    Hashtable<String, String> out = new Hashtable<String, String>();

    if (this.attributes != null) {
      for (Attribute attr : this.attributes) {
        out.put(attr.name, attr.value);
      }
    }

    // Written only when it differs from the default 1, and because it is put last it overrides any
    // parsed firstSlideNum entry.
    if (this.firstSlideNum != 1) {
      out.put("firstSlideNum", Integer.toString(this.firstSlideNum));
    }

    return out;
  }

  public final int getSlideCount() {
    return this.slideIdList != null ? this.slideIdList.getSlideCount() : 0;
  }

  public final int getFirstSlideNum() {
    return this.firstSlideNum;
  }

  public final Iterable<String> getSlideIds() {
    return this.slideIdList.getSlideIds();
  }

  public final int getSlideMasterCount() {
    return this.slideMasterIdList.getSlideMasterCount();
  }

  public final Iterable<String> getSlideMasterIds() {
    return this.slideMasterIdList.getSlideMasterIds();
  }

  public final int getSlideWidth() {
    return this.slideWidth;
  }

  public final int getSlideHeight() {
    return this.slideHeight;
  }

  /**
   * Returns null for a level that had no properties in the file.
   */
  public final LevelParagraphProperties getLevelProperties(int paragraphLevel) {
    return this.defaultLevelProperties.get(paragraphLevel);
  }

  public final TableStyle getTableStyle(String styleId) {
    return this.xslfDocument.getTableStyles().getStyle(styleId);
  }

  /**
   * Move a slide to a new location within the slide order list.
   *
   * @param oldPos
   *            The index of the slide to move.
   * @param newPos
   *            The new index of the slide.
   */
  public final void moveSlide(int oldPos, int newPos) {
    // Equal positions do nothing, so neither list is touched and nothing is logged.
    if (oldPos != newPos) {
      Logger2.debug("Moving slide " + oldPos + " to " + newPos);

      try {
        // The id list is reordered first, then the document's slide list, so both keep the same
        // order; any checked failure is rethrown unchecked.
        this.slideIdList.moveSlide(oldPos, newPos);
        xslfDocument.moveSlide(oldPos, newPos);
      } catch (Exception exc) {
        throw new RuntimeException(exc);
      }
    }
  }

  /**
   * Inserts a new slide based on the given layout.
   *
   * @param newPos
   *            The index of the new slide.
   * @param layout
   *            The layout of the new slide.
   */
  public final void insertSlide(int newPos, SlideLayout layout) {
    // Builds an empty slide from the layout's shape descriptions and registers it everywhere.
    // Example: with slide1.xml to slide3.xml present, the new part is slide4.xml, the presentation
    // gets a relationship to "slides/slide4.xml", and the content types get an override for
    // "/ppt/slides/slide4.xml".
    final String threadName = Thread.currentThread().getName();

    Logger2.debug("PPTX: Inserting slide at index: " + newPos + " in thread: " + threadName);

    try {
      // Get "presentation.xml" part.
      final ContainerPart presentationPart = this.xslfDocument.getPresentationPart();

      // Create the new slide part.
      final ContainerPart slidePart = createSlidePart();

      // Get the "[Content_Types].xml" file.
      final ContentTypes contentTypePart = this.xslfDocument.getContentTypes();

      // Marshall the shape descriptions to create a default slide.
      ShapeListMarshaller.getInstance().marshal(layout.getShapeDescriptions(), slidePart);

      // Add a slide relationship to the presentation.
      RelationshipsPart presentationRelationships = presentationPart.getRelationships();
      // The relationship target is relative to the presentation part, while the layout target
      // below is relative to the slide folder, hence "../slideLayouts/".
      String slidePartName = slidePart.getName();
      final XPOIRelationship newSlideRelationship =
          presentationRelationships.addRelationship(
              "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
              "slides/" + slidePartName, false);

      // Add a layout relationship to the slide.
      slidePart.getRelationships().addRelationship(
          "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout",
          "../slideLayouts/" + layout.getFile().getName(),
          false);

      // Add a new slide to "[Content_Types].xml".
      contentTypePart.addOverride("/ppt/slides/" + slidePart.getName(),
          "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");

      // Flush data to disk.
      PartWriter.getInstance().write(slidePart.getRelationships());
      // The relationship and content type files are written before the slide joins the id list, so
      // the new relationship id already exists on disk when lists refer to it.
      PartWriter.getInstance().write(presentationPart.getRelationships());
      ContentTypesWriter.getInstance().write(contentTypePart);

      // Add the new slide to the slide ID list.
      this.slideIdList.insertSlide(newPos, newSlideRelationship.getId());
      // The id list and the document get the same position and relationship id, keeping their
      // orders aligned.
      this.xslfDocument.insertSlide(newPos, newSlideRelationship.getId());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Duplicates the slide before the given index and inserts the copy at that index.
   *
   * @param duplicateIdx
   *            The index of the copy.
   */
  public final void duplicateSlide(int duplicateIdx) {
    // The source is the slide just before duplicateIdx, so duplicateIdx 3 copies the slide at
    // index 2 and puts the copy at 3, directly after it.
    Logger2.debug("PPTX: Duplicating slide at index: " + (duplicateIdx - 1));

    try {
      // Get the slide to duplicate so we can get its layout
      final AbstractSlide originalSlide = this.xslfDocument.getSlide(duplicateIdx - 1);
      // A clone is marshalled into the new part, so the original slide object is not changed.
      final Slide slideToDuplicate = (Slide) originalSlide.clone();

      // The original's notes are saved before the copy below, which reads the notes part from its
      // file on disk.
      if (originalSlide.getNotes() != null) {
        originalSlide.getNotes().save();
      }

      // Create the new slide part.
      final ContainerPart slidePart = createSlidePart();
      SlideMarshaller.getInstance().marshal(slideToDuplicate, slidePart);

      // Get the presentation part
      final ContainerPart presentationPart = xslfDocument.getPresentationPart();

      // Add a slide relationship to the presentation.
      RelationshipsPart presentationRelationships = presentationPart.getRelationships();
      // As in insertSlide, the presentation's relationship to the new slide is added before the id
      // lists are updated, since they need its id.
      final XPOIRelationship newSlideRelationship =
          presentationRelationships.addRelationship(
              "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
              "slides/" + slidePart.getName(), false);

      // Copy the relations of the source slide to the new slide
      copySlideRelationships(slideToDuplicate.getRelationshipManager(), slidePart, slidePart.getName());

      // Flush relationships
      PartWriter.getInstance().write(presentationPart.getRelationships());

      // Add a new slide to "Content_Types.xml".
      final ContentTypes contentTypePart = this.xslfDocument.getContentTypes();
      contentTypePart.addOverride("/ppt/slides/" + slidePart.getName(),
          "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");

      // Flush the "Content_Types.xml"
      ContentTypesWriter.getInstance().write(contentTypePart);

      // Add the new slide to the slide ID list.
      this.slideIdList.insertSlide(duplicateIdx, newSlideRelationship.getId());
      this.xslfDocument.insertSlide(duplicateIdx, newSlideRelationship.getId());

      // Logged only after both lists are updated; any failure is logged and rethrown unchecked.
      Logger2.verbose("TESTPOINT: Slide is duplicated at index [{" + duplicateIdx + "}]");
    } catch (Exception ex) {
      Logger2.verbose("TESTPOINT: Error. Slide is not duplicated at index [{" + duplicateIdx + "}]");
      throw new RuntimeException(ex);
    }
  }

  /**
   * Clones every relationship of src into dst. For the part types below the target part is copied
   * to a new numbered part and the clone is pointed at the copy; a relationship of type slide is
   * pointed at the new slide, which gives a copied notes slide the right back reference. Any other
   * type, such as a layout or an image, keeps its target, so both slides share that part.
   * Recursion runs through copyPart, so a copied chart's own parts are copied too.
   */
  private void copySlideRelationships(RelationshipsPart src, ContainerPart dst, String dstSlideName)
      throws IOException, CloneNotSupportedException {
    for (int i = 0; i < src.getRelationships().size(); i++) {
      XPOIRelationship rel = (XPOIRelationship) src.getRelationships().get(i);
      XPOIRelationship newRel = (XPOIRelationship) rel.clone();
      // dstSlideName is passed down through every recursion level so a nested slide relationship
      // also points to the new slide, for example "../slides/slide7.xml".
      if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide")) {
        newRel.setTarget("../slides/" + dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide")) {
        copyPart("notesSlides", "notesSlide", "xml", rel, newRel,
                 "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart")) {
        copyPart("charts", "chart", "xml", rel, newRel,
                 "application/vnd.openxmlformats-officedocument.drawingml.chart+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes")) {
        // These types take the base name from the existing target, for example
        // "../drawings/drawing3.xml" gives base "drawing" and extension "xml".
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("drawings", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("embeddings", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, null, dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        String partBaseName = null;
        String target = rel.getTarget();
        // An oleObject target without a '/' is not copied; its clone keeps the original target.
        if (target.lastIndexOf('/') != -1) {
          partBaseName = Presentation.getPartBaseName(target);
        }
        if (partBaseName != null) {
          copyPart("embeddings", partBaseName, fileExt, rel, newRel, null, dstSlideName);
        }
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {
        copyPart("drawings", "vmlDrawing", "vml", rel, newRel, null, dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("diagrams", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("diagrams", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("diagrams", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("diagrams", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing")) {
        String fileExt =Presentation.getFileExtension(rel.getTarget());
        copyPart("diagrams", Presentation.getPartBaseName(rel.getTarget()), fileExt, rel, newRel, "application/vnd.ms-office.drawingml.diagramDrawing+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tags")) {
        copyPart("tags", "tag", "xml", rel, newRel, "application/vnd.openxmlformats-officedocument.presentationml.tags+xml", dstSlideName);
      } else if (rel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride")) {
        copyPart("theme", "themeOverride", "xml", rel, newRel, "application/vnd.openxmlformats-officedocument.themeOverride+xml", dstSlideName);
      }

      // The clone is added in every case, copied or not, so dst ends with as many relationships as
      // src.
      dst.getRelationships().addRelationship(newRel);
    }

    // The destination relationships are written only when the source had any.
    if (src.getRelationships().size() > 0) {
      PartWriter.getInstance().write(dst.getRelationships());
    }
  }

  /**
   * Copies one related part into a fresh numbered part in the same folder, points newRel at it,
   * copies that part's own relationships recursively and, when contentType is given, adds a
   * content type override. Targets are assumed to start with "../" relative to a folder next to
   * the presentation part.
   */
  private void copyPart(String type, String partBaseName, String ext, XPOIRelationship rel, XPOIRelationship newRel, String contentType, String dstSlideName) throws IOException, CloneNotSupportedException {
    ContainerPart relPart = this.createPart(type, partBaseName, ext);
    // Example: createPart("charts", "chart", "xml") over chart1.xml and chart2.xml gives
    // chart3.xml, so the new target becomes "../charts/chart3.xml".
    newRel.setTarget("../" + type + "/" + relPart.getName());
    String dstPath = xslfDocument.getPresentationPart().getFile().getParentFile().getAbsolutePath();
    // Dropping the first two characters turns "../charts/chart2.xml" into "/charts/chart2.xml",
    // which is then appended to the presentation part's folder path.
    String srcPart = rel.getTarget().substring(2).replace("/", File.separator);
    String dstPart = newRel.getTarget().substring(2).replace("/", File.separator);

    String srcFile = dstPath.concat(srcPart);
    String dstFile = dstPath.concat(dstPart);
    // Both resolved paths must lie under the presentation part's folder, otherwise an IOException
    // stops the copy before any file is opened.
    checkInsideFolder(dstPath, srcFile);
    checkInsideFolder(dstPath, dstFile);

    // A source file that does not exist is skipped, but its relationships are still looked up and
    // the override still added.
    if (new File(srcFile).exists()) {
      FileChannel srcChannel = null;
      FileChannel dstChannel = null;
      try {
        srcChannel = new FileInputStream(srcFile).getChannel();
        dstChannel = new FileOutputStream(dstFile).getChannel();
        dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
      } finally {
        if (srcChannel != null) {
          try {
            srcChannel.close();
          } catch (IOException e) {
            // do nothing now
          }
        }
        if (dstChannel != null) {
          try {
            dstChannel.close();
          } catch (IOException e) {
            // do nothing now
          }
        }
      }
    }

    String srcRelPartName = dstPath.concat(srcPart);
    // A ContainerPart built from the source path supplies the source part's relationships, which
    // are copied into the new part.
    RelationshipsPart srcRelPart = new ContainerPart(srcRelPartName).getRelationships();
    copySlideRelationships(srcRelPart, relPart, dstSlideName);

    if (contentType != null) {
      final ContentTypes contentTypePart = this.xslfDocument.getContentTypes();
      // The override name is "/ppt" plus the target without its leading "..", for example
      // "/ppt/charts/chart3.xml".
      contentTypePart.addOverride("/ppt" + newRel.getTarget().substring(2), contentType);
    }
  }

  /**
   * Compares canonical paths, so "..", "." and links are resolved first. Example: base "/p/ppt"
   * with path "/p/ppt/../docProps/a.xml" resolves to "/p/docProps/a.xml", which lacks the
   * "/p/ppt/" prefix and throws. The separator is added to the base so a sibling folder such as
   * "/p/pptx" does not pass, and the base folder itself fails too.
   */
  private static void checkInsideFolder(String baseDir, String path) throws IOException {
    String base = new File(baseDir).getCanonicalPath();
    String canonical = new File(path).getCanonicalPath();
    if (!canonical.startsWith(base + File.separator)) {
      throw new IOException("Relation target outside of package folder: " + path);
    }
  }

  /**
   * Takes the file name after the last '/' and drops the digits just before the extension.
   * Example: "../embeddings/oleObject12.bin" gives "oleObject12.bin"; scanning back from the
   * character before the dot skips "2" and "1" and stops at 't', returning "oleObject". A name
   * that is only digits before the dot, such as "12.bin", or one with no dot at all, throws
   * IllegalArgumentException.
   */
  private static String getPartBaseName(String target) {
    String name = target.substring(target.lastIndexOf('/') + 1);
    for (int i = name.lastIndexOf('.') - 1; i >= 0; i--) {
      char c = name.charAt(i);
      if (!Character.isDigit(c)){
        return name.substring(0, i + 1);
      }
    }
    throw new IllegalArgumentException("Invalid relation target: " + target);
  }

  /**
   * Returns the text after the last dot; with no dot the whole target is returned.
   */
  private static String getFileExtension(String target) {
    return target.substring(target.lastIndexOf('.') + 1);
  }

  /**
   * Remove a slide from the order list and delete its files.
   *
   * @param removeIdx
   *            The index of the slide to remove.
   */
  public final void removeSlide(int removeIdx) {
    // Removal order matters: the slide's relations are cleared, the slide leaves the id list, the
    // presentation relationship and content type override are removed and written, matching
    // viewProps entries are removed, the slide and its relationships file are deleted, and finally
    // the document drops the slide.
    Logger2.debug("PPTX: Removing slide: " + removeIdx);

    try {
      // Clean the images/relations from the source slide
      final AbstractSlide slide = this.xslfDocument.getSlide(removeIdx);
      slide.pruneUnusedRelations();
      slide.getRelationshipManager().getRelationships().clear();

      // Get the slide ID from the slide ID list.
      String slideRelId = this.slideIdList.getSlideRelId(removeIdx);
      this.slideIdList.removeSlide(slideRelId);

      // Remove the relationship from the presentation
      ContainerPart presentationPart = this.xslfDocument.getPresentationPart();
      // The raw target is read before the relationship is removed, because it is needed afterwards
      // for the content type override and the viewProps lookup.
      String relTarget = presentationPart.getRelationships().getRawTargetById(slideRelId);
      presentationPart.getRelationships().removeRelationship(slideRelId);
      PartWriter.getInstance().write(presentationPart.getRelationships());

      // Remove the reference to the part inside the archive
      ContentTypes contentTypePart = this.xslfDocument.getContentTypes();
      // Example: the raw target "slides/slide3.xml" removes the override "/ppt/slides/slide3.xml".
      contentTypePart.removeOverride("/ppt/" + relTarget);
      ContentTypesWriter.getInstance().write(contentTypePart);

      // Remove any viewProps entries that relate to this slide
      ViewProps viewProps = this.xslfDocument.getViewProps();
      ContainerPart viewPropsPart = presentationPart.getRelationships().getPartByType(
          "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
      // Only runs when the document has view properties and the presentation has a viewProps part,
      // and only when that part has a relationship to the same target.
      if (viewProps != null && viewPropsPart != null) {
        XPOIRelationship relationship = viewPropsPart.getRelationships().getRelationshipByTarget(relTarget);
        if (relationship != null) {
          viewPropsPart.getRelationships().removeRelationship(relationship.getId());
          PartWriter.getInstance().write(viewPropsPart.getRelationships());
          // Entries are matched on the attribute that holds a relationship id, named with the
          // prefix bound to the relationships namespace, for example "r:id"; with no such prefix
          // the key is ":id".
          this.removeMatchingProps(viewProps, findRelationshipKey(viewProps) + ":" + "id", relationship.getId());
          SlideMarshaller.getInstance().marshal(viewProps, viewPropsPart);
        }
      }

      File slideFile = slide.getFile();
      Logger2.debug("PPTX: Deleting file: " + slideFile);
      slideFile.delete();

      // Delete the relationships file of the slide.
      File relationPart = slide.getRelationshipManager().getFile();
      Logger2.debug("PPTX: Deleting file: " + relationPart);
      relationPart.delete();

      this.xslfDocument.removeSlide(removeIdx);
    } catch (Exception e) {
      Logger2.debug("PPTX: Error removing slide: " + removeIdx);
      throw new RuntimeException(e);
    }
  }

  /**
   * Scans the viewProps namespace map for the prefix bound to the relationships namespace and
   * returns "" when none is bound.
   */
  private static String findRelationshipKey(ViewProps viewProps) {
    for (Map.Entry<String, String> e : viewProps.getNamespaces().entrySet()) {
      if (e.getValue().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
        return e.getKey();
      }
    }

    return "";
  }

  /**
   * Walks the children depth first: a child whose attribute key equals value is removed through
   * the iterator, which allows removal during the walk, and every other child is searched the same
   * way.
   */
  private void removeMatchingProps(ViewProps viewProps, String key, String value) {
    if (viewProps.getChildCount() > 0) {
      ListIterator<XPOIStubObject> listIterator = viewProps.getChildObjects().listIterator();

      while (listIterator.hasNext()) {
        XSLFRootObject nextXpois = (XSLFRootObject) listIterator.next();
        if (nextXpois.getAttributes().containsKey(key)
            && nextXpois.getAttributes().get(key).equals(value)) {
          listIterator.remove();
        } else {
          removeMatchingProps((ViewProps) nextXpois, key, value);
        }
      }
    }
  }

  /**
   * Copies an image file into the package and links it to the slide.
   *
   * @return The ID of the new image relationship, or null on failure.
   */
  public final String insertImage(Slide slideModel, File file, final String mimeType) {
    // Adds the image file to the package as a new media part with a slide relationship to it, and
    // returns that relationship's id; it returns null when the copy fails or an IOException
    // occurs.
    final String threadName = Thread.currentThread().getName();
    Logger2.debug("PPTX: Inserting image: " + file + " with content type: "
        + mimeType + " to slide in thread: " + threadName + " in file " + this.getFile().getName());

    // Construct path
    String imagePath = file.getName().replace("%", "_");
    String ext = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();

    try {
      // Create the new package part.
      ContainerPart mPart = this.createPart("media", "image",
                                            (this.getFile().getName().concat(imagePath)));

      // Get the "[Content_Types].xml" file.
      final ContentTypes contentTypePart = this.xslfDocument.getContentTypes();

      // Get the relationships of the slide.
      RelationshipsPart slideRelationships = slideModel.getRelationshipManager();

      // Add an image relationship to the slide.
      final XPOIRelationship newSlideRelationship =
          slideRelationships.addRelationship(
              "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
              "../media/" + mPart.getName(), false);

      // Register the image with the slide.
      slideModel.putImageRelation(newSlideRelationship.getId(), mPart.getPath());

      // Add a new image entry to "[Content_Types].xml".
      contentTypePart.addDefault(ext, mimeType);

      // Copy the local file to the new package part.
      XslfInitializer.getInstance();
      FileInputStream inputStream = null;
      FileOutputStream outputStream = null;
      // Stays false unless the copy call below returns a positive value; any IOException during
      // the copy also leaves it false.
      boolean copied = false;
      try {
        inputStream = new FileInputStream(file);
        outputStream = new FileOutputStream(mPart.getFile());
        copied = android.support.v4.content.a.a(inputStream, outputStream) > 0;
        if (!copied) {
          Logger2.error("Failed to copy image file from: "
              + file.getAbsolutePath() + " to: " +
              mPart.getFile().getAbsolutePath());
        }
      } catch (IOException e) {
        Logger2.error("Failed to copy image file from: "
            + file.getAbsolutePath() + " to: " +
            mPart.getFile().getAbsolutePath());
      } finally {
        android.support.v4.content.a.closeQuietly(inputStream);
        android.support.v4.content.a.closeQuietly(outputStream);
      }

      // Without the image in the package the slide keeps no relationship to it.
      if (!copied) {
        slideRelationships.removeRelationship(newSlideRelationship.getId());
        return null;
      }

      // Flush the slide relationships to disk first.
      PartWriter.getInstance().write(slideModel.getRelationshipManager());

      // Flush the "Content_Types.xml" to disk.
      ContentTypesWriter.getInstance().write(contentTypePart);

      return newSlideRelationship.getId();
    } catch (IOException ioe) {
      Logger2.error("Cannot insert image exception:" + ioe.toString());
    }

    return null;
  }

  /**
   * Creates a new slide part.
   *
   * @return The created slide part.
   */
  private ContainerPart createSlidePart() {
    return this.createPart("slides", "slide", "xml");
  }

  /**
   * Creates a new package part based on a specific base file name.
   *
   * @return The created part.
   */
  private ContainerPart createPart(String dir, String baseFileName, String ext) {
    String currentDir = this.xslfDocument.getPresentationPart().
            getFile().getParentFile().getAbsolutePath();
    String newFullDirPath = currentDir +
            "/" + dir + "/";

    // Create the folder if it does not exist.
    File newFullDir = new File(newFullDirPath);
    if (!newFullDir.exists()) {
      newFullDir.mkdirs();
    }

    // Generate a new part with an unused name.
    int slidePartMaxIndex = 0;
    // Backslashes are doubled so they match literally in the regular expression built next.
    baseFileName = baseFileName.replace("\\", "\\\\");
    Pattern pattern = Pattern.compile("^" + baseFileName + "(\\d+)\\." + Pattern.quote(ext) + "$", Pattern.CASE_INSENSITIVE);

    for (String file : newFullDir.list()) {
      // Get the maximum part index.
      Matcher matcher = pattern.matcher(file);
      if (matcher.matches()
          && slidePartMaxIndex < Integer.parseInt(matcher.group(1))) {
        slidePartMaxIndex = Integer.parseInt(matcher.group(1));
      }
    }

    // Create a new part name with an unused ID.
    String newPartName = newFullDir + "/" + baseFileName
        + (slidePartMaxIndex + 1) + "." + ext;
    final ArchiveContainer pkgContainer = (ArchiveContainer) this.xslfDocument.getPresentationPart();
    // The new part shares the archive of the presentation part.
    ContainerPart newPart = new ArchiveContainer(newPartName, pkgContainer.getArchive());

    Logger2.debug("PPTX: Created part for " + baseFileName + " " +
                newPart.getName());

    return newPart;
  }

  /**
   * Raises the shared slide id counter to id if id is larger, so nextSlideId later returns a value
   * above every id seen; smaller ids leave it as is.
   */
  public static synchronized void updateSlideIdMax(int id) {
    if (id > slideIdCounter) {
      slideIdCounter = id;
    }
  }

  /**
   * Pre-increments, so after updateSlideIdMax(256) the next call returns 257.
   */
  public static synchronized int nextSlideId() {
    return ++slideIdCounter;
  }

  /**
   * Raises the shared shape id counter in the same way as the slide id counter.
   */
  public static synchronized void updateShapeIdMax(int id) {
    if (id > shapeIdCounter) {
      shapeIdCounter = id;
    }
  }

  /**
   * Pre-increments the shared shape counter; starting from 0 the first id is 1.
   */
  public static synchronized int nextShapeId() {
    return ++shapeIdCounter;
  }

  /** Raises the time node id counter to an id read from a slide's timing tree. */
  public static synchronized void registerTimeNodeId(int id) {
    // Lower or equal ids leave the counter unchanged.
    if (id > timeNodeIdCounter) {
      timeNodeIdCounter = id;
    }
  }

  /** A time node id above every id read or given so far. */
  public static synchronized int nextTimeNodeId() {
    // Example: after registerTimeNodeId(12) this returns 13, then 14.
    return ++timeNodeIdCounter;
  }
}
