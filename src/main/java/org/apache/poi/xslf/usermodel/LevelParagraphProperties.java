/*
 * Paragraph properties tagged with the level they apply to, which is fixed at construction;
 * ListStyle finds them by this level.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class LevelParagraphProperties extends ParagraphProperties
{
	private final int paragraphLevel;

	public LevelParagraphProperties(final int paragraphLevel)
	{
		this.paragraphLevel = paragraphLevel;
	}

	public LevelParagraphProperties(XmlPullParser xpp, final int paragraphLevel)
	{
		super(xpp);
		this.paragraphLevel = paragraphLevel;
	}

	public int getParagraphLevel()
	{
		return paragraphLevel;
	}

	/**
	 * Returns the default run properties held by these paragraph properties.
	 */
	public CharacterRunProperties getCharacterRunProperties()
	{
		return super.getDefRPr();
	}
}
