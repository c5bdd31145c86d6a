/*
 * Builds an XCharacterProperties for each w:rPr, links it to a list-level or
 * run-properties-revision parent, and returns it. When the element ends, finishElement scans the
 * children collected under it. Recognised w14 text-effect round-trip objects are stored on their
 * own fields before control passes to the base class. The scan sees only the children that are
 * attached by the time finishElement runs.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.model.XListLevelProperties;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class RunPropertiesProcessor extends ElementProcessor {
	@Override
	public final XPOIFullName getFullName() {
		return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");
	}

	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {

		final XCharacterProperties characterProperties = new XCharacterProperties(xpp);
		// XListLevelProperties is checked first. For any parent other than these two types, the
		// object is simply returned.
		if (currentNode instanceof XListLevelProperties) {
			XListLevelProperties currentListLevelProperties = (XListLevelProperties) currentNode;
			currentListLevelProperties.setCharacterProperties(characterProperties);
		} else{
			if (currentNode instanceof RevisionRprChange) {
			RevisionRprChange currentRprNode = (RevisionRprChange) currentNode;
			currentRprNode.setPrevCharProps(characterProperties);
		}}
		return characterProperties;

	}

	@Override
	public final void finishElement(XmlPullParser xpp, XPOIStubObject currentStubObject, XPOIStubObject parsedStubObject) {
		// A null parsed object is rejected with the tag name in the message. Without this check,
		// applyTextEffects would skip it silently.
		if (parsedStubObject == null) {
			throw new IllegalArgumentException("Illegal parsedStubObject == null ! tag: " + xpp.getName());
		}
		// The effects are copied before the base finishElement call runs.
		applyTextEffects(parsedStubObject);
		super.finishElement(xpp, currentStubObject, parsedStubObject);
	}

	private static void applyTextEffects(XPOIStubObject parsedStubObject) {
		if (parsedStubObject instanceof XCharacterProperties) {
			XCharacterProperties cProp = (XCharacterProperties) parsedStubObject;
			// A null children list means there is nothing to scan, and no effect field is set.
			List<XPOIStubObject> childList = cProp.getChildren();
			if (childList != null) {
				for (XPOIStubObject csObj : childList) {
					if (csObj instanceof XWPFRoundtripObject) {
						XWPFRoundtripObject rto = (XWPFRoundtripObject) csObj;
						// The string from d() must equal the literal name exactly, such as
						// "w14:glow". Any other value is skipped. When two children share a name,
						// the setter is called for each in list order.
						String tagName = rto.d();
						if (tagName.equals("w14:textFill")) {
							cProp.setRtoTextFill(rto);
						} else if (tagName.equals("w14:textOutline")) {
							cProp.setRtoTextOutline(rto);
						} else if (tagName.equals("w14:shadow")) {
							cProp.setRtoShadow(rto);
						} else if (tagName.equals("w14:glow")) {
							cProp.setRtoGlow(rto);
						} else if (tagName.equals("w14:reflection")) {
							cProp.setRtoReflection(rto);
						} else if (tagName.equals("w14:props3d")) {
							cProp.setRtoProps3D(rto);
						}
					}
				}
			}
		}
	}
}
