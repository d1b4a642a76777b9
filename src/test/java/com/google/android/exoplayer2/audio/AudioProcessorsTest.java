/*
 * Checks the two audio processors and the event dispatcher with hand-built PCM buffers. Channel
 * mapping is tested for swaps, drops, end of stream and rejected setups. The float processor is
 * tested for both input widths, a rejected encoding and reset, and the dispatcher for dropping
 * events when nothing is set.
 */
package com.google.android.exoplayer2.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class AudioProcessorsTest {

	/**
	 * Native order matches the order of the processor's output buffer, so the shorts read back
	 * equal the ones written; the flip makes the buffer read from its start.
	 */
	private static ByteBuffer shorts(int... samples) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.nativeOrder());
		for (int sample : samples) {
			buffer.putShort((short) sample);
		}
		buffer.flip();
		return buffer;
	}

	private static ChannelMappingAudioProcessor mapping(int channels, int... map) throws AudioProcessor.UnhandledFormatException {
		ChannelMappingAudioProcessor processor = new ChannelMappingAudioProcessor();
		processor.pendingOutputChannels = map;
		// The mapping must be set before configure, which is where it takes effect.
		processor.configure(44100, channels, 2);
		return processor;
	}

	private static void assertRejected(AudioProcessor processor, int channels, int encoding) {
		try {
			processor.configure(44100, channels, encoding);
			fail();
		} catch (AudioProcessor.UnhandledFormatException expected) {
		}
	}

	@Test
	public void channelMappingSwapsDropsAndEnds() throws Exception {
		ChannelMappingAudioProcessor swap = mapping(2, 1, 0);
		assertTrue(swap.isActive());
		// Frames (1,2) and (3,4) come out as (2,1) and (4,3), which is four shorts or 8 bytes.
		swap.queueInput(shorts(1, 2, 3, 4));
		ByteBuffer out = swap.getOutput();
		assertEquals(8, out.remaining());
		assertEquals(2, out.getShort(0));
		assertEquals(1, out.getShort(2));
		assertEquals(4, out.getShort(4));
		assertEquals(3, out.getShort(6));
		// getOutput hands its buffer over once; the second call returns the empty buffer, so after
		// end of stream the processor reports that it has ended.
		assertSame(AudioProcessor.EMPTY_BUFFER, swap.getOutput());
		assertFalse(swap.isEnded());
		swap.queueEndOfStream();
		assertTrue(swap.isEnded());

		ChannelMappingAudioProcessor mono = mapping(2, 0);
		assertEquals(1, mono.getOutputChannelCount());
		// Keeping channel 0 of 2 gives samples 1 and 3 in 4 bytes.
		mono.queueInput(shorts(1, 2, 3, 4));
		out = mono.getOutput();
		assertEquals(4, out.remaining());
		assertEquals(3, out.getShort(2));

		assertFalse(mapping(2, 0, 1).isActive());
	}

	@Test
	public void channelMappingRejectsBadIndexesAndEncodings() throws Exception {
		ChannelMappingAudioProcessor processor = new ChannelMappingAudioProcessor();
		processor.pendingOutputChannels = new int[]{0, 2};
		// Index 2 is not below the 2 input channels, so configure throws.
		assertRejected(processor, 2, 2);
		processor.pendingOutputChannels = new int[]{1, 0};
		assertRejected(processor, 2, 3);
	}

	@Test
	public void integerPcmBecomesFloat() throws Exception {
		FloatResamplingAudioProcessor processor = new FloatResamplingAudioProcessor();
		assertTrue(processor.configure(44100, 1, 0x40000000));
		// Integer.MAX_VALUE, written little-endian as the processor reads it, scales to exactly
		// 1.0.
		ByteBuffer in = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(Integer.MAX_VALUE);
		in.flip();
		processor.queueInput(in);
		assertEquals(1.0f, processor.getOutput().getFloat(0), 0f);

		assertTrue(processor.configure(44100, 1, 0x80000000));
		// The three bytes are read as 0x40 << 24, giving 0x40000000, which scales to 0x40000000 /
		// Integer.MAX_VALUE in one 4-byte float.
		processor.queueInput(ByteBuffer.wrap(new byte[]{0, 0, 0x40}));
		ByteBuffer out = processor.getOutput();
		assertEquals(4, out.remaining());
		assertEquals(0x40000000 / (float) Integer.MAX_VALUE, out.getFloat(0), 0f);

		assertRejected(processor, 1, 2);
		// The rejected configure left the previous encoding in place, so the processor stays
		// active until reset.
		assertTrue(processor.isActive());
		processor.reset();
		assertFalse(processor.isActive());
	}

	@Test
	public void eventsWithoutHandlerAndListenerAreDropped() {
		AudioRendererEventListener.EventDispatcher events = new AudioRendererEventListener.EventDispatcher();
		events.audioSessionId(7);
		events.decoderInitialized("decoder", 1L, 2L);
		events.audioTrackUnderrun(1, 2L, 3L);
		events.inputFormatChanged((com.google.android.exoplayer2.Format) null);
		events.enabled((com.google.android.exoplayer2.decoder.DecoderCounters) null);
		events.disabled((com.google.android.exoplayer2.decoder.DecoderCounters) null);
	}
}
