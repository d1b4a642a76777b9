package com.mopub.common.logging;

/**
 * Stand-in for the ad SDK: no ad server can be reached here.
 */
public final class MoPubLog {
    public enum LogLevel {
        INFO
    }
}
