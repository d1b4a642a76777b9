/*
 * Rebuilds 16-bit PCM frames so that each output frame holds the input channels named by an index
 * array, in that array's order, which allows swaps, repeats and drops. configure adopts the
 * pending mapping and validates it. queueInput writes one output buffer per call, and getOutput
 * hands that buffer over once. Callers must configure with a mapping before queueing input, take
 * each output before the next queueInput, and call flush or reset to clear the end-of-stream
 * state.
 */
package com.google.android.exoplayer2.audio;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reorders or drops 16-bit channels using the index list in pendingOutputChannels.
 */
final class ChannelMappingAudioProcessor implements AudioProcessor {

	/**
	 * A value of -1 marks an unconfigured rate and channel count, so the first configure with a
	 * mapping always differs and returns true.
	 */
	private int channelCount;
	private int sampleRateHz;
	private int[] outputChannels;
	private boolean active;

	private ByteBuffer buffer;
	private ByteBuffer outputBuffer;
	private boolean inputEnded;

	/**
	 * Package-private so that callers, such as the tests, can set it directly before calling
	 * configure.
	 */
	int[] pendingOutputChannels;

	public ChannelMappingAudioProcessor() {
		buffer = EMPTY_BUFFER;
		outputBuffer = EMPTY_BUFFER;
		channelCount = -1;
		sampleRateHz = -1;
	}

	@Override
	public boolean configure(int sampleRateHz, int channelCount, int encoding)
			throws AudioProcessor.UnhandledFormatException {
		// pendingOutputChannels is copied into outputChannels only here, so a new mapping takes
		// effect at the next configure call. The method returns true when the mapping, rate or
		// channel count changed.
		boolean outputChannelsChanged = !Arrays.equals(pendingOutputChannels,
				outputChannels);
		// The array is shared, not cloned, so later element changes to pendingOutputChannels alter
		// the live mapping without another configure.
		outputChannels = pendingOutputChannels;

		// With no mapping the stage is inactive.
		if (outputChannels == null) {
			active = false;
			return outputChannelsChanged;
		}
		// This check comes after the null check, so with no mapping any encoding passes.
		if (encoding != AudioFormat.ENCODING_PCM_16BIT) {
			throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
		}
		if (!outputChannelsChanged && this.sampleRateHz == sampleRateHz
				&& this.channelCount == channelCount) {
			return false;
		}
		this.sampleRateHz = sampleRateHz;
		this.channelCount = channelCount;

		// The stage is active unless the mapping is the identity at full width. Example: with 2
		// channels, {0,1} is inactive, while {1,0} and {0} are active.
		active = channelCount != outputChannels.length;
		for (int i = 0; i < outputChannels.length; i++) {
			int outputChannel = outputChannels[i];
			// Every index must be below the input channel count.
			if (outputChannel >= channelCount) {
				throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
			}
			active |= outputChannel != i;
		}

		return true;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public int getOutputChannelCount() {
		// With no mapping, the input channel count passes through unchanged.
		return outputChannels == null ? channelCount : outputChannels.length;
	}

	@Override
	public int getOutputEncoding() {
		return AudioFormat.ENCODING_PCM_16BIT;
	}

	@Override
	public int getOutputSampleRateHz() {
		return sampleRateHz;
	}

	@Override
	public void queueInput(ByteBuffer inputBuffer) {
		// queueInput needs a mapping from configure; without one the state check fails.
		com.google.android.exoplayer2.util.Assertions.checkState(outputChannels != null);

		int position = inputBuffer.position();
		int limit = inputBuffer.limit();
		// Example: 2 channels use 4 bytes per frame, so 16 bytes is 4 frames; with mapping {1} the
		// output is 4 × 1 × 2 = 8 bytes.
		int frameCount = (limit - position) / (Short.SIZE * channelCount / Byte.SIZE);
		int outputSize = frameCount * outputChannels.length * (Short.SIZE
				/ Byte.SIZE);
		// The output buffer is reused when it is large enough, so earlier output must be taken
		// before the next call.
		if (buffer.capacity() < outputSize) {
			buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
		} else {
			buffer.clear();
		}
		while (position < limit) {
			for (int channelIndex : outputChannels) {
				// Reads by absolute index, so the input's position stays put until the loop ends.
				// Example: a frame starting at byte 8 with channel 1 reads the short at 8 + 1 × 2
				// = 10.
				buffer.putShort(inputBuffer.getShort(position + (channelIndex * (Short.SIZE / Byte.SIZE))));
			}
			position += channelCount * (Short.SIZE / Byte.SIZE);

		}
		// Marks all input consumed, so the caller sees an empty input buffer.
		inputBuffer.position(limit);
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
		outputBuffer = EMPTY_BUFFER;
		inputEnded = false;
	}

	@Override
	public void reset() {
		// Clears both mapping arrays too, so a mapping must be set again before the next configure
		// or the stage stays inactive.
		flush();
		buffer = EMPTY_BUFFER;
		channelCount = -1;
		sampleRateHz = -1;
		outputChannels = null;
		pendingOutputChannels = null;
		active = false;
	}
}
