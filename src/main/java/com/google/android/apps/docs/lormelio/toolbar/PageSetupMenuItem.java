/*
 * Print action for the document. PrintAction asks it for a job name, page attributes and whether
 * printing is allowed, and it answers from DocumentState and from the section properties of the
 * current layout.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.lormelio.actions.PrintAction;
import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.android.apps.docs.lormelio.printing.PageMargins;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.DocumentView;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

public final class PageSetupMenuItem extends PrintAction {
    private final Quickword quickword;
    private final DocumentState documentState;

    public PageSetupMenuItem(Quickword quickword, MenuRefreshCallback menuHost, DocumentState documentState) {
        super(quickword, menuHost);
        this.quickword = Preconditions.checkNotNull(quickword);
        this.documentState = Preconditions.checkNotNull(documentState);
    }

    @Override
    protected final String getJobName() {
        // The job name is the MIME type of the document's type, not a file name.
        return this.documentState.getDocumentType().getMimeType();
    }

    @Override
    protected final PageAttributes getPageAttributes() {
        DocumentView layoutManager = this.quickword.getPageControl().getLayoutManager();
        org.apache.poi.xwpf.model.d sections = new org.apache.poi.xwpf.model.d();
        // Only one XSectionProperties, from c(0), is taken from the filled sections, and every
        // attribute below comes from that one.
        layoutManager.fillSections(sections, 0);
        XSectionProperties properties = sections.c(0);
        PageAttributes pageAttributes = new PageAttributes();
        // Orientation is derived first because MediaSize.fromSize needs it along with the width
        // and height.
        PageAttributes.Orientation orientation = PageAttributes.Orientation.fromSize(properties.getPageWidth(), properties.getPageHeight());
        pageAttributes.setMediaSize(PageAttributes.MediaSize.fromSize(properties.getPageWidth(), properties.getPageHeight(), orientation));
        pageAttributes.setOrientation(orientation);
        // Margins go through fromPoints, so the section margin values are passed to it as points.
        pageAttributes.setMargins(PageMargins.fromPoints(properties.getLeftMargin(), properties.getTopMargin(), properties.getRightMargin(), properties.getBottomMargin()));
        return pageAttributes;
    }

    @Override
    protected final boolean canPrint() {
        // Printing is offered only once the document has loaded.
        return this.documentState.isLoaded();
    }
}
