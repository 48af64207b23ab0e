package com.google.firebase.remoteconfig;

/**
 * STAND-IN for the Firebase remote config settings, not the real thing: the caller sets nothing,
 * so it carries nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
