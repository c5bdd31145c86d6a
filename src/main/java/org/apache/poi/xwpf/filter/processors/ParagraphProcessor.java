package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.filter.PropertiesFilter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

public class ParagraphProcessor extends ElementProcessor {

	private org.apache.poi.xwpf.interfaces.a context;
	// paragraphs currently being parsed, innermost last
	private static final ThreadLocal<ArrayList<XParagraph>> paragraphStack = new ThreadLocal<ArrayList<XParagraph>>() {
		@Override
		protected ArrayList<XParagraph> initialValue() {
			return new ArrayList<>();
		}
	};

	public ParagraphProcessor(org.apache.poi.xwpf.interfaces.a context, PropertiesFilter phf) {
		this.context = context;
		paragraphStack.get().clear();
	}

	@Override
	public XPOIFullName getFullName() {
		return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p");
	}

	@Override
	public XPOIStubObject parse(final XmlPullParser xpp, final XPOIStubObject currentNode)
	{
		XParagraph paragraph = new XParagraph(xpp, context);
		// The stack is per thread and shared by every instance and subclass on it; each p pushes here
		// and its end tag pops.
		paragraphStack.get().add(paragraph);
		return paragraph;
	}

	@Override
	public final void finishElement(XmlPullParser xpp, XPOIStubObject currentStubObject,
			XPOIStubObject parsedStubObject) {

		super.finishElement(xpp, currentStubObject, parsedStubObject);
		
		// Only a paragraph's end pops, so a subclass's element (a picture) leaves the stack alone;
		// the guard makes an end tag with an empty stack a no-op instead of an
		// IndexOutOfBoundsException.
		ArrayList<XParagraph> stack = paragraphStack.get();
		if(parsedStubObject instanceof XParagraph && stack.size() > 0) {
			stack.remove(stack.size() - 1);
		}
	}

	/**
	 * Returns the innermost open paragraph, or null when parsing is outside any paragraph.
	 */
	public static XParagraph currentParagraph() {
		ArrayList<XParagraph> stack = paragraphStack.get();
		if (stack.size() > 0) {
			return stack.get(stack.size() - 1);
		} else {
			return null;
		}
	}

}
