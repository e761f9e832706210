// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config), which no
// registry here serves. It holds the string the stand-in FirebaseRemoteConfig answers.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
