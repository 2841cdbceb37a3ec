// Stand-in for MoPub's SDK configuration (com.mopub.common.SdkConfiguration): holds what it is given.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/**
 * Holds only three settings, as public fields; MoPub's class reads its settings through getters
 * and also takes mediation settings.
 */
public class SdkConfiguration {

    public final String adUnitId;
    public final MoPubLog.LogLevel logLevel;
    public final boolean legitimateInterestAllowed;

    private SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        logLevel = builder.logLevel;
        legitimateInterestAllowed = builder.legitimateInterestAllowed;
    }

    public static class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.DEBUG;
        private boolean legitimateInterestAllowed;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            this.legitimateInterestAllowed = allowed;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
