package org.apache.poi.commonxml.container;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;

public class StubObjectRegistry {

    protected HashMap<XPOIFullName, List<RegistryEntry>> entries;

    /**
     * Add new entry and associate it with specific {@link XPOIStubObject}
     * 
     * @param xpoiFullName full name of object / container
     * @param xpoiExtRoundtripObject instance of object / container to be added to registry
     * @param xpoiStubObject existing stub associated with registry entry
     *
     */

    public final void add(XPOIFullName xpoiFullName, XPOIExtRoundtripObject xpoiExtRoundtripObject, XPOIStubObject xpoiStubObject) {
        if (this.entries == null) {
            this.entries = new HashMap<XPOIFullName, List<RegistryEntry>>();
        }
        if (this.entries.containsKey(xpoiFullName) == false) {
            this.entries.put(xpoiFullName, new LinkedList<RegistryEntry>());
        }
        this.entries.get(xpoiFullName).add(
                new RegistryEntry(this, xpoiExtRoundtripObject, xpoiStubObject));
    }

    /**
     * Find a matching object in the registry by it's container name and a stub that the object was
     * associated with
     * 
     * @param xpoiFullName full name of object/container being registered
     * @param xpoiStubObject stub the object was associated with
     * @return List of objects / containers that match the given name and stub in the StubObjectRegistry
     *
     */

    public final List<XPOIExtRoundtripObject> findObjects(XPOIFullName xpoiFullName,
            XPOIStubObject xpoiStubObject) {
        final List<XPOIExtRoundtripObject> xpoiExtRtObjects;
        if (this.entries == null) {
            xpoiExtRtObjects = null;
        } else {
            xpoiExtRtObjects = new LinkedList<XPOIExtRoundtripObject>();
            List<RegistryEntry> _entry = this.entries.get(xpoiFullName);
            if (_entry != null) {
                for (RegistryEntry entry : _entry) {
                    // if stub == null ignore it and the stubs
                    // will not be compared
                    if ((xpoiStubObject == null) || (xpoiStubObject.equals(entry.getStub()))) {
                        xpoiExtRtObjects.add(entry.getObject());
                    }
                }
            }

        }
        return xpoiExtRtObjects;
    }
}
