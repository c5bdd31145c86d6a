/*
 * Turns the element a pull parser is sitting on into the model object for one non-visual part of a
 * shape: the property containers, the cNvPr block, hyperlink, sound, lock, media, custom-data, tag
 * and connector-end elements. createObject compares the element's name against a fixed chain of
 * names and builds the matching class, handing it the same parser. Several names share one class,
 * and a name outside the chain gives null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.nonvisual.AudioCd;
import org.apache.poi.xslf.model.nonvisual.AudioFile;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.CNvPr;
import org.apache.poi.xslf.model.nonvisual.CustData;
import org.apache.poi.xslf.model.nonvisual.CustDataLst;
import org.apache.poi.xslf.model.nonvisual.End;
import org.apache.poi.xslf.model.nonvisual.EndCxn;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.model.nonvisual.HlinkHover;
import org.apache.poi.xslf.model.nonvisual.Locks;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.model.nonvisual.QuickTimeFile;
import org.apache.poi.xslf.model.nonvisual.Snd;
import org.apache.poi.xslf.model.nonvisual.St;
import org.apache.poi.xslf.model.nonvisual.StCxn;
import org.apache.poi.xslf.model.nonvisual.Tags;
import org.apache.poi.xslf.model.nonvisual.VideoFile;
import org.apache.poi.xslf.model.nonvisual.WavAudioFile;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for Non-Visual objects
 */
public final class NonVisualShapeFactory extends NamedElementFactory
{
	/**
	 * Construct a Non-Visual Shapes Parser
	 */
	public NonVisualShapeFactory(XPOIFullName fullName)
	{
		// The caller chooses the element name, and it goes to NamedElementFactory unchanged;
		// nothing here checks it against the names createObject recognises.
		super(fullName);
	}

	/**
	 * Parse XML for Non-Visual properties of a Shape.
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// Every test calls parser.getName() again and dereferences it, so the parser must be on an
		// element tag, where the name is non-null. Only the name is compared, so the element's
		// namespace never affects the choice. The five container variants here all become
		// NonVisualPropSpPic; for example, nvCxnSpPr fails the two constant tests and matches the
		// first literal.
		if (parser.getName().equals(PmlElementNames.NV_SP_PR.getLocalName()) ||
			parser.getName().equals(PmlElementNames.NV_PIC_PR.getLocalName()) ||
			parser.getName().equals("nvCxnSpPr") ||
			parser.getName().equals("nvGrpSpPr") ||
			parser.getName().equals("nvGraphicFramePr"))
		{
			return new NonVisualPropSpPic(parser);
		}
		else if (parser.getName().equals(PmlElementNames.CNV_PR.getLocalName()))
		{
			return new CNvPr(parser);
		}
		else if (parser.getName().equals(PmlElementNames.CNV_SP_PR.getLocalName()) ||
				parser.getName().equals(PmlElementNames.CNV_PIC_PR.getLocalName()) ||
				parser.getName().equals("cNvCxnSpPr") ||
				parser.getName().equals("cNvGrpSpPr") ||
				parser.getName().equals("cNvGraphicFramePr"))
		{
			// The matching c-prefixed variants share CNonVisualSpPicPr in the same way, so that
			// class learns which variant it is only from the parser.
			return new CNonVisualSpPicPr(parser);
		}
		else if (parser.getName().equals(PmlElementNames.NV_PR.getLocalName()))
		{
			return new NvPr(parser);
		}
		else if (parser.getName().equals(PmlElementNames.HLINK_CLICK.getLocalName()))
		{
			return new HlinkClick(parser);
		}
		else if (parser.getName().equals(PmlElementNames.HLINK_HOVER.getLocalName()))
		{
			return new HlinkHover(parser);
		}
		else if (parser.getName().equals(PmlElementNames.SND.getLocalName()))
		{
			return new Snd(parser);
		}
		else if (parser.getName().equals("spLocks") ||
				parser.getName().equals("picLocks") ||
				parser.getName().equals("cxnSpLocks") ||
				parser.getName().equals("grpSpLocks") ||
				parser.getName().equals("graphicFrameLocks"))
		{
			// Lock elements of all five shape kinds map to the one Locks class; for example,
			// grpSpLocks passes every earlier test without a match and lands here.
			return new Locks(parser);
		}
		else if (parser.getName().equals("audioCd"))
		{
			// From here on each test matches a single name, some through PmlElementNames constants
			// and some through literal strings; both kinds are compared the same way.
			return new AudioCd(parser);
		}
		else if (parser.getName().equals("audioFile"))
		{
			return new AudioFile(parser);
		}
		else if (parser.getName().equals("custDataLst"))
		{
			return new CustDataLst(parser);
		}
		else if (parser.getName().equals("ph"))
		{
			return new Ph(parser);
		}
		else if (parser.getName().equals("quickTimeFile"))
		{
			return new QuickTimeFile(parser);
		}
		else if (parser.getName().equals("videoFile"))
		{
			return new VideoFile(parser);
		}
		else if (parser.getName().equals("wavAudioFile"))
		{
			return new WavAudioFile(parser);
		}
		else if (parser.getName().equals(PmlElementNames.END.getLocalName()))
		{
			return new End(parser);
		}
		else if (parser.getName().equals(PmlElementNames.ST.getLocalName()))
		{
			return new St(parser);
		}
		else if (parser.getName().equals(PmlElementNames.CUST_DATA.getLocalName()))
		{
			return new CustData(parser);
		}
		else if (parser.getName().equals(PmlElementNames.TAGS.getLocalName()))
		{
			return new Tags(parser);
		}
		else if (parser.getName().equals("endCxn"))
		{
			// endCxn and stCxn are separate from end and st, which are matched above and build End
			// and St.
			return new EndCxn(parser);
		}
		else if (parser.getName().equals("stCxn"))
		{
			return new StCxn(parser);
		}
		// Any name not matched above returns null rather than a generic XPOIStubObject.
		return null;
	}
}
