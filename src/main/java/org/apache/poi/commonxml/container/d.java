package org.apache.poi.commonxml.container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Elements of a package part that the document model does not hold, kept as read under their
 * element name and the node they belong to, so that the part writers can write them back.
 */
public class d {

    /** The kept elements by name, then by the node they belong to (null for the document). */
    protected Map<XPOIFullName, Map<XPOIStubObject, List<XPOIExtRoundtripObject>>> elementsByName;

    /** Keeps obj under its element name and the node it belongs to. */
    public final void add(XPOIFullName name, XPOIStubObject root, XPOIExtRoundtripObject obj) {
        if (elementsByName == null) {
            elementsByName = new HashMap<XPOIFullName, Map<XPOIStubObject, List<XPOIExtRoundtripObject>>>();
        }
        Map<XPOIStubObject, List<XPOIExtRoundtripObject>> byRoot = elementsByName.get(name);
        if (byRoot == null) {
            byRoot = new HashMap<XPOIStubObject, List<XPOIExtRoundtripObject>>();
            elementsByName.put(name, byRoot);
        }
        List<XPOIExtRoundtripObject> list = byRoot.get(root);
        if (list == null) {
            list = new ArrayList<XPOIExtRoundtripObject>();
            byRoot.put(root, list);
        }
        list.add(obj);
    }

    /** The elements kept under name for root, in the order read, or null. */
    public final List<XPOIExtRoundtripObject> findObjects(XPOIFullName name, XPOIStubObject root) {
        if (elementsByName == null) {
            return null;
        }
        final Map<XPOIStubObject, List<XPOIExtRoundtripObject>> byRoot = elementsByName.get(name);
        return byRoot == null ? null : byRoot.get(root);
    }
}
