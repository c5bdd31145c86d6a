package org.apache.poi.xwpf.util;

/**
 * Text that is passed through XmlEscaper when it is appended to XML output.
 */
public final class EscapedXmlText extends XmlNode {
	private String text = "";
	
	public EscapedXmlText(String text) {
		this.text = text;
	}

	@Override
	protected final StringBuilder appendTo(final StringBuilder sb) {
		sb.append(XmlEscaper.escape(this.text));
		return sb;
	}
}
