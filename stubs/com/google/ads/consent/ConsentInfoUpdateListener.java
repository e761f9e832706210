package com.google.ads.consent;

/**
 * Stand-in for Google's consent library (com.google.ads.consent): hears the consent information
 * update.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
