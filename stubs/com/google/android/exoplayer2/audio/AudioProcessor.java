package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for a type of the bundled audio library that is not in this project, written from the
 * bundled classes that use it. An audio processor: configured with configure(rate,
 * channels, encoding), fed with queueInput(buffer), its output taken with getOutput().
 */
public interface AudioProcessor {

	/** Empty buffer: no output pending. */
	ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

	boolean configure(int sampleRateHz, int channelCount, int encoding) throws UnhandledFormatException;

	boolean isActive();

	int getOutputChannelCount();

	int getOutputEncoding();

	int getOutputSampleRateHz();

	void queueInput(ByteBuffer buffer);

	void queueEndOfStream();

	ByteBuffer getOutput();

	boolean isEnded();

	void flush();

	void reset();

	/** The processor cannot take input in this format. */
	final class UnhandledFormatException extends Exception {

		public UnhandledFormatException(int sampleRateHz, int channelCount, int encoding) {
			super("Unhandled format: " + sampleRateHz + " Hz, " + channelCount + " channels in encoding "
					+ encoding);
		}
	}
}
