/*
 * Builds the model objects for a 3D scene: the scene3d element and the backdrop, camera, lightRig,
 * rot, anchor, norm and up elements. createObject compares the parser's current element name
 * against these eight names in turn and constructs the matching class with the same parser. Any
 * other name yields null.
 */
package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.factory.NamedElementFactory;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Anchor;
import org.apache.poi.xslf.model.Backdrop;
import org.apache.poi.xslf.model.Camera;
import org.apache.poi.xslf.model.LightRig;
import org.apache.poi.xslf.model.Norm;
import org.apache.poi.xslf.model.Rot;
import org.apache.poi.xslf.model.Scene3d;
import org.apache.poi.xslf.model.Up;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML Parsing Factory functions for a Scene3d object
 */
public final class Scene3dFactory extends NamedElementFactory
{
	/**
	 * Construct a Factory for creating Scene3d objects
	 */
	public Scene3dFactory(XPOIFullName fullName)
	{
		super(fullName);
	}

	/**
	 * Parse XML for a scene3d object.
	 */
	@Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent)
	{
		// The eight names are distinct and each maps to its own class, so the order of the tests
		// never changes which object is built.
		if (parser.getName().equals("scene3d")) return new Scene3d(parser);
		else if (parser.getName().equals("backdrop")) return new Backdrop(parser);
		else if (parser.getName().equals("camera")) return new Camera(parser);
		else if (parser.getName().equals("lightRig")) return new LightRig(parser);
		else if (parser.getName().equals("rot")) return new Rot(parser);
		else if (parser.getName().equals("anchor")) return new Anchor(parser);
		else if (parser.getName().equals("norm")) return new Norm(parser);
		else if (parser.getName().equals("up")) return new Up(parser);
		
		return null;
	}
}
