/*
 * STAND-IN for the ad SDK's request class. Ads are not served here; the app names only the
 * targeting gender type (in an unused constructor of ContentResolverUtil), so that is all this
 * holds.
 */
package com.google.ads;

public class AdRequest {

    /** Targeting gender of an ad request. */
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
