package com.google.android.exoplayer2.decoder;

/**
 * Stand-in for a type of the bundled audio library that is not in this project, written from the
 * bundled classes that use it. Only passed on; no member is used.
 */
public final class DecoderCounters {
}
