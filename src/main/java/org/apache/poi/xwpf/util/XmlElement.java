/*
 * A small XML tree builder: each element keeps prefixed attributes in insertion order and an
 * optional child list, and appendTo serializes the tree recursively into one StringBuilder. The
 * with* methods return the element so calls chain, except withElement, which returns the new child
 * so that nesting continues on it.
 */
package org.apache.poi.xwpf.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class XmlElement extends XmlNode {
	private final String localName;
	private final String prefix;
	/**
	 * Keys are the qualified name, prefix:name or the bare name; setting the same key again
	 * replaces the value but keeps its first position.
	 */
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	/**
	 * Stays null until the first addChild, and null is what selects the self-closing form in
	 * appendTo.
	 */
	private ArrayList<XmlNode> children = null;

	/**
	 * Creates an element with the given prefix and local name.
	 */
	public XmlElement(final String prefix, final String localName) {
		this.localName = localName;
		this.prefix = prefix;
	}

	public final void setAttribute(final String prefix, final String name,
			final String value) {
		if (prefix == null || "".equals(prefix))
			this.attributes.put(name, value);
		else
			this.attributes.put(prefix + ":" + name, value);
	}

	public final XmlElement addChild(final XmlNode child) {
		if (this.children == null)
			this.children = new ArrayList<XmlNode>();
		this.children.add(child);
		return this;
	}

	@Override
	protected final StringBuilder appendTo(final StringBuilder sb) {
		sb.append("<");

		// Name
		if (this.prefix != null && !"".equals(this.prefix))
			sb.append(this.prefix).append(":");
		sb.append(this.localName);

		// Attributes
		for (final Map.Entry<String, String> a : this.attributes.entrySet()) {
			sb.append(" ").append(a.getKey()).append("=\"");
			// A null value writes an empty pair of quotes, e.g. w:val="".
			if (a.getValue() != null)
				sb.append(android.support.v4.content.a.i(a.getValue()));
			sb.append("\"");
		}

		// Example: w:b with no attributes or children writes <w:b/>; adding any child, even an
		// empty RawXmlText, turns it into <w:b></w:b> with the child between the tags.
		if (this.children == null)
			sb.append("/>");
		else {
			sb.append(">");
			for (final XmlNode xn : this.children) {
				xn.appendTo(sb);
			}
			sb.append("</");

			if (this.prefix != null && !"".equals(this.prefix))
				sb.append(this.prefix).append(":");
			sb.append(this.localName).append(">");
		}

		return sb;
	}

	public final XmlElement withAttribute(final String prefix, final String name,
			final String value) {
		this.setAttribute(prefix, name, value);
		return this;
	}

	/**
	 * Creates a child element with the given prefix and local name and
	 * returns the child.
	 */
	public final XmlElement withElement(final String prefix, final String localName) {
		final XmlElement result = new XmlElement(prefix, localName);
		this.addChild(result);
		return result;
	}

	public final XmlElement withText(final String text, final boolean escapeText) {
		return this.addChild(new RawXmlText(escapeText && text != null
				? android.support.v4.content.a.i(text) : text));
	}

	/**
	 * Returns <code>true</code> if this element has attributes.
	 *
	 * @return <code>true</code> if the element has attributes, false otherwise.
	 */
	public final boolean hasAttributes() {
		return (this.attributes.size() > 0);
	}
}
