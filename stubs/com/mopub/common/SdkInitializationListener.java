package com.mopub.common;

/**
 * Stand-in for the ad SDK: no ad server can be reached here.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
