/*
 * Models one picture in a word-processing document: the path of its image file, aspect ratios,
 * wrap distances, effect extents, non-visual ids, preset geometry, an anchor, a blip fill holding
 * the embed id and crop, shape properties and an optional chart. A picture is built from raw
 * bytes, which are written into a media folder under a save path, from an XML pull parser through
 * the superclass, or empty. Each constructor calls initDefaults so the blip fill and shape
 * properties exist before the delegating getters and setters are used. readFrom and writeTo
 * persist every field; the file name's temp-directory prefix is swapped for a fixed token, so
 * saved data does not depend on where the temp directory is. The anchor and line setters create
 * missing sub-objects on demand, and setRotation derives the effect extents from the rotated
 * bounding box.
 */
package org.apache.poi.xwpf.usermodel;

import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.NamedListProperties;
import org.apache.poi.xwpf.model.ShapeProperties;
import org.apache.poi.xwpf.model.ShapeProperties$Line;
import org.xmlpull.v1.XmlPullParser;

public class XPicture extends XPOIStubObject implements Persistent, NamedListProperties {
	private static final long serialVersionUID = 8340533270460788609L;

	private String m_fileName;

	/**
	 * Both start at 1000 from initDefaults; readFrom sets 0 when readDouble yields null.
	 */
	private float m_aspectRatioX;
	private float m_aspectRatioY;

	private int m_distT;
	private int m_distB;
	private int m_distL;
	private int m_distR;

	/**
	 * Extra space on each side of the picture; setRotation overwrites all four.
	 */
	private int m_effectExtent_L;
	private int m_effectExtent_T;
	private int m_effectExtent_R;
	private int m_effectExtent_B;

	private boolean m_docPr_hidden;
	private int m_docPr_id;

	private boolean m_cNvPr_hidden;
	private int m_cNvPr_id;

	private String m_prstGeom_prst;

	/**
	 * Null until readFrom or one of the anchor setters below creates it.
	 */
	private XPicture$Anchor m_anchor;
	private BlipFill blipFill;
	private ShapeProperties shapeProperties;

	private XPicture$ChartObject chartObject;

	private boolean isVmlObject;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Writes imageData to savePath/tmpooxml/word/media/image<index>.<ext> and sets the embed id to
	 * rId<index>; for example, index 3 with extension JPG gives rId3 and image3.jpeg.
	 */
	public XPicture(byte[] imageData, int width, int height, String extension, String savePath, int index) {
		super();
		initDefaults();

		blipFill.setBlipEmbed("rId" + index);

		// The comparison ignores case, so jpg and JPG both become jpeg; any other extension keeps
		// its case.
		String ext = extension.equalsIgnoreCase("jpg")?"jpeg":extension;
		String imgExt = "." + ext;

		// Path to save images is naming "word"
		m_fileName = savePath + "/tmpooxml/word/media";
		File f = new File(m_fileName);
		// Creates every missing parent folder so the FileOutputStream below can open the file.
		if (f.exists() == false)
			f.mkdirs();

		// m_fileName first held the folder and now becomes the full path of the image file.
		this.m_fileName = m_fileName + "/image" + index + imgExt;

		shapeProperties.setWidth(width);
		shapeProperties.setHeight(height);

		// With null data only the path and size are set, so openStream fails unless a file already
		// exists at that path.
		if (imageData != null) {
			try {
				FileOutputStream fOut = new FileOutputStream(m_fileName);
				fOut.write(imageData);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				// A failed write is logged and construction still completes.
				Logger2.error("create new XPicture: ", e);
			}
		}
	}

	public XPicture(XmlPullParser parser) {
		super(parser);
		initDefaults();
	}

	public XPicture() {
		super();
		initDefaults();
	}

	@Override
	public final void readFrom(JsonReader inputReader) throws IOException {
		// Reverses the substitution done in writeTo: a leading asr:pic:local token becomes the
		// current temp directory, so with temp dir /t the stored value asr:pic:local/a.png becomes
		// /t/a.png.
		m_fileName = inputReader.readString("m_fileName");
		if(m_fileName != null) {
			String localPath = TempFileStorage.getTempDir();
			if (m_fileName.startsWith("asr:pic:local") && localPath != null) {
				m_fileName = m_fileName.replaceFirst("asr:pic:local", localPath);
			}
		}

		// The doubles are narrowed to float, and a null read gives 0 rather than the default of
		// 1000.
		Double aspectRatioX = inputReader.readDouble("m_aspectRatioX");
		m_aspectRatioX = aspectRatioX != null ? aspectRatioX.floatValue() : 0;
		Double aspectRatioY = inputReader.readDouble("m_aspectRatioY");
		m_aspectRatioY = aspectRatioY != null ? aspectRatioY.floatValue() : 0;
		m_distT = inputReader.readInteger("m_distT");
		m_distB = inputReader.readInteger("m_distB");
		m_distL = inputReader.readInteger("m_distL");
		m_distR = inputReader.readInteger("m_distR");
		m_effectExtent_L = inputReader.readInteger("m_effectExtent_L");
		m_effectExtent_T = inputReader.readInteger("m_effectExtent_T");
		m_effectExtent_R = inputReader.readInteger("m_effectExtent_R");
		m_effectExtent_B = inputReader.readInteger("m_effectExtent_B");
		m_docPr_hidden = inputReader.readBoolean("m_docPr_hidden");
		m_docPr_id = inputReader.readInteger("m_docPr_id");
		m_cNvPr_hidden = inputReader.readBoolean("m_cNvPr_hidden");
		m_cNvPr_id = inputReader.readInteger("m_cNvPr_id");
		m_prstGeom_prst = inputReader.readString("m_prstGeom_prst");
		// These replace the objects initDefaults created with whatever readTagged returns.
		m_anchor = (XPicture$Anchor)inputReader.readTagged("m_anchor");
		blipFill = (BlipFill)inputReader.readTagged("blipFill");
		shapeProperties = (ShapeProperties)inputReader.readTagged("shapeProperties");
		chartObject = (XPicture$ChartObject) inputReader.readTagged("chartObject");
		isVmlObject = inputReader.readBoolean("isVmlObject");
	}

	@Override
	public final void writeTo(TagWriter outputWriter) throws IOException {
		// Substitutes into a local copy so the field keeps the real path; with temp dir /t, the
		// path /t/media/a.png is stored as asr:pic:local/media/a.png.
		String fileName = m_fileName;
		if (this.m_fileName != null) {
			String localPath = TempFileStorage.getTempDir();
			if(localPath!=null && m_fileName.startsWith(localPath)){
				fileName = m_fileName.replaceFirst(localPath, "asr:pic:local");
			}
		}
		outputWriter.writeString(fileName, "m_fileName");
		// The floats are widened to Double for the writer; readFrom narrows them back.
		outputWriter.writeDouble(Double.valueOf(m_aspectRatioX), "m_aspectRatioX");
		outputWriter.writeDouble(Double.valueOf(m_aspectRatioY), "m_aspectRatioY");
		outputWriter.writeInteger(m_distT, "m_distT");
		outputWriter.writeInteger(m_distB, "m_distB");
		outputWriter.writeInteger(m_distL, "m_distL");
		outputWriter.writeInteger(m_distR, "m_distR");
		outputWriter.writeInteger(m_effectExtent_L, "m_effectExtent_L");
		outputWriter.writeInteger(m_effectExtent_T, "m_effectExtent_T");
		outputWriter.writeInteger(m_effectExtent_R, "m_effectExtent_R");
		outputWriter.writeInteger(m_effectExtent_B, "m_effectExtent_B");
		outputWriter.writeBoolean(m_docPr_hidden, "m_docPr_hidden");
		outputWriter.writeInteger(m_docPr_id, "m_docPr_id");
		outputWriter.writeBoolean(m_cNvPr_hidden, "m_cNvPr_hidden");
		outputWriter.writeInteger(m_cNvPr_id, "m_cNvPr_id");
		outputWriter.writeString(m_prstGeom_prst, "m_prstGeom_prst");
		outputWriter.writeTagged(m_anchor, "m_anchor");
		outputWriter.writeTagged(blipFill, "blipFill");
		outputWriter.writeTagged(shapeProperties, "shapeProperties");
		outputWriter.writeTagged(chartObject, "chartObject");
		outputWriter.writeBoolean(isVmlObject, "isVmlObject");
	}

	/**
	 * The blip fill and shape properties made here back the crop, embed-id and size accessors.
	 */
	private void initDefaults() {
		m_aspectRatioX = 1000;
		m_aspectRatioY = 1000;
		m_prstGeom_prst = "rect";

		blipFill = new BlipFill();
		shapeProperties = new ShapeProperties();
	}

	@Override
	public final String getName() {
		return m_fileName;
	}

	/**
	 * @param m_chartFileName the m_fileName to set
	 */
	public final void setFileName(String m_chartFileName) {
		this.m_fileName = m_chartFileName;
	}
	
	/**
	 * @return the m_fileName
	 */
	public final String getFileName() {
		return m_fileName;
	}

	public final void setAspectRatioX(float m_aspectRatioX) {
		this.m_aspectRatioX = m_aspectRatioX;
	}
	
	public final int getRotation() {
		return shapeProperties.getRotation();
	}
	
	/**
	 * Stores the angle, then sets each effect extent to half the growth of the rotated bounding
	 * box, built from the stored width and height. For example, width 100, height 50 at 90 degrees
	 * gives newWidth 50 and newHeight 100, so left and right become -25 and top and bottom 25. The
	 * casts truncate, and /2 rounds toward zero.
	 */
	public final void setRotation(int value) {
		shapeProperties.setRotation(value);

		int width = shapeProperties.getWidth();
		int height = shapeProperties.getHeight();
		int newWidth = (int) ((width * Math.abs(Math.cos(Math.toRadians(value)))) + (height * Math.abs(Math.sin(Math.toRadians(value)))));
		int newHeight = (int) ((width * Math.abs(Math.sin(Math.toRadians(value)))) + (height * Math.abs(Math.cos(Math.toRadians(value)))));

		m_effectExtent_L = m_effectExtent_R = (newWidth - width)/2;
		m_effectExtent_B = m_effectExtent_T = (newHeight - height)/2;
	}

	public final void setAspectRatioY(float m_aspectRatioY) {
		this.m_aspectRatioY = m_aspectRatioY;
	}
	
	public final ShapeProperties getShapeProperties() {
		return shapeProperties;
	}

	public final int getShapeWidth() {
		return shapeProperties.getWidth();
	}

	public final int getShapeHeight() {
		return shapeProperties.getHeight();
	}

	public final void setShapeWidth(int width) {
		shapeProperties.setWidth(width);
	}

	public final void setShapeHeight(int height) {
		shapeProperties.setHeight(height);
	}

	public final String getBlipEmbedId() {
		return blipFill.getBlipEmbed();
	}

	public final void setBlipEmbedId(String id) {
		blipFill.setBlipEmbed(id);
	}

	public final int getEffectExtentLeft() {
		return m_effectExtent_L;
	}

	public final int getEffectExtentTop() {
		return m_effectExtent_T;
	}

	public final int getEffectExtentRight() {
		return m_effectExtent_R;
	}

	public final int getEffectExtentBottom() {
		return m_effectExtent_B;
	}

	/**
	 * @see org.apache.poi.xwpf.interfaces.NamedListProperties#openStream()
	 */
	@Override
	public final InputStream openStream() throws FileNotFoundException {
		// Opens a new stream on the file each time; the caller must close it.
		return new FileInputStream(this.m_fileName);
	}

	/**
	 * Only shapeProperties and chartObject are replaced with copies here; every other field keeps
	 * what super.clone returned. When cloning fails, the trace is printed and null is returned.
	 */
	public final XPicture copy() {
		XPicture cPicture = null;
		try {
			cPicture = (XPicture) super.clone();
			if (shapeProperties != null) {
				cPicture.shapeProperties = shapeProperties.copy();
			}
			if (chartObject != null){
				cPicture.chartObject = chartObject.copy();
			}

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cPicture;
	}

	public final void setCropLeft(int value) {
		blipFill.setLeft(value);
	}

	public final void setCropTop(int value) {
		blipFill.setTop(value);
	}

	public final void setCropRight(int value) {
		blipFill.setRight(value);
	}

	public final void setCropBottom(int value) {
		blipFill.setBottom(value);
	}

	public final int getCropLeft() {
		return blipFill.getLeft();
	}

	public final int getCropTop() {
		return blipFill.getTop();
	}

	public final int getCropRight() {
		return blipFill.getRight();
	}

	public final int getCropBottom() {
		return blipFill.getBottom();
	}

	/**
	 * Each anchor setter creates a missing anchor and Position before writing, so callers can use
	 * them in any order; the horizontal setters write positionH and the vertical ones positionV.
	 */
	public final void setHorizontalRelativeFrom(String relativeFrom) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionH() == null) {
			m_anchor.setPositionH(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionH().setRelativeFrom(relativeFrom);
	}

	public final void setVerticalRelativeFrom(String relativeFrom) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionV() == null) {
			m_anchor.setPositionV(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionV().setRelativeFrom(relativeFrom);
	}

	public final void setHorizontalOffset(int offset) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionH() == null) {
			m_anchor.setPositionH(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionH().setPosOffset(offset);
	}

	public final void setVerticalOffset(int offset) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionV() == null) {
			m_anchor.setPositionV(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionV().setPosOffset(offset);
	}

	/**
	 * Only the alignment is set; any relativeFrom or offset already on that axis is kept.
	 */
	public final void setHorizontalAlign(String align) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionH() == null) {
			m_anchor.setPositionH(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionH().setAlign(align);
	}

	public final void setVerticalAlign(String align) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		if (m_anchor.getPositionV() == null) {
			m_anchor.setPositionV(new XPicture$Anchor$Position());
		}
		m_anchor.getPositionV().setAlign(align);
	}

	/**
	 * Creates the anchor when it is absent, then stores the wrap on it.
	 */
	public final void setWrap(String wrap) {
		if (m_anchor == null) {
			m_anchor = new XPicture$Anchor();
		}
		m_anchor.setWrap(wrap);
	}

	public final boolean hasChartObject() {
		return chartObject != null;
	}

	public final XPicture$Anchor getAnchor() {
		return m_anchor;
	}

	public final void setAnchor(XPicture$Anchor anchor) {
		m_anchor = anchor;
	}

	/**
	 * Each line setter creates shapeProperties and its line when either is null, then sets one
	 * value on that line.
	 */
	public final void setLineColor(String rgb) {
		if(shapeProperties==null){
			shapeProperties = new ShapeProperties();
		}
		if(shapeProperties.getLine()==null){
			shapeProperties.setLine(new ShapeProperties$Line());
		}
		shapeProperties.getLine().setCmpd(rgb);
	}

	public final void setLineWidth(int w) {
		if (shapeProperties == null) {
			shapeProperties = new ShapeProperties();
		}
		if (shapeProperties.getLine() == null) {
			shapeProperties.setLine(new ShapeProperties$Line());
		}
		shapeProperties.getLine().setW(w);
	}

	public final void setLineStyle(int fill) {
		if (shapeProperties == null) {
			shapeProperties = new ShapeProperties();
		}
		if (shapeProperties.getLine() == null) {
			shapeProperties.setLine(new ShapeProperties$Line());
		}
		shapeProperties.getLine().setSrgbClr(fill);
	}

	/**
	 * Creates the anchor when it is absent, then stores the flag on it.
	 */
	public final void setBehindDoc(boolean isBehind) {
		if(m_anchor == null){
			m_anchor = new XPicture$Anchor();
		}
		m_anchor.setBehindDoc(isBehind);
	}

	public final void setChartObject(XPicture$ChartObject chartObject) {
		this.chartObject = chartObject;
	}

	public final XPicture$ChartObject getChartObject() {
		return chartObject;
	}

	/**
	 * Only stored and persisted; nothing in this class reads it.
	 */
	public final void setVmlObject(boolean isVml) {
		isVmlObject = isVml;
	}

	public final boolean isVmlObject() {
		return isVmlObject;
	}
}
