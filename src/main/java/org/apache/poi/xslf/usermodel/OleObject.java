/*
 * Wraps an OLE object element. It keeps all attributes in a table for writing back, pulls out spid
 * and id, and keeps every child, noting an AbstractShape child as the picture shape. After its
 * children are read it finds the enclosing AbstractSlide, and the drawable, scale, font scale and
 * line spacing getters delegate to that slide's document.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.drawable.Drawable;

import com.qo.logger.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class OleObject extends XSLFFullRoundtripContainer
{
	// attributes
	private String spid;
	private String id;
	private final ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();
	private AbstractShape pictureShape;
	private AbstractSlide abstractSlide;
	private Hashtable<String, String> attributes;

	public OleObject(final XmlPullParser xpp)
	{
		super(xpp);
	}

	@Override
	public void onChildrenRead()
	{
		// step back to find the parent slide
		XPOIStubObject parent = getParent();
		while(!(parent instanceof AbstractSlide))
		{
			parent = parent.getParent();
		}
		abstractSlide = (AbstractSlide)parent;

		super.onChildrenRead();
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
		if(child instanceof AbstractShape)
		{
			// TODO this could be a pic or a sp
			pictureShape = (AbstractShape)child;

		}
		// Every child, shape or not, is kept for writing back; a later AbstractShape replaces an
		// earlier one as pictureShape.
		roundtrip.add(child);
	}

	public Drawable getPictureDrawable(final int width, final int height)
	{
		// The picture and scale getters need t_() to have run first and are looked up by
		// spid.
		return abstractSlide.getDocument().getPictureProvider().getDrawable(spid, width, height);
	}

	public AbstractShape getPictureShape()
	{
		return pictureShape;
	}

	public Integer getFontScale()
	{
		return abstractSlide.getDocument().getFontScale(spid);
	}

	public Integer getLineSpacingReduction()
	{
		return abstractSlide.getDocument().getLineSpacingReduction(spid);
	}

	public Float getScale()
	{
		return abstractSlide.getDocument().getScale(spid);
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		// The id attribute is renamed to r:id in the stored table itself, so later calls find no
		// id and return the table unchanged.
		final String idValue = attributes.get("id");
		if(idValue != null)
		{
			attributes.remove("id");
			attributes.put("r:id", idValue);
		}
		return attributes;
	}

	public String getSpid()
	{
		return spid;
	}

	public String getId()
	{
		return id;
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		// The table is created when the first attribute arrives.
		if(attributes == null)
		{
			attributes = new Hashtable<String, String>();
		}
		if(name.equals("spid"))
		{
			this.spid = value;
		}
		if(name.equals("id"))
		{
			this.id = value;
		}
		// Logs the spid seen so far after every attribute; before spid is read, String.valueOf
		// gives the text "null".
		final String momo = String.valueOf(spid);
		Logger.debug(momo.length() != 0 ? "got spid=".concat(momo) : new String("got spid="));
		// Every attribute, spid and id included, is also kept under its read name for
		// getAttributes.
		attributes.put(name, value);
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		// Returns a new list on each call; the stored children themselves are shared.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		list.addAll(roundtrip);
		return list;
	}
}
