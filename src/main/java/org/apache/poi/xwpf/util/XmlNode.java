/*
 * Base node whose appendTo adds nothing, so a plain XmlNode serializes to an empty string;
 * toString returns the serialized XML.
 */
package org.apache.poi.xwpf.util;

public class XmlNode {
	protected StringBuilder appendTo(StringBuilder sb) {
		return sb;
	}

	public final String toXmlString() {
		return this.appendTo(new StringBuilder()).toString();
	}

	@Override
	public String toString() {
		return this.toXmlString();
	}
}
