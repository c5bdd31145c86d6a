/*
 * Holds a document's summary properties: counts, title, author, dates and a few fixed application
 * values, exposed through the letter-named interface methods and plain setters. Once the child
 * stubs are attached, onChildrenRead scans the extended-properties and core-properties elements
 * and copies the text of each recognized child into the matching field. The creation and
 * modification dates start as the construction time and are replaced only by text that parseDate
 * accepts. From the extended properties only the paragraph count is read.
 */
package org.apache.poi.commonxml.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.poi.commonxml.XPOIFullName;

public class SummaryInformation extends XPOIStubObject implements org.apache.poi.b.a {

    /**
     * Number of pages of the document
     */
    private int m_pages;

    /**
     * Number of words of the document
     */
    private int m_words;

    /**
     * Number of characters of the document
     */
    private int m_characters;

    /**
     * Number of characters with spaces of the document
     */
    private int m_charactersWithSpaces;

    /**
     * Number of total edit time of the document
     */
    private int m_totalTime;

    /**
     * Number of lines of the document
     */
    private int m_lines;

    /**
     * Number of paragraph of the document
     */
    private int m_paragraphs;

    /**
     * Revision number of the document
     */
    private int m_revision;

    /**
     * Document security level
     */
    private int m_docSecurity;

    /**
     * scaleCrop
     */
    private int m_scaleCrop;

    /**
     * Title of the document
     */
    private String m_title;

    /**
     * Subject of the document
     */
    private String m_subject;

    /**
     * template name
     */
    private final String m_template = "Normal.dotm";

    /**
     * application name
     */
    private final String m_application = "Quickword";

    /**
     * application version string
     */
    private final String m_appVersion = "12.0000";

    /**
     * sharedDoc
     */
    private boolean m_sharedDoc;

    /**
     * hyperlinksChanged
     */
    private boolean m_hyperlinksChanged;

    /**
     * Creator of the document
     */
    private String m_creator;

    /**
     * Keywords to describe the document
     */
    private String m_keywords;

    /**
     * Last modification Date
     */
    private Date m_modified;

    /**
     * Previous saver
     */
    private String m_lastModifiedBy;

    /**
     * Creation Date
     */
    private Date m_created;

    /**
     * Comments to describe the document
     */
    private String m_description;

    /**
     * Company name of the author
     */
    private String m_company;

    /**
     * linksUpToDate
     */
    private boolean m_linksUpToDate;

    /**
     * contentStatus
     */
    private String m_contentStatus;

    /**
     * category
     */
    private String m_category;

    /**
     * SummaryInformation implementation.
     */
    public SummaryInformation() {
        //by default created/modified date is current date
        m_created = new Date(System.currentTimeMillis());
        m_modified = new Date(System.currentTimeMillis());
    }

    @Override
    public final void onChildrenRead() {
        // The parent's handling runs first; children is null when the element had none, and then
        // nothing is copied.
        super.onChildrenRead();
        if (children == null) {
            return;
        }
        // Each child is tested against both qualified names; a stub can match only one, and a
        // continue inside a match just moves on to the next child.
        for (XPOIStubObject stub : children) {
            if (XPOIFullName.a(
                    "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties",
                    "Properties").equals(stub.P_())) {
                // A Properties element without children has nothing to copy.
                if (stub.getChildren() == null) {
                    continue;
                }
                // Only Paragraphs is read here; no method of this class assigns pages, words,
                // characters, lines, total time, security, scaleCrop, company or the boolean
                // flags, so their getters return 0, false or null.
                for (XPOIStubObject nestedStub : stub.getChildren()) {
                    if (XPOIFullName
                            .a("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties",
                                    "Paragraphs").equals(nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            // Non-numeric text makes Integer.parseInt throw NumberFormatException,
                            // which propagates out of onChildrenRead.
                            m_paragraphs = Integer.parseInt(temp);
                        }
                    }
                }
            }

            if (XPOIFullName
                    .a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
                            "coreProperties").equals(stub.P_())) {
                if (stub.getChildren() == null) {
                    continue;
                }
                // Title, subject, creator and description are matched in the Dublin Core elements
                // namespace, created and modified in the Dublin Core terms namespace, and the rest
                // in the core-properties namespace; a later duplicate element overwrites an
                // earlier one.
                for (XPOIStubObject nestedStub : stub.getChildren()) {
                    if (XPOIFullName.a("http://purl.org/dc/elements/1.1/", "title")
                            .equals(nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            // A null result leaves the previous value, such as one stored by
                            // setTitle, in place.
                            m_title = temp;
                        }
                    }
                    if (XPOIFullName.a("http://purl.org/dc/elements/1.1/", "subject").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_subject = temp;
                        }
                    }
                    if (XPOIFullName.a("http://purl.org/dc/elements/1.1/", "creator").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_creator = temp;
                        }
                    }
                    if (XPOIFullName.a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
                                    "keywords").equals(nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_keywords = temp;
                        }
                    }
                    if (XPOIFullName.a("http://purl.org/dc/elements/1.1/", "description").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_description = temp;
                        }
                    }
                    if (XPOIFullName.a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "lastModifiedBy").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_lastModifiedBy = temp;
                        }
                    }
                    if (XPOIFullName.a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "revision").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            // Same rule as for paragraphs: a non-numeric revision throws.
                            m_revision = Integer.parseInt(temp);
                        }
                    }
                    if (XPOIFullName.a("http://purl.org/dc/terms/", "created").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            // parseDate returns null when both patterns fail; the default date is
                            // then kept.
                            Date parsed = parseDate(temp);
                            if (parsed != null) {
                                m_created = parsed;
                            }
                        }
                    }
                    if (XPOIFullName.a("http://purl.org/dc/terms/", "modified").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            // As with created, an unparsable value keeps the construction time.
                            Date parsed = parseDate(temp);
                            if (parsed != null) {
                                m_modified = parsed;
                            }
                        }
                    }
                    if (XPOIFullName.a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "category").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_category = temp;
                        }
                    }
                    if (XPOIFullName.a("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "contentStatus").equals(
                            nestedStub.P_())) {
                        String temp = nestedStub.h("text");
                        if (temp != null) {
                            m_contentStatus = temp;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both patterns treat the trailing 'Z' as a literal character, not as a zone designator; they
     * are per-instance fields reused across calls.
     */
    SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    SimpleDateFormat iso8601ExtendedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Tries the whole-seconds pattern first and then the millisecond pattern; text ending in
     * ".123Z" fails the first at the '.' and passes the second. Text with an offset such as
     * "+02:00" matches neither, so both stack traces are printed and null is returned.
     */
    private Date parseDate(final String source) {
        Date date = null;
        // Set before each parse so the literal 'Z' text is read as GMT.
        iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT"));
        iso8601ExtendedFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            date = iso8601Format.parse(source);
        } catch (java.text.ParseException pe) {
            try {
                date = iso8601ExtendedFormat.parse(source);
            } catch (java.text.ParseException pe1) {
                pe.printStackTrace();
                pe1.printStackTrace();
            }
        }
        return date;
    }

    @Override
    public final String c() {
        return m_title;
    }

    public final void setTitle(final String value) {
        m_title = value;
    }

    @Override
    public final String d() {
        return m_subject;
    }

    public final void setSubject(final String value) {
        m_subject = value;
    }

    @Override
    public final String e() {
        return m_creator;
    }

    public final void setCreator(final String value) {
        m_creator = value;
    }

    @Override
    public final String f() {
        return m_keywords;
    }

    public final void setKeywords(final String value) {
        m_keywords = value;
    }

    @Override
    public final String g() {
        return m_description;
    }

    public final void setDescription(final String value) {
        m_description = value;
    }

    @Override
    public final String h() {
        return m_lastModifiedBy;
    }

    public final void setLastModifiedBy(final String value) {
        m_lastModifiedBy = value;
    }

    @Override
    public final int i() {
        return m_revision;
    }

    public final void setRevision(final int value) {
        // Overwritten by the document's revision if onChildrenRead runs afterwards and finds one.
        m_revision = value;
    }

    @Override
    public final String j() {
        return m_category;
    }

    @Override
    public final String k() {
        return m_contentStatus;
    }

    @Override
    public final Date l() {
        // m_created can only be null after a(null), since the constructor sets it and
        // onChildrenRead assigns only parsed non-null dates; the fallback stores the time held by
        // the format's calendar, so later calls return that same value.
        if (m_created == null) {
            iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar calendar = iso8601Format.getCalendar();
            m_created = calendar.getTime();
        }
        return m_created;
    }

    @Override
    public final void a(final Date value) {
        // Accepts null; l() then substitutes a date on its next call instead of returning null.
        m_created = value;
    }

    @Override
    public final Date m() {
        // Unlike l(), this returns null as it is after setModified(null).
        return m_modified;
    }

    public final void setModified(final Date value) {
        m_modified = value;
    }

    @Override
    public final int n() {
        return m_totalTime;
    }

    @Override
    public final int o() {
        return m_pages;
    }

    @Override
    public final int p() {
        return m_words;
    }

    @Override
    public final int q() {
        return m_characters;
    }

    /**
     * Returns a fixed field value whatever the loaded document holds; C() and D() likewise return
     * constants.
     */
    @Override
    public final String r() {
        return m_application;
    }

    @Override
    public final int s() {
        return m_docSecurity;
    }

    @Override
    public final int t() {
        return m_lines;
    }

    @Override
    public final int u() {
        return m_paragraphs;
    }

    public final void setParagraphs(final int value) {
        // Replaced by the document's value if onChildrenRead runs afterwards and finds a
        // Paragraphs element.
        m_paragraphs = value;
    }

    @Override
    public final int v() {
        return m_scaleCrop;
    }

    @Override
    public final String w() {
        return m_company;
    }

    @Override
    public final boolean x() {
        return m_linksUpToDate;
    }

    @Override
    public final int y() {
        return m_charactersWithSpaces;
    }

    @Override
    public final boolean A() {
        return m_sharedDoc;
    }

    @Override
    public final boolean B() {
        return m_hyperlinksChanged;
    }

    @Override
    public final String C() {
        return m_appVersion;
    }

    @Override
    public final String D() {
        return m_template;
    }
}
