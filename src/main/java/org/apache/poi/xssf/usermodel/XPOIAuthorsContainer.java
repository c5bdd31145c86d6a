/*
 * Collects parsed author children, in child order, into the list getAuthorsList returns without
 * copying.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAuthorsContainer extends XPOIStubObject {
	private final ArrayList<XPOIAuthor> authorsList;
	
	public XPOIAuthorsContainer(XmlPullParser p){
		super(p);
		authorsList = new ArrayList<XPOIAuthor>();
	}

	@Override
	public final void onChildrenRead(){
		super.onChildrenRead();
		// Authors are gathered only when P_().b() equals the main namespace URI. Each call appends
		// again, and a child named author must be an XPOIAuthor or the cast throws
		// ClassCastException.
		if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(P_().b())){			
			if (children != null){
				for (XPOIStubObject o : children){
					String name = o.P_().a();
					if ("author".equals(name)){
						XPOIAuthor auth = (XPOIAuthor) o;
						authorsList.add(auth);
					}					
				}
			}
		}
		reset();
	}

	public final ArrayList<XPOIAuthor> getAuthorsList() {
		return authorsList;
	}

	public XPOIAuthorsContainer(){
		authorsList = new ArrayList<XPOIAuthor>();
	}	
}
