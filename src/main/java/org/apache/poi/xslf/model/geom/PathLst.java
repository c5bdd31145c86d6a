/*
 * Collects every Path child into one list, in the order stored, and gives them back unchanged as
 * its children; it has no attributes of its own. Both constructors create the list, so it is not
 * null after construction.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class PathLst extends XSLFFullRoundtripContainer
{
    private ArrayList<Path> pathes;

    public PathLst()
    {
	super(DrawingMlNames.pathLstName);
	pathes = new ArrayList<Path>();
    }

    public PathLst(org.xmlpull.v1.XmlPullParser parser)
    {
	super(parser);
	pathes = new ArrayList<Path>();
    }

    @Override
    protected final void storeChild(XPOIStubObject obj)
    {
	// Each Path is appended rather than stored in a single slot, so repeated Path children are all
	// kept; other child types are dropped.
	if(obj instanceof Path) pathes.add((Path)obj);
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns)
    {
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
	return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
	ArrayList<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	ret.addAll(pathes);
	return ret;
    }

    @Override
    protected final void clearStore()
    {
	// Assigns a fresh list instead of clearing the current one, so a list earlier returned by
	// getPathes keeps its contents.
	pathes = new ArrayList<Path>();
    }


    /**
     * Returns the live list, so changes made by the caller are seen by getChildObjects.
     */
    public final ArrayList<Path> getPathes()
    {
	    return pathes;
    }
}
