/*
 * Stand-in for the Consent SDK's ConsentStatus (the consent library is not served by Maven Central).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
