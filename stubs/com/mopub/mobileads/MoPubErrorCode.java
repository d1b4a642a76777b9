package com.mopub.mobileads;

/**
 * Stand-in for the ad SDK: no ad server can be reached here.
 */
public enum MoPubErrorCode {
    NO_FILL
}
