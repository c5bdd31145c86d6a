package org.apache.poi.commonxml.processors;

import java.lang.reflect.Constructor;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the named element into a node of the given class, made with the class's constructor that
 * takes the parser, or else made empty and then read from the parser.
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
            final Class<?> type = Class.forName(className);
            try {
                Constructor<?> constructor = type.getConstructor(XmlPullParser.class);
                return (XPOIStubObject) constructor.newInstance(parser);
            } catch (NoSuchMethodException noParserConstructor) {
                final XPOIStubObject object = (XPOIStubObject) type.getConstructor().newInstance();
                object.readFromParser(parser);
                return object;
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + className, e);
        }
    }
}
