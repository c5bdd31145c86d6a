/*
 * Accessors for document metadata shared by format-specific property sets: text fields such as
 * author, subject and template, creation and modification dates, word, line, paragraph and
 * character statistics, slide and note counts, and read-only and hidden flags. setCreated is the
 * only setter declared.
 */
package org.apache.poi.metadata;

import java.util.Date;

/**
 * Common interface, describes document metadata
 */
public interface DocumentProperties {

    boolean isReadOnly();
    boolean isHidden();

    String getCategory();
    String getDescription();
    void setCreated(Date date);

    String getAuthor();
    String getComments();
    String getCompany();
    String getKeywords();
    String getLanguage();
    String getManager();
    int getPageCount();
    String getPresentationFormat();
    String getSubject();

    Date getCreated();
    Date getModified();

    int getWordCount();
    int getCharacterCount();
    int getLineCount();
    int getParagraphCount();
    String getRevision();

    int getSlideCount();
    int getTotalTime();
    int getNoteCount();
    int getHiddenSlideCount();
    String getTemplate();
    boolean isScaleCrop();
    int getMultimediaCount();
}
