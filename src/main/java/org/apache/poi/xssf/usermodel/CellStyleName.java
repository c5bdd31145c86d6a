/*
 * Reads the attributes of one named cell style from a stub into wrapper fields. An absent or
 * unparsable attribute therefore leaves its field null, or at a value from an earlier read,
 * instead of a default.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public final class CellStyleName {

    private Integer builtinId;
    private Boolean customBuiltin;
    private Boolean hidden;
    private Integer outlineLevel;
    private String name;
    private Integer xfId;

    public void readFromStub(XPOIStubObject stub) {

        String s = stub.getAttribute("builtinId");
        if (s != null) {
            // Non-numeric text is swallowed, leaving builtinId unchanged.
            try {
                builtinId = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
            }
        }
        s = stub.getAttribute("customBuiltin");
        if (s != null) {
            try {
                // "1" and "true" in any letter case give true; any other text gives false.
                customBuiltin = "1".equals(s) || Boolean.parseBoolean(s);
            } catch (Exception e) {
            }
        }
        s = stub.getAttribute("hidden");
        if (s != null) {
            try {
                hidden = "1".equals(s) || Boolean.parseBoolean(s);
            } catch (Exception e) {
            }
        }
        // The iLevel attribute is stored as outlineLevel.
        s = stub.getAttribute("iLevel");
        if (s != null) {
            try {
                outlineLevel = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
            }
        }
        s = stub.getAttribute("name");
        if (s != null) {
            // The name is stored as given, with no trimming or check.
            this.name = s;
        }
        s = stub.getAttribute("xfId");
        if (s != null) {
            try {
                xfId = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
            }
        }
    }

    public Integer getBuiltinId() {
        return builtinId;
    }

    public Boolean isCustomBuiltin() {
        return customBuiltin;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public Integer getOutlineLevel() {
        return outlineLevel;
    }

    public String getName() {
        return name;
    }

    public Integer getXfId() {
        return xfId;
    }
}
