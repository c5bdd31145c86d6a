/*
 * Holds the settings shared by every shading kind (color space, optional background and optional
 * bounding box) and builds the matching subclass from a PDF shading dictionary or stream.
 * fromObject reads /ShadingType and hands off to a subclass parser. parseDictionary fills the
 * shared fields from the same dictionary. copyTo copies those shared fields into another instance
 * for use when cloning.
 */
package com.qo.android.pdflib.pdf;

abstract class Shading implements Cloneable {
	private ColorSpace colorSpace;// 颜色空间
	private FixedVector background;// 背景颜色向量
	private int shadingType;// 明暗类型
	private boolean hasBackground;// 是否有背景色
	private ShadingBBox bbox;// 边界
	private boolean hasBBox;// 是否有边界
    @Override public Object clone() {
        return null; }Shading() {}
	Shading(int shadingType) {//构造函数
		this.shadingType = shadingType;
	}
	/**
	 * Accepts either a bare dictionary or a stream, in which case the stream's dictionary is used;
	 * any other object, a non-integer /ShadingType or an unknown type yields null, with a log
	 * entry in the last two cases.
	 */
	static Shading fromObject(Object obj) {
		PDFDict dictionary;
		if (obj instanceof PDFDict) {
			dictionary = (PDFDict) obj;//求出字典对象
		} else if (obj instanceof PdfStreamObject) {
			dictionary = ((PdfStreamObject) obj).getDict();//求出流的字典对象
		} else {
			return null;
		}
		Object objectShadingType = dictionary.getResolved("/ShadingType");
		if (!(objectShadingType instanceof Integer)) {//错误的明暗类型
			PdfLog.log(-1, "Invalid ShadingType in shading dictionary");
			return null;
		}
		Shading shading = null;
		int shadingType = ((Integer) objectShadingType).intValue();
		switch (shadingType) {
		case 1:
			shading = FunctionShading.parse(dictionary);
			break;
		case 2:
			shading = AxialShading.parse(dictionary);
			break;
		case 3:
			shading = RadialShading.parse(dictionary);
			break;
		// Types 4 to 7 also pass the stream itself, so a bare dictionary is rejected here and null
		// is returned.
		case 4:
			if (obj instanceof PdfStreamObject) {
				shading = MeshShading.parse(4, dictionary, (PdfStreamObject) obj);
			} else {
				PdfLog.log(-1, "Invalid Type 4 shading object");
			}
			break;
		case 5:
			if (obj instanceof PdfStreamObject) {
				shading = MeshShading.parse(5, dictionary, (PdfStreamObject) obj);
			} else {
				PdfLog.log(-1, "Invalid Type 5 shading object");
			}
			break;
		case 6:
			if (obj instanceof PdfStreamObject) {
				shading = PatchShading.parse(6, dictionary, (PdfStreamObject) obj);
			} else {
				PdfLog.log(-1, "Invalid Type 6 shading object");
			}
			break;
		case 7:
			if (obj instanceof PdfStreamObject) {
				shading = PatchShading.parse(7, dictionary, (PdfStreamObject) obj);
			} else {
				PdfLog.log(-1, "Invalid Type 7 shading object");
			}
			break;
		default:
			PdfLog.log(-1, "Unimplemented shading type " + shadingType);
			break;
		}
		return shading;
	}
	/**
	 * Returns false only when the color space cannot be built; a malformed /Background or /BBox is
	 * logged and left unset, so parsing still succeeds.
	 */
	final boolean parseDictionary(PDFDict dictionary) {
		colorSpace = ColorSpace.createColorSpace(dictionary.getResolved("/ColorSpace"));//创建颜色空间
		if (colorSpace == null) {
			PdfLog.log(-1, "Bad color space in shading dictionary");
			return false;
		}
		background = new FixedVector();
		hasBackground = false;
		Object backgroundObject = dictionary.getResolved("/Background");
		if (backgroundObject instanceof PdfArray) {
			PdfArray backgroundArray = (PdfArray) backgroundObject;
			// Background is used only when it has exactly one entry per color component.
			if (backgroundArray.size() == colorSpace.getComponentCount()) {
				hasBackground = true;
				for (int i = 0; i < colorSpace.getComponentCount(); i++) {
					Object componentObject = backgroundArray.getObject(i);
					if (componentObject instanceof Number) {
						// Example: a component of 0.5 becomes 0.5 * 65536 = 32768; non-numeric
						// entries are skipped.
						background.values[i] = (int) (((Number) componentObject).doubleValue() * 65536.0);// 转换为16.16定点数
					}
				}
			} else {
				PdfLog.log(-1, "Bad Background in shading dictionary");
			}
		}
		// hasBBox is reset on each call, so a missing /BBox clears a flag left by an earlier
		// parse.
		hasBBox = false;
		Object bboxObject = dictionary.getResolved("/BBox");
		if (bboxObject instanceof PdfArray) {
			PdfArray bboxArray = (PdfArray) bboxObject;
			if (bboxArray.size() == 4) {
				// Non-numeric corners fall back to 0 rather than rejecting the box.
				Object left = bboxArray.getObject(0);
				float x1 = 0;
				if (left instanceof Number) {
					x1 = ((Number) left).floatValue();
				}
				Object bottom = bboxArray.getObject(1);
				float y1 = 0;
				if (bottom instanceof Number) {
					y1 = ((Number) bottom).floatValue();
				}
				Object right = bboxArray.getObject(2);
				float x2 = 0;
				if (right instanceof Number) {
					x2 = ((Number) right).floatValue();
				}
				Object top = bboxArray.getObject(3);
				float y2 = 0;
				if (top instanceof Number) {
					y2 = ((Number) top).floatValue();
				}
				hasBBox = true;
				bbox = new ShadingBBox(x1, y1, x2, y2);
			} else {
				PdfLog.log(-1, "Bad BBox in shading dictionary");
			}
		}
		return true;
	}
	/**
	 * Needs colorSpace and background to be set, as after a successful parseDictionary, since both
	 * are cloned without a null check; a null bbox leaves the target's bbox as it was.
	 */
	protected final void copyTo(Shading target) {
		target.shadingType = shadingType;
		target.colorSpace = (ColorSpace) colorSpace.clone();
		target.background = (FixedVector) background.clone();
		target.hasBackground = hasBackground;
		if (bbox != null) {
			target.bbox = (ShadingBBox) bbox.clone();
		}
		target.hasBBox = hasBBox;
	}
	final int getShadingType() {
		return shadingType;
	}
	final ColorSpace getColorSpace() {
		return colorSpace;
	}
	final FixedVector getBackground() {
		return background;
	}
	final boolean hasBackground() {
		return hasBackground;
	}
	final ShadingBBox getBBox() {
		return bbox;
	}
	final boolean hasBBox() {
		return hasBBox;
	}
}
