// Stand-in for Firebase Remote Config: in-process, with no server values; the real service can't be had here.
package com.google.firebase.remoteconfig;

/** Nothing is fetched, so the settings are taken and not kept. */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
