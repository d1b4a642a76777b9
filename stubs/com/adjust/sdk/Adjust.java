package com.adjust.sdk;

/**
 * Stand-in for the attribution SDK: no attribution server can be reached here, so calls are
 * accepted and nothing is sent.
 */
public final class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
