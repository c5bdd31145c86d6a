/*
 * Keeps the builtIn, embed and name attributes of a sound reference and writes back those that
 * were read; it has no children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class HyperlinkSound extends XSLFFullRoundtripContainer
{
	// attributes
	private Boolean builtIn;
	private String embed;
	private String name;

	public HyperlinkSound()
	{
		super(DrawingMlNames.sndName);
	}

	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		// handle children
	}

	@Override
	protected void storeAttribute(String name, String value, final String nsUri)
	{
		if(name.equals("builtIn"))
		{
			// builtIn is true only for "true" or "1", and it is written back as "true" or "false".
			builtIn = value.equals("true") || value.equals("1");
		}
		else if(name.equals("embed"))
		{
			this.embed = value;
		}
		else if(name.equals("name"))
		{
			// The parameter called name hides the field, so the field is reached through this.
			this.name = value;
		}
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> r = new Hashtable<String, String>();
		if(builtIn != null)
		{
			r.put("builtIn", builtIn.toString());
		}
		if(embed != null)
		{
			// embed is read under its local name but written with the r: prefix.
			r.put("r:embed", embed);
		}
		if(name != null)
		{
			r.put("name", name);
		}
		return r;
	}

	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		// There are no children, so this returns null rather than an empty list.
		return null;
	}
}
