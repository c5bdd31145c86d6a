/*
 * Maps the elements found inside paragraph property blocks to model objects: the pPr and defPPr
 * blocks, the bu* bullet elements, default and end-of-paragraph run properties, spacing wrappers
 * and their values, and tab lists and stops. createObject tests the parser's current element name
 * against a fixed chain and builds the chosen class around the same parser. Some classes serve
 * more than one name, and a name outside the chain goes to NamedElementFactory's own createObject
 * instead of giving null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuBlip;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuClr;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuClrTx;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFont;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFontTx;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPts;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzTx;
import org.apache.poi.xslf.usermodel.paragraphproperties.LineSpacing;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpaceAfter;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpaceBefore;
import org.apache.poi.xslf.usermodel.paragraphproperties.SpacingVal;
import org.apache.poi.xslf.usermodel.paragraphproperties.TabList;
import org.apache.poi.xslf.usermodel.paragraphproperties.TabStop;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Paragraph's Properties
 */
public final class ParagraphPropertiesFactory extends NamedElementFactory
{
	/**
	 * Construct a Factory for creating paragraph elements
	 */
	public ParagraphPropertiesFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for Paragraph Properties
	 */
	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// pPr and defPPr both build ParagraphProperties, and the factory passes nothing besides
		// the parser that tells the two apart.
		if (parser.getName().equals("pPr"))
		{
			return new ParagraphProperties(parser);
		}
		else if (parser.getName().equals("defPPr"))
		{
			return new ParagraphProperties(parser);
		}
		else if (parser.getName().equals("endParaRPr"))
		{
			// endParaRPr builds EndParagraphProperties, while defRPr further down builds
			// DefaultTextRunProperties.
			return new EndParagraphProperties(parser);
		}
		else if (parser.getName().equals("buAutoNum"))
		{
			// From here through buSzTx, each bu* name maps to its own class, one to one.
			return new BuAutoNum(parser);
		}
		else if (parser.getName().equals("buBlip"))
		{
			return new BuBlip(parser);
		}
		else if (parser.getName().equals("buChar"))
		{
			return new BuChar(parser);
		}
		else if (parser.getName().equals("buClr"))
		{
			return new BuClr(parser);
		}
		else if (parser.getName().equals("buClrTx"))
		{
			return new BuClrTx(parser);
		}
		else if (parser.getName().equals("buFont"))
		{
			return new BuFont(parser);
		}
		else if (parser.getName().equals("buFontTx"))
		{
			return new BuFontTx(parser);
		}
		else if (parser.getName().equals("buNone"))
		{
			return new BuNone(parser);
		}
		else if (parser.getName().equals("buSzPct"))
		{
			return new BuSzPct(parser);
		}
		else if (parser.getName().equals("buSzPts"))
		{
			return new BuSzPts(parser);
		}
		else if (parser.getName().equals("buSzTx"))
		{
			return new BuSzTx(parser);
		}
		else if (parser.getName().equals("defRPr"))
		{
			return new DefaultTextRunProperties(parser);
		}
		else if (parser.getName().equals("lnSpc"))
		{
		    // lnSpc, spcAft and spcBef each get their own wrapper class. The spcPct and spcPts
		    // values are both built as SpacingVal further down.
		    return new LineSpacing(parser);
		}
        else if (parser.getName().equals("spcAft"))
		{
		    return new SpaceAfter(parser);
		}
        else if (parser.getName().equals("spcBef"))
		{
		    return new SpaceBefore(parser);
		}
        else if (parser.getName().equals("tabLst"))
		{
			return new TabList(parser);
		}
        else if (parser.getName().equals("spcPct"))
		{
			// Percent and point spacing share SpacingVal. For example, an element named spcPts
			// fails the 20 earlier tests and lands on the second SpacingVal branch.
			return new SpacingVal(parser);
		}
        else if (parser.getName().equals("spcPts"))
		{
			return new SpacingVal(parser);
		}
        else if (parser.getName().equals("tab"))
		{
			// tab builds a TabStop, while tabLst above builds a TabList.
			return new TabStop(parser);
		}

		// Several factories here return null for unknown names, but this one hands them to the
		// base class, and NamedElementFactory decides the result.
		return super.createObject(parser, parent);
	}
}
