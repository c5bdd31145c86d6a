package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Charts
 * <p>
 * A chart embedded into a slide. The chart itself is stored as a separate part; the r:id attribute
 * maps the chart to that part.
 */
public class Chart extends XSLFRootObject {

    private AbstractSlide abstractSlide;
    private String id;

    public Chart(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    /**
     * Looks up the slide that contains this chart.
     */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        XPOIStubObject aContainer = this.getParent();
        // Walks up the parents until it reaches the enclosing slide; a chart is expected to always
        // have one.
        while (!(aContainer instanceof AbstractSlide)) {
            aContainer = aContainer.getParent();
        }
        this.abstractSlide = (AbstractSlide) aContainer;
    }

    /**
     * Returns chart data.
     */
    public final org.apache.poi.ssf.a.g getChartData() {
        // id is the relationship id read from r:id and is used to look up the chart part on the
        // slide.
        return abstractSlide.getChartPart(id);
    }

    @Override
    protected final void storeAttribute(final String localName, final String value, final String namespace) {
        // Matches the local name "id" whatever the namespace is. getAttributes writes it back with
        // the r: prefix.
        if (localName.equals("id")) {
            this.id = value;
        }
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> result = new Hashtable<String, String>();
        if (this.id != null) {
            result.put("r:id", this.id);
        }
        return result;
    }
}
