/*
 * Keeps one process-wide theme palette in static storage. A map goes from scheme key to entry, and
 * a list keeps entries in insertion order, which XPOIColor reads by theme number through
 * getColorAt. putColor ignores repeated keys. When the list reaches twelve entries, it swaps
 * positions 0 and 1, positions 2 and 3, and the dk1/lt1 and dk2/lt2 map entries. The instance from
 * getInstance only holds names; clear empties both collections, so the next twelfth putColor swaps
 * again.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Represents the color schemes that are used within a DrawingML document.
 */
public class XPOIColorScheme extends XPOIStubObject{
    private String colorSchemeName;
    private String themeName;
    /**
     * Static and shared by all callers; only getInstance is synchronized, so putColor and clear
     * have no locking.
     */
    private static HashMap<String,XPOIColorSchemeColor> colorSchemeMap = new HashMap<String, XPOIColorSchemeColor>();
    private static 
    ArrayList<XPOIColorSchemeColor> colorSchemeList = new ArrayList<XPOIColorSchemeColor>();
    
    private static XPOIColorScheme instance;
    
    public static synchronized XPOIColorScheme getInstance() {
        if(instance==null){
            instance = new XPOIColorScheme();
        }
        return instance;
    }
    
    private XPOIColorScheme() {
        super();
    }

    public final void setColorSchemeName(String colorSchemeName) {
        this.colorSchemeName = colorSchemeName;
    }
    
    public static void putColor(String key, XPOIColorSchemeColor color) {
        if(!colorSchemeMap.containsKey(key)) {
            colorSchemeMap.put(key, color);
            colorSchemeList.add(color) ;
            
            // Fires only when the size is exactly 12, so entries added after the twelfth leave the
            // order alone.
            if(colorSchemeList.size()==12){
                // once the scheme is complete, swap the dark and light entries
                XPOIColorSchemeColor led0 = colorSchemeList.get(2);
                XPOIColorSchemeColor led1 = colorSchemeList.get(3);
                colorSchemeList.set(2, led1);
                colorSchemeList.set(3, led0);
                led0 = colorSchemeList.get(0);
                led1 = colorSchemeList.get(1);
                colorSchemeList.set(0, led1);
                colorSchemeList.set(1, led0);
                
                // If one of these keys was never put, remove returns null, and null is then stored
                // under the swapped key.
                XPOIColorSchemeColor dk1 = colorSchemeMap.remove("dk1");
                XPOIColorSchemeColor lt1 = colorSchemeMap.remove("lt1");
                XPOIColorSchemeColor dk2 = colorSchemeMap.remove("dk2");
                XPOIColorSchemeColor lt2 = colorSchemeMap.remove("lt2");
                
                colorSchemeMap.put("dk1", lt1);
                colorSchemeMap.put("lt1", dk1);
                
                colorSchemeMap.put("dk2", lt2);
                colorSchemeMap.put("lt2", dk2);
            }
        } else {
            // The first entry stored for a key is kept.
            Logger2.debug("dublicate key found in color scheme!!");
        }
    }
    
    public static XPOIColorSchemeColor getColor(String key) {
        return colorSchemeMap.containsKey(key) ? colorSchemeMap.get(key) : null;
    }
    
    public static XPOIColor getColorAt(int index) {
        // Out-of-range numbers, negatives included, give a new opaque black color instead of an
        // exception.
        return index >= 0 && index<colorSchemeList.size() ? colorSchemeList.get(index).toColor()
                : new XPOIColor((short)255,(short)0,(short)0,(short)0);
    }
    
    public static void clear() {
        colorSchemeMap.clear();
        colorSchemeList.clear();
    }

    public final void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
