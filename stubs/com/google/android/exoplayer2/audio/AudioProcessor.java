package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for a type of the bundled audio library that is not in this project, written from the
 * bundled classes that use it. An audio processor: configured with a(rate, channels,
 * encoding), fed with a(buffer), its output taken with f().
 */
public interface AudioProcessor {

	/** Empty buffer: no output pending. */
	ByteBuffer a = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

	boolean a(int sampleRateHz, int channelCount, int encoding) throws UnhandledFormatException;

	boolean a();

	int b();

	int c();

	int d();

	void a(ByteBuffer buffer);

	void e();

	ByteBuffer f();

	boolean g();

	void h();

	void i();

	/** The processor cannot take input in this format. */
	final class UnhandledFormatException extends Exception {

		public UnhandledFormatException(int sampleRateHz, int channelCount, int encoding) {
			super("Unhandled format: " + sampleRateHz + " Hz, " + channelCount + " channels in encoding "
					+ encoding);
		}
	}
}
