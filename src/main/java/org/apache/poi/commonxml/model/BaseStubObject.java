/*
 * Holds an element's qualified XML name and gives its local part. The no-argument constructor
 * leaves the name unset, and setFullName can assign it later.
 */
package org.apache.poi.commonxml.model;

import org.apache.poi.commonxml.XPOIFullName;

public class BaseStubObject
{
    protected XPOIFullName m_FullName;
    
    public BaseStubObject() {
        super();
    }
    
    public BaseStubObject(final XPOIFullName xpoiFullName) {
        super();
        this.m_FullName = xpoiFullName;
    }
    
    public XPOIFullName getFullName() {
        return this.m_FullName;
    }
    
    /**
     * A node without a full name reports a null name instead of throwing.
     */
    public String getName() {
        return (this.m_FullName != null) ? this.m_FullName.getLocalName() : null;
    }
    
    public void setFullName(final XPOIFullName fullName) {
        this.m_FullName = fullName;
    }
}
