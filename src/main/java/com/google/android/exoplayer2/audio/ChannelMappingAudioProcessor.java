package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reorders or drops 16-bit channels using the index list in b.
 */
final class ChannelMappingAudioProcessor implements AudioProcessor {

	private int c;
	private int d;
	private int[] f;
	private boolean e;

	private ByteBuffer g;
	private ByteBuffer h;
	private boolean i;

	int[] b;

	public ChannelMappingAudioProcessor() {
		g = a;
		h = a;
		c = -1;
		d = -1;
	}

	@Override
	public boolean a(int sampleRateHz, int channelCount, int encoding)
			throws AudioProcessor.UnhandledFormatException {
		// b is copied into f only here, so a new b takes effect at the next configure call. The
		// method returns true when the mapping, rate or channel count changed.
		boolean outputChannelsChanged = !Arrays.equals(b,
				f);
		f = b;

		// With no mapping the stage is inactive.
		if (f == null) {
			e = false;
			return outputChannelsChanged;
		}
		if (encoding != 2) {
			throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
		}
		if (!outputChannelsChanged && this.d == sampleRateHz
				&& c == channelCount) {
			return false;
		}
		d = sampleRateHz;
		c = channelCount;

		// The stage is active unless the mapping is the identity at full width. Example: with 2
		// channels, {0,1} is inactive, while {1,0} and {0} are active.
		e = channelCount != f.length;
		for (int i = 0; i < f.length; i++) {
			int outputChannel = f[i];
			// Every index must be below the input channel count.
			if (outputChannel >= channelCount) {
				throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
			}
			e |= outputChannel != i;
		}

		return true;
	}

	@Override
	public boolean a() {
		return e;
	}

	@Override
	public int b() {
		return f == null ? c : f.length;
	}

	@Override
	public int c() {
		return 2;
	}

	@Override
	public int d() {
		return d;
	}

	@Override
	public void a(ByteBuffer buffer) {
		com.google.android.exoplayer2.util.Assertions.b(f != null);

		int position = buffer.position();
		int limit = buffer.limit();
		// Example: 2 channels use 4 bytes per frame, so 16 bytes is 4 frames; with mapping {1} the
		// output is 4 × 1 × 2 = 8 bytes.
		int frameCount = (limit - position) / (Short.SIZE * c / Byte.SIZE);
		int outputSize = frameCount * f.length * (Short.SIZE
				/ Byte.SIZE);
		// The output buffer is reused when it is large enough, so earlier output must be taken
		// before the next call.
		if (g.capacity() < outputSize) {
			g = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
		} else {
			g.clear();
		}
		while (position < limit) {
			for (int channelIndex : f) {
				g.putShort(buffer.getShort(position + (channelIndex * (Short.SIZE / Byte.SIZE))));
			}
			position += c * (Short.SIZE / Byte.SIZE);

		}
		buffer.position(limit);
		g.flip();
		h = g;
	}

	@Override
	public void e() {
		i = true;
	}

	@Override
	public ByteBuffer f() {
		ByteBuffer outputBuffer = this.h;
		this.h = a;
		return outputBuffer;
	}

	@Override
	public boolean g() {
		// Ended only after e() has been called and the last output has been taken.
		return i && h == a;
	}

	@Override
	public void h() {
		h = a;
		i = false;
	}

	@Override
	public void i() {
		h();
		g = a;
		c = -1;
		d = -1;
		f = null;
		b = null;
		e = false;
	}
}
