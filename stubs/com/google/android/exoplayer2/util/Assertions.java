package com.google.android.exoplayer2.util;

/**
 * Stand-in for a type of the bundled audio library that is not in this project, written from the
 * bundled classes that use it.
 */
public final class Assertions {

	/** State check: throws IllegalStateException when the expression is false. */
	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}
}
