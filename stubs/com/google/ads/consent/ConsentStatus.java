package com.google.ads.consent;

/**
 * Stand-in for Google's consent library (com.google.ads.consent), which no registry serves: the
 * user's consent to ads.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
