/*
 * Reads storage definitions from an XML resource into objects that hold match, skip and build path
 * patterns, a type name, string and icon resource ids, and an enabled flag. parseDefinitions walks
 * the pull parser's events. Each storagetype start tag creates a fresh definition, the child tags
 * fill it, and the matching end tag adds it to the result. The list is then sorted ascending by
 * numeric id through compareTo. createDefault builds one enabled fallback definition, chosen by
 * whether the device counts as internal-storage. The pattern getters return the live lists, so
 * changes made through them alter the definition itself.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.qo.android.R;
import com.qo.android.filesystem.StorageResourceIds;
import com.qo.android.utils.DeviceUtils;
import com.qo.logger.Logger2;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This class hold the info about the store path pattern and type given in "storagedefinition.xml" file.
 */
public final class StorageDefinition implements Comparable {

    /**
     * Sort key used by compareTo. It is filled from the id tag and stays 0 when that tag is
     * absent.
     */
    private int storageId;

    /**
     * Each pattern list starts empty and gains one entry per matching child tag, in document
     * order.
     */
    private List<String> matchPatterns = new ArrayList<String>();
    private List<String> skipPatterns = new ArrayList<String>();
    private List<String> buildPatterns = new ArrayList<String>();

    private String typeName;
    /**
     * For parsed definitions these ids stay 0 unless the matching resource tag is present.
     */
    private int resourceStringId;
    private int resourceStringItemizedId;
    private int resourceIconId;

    /**
     * A parsed definition starts false here. It only becomes true through an enabled tag whose
     * text is not FALSE.
     */
    private boolean enabled;

    /**
     * Used only by the parser; every field keeps its Java default until a child tag sets it.
     */
    private StorageDefinition() {
    }

    /**
     * Used by createDefault: the id stays 0, the pattern lists stay empty, and the definition is
     * enabled.
     */
    private StorageDefinition(String type, int defaultString, int defaultStringItemized,
            int defaultIcon) {
        typeName = type;
        resourceStringId = defaultString;
        resourceStringItemizedId = defaultStringItemized;
        resourceIconId = defaultIcon;
        enabled = true;
    }

    /**
     * Picks the internal-storage strings and icon when DeviceUtils reports an internal storage
     * device, otherwise the SD card ones; the type is INTERNAL or SDCARD to match.
     */
    public static StorageDefinition createDefault() {
        return (DeviceUtils.isInternalStorageDevice() ? new StorageDefinition("INTERNAL",
                R.string.text_internal_storage, R.string.text_internal_storage_itemized,
                R.drawable.internal_storage) : new StorageDefinition("SDCARD",
                R.string.text_sd_card, R.string.text_sd_card_itemized, R.drawable.sd_card));
    }

    /********************************************************************/
    //      The Getters of the fields.
    /*******************************************************************/

    public final int getStorageId() {
        return storageId;
    }

    /**
     * The caller gets the field itself, not a copy.
     */
    public final List<String> getMatchPatterns() {
        return matchPatterns;
    }

    public final List<String> getSkipPatterns() {
        return skipPatterns;
    }

    public final List<String> getBuildPatterns() {
        return buildPatterns;
    }

    public final int getResourceStringId() {
        return resourceStringId;
    }

    public final int getResourceStringItemizedId() {
        return resourceStringItemizedId;
    }

    public final int getResourceIconId() {
        return resourceIconId;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets a formatted string of all fields of {@link StorageDefinition}.
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();

        // Lists are printed through their own toString, for example [a, b], and resource ids print
        // as raw integers.
        s.append("StorageDefinition [id=").append(storageId).append(", matchPatterns=")
                .append(matchPatterns).append(", skipPatterns=").append(skipPatterns)
                .append(", buildPatterns=").append(buildPatterns).append(", type=")
                .append(typeName).append(", resourceString=").append(resourceStringId)
                .append(", resourceStringItemized=").append(resourceStringItemizedId)
                .append(", resourceIcon=").append(resourceIconId).append(", enabled=")
                .append(enabled).append("]");

        return s.toString();
    }

    /**
     * This function parse the storagedefinition xml and returns it's collection in List
     * For sorting with ease the parser uses the {@link #compareTo(Object)} comparator.
     *
     * @param activity reference
     * @return returns a List hold the collections.
     */
    public static List<StorageDefinition> parseDefinitions(Context activity) {

        // Returns a list even if parsing fails: it may be partial or empty, but it is never null.
        Logger2.debug("Parsing the storagedefinition.xml.");

        // The collection to hold the definitions.
        List<StorageDefinition> definitions = new ArrayList<StorageDefinition>();

        // The temporary definition object, which will be keep parsing and
        // fills between the start and end tag.
        StorageDefinition definition = null;

        XmlResourceParser storagePatternsXml = null;
        try {
            // getXml returns a pull parser over the compiled storagedefinition resource; it is
            // closed in the finally block.
            storagePatternsXml = activity.getResources().getXml(
                    R.xml.storagedefinition);

            // move past the first event of the document
            storagePatternsXml.next();
            String textContext = null;

            // The loop starts on the event after the document start and stops as soon as next()
            // reports END_DOCUMENT.
            for (int eventtype = storagePatternsXml.getEventType(); eventtype != XmlPullParser.END_DOCUMENT; eventtype = storagePatternsXml
                    .next()) {

                // getName gives null for events that are not tags, which the START_TAG branch
                // checks before comparing names.
                String tagname = storagePatternsXml.getName();
                switch (eventtype) {
                    case XmlPullParser.START_TAG: //Starting of the tag
                        if (tagname == null) {
                            Logger2.error("The tag should not be null, pls check the storagedefinition xml.");
                            break;
                        }

                        // Child tags must sit inside a storagetype element; outside one,
                        // definition is null, the access throws, and the catch below ends parsing.
                        if (tagname.equalsIgnoreCase("storagetype")) {
                            // Creating the temporary object.
                            definition = new StorageDefinition();
                        } else if (tagname.equalsIgnoreCase("id")) {
                            // nextText returns the element's text and leaves the parser on that
                            // element's END_TAG, so the loop's next() steps past it and the switch
                            // never sees it.
                            textContext = storagePatternsXml.nextText();
                            // A non-numeric id throws NumberFormatException, which stops the whole
                            // parse through the catch below.
                            definition.storageId = Integer.parseInt(textContext);
                        } else if (tagname.equalsIgnoreCase("matchPattern")) {
                            textContext = storagePatternsXml.nextText();
                            definition.matchPatterns.add(textContext);
                        } else if (tagname.equalsIgnoreCase("skipPattern")) {
                            textContext = storagePatternsXml.nextText();
                            definition.skipPatterns.add(textContext);
                        } else if (tagname.equalsIgnoreCase("buildPattern")) {
                            textContext = storagePatternsXml.nextText();
                            definition.buildPatterns.add(textContext);
                        } else if (tagname.equalsIgnoreCase("type")) {
                            definition.typeName = storagePatternsXml.nextText();
                        } else if (tagname.equalsIgnoreCase("resourceString")) {
                            textContext = storagePatternsXml.nextText();
                            // The resource name in the text is turned into a string resource id by
                            // StorageResourceIds.
                            definition.resourceStringId = StorageResourceIds.getStringResId(textContext);
                        } else if (tagname.equalsIgnoreCase("resourceStringItemized")) {
                            textContext = storagePatternsXml.nextText();
                            definition.resourceStringItemizedId = StorageResourceIds.getStringResId(textContext);
                        } else if (tagname.equalsIgnoreCase("resourceIcon")) {
                            textContext = storagePatternsXml.nextText();
                            // The icon name goes through the drawable lookup rather than the
                            // string one.
                            definition.resourceIconId = StorageResourceIds.getDrawableResId(textContext);
                        } else if (tagname.equalsIgnoreCase("enabled")) {
                            textContext = storagePatternsXml.nextText();
                            // Only the text FALSE, in any case, disables the definition. For
                            // example, "false" gives false, while "no" or an empty text gives
                            // true.
                            definition.enabled = !textContext.equalsIgnoreCase("FALSE");
                        }
                        break;

                    case XmlPullParser.END_TAG: // end of the tag
                        // Adding the definition and resetting it to null keeps an unmatched end
                        // tag from adding the same object twice.
                        if (tagname.equalsIgnoreCase("storagetype") && definition != null) {
                            definitions.add(definition);
                            definition = null;
                        }
                        break;
                        
                    case XmlPullParser.START_DOCUMENT:
                        break;
                        
                    case XmlPullParser.END_DOCUMENT:
                        Logger2.debug("Parsing of storagedefinition.xml completed, no of definitions found - " + definitions.size());
                        break;

                    default:
                        Logger2.error("Unhandled eventtype - " + eventtype);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, whether from the parser, parseInt or a null definition, ends the
            // loop. Definitions completed before that point are still sorted and returned.
            Logger2.error("XML parse exception: ", e);
        } finally {
            if (storagePatternsXml != null) {
                // The parser is released on both the normal and the failing path.
                storagePatternsXml.close();
            }
        }
        // Collections.sort is stable, so definitions with equal ids keep their document order.
        Collections.sort(definitions);
        Logger2.debug("# of Storagedefinitions - " + definitions.size());

        return definitions;
    }

    @Override
    public final int compareTo(Object otherDefination) {
        // An argument that is not a StorageDefinition compares as equal, returning 0. With ids 3
        // and 1, this returns 1, placing the definition with id 3 after the one with id 1.
        if (otherDefination instanceof StorageDefinition) {
            StorageDefinition defination = (StorageDefinition)otherDefination;
            if (storageId > defination.storageId) {
                return 1;
            } else if (storageId < defination.storageId) {
                return -1;
            }
        }
        return 0;
    }
}
