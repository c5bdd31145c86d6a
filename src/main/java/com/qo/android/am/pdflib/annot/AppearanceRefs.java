package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfStream;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The references to the appearance streams of a markup annotation.
 */
public class AppearanceRefs implements Serializable {

    /**
     * The reference written as /AP /N. setRefs keeps it equal to refs[0].
     */
    PDFRef rootRef;

    /**
     * The array of references to the appearance streams.
     */
    PDFRef[] refs;

    private PdfMarkupAnnot annot;

    AppearanceRefs(PdfMarkupAnnot annot) {
        this.annot = annot;
    }

    /**
     * Returns 0 if the references are known, else 3 for subtype 9 and 1 otherwise.
     */
    final int refCount() {
        // 0 means the references are already known. Otherwise the count is the number still
        // expected: 3 for subtype 9 and 1 for all others.
        return refs != null ? 0 : annot.subtype == 9 ? 3 : 1;
    }

    final PDFRef[] getRefs() {
        if (refs == null) resolveRefs();
        return refs;
    }

    /**
     * Gets the last reference in the {@link #refs} field, or <CODE>null</CODE>
     * if this annotation does not yet have an appearance stream.
     *
     * @return The last reference in the {@link #refs} field.
     */
    final PDFRef getLastRef() {
        return refs == null ? null : refs[refs.length - 1];
    }

    /**
     * Gets the reference to the root appearance stream.
     *
     * @return The reference to the root appearance stream.
     */
    final PDFRef getRootRef() {
        return rootRef;
    }

    final PDFRef getSecondRef() {
        return refs == null ? null : refs[1];
    }

    final void setRootRef(PDFRef root) {
        rootRef = root;
    }

    final void setRefs(PDFRef[] newRefs) {
        this.refs = newRefs;
        // A null array also clears the root, so the two fields stay in step.
        if (refs != null) rootRef = refs[0];
        else rootRef = null;
    }

    final boolean isLastIndex(int idx) {
        // Always false while refs is null.
        return refs != null && idx == refs.length - 1;
    }

    /**
     * Resolves any appearance streams that are specified in this dictionary.
     *
     * @param dict The dictionary that specifies any appearance streams.
     */
    final void readFrom(PDFDict dict) {
        Object ap = dict.getResolved("/AP");

        if (ap instanceof PDFDict) {
            Object state = dict.getResolved("/AS");
            // Get the appearance state of this annot
            if ((state instanceof String) && ((String) state).startsWith("/")) {
                // Look up the specified state in the normal appearance dictionary
                Object normal = ((PDFDict) ap).getResolved("/N");
                if (normal instanceof PDFDict) {
                    // The state name is looked up in /N without resolving it, so the reference
                    // itself is kept. If the state is not found, rootRef stays unchanged.
                    Object stateRef = ((PDFDict) normal).getRaw((String) state);
                    if (stateRef instanceof PDFRef) rootRef = (PDFRef) stateRef;
                }
            }
            // use the root ref as a backup
            else {
                // With no usable /AS name, /N must itself be a reference to count.
                Object normal = ((PDFDict) ap).getRaw("/N");
                if (normal instanceof PDFRef) rootRef = (PDFRef) normal;
            }
        }
    }

    /**
     * Follows the first XObject of each form from the root reference down to the
     * innermost form and stores its reference in {@link #refs}.
     */
    final void resolveRefs() {
        // This runs at most once. It does nothing while rootRef is null or refs is already set.
        if (rootRef != null && refs == null) {
            PDFRef curRef = rootRef;
            Set<String> visited = new HashSet<>();

            while (true) {
                // a form that is reached again has no innermost form
                if (!visited.add(curRef.getNum() + " " + curRef.getGen())) {
                    curRef = null;
                    break;
                }
                // Resolve the ref to the stream
                Object re = annot.document.getObject(curRef);
                if (re instanceof PdfStream) {
                    // Get its Resources
                    re = ((PdfStream) re).getDict().getResolved("/Resources");
                    // Get its XObjects dictionary
                    if (re instanceof PDFDict) {
                        re = ((PDFDict) re).getResolved("/XObject");
                        // a form without XObjects is the innermost one
                        if (!(re instanceof PDFDict) || !((PDFDict) re).elements().hasMoreElements()) break;
                        // descend down to the next level
                        re = ((PDFDict) re).elements().nextElement();
                        if (re instanceof PDFRef) {
                            curRef = (PDFRef) re;
                            continue;
                        }
                    }
                }

                // A missing stream, missing /Resources or non-reference XObject entry leaves refs
                // null.
                curRef = null;
                break;
            }

            if (curRef != null) {
                // On success, refs holds exactly one element: the innermost form.
                refs = new PDFRef[1];
                refs[0] = curRef;
            }
        }
    }

    final void selectThirdRef() {
        if (refs != null && refs.length > 1) {
            refs = new PDFRef[]{refs[2]};
        }
    }

}
