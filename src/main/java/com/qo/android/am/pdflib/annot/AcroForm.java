/*
 * Wraps a PDF interactive-form dictionary: it builds the field tree from /Fields, detects an XFA
 * packet, decides whether the XFA names match the AcroForm fields, and writes the dictionary back
 * out on save. create is the only way to build one; it loads the fields through a synthetic root
 * FormField and sets fieldsMatch, which drives hasDynamicXfa and isRebuildNeeded. Widgets
 * registered by addWidget are looked up by reference through getWidget. For saving,
 * resolveDatasetsRef must run before toBytes or toBytesFor so that prepareXfa can point the
 * datasets entry at a newly allocated reference. Both writers change acroFormDict in place.
 */
package com.qo.android.am.pdflib.annot;

import android.os.Build;

import com.qo.android.pdflib.pdf.AnnotRefAllocator;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AcroForm {

  /**
   * Taken from the dictionary's "AcroFormRef" entry; hasAcroForm reports whether it is set.
   */
  private PDFRef acroFormRef;
  private PdfDictionary acroFormDict;
  /**
   * Set only when /XFA is stored as an indirect reference rather than inline.
   */
  private PDFRef xfaRef;
  private PdfStringWriter refWriter;
  private PDFDict dict;
  FormField rootField;
  /**
   * Keyed by the reference's string form and created lazily on the first addWidget.
   */
  private Map<String, WidgetEntry> widgets;
  private XfaForm xfa;
  /**
   * True only when every compared AcroForm field name is found among the XFA dataset names; stays
   * false when there is no XFA.
   */
  private boolean fieldsMatch;
  /**
   * Set only by resolveDatasetsRef when the XFA has no datasets entry; while it is null,
   * prepareXfa leaves the existing datasets reference alone.
   */
  private PDFRef datasetsRef;

  /**
   * Returns null when the dictionary is null or /Fields is missing or an empty array, so a form
   * without fields is treated as absent.
   */
  public static AcroForm create(PDFDict dict) {
    if (dict == null) {
      return null;
    } else {
      Object fields = dict.getResolved("/Fields");
      if (!(fields instanceof PdfArray && ((PdfArray)fields).size() > 0)) {
        return null;
      } else {
        AcroForm result = new AcroForm(dict);
        result.rootField = new FormField(null, 0, null);
        result.rootField.loadFields(dict);
        if (result.rootField == null || result.xfa == null) {
          return result;
        } else {
          result.fieldsMatch = false;
          List<String> acroformNames = new ArrayList<>();
          // Collects the qualified names of typed, non-radio fields; radio buttons take no part in
          // the comparison.
          for (FormField field : new FieldTreeIterator(result.rootField, null)) {
            if (field.getType() != 0 && !field.isRadioButton()) {
              acroformNames.add(field.getQualifiedName());
            }
          }
          acroformNames.remove(0);
          Set<String> xfaNames = new HashSet<>();
          Set<String> xfaFieldNames = new HashSet<>();
          result.xfa.collectDatasetNames(xfaNames, xfaFieldNames);
          // A name passes if it is a full XFA dataset name, or else if its last dotted segment,
          // with any trailing index removed, is an XFA field name. For example,
          // "form1[0].page1[0].name[0]" becomes "name[0]" and then "name". The first name that
          // matches neither returns with fieldsMatch still false.
          for (String dotName : acroformNames) {
            if (xfaNames.contains(dotName)) {
              continue;
            } else {
              String[] dotSplit;
              String name;
              dotSplit = dotName.split("\\.");
              if (dotSplit.length > 1) {
                name = dotSplit[dotSplit.length - 1];
              } else {
                name = dotName;
              }
              Matcher matcher = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(name);
              if (matcher.matches()) {
                name = matcher.group(1);
              }
              if (xfaFieldNames.contains(name)) {
                continue;
              } else {
                return result;
              }
            }
          }
          // Reached only when all the remaining names matched.
          result.fieldsMatch = true;
          return result;
        }
      }
    }
  }

  /**
   * The "AcroFormRef" entry is removed from dict before wrapping, so the wrapped dictionary that
   * toBytes writes does not carry it.
   */
  private AcroForm(PDFDict dict) {
    this.dict = dict;
    this.acroFormRef = (PDFRef)dict.getRaw("AcroFormRef");
    if (acroFormRef != null) {
      dict.remove("AcroFormRef");
      // Bound to the form's own object number and generation.
      refWriter = new PdfStringWriter(this.dict.getXref(), acroFormRef.getNum(), acroFormRef.getGen());
    }
    this.acroFormDict = (PdfDictionary)PdfObject.wrap(dict);
    Object xfa = dict.getRaw("/XFA");
    if (xfa instanceof PDFRef) {
      xfaRef = (PDFRef)xfa;
    }
    // XFA is parsed only on API level 8 or later, and only when /XFA resolves to an array or a
    // stream; otherwise xfa stays null and hasDynamicXfa and isRebuildNeeded report false.
    if (Build.VERSION.SDK_INT >= 8) {
      xfa = dict.getResolved("/XFA");
      if (xfa instanceof PdfArray || xfa instanceof PdfStream) {
        this.xfa = new XfaForm(this, xfa);
      }
    }
  }

  /**
   * Yields every field except the synthetic root, further limited by filter when it is not null.
   */
  public final Iterable<FormField> iterateFields(FieldFilter filter) {
    return new FieldTreeIterator(rootField, new NonRootFieldFilter(this, filter));
  }

  public final void addWidget(PDFRef id, PdfWidgetAnnot widget) {
    if (widgets == null) {
      widgets = new HashMap<>();
    }
    // A later call with the same reference replaces the earlier entry.
    widgets.put(id.toString(), new WidgetEntry(this, widget));
  }

  public final void updateFields() {
    for (FieldChild topField : rootField.getKidEntries()) {
      FormField field = topField.getField();
      field.bindWidget(this);
    }
  }

  /**
   * Returns null both for an unknown reference and for an entry already marked processed.
   */
  final WidgetEntry getWidget(PDFRef id) {
    if (widgets == null) {
      return null;
    } else {
      WidgetEntry widget = widgets.get(id.toString());
      return widget != null && !widget.isProcessed() ? widget : null;
    }
  }

  /**
   * Reuses the XFA's existing datasets reference and allocates a new one only when it is missing.
   * The new reference is remembered for prepareXfa. Returns null when there is no XFA.
   */
  public final PDFRef resolveDatasetsRef(AnnotRefAllocator refAllocator) {
    PDFRef ref = null;
    // Cleared on every call so that a reference allocated by an earlier save is not reused.
    datasetsRef = null;
    if (xfa != null) {
      ref = xfa.getRef("datasets");
      if (ref == null) {
        ref = refAllocator.allocateRef();
        datasetsRef = ref;
      }
    }
    return ref;
  }

  /**
   * Writes the XFA datasets for all non-root fields plus the changed ones. Returns an empty array
   * when there is no XFA, and null if writing throws.
   */
  public final byte[] buildDatasets(PDFRef datasetsRef, List<FormField> changes) {
    byte[] result = null;
    try {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      DataOutputStream datasetsDos = new DataOutputStream(buf);
      if (xfa != null) {
        xfa.write(datasetsDos, iterateFields(null), changes, datasetsRef);
      }
      result = buf.toByteArray();
    } catch (Exception e) {
      // eat
    }
    return result;
  }

  public final boolean hasAcroForm() {
    return acroFormRef != null;
  }

  private boolean hasXfa() {
    return xfa != null;
  }

  public final boolean hasDynamicXfa() {
    return rootField != null && hasXfa() && !fieldsMatch;
  }

  public final boolean hasXfaRef() {
    return xfaRef != null;
  }

  /**
   * True when the XFA is inline rather than referenced, the form has its own reference, and the
   * XFA either has a postamble or its names did not match the AcroForm fields.
   */
  public final boolean isRebuildNeeded() {
    return hasXfa() && !hasXfaRef() && hasAcroForm() && (xfa.hasPostamble() || hasDynamicXfa());
  }

  public final PDFDict getDict() {
    return dict;
  }

  public final PDFRef getAcroFormRef() {
    return acroFormRef;
  }

  public final byte[] toBytes() throws IOException {
    //prepare
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(buf);
    // Dynamic XFA is dropped; otherwise the XFA array is rewritten. Both branches change
    // acroFormDict itself, so later calls see the changed dictionary.
    if (hasDynamicXfa()) {
      acroFormDict.remove("/XFA");
    } else {
      prepareXfa();
    }
    PdfReference refDict = new PdfReference(acroFormRef);
    refDict.writeIndirectObject(dos, refWriter, acroFormDict);
    //finish
    dos.flush();
    return buf.toByteArray();
  }

  /**
   * Writes the object at ref with the form dictionary embedded inline under /AcroForm, instead of
   * writing the form as an object of its own.
   */
  public final byte[] toBytesFor(PDFRef ref) throws IOException {
    //prepare
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(buf);
    PdfDictionary pageDict;
    // The object at ref must be a dictionary, or the cast fails.
    pageDict = (PdfDictionary)PdfObject.wrap((PDFDict)dict.getXref().getObject(ref));
    if (hasDynamicXfa()) {
      acroFormDict.remove("/XFA");
    } else {
      prepareXfa();
    }
    pageDict.put("/AcroForm", acroFormDict);
    PdfStringWriter refWriter = new PdfStringWriter(dict.getXref(), ref.getNum(), ref.getGen());
    PdfReference refDict = new PdfReference(ref);
    refDict.writeIndirectObject(dos, refWriter, pageDict);
    //finish
    dos.flush();
    return buf.toByteArray();
  }

  /**
   * Walks the /XFA array, whose entries are name strings each followed by a reference. It replaces
   * the preamble and postamble texts, swaps in a newly allocated datasets reference, and records
   * where the form pair sits.
   */
  private void prepareXfa() {
    com.qo.android.am.pdflib.annot.PdfArray xfaArr = (com.qo.android.am.pdflib.annot.PdfArray)acroFormDict.get("/XFA");
    int formIndex = -1;
    int i = 0;
    for (PdfObject obj : xfaArr) {
      if (obj instanceof PdfString) {
        PdfString str = (PdfString)obj;
        //replace preamble/postamble
        if (str.equals("preamble")) {
          str.text = "xdp:xdp";
        } else if (str.equals("postamble")) {
          str.text = "</xdp:xdp>";
        } else if (str.equals("form")) {
          formIndex = i;
        } else if (str.equals("datasets") && datasetsRef != null) {
          // The entry after the datasets name is its reference.
          PdfReference rDatasets = (PdfReference)xfaArr.getElement(i + 1);
          rDatasets.value = datasetsRef;
        }
      }
      ++i;
    }
    //check if form was included
    if (formIndex != -1) {
      xfaArr.removeElement(formIndex);
      xfaArr.removeElement(formIndex);
    }
  }

}
