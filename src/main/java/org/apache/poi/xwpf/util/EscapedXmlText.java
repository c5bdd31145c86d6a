package org.apache.poi.xwpf.util;

/**
 * Text that is escaped for XML when it is appended to XML output.
 */
public final class EscapedXmlText extends XmlNode {
	private String text = "";
	
	public EscapedXmlText(String text) {
		this.text = text;
	}

	@Override
	protected final StringBuilder appendTo(final StringBuilder sb) {
		sb.append(android.support.v4.content.a.i(this.text));
		return sb;
	}
}
