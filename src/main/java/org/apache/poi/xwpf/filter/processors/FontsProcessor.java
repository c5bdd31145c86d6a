/*
 * Copies font names from a w:rFonts element onto the enclosing XCharacterProperties. The ascii, cs
 * and eastAsia attributes each take the literal name when it is present. When it is absent, the
 * matching theme attribute (asciiTheme, cstheme, eastAsiaTheme) is resolved through
 * getTheme().getThemeFont. hAnsi and hint are copied only as literal strings. parse always returns
 * null, so its only effect is the setter calls made on currentNode.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class FontsProcessor extends ElementProcessor {
	public FontsProcessor() {
		// The element name is kept in the inherited m_FullName field instead of overriding
		// getFullName, which some sibling processors do.
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rFonts");
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser xpp, XPOIStubObject currentNode) {
		XPOIStubObject result = new XPOIStubObject(xpp);
		// A literal ascii name takes priority. The asciiTheme lookup in the else branch runs only
		// when ascii is missing, so if both are present the theme name is never consulted.
		String attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ascii");
		if (attributeValue != null) {
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setFontName(attributeValue);
			}
		} else {
			attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "asciiTheme");
		if (attributeValue != null) {
			// The theme font is applied only when a theme exists and maps the name to a non-null
			// font. An unknown theme name leaves the current font name as it was.
			if (org.apache.poi.xwpf.usermodel.e.r().getTheme() != null &&
					org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue)!=null) {
				String themeFont = org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue);
				XCharacterProperties currentCharacterProperties = (XCharacterProperties)currentNode;
				currentCharacterProperties.setFontName(themeFont);
			}
			}
		}
		
		// The complex-script font goes to setFontNameBi, with the same literal-then-theme rule as
		// ascii.
		attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cs");
		if (attributeValue != null) {
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setFontNameBi(attributeValue);
			}
		}
		else
		{
			attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cstheme");
		if (attributeValue != null) {
			if (org.apache.poi.xwpf.usermodel.e.r().getTheme() != null &&
					org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue)!= null) {
				String themeFont = org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue);
				XCharacterProperties currentCharacterProperties = (XCharacterProperties)currentNode;
				currentCharacterProperties.setFontNameBi(themeFont);
			}
			}
			
		}
		
		// The East Asian font goes to setFontNameFe. eastAsiaTheme is read only when eastAsia is
		// absent.
		attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
		if (attributeValue != null) {
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setFontNameFe(attributeValue);
			}
		}
		else
		{
			attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsiaTheme");
			if (attributeValue != null) {
				if (org.apache.poi.xwpf.usermodel.e.r().getTheme() != null &&
						org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue) != null) {
					String themeFont = org.apache.poi.xwpf.usermodel.e.r().getTheme().getThemeFont(attributeValue);
					XCharacterProperties currentCharacterProperties = (XCharacterProperties)currentNode;
					currentCharacterProperties.setFontNameFe(themeFont);
				}
				}
		}
		// Only the literal hAnsi value is read, and it is stored with setFontNameOther. No theme
		// lookup takes place for this slot.
		attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hAnsi");
		if (attributeValue != null) {
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setFontNameOther(attributeValue);
			}
		}
		// The hint is stored as the raw attribute string. It is not checked against any set of
		// allowed values.
		attributeValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hint");
		if (attributeValue != null) {
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setStringFontTypeHint(attributeValue);
			}
		}
		
		return null;	
	}
	
	
}
