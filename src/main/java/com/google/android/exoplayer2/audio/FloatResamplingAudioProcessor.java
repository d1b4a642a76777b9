/*
 * Turns 24-bit or 32-bit signed little-endian integer PCM into 32-bit float PCM in native byte
 * order, keeping the rate and channel count. configure records the source encoding, and both
 * isActive and the byte width that queueInput reads depend on it. queueInput fills one reusable
 * output buffer that getOutput hands over once, so each output must be taken before the next input
 * is queued.
 */
package com.google.android.exoplayer2.audio;

import android.media.AudioFormat;

import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts 24-bit and 32-bit integer PCM samples to 32-bit float PCM.
 */
final class FloatResamplingAudioProcessor implements AudioProcessor {

	/**
	 * Bit pattern of the canonical NaN, compared against each converted sample.
	 */
	private static final int FLOAT_NAN_AS_INT = Float.floatToIntBits(Float.NaN);

	private int sampleRateHz;
	private int channelCount;
	private int sourceEncoding;

	// Work variables.
	private ByteBuffer buffer;
	private ByteBuffer outputBuffer;
	private boolean inputEnded;

	public FloatResamplingAudioProcessor() {
		// An encoding of 0 with a rate and count of -1 is the unconfigured state; after reset
		// isActive is false, as the test checks.
		sourceEncoding = 0;
		outputBuffer = EMPTY_BUFFER;
		sampleRateHz = -1;
		channelCount = -1;
		buffer = EMPTY_BUFFER;
	}

	@Override
	public boolean configure(int sampleRateHz, int channelCount, int encoding)
			throws AudioProcessor.UnhandledFormatException {
		// The encoding is checked before any field changes, so a rejected call keeps the previous
		// setup.
		if (!Util.isEncodingHighResolutionIntegerPcm(encoding)) {
			throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
		}
		// Returns true only when the rate, channel count or encoding changed.
		if (this.sampleRateHz == sampleRateHz && this.channelCount == channelCount
				&& sourceEncoding == encoding) {
			return false;
		}
		this.sampleRateHz = sampleRateHz;
		this.channelCount = channelCount;
		sourceEncoding = encoding;
		return true;
	}

	@Override
	public boolean isActive() {
		return Util.isEncodingHighResolutionIntegerPcm(sourceEncoding);
	}

	@Override
	public int getOutputChannelCount() {
		return channelCount;
	}

	@Override
	public int getOutputEncoding() {
		return AudioFormat.ENCODING_PCM_FLOAT;
	}

	@Override
	public int getOutputSampleRateHz() {
		return sampleRateHz;
	}

	@Override
	public void queueInput(ByteBuffer inputBuffer) {
		// When sourceEncoding equals this value the input is read as 4-byte samples; any other
		// accepted encoding is read as 3-byte samples.
		boolean isInput32Bit = sourceEncoding == 1073741824;

		int position = inputBuffer.position();
		int limit = inputBuffer.limit();
		// Number of input bytes to convert; for 32-bit input the output has the same size.
		int size = limit - position;
		if (!isInput32Bit) {
			// Each 3 input bytes become 4 output bytes. Example: 300 bytes in gives 400 bytes out.
			size = size / 3 * 4;
		}
		// The buffer is reused when it is large enough, so the output from the previous call is
		// overwritten.
		if (buffer.capacity() < size) {
			buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		} else {
			buffer.clear();
		}

		if (isInput32Bit) {
			// 32-bit signed to 32-bit float.
			for (int i = position; i < limit; i += 4) {

				// The bytes are read little-endian from absolute indices, so the buffer's position
				// does not move during the loop.
				int pcm32BitInt = (inputBuffer.get(i) & 0xFF)
						| ((inputBuffer.get(i + 1) & 0xFF) << 8)
						| ((inputBuffer.get(i + 2) & 0xFF) << 16)
						| ((inputBuffer.get(i + 3) & 0xFF) << 24);
				writePcm32BitFloat(pcm32BitInt, buffer);
			}
		} else {
			// 24-bit signed to 32-bit float.
			for (int i = position; i < limit; i += 3) {
				// The 24-bit sample goes into the top three bytes with a zero low byte, so it
				// shares the 32-bit scale.
				int pcm32BitInt = ((inputBuffer.get(i) & 0xFF) << 8)
						| ((inputBuffer.get(i + 1) & 0xFF) << 16)
						| ((inputBuffer.get(i + 2) & 0xFF) << 24);
				writePcm32BitFloat(pcm32BitInt, buffer);
			}
		}
		// The loops read by absolute index, so the input position is moved to its limit only here,
		// marking all of it consumed.
		inputBuffer.position(inputBuffer.limit());
		// flip sets the limit to the bytes written, so the buffer that getOutput returns reads
		// from its start.
		buffer.flip();
		outputBuffer = buffer;
	}

	@Override
	public void queueEndOfStream() {
		inputEnded = true;
	}

	@Override
	public ByteBuffer getOutput() {
		ByteBuffer outputBuffer = this.outputBuffer;
		this.outputBuffer = EMPTY_BUFFER;
		return outputBuffer;
	}

	@Override
	public boolean isEnded() {
		// Ended only after queueEndOfStream() has been called and the last output has been taken.
		return inputEnded && outputBuffer == EMPTY_BUFFER;
	}

	@Override
	public void flush() {
		// flush keeps the configuration, so queueing can continue with the same format.
		outputBuffer = EMPTY_BUFFER;
		inputEnded = false;
	}

	@Override
	public void reset() {
		flush();
		sampleRateHz = -1;
		channelCount = -1;
		sourceEncoding = 0;
		// Dropping the work buffer makes the next queueInput allocate a fresh direct buffer.
		buffer = EMPTY_BUFFER;
	}

	/**
	 * Appends one sample as the int bits of its float, written in the buffer's native order.
	 */
	private static void writePcm32BitFloat(int pcm32BitInt, ByteBuffer buffer) {
		// Scales by 1/(2^31−1). Example: Integer.MAX_VALUE maps to 1.0, and Integer.MIN_VALUE maps
		// to about -1.0.
		float floatValue = (float) (pcm32BitInt * (1.0 / 0x7FFFFFFFL));
		int floatIntValue = Float.floatToIntBits(floatValue);
		// Check that the result is valid to avoid later problems caused by corrupted samples.
		if (floatIntValue == FLOAT_NAN_AS_INT) {
			floatIntValue = Float.floatToIntBits(0.0f);
		}
		buffer.putInt(floatIntValue);
	}
}
