package com.adjust.sdk;

/**
 * Stand-in for the attribution SDK: no attribution server can be reached here, so calls are
 * accepted and nothing is sent.
 */
public enum LogLevel {
    SUPRESS
}
