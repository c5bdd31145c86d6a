/*
 * Reads w:lang and stores up to three locales on the enclosing XCharacterProperties: bidi via
 * setLocaleBidi, val via setLocale and eastAsia via setLocaleEastAsia. Each attribute is handled
 * on its own, so any subset may appear. An absent attribute leaves its locale untouched, and
 * nothing is stored when the parent is some other type. parse returns null.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.Locale;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

public final class LangProcessor extends ElementProcessor {
	public LangProcessor() {
		m_FullName = XPOIFullName.of ("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser xpp, XPOIStubObject currentNode) {
		XPOIStubObject result = new XPOIStubObject(xpp);
		// The order of the three reads does not matter, because each attribute feeds its own
		// setter.
		String strValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi");
		if (strValue != null) {
			// Locale.forLanguageTag parses the value as a language tag, so val="en-US" yields
			// language "en" with country "US".
			Locale loc = Locale.forLanguageTag(strValue);
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setLocaleBidi(loc);
			}
		}
		strValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		if (strValue != null) {
			// An ill-formed tag does not throw. forLanguageTag ignores the first ill-formed subtag
			// and all that follow, so an underscore form such as en_US yields a Locale with no
			// language.
			Locale loc = Locale.forLanguageTag(strValue);
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setLocale(loc);

			}
		}
		// The East Asian language is kept in a separate slot and never overrides the locale taken
		// from val.
		strValue = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
		if (strValue != null) {
			Locale loc = Locale.forLanguageTag(strValue);
			if (currentNode instanceof XCharacterProperties) {
				XCharacterProperties currentCharacterProperties = (XCharacterProperties) currentNode;
				currentCharacterProperties.setLocaleEastAsia(loc);
			}
		}
		return null;	
	}
}
