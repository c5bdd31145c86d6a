/*
 * Reads a spreadsheet package into a workbook model and writes the model back as a zip. Loading
 * starts in setProgressListener, which parses the workbook part, which builds the ordered sheetIds
 * list, and then the active sheet; the caller runs styles, shared strings, drawings and core
 * properties through their own public methods. Other sheets are parsed on first access through
 * getOrLoadSheet and cached in the shared id registry. Most sheet operations lock on sheetIds, and
 * the list's order is the sheet order. On save, write runs the part writers in a fixed order,
 * because charts add relationships, content types and drawing anchors that later steps read, and
 * then zips the base directory.
 */
package org.apache.poi.xssf.usermodel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.container.PackageContainer;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.TempZipArchive;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.writer.ContentTypesWriter;
import org.apache.poi.commonxml.writer.PartWriter;
import org.apache.poi.ss.formula.FormulaParser2;
import org.apache.poi.ssf.l;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.k;
import org.apache.poi.ssf.Flaggable;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.ListenerRegistry;
import org.apache.poi.ssf.ReferenceTracker;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.n;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.p;
import org.apache.poi.ssf.util.Validatable;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;
import org.apache.poi.xssf.CommentsLoader;
import org.apache.poi.xssf.DrawingTypes;
import org.apache.poi.xssf.FormatSetup;
import org.apache.poi.xssf.PartReader;
import org.apache.poi.xssf.SheetLoader;
import org.apache.poi.xssf.StylesReader;
import org.apache.poi.xssf.ValidationSetup;
import org.apache.poi.xssf.WorkbookLoader;
import org.apache.poi.xssf.WorkbookReader;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.sheetxml.StyleSheetWriter;
import org.apache.poi.xssf.sheetxml.TableWriter;
import org.apache.poi.xssf.sheetxml.WorkbookWriter;
import org.apache.poi.xssf.usermodel.chart.ChartFactory;
import org.xmlpull.v1.XmlPullParserException;


import com.qo.android.filesystem.KeyValueStore;
import com.qo.logger.Logger2;

public final class WorkbookDocument extends PackageContainer<b_2> implements
		p, XPOISheetInfoProvider {
	XPOIStubObject rootStub;
	/**
	 * Prefix for names made by generateSheetName; with the default, new sheets are named "o1",
	 * "o2" and so on.
	 */
	private String sheetNamePrefix = "o";
	/**
	 * Sheet ids in display order, so list position is the sheet index; the list is also the lock
	 * object for sheet reads and changes in this class.
	 */
	private final LinkedList<XPOISheetID> sheetIds = new LinkedList<XPOISheetID>();
	/**
	 * Filled by addStringItemIndex in call order; getStringItemIndex reads it by position.
	 */
	private final ArrayList<Integer> stringItemIndices = new ArrayList<Integer>();
	/**
	 * Read and written under the sheetIds lock; loadSheet parses only the sheet at this index when
	 * the workbook opens.
	 */
	private volatile int activeSheetIndex = 0;
	/**
	 * Reset to sheet count + 1 after loading; generateSheetName consumes it and moves it past any
	 * name already taken.
	 */
	private int nextSheetNumber = 1; // default is to start at number "1"
	/**
	 * Gets one call a(total) from loadWorkbook, then one a() per finished loading step or parsed
	 * sheet.
	 */
	private org.apache.poi.a.b progressListener;
	/**
	 * Starts true and is cleared only by markLoaded; isLoaded returns the negation.
	 */
	private boolean newDocument = true;

	/**
	 * Created in setProgressListener; getOrLoadSheet uses it for any sheet not yet inited, so
	 * setProgressListener must run before such a sheet is fetched.
	 */
	private SheetLoader sheetLoader;

	private KeyValueStore fileSystem;

	/**
	 * Returned by reference from getWorkbookViews, so callers fill and read this same list.
	 */
	private final ArrayList<XPOIWorkBookView> workbookViews = new ArrayList<XPOIWorkBookView>();

	private XPOIStubObject currentStub;

	private XPOIStubObject pendingStub;

	private ReferenceTracker evaluator;

	/**
	 * Maps a shared string index to the reference given for it; the first registration of an index
	 * wins.
	 */
	private HashMap<Integer, String> sharedStringMap;

	/**
	 * Values appended only when their index is new, so list position follows registration order,
	 * not the index.
	 */
	private ArrayList<String> sharedStrings;

	/**
	 * Stays null until the first addCustomName, so getCustomNames can return null.
	 */
	private ArrayList<String> customNames;

	/**
	 * Directory part of the file uri, with its trailing separator, set by b_.
	 */
	private String baseDirectory;

	private org.apache.poi.xssf.a.a sharedStyles;

	/**
	 * Drawing objects keyed by sheet relationship id; filled by distributeDrawings, extended with
	 * chart anchors by writeCharts, and read by writeSheets.
	 */
	private Map<String, List<XPOIStubObject>> drawingsBySheet;

	/**
	 * Passed to FormatSetup and ValidationSetup once at construction and included in equals and
	 * hashCode.
	 */
	private Validatable memoryChecker;

	public WorkbookDocument(InputStream is, org.apache.poi.commonxml.b.a sharedIdRegistry,
			Validatable df) {
		// The superclass reads the package from the stream and keeps the registry as idRegistry,
		// which the sheets and readers created here share.
		super(is, sharedIdRegistry);
		memoryChecker = df;
		FormatSetup.apply(memoryChecker);
		ValidationSetup.apply(memoryChecker);
	}

	public final ArrayList<XPOIWorkBookView> getWorkbookViews() {
		return workbookViews;
	}

	public final void setCurrentStub(XPOIStubObject currentStub) {
		this.currentStub = currentStub;
	}

	public final XPOIStubObject getCurrentStub() {
		return currentStub;
	}

	public final XPOIStubObject getPendingStub() {
		return pendingStub;
	}

	public final void setPendingStub(XPOIStubObject pendingStub) {
		this.pendingStub = pendingStub;
	}

	/**
	 * Despite its name, this is the loading entry point: it stores the listener, marks the root
	 * stream, creates the sheet loader, parses the workbook part and then only the active sheet.
	 */
	@Override
	public final void setProgressListener(org.apache.poi.a.b pProgressListener) {
		progressListener = pProgressListener;
		try {
			// mark the root stream so that it can be reset later
			getRootPart().openStream().mark(Integer.MAX_VALUE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must exist before loadSheet and before any lazy sheet load through getOrLoadSheet.
		sheetLoader = new SheetLoader(idRegistry, this);
		loadWorkbook();
		// Load active sheet only
		loadSheet(sheetLoader);

		synchronized (sheetIds) {
			// With 3 sheets read from the workbook, nextSheetNumber becomes 4, so the first
			// created sheet is tried as "o4".
			nextSheetNumber = sheetIds.size() + 1;
		}
	}

	/**
	 * Calls resolveSharedString on every cell of every row of the active sheet; getSheetAt parses
	 * that sheet first if it is not loaded yet.
	 */
	public final void loadSheetFormulas() {
		final XPOISheet sheet = (XPOISheet) getSheetAt(getActiveSheetIndex());

		for (final m row : sheet.getRows()) {
			for (final b_2 cell : row.getCells()) {
				((XPOICell) cell).resolveSharedString();
			}
		}
	}

	/**
	 * Parses the drawing parts of all sheets, keeps the result in drawingsBySheet for the later
	 * write, and then gives each sheet its pictures, charts and shapes built from its own anchors.
	 * getSheetAt is called for each index, so every sheet gets parsed here.
	 */
	public final void distributeDrawings() {
		drawingsBySheet = collectDrawingObjects();
		final Map<String, List<XPOIStubObject>> distribution = drawingsBySheet;
		synchronized (sheetIds) {
			for (int i = 0; i < sheetIds.size(); i++) {
				final XPOISheet pSheet = (XPOISheet) getSheetAt(i);
				if (pSheet != null) {
					final XPOISheetID id = sheetIds.get(i);
					List<XPOIStubObject> drawingObjs = null;
					// Scans every entry and keeps the value whose key equals this sheet's
					// relationship id; map keys are unique, so at most one entry matches, and
					// drawingObjs stays null when the sheet has no drawing.
					for (final Map.Entry<String, List<XPOIStubObject>> dObjEntry : distribution
							.entrySet()) {
						drawingObjs = id.getId().equals(dObjEntry.getKey()) ? dObjEntry
								.getValue() : drawingObjs;
					}
					final List<l> pictures = new ArrayList<l>();
					final List<org.apache.poi.ssf.a.g> charts = new ArrayList<org.apache.poi.ssf.a.g>();
					final List<n> shapes = new ArrayList<n>();
					if (drawingObjs != null) {
						// One anchor can add a picture, a chart and a shape, because the three
						// checks below are independent.
						for (final XPOIStubObject dObj : drawingObjs) {
							if (dObj != null && dObj instanceof XPOIAnchor
									&& ((XPOIAnchor) dObj).getPicture() != null) {
								// Bytes come from the picture's image, or from its fallback
								// picture when the image is null.
								byte[] imgBytes;
								if (((XPOIAnchor) dObj).getPicture().getImage() != null) {
									imgBytes = ((XPOIAnchor) dObj).getPicture()
											.getImage().getBytes();
								} else {
									imgBytes = ((XPOIAnchor) dObj).getPicture()
											.getFallbackPicture().c()
											.getBytes();
								}
								final int fromCol = ((XPOIAnchor) dObj)
										.getFrom().c();
								final int toCol = ((XPOIAnchor) dObj).getTo()
										.c();
								final int fromRow = ((XPOIAnchor) dObj)
										.getFrom().d();
								final int toRow = ((XPOIAnchor) dObj).getTo()
										.d();
								final int fromColOff = (int) ((XPOIAnchor) dObj)
										.getFrom().e();
								final int toColOff = (int) ((XPOIAnchor) dObj)
										.getTo().e();
								final int fromRowOff = (int) ((XPOIAnchor) dObj)
										.getFrom().f();
								final int toRowOff = (int) ((XPOIAnchor) dObj)
										.getTo().f();
								// An anchor with no width (same column and same column offset at
								// both ends) or no height counts as a cell image and is not added;
								// from col 2 offset 0 to col 2 offset 0 is such a case.
								final boolean isCellImage = (fromCol == toCol && fromColOff == toColOff)
										|| (fromRow == toRow && fromRowOff == toRowOff);
								if (!isCellImage) {
									pictures.add(new PictureData(
											(XPOIAnchor) dObj, imgBytes));
								}
							}
							if (dObj != null && dObj instanceof XPOIAnchor
									&& ((XPOIAnchor) dObj).getChart() != null) {
								// ChartFactory builds the chart model from the anchor's chart and
								// the owning sheet.
								charts.add(ChartFactory
										.getInstance()
										.createChartFor(
												(org.apache.poi.ssf.a.g) ((XPOIAnchor) dObj)
														.getChart(),
												(o) pSheet));
							}
							if (dObj != null && dObj instanceof XPOIAnchor
									&& ((XPOIAnchor) dObj).getShape() != null) {
								final XPOIShape candidate = ((XPOIAnchor) dObj)
										.getShape();
								// Shapes without a shape type are left out of the sheet's list.
								if (candidate.hasShapeType()) {
									shapes.add(candidate);
								}
							}
						}
						// Only sheets that have a drawing list get these setters, so a sheet
						// without a drawing part keeps whatever lists it had before.
						pSheet.setPictures(pictures);
						pSheet.setCharts(charts);
						pSheet.setShapes(shapes);
					}
				}
			}
		}
	}

	/**
	 * Reads the styles part with StylesReader and then the optional theme part, and reports one
	 * progress step after each.
	 */
	public final void loadStylesAndTheme() {
		try {
			final ContainerPart stylePart = getRootPart()
					.getPartByType(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
			final StylesReader stylesReader = new StylesReader(this);
			InputStream stream = null;
			try {
				stream = stylePart.openStream();
				stylesReader.read(stream);
			} finally {
				android.support.v4.content.a.closeQuietly(stream);
			}

			// Update progress
			if (progressListener != null) {
				progressListener.a();
			}
			// The theme has its own try block, so a theme read failure is only printed and loading
			// goes on; a styles read failure becomes InvalidFormatException through the outer
			// catch.
			try {
				final ContainerPart themePart = getRootPart().getPartByType(
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
				if (themePart != null) {
					final PartReader partReader = new PartReader();
					InputStream themeStream = null;
					try {
						themeStream = themePart.openStream();
						partReader.read(themeStream);
					} finally {
						android.support.v4.content.a.closeQuietly(themeStream);
					}
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}

			// Update progress
			if (progressListener != null) {
				progressListener.a();
			}
		} catch (IOException e) {
			throw new InvalidFormatException("Invalid format", e);
		}
	}

	/**
	 * Parses the active sheet into a new XPOISheet while holding the sheetIds lock. Here onLoaded
	 * runs before parsing, while getOrLoadSheet calls it after parsing. activeSheetIndex must lie
	 * inside sheetIds, or get throws.
	 */
	private void loadSheet(SheetLoader loader) {
		synchronized (sheetIds) {
			final XPOISheetID sheetId = sheetIds.get(activeSheetIndex);
			InputStream stream = null;
			try {
				final XPOISheet sheet = new XPOISheet(idRegistry, sheetId, this);
				sheet.onLoaded();

				loader.prepare(sheet);

				final String sheetPartId = sheetId.getId();
				final ContainerPart sheetPart = getRootPart().getPartById(
						sheetPartId);
				stream = sheetPart.openStream();
				loader.parse(stream, sheet);

				// Comments are read only after the sheet body has been parsed, so the loader gets
				// the filled sheet.
				loadComments(sheet.getSheetId(), sheet);

				// Update progress
				if (progressListener != null) {
					progressListener.a();
				}
			} catch (final IOException e) {
				// I/O failures surface as StorageException and XML errors as
				// InvalidFormatException; the stream is closed in both cases.
				throw new StorageException(
						"Can't save stream, sdcard might be full", e);
			} catch (final XmlPullParserException e) {
				throw new InvalidFormatException("Invalid format", e);
			} finally {
				android.support.v4.content.a.closeQuietly(stream);
			}
		}
	}

	/**
	 * Builds a map from sheet relationship id to the objects of that sheet's drawing part. A sheet
	 * with no part or no drawing relationship is skipped, and an I/O error is printed and that
	 * sheet skipped. Only the first parsed drawing's objects are kept. It reports one progress
	 * step in total, whatever the sheet count.
	 */
	private Map<String, List<XPOIStubObject>> collectDrawingObjects() {
		final Map<String, List<XPOIStubObject>> drawingsBySheet = new HashMap<String, List<XPOIStubObject>>();
		synchronized (sheetIds) {
			for (final XPOISheetID sheetId : sheetIds) {
				InputStream drawingsStream = null;
				try {
					final ContainerPart sheetPart = getRootPart().getPartById(
							sheetId.getId());
					if (sheetPart == null) {
						continue;
					}

					final ContainerPart drawingPart = sheetPart
							.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
					if (drawingPart == null) {
						continue;
					}

					final DrawingTypes dHelper = new DrawingTypes(drawingPart);
					drawingsStream = drawingPart.openStream();
					final List<DrawingTypes.XPOIDrawing> drawingObjects = dHelper
							.parse(drawingsStream);
					final List<XPOIStubObject> drawing = drawingObjects
							.get(0).getDrawingObject();
					drawingsBySheet.put(sheetId.getId(), drawing);
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					android.support.v4.content.a.closeQuietly(drawingsStream);
				}
			}
		}
		if (progressListener != null) {
			progressListener.a();
		}
		return drawingsBySheet;
	}

	/**
	 * Reads the optional shared strings part with a PartReader bound to this workbook and the
	 * registry; the progress step is reported even when the part is absent.
	 */
	public final void loadSharedStrings() {
		InputStream stream = null;
		try {
			final ContainerPart sharedStringsPart = getRootPart()
					.getPartByType(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
			if (sharedStringsPart != null) {
				final PartReader parser = new PartReader(this, idRegistry);
				stream = sharedStringsPart.openStream();
				parser.read(stream);
			}
		} catch (final IOException e) {
			throw new InvalidFormatException("Invalid format", e);
		} finally {
			android.support.v4.content.a.closeQuietly(stream);
		}

		// Update progress
		if (progressListener != null) {
			progressListener.a();
		}
	}

	/** The workbook element as read; the workbook writer writes its attributes back. */
	public final void setRootStub(XPOIStubObject rootStub) {
		this.rootStub = rootStub;
	}

	public final XPOIStubObject getRootStub() {
		return rootStub;
	}

	/**
	 * Parses the workbook part with a WorkbookLoader that carries a WorkbookHandler, and then
	 * tells the listener how many steps to expect.
	 */
	private void loadWorkbook() {
		InputStream stream = null;
		try {
			stream = getRootPart().openStream();
			final WorkbookLoader loader = new WorkbookLoader(this);
			loader.addHandler(new WorkbookHandler(this));
			loader.parse(stream);
		} catch (final IOException e) {
			throw new InvalidFormatException("Invalid format", e);
		} finally {
			android.support.v4.content.a.closeQuietly(stream);
		}
		synchronized (sheetIds) {
			int sheetCount = sheetIds.size();
			// one progress step per sheet plus the fixed loading steps
			sheetCount += 6;
			if (progressListener != null) {
				progressListener.a(sheetCount);
			}
		}
		// Update progress
		if (progressListener != null) {
			progressListener.a();
		}
	}

	public final void addStringItemIndex(int index) {
		stringItemIndices.add(index);
	}

	/**
	 * Returns -1 when no index was ever added, 0 with a warning for a position out of range, and
	 * the stored value otherwise; with [5, 9] stored, i = 1 gives 9 and i = 2 gives 0.
	 */
	public final int getStringItemIndex(int i) {
		int result;
		if (stringItemIndices.size() == 0) {
			result = -1;
		} else if (i < 0 || i >= stringItemIndices.size()) {
			result = 0;
			Logger2
					.warning("XSSFDocument.getStringItemIndex received invalid index: "
							+ i);
		} else {
			result = stringItemIndices.get(i);
		}
		return result;
	}

	/**
	 * Appends, so the order of calls decides the sheet order.
	 */
	public final void addSheetId(XPOISheetID sheetId) {
		synchronized (sheetIds) {
			sheetIds.add(sheetId);
		}
	}

	@Override
	public final int getActiveSheetIndex() {
		synchronized (sheetIds) {
			return activeSheetIndex;
		}
	}

	@Override
	public final void setActiveSheetIndex(int sheetIndex) {
		synchronized (sheetIds) {
			this.activeSheetIndex = sheetIndex;
		}
	}

	/**
	 * Number of sheet ids, read under the lock.
	 */
	@Override
	public final int as_() {
		synchronized (sheetIds) {
			return sheetIds.size();
		}
	}

	/**
	 * Returns an empty string for an index out of range instead of throwing; the range check runs
	 * before the lock is taken.
	 */
	@Override
	public final String g_(final int sheetIndex) {
		if (sheetIndex < 0 || sheetIndex >= sheetIds.size()) {
			return "";
		}
		synchronized (sheetIds) {
			return sheetIds.get(sheetIndex).getName();
		}

	}

	@Override
	public final IFont getFontAt(final short index) {
		return XPOIFontsContainer.a(index);
	}

	/**
	 * Returns null for an index out of range; a sheet not yet inited is parsed on this call.
	 */
	@Override
	public final o getSheetAt(int sheetIndex) {
		XPOISheet sheet = null;
		synchronized (sheetIds) {
			if (sheetIndex >= 0 && sheetIndex < sheetIds.size()) {
				XPOISheetID sheetId = sheetIds.get(sheetIndex);
				sheet = getOrLoadSheet(sheetId);
			}
		}
		return sheet;
	}

	/**
	 * The object the id registry keeps under the share id (a sheet, a shared string item), or null.
	 */
	public final Object getCachedObject(int shareId) {
		return idRegistry.get(shareId);
	}

	/**
	 * Takes the sheet cached in the registry under its share id, or makes a new one, and parses it
	 * only when it is not inited. A sheet whose relationship id is null or empty is prepared but
	 * not parsed.
	 */
	private XPOISheet getOrLoadSheet(XPOISheetID sheetId) {
		XPOISheet sheet = (XPOISheet) getCachedObject(sheetId.getShareID());
		if (sheet == null) {
			sheet = new XPOISheet(idRegistry, sheetId, this);
		}

		if (!sheet.isInited()) {
			InputStream stream = null;
			try {
				sheetLoader.prepare(sheet);
				final String sheetPartId = sheetId.getId();
				if (sheetPartId != null && !sheetPartId.equals("")) {
					final ContainerPart sheetPart = getRootPart().getPartById(
							sheetPartId);
					stream = sheetPart.openStream();
					sheetLoader.parse(stream, sheet);
					loadComments(sheetId, sheet);
					// Called after the body and comments are parsed, unlike loadSheet, which calls
					// it before parsing.
					sheet.onLoaded();
					// Update progress
					if (progressListener != null) {
						progressListener.a();
					}
				}

			} catch (final IOException e) {
				throw new StorageException(
						"Can't save stream, sdcard might be full", e);
			} catch (final XmlPullParserException e) {
				throw new InvalidFormatException("Invalid format", e);
			} finally {
				android.support.v4.content.a.closeQuietly(stream);
			}
		}

		if (sheet != null) {
			// Links the sheet to this workbook's registry each time it is returned.
			sheet.setRegistry(idRegistry);
		}
		return sheet;
	}

	@Override
	public final k getPalette() {
		return XPOIIndexedColors.getInstance();
	}

	/**
	 * Writes each part to the package directory and then zips that directory into the given
	 * stream. writeCharts runs first because it adds the chart and drawing relationships, the
	 * content type overrides and the drawingsBySheet anchors that writeDocumentProperties and
	 * writeSheets read afterwards.
	 */
	@Override
	public final void write(OutputStream baos) {
		final WorkbookWriter wbWriter = new WorkbookWriter(this);
		try {
			// Write files
			writeCharts();
			OutputStream wbStream = null;
			try {
				wbStream = getRootPart().openOutputStream();
				wbWriter.write(this, wbStream);
			} finally {
				android.support.v4.content.a.closeQuietly(wbStream);
			}

			writeDocumentProperties();
			writeSheets();
			writeStyles();
			writeSheetRelations();
			writeComments();

			// Runs after the sheets are written, so the package is zipped without a calc chain
			// part.
			removeCalcChain();

			// and now create the ZIP file
			ListenerRegistry.getInstance().clear();
			// Zips everything under the registry's base path, where the writers above put their
			// parts.
			final TempZipArchive zipArchive = new TempZipArchive(
					idRegistry.getBasePath());
			zipArchive.zipTo(baos);
		} catch (final IOException e) {
			throw new StorageException(
					"Can't save stream, sdcard might be corrupted");
		}
	}

	/**
	 * Matches names ignoring case and returns the first hit, so "SHEET1" finds "Sheet1"; -1 when
	 * none matches.
	 */
	@Override
	public final int getSheetIndex(String name2) {
		final int num = as_();
		for (int i = 0; i < num; i++) {
			final String shName = g_(i);
			if (shName.equalsIgnoreCase(name2)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Matches by name, ignoring case, not by object identity, and throws a RuntimeException when
	 * no id has the sheet's name.
	 */
	@Override
	public final int indexOfSheet(o o) {
		int index = 0;
		for (final Object element : getSheetIds()) {
			final XPOISheetID sheetId = (XPOISheetID) element;
			if (sheetId.getName().equalsIgnoreCase(
					((XPOISheet) o).getSheetId().getName())) {
				return index;
			}
			index++;
		}
		final String message = "QS: o " + ((XPOISheet) o).getSheetId().getName() + " was not found in document!";
		throw new RuntimeException(message);
	}

	/**
	 * Returns the live list; the lock covers only the return, so a caller that iterates or changes
	 * the list must lock on it too.
	 */
	@Override
	public final LinkedList<XPOISheetID> getSheetIds() {
		synchronized (sheetIds) {
			return sheetIds;
		}
	}

	public final void setFileSystem(KeyValueStore contentStore) {
		fileSystem = contentStore;
	}

	protected final KeyValueStore getFileSystem() {
		return fileSystem;
	}

	/**
	 * Despite the name, writes the content types, including the overrides added by writeCharts; an
	 * I/O error is only logged.
	 */
	private void writeDocumentProperties() {
		final ContentTypesWriter ctWriter = new ContentTypesWriter();
		try {
			ctWriter.write(contentTypes);
		} catch (final IOException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Writes one table part for each table id of each sheet through TableWriter. Sheets come from
	 * the registry cache; write calls this after writeSheets, which fetched every sheet through
	 * getOrLoadSheet.
	 */
	private void writeSheetRelations() {
		try {
			synchronized (sheetIds) {
				for (XPOISheetID id : sheetIds) {
					final XPOISheet sheet = (XPOISheet) getCachedObject(id.getShareID());
					String idValue = id.getId();
					ContainerPart partById = getRootPart().getPartById(idValue);
					HashSet<String> tableIds = sheet.getTableIds();
					if (tableIds != null) {
						for (String tableId : tableIds) {
							ContainerPart tablePart = partById.getRelationships().getPartById(tableId);
							OutputStream tableStream = null;
							try {
								tableStream = tablePart.openOutputStream();
								new TableWriter(this, tableId).write(sheet, tableStream);
							} finally {
								android.support.v4.content.a.closeQuietly(tableStream);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Gives each chart listener not flagged by D() a new chart file, makes sure its sheet has a
	 * drawing relationship, adds the chart anchor to drawingsBySheet, links the chart from the
	 * drawing part and registers both content types. The chart and drawing relationship ids set
	 * here are what writeSheets later uses to find the parts.
	 */
	private void writeCharts() {
		try {
			final ListenerRegistry lr = ListenerRegistry.getInstance();
			for (Flaggable o : lr.getListeners()) {
				if (o instanceof XPOIChart) {
					XPOIChart xpoiChart = (XPOIChart) o;
					// a chart inserted and then deleted gets no part
					if (xpoiChart.D()) {
						continue;
					}
					File parentFile = new File(path, "xl/charts");
					// countChartFiles returns the highest chart number, not the file count, so
					// with chart1.xml and chart3.xml present the new file is chart4.xml.
					int chartFileIndex = countChartFiles(parentFile) + 1;
					File chartFile = new File(path, "xl/charts/chart" + chartFileIndex + ".xml");
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					if (!chartFile.exists()) {
						chartFile.createNewFile();
					}
					xpoiChart.setChartIndex(chartFileIndex);
					// search for right document and perform addRelationship
					String drawingFileIndex = resolveDrawingIndex(xpoiChart);
					XPOISheetID sheetId = ((XPOISheet) xpoiChart.al_()).getSheetId();
					ContainerPart partById = getRootPart().getPartById(sheetId.getId());
					RelationshipsPart relationships = partById.getRelationships();
					ContainerPart partByType = relationships
							.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
					// A sheet without a drawing gets a relationship to the drawing file chosen by
					// resolveDrawingIndex, and the sheet stores the new relationship id.
					if (partByType == null) {
						XPOIRelationship result = relationships
								.addRelationship(
										"http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing",
										"../drawings/drawing" + drawingFileIndex + ".xml", false);
						((XPOISheet) xpoiChart.al_()).setDrawingRId(result.getId());
					}
					if (drawingsBySheet == null) {
						drawingsBySheet = new HashMap<String, List<XPOIStubObject>>();
					}
					// Several charts on one sheet share one anchor list; the first chart of a
					// sheet without a list starts a new one.
					if (drawingsBySheet.containsKey(sheetId.getId())
							&& drawingsBySheet.get(sheetId.getId()) != null) {
						if (xpoiChart != null && sheetId != null) {
							drawingsBySheet.get(sheetId.getId()).add(xpoiChart.getAnchor());
						}
					} else {
						List<XPOIStubObject> list = new LinkedList<XPOIStubObject>();
						list.add(xpoiChart.getAnchor());
						drawingsBySheet.put(sheetId.getId(), list);
					}
					XPOISheetID sheetId2 = ((XPOISheet) xpoiChart.al_()).getSheetId();
					// The drawing part is looked up again from the sheet part, so a drawing
					// relationship added just above is found.
					partByType = getRootPart().getPartById(sheetId2.getId())
							.getPartByType(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
					XPOIRelationship result = partByType
							.getRelationships()
							.addRelationship(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart",
									"../charts/chart" + chartFileIndex + ".xml", false);
					xpoiChart.setChartRelId(result.getId());
					String drawingFullPath = "/xl/drawings/drawing" + drawingFileIndex + ".xml";
					// The hasOverride checks keep a drawing shared by several charts from getting
					// duplicate content type entries.
					if (!contentTypes.hasOverride(drawingFullPath,
							"application/vnd.openxmlformats-officedocument.drawing+xml")) {
						contentTypes.addOverride(drawingFullPath,
								"application/vnd.openxmlformats-officedocument.drawing+xml");
					}
					String chartFullPath = "/xl/charts/chart" + chartFileIndex + ".xml";
					if (!contentTypes.hasOverride(chartFullPath,
							"application/vnd.openxmlformats-officedocument.drawingml.chart+xml")) {
						contentTypes.addOverride(chartFullPath,
								"application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
					}
				}
			}
		} catch (IOException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Returns the number of the sheet's drawing file as a string. With an existing drawing part,
	 * the number is cut from its path, so "/xl/drawings/drawing2.xml" gives "2", and null (logged)
	 * when the path lacks those markers. Otherwise it starts at the sheet's number, steps past
	 * existing files and creates the first free one; for sheet 1 with drawing1.xml present it
	 * creates drawing2.xml and returns "2".
	 */
	private String resolveDrawingIndex(XPOIChart xpoiChart) throws IOException {
		XPOISheetID sheetId = ((XPOISheet) xpoiChart.al_()).getSheetId();
		int drawingIndex = sheetId.getSheetId();
		ContainerPart partById = getRootPart().getPartById(sheetId.getId());
		if (partById == null) {
			partById = getOrCreatePart(sheetId.getId());
		}
		ContainerPart partByType = partById
				.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
		String fileIndex = null;
		if (partByType != null) {
			String drawingPath = partByType.getPath();
			int indexOf = drawingPath.indexOf("/drawings/drawing");
			int indexOf2 = drawingPath.indexOf(".xml");
			if (indexOf != -1 && indexOf2 != -1) {
				fileIndex = drawingPath.substring(indexOf + "/drawings/drawing".length(), indexOf2);
			}
			if (fileIndex == null) {
				Logger2.error("Null drawing index");
			}
		} else {
			File drawingFile = new File(path, "xl/drawings/drawing" + drawingIndex + ".xml");
			while (drawingFile.exists()) {
				drawingIndex++;
				drawingFile = new File(path, "xl/drawings/drawing" + drawingIndex + ".xml");
			}
			if (!drawingFile.getParentFile().exists()) {
				drawingFile.getParentFile().mkdirs();
			}
			drawingFile.createNewFile();
			fileIndex = drawingIndex + "";
		}
		return fileIndex;
	}

	/**
	 * Returns the largest number among files whose name contains "chart", or 0 when the folder is
	 * missing; the digits are read from position 5 up to ".xml", so "chart12.xml" gives 12.
	 */
	private static int countChartFiles(File forder) {
		int result = 0;
		if (forder.exists()) {
			File[] listFiles = forder.listFiles();
			for (File file : listFiles) {
				int temp = result;
				if (file.isFile() && file.getName().contains("chart")) {
					int indexOf = file.getName().indexOf(".xml");
					temp = Integer.parseInt(file.getName().substring(5, indexOf));
					temp = temp > result ? temp : result;
				}
				result = temp;
			}
		}
		return result;
	}

	/**
	 * For each sheet in order, loads the sheet, writes it to its part (creating the part if
	 * missing), then writes its drawing objects and its charts. An I/O error is logged and the
	 * loop goes on with the next sheet.
	 */
	private void writeSheets() {
		synchronized (sheetIds) {
			for (XPOISheetID id : sheetIds) {
				org.apache.poi.xssf.b.g sheetWriter = new org.apache.poi.xssf.b.g(this);
				try {
					final XPOISheet sheet = (XPOISheet) getOrLoadSheet(id);
					final ContainerPart sheetPart = getRootPart().getPartById(
							id.getId());
					ContainerPart using = sheetPart;
					if (using == null) {
						using = getOrCreatePart(id.getId());
					}
					if (sheet != null && using != null) {
						OutputStream using2 = null;
						try {
							using2 = using.openOutputStream();
							sheetWriter.a(sheet, using2);
						} finally {
							android.support.v4.content.a.closeQuietly(using2);
						}
					}
					final ContainerPart drawingPart = using
							.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");

					if (drawingPart != null) {

						// drawingsBySheet was filled by distributeDrawings and writeCharts; a
						// sheet with a drawing part but no entry gets no drawing written.
						final List<XPOIStubObject> drawingObject = drawingsBySheet
								.get(id.getId());

						if (drawingObject != null) {
							final org.apache.poi.xssf.b.d drawingWriter = new org.apache.poi.xssf.b.d(
									this, id);
							OutputStream using3 = null;
							try {
								using3 = drawingPart.openOutputStream();
								drawingWriter.a(drawingObject, using3);
							} finally {
								android.support.v4.content.a.closeQuietly(using3);
							}
						}

						final List<org.apache.poi.ssf.a.g> charts = sheet.getCharts();

						for (org.apache.poi.ssf.a.g chart : charts) {
							final XPOIChart xpoiChart = (XPOIChart) chart;
							if (xpoiChart == null) {
								Logger2.debug("xpoiChart == null");
								continue;
							}
							// Charts that writeCharts did not link to the drawing part have no
							// relationship id and are skipped.
							if (xpoiChart.getChartRelId() == null) {
								Logger2.debug("xpoiChart.getDrawingRelId() == null");
								continue;
							}
							final ContainerPart chartPart = drawingPart
									.getPartById(xpoiChart.getChartRelId());
							if (chartPart == null) {
								Logger2.debug("chartPart == null");
								continue;
							}
							// the part of a deleted chart is deleted instead of written
							if (xpoiChart.D()) {
								chartPart.delete();
								continue;
							}
							final org.apache.poi.xssf.b.b chartWriter = new org.apache.poi.xssf.b.b(this);
							OutputStream using4 = null;
							try {
								using4 = chartPart.openOutputStream();
								chartWriter.a(xpoiChart, using4);
							} finally {
								android.support.v4.content.a.closeQuietly(using4);
							}
						}
					}

				} catch (final IOException e) {
					Logger2.error(e);
				}
			}
		}
	}

	/**
	 * Writes the cell formats container to the styles part; unlike the other write steps, a
	 * failure here aborts the save with StorageException.
	 */
	private void writeStyles() {
		final StyleSheetWriter stylesWriter = new StyleSheetWriter(this);
		OutputStream using = null;
		try {
			final ContainerPart stylesPart = getRootPart()
					.getPartByType(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
			using = stylesPart.openOutputStream();
			stylesWriter.writeContent(XPOICellFormatsContainer.getInstance(),
					using);
		} catch (final IOException e) {
			throw new StorageException(
					"Can't save stream, sdcard might be full", e);
		} finally {
			android.support.v4.content.a.closeQuietly(using);
		}
	}

	/**
	 * The calc chain part is deleted when present; a failure is only printed.
	 */
	private void removeCalcChain() {
		try {
			final ContainerPart calcChainPart = getRootPart()
					.getPartByType(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
			if (calcChainPart != null) {
				calcChainPart.delete();
			}
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers a shared string only for an index not seen before: after (3, "r", "a") and then
	 * (3, "s", "b"), index 3 keeps "r" and the list holds only "a".
	 */
	public final void registerString(int index, String newRef, String stringValue) {
		if (sharedStringMap == null) {
			sharedStringMap = new HashMap<Integer, String>();
		}
		if (sharedStrings == null) {
			sharedStrings = new ArrayList<String>();
		}
		if (sharedStringMap.get(index) == null) {
			sharedStringMap.put(index, newRef);
			sharedStrings.add(stringValue);
		}
	}

	/**
	 * Returns the reference stored by registerString, not the string value, or an empty string
	 * when the index is unknown or nothing was registered.
	 */
	public final String getSharedString(int sstid) {
		if (sharedStringMap != null) {
			final String value = sharedStringMap.get(sstid);
			if (value != null) {
				return value;
			}
		}
		return "";
	}

	/**
	 * Keeps only the directory of the uri with its trailing separator, so "/sdcard/docs/book.xlsx"
	 * becomes "/sdcard/docs/"; a uri without a separator is kept whole.
	 */
	@Override
	public final void b_(String fileUri) {
		baseDirectory = fileUri;
		final int endIndex = baseDirectory.lastIndexOf(File.separator);
		if (endIndex != -1) {
			baseDirectory = baseDirectory.substring(0, endIndex + 1);
		}
	}

	public final String getBaseDirectory() {
		return baseDirectory != null ? baseDirectory : "";
	}

	@Override
	public final void setFormulaTracker(ReferenceTracker formulaEvaluator) {
		this.evaluator = formulaEvaluator;
	}

	@Override
	public final ReferenceTracker getFormulaTracker() {
		return evaluator;
	}

	/**
	 * getFormulaTracker returns null until setFormulaTracker is called again.
	 */
	@Override
	public final void clearFormulaTracker() {
		evaluator = null;
	}

	/**
	 * Created on first call, so every later call returns the same instance.
	 */
	public final org.apache.poi.xssf.a.a getSharedStyles() {
		if (sharedStyles == null) {
			sharedStyles = new org.apache.poi.xssf.a.a();
		}
		return sharedStyles;
	}

	@Override
	public final ArrayList<String> getCustomNames() {
		return customNames;
	}

	/**
	 * Builds a fresh list on each call, with one name per font index in the fonts container.
	 */
	@Override
	public final ArrayList<String> getFonts() {
		final int numFonts = XPOIFontsContainer.e();
		final ArrayList<String> fontNames = new ArrayList<String>();
		for (int i = 0; i < numFonts; i++) {
			fontNames.add(XPOIFontsContainer.a(i)
					.c());
		}
		return fontNames;
	}

	public final void addCustomName(String customName) {
		if (customNames == null) {
			customNames = new ArrayList<String>();
		}
		customNames.add(customName);
	}

	@Override
	public final void markLoaded() {
		newDocument = false;
	}

	public final boolean isLoaded() {
		return !newDocument;
	}

	/**
	 * Compares superclass state plus the ten fields also hashed in hashCode. Views, stubs, file
	 * system, drawings, name prefix, sheet counter and active index are left out. Only this
	 * object's sheetIds lock is held.
	 */
	@Override
	public final boolean equals(final Object o) {
		boolean result = true;

		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		final WorkbookDocument that = (WorkbookDocument) o;

		if (customNames != null ? !customNames.equals(that.customNames)
				: that.customNames != null) {
			return false;
		}
		if (sharedStringMap != null ? !sharedStringMap
				.equals(that.sharedStringMap) : that.sharedStringMap != null) {
			return false;
		}
		if (sharedStrings != null ? !sharedStrings.equals(that.sharedStrings)
				: that.sharedStrings != null) {
			return false;
		}
		if (stringItemIndices != null ? !stringItemIndices
				.equals(that.stringItemIndices) : that.stringItemIndices != null) {
			return false;
		}
		synchronized (sheetIds) {
			if (sheetIds != null ? !sheetIds.equals(that.sheetIds)
					: that.sheetIds != null) {
				return false;
			}
		}
		if (memoryChecker != null ? !memoryChecker.equals(that.memoryChecker)
				: that.memoryChecker != null) {
			return false;
		}
		if (baseDirectory != null ? !baseDirectory.equals(that.baseDirectory)
				: that.baseDirectory != null) {
			return false;
		}
		if (progressListener != null ? !progressListener
				.equals(that.progressListener) : that.progressListener != null) {
			return false;
		}
		if (evaluator != null ? !evaluator.equals(that.evaluator)
				: that.evaluator != null) {
			return false;
		}
		if (sharedStyles != null ? !sharedStyles.equals(that.sharedStyles)
				: that.sharedStyles != null) {
			return false;
		}

		return result;
	}

	@Override
	public final int hashCode() {
		int result = super.hashCode();
		synchronized (sheetIds) {
			result = 31 * result + (sheetIds != null ? sheetIds.hashCode() : 0);
		}
		result = 31 * result
				+ (stringItemIndices != null ? stringItemIndices.hashCode() : 0);
		result = 31 * result
				+ (progressListener != null ? progressListener.hashCode() : 0);
		result = 31 * result;
		result = 31 * result + (evaluator != null ? evaluator.hashCode() : 0);
		result = 31 * result
				+ (sharedStringMap != null ? sharedStringMap.hashCode() : 0);
		result = 31 * result
				+ (sharedStrings != null ? sharedStrings.hashCode() : 0);
		result = 31 * result
				+ (customNames != null ? customNames.hashCode() : 0);
		result = 31 * result
				+ (baseDirectory != null ? baseDirectory.hashCode() : 0);
		result = 31 * result
				+ (sharedStyles != null ? sharedStyles.hashCode() : 0);
		result = 31 * result + (memoryChecker != null ? memoryChecker.hashCode() : 0);

		return result;
	}

	/**
	 * A non-null template must be a CellStyle, and its copy is returned; otherwise a default style
	 * is returned.
	 */
	@Override
	public final d createCellStyle(d template) {
		return template != null ? new CellStyle((CellStyle) template)
				: new CellStyle();
	}

	@Override
	public final IFont createFont() {
		return new XPOIFont();
	}

	/**
	 * Adds a worksheet relationship numbered one past the current sheet count, saves the
	 * relationships part, and then gives the sheet a generated name and a new id. If adding the
	 * relationship fails, the error is printed and the sheet is returned without an id and not
	 * added to sheetIds.
	 */
	@Override
	public final o createSheet() {
		final int number = as_();
		final XPOISheet sheet = (XPOISheet) XPOISheet
				.createSheet(idRegistry);
		sheet.setWorkbook(this);
		XPOIRelationship rel = null;
		synchronized (sheetIds) {
			int size = sheetIds.size() + 1;
			try {

				// With 2 sheets the new relationship gets number 3 and the target
				// "worksheets/sheet3.xml".
				rel = getRootPart().getRelationships().addRelationship(
						size,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet",
						"worksheets/sheet" + size + ".xml", false);
				PartWriter.getInstance().write(
						getRootPart().getRelationships());
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (null != rel) {
				String name = generateSheetName();
				// generateSheetName has already advanced the counter, so nextSheetNumber - 1 is
				// the number in the name: for "o3" the counter is now 4 and the id number is 3.
				final XPOISheetID id = new XPOISheetID(rel.getId(),
						nextSheetNumber - 1, name);
				sheet.setSheetId(id);
				sheetIds.add(id);
			}
		}
		sheet.onLoaded();
		return sheet;
	}

	/**
	 * Tries prefix + counter until the name is not taken, moving the counter on each try; the
	 * check is case-sensitive, unlike getSheetIndex.
	 */
	private String generateSheetName() {
		final List<String> sheetNames = new ArrayList<String>();
		synchronized (sheetIds) {
			for (int i = 0; i < sheetIds.size(); i++) {
				sheetNames.add(g_(i));
			}
		}
		String name = sheetNamePrefix + nextSheetNumber++;
		// it is possible that the new name already exists - find next free spot
		while (sheetNames.contains(name)) {
			name = sheetNamePrefix + nextSheetNumber++;
		}
		return name;
	}

	/**
	 * Lowers by one every sheet relationship id numbered above the deleted one: after deleting
	 * rId2, rId3 becomes rId2 and rId4 becomes rId3. Ids of three or fewer characters are skipped,
	 * an unparsable one counts as 0 and stays as is, and an unparsable deleted id stops the
	 * method.
	 */
	private void renumberRelations(String deletedId) {
		int delIdNum;
		try {
			delIdNum = Integer.parseInt(deletedId.substring(deletedId
					.indexOf("rId") + 3));
		} catch (NumberFormatException e) {
			Logger2.error("Error while parsing relationId !", e);
			return;
		}
		for (XPOISheetID id : sheetIds) {
			String rId = id.getId();
			if (rId != null && rId.length() > 3) {
				int rIdNum = 0;
				try {
					rIdNum = Integer.parseInt(rId.substring(rId.indexOf("rId") + 3));
				} catch (NumberFormatException e) {
					Logger2.error("Error while parsing relationId !", e);
					rIdNum = 0;
				}
				if (rIdNum > delIdNum) {
					id.setId("rId" + (rIdNum - 1));
				}
			}
		}
	}

	/**
	 * Highest number after "rId" among the sheet ids; an id that does not parse counts as 0.
	 */
	private int maxRelationId() {
		int highestRelatId = 0;
		for (XPOISheetID id : sheetIds) {
			int rIdNum;
			try {
				rIdNum = Integer.parseInt(id.getId().substring(
						id.getId().indexOf("rId") + 3));
			} catch (NumberFormatException e) {
				Logger2.error("Error while parsing relationId !", e);
				rIdNum = 0;
			}
			highestRelatId = highestRelatId < rIdNum ? rIdNum : highestRelatId;
		}
		return highestRelatId;
	}

	/**
	 * Loads the sheet, calls aj_ on each of its non-null charts, shifts the relationship lists of
	 * the following sheets down by one, and then drops the sheet's id and renumbers the rest.
	 * Finally it removes the relationship from the workbook part and saves that part.
	 */
	@Override
	public final void removeSheet(Integer tagIndex) {
		final XPOISheet sheet = (XPOISheet) getSheetAt(tagIndex);
		final XPOISheetID sheetID = sheet.getSheetId();
		final List<org.apache.poi.ssf.a.g> charts = sheet.getCharts();
		if (charts.size() != 0) {
			for (org.apache.poi.ssf.a.g chart : charts) {
				if (chart != null) {
					chart.aj_();
				}
			}
		}
		synchronized (sheetIds) {
			String deletedId = sheetID.getId();
			// move the relationships of the following sheets down by one
			relink: {
				int delIdNum = 0;
				try {
					delIdNum = Integer.parseInt(deletedId.substring(deletedId
							.indexOf("rId") + 3));
				} catch (NumberFormatException e) {
					Logger2.error("Error while parsing relationId !", e);
					break relink;
				}
				// Each sheet numbered from the deleted id up to, but not including, the highest
				// takes the relationship list of the part one number above it; with rId1 to rId4
				// and rId2 deleted, rId2 takes rId3's list, and rId3 takes rId4's.
				int maxRelatId = maxRelationId();
				for (XPOISheetID id : sheetIds) {
					String rId = id.getId();
					int rIdNum;
					try {
						rIdNum = Integer.parseInt(rId.substring(deletedId
								.indexOf("rId") + 3));
						if (rIdNum < delIdNum || rIdNum >= maxRelatId) {
							continue;
						}
					} catch (NumberFormatException e) {
						Logger2.error("Error while parsing relationId !", e);
						break;
					}
					try {
						final ContainerPart cPart = getRootPart()
								.getPartById(rId);
						List<XPOIStubObject> relationships = cPart
								.getRelationships().getRelationships();
						relationships.clear();
						relationships.addAll(getRootPart()
								.getPartById(
										"rId" + (rIdNum + 1)).getRelationships()
								.getRelationships());
					} catch (RuntimeException e) {
						Logger2.error(e);
					}
				}
			}
			// The id is removed before renumbering so that it keeps its old value, which the root
			// relationship removal below still needs.
			sheetIds.remove(sheetID);
			renumberRelations(sheetID.getId());
		}
		try {
			getRootPart().getRelationships().removeRelationship(
					sheetID.getId(), true);
			PartWriter.getInstance().write(
					getRootPart().getRelationships());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setSheetName(int sheetIndex, String name) {
		synchronized (sheetIds) {
			sheetIds.get(sheetIndex).z(name);
		}
	}

	@Override
	public final o r() {
		return getSheetAt(getActiveSheetIndex());
	}

	/**
	 * Resets the root stream to the mark set in setProgressListener and reads the workbook part
	 * again with WorkbookReader; if the reset fails, the error is ignored and the read still runs.
	 */
	public final void loadCoreProperties() {
		try {
			getRootPart().openStream().reset();
		} catch (IOException e1) {
			// fine
		}
		InputStream relStream = null;
		try {
			relStream = getRootPart().openStream();
			final WorkbookReader wbReader = new WorkbookReader(this);
			wbReader.read(relStream);
		} catch (IOException e1) {
			throw new InvalidFormatException("Invalid format", e1);
		} finally {
			android.support.v4.content.a.closeQuietly(relStream);
		}
	}

	@Override
	public final FormulaParser2 getFormulaParser() {
		return EvaluationWorkbook.forWorkbook(this);
	}

	/**
	 * The value becomes the prefix of generated sheet names, and getSheetNamePrefix returns it.
	 */
	@Override
	public final void setSheetNamePrefix(String author) {
		sheetNamePrefix = author;
	}

	@Override
	public final String getSheetNamePrefix() {
		return sheetNamePrefix;
	}

	/**
	 * Moves the sheet found by name to the given position, clamped to the list range: with 4
	 * sheets, moving the first to 10 clamps to 3, and after the removal 3 equals the size, so the
	 * id is appended at the end.
	 */
	@Override
	public final void setSheetOrder(final o sheet, int index) {
		synchronized (sheetIds) {
			// indexOfSheet throws a RuntimeException when no sheet has this name.
			int sourceIndex = indexOfSheet(sheet);
			if (sourceIndex >= 0 && sourceIndex < sheetIds.size()) {
				XPOISheetID selectedId = sheetIds.get(sourceIndex);
				if (index < 0) {
					index = 0;
				} else if (index >= sheetIds.size()) {
					index = sheetIds.size() - 1;
				}
				sheetIds.remove(selectedId);
				if (index == 0) {
					sheetIds.addFirst(selectedId);
				} else if (index >= sheetIds.size()) {
					sheetIds.addLast(selectedId);
				} else {
					sheetIds.add(index, selectedId);
				}
			} else {
				Logger2
						.debug("XSSFDocument.setSheetIndex: no sheet with index "
								+ sourceIndex);
			}
		}
	}

	@Override
	public final int addCellStyle(final d style) {
		return XPOICellFormatsContainer.getInstance().addFormat(
				(CellStyle) style);
	}

	/**
	 * The counter i follows the iterator so getSheetAt(i) returns the sheet of the current id.
	 * Comments are written only for sheets whose part already has a comments relationship, and an
	 * I/O error is logged per sheet.
	 */
	private void writeComments() {
		synchronized (sheetIds) {
			int i = 0;
			for (XPOISheetID id : sheetIds) {
				org.apache.poi.xssf.b.c commentsWriter = new org.apache.poi.xssf.b.c(this);
				try {
					XPOISheet sheet = (XPOISheet) getSheetAt(i);
					ContainerPart sheetPart = getRootPart().getPartById(
							id.getId());
					final ContainerPart commentsPart = sheetPart
							.getRelationships()
							.getPartByType(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
					final XPOIComments comments = sheet.getComments();
					if (commentsPart != null) {
						OutputStream using2 = null;
						try {
							using2 = commentsPart.openOutputStream();
							commentsWriter.a(comments, using2);
						} finally {
							android.support.v4.content.a.closeQuietly(using2);
						}
					}
				} catch (IOException e) {
					Logger2.error("Error while writing comments : ", e);
				}
				i++;
			}
		}
	}

	/**
	 * Finds the comments relationship of the sheet's part and loads it into the sheet when one
	 * exists; otherwise the sheet is left without loaded comments.
	 */
	private void loadComments(XPOISheetID sheetId, XPOISheet sheet)
			throws FileNotFoundException {
		CommentsLoader loader = new CommentsLoader(this, sheet);
		ContainerPart commentsPart = getRootPart()
				.getPartById(sheetId.getId()).getRelationships()
				.getPartByType(
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");

		if (commentsPart != null) {
			InputStream stream = null;
			try {
				stream = commentsPart.openStream();
				loader.load(stream);
			} finally {
				android.support.v4.content.a.closeQuietly(stream);
			}
		}
	}
}
