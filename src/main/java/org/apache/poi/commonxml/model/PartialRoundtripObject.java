/*
 * Serializes one optional text field through Externalizable: first the serialVersionUID, then a
 * presence bitmask, then the text only when its bit is set. readExternal must consume the same
 * sequence in the same order.
 */
package org.apache.poi.commonxml.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PartialRoundtripObject extends XPOIStubObject implements Externalizable {

    private static final long serialVersionUID = 2349015172661188917L;

    protected String text;

    @Override
    public void writeExternal(final ObjectOutput oo) throws IOException {
        // Bit 0x01 marks text as present; for text "abc" the mask is 1 and the UTF string follows,
        // while for null text the mask is 0 and nothing follows.
        int parametersNotNone = 0;
        if(text != null) {
            parametersNotNone = (parametersNotNone | 0x01);
        }
        oo.writeLong(serialVersionUID);

        oo.writeInt(parametersNotNone);
        if(parametersNotNone != 0) {
            if((parametersNotNone & 0x01) != 0) oo.writeUTF(text);
        }
    }

    @Override
    public void readExternal(final ObjectInput oi) throws IOException {
        android.support.v4.content.a.a(serialVersionUID, this, oi);
        final int parametersNotNone = oi.readInt();
        if(parametersNotNone != 0) {
            if((parametersNotNone & 0x01) != 0) this.text = oi.readUTF();
        }
    }

    public String getText() {
        return this.text;
    }
}
