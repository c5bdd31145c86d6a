package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * One attribute of an element as read: its local name, value and prefix ("" when none), kept with
 * the element that owns it so it can be replayed or written back.
 */
public final class Attribute {
    public final XPOIStubObject owner;
    public final String name;
    public final String value;
    public final String namespace;

    public Attribute(XPOIStubObject owner, String name, String value, String namespace) {
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.namespace = namespace;
    }
}
