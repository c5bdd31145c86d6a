package org.apache.poi.xwpf.filter.processors;

import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for <r> element
 */
public final class XPOIRProcessor extends org.apache.poi.commonxml.b.e
{
    private final static XPOIFullName runName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r");
    private final static XPOIFullName instrTextName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText");
    private final static XPOIFullName textName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t");
    private final static XPOIFullName delTextName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText");
    private final static XPOIFullName breakName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br");
    private final static XPOIFullName tabName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
    private final static XPOIFullName separatorName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator");
    private final static XPOIFullName lastRenderedPageBreakName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak");
    private final static XPOIFullName endnoteReferenceName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference");
    private final static XPOIFullName endnoteRefName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef");
    private final static XPOIFullName continuationSeparatorName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator");
    private final static XPOIFullName footnoteReferenceName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference");
    private final static XPOIFullName footnoteRefName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef");
    private final static XPOIFullName symName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sym");    
    
    
    private final a context;

    public XPOIRProcessor(a context)
    {
        this.context = context;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        final XPOIRStubObject stub = new XPOIRStubObject(xmlParser);
        stub.delRevision = DeleteRevisionProcessor.currentRevision();
        stub.insRevision = InsertRevisionProcessor.currentRevision();
        stub.moveToRevision = MoveToProcessor.currentRevision();
        stub.moveFromRevision = MoveFromProcessor.currentRevision();
        stub.moveToRangeStartRevision = MoveToRangeStartProcessor.currentRevision();
        stub.moveFromRangeStartRevision = MoveFromRangeStartProcessor.currentRevision();
        
        return stub;
    }

    @Override
    public final XPOIFullName elementName()
    {
        return runName;
    }

    @Override
    public final void finishNode(XmlPullParser xmlParser, XPOIStubObject parent, XPOIStubObject current)
    {
        final XPOIRStubObject rStub = (XPOIRStubObject) current;
        final List<XPOIStubObject> children = current.H();
        final ArrayList<XCharacterRun> runs = new ArrayList<>();
        XCharacterProperties props = null;
        XInternalObject internalObject = null;
        final StringBuilder text = new StringBuilder();

        if (children != null)
        {
            
            for (Iterator<XPOIStubObject> it = children.iterator(); it.hasNext();)
            {
                XPOIStubObject childStub = it.next();
                String charType = childStub.h("text");
                                
                if (instrTextName.equals(childStub.P_()) && charType != null)
                    text.append(charType);
    
                else if(textName.equals(childStub.P_()) && charType != null){
                    text.append(charType);
                }
                else if(delTextName.equals(childStub.P_()) && charType != null){
                    text.append(charType);
                }
                else if (childStub instanceof XCharacterProperties)
                    props = (XCharacterProperties) childStub;
                else if (childStub instanceof XComplexFieldCharacter)
                {
                    // if there are "unused" characters, put them in a new run with preceding characters
                    appendPendingText(text, runs);

                    XComplexFieldCharacter complexFieldCharacter = (XComplexFieldCharacter) childStub;

                    final XCharacterRun run = new XCharacterRun();
                    run.a(complexFieldCharacter);

                    String fieldCharTypeValue = childStub.h("fldCharType");
                    //re-engineer field
                    if ("begin".equals(fieldCharTypeValue))
                        context.getFieldTable().a(run);
                    else if ("separate".equals(fieldCharTypeValue))
                        context.getFieldTable().b(run);
                    else if ("end".equals(fieldCharTypeValue))
                        context.getFieldTable().c(run);
                    else
                        Logger2.warning("parse() Unknown fldCharType: " + String.valueOf(fieldCharTypeValue));

                    if(complexFieldCharacter.H() != null) {
                        complexFieldCharacter.reset();
                    }

                    addRun(run, runs);
                }
                else if (childStub instanceof XInternalObject)
                    internalObject = (XInternalObject) childStub;
                else if(tabName.equals(childStub.P_()))
                    text.append("\t");
                
                else if(endnoteReferenceName.equals(childStub.P_()))
                {
                    appendPendingText(text, runs);  // to draw everything what we have up to this point. 
                                                    
                    final XCharacterRun run = new XCharacterRun();

                    run.markEndnoteReference(true);
                    run.setEndnoteId(Integer.valueOf(Integer.parseInt(childStub.h("id"))));

                    String customMarkFollows = childStub.h("customMarkFollows");
                    if(customMarkFollows != null)
                        run.setCustomMarkFollows(customMarkFollows.equalsIgnoreCase("true") || 
                                                 customMarkFollows.equalsIgnoreCase("on") ||
                                                 customMarkFollows.equals("1") ? true: false);

                    addRun(run, runs);

                }
                else if(endnoteRefName.equals(childStub.P_())) // for end notes
                {
                    appendPendingText(text, runs);
                    final XCharacterRun run = new XCharacterRun();
                    run.markEndnoteRefPlaceHolder(true);
                    addRun(run, runs);

                }
                else if(continuationSeparatorName.equals(childStub.P_()))
                {
                    appendPendingText(text, runs);
                    final XCharacterRun run = new XCharacterRun();
                    run.markContinuationSeparator(true);
                    addRun(run, runs);
                }

                //now comes footnotes
                else if(footnoteReferenceName.equals(childStub.P_())) 
                {
                    appendPendingText(text, runs);

                    XCharacterRun run = new XCharacterRun();

                    run.markFootnoteReference(true);
                    text.append("\u0002");
                    run.setText(text.toString());

                    run.setFootnoteId(Integer.parseInt(childStub.h("id")));

                    String customMarkFollows = childStub.h("customMarkFollows");
                    if(customMarkFollows != null){
                        customMarkFollows = customMarkFollows.toLowerCase();
                        run.setCustomMarkFollows(customMarkFollows.equals("true") ||
                                customMarkFollows.equals("on") ||
                                customMarkFollows.equals("1") ? true : false);
                    }

                    text.setLength(0);
                    addRun(run, runs);
                }

                else if(footnoteRefName.equals(childStub.P_())){
                    appendPendingText(text, runs);
                    XCharacterRun run = new XCharacterRun();
                    run.markFootnoteRefPlaceHolder(true);

                    text.append("\u0002");
                    run.setText(text.toString());

                    text.setLength(0);
                    addRun(run, runs);
                }
                else if(symName.equals(childStub.P_())){
                    appendPendingText(text, runs);
                    XCharacterRun run = new XCharacterRun();
                    run.setCharacterCode(childStub.h("char"));
                    run.setSymbolFont(childStub.h("font"));
                    addRun(run, runs);
                }

                else if(lastRenderedPageBreakName.equals(childStub.P_()))
                {
                    appendPendingText(text, runs);
                    final XCharacterRun run = new XCharacterRun();
                    run.setLastRenderedPageBreak(true);
                    addRun(run, runs);

                }
                else if(separatorName.equals(childStub.P_())){ // this separator is not append to text. 
                    appendPendingText(text, runs);
                    XCharacterRun run = new XCharacterRun();
                    run.markSeparator(true);
                    addRun(run, runs);
                }
                else if (breakName.equals(childStub.P_()))
                {
                    appendPendingText(text, runs);
                    String type = childStub.h("type");
                    XCharacterRun run = new XCharacterRun();
                    run.setText("\n");
                    if(type == null)
                        run.setBreakElement(true);
                    else if("page".equals(type))
                        run.setPageBreak(true);
                    else if("column".equals(type))
                        run.markColumnBreak(true);
                    else if("textWrapping".equals(type)){
                        run.setBreakElement(true);
                        run.markBreakTextWrapping(true);
                        run.setBreakClear(childStub.h("clear"));
                    }

                    addRun(run, runs);
                }
            }
        }

        rStub.reset();

        appendPendingText(text, runs);

        if (internalObject != null)
        {
            // an embedded object replaces all collected runs with a single placeholder run
            final XCharacterRun run = new XCharacterRun();
            run.setInternalObject(internalObject);
            run.setText("\u0001");
            runs.clear();
            addRun(run, runs);
        }
        final XPOIStubObject parentStub;
        if(parent instanceof XPOIFieldProcessor$SimpleFieldStubObject){// skip simple field
            parentStub = parent.getParent(); 
        }
        else
            parentStub = parent;

        for (int i = 0; i < runs.size(); i++)
        {
            XCharacterRun run = runs.get(i);
            if (props != null)
                run.setProperties(props);
            
            run.b(rStub.delRevision);
            run.a(rStub.insRevision);
            run.d(rStub.moveToRevision);
            run.c(rStub.moveFromRevision);
            run.e(rStub.moveToRangeStartRevision);
            run.f(rStub.moveFromRangeStartRevision);

            if (parentStub instanceof XParagraph)
                ((XParagraph) parentStub).addRun(run);
            else if (parentStub instanceof HyperLink)
            {
                ((HyperLink)parentStub).addRun(run);
                ((HyperLink)parentStub).a((XPOIStubObject) run);
            } else if(ParagraphProcessor.currentParagraph() != null)
                ParagraphProcessor.currentParagraph().addRun(run);

        }
    }

    private void appendPendingText(StringBuilder text, ArrayList<XCharacterRun> runs)
    {
        if (text.length() > 0)
        {
            XCharacterRun run = new XCharacterRun(text.toString());
            text.setLength(0);
            addRun(run , runs);
        }
    }

    private void addRun(XCharacterRun run, ArrayList<XCharacterRun> runs){
        runs.add(run);
        if(run.getFieldType() == -1)
            context.getFieldTable().d(run);
    }
}
