/*
 * Creates an XPicture for each pic:pic element in the DrawingML picture namespace and returns it.
 * It inherits finishElement from ParagraphProcessor but replaces parse, so a picture is never
 * pushed onto the paragraph stack.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.xmlpull.v1.XmlPullParser;

public final class PictureProcessor extends ParagraphProcessor {

	public PictureProcessor(org.apache.poi.xwpf.interfaces.a context, org.apache.poi.xwpf.filter.h pf) {
		// The superclass constructor clears the current thread's paragraph stack. Building this
		// processor while a parse is underway would therefore drop the paragraphs being tracked.
		super(context, pf);
	}

	@Override
	public final XPOIFullName getFullName() {
		return XPOIFullName.of("http://schemas.openxmlformats.org/drawingml/2006/picture", "pic");
	}

	@Override
	public final XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode) {

		final XPicture picture = new XPicture(xpp);
		return picture;
	}
}
