// Stand-in for MoPub's logger settings (com.mopub.common.logging.MoPubLog).
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { DEBUG }
}
