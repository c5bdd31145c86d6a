package com.google.android.apps.docs.lormelio.printing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page setup handed to a print job: paper size, orientation and margins. Unset values are null
 * and leave the printer's defaults.
 */
public final class PageAttributes implements Parcelable {
  public static final Parcelable.Creator<PageAttributes> CREATOR = new PageAttributesCreator();

  private MediaSize mediaSize;
  private Orientation orientation;
  private PageMargins margins;

  public PageAttributes() {
  }

  PageAttributes(Parcel parcel, byte unused) {
    int size = parcel.readInt();
    mediaSize = size < 0 ? null : MediaSize.values()[size];
    int turn = parcel.readInt();
    orientation = turn < 0 ? null : Orientation.values()[turn];
    margins = parcel.readInt() == 0 ? null : PageMargins.createFromParcel(parcel);
  }

  public MediaSize getMediaSize() {
    return mediaSize;
  }

  public void setMediaSize(MediaSize mediaSize) {
    this.mediaSize = mediaSize;
  }

  public Orientation getOrientation() {
    return orientation;
  }

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }

  public PageMargins getMargins() {
    return margins;
  }

  public void setMargins(PageMargins margins) {
    this.margins = margins;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(mediaSize == null ? -1 : mediaSize.ordinal());
    parcel.writeInt(orientation == null ? -1 : orientation.ordinal());
    parcel.writeInt(margins == null ? 0 : 1);
    if (margins != null) {
      margins.writeToParcel(parcel);
    }
  }

  /** Page orientation. */
  public enum Orientation {
    PORTRAIT,
    LANDSCAPE;

    /** Landscape when the page is wider than tall. */
    public static Orientation fromSize(int width, int height) {
      return width > height ? LANDSCAPE : PORTRAIT;
    }
  }

  /** Standard paper sizes, in portrait, in thousandths of an inch. */
  public enum MediaSize {
    A0(33110, 46810), A1(23390, 33110), A2(16540, 23390), A3(11690, 16540), A4(8270, 11690),
    A5(5830, 8270), A6(4130, 5830), A7(2910, 4130), A8(2050, 2910), A9(1460, 2050),
    A10(1020, 1460),
    B0(39370, 55670), B1(27830, 39370), B2(19690, 27830), B3(13900, 19690), B4(9840, 13900),
    B5(6930, 9840), B6(4920, 6930), B7(3460, 4920), B8(2440, 3460), B9(1730, 2440),
    B10(1220, 1730),
    C0(36100, 51060), C1(25510, 36100), C2(18030, 25510), C3(12760, 18030), C4(9020, 12760),
    C5(6380, 9020), C6(4490, 6380), C7(3190, 4490), C8(2240, 3190), C9(1570, 2240),
    C10(1100, 1570),
    NA_LETTER(8500, 11000), NA_GOVT_LETTER(8000, 10500), NA_LEGAL(8500, 14000),
    NA_JUNIOR_LEGAL(8000, 5000), NA_LEDGER(17000, 11000), NA_TABLOID(11000, 17000);

    private final int widthMils;
    private final int heightMils;

    MediaSize(int widthMils, int heightMils) {
      this.widthMils = widthMils;
      this.heightMils = heightMils;
    }

    /**
     * The standard size nearest to a page of the given size in twips (1/1440 inch); the sides are
     * compared whichever way the page is turned.
     */
    public static MediaSize fromSize(int widthTwips, int heightTwips, Orientation orientation) {
      int shortSide = Math.min(widthTwips, heightTwips) * 1000 / 1440;
      int longSide = Math.max(widthTwips, heightTwips) * 1000 / 1440;
      MediaSize nearest = NA_LETTER;
      long best = Long.MAX_VALUE;
      for (MediaSize size : values()) {
        int w = Math.min(size.widthMils, size.heightMils);
        int h = Math.max(size.widthMils, size.heightMils);
        long distance = (long) (w - shortSide) * (w - shortSide) + (long) (h - longSide) * (h - longSide);
        if (distance < best) {
          best = distance;
          nearest = size;
        }
      }
      return nearest;
    }

    /** Same as fromSize: the paper a page of this size (in twips) prints on. */
    public static MediaSize create(int widthTwips, int heightTwips, Orientation orientation) {
      return fromSize(widthTwips, heightTwips, orientation);
    }

    public int getWidthMils() {
      return widthMils;
    }

    public int getHeightMils() {
      return heightMils;
    }
  }
}
