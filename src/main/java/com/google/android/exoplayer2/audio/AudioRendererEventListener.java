/*
 * Forwards audio renderer events (enable, decoder setup, input format change, track underrun,
 * session id, disable) to a listener through a handler. Each public dispatcher method reads the
 * listener field and, when it is set, posts a lambda that calls the private method for the same
 * event with the arguments unchanged.
 */
package com.google.android.exoplayer2.audio;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

/**
 * The interface declares no methods of its own; it only holds the nested dispatcher.
 */
public interface AudioRendererEventListener {

	/**
	 * Each public method posts its arguments to the matching private method on the handler, and
	 * only when a listener is set, so the callback runs on the handler's thread.
	 */
	final class EventDispatcher {

		/**
		 * Both fields are final and set to null here, so every listener check below is false,
		 * nothing is posted and the handler is never touched; the test that drops events relies on
		 * this.
		 */
		private final Handler handler = null;
		private final AudioRendererEventListener listener = null;


		/**
		 * The two decoderCounters methods differ: enabled posts to onAudioEnabled and disabled
		 * posts to onAudioDisabled.
		 */
		public final void enabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
			if (listener != null) {
				handler.post(() -> onAudioEnabled(decoderCounters));
			}
		}

		public final void decoderInitialized(String decoderName,
		                    long initializedTimestampMs, long initializationDurationMs) {
			if (listener != null) {
				handler.post(() -> onAudioDecoderInitialized(
						decoderName, initializedTimestampMs, initializationDurationMs));
			}
		}

		public final void inputFormatChanged(Format format) {
			if (listener != null) {
				handler.post(() -> onAudioInputFormatChanged(format));
			}
		}

		/**
		 * The three values are passed through as given; no unit conversion happens here.
		 */
		public final void audioTrackUnderrun(
				int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
			if (listener != null) {
				handler.post(() -> onAudioTrackUnderrun( bufferSize, bufferSizeMs,
						elapsedSinceLastFeedMs));
			}
		}

		public final void disabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
			if (listener != null) {
				handler.post(() -> onAudioDisabled(decoderCounters));
			}
		}

		public final void audioSessionId(int audioSessionId) {
			if (listener != null) {
				handler.post(() -> onAudioSessionId(audioSessionId));
			}
		}

		private void onAudioSessionId(int audioSessionId) {}

		private void onAudioTrackUnderrun(
				int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

		private void onAudioInputFormatChanged(Format format) {}

		private void onAudioDecoderInitialized(
				String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

		private void onAudioDisabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {}

		private void onAudioEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {}
	}
}
