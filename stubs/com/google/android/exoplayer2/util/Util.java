package com.google.android.exoplayer2.util;

/**
 * Stand-in for a type of the bundled audio library that is not in this project, written from the
 * bundled classes that use it.
 */
public final class Util {

	/** True for the high-resolution integer PCM encodings: 32-bit and 24-bit. */
	public static boolean isEncodingHighResolutionIntegerPcm(int encoding) {
		return encoding == 0x40000000 || encoding == 0x80000000;
	}
}
