/*
 * Holds the ordered Build entries of a slide: storeChild collects each Build child,
 * getChildObjects returns them in the same order for writing, and the remove methods rebuild the
 * list without matching entries. It carries no attributes of its own.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class BuildList extends AnimationNode {

	/**
	 * Filled by storeChild; clearStore and the remove methods swap in a new list instead of
	 * editing this one.
	 */
	private ArrayList<Build> builds; {
		builds = new ArrayList<Build>();
	}
	
	public BuildList() {
		super(PmlElementNames.BLD_LST);
	}
	
	public BuildList(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof Build)
			builds.add((Build) obj);
	}
	
	@Override
	protected final void storeAttribute(String string, String string1, String string2) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Returns null, not an empty table, since the element carries no attributes.
		return null;
	}
	
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		
		for (Build b : builds)
			list.add(b);
		
		return list;
	}
	
	@Override
	protected final void clearStore() {
		builds = new ArrayList<Build>();
	}
	
	/**
	 * Copies only entries whose spid differs, so every entry for that shape is dropped whatever
	 * its group.
	 */
	public final void removeBuildsBySpid(int spid) {
		
		ArrayList<Build> copy = new ArrayList<Build>();
		for(Build b : builds) {
			if(b.getSpid() != spid) {
				copy.add(b);
			}
		}
		this.builds = copy;
	}
	
	/**
	 * An entry is kept if either id differs; only entries matching both are removed. With spid 4
	 * and grpId 0, an entry with spid 4 and grpId 1 stays.
	 */
	public final void removeBuildsBySpidAndGrpId(int spid, int grpId) {
		
		ArrayList<Build> copy = new ArrayList<Build>();
		for(Build b : builds) {
			if(b.getSpid() != spid || b.getGrpId() != grpId)
				copy.add(b);
		}
		this.builds = copy;
	}
}
