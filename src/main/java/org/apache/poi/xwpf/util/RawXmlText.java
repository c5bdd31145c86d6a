/*
 * Appends its text to the output exactly as given, with no escaping.
 */
package org.apache.poi.xwpf.util;

public final class RawXmlText extends XmlNode {
	private String text = "";
	
	public RawXmlText(String text) {
		this.text = text;
	}

	@Override
	protected final StringBuilder appendTo(final StringBuilder sb) {
		sb.append(this.text);
		return sb;
	}
}
