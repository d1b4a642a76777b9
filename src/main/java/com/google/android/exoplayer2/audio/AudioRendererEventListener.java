package com.google.android.exoplayer2.audio;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

public interface AudioRendererEventListener {

	/**
	 * Each public method posts its arguments to the matching private method on Handler a, and only
	 * when b is non-null, so the callback runs on a's thread.
	 */
	final class EventDispatcher {

		private final Handler a = null;
		private final AudioRendererEventListener b = null;


		/**
		 * The two decoderCounters overloads differ: a posts to d and b posts to c.
		 */
		public final void a(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
			if (b != null) {
				a.post(() -> d(decoderCounters));
			}
		}

		public final void a(String decoderName,
		                    long initializedTimestampMs, long initializationDurationMs) {
			if (b != null) {
				a.post(() -> b(
						decoderName, initializedTimestampMs, initializationDurationMs));
			}
		}

		public final void a(Format format) {
			if (b != null) {
				a.post(() -> b(format));
			}
		}

		public final void a(
				int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
			if (b != null) {
				a.post(() -> b( bufferSize, bufferSizeMs,
						elapsedSinceLastFeedMs));
			}
		}

		public final void b(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
			if (b != null) {
				a.post(() -> c(decoderCounters));
			}
		}

		public final void a(int audioSessionId) {
			if (b != null) {
				a.post(() -> b(audioSessionId));
			}
		}

		private void b(int audioSessionId) {}

		private void b(
				int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

		private void b(Format format) {}

		private void b(
				String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

		private void c(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {}

		private void d(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {}
	}
}
