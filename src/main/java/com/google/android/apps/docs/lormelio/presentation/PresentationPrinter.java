/*
 * Print action for a slide controller. It supplies no page attributes, names the print job after
 * the MIME type that matches the controller's concrete document class, and allows printing only
 * while the controller is ready.
 */
package com.google.android.apps.docs.lormelio.presentation;

import com.google.android.apps.docs.editors.menu.ActionDescriptor;
import com.google.android.apps.docs.lormelio.actions.PrintAction;
import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.a.layouts.PresentationDocument;

/**
 * Action responsible for printing the specified presentation.
 */
public final class PresentationPrinter extends PrintAction {
    /**
     * Used both for the instanceof checks in getJobName and for the readiness check in canPrint.
     */
    private final BaseSlideController presentationFormat;

    /**
     * Build the print action
     */
    public PresentationPrinter(OfficeActivity officeActivity, ActionDescriptor printR,
        BaseSlideController presentationFormat) {
        super(officeActivity, printR);
        this.presentationFormat = Preconditions.checkNotNull(presentationFormat);
    }

    @Override
    protected final PageAttributes getPageAttributes() {
        // no page attributes
        return null;
    }

    @Override
    protected final String getJobName() {
        String jobType = null;
        // Two classes share the simple name PresentationDocument. The imported one from the
        // layouts package maps to the binary PowerPoint type. The fully qualified one from the
        // document package maps to the OOXML presentation type.
        if (presentationFormat instanceof PresentationDocument) {
            jobType = "application/vnd.ms-powerpoint";
        } else if (presentationFormat instanceof com.qo.android.quickpoint.document.PresentationDocument) {
            jobType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else {
            // Any other BaseSlideController subclass makes getJobName throw, so a new document
            // type needs its own branch here.
            throw new RuntimeException("Unrecognized presentation type");
        }
        return jobType;
    }

    @Override
    protected final boolean canPrint() {
        // Unlike PresentationMenuEnabler, this checks only readiness and not whether a document is
        // present.
        return presentationFormat.isReady();
    }
}
