package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/**
 * Stand-in for the ad SDK: no ad server can be reached here.
 */
public final class SdkConfiguration {
    public static final class Builder {
        /**
         * Drops the ad unit ID, which the real builder keeps.
         */
        public Builder(String adUnitId) {
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
