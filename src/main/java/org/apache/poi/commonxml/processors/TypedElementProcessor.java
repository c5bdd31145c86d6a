package org.apache.poi.commonxml.processors;

import java.lang.reflect.Constructor;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the named element into a node of the given class, made with the class's constructor that
 * takes the parser.
 */
public class TypedElementProcessor extends ElementProcessor {
    private final String className;

    public TypedElementProcessor(XPOIFullName fullName, String className) {
        super(fullName);
        this.className = className;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(XmlPullParser.class);
            return (XPOIStubObject) constructor.newInstance(parser);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + className, e);
        }
    }
}
