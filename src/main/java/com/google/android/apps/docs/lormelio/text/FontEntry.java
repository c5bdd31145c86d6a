/*
 * Pairs a font name seen in a document with the bundled font that FontRegistry picks for it.
 * fromNames merges document names with the listed bundled names, drops duplicates and null or
 * empty names, and sorts the result. Ordering, equality and hashing all depend on the name alone.
 */
package com.google.android.apps.docs.lormelio.text;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An object holding information about a font that can used within a document.
 */
public final class FontEntry implements Comparable {
  private final String name;
  private final SupportedFont font;

  @Override
  public int compareTo(Object other) {
    // Plain String order is case-sensitive, so upper-case names sort before lower-case ones; a
    // non-FontEntry argument throws ClassCastException.
    return name.compareTo(((FontEntry) other).name);
  }

  public static FontEntry fromName(String name) {
    return new FontEntry(name, FontRegistry.fontFor(name));
  }

  public static List<FontEntry> fromNames(Collection<String> names) {
    Set<String> observed = new HashSet<String>();
    String[] supportedFonts = SupportedFont.getDisplayNames();
    // Sized for the case in which no name repeats.
    List<FontEntry> fonts = new ArrayList<FontEntry>(names.size() + supportedFonts.length);
    for (String name : names) {
      // The first occurrence wins; later duplicates are skipped, including bundled names already
      // present among the document names.
      if (!observed.contains(name) && !TextUtils.isEmpty(name)) {
        fonts.add(fromName(name));
        observed.add(name);
      }
    }
    for (String name : supportedFonts) {
      if (!observed.contains(name) && !TextUtils.isEmpty(name)) {
        fonts.add(fromName(name));
        observed.add(name);
      }
    }
    Collections.sort(fonts);
    return fonts;
  }

  private FontEntry(String name, SupportedFont font) {
    // A null name throws here, even though fontFor accepts null and returns the default.
    this.name = Preconditions.checkNotNull(name);
    this.font = Preconditions.checkNotNull(font);
  }

  public String getName() {
    return name;
  }

  public SupportedFont getFont() {
    return font;
  }

  public boolean isSubstituted() {
    // True whenever the registry mapped the name to a font with another name: 'Arial' gets Arimo
    // and is substituted, 'Tinos' maps to itself and is not, and an unknown name gets Droid Sans.
    return !this.name.equals(font.getDisplayName());
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal;
    if (this == obj) {
      equal = true;
    } else if (!(obj instanceof FontEntry)) {
      equal = false;
    } else {
      FontEntry other = (FontEntry) obj;
      equal = this.name.equals(other.name);
    }
    return equal;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
