// Stand-in for the myTarget ads SDK's privacy settings (com.my.target.common.MyTargetPrivacy),
// which no registry serves.
package com.my.target.common;

/**
 * Keeps the user's consent to personalised ads. The stand-in's ads are never personalised, so the
 * value is only kept.
 */
public final class MyTargetPrivacy {

    private static Boolean userConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
