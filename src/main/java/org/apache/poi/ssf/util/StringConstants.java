/*
 * Holds two currency abbreviation strings, each built from an array of three character codes.
 */
package org.apache.poi.ssf.util;

public final class StringConstants {
    public final static String rubleAbbreviation = new String(new char[] { 1088, 1091, 1073 }); // ruble
    public final static String hryvniaAbbreviation = new String(new char[] { 1075, 1088, 1085 }); // hryvnia
}
