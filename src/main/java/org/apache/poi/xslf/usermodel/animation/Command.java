package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class represents a command behavior used to 
 * execute methods on particular elements.
 */
public class Command extends AnimationBehavior{
	
	private String type, cmd;

	/**
	 * Constructs an instance of a Command node
	 */
	public Command() {
		super(PmlElementNames.CMD);
	}
	
	/**
	 * Constructs an instance of a command node from
	 * XML data
	 * @param parser - passed the XML data
	 */
	public Command(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof CommonBehavior)
			cBhvr = (CommonBehavior) obj;
	}

	@Override
	protected final void storeAttribute(String key, String value, String string3) {
		if(key.equals("cmd"))
			cmd = value;
		else if(key.equals("type"))
			type = value;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> props = new Hashtable<String, String>();
		if (cmd != null)
			props.put("cmd", cmd);
		if (type != null)
			props.put("type", type);
		return props;
	} 
	
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> objs = new ArrayList<XPOIStubObject>();
		
		if(cBhvr != null)
			objs.add(cBhvr);
		
		return objs;
	}
}
