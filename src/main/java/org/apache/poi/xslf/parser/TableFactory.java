/*
 * Builds the model for tables and table styles from a pull parser: the tbl element with its grid,
 * properties, rows, cells, cell text style and cell properties, plus table style lists, styles and
 * the named style parts. createObject tests the parser's current element name against a fixed
 * chain and constructs the matching class around the same parser. gridCol gets a plain
 * XPOIStubObject, nine style-part names share one nested class, and unknown names yield null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.TableCellTextStyle;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.TableStyle$TableStyleOption;
import org.apache.poi.xslf.model.TableStyleList;
import org.apache.poi.xslf.usermodel.Table;
import org.apache.poi.xslf.usermodel.TableCell;
import org.apache.poi.xslf.usermodel.TableCellProperties;
import org.apache.poi.xslf.usermodel.TableGrid;
import org.apache.poi.xslf.usermodel.TableRow;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Factory for a Table Parser
 */
public final class TableFactory extends NamedElementFactory
{
	/**
	 * The caller supplies the element name, and it is passed to NamedElementFactory unchanged.
	 */
	public TableFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * The parser must be on an element tag, because getName() is dereferenced in every test. The
	 * parent argument plays no part in the choice.
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		if (parser.getName().equals("tbl"))
		{
			return new Table(parser);
		}
		else if (parser.getName().equals("tblGrid"))
		{
			return new TableGrid(parser);
		}
		else if (parser.getName().equals("tblPr"))
		{
			return new TableProperties(parser);
		}
		else if (parser.getName().equals("tblStyleLst"))
		{
			return new TableStyleList(parser);
		}
		else if (parser.getName().equals("tblStyle"))
		{
			return new TableStyle(parser);
		}
		else if (parser.getName().equals("tr"))
		{
			return new TableRow(parser);
		}
		else if (parser.getName().equals("tc"))
		{
			return new TableCell(parser);
		}
		else if (parser.getName().equals("tcTxStyle"))
		{
			return new TableCellTextStyle(parser);
		}
		else if (parser.getName().equals("tcPr"))
		{
			return new TableCellProperties(parser);
		}
		else if (parser.getName().equals("gridCol"))
		{
			// gridCol has no class of its own, so it becomes a generic XPOIStubObject built from
			// the parser.
			return new XPOIStubObject(parser);
		}
		else if (parser.getName().equals("wholeTbl") ||
				parser.getName().equals("band1H") ||
				parser.getName().equals("band2H") ||
				parser.getName().equals("band1V") ||
				parser.getName().equals("band2V") ||
				parser.getName().equals("firstCol") ||
				parser.getName().equals("firstRow") ||
				parser.getName().equals("lastCol") ||
				parser.getName().equals("lastRow"))
		{
			// All nine style-part names, for example band2V or lastRow, produce the same
			// TableStyle$TableStyleOption class, and the factory passes nothing but the parser to
			// tell them apart.
			return new TableStyle$TableStyleOption(parser);
		}
		return null;
	}
}
