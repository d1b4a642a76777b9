package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts 24-bit and 32-bit integer PCM samples to 32-bit float PCM.
 */
final class FloatResamplingAudioProcessor implements AudioProcessor {

	private static final int b = Float.floatToIntBits(Float.NaN);

	private int c;
	private int d;
	private int e;

	// Work variables.
	private ByteBuffer f;
	private ByteBuffer g;
	private boolean h;

	public FloatResamplingAudioProcessor() {
		e = 0;
		g = a;
		c = -1;
		d = -1;
		f = a;
	}

	@Override
	public boolean a(int sampleRateHz, int channelCount, int encoding)
			throws AudioProcessor.UnhandledFormatException {
		// The encoding is checked before any field changes, so a rejected call keeps the previous
		// setup.
		if (!Util.c(encoding)) {
			throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
		}
		// Returns true only when the rate, channel count or encoding changed.
		if (c == sampleRateHz && d == channelCount
				&& e == encoding) {
			return false;
		}
		c = sampleRateHz;
		d = channelCount;
		e = encoding;
		return true;
	}

	@Override
	public boolean a() {
		return Util.c(e);
	}

	@Override
	public int b() {
		return d;
	}

	@Override
	public int c() {
		return Float.SIZE / Byte.SIZE;
	}

	@Override
	public int d() {
		return c;
	}

	@Override
	public void a(ByteBuffer buffer) {
		// When e equals this value the input is read as 4-byte samples; any other accepted
		// encoding is read as 3-byte samples.
		boolean sign = e == 1073741824;

		int position = buffer.position();
		int limit = buffer.limit();
		int size = limit - position;
		if (!sign) {
			// Each 3 input bytes become 4 output bytes. Example: 300 bytes in gives 400 bytes out.
			size = size / 3 * 4;
		}
		if (f.capacity() < size) {
			f = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
		} else {
			f.clear();
		}

		if (sign) {
			// 32-bit signed to 32-bit float.
			for (int i = position; i < limit; i += 4) {

				// The bytes are read little-endian from absolute indices, so the buffer's position
				// does not move during the loop.
				int pcm32BitInt = (buffer.get(i) & 0xFF)
						| ((buffer.get(i + 1) & 0xFF) << 8)
						| ((buffer.get(i + 2) & 0xFF) << 16)
						| ((buffer.get(i + 3) & 0xFF) << 24);
				a(pcm32BitInt, f);
			}
		} else {
			// 24-bit signed to 32-bit float.
			for (int i = position; i < limit; i += 3) {
				// The 24-bit sample goes into the top three bytes with a zero low byte, so it
				// shares the 32-bit scale.
				int pcm32BitInt = ((buffer.get(i) & 0xFF) << 8)
						| ((buffer.get(i + 1) & 0xFF) << 16)
						| ((buffer.get(i + 2) & 0xFF) << 24);
				a(pcm32BitInt, f);
			}
		}
		buffer.position(buffer.limit());
		f.flip();
		g = f;
	}

	@Override
	public void e() {
		h = true;
	}

	@Override
	public ByteBuffer f() {
		ByteBuffer outputBuffer = this.g;
		this.g = a;
		return outputBuffer;
	}

	@Override
	public boolean g() {
		// Ended only after e() has been called and the last output has been taken.
		return h && g == a;
	}

	@Override
	public void h() {
		g = a;
		h = false;
	}

	@Override
	public void i() {
		h();
		c = -1;
		d = -1;
		e = 0;
		f = a;
	}

	private static void a(int pcm32BitInt, ByteBuffer buffer) {
		// Scales by 1/(2^31−1). Example: Integer.MAX_VALUE maps to 1.0, and Integer.MIN_VALUE maps
		// to about -1.0.
		float floatValue = (float) (pcm32BitInt * (1.0 / 0x7FFFFFFFL));
		int floatIntValue = Float.floatToIntBits(floatValue);
		// Check that the result is valid to avoid later problems caused by corrupted samples.
		if (floatIntValue == b) {
			floatIntValue = Float.floatToIntBits(0.0f);
		}
		buffer.putInt(floatIntValue);
	}
}
