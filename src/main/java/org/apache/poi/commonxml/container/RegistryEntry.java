/*
 * Holds one fixed pairing of a roundtrip object with the stub it was registered against;
 * StubObjectRegistry creates entries in add and reads both fields when findObjects filters by
 * stub.
 */
package org.apache.poi.commonxml.container;

import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;

final class RegistryEntry {

    private final XPOIExtRoundtripObject object;

    private final XPOIStubObject         stub;

    RegistryEntry(StubObjectRegistry registry, XPOIExtRoundtripObject objectArg, XPOIStubObject stubArg) {
        this.object = objectArg;
        this.stub = stubArg;
    }

    public final XPOIExtRoundtripObject getObject() {
        return this.object;
    }

    /**
     * findObjects compares this stub with equals against the caller's stub, unless the caller
     * passes null, which matches every entry.
     */
    public final XPOIStubObject getStub() {
        return this.stub;
    }

}
